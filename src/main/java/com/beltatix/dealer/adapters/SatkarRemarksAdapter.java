/*
 * Shows customer remarks as rows of layout_satkar_remark_row, one per SatkarEventCustomerModel,
 * with name, created time and remark text. onCreateViewHolder takes the context, fragment manager
 * and Utilities from the parent on each inflation. onBindViewHolder reads those fields, so binding
 * relies on a row having been inflated first. A null or empty value shows the NA string resource
 * instead.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.text.TextUtils;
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
import com.beltatix.dealer.models.SatkarEventCustomerModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class SatkarRemarksAdapter extends RecyclerView.Adapter<SatkarRemarksAdapter.viewHolder> {

    private List<SatkarEventCustomerModel> items;
    private Context ctx;
    private Fragment frag = null;
    private FragmentManager fm;
    private Utilities utils;

    /**
     * The list is kept as the same reference the caller passed. Later changes to it show up once
     * the adapter is notified.
     */
    public SatkarRemarksAdapter(List<SatkarEventCustomerModel> items){
        this.items = items;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_satkar_remark_row, parent, false);
        // The cast requires the RecyclerView to be hosted by a BaseCompatActivity. Any other
        // context throws ClassCastException here.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        frag = fm.findFragmentById(R.id.mainContainer);

        // A present name or date gets a trailing space appended, while the NA fallback and the
        // remarks text get none.
        holder.txtName.setText(TextUtils.isEmpty(items.get(position).getCustomerName()) ? ctx.getString(R.string.NA) : items.get(position).getCustomerName() + " ");
        holder.txtDate.setText(TextUtils.isEmpty(items.get(position).getCreatedTime()) ? ctx.getString(R.string.NA) : items.get(position).getCreatedTime() + " ");
        holder.txtRemarks.setText(TextUtils.isEmpty(items.get(position).getCustomerRemarks()) ? ctx.getString(R.string.NA) : items.get(position).getCustomerRemarks());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder{

        private CardView row;
        private TextView txtName;
        private TextView txtDate;
        private TextView txtRemarks;

        /**
         * The views are looked up once per inflated row, so binding only sets text on them.
         */
        public viewHolder(View v) {
            super(v);
            txtName = (TextView) v.findViewById(R.id.txtName);
            txtRemarks = (TextView) v.findViewById(R.id.txtRemarks);
            row = (CardView) v.findViewById(R.id.row);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
        }
    }
}
