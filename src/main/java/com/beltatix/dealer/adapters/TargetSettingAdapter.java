/*
 * Lists fixed titles from a String array and sends each row tap to the TargetSettingFragment that
 * is showing. onCreateViewHolder caches the context, fragment manager and utilities from the
 * parent. onBindViewHolder looks up the fragment in R.id.mainContainer and sets a click listener
 * that calls onRowClick with the bound position.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.TargetSettingFragment;
import com.beltatix.dealer.utils.Utilities;

public class TargetSettingAdapter extends RecyclerView.Adapter<TargetSettingAdapter.viewHolder> {

    /**
     * The item count is the array length, and the array is not copied, so the caller must not
     * change its length without notifying the adapter.
     */
    private String dataList[];
    private Fragment frag = null;
    private FragmentManager fm;
    private Context ctx;
    private Utilities utils;

    public TargetSettingAdapter(String[] dataList) {
        this.dataList=dataList;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ctx=parent.getContext();
        View row= LayoutInflater.from(parent.getContext()).inflate(R.layout.target_setting_layout_items, parent, false);
        // The parent's context must be a BaseCompatActivity or this cast throws
        // ClassCastException.
        fm=((BaseCompatActivity)ctx).getSupportFragmentManager();
        utils=Utilities.getInstance(ctx);

        return new viewHolder(row);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {
        // frag is one shared field that every bind overwrites, so a click uses the fragment found
        // by the most recent bind.
        frag=fm.findFragmentById(R.id.mainContainer);
        holder.txtTitle.setText(dataList[position]);

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check turns the click into a no-op when another fragment type
                // fills mainContainer or none is found.
                if (frag instanceof TargetSettingFragment)
                    ((TargetSettingFragment) frag).onRowClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.length;
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        LinearLayout row;
        ImageView imgNxt;

        public viewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView)itemView.findViewById(R.id.txt_title);
            imgNxt = (ImageView)itemView.findViewById(R.id.imgNxt);
            row = (LinearLayout)itemView.findViewById(R.id.row);
        }
    }
}
