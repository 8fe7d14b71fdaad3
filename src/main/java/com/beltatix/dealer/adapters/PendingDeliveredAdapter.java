/*
 * Shows customer delivery records in a RecyclerView and narrows them by a typed prefix. Two lists
 * are kept: listAll holds every record and items holds the rows on screen. Both start as the same
 * list, and NameFilter later points items at a filtered copy or back at listAll. The isPending
 * flag hides each row's delivery block. Row clicks and new filter counts go to the fragment in
 * R.id.mainContainer, but only when that fragment is an AgreementFragment.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.AgreementFragment;
import com.beltatix.dealer.models.PendingDeliveredModel;

import java.util.ArrayList;
import java.util.List;

public class PendingDeliveredAdapter extends RecyclerView.Adapter<PendingDeliveredAdapter.PendingDelivererdViewHolder> implements Filterable {
    List<PendingDeliveredModel> items;
    /**
     * Refreshed on every bind. It is read by the click listeners at click time and by
     * publishResults, so both use the fragment found by the most recent bind of any row. If no row
     * has been bound yet, it is null and the count update is skipped.
     */
    Fragment frag = null;
    /**
     * The complete record set, which the adapter never modifies. Every filter pass scans this
     * list.
     */
    List<PendingDeliveredModel> listAll;
    Context context;
    LayoutInflater inflater;
    NameFilter nameFilter;
    /**
     * Unboxed in onBindViewHolder, so a null value throws there.
     */
    Boolean isPending;
    FragmentManager fm;

    public PendingDeliveredAdapter(Context context, List<PendingDeliveredModel> listAll, Boolean isPending) {
        inflater = LayoutInflater.from(context);
        this.listAll = listAll;
        items = listAll;
        this.isPending = isPending;
        this.context = context;
    }

    @NonNull
    @Override
    public PendingDelivererdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_pending_deliverid_row, parent, false);
        // The fragment manager comes from the context, which must be a BaseCompatActivity or the
        // cast throws. It is set here so that it exists before the first bind uses it.
        fm = ((BaseCompatActivity) context).getSupportFragmentManager();
        PendingDeliveredAdapter.PendingDelivererdViewHolder holder = new PendingDeliveredAdapter.PendingDelivererdViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PendingDelivererdViewHolder holder, int position) {
        frag = fm.findFragmentById(R.id.mainContainer);
        final PendingDeliveredModel model = items.get(position);
        holder.txtModelNo.setText(model.getModelNo());
        holder.txtSalesMan.setText(model.getSalesManager());
        holder.txtSalesTeamDate.setText(model.getSalesTermDate());
        // Joins village, tehsil and location with commas. A null part shows as the text "null".
        holder.txtLocation.setText(model.getVillage() + ", " + model.getTehsil() + ", " + model.getLocation());
        // Names are shown upper-cased; a null customer name throws here.
        holder.txtName.setText(model.getCustomerName().toUpperCase());
        holder.txtBranch.setText(model.getBranchName());
        holder.txtSalesTeamNo.setText(model.getSalesTermNo());
        holder.txtMobileNo.setText(model.getMobileNo());
        holder.txtDeliveryNo.setText(model.getDeliveryNo());
        holder.txtDeliveryDate.setText(model.getDeliveryDate());

        // Both branches are needed because recycled rows keep their earlier visibility.
        if (isPending)
            holder.llDelivery.setVisibility(View.GONE);
        else
            holder.llDelivery.setVisibility(View.VISIBLE);
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the final model, so a click passes the record this row was
                // bound to. The fragment, however, is read from the field at click time.
                if (frag instanceof AgreementFragment)
                    ((AgreementFragment) frag).onRowClick(model);
            }
        });}


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Created lazily on first request and reused afterwards, so repeated calls share one
        // filter.
        if (nameFilter == null)
            nameFilter = new NameFilter();
        return nameFilter;
    }

    class PendingDelivererdViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtMobileNo, txtSalesTeamNo, txtSalesTeamDate, txtSalesMan, txtModelNo, txtBranch, txtDeliveryNo, txtDeliveryDate,txtLocation;
        LinearLayout llDelivery;
        CardView row;

        public PendingDelivererdViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtMobileNo = (TextView) itemView.findViewById(R.id.txtMobileNo);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
            txtSalesTeamNo = (TextView) itemView.findViewById(R.id.txtSalesTeamNo);
            txtSalesTeamDate = (TextView) itemView.findViewById(R.id.txtSalesTeamDate);
            txtSalesMan = (TextView) itemView.findViewById(R.id.txtSalesMan);
            txtModelNo = (TextView) itemView.findViewById(R.id.txtModelNo);
            txtBranch = (TextView) itemView.findViewById(R.id.txtBranch);
            txtDeliveryDate = (TextView) itemView.findViewById(R.id.txtDeliveryDate);
            txtDeliveryNo = (TextView) itemView.findViewById(R.id.txtDeliveryNo);
            llDelivery = (LinearLayout) itemView.findViewById(R.id.llDelivery);
            row = (CardView) itemView.findViewById(R.id.row);
        }
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread.
     * Because of this, items is only reassigned on the UI thread.
     */
    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Matching ignores case because both the query and every compared field are
            // lower-cased.
            CharSequence filterString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // An empty query skips matching and restores the full list.
            if (filterString != null && filterString.length() > 0) {
                ArrayList<PendingDeliveredModel> filterList = new ArrayList<>();
                for (int f = 0; f < listAll.size(); f++) {
                    PendingDeliveredModel model = listAll.get(f);


                    // A record matches when any of six fields starts with the query. For example,
                    // "98" keeps a record whose mobile number begins with 98 even if its name does
                    // not, but a field that only contains 98 further in does not match. A null
                    // field throws.
                    if (model.getCustomerName().toLowerCase().startsWith(filterString.toString()) || model.getMobileNo().toLowerCase().startsWith(filterString.toString())||
                            model.getModelNo().toLowerCase().startsWith(filterString.toString())||model.getSalesTermNo().toLowerCase().startsWith(filterString.toString())||model.getBranchName().toLowerCase().startsWith(filterString.toString())
                            ||model.getSalesManager().toLowerCase().startsWith(filterString.toString())) {
                        filterList.add(model);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = listAll.size();
                // This returns listAll itself, not a copy, so items becomes the same list object
                // again.
                results.values = listAll;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The cast holds because performFiltering always stores a List of
            // PendingDeliveredModel in values.
            items = (List<PendingDeliveredModel>) filterResults.values;

            notifyDataSetChanged();
            // Tells the fragment the new visible count after the rows are refreshed.
            if (frag instanceof AgreementFragment)
                ((AgreementFragment) frag).updateCount(items.size());
        }
    }
}
