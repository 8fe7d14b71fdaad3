/*
 * Shows enquiry follow-up entries in a RecyclerView, one row per item, with status, date and
 * remarks. onCreateViewHolder inflates the row and sets the context and formatter fields.
 * onBindViewHolder then reads those fields, so binding relies on RecyclerView creating a holder
 * before it binds one.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.models.EnquiryFollowUpDetailModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class EnquiryFollowupDetailAdapter extends RecyclerView.Adapter<EnquiryFollowupDetailAdapter.viewHolder> {

    private Context ctx;
    private List<?> items;
    private FragmentManager fm;

    private Utilities utils;
    private Fragment frag = null;
    private DateTimeFormatter formatter;

    /**
     * The list is kept by reference and may hold any element type, but only
     * EnquiryFollowUpDetailModel elements are bound.
     */
    public EnquiryFollowupDetailAdapter(List<?> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        // The cast requires the RecyclerView's context to be a BaseCompatActivity; any other host
        // context throws ClassCastException here.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        frag = fm.findFragmentById(R.id.mainContainer);

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_enquiry_followup_detail_row, parent, false);

        utils = Utilities.getInstance(ctx);
        formatter = DateTimeFormatter.getInstance(ctx);

        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {

        // Elements of any other type are skipped, so a recycled row keeps the text it was last
        // bound with.
        if (items.get(position) instanceof EnquiryFollowUpDetailModel) {
            EnquiryFollowUpDetailModel model = (EnquiryFollowUpDetailModel) items.get(position);
            // A null or empty status shows the NA string resource instead of a blank label.
            holder.txtFollowupStatus.setText(TextUtils.isEmpty(model.getFollowupStatus()) ? ctx.getResources().getString(R.string.NA) : model.getFollowupStatus());
            // Only the date part of the timestamp is kept: replacing T with a space and splitting
            // on spaces reduces a value shaped like date T time to the date alone. That date is
            // parsed with the server date format and shown in the local one; a null time throws
            // here.
            holder.txtFollowupTime.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, model.getFollowupTime().replace("T", " ").split(" ")[0], formatter.LOCAL_DATE_FORMAT));
            holder.Remarks.setText(model.getRemarks());

        }

    }

    /**
     * The count follows the list's current size, so changes to the list appear only after the
     * caller notifies the adapter.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlTop;
        TextView txtFollowupStatus;
        TextView txtFollowupTime;
        TextView Remarks;
        CardView row;

        public viewHolder(@NonNull View view) {
            super(view);

            txtFollowupTime = view.findViewById(R.id.txtFollowupTime);
            txtFollowupStatus = view.findViewById(R.id.txtFollowupStatus);
            Remarks = view.findViewById(R.id.Remarks);
        }
    }
}
