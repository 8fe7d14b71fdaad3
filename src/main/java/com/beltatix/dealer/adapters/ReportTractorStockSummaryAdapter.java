/*
 * Feeds tractor stock and delivery report rows to a RecyclerView, choosing the layout from the
 * fragment in mainContainer and from the isSummary mode. onCreateViewHolder finds that fragment
 * and inflates a delivery summary row, a delivery detail row or a stock row, then captures the
 * formatting helpers. The view holder looks up view IDs by mode alone, so the mode must fit the
 * layout that fragment implies. onBindViewHolder fills the row from either a
 * ReportTractorStockModel or a ReportDeliveryModel. Row taps are passed back by position to the
 * stock or delivery fragment.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.ReportDeliveryFragment;
import com.beltatix.dealer.fragments.ReportTractorStockFragment;
import com.beltatix.dealer.models.ReportDeliveryModel;
import com.beltatix.dealer.models.ReportTractorStockModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class ReportTractorStockSummaryAdapter extends RecyclerView.Adapter<ReportTractorStockSummaryAdapter.viewHolder> {

    List<?> items;
    Context ctx;
    Fragment frag = null;
    FragmentManager fm;
    Utilities utils;
    DateTimeFormatter formatter;
    // 1 = grouped summary rows, 2 = detailed delivery rows, otherwise plain rows
    int isSummary = 0;

    /**
     * Leaves isSummary at 0, so the holder uses the plain-row lookups.
     */
    public ReportTractorStockSummaryAdapter(List<?> items) {
        this.items = items;
    }

    public ReportTractorStockSummaryAdapter(List<?> items, int isSummary) {
        this.items = items;
        this.isSummary = isSummary;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context, fragment manager and current fragment are captured when the first holder is
        // created; the parent's context must be a BaseCompatActivity for the cast to succeed.
        ctx = parent.getContext();
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        frag = fm.findFragmentById(R.id.mainContainer);
        View view = null;
        // Inside a ReportDeliveryFragment, mode 1 inflates the grouped summary row and mode 2 the
        // detailed delivery row. Any other fragment gets the stock row whatever the mode.
        if (frag instanceof ReportDeliveryFragment) {
            switch (isSummary) {
                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_report_delivery_summary_row, parent, false);
                    break;

                case 2:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_delivery_report_row, parent, false);
                    break;
            }
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_report_stock_row, parent, false);
        }
        utils = Utilities.getInstance(ctx);
        formatter = DateTimeFormatter.getInstance(ctx);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {

        // The element's type decides which binding runs; a stock model fills the same four views
        // in every mode.
        if (items.get(position) instanceof ReportTractorStockModel) {
            ReportTractorStockModel model = (ReportTractorStockModel) items.get(position);
            // TextUtils.isEmpty treats null and an empty string alike, so a missing location shows
            // NA. The remaining stock fields are set as given.
            holder.txtBranch.setText(TextUtils.isEmpty(model.getLocation()) ? ctx.getResources().getString(R.string.NA) : model.getLocation());
            holder.txtAgeingValue.setText(model.getAgeing());
            holder.txtName.setText(model.getModel());
            holder.txtChassisNo.setText(model.getChassisNo());
        } else if (items.get(position) instanceof ReportDeliveryModel) {
            ReportDeliveryModel deliveryModel = (ReportDeliveryModel) items.get(position);
            switch (isSummary) {
                case 1:
                    // In summary mode txtName is the txtSalesman view and txtCode is the txtCount
                    // view, so the row shows the group label beside its record count.
                    holder.txtName.setText(deliveryModel.getGroupBy());
                    holder.txtCode.setText(deliveryModel.getRecords());
                    // Rows alternate colours: position 0 is blue, 1 is white, 2 is blue again.
                    // Both branches set a colour because a recycled row keeps whatever background
                    // it had before.
                    if (position % 2 == 0) {
                        holder.row.setBackgroundColor(ctx.getResources().getColor(R.color.THEME_BG_BLUE));
                    } else {
                        holder.row.setBackgroundColor(ctx.getResources().getColor(R.color.WHITE));
                    }
                    break;

                case 2:
                    // Village and tehsil are joined through the concat_two format resource, each
                    // replaced by NA when null or empty.
                    holder.txtBranch.setText(ctx.getResources().getString(R.string.concat_two,
                            TextUtils.isEmpty(deliveryModel.getVillageName()) ? ctx.getResources().getString(R.string.NA) : deliveryModel.getVillageName(),
                            TextUtils.isEmpty(deliveryModel.getTehsilName()) ? ctx.getResources().getString(R.string.NA) : deliveryModel.getTehsilName()));
                    // Only the date part before the T is handed to formatDate, which converts it
                    // from the server date format to the local date format.
                    holder.txtAgeingValue.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, deliveryModel.getDeliveryDate().replace("T", " ").split(" ")[0], formatter.LOCAL_DATE_FORMAT));
                    holder.txtName.setText(deliveryModel.getCustomerName());
                    holder.txtChassisNo.setText(deliveryModel.getChessisNumber());
                    holder.txtModelDelivered.setText(deliveryModel.getModel());
                    holder.txtLocation.setText(deliveryModel.getBranchLocation());
                    break;

                // Any mode other than 1 or 2 fills the plain row: village alone, with no tehsil,
                // model or branch location.
                default:
                    holder.txtBranch.setText(TextUtils.isEmpty(deliveryModel.getVillageName()) ? ctx.getResources().getString(R.string.NA) : deliveryModel.getVillageName());
                    holder.txtAgeingValue.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, deliveryModel.getDeliveryDate().replace("T", " ").split(" ")[0], formatter.LOCAL_DATE_FORMAT));
                    holder.txtName.setText(deliveryModel.getCustomerName());
                    holder.txtChassisNo.setText(deliveryModel.getChessisNumber());
                    break;
            }

        }

        // A new listener replaces the old one on every bind. It reports the position captured at
        // bind time to the fragment found in onCreateViewHolder, and only the stock and delivery
        // report fragments react.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frag instanceof ReportTractorStockFragment) {
                    ((ReportTractorStockFragment) frag).onRowClick(position);
                } else if (frag instanceof ReportDeliveryFragment) {
                    ((ReportDeliveryFragment) frag).onRowClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views for all three row shapes. row is typed as View because the summary layout's
     * row is a LinearLayout while the other layouts use a CardView.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtCode, txtAgeingValue,
                txtChassisNo, txtModelDelivered, txtLocation, txtBranch;
        LinearLayout linearLayout;
        View row;
        View dividerView;

        public viewHolder(View itemView) {
            super(itemView);
            // In mode 1 only the name, count, divider and row views are found and the other fields
            // stay null; the summary case in onBindViewHolder touches only txtName, txtCode and
            // row.
            if (isSummary == 1) {
                txtName = (TextView) itemView.findViewById(R.id.txtSalesman);
                txtCode = (TextView) itemView.findViewById(R.id.txtCount);
                dividerView = itemView.findViewById(R.id.dividerView);
                row = (LinearLayout) itemView.findViewById(R.id.row);
            } else if (isSummary == 2) {
                txtName = (TextView) itemView.findViewById(R.id.txtName);
                // In both non-summary layouts txtBranch is backed by the txtSpinnerTwo view.
                txtBranch = (TextView) itemView.findViewById(R.id.txtSpinnerTwo);
                txtAgeingValue = (TextView) itemView.findViewById(R.id.txtAgeingValue);
                txtChassisNo = (TextView) itemView.findViewById(R.id.txtChassisNo);
                txtModelDelivered = (TextView) itemView.findViewById(R.id.txtModelDelivered);
                txtLocation = (TextView) itemView.findViewById(R.id.txtBranchLocation);
                row = (CardView) itemView.findViewById(R.id.row);
            } else {
                txtName = (TextView) itemView.findViewById(R.id.txtName);
                txtBranch = (TextView) itemView.findViewById(R.id.txtSpinnerTwo);
                txtAgeingValue = (TextView) itemView.findViewById(R.id.txtAgeingValue);
                txtChassisNo = (TextView) itemView.findViewById(R.id.txtChassisNo);
                row = (CardView) itemView.findViewById(R.id.row);
            }
        }
    }
}
