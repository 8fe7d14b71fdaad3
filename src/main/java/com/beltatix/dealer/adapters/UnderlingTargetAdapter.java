/*
 * Shows each TargetModel's name and retail target in a RecyclerView. Tapping a row passes its
 * branch id, employee id and name to the TargetFragment in R.id.mainContainer. How the target is
 * formatted depends on the static UnderlingTargetFragment.position string. Each bind also sends
 * the total list size to that fragment.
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
import com.beltatix.dealer.fragments.TargetFragment;
import com.beltatix.dealer.fragments.UnderlingTargetFragment;
import com.beltatix.dealer.models.TargetModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class UnderlingTargetAdapter extends RecyclerView.Adapter<UnderlingTargetAdapter.viewHolder> {

    /**
     * dataList is used as given, with no filtering, so the display matches the caller's list.
     */
    List<TargetModel> dataList;
    private FragmentManager fm;
    private Utilities utils;
    private Fragment frag = null;
    private Context ctx;

    public class viewHolder extends RecyclerView.ViewHolder {

        TextView txtManagerName,txtRetailTarget;
        LinearLayout row ;
        View dividerView;

        public viewHolder(View itemView) {

            super(itemView);
            txtManagerName = (TextView) itemView.findViewById(R.id.txtManagerName);
            txtRetailTarget = (TextView) itemView.findViewById(R.id.txtRetailTarget);
            row = (LinearLayout) itemView.findViewById(R.id.row);
            dividerView =  itemView.findViewById(R.id.dividerView);

        }
    }

    public UnderlingTargetAdapter(List<TargetModel> list) {
        this.dataList = list;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ctx = parent.getContext();
        View vItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_underline_target_row, parent, false);
        // The cast requires the hosting context to be a BaseCompatActivity.
        this.fm = ((BaseCompatActivity) this.ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);
        return new viewHolder(vItem);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {

        // The fragment is looked up on every bind and is later used both for count updates and for
        // row clicks.
        frag = fm.findFragmentById(R.id.mainContainer);
        holder.txtManagerName.setText(dataList.get(position).getName());

        // For positions "0", "1", "6" and "7", the target string is parsed as a double and cast to
        // long, which drops the fraction, so "12.9" shows as "12". Other positions keep the
        // decimal part through formatToDecimalFormat.
        if(UnderlingTargetFragment.position.equals("0") || UnderlingTargetFragment.position.equals("1") || UnderlingTargetFragment.position.equals("6") ||  UnderlingTargetFragment.position.equals("7")){
            holder.txtRetailTarget.setText(String.valueOf((long)(Double.parseDouble(dataList.get(position).getRetail_target()))));
        }else{
            holder.txtRetailTarget.setText(utils.formatToDecimalFormat(Double.parseDouble(dataList.get(position).getRetail_target())));
        }



        // This runs on each bind and always sends the full list size, not a per-row value.
        if (frag instanceof TargetFragment) {
            ((TargetFragment) frag).updateCount(dataList.size());
        }

        // The listener uses the position captured at bind time to pick which row's ids to send.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (frag instanceof TargetFragment) {
                    ((TargetFragment) frag).onRowClick(dataList.get(position).getBranchId(), dataList.get(position).getEmployee_Id(), dataList.get(position).getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
