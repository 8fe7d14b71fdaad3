/*
 * Lists follow-up enquiries as cards showing customer, village, phone, model of interest,
 * salesman, a colour-coded status and the follow-up date. Rows that are not EnquiryFollowUpModel
 * keep whatever text their recycled views already held. The hosting fragment is looked up in
 * mainContainer when a holder is created. A tap on a card forwards the row's current adapter
 * position to EnquiryFollowUpFragment.onRowClick.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.EnquiryFollowUpFragment;
import com.beltatix.dealer.models.EnquiryFollowUpModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class EnquiryFollowupAdapter extends RecyclerView.Adapter<EnquiryFollowupAdapter.viewHolder> {

    private Context ctx;
    private List<?> items;
    private FragmentManager fm;
    private Fragment frag = null;
    private Utilities utils;
    private DateTimeFormatter formatter;

    public EnquiryFollowupAdapter(List<?> items) {
        this.items = items;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must come from a BaseCompatActivity for the cast. frag is a shared field, so
        // clicks see the fragment that was in mainContainer when the most recent holder was
        // created.
        ctx = parent.getContext();
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        frag = fm.findFragmentById(R.id.mainContainer);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_enquiry_followup_row, parent, false);
        utils = Utilities.getInstance(ctx);
        formatter = DateTimeFormatter.getInstance(ctx);
        return new viewHolder(view);
    }


    @Override
    public void onBindViewHolder(final viewHolder holder, int position) {

        if (items.get(position) instanceof EnquiryFollowUpModel) {

            EnquiryFollowUpModel model = (EnquiryFollowUpModel) items.get(position);
            // A null or empty customer name shows the NA string instead, since TextUtils.isEmpty
            // treats null as empty.
            holder.txtName.setText(TextUtils.isEmpty(model.getCustomerName()) ? ctx.getResources().getString(R.string.NA) : model.getCustomerName());
            holder.txtLocation.setText(model.getVillage());
            holder.txtPhoneNumber.setText(model.getPhone());
            holder.txtIntModel.setText(model.getModel());
            holder.txtSalesman.setText(model.getSalesManName());

            holder.txtCurrentStatus.setText(model.getCurrentStatus());
            // The status colour is chosen by case-insensitive comparison with the HOT, WARM and
            // COLD strings, giving red, orange and chart blue respectively. Any other status gets
            // light blue.
            if (model.getCurrentStatus().equalsIgnoreCase(ctx.getString(R.string.HOT)))
                holder.txtCurrentStatus.setTextColor(ctx.getResources().getColor(R.color.THEME_RED));
            else if (model.getCurrentStatus().equalsIgnoreCase(ctx.getString(R.string.WARM)))
                holder.txtCurrentStatus.setTextColor(ctx.getResources().getColor(R.color.THEME_ORANGE));
            else if (model.getCurrentStatus().equalsIgnoreCase(ctx.getString(R.string.COLD)))
                holder.txtCurrentStatus.setTextColor(ctx.getResources().getColor(R.color.THEME_CHART_BLUE));
            else
                holder.txtCurrentStatus.setTextColor(ctx.getResources().getColor(R.color.THEME_LIGHT_BLUE));
            // Only an exactly empty date shows NA. Otherwise the "T" between date and time becomes
            // a space and the text is split on spaces. date[0] then keeps just the date part,
            // which is reformatted from the server format to the local one.
            if (model.getFollowUpDate().equals("")) {
                holder.txtFollowUpDate.setText(ctx.getResources().getString(R.string.NA));
            } else {
                String date[] = model.getFollowUpDate().replace("T", " ").split(" ");
                holder.txtFollowUpDate.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, date[0], formatter.LOCAL_DATE_FORMAT));
            }
        }
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time, so the index stays correct after rows
                // move. The tap does nothing when mainContainer holds a different fragment.
                if (frag instanceof EnquiryFollowUpFragment)
                    ((EnquiryFollowUpFragment) frag).onRowClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class viewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtLocation, txtPhoneNumber, txtIntModel, txtSalesman, txtCurrentStatus, txtFollowUpDate;
        CardView row;
        RelativeLayout rlTop;

        public viewHolder(View itemView) {
            super(itemView);

            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
            txtPhoneNumber = (TextView) itemView.findViewById(R.id.txtPhoneNumber);
            txtIntModel = (TextView) itemView.findViewById(R.id.txtIntModel);
            txtSalesman = (TextView) itemView.findViewById(R.id.txtSalesman);
            txtCurrentStatus = (TextView) itemView.findViewById(R.id.txtCurrentStatus);
            txtFollowUpDate = (TextView) itemView.findViewById(R.id.txtFollowUpDate);
            row = (CardView) itemView.findViewById(R.id.row);
            rlTop = (RelativeLayout) itemView.findViewById(R.id.rlTop);

        }
    }
}
