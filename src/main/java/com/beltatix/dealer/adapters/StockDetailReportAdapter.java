/*
 * Shows supplier stock rows in a RecyclerView, one row per StockModel, with the row layout set by
 * a report-mode id fixed when the adapter is built. onCreateViewHolder inflates the row layout,
 * and the view holder caches its TextViews and the HSN/GST container once. onBindViewHolder then
 * fills those views from the list entry at the bound position. The list reference is shared with
 * the caller, so clearList empties the caller's list too.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.models.StockModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

public class StockDetailReportAdapter extends RecyclerView.Adapter<StockDetailReportAdapter.StockDetailReportViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so changes made through clearList or by the
     * caller show up here after a notify.
     */
    ArrayList<StockModel> stockList;
    LayoutInflater inflater;
    Context context;
    Utilities utils;
    /**
     * A radio-button id compared against R.id.rd_general and R.id.rd_part_wise in
     * onBindViewHolder; it never changes after construction, so every row gets the same layout
     * mode.
     */
    int selectedRadioGroupId;


    /**
     * Only stockList, utils, inflater and selectedRadioGroupId are assigned here; the context
     * field is left unset.
     */
    public StockDetailReportAdapter(Context context, ArrayList<StockModel> items, int selectedRadioGroupId) {
        this.stockList = items;
        utils = Utilities.getInstance(context);
        inflater = LayoutInflater.from(context);
        this.selectedRadioGroupId = selectedRadioGroupId;
    }


    @NonNull
    @Override
    public StockDetailReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the inflater apply its layout params.
        View row = inflater.inflate(R.layout.layout_supplier_stock_detail_row, parent, false);
        return new StockDetailReportViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull StockDetailReportViewHolder holder, int position) {

        // Each bind rewrites every text field, so a recycled holder never shows values from its
        // previous row.
        holder.tvDescription.setText(stockList.get(position).getPartDescription());
        // The integer GST rate gets a percent sign, so a GST of 18 displays as "18%".
        holder.tvGSTValue.setText(Integer.toString(stockList.get(position).getGST()) + "%");
        holder.tvHSNCodeValue.setText(stockList.get(position).getHSNCode());
        holder.tvNDPValue.setText(utils.formatToDecimalFormat(stockList.get(position).getNDP()));
        // The part number must be non-null, because toUpperCase is called on it directly.
        holder.tvPartNumber.setText(stockList.get(position).getPartNumber().toUpperCase());
        holder.tvRevisedNDPInrValue.setText(utils.formatToDecimalFormat(stockList.get(position).getRevisedNDP()));
        holder.tvSources.setText(stockList.get(position).getSupplierGroup());
        holder.tvStockQuanityValue.setText(stockList.get(position).getStockQuantity());
        holder.tvTaxValueValue.setText(utils.formatToDecimalFormat(stockList.get(position).getTAX()));
        // A single space goes before the value that formatToDecimalFormatWithRuppePrefix returns.
        holder.tvTotalStockQuanityVaue.setText(" " + utils.formatToDecimalFormatWithRuppePrefix(stockList.get(position).getTotalStockValue()));
        holder.tvBinNoValue.setText(utils.defaultNA(stockList.get(position).getBinNo()));
        holder.tvBinLocVaue.setText(utils.defaultNA(stockList.get(position).getBinLocation()));

            // Visibility is set again on every bind because holders are reused. Any mode id other
            // than these two leaves whatever visibility the recycled view already had.
            if (selectedRadioGroupId == R.id.rd_general) {
                holder.tvDescription.setVisibility(View.GONE);
                holder.llHSNandGST.setVisibility(View.GONE);
            } else if (selectedRadioGroupId == R.id.rd_part_wise) {
                holder.llHSNandGST.setVisibility(View.VISIBLE);
                holder.tvDescription.setVisibility(View.VISIBLE);
            }


    }

    @Override
    public int getItemCount() {
        return stockList.size();
    }

    class StockDetailReportViewHolder extends RecyclerView.ViewHolder {

        TextView tvPartNumber,
                tvDescription,
                tvSources, tvStockQuanityValue,
                tvTotalStockQuanityVaue, tvTaxValueValue,
                tvRevisedNDPInrValue,
                tvHSNCodeValue, tvGSTValue,
                tvNDPValue, tvBinNoValue,
                tvBinLocVaue;

        LinearLayout llHSNandGST;


        public StockDetailReportViewHolder(@NonNull View view) {
            super(view);
            tvPartNumber = view.findViewById(R.id.tvPartNumber);
            tvSources = view.findViewById(R.id.tvSources);
            tvDescription = view.findViewById(R.id.tvDescription);
            tvStockQuanityValue = view.findViewById(R.id.tvStockQuanityValue);
            tvTotalStockQuanityVaue = view.findViewById(R.id.tvTotalStockQuanityVaue);
            tvTaxValueValue = view.findViewById(R.id.tvTaxValueValue);
            tvRevisedNDPInrValue = view.findViewById(R.id.tvRevisedNDPInrValue);
            tvHSNCodeValue = view.findViewById(R.id.tvHSNCodeValue);
            tvGSTValue = view.findViewById(R.id.tvGSTValue);
            tvNDPValue = view.findViewById(R.id.tvNDPValue);
            llHSNandGST = view.findViewById(R.id.llHSNandGST);

            tvBinLocVaue = view.findViewById(R.id.tvBinLocVaue);
            tvBinNoValue = view.findViewById(R.id.tvBinNoValue);
        }
    }

    /**
     * A null list is skipped, but notifyDataSetChanged still runs, so the view redraws with zero
     * items.
     */
    public void clearList(){
        if(stockList!=null){
            stockList.clear();
        }
        notifyDataSetChanged();
    }
}
