/*
 * Shows the line items of one spare-part sale or stock transfer from
 * ReportCustomerSpareSaleDetailModel: part code, description, discount, quantity, selling price,
 * HSN code, GST, sub-amount, tax amount and parts selling price. The isStockTransfer flag is fixed
 * at construction and hides the selling price, tax and GST sections on every row when it is true.
 * Empty fields show NA. Selling price and sub-amount are parsed as doubles and formatted with a
 * rupee prefix by Utilities. Quantity and selling price go into format string resources.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.models.ReportCustomerSpareSaleDetailModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class ReportCustomerSpareSaleDetailAdapter extends RecyclerView.Adapter<ReportCustomerSpareSaleDetailAdapter.viewHolder> {
    /**
     * Set only by the constructor, this flag decides for every row whether the price, tax and GST
     * views are shown.
     */
    boolean isStockTransfer;
    private Context ctx;
    private Fragment frag = null;
    private FragmentManager fm;
    private Utilities utils;
    private DateTimeFormatter formatter;
    private List<?> items;

    public ReportCustomerSpareSaleDetailAdapter(List<?> items,boolean isStockTransfer) {
        this.items = items;
        this.isStockTransfer = isStockTransfer;
    }


    @Override
    public ReportCustomerSpareSaleDetailAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        // The cast needs the hosting context to be a BaseCompatActivity; frag is looked up but not
        // read anywhere in binding.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        frag = fm.findFragmentById(R.id.mainContainer);
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_customer_spare_sale_detail_row, parent, false);
        utils = Utilities.getInstance(ctx);
        formatter = DateTimeFormatter.getInstance(ctx);
        return new ReportCustomerSpareSaleDetailAdapter.viewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ReportCustomerSpareSaleDetailAdapter.viewHolder holder, final int position) {

        // Only ReportCustomerSpareSaleDetailModel elements are bound; other elements leave the row
        // as it was.
        if (items.get(position) instanceof ReportCustomerSpareSaleDetailModel) {
            ReportCustomerSpareSaleDetailModel model = ((ReportCustomerSpareSaleDetailModel) items.get(position));
            holder.txtName.setText(model.getCode().equals("") ? ctx.getResources().getString(R.string.NA) : model.getCode());
            holder.txtDescription.setText(model.getPartDescription().equals("") ? ctx.getResources().getString(R.string.NA) : model.getPartDescription());
            holder.txtDiscount.setText(model.getDiscount().equals("") ? ctx.getResources().getString(R.string.NA) : model.getDiscount());
            // The quantity, or NA when empty, is the single argument to the Concat_QTY format
            // resource.
            holder.txtQty.setText(ctx.getResources().getString(R.string.Concat_QTY, model.getQty().equals("") ? ctx.getResources().getString(R.string.NA) : model.getQty()));
            // A non-empty price must be numeric, or parseDouble throws NumberFormatException; for
            // example "250" is parsed, given the rupee prefix and then inserted into
            // Concat_Selling_Price.
            holder.txtSellingPrice.setText(ctx.getResources().getString(R.string.Concat_Selling_Price, model.getSellingPrice().equals("") ? ctx.getResources().getString(R.string.NA) :
                    utils.formatToDecimalFormatWithRuppePrefix(Double.parseDouble(model.getSellingPrice()))));
            holder.txtHSNCode.setText(model.getHsnCode().equals("") ? ctx.getResources().getString(R.string.NA) : model.getHsnCode());
            holder.txtGST.setText(model.getGST().equals("") ? ctx.getResources().getString(R.string.NA) : model.getGST());
            holder.txtSubAmount.setText(model.getSubAmount().equals("") ? ctx.getResources().getString(R.string.NA) :
                    utils.formatToDecimalFormatWithRuppePrefix(Double.parseDouble(model.getSubAmount())));
            // The tax amount is shown as the raw string, unlike the sub-amount above, which is
            // parsed and formatted.
            holder.txtTaxAmount.setText(model.getTaxAmount().equals("") ? ctx.getResources().getString(R.string.NA) : model.getTaxAmount());

            // An empty parts selling price shows the literal "N/A", not the NA resource string.
            holder.txtspParts.setText(model.getPartsSellPrice().equals("")?"N/A":model.getPartsSellPrice());

            // Visibility is set in both branches so a recycled holder does not keep the previous
            // row's hidden or shown state.
            if(isStockTransfer == true){
                holder.txtSellingPrice.setVisibility(View.GONE);
                holder.ll_tax_amount.setVisibility(View.GONE);
                holder.ll_gst.setVisibility(View.GONE);
            }else{
                holder.txtSellingPrice.setVisibility(View.VISIBLE);
                holder.ll_tax_amount.setVisibility(View.VISIBLE);
                holder.ll_gst.setVisibility(View.VISIBLE);
            }

        }
    }


    public class viewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtDescription, txtSubAmount;
        TextView txtQty, txtSellingPrice, txtHSNCode, txtDiscount, txtGST,txtTaxAmount;
        RelativeLayout rlTop;
        CardView row;
        LinearLayout ll_tax_amount,ll_gst;
        TextView txtspParts;

        /**
         * Each view is looked up once per holder; rlTop and row are declared but not resolved
         * here.
         */
        public viewHolder(View v) {
            super(v);

            txtName = (TextView) v.findViewById(R.id.txtName);
            txtDescription = (TextView) v.findViewById(R.id.txtDescription);
            txtSubAmount = (TextView) v.findViewById(R.id.txtSubAmount);
            txtQty = (TextView) v.findViewById(R.id.txtQty);
            txtSellingPrice = (TextView) v.findViewById(R.id.txtSellingPrice);
            txtHSNCode = (TextView) v.findViewById(R.id.txtHSNCode);
            txtDiscount = (TextView) v.findViewById(R.id.txtDiscount);
            txtGST = (TextView) v.findViewById(R.id.txtGST);
            txtTaxAmount = (TextView) v.findViewById(R.id.txtTaxAmount);
            ll_tax_amount = (LinearLayout) v.findViewById(R.id.ll_tax_amount);
            ll_gst = (LinearLayout) v.findViewById(R.id.ll_gst);
            txtspParts = (TextView) v.findViewById(R.id.txtspParts);
        }
    }


}
