/*
 * Binds InventoryModel rows that show a title, a stock amount and an in-transit amount, and
 * forwards row taps to the hosting fragment. Context, fragment manager and Utilities are captured
 * when a holder is created. Each bind finds the fragment in R.id.mainContainer, and a tap calls
 * onRowClick with the row position if that fragment is an InventoryCategoryFragment.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.InventoryCategoryFragment;
import com.beltatix.dealer.models.InventoryModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class InventoryCategoryAdapter extends RecyclerView.Adapter<InventoryCategoryAdapter.viewHolder> {

    private Context ctx;
    private List<?> dataList;
    private Utilities utils;
    private FragmentManager fm;
    /**
     * Refreshed on every bind. The click listener reads this field at tap time, so it uses the
     * fragment found by the most recent bind.
     */
    private Fragment frag= null;

    public InventoryCategoryAdapter(List<?> dataList) {
        super();
        this.dataList = dataList;
    }


    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ctx = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_inventory_category_row, viewGroup, false);
        // The cast assumes the parent's context is a BaseCompatActivity.
        fm = ((BaseCompatActivity)ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);
        return new viewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull viewHolder viewHolder, final int i) {

        frag= fm.findFragmentById(R.id.mainContainer);

        // A row that is not an InventoryModel keeps whatever text and listener its recycled holder
        // already had.
        if (dataList.get(i) instanceof InventoryModel) {
            InventoryModel model = (InventoryModel) dataList.get(i);

            viewHolder.txtTitle.setText(model.getTitle());
            viewHolder.txtStock.setText(model.getAmountStock());
            viewHolder.txtIntransit.setText(model.getAmountIntransit());

            // Each bind replaces the listener, so a recycled row reports its current position i
            // rather than an old one.
            viewHolder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(frag instanceof InventoryCategoryFragment){
                    ((InventoryCategoryFragment) frag).onRowClick(i);
                }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // There is no filtering here, so the count is always the size of the constructor list.
        return dataList.size();
    }


    public class viewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle, txtStock, txtIntransit;
        ImageView imgNxt;
        LinearLayout row;

        public viewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtStock = (TextView) itemView.findViewById(R.id.txtStock);
            txtIntransit = (TextView) itemView.findViewById(R.id.txtIntransit);
            imgNxt = (ImageView)itemView.findViewById(R.id.imgNxt);
            row = (LinearLayout)itemView.findViewById(R.id.row);
        }
    }
}
