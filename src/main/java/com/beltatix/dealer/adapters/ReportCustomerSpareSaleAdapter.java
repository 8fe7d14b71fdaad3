/*
 * Lists customer spare-part sales, one card per ReportCustomerSpareSaleModel, with customer,
 * description, invoice number and date, part count, net amount and, for category "3", the branch
 * location. Empty strings show the NA resource string. Invoice dates are cut to their date part
 * and converted from the server format to the local one, and the net amount is parsed and
 * formatted by Utilities. Row taps go to the CustomerWiseSpareSalesReportFragment found in the
 * main container when the most recent holder was created, together with the bound position.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.CustomerWiseSpareSalesReportFragment;
import com.beltatix.dealer.models.ReportCustomerSpareSaleModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class ReportCustomerSpareSaleAdapter extends RecyclerView.Adapter<ReportCustomerSpareSaleAdapter.viewHolder> {

    private Context ctx;
    private Fragment frag = null;
    private FragmentManager fm;
    private Utilities utils;
    private DateTimeFormatter formatter;
    private List<?> items;

    public ReportCustomerSpareSaleAdapter(List<?> items) {
        this.items = items;
    }

    @Override
    public ReportCustomerSpareSaleAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast below needs the hosting context to be a BaseCompatActivity; frag is fixed here,
        // not on each bind.
        ctx = parent.getContext();
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        frag = fm.findFragmentById(R.id.mainContainer);
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_customer_sale_report_row, parent, false);
        utils = Utilities.getInstance(ctx);
        formatter = DateTimeFormatter.getInstance(ctx);
        return new ReportCustomerSpareSaleAdapter.viewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ReportCustomerSpareSaleAdapter.viewHolder holder, final int position) {

        // Elements of any other type are skipped, so their rows keep their previous contents and
        // click listener.
        if (items.get(position) instanceof ReportCustomerSpareSaleModel) {
            ReportCustomerSpareSaleModel model = ((ReportCustomerSpareSaleModel) items.get(position));
            // Each field is checked with equals(""), so a null getter result would throw
            // NullPointerException rather than show NA.
            holder.txtName.setText(model.getCustomerName().equals("") ? ctx.getResources().getString(R.string.NA) : model.getCustomerName());
            holder.txtDescription.setText(model.getDescription().equals("") ? ctx.getResources().getString(R.string.NA) : model.getDescription());
            // 'T' is replaced by a space and the text is split on spaces, keeping piece 0; a value
            // of the form dateTtime or "date time" becomes just the date part, which is then
            // parsed with SERVER_DOB_DATE_FORMAT and written out with LOCAL_DATE_FORMAT.
            holder.txtInvoiceDate.setText(model.getInvoiceDate().equals("") ? ctx.getResources().getString(R.string.NA) :
                    formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, model.getInvoiceDate().replace("T", " ").split(" ")[0], formatter.LOCAL_DATE_FORMAT));
            holder.txtInvoiceNo.setText(model.getInvoiceNo().equals("") ? ctx.getResources().getString(R.string.NA) : model.getInvoiceNo());
            holder.txtStockQty.setText(model.getPartCount().equals("") ? ctx.getResources().getString(R.string.NA) : model.getPartCount());
            // A non-empty amount must parse as a double, or Double.parseDouble throws
            // NumberFormatException; for example "1500.5" becomes 1500.5 before Utilities formats
            // it.
            holder.txtNetAmount.setText(model.getNetAmount().equals("") ? ctx.getResources().getString(R.string.NA) :
                    utils.formatToDecimalFormat(Double.parseDouble(model.getNetAmount())));


            // Only category id "3" shows the location, and an empty or null branch location there
            // shows the literal "N/A"; visibility is set in both branches so recycled rows do not
            // keep an earlier row's state.
            if (model.getCategoryId().equals("3")) {
                holder.txtLocation.setVisibility(View.VISIBLE);
                holder.txtLocation.setText(TextUtils.isEmpty(model.getBranchLocation()) ?
                        "N/A" : model.getBranchLocation());
            } else {
                holder.txtLocation.setVisibility(View.GONE);
            }


            // The listener keeps the position captured at bind time and does nothing unless the
            // stored fragment is the customer-wise report fragment.
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (frag instanceof CustomerWiseSpareSalesReportFragment) {
                        ((CustomerWiseSpareSalesReportFragment) frag).onRowClick(position);
                    }
                }
            });

        }
    }


    public class viewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtDescription;
        TextView txtInvoiceNo, txtInvoiceDate, txtStockQty, txtNetAmount;
        RelativeLayout rlTop;
        CardView row;
        TextView txtLocation;

        /**
         * The views are resolved once per holder; rlTop is never looked up here.
         */
        public viewHolder(View v) {
            super(v);

            txtName = (TextView) v.findViewById(R.id.txtName);
            txtDescription = (TextView) v.findViewById(R.id.txtDescription);
            txtInvoiceNo = (TextView) v.findViewById(R.id.txtInvoiceNo);
            txtInvoiceDate = (TextView) v.findViewById(R.id.txtInvoiceDate);
            txtStockQty = (TextView) v.findViewById(R.id.txtStockQty);
            txtNetAmount = (TextView) v.findViewById(R.id.txtNetAmount);
            row = (CardView) v.findViewById(R.id.row);

            txtLocation = (TextView) v.findViewById(R.id.txtLocation);
        }
    }


}
