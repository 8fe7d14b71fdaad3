/*
 * Binds a list of customer spare-sale records into RecyclerView rows, using either a
 * stock-transfer row layout or a sale-report row layout depending on a flag set at construction.
 * onCreateViewHolder inflates the chosen layout and captures the context and the shared formatting
 * helpers. The view holder reads the same flag to decide whether to look up the branch view.
 * onBindViewHolder then fills each row from a CustomerWalkInModel, showing the NA string for empty
 * fields. Elements of any other type leave the row's views untouched.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.models.CustomerWalkInModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class ReportCustomerSpareSummaryAdapter extends RecyclerView.Adapter<ReportCustomerSpareSummaryAdapter.viewHolder> {

    /**
     * Typed as a wildcard list, so callers may pass any list, but only CustomerWalkInModel
     * elements get their values written into a row.
     */
    private List<?> items;
    private Context ctx;
    private Fragment frag = null;
    private FragmentManager fm;
    private Utilities utils;
    private DateTimeFormatter formatter;
    /**
     * Set only by the constructor; it decides both which layout is inflated and whether txtBranch
     * is looked up and filled.
     */
    private boolean isStockTransfer = false;

    /**
     * Leaves isStockTransfer false, so rows use the sale-report layout and have no branch view.
     */
    public ReportCustomerSpareSummaryAdapter(List<?> items) {
        this.items = items;
    }

    public ReportCustomerSpareSummaryAdapter(List<?> items, boolean isStockTransfer) {
        this.items = items;
        this.isStockTransfer = isStockTransfer;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and helpers are captured here because the adapter gets no context in its
        // constructor; onBindViewHolder depends on them, and RecyclerView always creates a holder
        // before binding one.
        ctx = parent.getContext();
        // The parent's context must be a BaseCompatActivity, otherwise this cast throws a
        // ClassCastException.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        frag = fm.findFragmentById(R.id.mainContainer);
        View view = null;
        if (isStockTransfer) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_customer_spare_stock_transfer_row, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_customer_sale_report_row, parent, false);
        }
        // Shared instances used during binding for number formatting and date conversion.
        utils = Utilities.getInstance(ctx);
        formatter = DateTimeFormatter.getInstance(ctx);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {

        if (items.get(position) instanceof CustomerWalkInModel) {
            CustomerWalkInModel spareSummary = (CustomerWalkInModel) items.get(position);
            // Headings are set in code over the layout text; the PartCount label goes into
            // titleInvoiceQty and the InvoiceQty label into titlePartCount, both uppercased.
            holder.titleInvoice.setText(ctx.getResources().getString(R.string.InvoiceValue_));
            holder.titleInvoiceQty.setText(ctx.getResources().getString(R.string.PartCount).toUpperCase());
            holder.titlePartCount.setText(ctx.getResources().getString(R.string.InvoiceQty).toUpperCase());
            // No click listener is attached to these rows, and the navigation arrow is hidden to
            // match.
            holder.arrowNext.setVisibility(View.GONE);
            // An empty string from the model shows the NA resource instead of a blank field; the
            // same rule applies to each value below.
            holder.txtName.setText(spareSummary.getCustomerName().equals("") ? ctx.getResources().getString(R.string.NA) : spareSummary.getCustomerName());
            // The T is turned into a space and only the text before the first space is kept, so a
            // value shaped like dateTtime passes just the date part to formatDate, which converts
            // it from the server date format to the local one.
            holder.txtDescription.setText(spareSummary.getInvoiceDate().equals("") ? ctx.getResources().getString(R.string.NA) : formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, spareSummary.getInvoiceDate().replace("T", " ").split(" ")[0], formatter.LOCAL_DATE_FORMAT));
            // The net amount goes into the view held as txtInvoiceDate, parsed to a double and
            // shown through formatToDecimalFormat; non-numeric text makes parseDouble throw
            // NumberFormatException.
            holder.txtInvoiceDate.setText(spareSummary.getNetAmount().equals("") ? ctx.getResources().getString(R.string.NA) : utils.formatToDecimalFormat(Double.parseDouble(spareSummary.getNetAmount())));
            holder.txtInvoiceNo.setText(spareSummary.getInvoiceNo().equals("") ? ctx.getResources().getString(R.string.NA) : spareSummary.getInvoiceNo());
            // txtStockQty receives the invoice quantity, and the next line puts the part count
            // into txtNetAmount.
            holder.txtStockQty.setText(spareSummary.getInvoiceQty().equals("") ? ctx.getResources().getString(R.string.NA) : spareSummary.getInvoiceQty());
            holder.txtNetAmount.setText(spareSummary.getPartCount().equals("") ? ctx.getResources().getString(R.string.NA) : spareSummary.getPartCount());
            if (isStockTransfer) {
                // txtBranch is only looked up for the stock-transfer layout, so this write is
                // guarded by the same flag the holder used.
                holder.txtBranch.setText(spareSummary.getBranchLocation().equals("") ? ctx.getResources().getString(R.string.NA) : spareSummary.getBranchLocation());
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each row's views once per inflated row. As an inner class it reads the adapter's
     * isStockTransfer flag, which keeps its lookups in step with the layout onCreateViewHolder
     * chose.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtNetAmount, txtInvoiceNo,
                txtInvoiceDate, txtStockQty, txtDescription, titlePartCount,
                titleInvoiceQty, titleInvoice, txtBranch;
        RelativeLayout rlTop;
        CardView row;
        ImageView arrowNext;

        public viewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
            txtInvoiceNo = (TextView) itemView.findViewById(R.id.txtInvoiceNo);
            txtInvoiceDate = (TextView) itemView.findViewById(R.id.txtInvoiceDate);
            txtStockQty = (TextView) itemView.findViewById(R.id.txtStockQty);
            txtNetAmount = (TextView) itemView.findViewById(R.id.txtNetAmount);
            row = (CardView) itemView.findViewById(R.id.row);
            titleInvoice = (TextView) itemView.findViewById(R.id.titleInvoice);
            arrowNext = (ImageView) itemView.findViewById(R.id.arrowNext);
            titleInvoiceQty = (TextView) itemView.findViewById(R.id.titleInvoiceQty);
            titlePartCount = (TextView) itemView.findViewById(R.id.titlePartcount);
            // Only the stock transfer layout has a branch field
            if (isStockTransfer) {
                txtBranch = (TextView) itemView.findViewById(R.id.txtBranch);
            }
        }


    }

}
