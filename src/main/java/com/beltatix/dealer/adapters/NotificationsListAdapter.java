/*
 * Lists notifications, one row per NotificationsModel, with title, message and date on every row.
 * The model's type then picks an extra section: complaint action feedback shows the aggregate and
 * complaint, and a tractor purchase order shows the order number, date and items. Each of these
 * sets one section visible and the other gone.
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
import com.beltatix.dealer.constants.Constants;
import com.beltatix.dealer.models.NotificationsModel;

import java.util.List;

public class NotificationsListAdapter extends RecyclerView.Adapter<NotificationsListAdapter.viewHolder> {

    private FragmentManager fm;
    private Fragment frag = null;
    private Context ctx;

    /**
     * Held by reference and never copied, so the caller must call notify methods after changing
     * it.
     */
    private List<NotificationsModel> items;

    public NotificationsListAdapter(List<NotificationsModel> items) {
        this.items = items;
    }


    @Override
    public NotificationsListAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.ctx = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_notifications_list_item, parent, false);

        // The cast requires the hosting activity to be a BaseCompatActivity, otherwise it throws
        // ClassCastException.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();

        return new NotificationsListAdapter.viewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NotificationsListAdapter.viewHolder holder, final int position) {

        frag = fm.findFragmentById(R.id.mainContainer);

        NotificationsModel model = items.get(position);

        holder.txtTitle.setText(model.getTitle());
        holder.txtMessage.setText(model.getMessage());
        holder.txtDate.setText(model.getDate());


        // Type is compared against the two Constants values; for any other type neither branch
        // runs, so both sections keep whatever visibility the recycled view or layout last had.
        if (model.getType() == Constants.NOTIFICATION_COMPLAINT_ACTION_FEEDBACK) {
            holder.llActionComplaint.setVisibility(View.VISIBLE);
            // The order section is hidden so that a recycled order row does not show stale order
            // fields.
            holder.llOrder.setVisibility(View.GONE);

            holder.txtAggregate.setText(model.getAggregate());
            holder.txtComplaint.setText(model.getComplaint());
        } else if (model.getType() == Constants.NOTIFICATION_TRACTOR_PURCHASE_ORDER) {
            // The complaint section is hidden for the same reason when this row is a purchase
            // order.
            holder.llActionComplaint.setVisibility(View.GONE);
            holder.llOrder.setVisibility(View.VISIBLE);

            holder.txtOrderNumber.setText(model.getOrderNumber());
            holder.txtOrderDate.setText(model.getOrderDate());
            holder.txtOrderItems.setText(model.getOrderitems());
        }




    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle, txtMessage;
        TextView txtAggregate, txtComplaint;
        TextView txtDate;
        LinearLayout llActionComplaint, llOrder;
        TextView txtOrderNumber, txtOrderDate, txtOrderItems;

        public viewHolder(View v) {
            super(v);

            txtTitle = v.findViewById(R.id.txtTitle);
            txtMessage = v.findViewById(R.id.txtMessage);

            txtAggregate = v.findViewById(R.id.txtAggregate);
            txtComplaint = v.findViewById(R.id.txtComplaint);
            txtDate = v.findViewById(R.id.txtDate);

            llActionComplaint = v.findViewById(R.id.llActionComplaint);
            llOrder = v.findViewById(R.id.llOrder);

            txtOrderNumber = v.findViewById(R.id.txtOrderNumber);
            txtOrderDate = v.findViewById(R.id.txtOrderDate);
            txtOrderItems = v.findViewById(R.id.txtOrderItems);
        }
    }
}
