/*
 * Lists tractor inventory units (name, branch, code, ageing value, chassis number and a colour
 * icon) in a RecyclerView and filters them by name. The adapter keeps AllItems as the unfiltered
 * source and items as the displayed list; both start as the list passed to the constructor.
 * CatagoryFilter replaces items with a filtered list or with AllItems, then calls
 * notifyDataSetChanged. It also reports the new size to the TractorInventoryDetailFragment that
 * was passed in. The fragment is supplied through the constructor rather than looked up on each
 * bind, so count updates do not depend on any row having been bound.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.TractorInventoryDetailFragment;
import com.beltatix.dealer.models.TractorInventoryDetailModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class TractorInventoryAdapter extends RecyclerView.Adapter<TractorInventoryAdapter.viewHolder> implements Filterable {

    /**
     * items is what getItemCount and onBindViewHolder read, and AllItems is the list the filter
     * always searches.
     */
    List<?> items;
    List<?> AllItems;
    CatagoryFilter catagoryFilter;
    Context ctx;
    FragmentManager fm;
    Utilities utils;
    /**
     * The constructor takes the fragment that receives count updates after each filter run.
     */
    Fragment frag = null;
    String dealerCode = "", DealershipName = "";

    public class viewHolder extends RecyclerView.ViewHolder {

        TextView txtName,txtBranch,txtCode,txtAgeingValue,txtChasisNo;
        ImageView ivColor;
        LinearLayout llColourLayout;

        public viewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtBranch = (TextView) itemView.findViewById(R.id.txtBranch);
            txtCode = (TextView) itemView.findViewById(R.id.txtCode);
            txtAgeingValue = (TextView) itemView.findViewById(R.id.txtAgeingValue);
            llColourLayout = (LinearLayout) itemView.findViewById(R.id.llColourLayout);
            ivColor = (ImageView) itemView.findViewById(R.id.ivColor);
            txtChasisNo = (TextView) itemView.findViewById(R.id.txtChasisNo);

        }
    }

    /**
     * Passing null for frag is tolerated, because publishResults checks the type first; in that
     * case count updates are skipped.
     */
    public TractorInventoryAdapter(List<?> list,TractorInventoryDetailFragment frag) {
        this.frag = frag;
        this.items = list;
        // Both fields hold the same list instance until the first filter run replaces items.
        this.AllItems = list;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ctx = parent.getContext();
        View vItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_tractor_inventory_detail, parent, false);
        // The cast requires the hosting context to be a BaseCompatActivity.
        this.fm = ((BaseCompatActivity) this.ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);
        return new viewHolder(vItem);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {

        // Items that are not TractorInventoryDetailModel are skipped, so their recycled holder
        // keeps its earlier content.
        if (items.get(position) instanceof TractorInventoryDetailModel) {

            TractorInventoryDetailModel item = (TractorInventoryDetailModel) items.get(position);

            holder.txtBranch.setText(item.getBranch());
            holder.txtAgeingValue.setText(item.getAgeingValue());
            holder.txtName.setText(item.getName());
            holder.txtCode.setText(item.getCode());
            // The colour row is forced visible on every bind, so a recycled holder never carries a
            // hidden state.
            holder.llColourLayout.setVisibility(View.VISIBLE);
            // The chassis-number field is filled from the model's serial number.
            holder.txtChasisNo.setText(item.getSERIAL_NO());

            // The colour is compared ignoring case, so "blue" and "Blue" both pick the blue icon.
            // Any colour other than BLUE or RED clears the image.
            if (item.getColor().equalsIgnoreCase("BLUE")) {
                holder.ivColor.setImageResource(R.drawable.ic_tractor_blue);
            } else if (item.getColor().equalsIgnoreCase("RED")) {
                holder.ivColor.setImageResource(R.drawable.ic_tractor_red);
            } else {
                holder.ivColor.setImageDrawable(null);
            }

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public Filter getFilter() {
        if (catagoryFilter == null) {
            catagoryFilter = new CatagoryFilter();
        }
        return catagoryFilter;
    }


    private class CatagoryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lower-casing both the query and the name makes the match a case-insensitive
            // substring test; for example, "55" matches both "5500 DI" and "Power 55".
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.length() > 0) {

                ArrayList<TractorInventoryDetailModel> filteredItems = new ArrayList<>();

                for (int i = 0, l = AllItems.size(); i < l; i++) {

                    // Each source element is cast to TractorInventoryDetailModel, so AllItems is
                    // expected to hold only that type.
                    TractorInventoryDetailModel nameList = (TractorInventoryDetailModel) AllItems.get(i);
                    if (nameList.getName().toLowerCase().contains(constraint.toString()))
                        filteredItems.add((TractorInventoryDetailModel) AllItems.get(i));

                }

                result.count = filteredItems.size();
                result.values = filteredItems;

            } else {
                // An empty query hands back AllItems itself, which restores the full list.
                result.count = AllItems.size();
                result.values = AllItems;
            }

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Refresh first, then tell the fragment how many rows remain; for example, 3 matches
            // out of 20 sends 3.
            items = (List<?>) results.values;
            notifyDataSetChanged();

            if(frag instanceof TractorInventoryDetailFragment){
                ((TractorInventoryDetailFragment) frag).updateCount(items.size());
            }
        }


    }
}
