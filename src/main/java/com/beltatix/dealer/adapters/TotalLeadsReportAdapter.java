/*
 * Binds lead-report totals into rows of the enquiry report layout, one row per element of a list
 * of unknown type. onCreateViewHolder caches the context, fragment manager, current fragment,
 * utilities and date formatter. onBindViewHolder copies the open, delivery, closed, lost and
 * follow-up counts from each TotalLeadsReportModel into the row's TextViews.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.models.TotalLeadsReportModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class TotalLeadsReportAdapter extends RecyclerView.Adapter<TotalLeadsReportAdapter.viewHolder> {


    private Fragment frag = null;
    private FragmentManager fm;
    private Context ctx;
    /**
     * Typed as List<?>, so any element may arrive, but only TotalLeadsReportModel elements are
     * ever bound.
     */
    private List<?> items;
    private Utilities utils;
    private DateTimeFormatter formatter;

    public TotalLeadsReportAdapter(List<?> items) {
        this.items = items;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ctx = parent.getContext();

        // Throws ClassCastException unless the hosting context is a BaseCompatActivity.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        frag = fm.findFragmentById(R.id.mainContainer);
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_enquiry_report_row, parent, false);
        utils = Utilities.getInstance(ctx);
        formatter = DateTimeFormatter.getInstance(ctx);
        return new viewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull final TotalLeadsReportAdapter.viewHolder holder, int position) {

        // An element of any other type is skipped entirely, so a recycled holder keeps the text
        // from the row it showed before.
        if (items.get(position) instanceof TotalLeadsReportModel) {

            TotalLeadsReportModel model = (TotalLeadsReportModel) items.get(position);
            // Each TextView is set straight from the model's getter, so these getters must return
            // text rather than a resource id.
            holder.tvOpenNPCC.setText(model.getOpenNPCC());
            holder.tvDeliveries.setText(model.getDeliveries());
            // The closed-leads view shows the closed NPCC value and the competitions view shows
            // the lost NPCC value.
            holder.tvClosedLeads.setText(model.getClosedNPCC());
            holder.tvCompetitions.setText(model.getLostNPCC());
            holder.tvCountOfVisits.setText(model.getFollowUPNPCC());
        }
    }


    @Override
    public int getItemCount() {
        // Measured on the live list reference, so the caller must notify the adapter after
        // changing it.
        return items.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtLocation;
        TextView txtPhoneNumber;
        TextView tvDeliveries;
        TextView tvCompetitions;
        TextView tvOpenNPCC;
        TextView tvCountOfVisits;
        TextView tvClosedLeads;
        RelativeLayout rlTop;
        CardView row;

        public viewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
            txtPhoneNumber = (TextView) itemView.findViewById(R.id.txtPhoneNumber);

            tvDeliveries = itemView.findViewById(R.id.tvDeliveries);
            tvCompetitions = itemView.findViewById(R.id.tvCompetitions);
            tvOpenNPCC = itemView.findViewById(R.id.tvOpenNPCC);
            tvCountOfVisits = itemView.findViewById(R.id.tvCountOfVisits);
            tvClosedLeads = itemView.findViewById(R.id.tvClosedLeads);

            row = (CardView) itemView.findViewById(R.id.row);
        }
    }
}
