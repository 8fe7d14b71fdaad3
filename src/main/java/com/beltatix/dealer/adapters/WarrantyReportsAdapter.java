/*
 * Shows warranty claim report rows in a RecyclerView, picking one of two layouts for every row
 * from the claim type given at construction. When the claim type matches Constants.PART, each row
 * shows the part-wise section (model, part number, quantity, total amount). Otherwise it shows the
 * claim-wise section (tax invoice number, taxable amount, status). Claim number and date are set
 * in both layouts. The adapter reads the list passed in directly, so it has to be notified when
 * that list changes.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.constants.Constants;
import com.beltatix.dealer.models.WarrantyReportItemModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

public class WarrantyReportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    LayoutInflater inflater;
    Context context;
    Utilities utils;
    DateTimeFormatter formatter;
    ArrayList<WarrantyReportItemModel> listTypeOne;
    /**
     * Never reassigned here, so getItemViewType returns 0 for every position and RecyclerView
     * keeps a single pool of holders.
     */
    int viewType = 0;
    boolean isFinancialYearOne, isFinancialYearTwo, isBillingReport;
    /**
     * Fixed per adapter instance, so every row uses the same layout; a null value would throw in
     * onBindViewHolder.
     */
    private final String claimType;

    public WarrantyReportsAdapter(Context context, ArrayList<WarrantyReportItemModel> listTypeOne, String claimType) {
        inflater = LayoutInflater.from(context);
        utils = Utilities.getInstance(context);
        formatter = DateTimeFormatter.getInstance(context);
        this.listTypeOne = listTypeOne;
        this.context = context;
        this.claimType = claimType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the row's layout params are resolved.
        View view = inflater.inflate(R.layout.item_warranty_report, parent, false);
        return new WarrantyReportsViewModel(view);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates WarrantyReportsViewModel.
        WarrantyReportsViewModel viewModel = (WarrantyReportsViewModel) holder;

        // Both sections get an explicit visibility on every bind, since a recycled holder may
        // still carry the other layout's state.
        if (claimType.equalsIgnoreCase(Constants.PART)) {
            viewModel.llPartWise.setVisibility(View.VISIBLE);
            viewModel.llClaimWise.setVisibility(View.GONE);
            viewModel.tvClaimNo.setText(listTypeOne.get(position).getClaimNo());
            viewModel.tvClaimDate.setText(listTypeOne.get(position).getClaimDate());
            viewModel.tvModelNo.setText(listTypeOne.get(position).getModel());
            viewModel.tvPartNoDesc.setText(listTypeOne.get(position).getPartNo());
            // String.valueOf turns the quantity into text; if the getter returns an int, passing
            // it to setText directly would be read as a string resource id.
            viewModel.tvQty.setText(String.valueOf(listTypeOne.get(position).getQuantity()));
            viewModel.tvTotalAmount.setText(listTypeOne.get(position).getTotalAmount());
        } else {
            viewModel.llPartWise.setVisibility(View.GONE);
            viewModel.llClaimWise.setVisibility(View.VISIBLE);
            viewModel.tvClaimNo.setText(listTypeOne.get(position).getClaimNo());
            viewModel.tvClaimDate.setText(listTypeOne.get(position).getClaimDate());
            viewModel.tvTaxInvoiceNo.setText(listTypeOne.get(position).getTaxInvoiceNo());
            viewModel.tvTaxableAmount.setText(listTypeOne.get(position).getTaxableAmount());
            viewModel.tvClaimStatus.setText(listTypeOne.get(position).getClaimStatus());
        }


    }


    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return listTypeOne.size();
    }


    //this class is binding all the views to the variables
    class WarrantyReportsViewModel extends RecyclerView.ViewHolder {

        TextView tvClaimNo, tvClaimDate, tvModelNo, tvPartNoDesc, tvQty, tvTotalAmount, tvTaxInvoiceNo, tvTaxableAmount, tvClaimStatus;
        LinearLayout llPartWise, llClaimWise;

        /**
         * Looks each view up once per holder so binding does not search the tree again; both
         * section containers come from the same item_warranty_report layout.
         */
        public WarrantyReportsViewModel(View itemView) {
            super(itemView);
            tvClaimNo = itemView.findViewById(R.id.tv_claim_no);
            tvClaimDate = itemView.findViewById(R.id.tv_claim_date);
            llPartWise = itemView.findViewById(R.id.ll_part_wise);
            tvModelNo = itemView.findViewById(R.id.tv_model_no);
            tvPartNoDesc = itemView.findViewById(R.id.tv_part_no_desc);
            tvQty = itemView.findViewById(R.id.tv_qty);
            tvTotalAmount = itemView.findViewById(R.id.tv_total_amount);
            llClaimWise = itemView.findViewById(R.id.ll_claim_wise);
            tvTaxInvoiceNo = itemView.findViewById(R.id.tv_tax_invoice_no);
            tvTaxableAmount = itemView.findViewById(R.id.tv_taxable_amount);
            tvClaimStatus = itemView.findViewById(R.id.tv_claim_status);


        }
    }
}
