/*
 * Lists per-location oil figures (actual vs target) with a progress bar per row, and lets a search
 * filter narrow the rows by location text. The list given to the constructor is kept twice: items
 * is what is displayed and AllItems is the full source the filter searches. When a holder is
 * created, the dealership name and code are read from the user details content provider and shown
 * on the first row only. After each filter pass, the fragment currently in mainContainer is told
 * the new row count if it is an XmOilPagerFragment.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.database.TblUserDetails;
import com.beltatix.dealer.fragments.XmOilPagerFragment;
import com.beltatix.dealer.models.XMOilModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class XMOilDetailsAdapter extends RecyclerView.Adapter<XMOilDetailsAdapter.viewHolder> implements Filterable {

    NameFilter nameFilter;
    /**
     * Starts as the same list as AllItems; publishResults replaces it with either a new list of
     * matches or AllItems again.
     */
    List<?> items;
    List<?> AllItems;
    Context ctx;
    FragmentManager fm;
    Fragment frag = null;
    Utilities utils;
    String dealerCode = "";
    String DealershipName = "";

    public XMOilDetailsAdapter(List<?> items) {
        this.items = items;
        this.AllItems = items;
    }


    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context, fragment manager and utilities are captured on the first holder creation and
        // reused by binding and filtering.
        ctx = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_common_row, parent, false);
        // Requires the hosting activity to be a BaseCompatActivity, otherwise the cast throws
        // ClassCastException.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);
        // Reads only the first row of the user details table; with no rows the name and code stay
        // as empty strings.
        Cursor cursor = ctx.getContentResolver().query(TblUserDetails.BASE_CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            DealershipName = cursor.getString(cursor.getColumnIndex("DealerShipName"));
            dealerCode = cursor.getString(cursor.getColumnIndex("DealerCode"));
        }
        if (cursor != null)
            cursor.close();
        return new viewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position1) {
        // Refreshed on each bind so publishResults can update the fragment that is currently
        // shown.
        frag = fm.findFragmentById(R.id.mainContainer);
        // Both are made visible again first, because a recycled holder may have had them hidden by
        // a later-position bind.
        holder.txtName.setVisibility(View.VISIBLE);
        holder.txtCode.setVisibility(View.VISIBLE);

        if (items.get(position1) instanceof XMOilModel) {
            XMOilModel model = (XMOilModel) items.get(position1);
            // Only position 0 shows dealership name and code, with a comma after its location;
            // every other row hides them and shows the bare location.
            if (position1 != 0) {
                holder.txtName.setVisibility(View.GONE);
                holder.txtCode.setVisibility(View.GONE);
                holder.txtBranch.setText(model.getLocation());
            } else {
                holder.txtBranch.setText(model.getLocation() + ",");
            }
            holder.txtName.setText(DealershipName);
            holder.txtCode.setText(dealerCode);
            // Actual and target are stored as strings and parsed here; a non-numeric value throws
            // NumberFormatException during binding.
            holder.txtActual.setText(utils.formatToDecimalFormat(Double.parseDouble(model.getActual())));
            holder.txtTarget.setText(utils.formatToDecimalFormat(Double.parseDouble(model.getTarget())));
            float progressVal = utils.getPercentage(Double.parseDouble(model.getActual()), Double.parseDouble(model.getTarget()));
            // The percentage is truncated, not rounded: 45.8 becomes 45, which sets both the bar
            // level and the drawable chosen by returnProgressDrawable.
            int val = (int) progressVal;
            holder.progress.setProgress(val);
            holder.progress.setProgressDrawable(ctx.getResources()
                    .getDrawable(utils.returnProgressDrawable(val)));
        }

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused for later filter calls.
        if (nameFilter == null)
            nameFilter = new NameFilter();

        return nameFilter;
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtBranch, txtCode;
        ProgressBar progress;
        ImageView imgReport;
        CardView row;
        TextView txtActual, txtTarget;

        public viewHolder(View v) {
            super(v);
            txtName = v.findViewById(R.id.txtName);
            txtBranch = v.findViewById(R.id.txtBranch);
            txtCode = v.findViewById(R.id.txtCode);
            txtActual = v.findViewById(R.id.txtActual);
            txtTarget = v.findViewById(R.id.txtTarget);
            progress = v.findViewById(R.id.progress);
            imgReport = v.findViewById(R.id.imgReport);
            row = v.findViewById(R.id.row);
        }
    }


    private class NameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercased so matching ignores case: a filter of "pu" matches a location "Pune".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            if (filterString != null && filterString.length() > 0) {
                ArrayList<XMOilModel> matchValues = new ArrayList<XMOilModel>();
                // Every entry in AllItems is cast to XMOilModel, so the list must contain only
                // that type.
                for (int i = 0; i < AllItems.size(); i++) {
                    {
                        if (((XMOilModel) AllItems.get(i)).getLocation()
                                .toLowerCase().contains(filterString.toString())) {
                            matchValues.add(((XMOilModel) AllItems.get(i)));
                        }
                    }
                }
                results.count = matchValues.size();
                results.values = matchValues;

            } else {
                // An empty filter restores the full list rather than a copy.
                results.values = AllItems;
                results.count = AllItems.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers results on the UI thread, so the list swap and notifyDataSetChanged
            // happen together before the count is passed to the fragment.
            items = (List<?>) results.values;
            notifyDataSetChanged();
            if (frag instanceof XmOilPagerFragment)
                ((XmOilPagerFragment) frag).updateCount(items.size());
        }
    }
}
