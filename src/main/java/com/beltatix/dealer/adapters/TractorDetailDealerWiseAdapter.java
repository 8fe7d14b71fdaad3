/*
 * Lists tractor sales-versus-target rows either per dealership location or per sales manager, and
 * includes a text filter over those rows. The first list element chooses the mode, which decides
 * both the binding branch and the filter's casts. On holder creation, the dealership name and code
 * are read from the user-details content provider into fields that every row shares. A bind fills
 * the texts and a progress bar from sold versus target. The filter narrows the visible list,
 * replaces items, reports the new count to the TractorSalesPagerFragment and redraws.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.database.TblUserDetails;
import com.beltatix.dealer.fragments.TractorSalesPagerFragment;
import com.beltatix.dealer.models.TractorDetailModelDealerWise;
import com.beltatix.dealer.models.TractorDetailModelSalesManagerWise;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class TractorDetailDealerWiseAdapter extends RecyclerView.Adapter<TractorDetailDealerWiseAdapter.viewHolder> implements Filterable {

    /**
     * The list currently shown. It starts as the constructor list and publishResults replaces it
     * with the filtered result.
     */
    List<?> items;
    Fragment frag = null;
    FragmentManager fm;
    Context ctx;
    Utilities utils;
    /**
     * These start empty and are filled from the user-details table each time a holder is created,
     * so rows bound before that show empty strings.
     */
    String dealerCode = "";
    String DealershipName = "";
    NameFilter nameFilter;
    /**
     * The unfiltered source list that every filter pass searches, so earlier filters never shrink
     * later results.
     */
    List<?> AllItems;
    /**
     * Picks both the bind branch and the cast used in NameFilter, so every element must be the
     * same model type as the first.
     */
    boolean isDealershipWise = true;

    /**
     * The list must be non-empty, because element 0 is read to set isDealershipWise.
     */
    public TractorDetailDealerWiseAdapter(List<?> items) {
        this.items = items;
        AllItems = items;
        if (items.get(0) instanceof TractorDetailModelDealerWise) {
            isDealershipWise = true;
        } else {
            isDealershipWise = false;
        }
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_common_row, parent, false);
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);

        // This query runs once for each holder created. Only the first row of the cursor is read,
        // and an empty result keeps the previous name and code.
        Cursor cursor = ctx.getContentResolver().query(TblUserDetails.BASE_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                // getColumnIndex returns -1 for a missing column, so the table must contain both
                // DealerShipName and DealerCode.
                DealershipName = cursor.getString(cursor.getColumnIndex("DealerShipName"));
                dealerCode = cursor.getString(cursor.getColumnIndex("DealerCode"));
            }
            cursor.close();
        }
        return new viewHolder(row);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {
        // The fragment is looked up again on every bind, and publishResults later uses the stored
        // result.
        frag = fm.findFragmentById(R.id.mainContainer);

        // All three views are made visible first, because the branches below hide some of them and
        // holders are reused.
        holder.txtName.setVisibility(View.VISIBLE);
        holder.txtCode.setVisibility(View.VISIBLE);
        holder.llGross.setVisibility(View.VISIBLE);

        if (items.get(position) instanceof TractorDetailModelDealerWise) {
            TractorDetailModelDealerWise mTractorDetailModelDealerWise = (TractorDetailModelDealerWise) items.get(position);
            // Only the first row shows the dealership name and code and adds a trailing comma
            // after its location. Later rows show just the location.
            if (position != 0) {
                holder.txtName.setVisibility(View.GONE);
                holder.txtCode.setVisibility(View.GONE);
                holder.txtBranch.setText(mTractorDetailModelDealerWise.getLocation());
            } else {
                holder.txtBranch.setText(mTractorDetailModelDealerWise.getLocation() + ",");
            }
            holder.txtName.setText(DealershipName);
            holder.txtCode.setText(dealerCode);

            holder.txtActual.setText(mTractorDetailModelDealerWise.getTractorSold());
            holder.txtTarget.setText(mTractorDetailModelDealerWise.getTarget());

            holder.txtDelGross.setText(mTractorDetailModelDealerWise.getDeliveryGrossValue());
            holder.txtDelReturn.setText(mTractorDetailModelDealerWise.getDeliveryReturnValue());

            // Sold and target strings must parse as numbers, or Double.parseDouble throws
            // NumberFormatException.
            float result = utils.getPercentage(Double.valueOf(Double.parseDouble(mTractorDetailModelDealerWise.getTractorSold())), Double.valueOf(Double.parseDouble(mTractorDetailModelDealerWise.getTarget())));
            // The float is cut to an int toward zero, so a result of 69.9 becomes progress 69 and
            // picks its drawable by that value.
            holder.progress.setProgress((int) result);
            holder.progress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) result)));

        } else if (items.get(position) instanceof TractorDetailModelSalesManagerWise) {
            TractorDetailModelSalesManagerWise mTractorDetailModelSalesManagerWise = (TractorDetailModelSalesManagerWise) items.get(position);

            // For sales managers only the code is hidden after row 0. The name stays visible on
            // every row.
            if (position != 0) {
                holder.txtCode.setVisibility(View.GONE);
                holder.txtBranch.setText(mTractorDetailModelSalesManagerWise.getLocation());
            } else {
                holder.txtBranch.setText(mTractorDetailModelSalesManagerWise.getLocation() + ",");
            }
            holder.txtName.setText(mTractorDetailModelSalesManagerWise.getName());
            // Each sales-manager row shows the dealer code from the user-details table, not a code
            // from its own model.
            holder.txtCode.setText(dealerCode);
            holder.txtActual.setText(mTractorDetailModelSalesManagerWise.getTractorSold());
            holder.txtTarget.setText(mTractorDetailModelSalesManagerWise.getTarget());

            holder.txtDelGross.setText(mTractorDetailModelSalesManagerWise.getDeliveryGrossValue());
            holder.txtDelReturn.setText(mTractorDetailModelSalesManagerWise.getDeliveryReturnValue());

            float result = utils.getPercentage(Double.valueOf(Double.parseDouble(mTractorDetailModelSalesManagerWise.getTractorSold())), Double.valueOf(Double.parseDouble(mTractorDetailModelSalesManagerWise.getTarget())));
            holder.progress.setProgress((int) result);
            holder.progress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) result)));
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

    @Override
    public Filter getFilter() {
        // The filter is created once and reused, and it keeps a reference back to this adapter's
        // lists.
        if (nameFilter == null) nameFilter = new NameFilter();
        return nameFilter;
    }

    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching ignores case: both the constraint and each field are lowercased before
            // contains is checked.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                if (isDealershipWise) {
                    ArrayList<TractorDetailModelDealerWise> filter = new ArrayList<>();
                    for (int i = 0; i < AllItems.size(); i++) {
                        // In dealership mode only the location is matched. For example, "pun"
                        // keeps a row located at "Pune".
                        if (((TractorDetailModelDealerWise) AllItems.get(i)).getLocation().toLowerCase().contains(constraint.toString()))
                            filter.add(((TractorDetailModelDealerWise) AllItems.get(i)));
                    }
                    result.count = filter.size();
                    result.values = filter;
                } else {
                    ArrayList<TractorDetailModelSalesManagerWise> filter = new ArrayList<>();
                    for (int i = 0; i < AllItems.size(); i++) {
                        // In sales-manager mode a row is kept when either its name or its location
                        // contains the constraint.
                        if ((((TractorDetailModelSalesManagerWise) AllItems.get(i)).getName().toLowerCase().contains(constraint.toString())) || (((TractorDetailModelSalesManagerWise) AllItems.get(i)).getLocation().toLowerCase().contains(constraint.toString())))
                            filter.add(((TractorDetailModelSalesManagerWise) AllItems.get(i)));
                    }
                    result.count = filter.size();
                    result.values = filter;
                }
            } else {
                // An empty constraint returns the complete unfiltered list, which restores every
                // row.
                result.count = AllItems.size();
                result.values = AllItems;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (isDealershipWise) {
                // This runs on the main thread and swaps the displayed list for the filter result.
                // The unchecked casts assume the types chosen in performFiltering.
                items = (List<TractorDetailModelDealerWise>) results.values;
            } else {
                items = (List<TractorDetailModelSalesManagerWise>) results.values;
            }
            // The hosting TractorSalesPagerFragment, if present, receives the number of rows still
            // showing after filtering.
            if (frag instanceof TractorSalesPagerFragment) {
                ((TractorSalesPagerFragment) frag).updateCount(items.size());
            }
            notifyDataSetChanged();
        }
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtBranch, txtCode;
        TextView txtActual, txtTarget, txtDelReturn, txtDelGross;
        ProgressBar progress;
        ImageView imgReport;
        LinearLayout llGross;
        CardView row;

        public viewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtBranch = (TextView) itemView.findViewById(R.id.txtBranch);
            txtCode = (TextView) itemView.findViewById(R.id.txtCode);


            txtActual = (TextView) itemView.findViewById(R.id.txtActual);
            txtTarget = (TextView) itemView.findViewById(R.id.txtTarget);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            imgReport = (ImageView) itemView.findViewById(R.id.imgReport);
            llGross = (LinearLayout) itemView.findViewById(R.id.llGross);
            txtDelReturn = (TextView) itemView.findViewById(R.id.txtDelReturn);
            txtDelGross = (TextView) itemView.findViewById(R.id.txtDelGross);
            row = (CardView) itemView.findViewById(R.id.row);
        }
    }
}
