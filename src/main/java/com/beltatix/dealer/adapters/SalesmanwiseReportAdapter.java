/*
 * Shows one salesman follow-up summary per RecyclerView row. onCreateViewHolder inflates the
 * salesman row layout and captures the context and formatting helpers. The holder caches the row's
 * views. onBindViewHolder writes a SalesmanReportModel's name, branch, phone number, and completed
 * and pending follow-up counts into those views.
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
import com.beltatix.dealer.models.SalesmanReportModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class SalesmanwiseReportAdapter extends RecyclerView.Adapter<SalesmanwiseReportAdapter.viewHolder> {

    /**
     * Accepts a list of any element type, but only SalesmanReportModel elements are written into a
     * row.
     */
    private List<?> items;
    private Context ctx;
    private Fragment frag = null;
    private FragmentManager fm;
    private Utilities utils;
    private DateTimeFormatter formatter;

    public SalesmanwiseReportAdapter(List<?> items) {
        this.items = items;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is only available here; the cast needs the hosting context to be a
        // BaseCompatActivity.
        ctx = parent.getContext();
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        frag = fm.findFragmentById(R.id.mainContainer);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_salesman_wise_row, parent, false);
        utils = Utilities.getInstance(ctx);
        formatter = DateTimeFormatter.getInstance(ctx);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {

        if (items.get(position) instanceof SalesmanReportModel) {
            SalesmanReportModel salesManReportModel = (SalesmanReportModel) items.get(position);
            // Only the name has an NA fallback, applied when it is null or empty. The branch,
            // phone and counts are passed to setText exactly as the model returns them.
            holder.txtName.setText(TextUtils.isEmpty(salesManReportModel.getSalesmanName()) ? ctx.getResources().getString(R.string.NA) : salesManReportModel.getSalesmanName());
            holder.txtLocation.setText(salesManReportModel.getBranchLocation());
            holder.txtPhoneNumber.setText(salesManReportModel.getMobileNumber());
            holder.tvCompletedFollowUp.setText(salesManReportModel.getCompletedFollowUps());
            holder.tvPendingFollowUp.setText(salesManReportModel.getPendingFollowUps());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtLocation, txtPhoneNumber, tvCompletedFollowUp,
                tvPendingFollowUp;
        RelativeLayout rlTop;
        CardView row;

        /**
         * Finds the row's views once per inflated row so binding only sets text.
         */
        public viewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
            txtPhoneNumber = (TextView) itemView.findViewById(R.id.txtPhoneNumber);
            tvCompletedFollowUp = (TextView) itemView.findViewById(R.id.tvCompletedFollowUp);
            tvPendingFollowUp = (TextView) itemView.findViewById(R.id.tvPendingFollowUp);
            row = (CardView) itemView.findViewById(R.id.row);
            rlTop = (RelativeLayout) itemView.findViewById(R.id.rlTop);
        }
    }
}
