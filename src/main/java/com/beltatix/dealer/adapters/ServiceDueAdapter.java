/*
 * Shows service-due report rows from an untyped list, filling customer name, location, phone,
 * chassis, model and due date. Only ReportServiceDueModel entries are filled. onCreateViewHolder
 * takes the context, fragment manager and the Utilities and DateTimeFormatter singletons from the
 * parent on each inflation. Binding then uses only the context, for string resources.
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
import com.beltatix.dealer.models.ReportServiceDueModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class ServiceDueAdapter extends RecyclerView.Adapter<ServiceDueAdapter.viewHolder> {

    /**
     * The list is wildcard-typed, so callers may pass any element type. Each element is
     * type-checked when it is bound.
     */
    private List<?> items;
    private Context ctx;
    private Utilities utils;
    private DateTimeFormatter formatter;
    private Fragment frag = null;
    private FragmentManager fm;

    public ServiceDueAdapter(List<?> items) {
        this.items = items;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        // The cast requires the hosting context to be a BaseCompatActivity.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        frag = fm.findFragmentById(R.id.mainContainer);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_service_due_row, parent, false);
        utils = Utilities.getInstance(ctx);
        formatter = DateTimeFormatter.getInstance(ctx);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        // Elements of any other type are skipped entirely. A recycled holder then keeps the text
        // of whatever row it showed before.
        if (items.get(position) instanceof ReportServiceDueModel) {
            final ReportServiceDueModel dueModel = (ReportServiceDueModel) items.get(position);

            //set Customer Name
            holder.txtName.setText(TextUtils.isEmpty(dueModel.getCustomerName()) ? ctx.getResources().getString(R.string.NA) : dueModel.getCustomerName());

            //set Location
            if(!TextUtils.isEmpty(dueModel.getVillageName()) && !TextUtils.isEmpty(dueModel.getTehsilName())){
                // When both parts exist, the concat_two format receives the village first and the
                // tehsil second. If only one exists, it is shown alone, and if neither exists, NA
                // is shown.
                holder.txtLocation.setText(ctx.getResources().getString(R.string.concat_two,dueModel.getVillageName(),dueModel.getTehsilName()));
            }else if(!TextUtils.isEmpty(dueModel.getVillageName())){
                holder.txtLocation.setText(dueModel.getVillageName());
            }else if(!TextUtils.isEmpty(dueModel.getTehsilName())){
                holder.txtLocation.setText(dueModel.getTehsilName());
            }else{
                holder.txtLocation.setText(ctx.getResources().getString(R.string.NA));
            }

            //set Phone Number
            holder.txtPhoneNumber.setText(dueModel.getMobileNumber());
            // These fields are set straight from the model, without the NA fallback used for name
            // and location.
            holder.tvChassisNo.setText(dueModel.getChassisNumber());
            holder.tvModelNo.setText(dueModel.getModel());
            holder.tvServiceDueDate.setText(dueModel.getServiceDueDate());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder{

        TextView txtName, txtLocation, txtPhoneNumber, tvServiceDueDate, tvChassisNo, tvModelNo;
        CardView row;
        RelativeLayout rlTop;

        /**
         * Each widget is looked up once per inflated row. row and rlTop are captured but never
         * changed during binding.
         */
        public viewHolder(View v) {
            super(v);
            txtName = (TextView) v.findViewById(R.id.txtName);
            txtLocation = (TextView) v.findViewById(R.id.txtLocation);
            txtPhoneNumber = (TextView) v.findViewById(R.id.txtPhoneNumber);
            tvServiceDueDate = (TextView) v.findViewById(R.id.tvServiceDueDate);
            tvChassisNo = (TextView) v.findViewById(R.id.tvChassisNo);
            tvModelNo = (TextView) v.findViewById(R.id.tvModelNo);
            row = (CardView) v.findViewById(R.id.row);
            rlTop = (RelativeLayout)v.findViewById(R.id.rlTop);
        }
    }
}
