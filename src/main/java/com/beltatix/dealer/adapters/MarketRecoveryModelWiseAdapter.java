/*
 * Shows a model-wise market recovery breakdown using the same row layout as the market recovery
 * list, repurposed. Binding hides the branch and code fields, relabels the advance column as aging
 * in days, and fills in the model name, age and formatted balance. Taps pass the adapter position
 * to the category-wise fragment in the main container. clearList empties the backing list and
 * refreshes the view.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.database.TblUserDetails;
import com.beltatix.dealer.fragments.MarketRecoveryCategoryWiseFragment;
import com.beltatix.dealer.models.MarketRecoveryModelWiseModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class MarketRecoveryModelWiseAdapter extends RecyclerView.Adapter<MarketRecoveryModelWiseAdapter.viewHolder> {

    FragmentManager fm;
    Fragment frag = null;
    List<?> items;
    List<?> AllItems;
    String dealerCode = "";
    String DealershipName = "";
    Utilities utils;
    Context ctx;


    public MarketRecoveryModelWiseAdapter(List<?> items) {
        this.items = items;
        AllItems = this.items;
    }

    @Override
    public MarketRecoveryModelWiseAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.ctx = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_market_recovery_row, parent, false);

        // The cast requires the hosting activity to be a BaseCompatActivity, otherwise it throws
        // ClassCastException.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);

        // The first provider row is read once per created holder; the cursor is closed whether or
        // not it had rows.
        Cursor c = ctx.getContentResolver().query(TblUserDetails.BASE_CONTENT_URI, null, null, null, null);

        if (c != null && c.getCount() > 0) {
            c.moveToNext();
            DealershipName = c.getString(c.getColumnIndex("DealerShipName"));
            dealerCode = c.getString(c.getColumnIndex("DealerCode"));

        }

        if (c != null) {
            c.close();
        }

        return new MarketRecoveryModelWiseAdapter.viewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MarketRecoveryModelWiseAdapter.viewHolder holder, final int position) {

        // Refreshed on each bind; the click listener reads this field when the tap happens, not
        // when the row was bound.
        frag = fm.findFragmentById(R.id.mainContainer);

        // Rows of any other type keep the recycled view's old text but still get a listener.
        if (items.get(position) instanceof MarketRecoveryModelWiseModel) {

            MarketRecoveryModelWiseModel model = (MarketRecoveryModelWiseModel) items.get(position);

            // Branch and code are hidden on every bound row, since this shared layout has no
            // values for them here.
            holder.txtBranch.setVisibility(View.GONE);
            holder.txtCode.setVisibility(View.GONE);
            // The column title is built by joining two string resources with a single space.
            holder.txtAdvanceTitle.setText(ctx.getResources().getString(R.string.ADVANCE_AGING) + " " + ctx.getResources().getString(R.string.DAYS));

            holder.txtName.setText(model.getModelName());
            holder.txtAdvance.setText(model.getAge());
            // The balance string is parsed as a double, so non-numeric text throws
            // NumberFormatException.
            holder.txtBalance.setText(utils.formatToDecimalFormat(Double.parseDouble(model.getBalance())));

        }

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frag instanceof MarketRecoveryCategoryWiseFragment) {
                    ((MarketRecoveryCategoryWiseFragment) frag).onRowClick(position);
                }
            }
        });


    }

    /**
     * Clears the list object given to the constructor in place, so the caller's reference sees it
     * empty too; a null list is left alone.
     */
    public void clearList() {
        if (items != null) {
            items.clear();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtBranch, txtCode;
        TextView txtAdvance, txtBalance;
        TextView txtAdvanceTitle;

        CardView row;

        public viewHolder(View v) {
            super(v);

            txtName = v.findViewById(R.id.txtName);
            txtBranch = v.findViewById(R.id.txtBranch);
            txtCode = v.findViewById(R.id.txtCode);

            txtAdvance = v.findViewById(R.id.txtAdvance);
            txtBalance = v.findViewById(R.id.txtBalance);
            txtAdvanceTitle = v.findViewById(R.id.txtAdvanceTitle);

            row = v.findViewById(R.id.row);

        }
    }

}
