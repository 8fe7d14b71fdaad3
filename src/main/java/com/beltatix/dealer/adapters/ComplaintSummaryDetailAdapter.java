/*
 * Shows complaint records in a RecyclerView. Each row has the customer name, a joined location,
 * complaint number, status, region, formatted complaint date, state, category, department and a
 * call icon. The context, fragment manager and helpers are taken from the parent view when holders
 * are created, so the host must be a BaseCompatActivity. Call-icon taps, and the row count after
 * each search, go to the fragment in the main container when it is a
 * ComplaintDashboardDetailFragment. Filtering searches the full list in allItems and swaps the
 * shown list in items.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.ComplaintDashboardDetailFragment;
import com.beltatix.dealer.models.ComplaintDashboardModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ComplaintSummaryDetailAdapter extends RecyclerView.Adapter<ComplaintSummaryDetailAdapter.viewHolder> implements Filterable {
    private Context ctx;
    private FragmentManager fm;
    private Fragment frag = null;
    private Utilities utils;
    private DateTimeFormatter formatter;
    private NameFilter nameFilter;

    /**
     * items is what the list shows and allItems is the unfiltered source. They start as the same
     * list, and only items is reassigned by the filter.
     */
    private List<ComplaintDashboardModel> items;
    private List<ComplaintDashboardModel> allItems;

    public ComplaintSummaryDetailAdapter(List<ComplaintDashboardModel> items) {
        this.items = items;
        this.allItems = items;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These are set here because the constructor gets no context. onBindViewHolder depends on
        // utils, formatter and fm being ready, which holds because RecyclerView creates holders
        // before binding them.
        ctx = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_complaint_summary_details, parent, false);
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);
        formatter = DateTimeFormatter.getInstance(ctx);
        return new viewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        // frag is refreshed on each bind, and the call listener and publishResults read it when
        // they run.
        frag = fm.findFragmentById(R.id.mainContainer);

        holder.txtName.setText(utils.defaultNA(items.get(position).getCustomerName()));

        // setLocation returns a StringBuilder, which setText accepts as a CharSequence.
        holder.txtLocation.setText(setLocation(position));

        holder.tvComplaintNo.setText(utils.defaultNA(items.get(position).getComplaintNo()));
        holder.tvCurrentStatus.setText(utils.defaultNA(items.get(position).getComplaintStatus()));

        holder.tvRegion.setText(utils.defaultNA(items.get(position).getRegion()));
        // The raw complaint date is converted by formatter.formatDate with the pickup and local
        // date-time format constants, and the result is then passed through defaultNA.
        holder.tvComplaintDateTime.setText(utils.defaultNA(
                formatter.formatDate(formatter.PICKUP_DATE_TIME_FORMAT, items.get(position).getComplaintDate(),
                        formatter.LOCAL_DATE_TIME_FORMAT)));

        holder.tvState.setText(utils.defaultNA(items.get(position).getState()));
        holder.tvComplaintCategory.setText(utils.defaultNA(items.get(position).getComplaintCategory()));

        holder.tvComplaintDepartment.setText(utils.defaultNA(items.get(position).getComplaintDept()));

        holder.ivCallCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses getAdapterPosition at click time rather than the bound position, so the
                // mobile number comes from the row's current place in items.
                if (frag instanceof ComplaintDashboardDetailFragment) {
                    ((ComplaintDashboardDetailFragment) frag).callCustomer(items.get(holder.getAdapterPosition()).getMobile());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (nameFilter == null) {
            nameFilter = new NameFilter();
        }
        return nameFilter;
    }

    /**
     * Joins village, tehsil and district in that order, skipping parts that utils.isEmptyString
     * reports as empty. For example, village "A", blank tehsil and district "C" give "A , C", and
     * all blank gives an empty builder.
     */
    private StringBuilder setLocation(int position) {
        StringBuilder location = new StringBuilder();
        if (!utils.isEmptyString(items.get(position).getVillage())) {
            // The separator is added only once something has been appended, so the result never
            // starts with " , ".
            if (location.length() > 0) {
                location.append(" , ");
            }
            location.append(items.get(position).getVillage());
        }
        if (!utils.isEmptyString(items.get(position).getTehsil())) {
            if (location.length() > 0) {
                location.append(" , ");
            }
            location.append(items.get(position).getTehsil());
        }
        if (!utils.isEmptyString(items.get(position).getDistrict())) {
            if (location.length() > 0) {
                location.append(" , ");
            }
            location.append(items.get(position).getDistrict());
        }
        return location;
    }

    public static class viewHolder extends RecyclerView.ViewHolder {

        private TextView txtName, txtLocation, tvComplaintNo, tvCurrentStatus, tvRegion,
                tvComplaintDateTime, tvState, tvComplaintCategory, tvComplaintDepartment;
        private ImageView ivCallCustomer;

        public viewHolder(View v) {
            super(v);

            txtName = v.findViewById(R.id.txtName);
            txtLocation = v.findViewById(R.id.txtLocation);
            tvComplaintNo = v.findViewById(R.id.tvComplaintNo);
            tvCurrentStatus = v.findViewById(R.id.tvCurrentStatus);
            tvRegion = v.findViewById(R.id.tvRegion);
            tvComplaintDateTime = v.findViewById(R.id.tvComplaintDateTime);
            tvState = v.findViewById(R.id.tvState);
            tvComplaintCategory = v.findViewById(R.id.tvComplaintCategory);
            tvComplaintDepartment = v.findViewById(R.id.tvComplaintDepartment);
            ivCallCustomer = v.findViewById(R.id.ivCallCustomer);

        }
    }

    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The query is lowercased so matching ignores case, and each field is lowercased too
            // before the comparison.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ComplaintDashboardModel> filteredItems = new ArrayList<ComplaintDashboardModel>();

                ComplaintDashboardModel complaintSummaryModel;
                // Tests each record in allItems. Department, region and state must start with the
                // query, while the complaint number may contain it anywhere; for example, query
                // "ma" keeps a record whose state is "Maharashtra" but not one whose state is
                // "Karnataka".
                for (int i = 0, l = allItems.size(); i < l; i++) {
                    complaintSummaryModel = allItems.get(i);
                    if (complaintSummaryModel.getComplaintDept().toLowerCase().startsWith(constraint.toString()) ||
                            complaintSummaryModel.getComplaintNo().toLowerCase().contains(constraint.toString()) ||
                            complaintSummaryModel.getRegion().toLowerCase().startsWith(constraint.toString()) ||
                            complaintSummaryModel.getState().toLowerCase().startsWith(constraint.toString()) ||
                            complaintSummaryModel.getComplaintDept().toLowerCase().startsWith(constraint.toString())) {
                        filteredItems.add(complaintSummaryModel);
                    }
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                // A blank query restores the full list object.
                result.count = allItems.size();
                result.values = allItems;
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread. The fragment's counter is updated only if a bind has stored a
            // ComplaintDashboardDetailFragment in frag.
            items = (List<ComplaintDashboardModel>) results.values;
            notifyDataSetChanged();
            if (frag instanceof ComplaintDashboardDetailFragment) {
                ((ComplaintDashboardDetailFragment) frag).updateCount(items.size());
            }
        }
    }
}
