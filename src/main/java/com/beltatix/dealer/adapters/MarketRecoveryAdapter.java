/*
 * Shows market recovery rows as cards and lets the user filter them by text. When a holder is
 * created it inflates the row layout, caches the fragment manager and Utilities, and reads the
 * dealership name and code from the first row of the user-details provider. Binding fills each
 * card from a MarketRecoveryModel and sends taps to the pager fragment in the main container.
 * NameFilter builds a subset from AllItems, swaps it into items and reports the new size to that
 * fragment, while AllItems keeps the full list so tapped rows can be mapped back to it.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.database.TblUserDetails;
import com.beltatix.dealer.fragments.MarketRecoveryPagerFragment;
import com.beltatix.dealer.models.MarketRecoveryModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class MarketRecoveryAdapter extends RecyclerView.Adapter<MarketRecoveryAdapter.viewHolder> implements Filterable {

    FragmentManager fm;
    Fragment frag = null;
    /**
     * List currently on screen; it starts as the constructor's list and is replaced by each filter
     * result.
     */
    List<?> items;
    /**
     * Full list from the constructor; filtering always reads from it, and clicks resolve their
     * index against it.
     */
    List<?> AllItems;
    /**
     * dealerCode and DealershipName stay empty until a holder is created, and stay empty if the
     * provider returns no rows.
     */
    String dealerCode = "";
    String DealershipName = "";
    Utilities utils;
    Context ctx;
    MarketRecoveryAdapter.NameFilter nameFilter;

    public MarketRecoveryAdapter(List<?> items) {
        this.items = items;
        AllItems = this.items;
    }

    @Override
    public MarketRecoveryAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.ctx = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_market_recovery_row, parent, false);

        // The cast requires the hosting activity to be a BaseCompatActivity, otherwise it throws
        // ClassCastException.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);

        // The query runs each time a new holder is created, and only the first row is ever read.
        Cursor c = ctx.getContentResolver().query(TblUserDetails.BASE_CONTENT_URI, null, null, null, null);

        if (c != null && c.getCount() > 0) {
            // The cursor starts before the first row, so one moveToNext lands on the first row.
            c.moveToNext();
            DealershipName = c.getString(c.getColumnIndex("DealerShipName"));
            dealerCode = c.getString(c.getColumnIndex("DealerCode"));
        }

        // The cursor is closed whether or not it had rows.
        if (c != null) {
            c.close();
        }

        return new MarketRecoveryAdapter.viewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MarketRecoveryAdapter.viewHolder holder, final int position) {

        // Looked up on every bind so that taps reach whichever fragment currently occupies
        // mainContainer; the listener reads this field when the tap happens.
        frag = fm.findFragmentById(R.id.mainContainer);

        // Rows that are not MarketRecoveryModel keep whatever text the recycled view held, but
        // still get a click listener.
        if (items.get(position) instanceof MarketRecoveryModel) {

            MarketRecoveryModel model = (MarketRecoveryModel) items.get(position);

            // The first row shows both name and code and gets a trailing comma after the location;
            // later rows always hide the code and hide the name when type is 0.
            if (position == 0) {
                holder.txtName.setVisibility(View.VISIBLE);
                holder.txtCode.setVisibility(View.VISIBLE);
                holder.txtBranch.setText(model.getLocation() + ",");
            } else {
                if(model.getType() == 0) {
                    holder.txtName.setVisibility(View.GONE);
                } else {
                    holder.txtName.setVisibility(View.VISIBLE);
                }

                holder.txtCode.setVisibility(View.GONE);
                holder.txtBranch.setText(model.getLocation());
            }

            // Type 0 rows show the dealership name from the provider, and every other type shows
            // the model's own name.
            if(model.getType() == 0) {
                holder.txtName.setText(DealershipName);
            } else {
                holder.txtName.setText(model.getName());
            }
            holder.txtCode.setText(dealerCode);
            holder.txtAdvance.setText(model.getAdvanceTractorUnits());
            // The balance string is parsed as a double, so a non-numeric value throws
            // NumberFormatException.
            holder.txtBalance.setText(utils.formatToDecimalFormat(Double.parseDouble(model.getBalanceDue())));

        }

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the tapped item back to its index in the full list; for example, if the
                // filter leaves only the third item of AllItems, position 0 reports index 2.
                // indexOf uses equals, so with duplicate items the first match is reported.
                if (frag instanceof MarketRecoveryPagerFragment) {
                    ((MarketRecoveryPagerFragment) frag).onRowClick(AllItems.indexOf(items.get(position)));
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
        if (nameFilter == null)
            nameFilter = new MarketRecoveryAdapter.NameFilter();

        return nameFilter;
    }

    /**
     * Matches items whose name or location contains the typed text, ignoring case.
     */
    private class NameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercasing the constraint once, together with lowercasing each name and location,
            // makes the match case-insensitive; for example, "ab" matches the name "Abc".
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList filteredAList = new ArrayList();

                for (int i = 0; i < AllItems.size(); i++) {
                    // Every entry of AllItems is cast to MarketRecoveryModel, so any other element
                    // type throws here.
                    if (((MarketRecoveryModel) AllItems.get(i)).getName().toLowerCase().contains(constraint.toString())
                            || ((MarketRecoveryModel) AllItems.get(i)).getLocation().toLowerCase().contains(constraint.toString())) {

                        filteredAList.add(((MarketRecoveryModel) AllItems.get(i)));
                    }
                }
                result.count = filteredAList.size();
                result.values = filteredAList;
            } else {
                // An empty constraint restores the full list.
                result.count = AllItems.size();
                result.values = AllItems;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {

            // Filter delivers results on the UI thread, so items can be swapped and the view
            // refreshed here.
            items = (List) results.values;

            notifyDataSetChanged();

            // The fragment is told the filtered size so it can update its count display.
            if (frag instanceof MarketRecoveryPagerFragment) {
                ((MarketRecoveryPagerFragment) frag).updateCount(items.size());
            }
        }
    }

    public class viewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtBranch, txtCode;
        TextView txtAdvance, txtBalance;
        CardView row;

        public viewHolder(View v) {
            super(v);

            txtName = v.findViewById(R.id.txtName);
            txtBranch = v.findViewById(R.id.txtBranch);
            txtCode = v.findViewById(R.id.txtCode);

            txtAdvance = v.findViewById(R.id.txtAdvance);
            txtBalance = v.findViewById(R.id.txtBalance);

            row = v.findViewById(R.id.row);


        }
    }

}
