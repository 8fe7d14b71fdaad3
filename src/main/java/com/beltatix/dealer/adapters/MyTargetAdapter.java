/*
 * Lists monthly targets, one row per TargetModel, showing the month, billing target and retail
 * target. How the targets are formatted depends on MyTargetFragment.position, a static string read
 * at bind time: "0", "6" and "7" show truncated whole numbers, and every other value uses
 * Utilities decimal formatting. The last row hides its divider.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.MyTargetFragment;
import com.beltatix.dealer.models.TargetModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class MyTargetAdapter extends RecyclerView.Adapter<MyTargetAdapter.viewHolder> {

    /**
     * Stored by reference, so later changes by the caller show up after the adapter is notified.
     */
    List<TargetModel> dataList;
    private Fragment frag = null;
    private FragmentManager fm;
    private Context ctx;
    private Utilities utils;

    public MyTargetAdapter(List<TargetModel> modelList) {
        dataList = modelList;
    }

    @Override
    public MyTargetAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.ctx = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_target_row, parent, false);

        // The cast requires the hosting activity to be a BaseCompatActivity, otherwise it throws
        // ClassCastException.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);

        return new MyTargetAdapter.viewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyTargetAdapter.viewHolder holder, final int position) {

        frag = fm.findFragmentById(R.id.mainContainer);

        holder.txtMonth.setText(dataList.get(position).getMonth());

        // The static position is read on every bind, so rows that were already bound keep their
        // old format until they are bound again.
        if(MyTargetFragment.position.equals("0") || MyTargetFragment.position.equals("6") || MyTargetFragment.position.equals("7")) {
            // The cast to long drops the fraction toward zero; for example, "1234.9" becomes 1234
            // and "-2.5" becomes -2.
            holder.txtBillingTarget.setText(String.valueOf((long) Double.parseDouble(dataList.get(position).getBilling_target())));
            holder.txtRetailTarget.setText(String.valueOf((long) Double.parseDouble(dataList.get(position).getRetail_target())));
        } else {
            // Both target strings are parsed as doubles, so non-numeric text throws
            // NumberFormatException in either branch.
            holder.txtBillingTarget.setText(utils.formatToDecimalFormat(Double.parseDouble(dataList.get(position).getBilling_target())));
            holder.txtRetailTarget.setText(utils.formatToDecimalFormat(Double.parseDouble(dataList.get(position).getRetail_target())));
        }

        // Only the last row hides its divider; the else branch makes it visible again because a
        // recycled last-row view may still be GONE.
        if (position == dataList.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public class viewHolder extends RecyclerView.ViewHolder {
        TextView txtMonth;
        TextView txtBillingTarget;
        TextView txtRetailTarget;
        LinearLayout row;
        View dividerView;

        public viewHolder(View view) {
            super(view);

            txtMonth = view.findViewById(R.id.txtMonth);
            txtBillingTarget = view.findViewById(R.id.txtBillingTarget);
            txtRetailTarget = view.findViewById(R.id.txtRetailTarget);
            row = view.findViewById(R.id.row);
            dividerView = view.findViewById(R.id.dividerView);

        }
    }
}
