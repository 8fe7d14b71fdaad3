/*
 * Shows InventoryModel items with name, code, quantity, price and a unit label, and filters them
 * by name or code. The constructor list stays in AllItems, and items points to the current result.
 * publishResults swaps a new result into items, then reports its size to a
 * SpareInventoryPagerFragment in the main container. Holder creation captures the context,
 * fragment manager and Utilities that binding depends on.
 */
package com.beltatix.dealer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.SpareInventoryPagerFragment;
import com.beltatix.dealer.models.InventoryModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class InventoryStockAdapter extends RecyclerView.Adapter<InventoryStockAdapter.viewHolder> implements Filterable {

    Context ctx;
    /**
     * The list currently shown. It is replaced by each filter result, so getItemCount and binding
     * follow the filter.
     */
    List<?> items;
    /**
     * The full constructor list. Every query is matched against it, so clearing the query brings
     * all rows back.
     */
    private List<?> AllItems;
    private NameFilter nameFilter;
    Utilities utils;
    FragmentManager fm;
    Fragment frag = null;

    public InventoryStockAdapter(List<?> items) {
        super();
        this.items = items;
        AllItems = items;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ctx = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_inventory_detail_row, viewGroup, false);
        // The cast assumes the parent's context is a BaseCompatActivity.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);
        return new viewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull viewHolder viewHolder, final int i) {

        // Refreshed on each bind so that publishResults can report the count to the fragment
        // currently in the main container.
        frag = fm.findFragmentById(R.id.mainContainer);


        if (items.get(i) instanceof InventoryModel) {
            InventoryModel model = (InventoryModel) items.get(i);

            viewHolder.txtName.setText(model.getName());
            viewHolder.txtCode.setText(model.getCode());
            viewHolder.txtQuantity.setText(String.valueOf(model.getQuantity()));
            // The price is parsed with Double.valueOf, so a non-numeric price throws
            // NumberFormatException while binding. For example, "1250" reaches
            // formatToDecimalFormat as 1250.0.
            viewHolder.txtPrice.setText(utils.formatToDecimalFormat(Double.valueOf(model.getPrice())));
            // The upper-cased type is inserted into the R.string.Units format string. For example,
            // type "nos" appears as "NOS" in that template.
            viewHolder.titleType.setText(ctx.getResources().getString(R.string.Units, model.getType().toUpperCase()));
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
            // Lower-casing the query here, and each name and code below, makes the match ignore
            // case.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint.length() > 0) {
                ArrayList<InventoryModel> filterList = new ArrayList<>();
                for (int i = 0; i < AllItems.size(); i++) {
                    // A row is kept if the query occurs in its name or in its code. For example,
                    // "br" keeps name "Brake Pad" and also code "XBR-10".
                    if (((InventoryModel) AllItems.get(i)).getName().toLowerCase().contains(constraint.toString())
                            || ((InventoryModel) AllItems.get(i)).getCode().toLowerCase().contains(constraint.toString())) {
                        filterList.add((InventoryModel) AllItems.get(i));
                    }
                }
                result.count = filterList.size();
                result.values = filterList;
            } else {
                // An empty query returns AllItems itself rather than a copy.
                result.count = AllItems.size();
                result.values = AllItems;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the main thread, so swapping items and redrawing the whole list
            // happen there.
            items = (List<?>) results.values;
            notifyDataSetChanged();

            // frag is null until a row has been bound, and then no count is sent.
            if (frag instanceof SpareInventoryPagerFragment) {
                ((SpareInventoryPagerFragment) frag).updateCount(items.size());
            }

        }
    }


    public class viewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtCode, txtQuantity, txtPrice, titleType;
        CardView row;

        public viewHolder(View itemView) {
            super(itemView);

            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtCode = (TextView) itemView.findViewById(R.id.txtCode);
            row = (CardView) itemView.findViewById(R.id.row);
            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
            titleType = (TextView) itemView.findViewById(R.id.titleType);

        }
    }
}
