/*
 * Shows a table of tractor sales per model in a RecyclerView and lets it be narrowed by model
 * name. The adapter holds two references: AllItems is the unfiltered source and items is what is
 * displayed. Both start as the list passed in, and NameFilter points items at a filtered list or
 * back at AllItems. onCreateViewHolder must run before any bind, because it sets ctx and fm. Each
 * bind looks up the fragment in R.id.mainContainer, and after each filter run the new row count is
 * sent to that fragment when it is a TractorSalesPagerFragment.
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
import com.beltatix.dealer.fragments.TractorSalesPagerFragment;
import com.beltatix.dealer.models.TractorDetailsModelWiseModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class TractorDetailModelWiseAdapter extends RecyclerView.Adapter<TractorDetailModelWiseAdapter.viewHolder> implements Filterable {

    /**
     * ctx and fm are not set by the constructor; they are filled from the parent view on the first
     * onCreateViewHolder call.
     */
    Context ctx;
    FragmentManager fm;
    Utilities utils;
    /**
     * items is the list the RecyclerView reads, and AllItems is the list the filter searches;
     * filtering only ever replaces items.
     */
    List<?> items;
    List<?> AllItems;

    NameFilter nameFilter;
    /**
     * frag is looked up again on every bind, so publishResults reports counts to whatever fragment
     * the most recent bind found, and to none if no row has been bound yet.
     */
    Fragment frag = null;

    public class viewHolder extends RecyclerView.ViewHolder  {

        TextView txtModel,txtTractorSold,txtGross,txtReturn;
        ImageView imgReport;
        LinearLayout llHeader,llRowDetail;

        public viewHolder(View itemView) {
            super(itemView);

            txtModel = (TextView) itemView.findViewById(R.id.txtModel);
            txtTractorSold = (TextView) itemView.findViewById(R.id.txtTractorSold);
            txtGross = (TextView) itemView.findViewById(R.id.txtGross);
            txtReturn = (TextView) itemView.findViewById(R.id.txtReturn);
            llHeader = (LinearLayout) itemView.findViewById(R.id.llHeader);
            llRowDetail = (LinearLayout) itemView.findViewById(R.id.llRowDetail);
            imgReport = itemView.findViewById(R.id.imgReport);

        }
    }

    /**
     * The same list instance goes into both fields, so until the first filter run, changes to the
     * caller's list show up in the display and in the search source.
     */
    public TractorDetailModelWiseAdapter(List<?> list) {
        this.items = list;
        this.AllItems = list;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        ctx = parent.getContext();
        View vItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_model_row, parent, false);
        // The cast requires the hosting context to be a BaseCompatActivity.
        this.fm = ((BaseCompatActivity) this.ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);

        return new viewHolder(vItem);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {


        frag = fm.findFragmentById(R.id.mainContainer);
        // Holders are recycled, so the header is made visible again on every bind and then hidden
        // for every row except position 0.
        holder.llHeader.setVisibility(View.VISIBLE);

        // A row whose object is not a TractorDetailsModelWiseModel keeps whatever text the
        // recycled holder last showed.
        if (items.get(position) instanceof TractorDetailsModelWiseModel) {

            TractorDetailsModelWiseModel item = (TractorDetailsModelWiseModel) items.get(position);

            if(position != 0){
                holder.llHeader.setVisibility(View.GONE);
            }

            holder.txtModel.setText(item.getModelName());
            holder.txtTractorSold.setText(item.getTractorSold());
            holder.txtGross.setText(item.getDeliveryGrossValue());
            holder.txtReturn.setText(item.getDeliveryReturnValue());


            // Stripes follow the position in the displayed list: rows 0, 2 and 4 are blue and rows
            // 1 and 3 are white, so they still alternate after filtering.
            if(position % 2 == 0){
                holder.llRowDetail.setBackgroundColor(ctx.getResources().getColor(R.color.THEME_BG_BLUE));
            }else{
                holder.llRowDetail.setBackgroundColor(ctx.getResources().getColor(R.color.WHITE));
            }
        }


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

    private class NameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query and each model name are both lower-cased, which makes the match a
            // case-insensitive substring test; for example, "mf" matches "MF 241".
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.length() > 0) {

                ArrayList<TractorDetailsModelWiseModel> filteredItems = new ArrayList<>();

                for (int i = 0, l = AllItems.size(); i < l; i++) {

                        // Every source element is cast to TractorDetailsModelWiseModel, so the
                        // search source is expected to hold only that type.
                        TractorDetailsModelWiseModel nameList = (TractorDetailsModelWiseModel) AllItems.get(i);
                        if (nameList.getModelName().toLowerCase().contains(constraint.toString()))
                            filteredItems.add((TractorDetailsModelWiseModel) AllItems.get(i));

                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                // An empty query hands back AllItems itself, not a copy, which restores the full
                // list.
                result.count = AllItems.size();
                result.values = AllItems;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The whole list is swapped and notifyDataSetChanged redraws every row, which also
            // re-runs the header and stripe logic.
            items = (List<?>) results.values;
            notifyDataSetChanged();
            if (frag instanceof TractorSalesPagerFragment) {
                ((TractorSalesPagerFragment) frag).updateCount(items.size());
            }
        }
    }
}
