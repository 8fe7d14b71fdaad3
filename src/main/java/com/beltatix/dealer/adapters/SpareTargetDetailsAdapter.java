/*
 * Lists monthly retail targets, one row per TargetModel, with a divider under every row but the
 * last. How the target number is formatted depends on the static TargetDetailsFragment.position
 * string. For "0", "1", "6" and "7", the target is truncated to a whole number. For any other
 * value, it goes through Utilities.formatToDecimalFormat.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.TargetDetailsFragment;
import com.beltatix.dealer.models.TargetModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class SpareTargetDetailsAdapter extends RecyclerView.Adapter<SpareTargetDetailsAdapter.viewHolder> {

    List<TargetModel> dataList;
    private Context ctx;
    private Fragment frag = null;
    private FragmentManager fm;
    private Utilities utils;


    public SpareTargetDetailsAdapter(List<TargetModel> data) {
        dataList = data;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_target_details_row, parent, false);
        // The cast requires the hosting context to be a BaseCompatActivity.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        frag = fm.findFragmentById(R.id.mainContainer);

        holder.txtMonth.setText(dataList.get(position).getMonth());

        // TargetDetailsFragment.position must be non-null, and each retail target must parse as a
        // double. For example, "12.8" with position "0" becomes (long) 12.8 and shows "12".
        if(!TargetDetailsFragment.position.equals("0") && !TargetDetailsFragment.position.equals("1") && !TargetDetailsFragment.position.equals("6") && !TargetDetailsFragment.position.equals("7")){
            holder.txtRetailTarget.setText(utils.formatToDecimalFormat(Double.valueOf(Double.parseDouble(dataList.get(position).getRetail_target()))));
        }else{
            holder.txtRetailTarget.setText(String.valueOf((long) Double.parseDouble(dataList.get(position).getRetail_target())));
        }

        // Both branches set the divider because holders are recycled. Otherwise a holder last used
        // for the final row would keep its divider hidden.
        if(position==dataList.size()-1){
            holder.dividerView.setVisibility(View.GONE);
        }else{
            holder.dividerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {

        TextView txtMonth, txtRetailTarget;
        View dividerView;

        public viewHolder(View v) {
            super(v);
            txtMonth = (TextView) v.findViewById(R.id.txtMonth);
            txtRetailTarget = (TextView) v.findViewById(R.id.txtRetailTarget);
            dividerView = v.findViewById(R.id.dividerView);
        }
    }
}
