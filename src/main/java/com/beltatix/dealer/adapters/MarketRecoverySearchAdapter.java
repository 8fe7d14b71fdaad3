/*
 * Shows market recovery search results, one card per MarketRecoverySearchModel, using its own
 * search row layout. Each holder creation reads the dealership name and code from the first
 * user-details row. Binding shows the salesman and branch from the result itself, and the model
 * name, aging and formatted balance from its nested model-wise data. Taps forward the adapter
 * position to the search fragment in the main container.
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
import com.beltatix.dealer.fragments.MarketRecoverySearchFragment;
import com.beltatix.dealer.models.MarketRecoverySearchModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class MarketRecoverySearchAdapter extends RecyclerView.Adapter<MarketRecoverySearchAdapter.viewHolder> {

    FragmentManager fm;
    Fragment frag = null;
    List<?> items;
    String dealerCode = "";
    String DealershipName = "";
    Utilities utils;
    Context ctx;


    public MarketRecoverySearchAdapter(List<?> items) {
        this.items = items;
    }

    @Override
    public MarketRecoverySearchAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.ctx = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_market_recovery_search_row, parent, false);

        // The cast requires the hosting activity to be a BaseCompatActivity, otherwise it throws
        // ClassCastException.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);

        // The query runs on each holder creation and reads only the first row; the cursor is
        // closed in every non-null case.
        Cursor c = ctx.getContentResolver().query(TblUserDetails.BASE_CONTENT_URI, null, null, null, null);

        if (c != null && c.getCount() > 0) {
            c.moveToNext();
            DealershipName = c.getString(c.getColumnIndex("DealerShipName"));
            dealerCode = c.getString(c.getColumnIndex("DealerCode"));
        }
        if (c != null) {
            c.close();
        }

        return new MarketRecoverySearchAdapter.viewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MarketRecoverySearchAdapter.viewHolder holder, final int position) {

        // Looked up on every bind; the listener below reads this field when the tap happens.
        frag = fm.findFragmentById(R.id.mainContainer);

        // Non-matching rows keep the recycled view's text but are still clickable.
        if (items.get(position) instanceof MarketRecoverySearchModel) {

            MarketRecoverySearchModel model = (MarketRecoverySearchModel) items.get(position);

            holder.txtCode.setVisibility(View.GONE);
            // The aging title here comes from one combined resource string rather than two joined
            // strings.
            holder.txtAdvanceTitle.setText(ctx.getResources().getString(R.string.ADVANCE_AGING_DAYS));

            // Model name, age and balance all come from getModelWiseData(), so that nested object
            // must be non-null.
            holder.txtName.setText(model.getModelWiseData().getModelName());
            holder.txtSalesMan.setText(model.getSalesManName());
            holder.txtBranch.setText(model.getBranchLocation());
            holder.txtAdvance.setText(model.getModelWiseData().getAge());
            // Balance is parsed as a double before formatting; non-numeric text throws
            // NumberFormatException.
            holder.txtBalance.setText(utils.formatToDecimalFormat(Double.parseDouble(model.getModelWiseData().getBalance())));

        }

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frag instanceof MarketRecoverySearchFragment) {
                    ((MarketRecoverySearchFragment) frag).onRowClick(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtBranch, txtCode, txtSalesMan;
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

            txtSalesMan = v.findViewById(R.id.txtSalesMan);

            row = v.findViewById(R.id.row);


        }
    }

}
