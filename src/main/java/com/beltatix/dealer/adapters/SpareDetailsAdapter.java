/*
 * Lists spare-part sales per location, showing actual against target with a coloured progress bar,
 * and filters rows by location text. items holds what is shown, while AllItems keeps the full list
 * the filter searches; both start as the caller's reference. Dealer name and code come from the
 * user-details content provider at inflation time and appear on the first row only. After
 * filtering, the new list is swapped in and the row count is passed to SpareSalePagerFragment,
 * found through the fragment looked up during the last bind.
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
import com.beltatix.dealer.fragments.SpareSalePagerFragment;
import com.beltatix.dealer.models.SpareModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class SpareDetailsAdapter extends RecyclerView.Adapter<SpareDetailsAdapter.viewHolder> implements Filterable {

    List<?> items;
    /**
     * AllItems is never reassigned, so every filter pass searches the complete original list
     * rather than the previous result.
     */
    List<?> AllItems;
    Context ctx;
    Fragment frag = null;
    FragmentManager fm;
    Utilities utils;
    NameFilter nameFilter;
    /**
     * These stay empty until a row is inflated, and remain empty if the user-details table has no
     * rows.
     */
    String dealerCode = "";
    String DealershipName = "";

    public SpareDetailsAdapter(List<?> items){
        this.items = items;
        this.AllItems = items;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_row, parent, false);
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);

        // The query runs on every row inflation, not once per adapter, and only its first row is
        // used.
        Cursor query = ctx.getContentResolver().query(TblUserDetails.BASE_CONTENT_URI,null,null,null,null);

        if(query != null && query.getCount() > 0) {
            // A fresh cursor sits before the first row, so a single moveToNext lands on row one.
            query.moveToNext();
            DealershipName = query.getString(query.getColumnIndex("DealerShipName"));
            dealerCode = query.getString(query.getColumnIndex("DealerCode"));
        }
        // The cursor is closed whether it was empty or not.
        if (query != null) {
            query.close();
        }

        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        // frag is refreshed on every bind because publishResults uses it to report counts.
        frag = fm.findFragmentById(R.id.mainContainer);
        // Holders are recycled, so both views are made visible again before a later position may
        // hide them.
        holder.txtName.setVisibility(View.VISIBLE);
        holder.txtCode.setVisibility(View.VISIBLE);
        if (items.get(position) instanceof SpareModel) {
            SpareModel model=(SpareModel) items.get(position);
            // Only position 0 shows the dealer name and code, with a comma after its location.
            // Later rows show just the location. After filtering, position 0 is the first match.
            if (position != 0) {
                holder.txtName.setVisibility(View.GONE);
                holder.txtCode.setVisibility(View.GONE);
                holder.txtBranch.setText(model.getLocation());
            } else {
                holder.txtBranch.setText(model.getLocation() + ",");
            }

            holder.txtName.setText(DealershipName);
            holder.txtCode.setText(dealerCode);
            // Actual and target are strings parsed with Double.parseDouble, so each must hold a
            // number or binding throws.
            holder.txtActual.setText(utils.formatToDecimalFormat(Double.valueOf(Double.parseDouble(model.getActual()))));
            holder.txtTarget.setText(utils.formatToDecimalFormat(Double.valueOf(Double.parseDouble(model.getTarget()))));
            // The percentage is cast to int for both the bar and the drawable choice, so 73.9
            // becomes 73.
            final float percent = utils.getPercentage(Double.valueOf(Double.parseDouble(model.getActual())),Double.valueOf(Double.parseDouble(model.getTarget())));
            holder.progress.setProgress((int) percent);
            holder.progress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int)percent)));
        }

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class viewHolder extends RecyclerView.ViewHolder{

        TextView txtName,txtBranch, txtActual, txtTarget, txtCode;
        CardView row;
        ProgressBar progress;
        ImageView imgReport;

        public viewHolder(View v) {
            super(v);
            txtName = (TextView) v.findViewById(R.id.txtName);
            txtBranch = (TextView) v.findViewById(R.id.txtBranch);
            txtCode = (TextView) v.findViewById(R.id.txtCode);
            txtActual = (TextView) v.findViewById(R.id.txtActual);
            txtTarget = (TextView) v.findViewById(R.id.txtTarget);
            progress = (ProgressBar) v.findViewById(R.id.progress);
            imgReport = (ImageView) v.findViewById(R.id.imgReport);
            row = (CardView) v.findViewById(R.id.row);
        }
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and reused after that.
        if (nameFilter == null){
            nameFilter = new NameFilter();
        }
        return nameFilter;
    }

    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both the constraint and each location are lowercased, so matching is a
            // case-insensitive substring test. For example, "pun" matches "Pune Branch".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            if (filterString != null && filterString.length() > 0) {

                ArrayList<SpareModel> filterList = new ArrayList<>();

                // Every element is cast to SpareModel, so the full list must contain only
                // SpareModel entries for filtering to work.
                for (int i = 0 ; i < AllItems.size() ; i++) {
                    if (((SpareModel) AllItems.get(i)).getLocation().toLowerCase().contains(filterString.toString())) {
                        filterList.add(((SpareModel) AllItems.get(i)));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // An empty constraint returns the full list, which restores every row.
                results.count = AllItems.size();
                results.values = AllItems;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers results on the UI thread, so items is swapped and redrawn here
            // rather than in performFiltering.
            items = (List<?>) results.values;
            notifyDataSetChanged();
            if (frag instanceof SpareSalePagerFragment){
                ((SpareSalePagerFragment)frag).updateCount(items.size());
            }
        }
    }
}
