/*
 * Shows quality report entries as rows, filling each row's text views from a QualityReportModel.
 * The list is typed List<?>, so binding checks each element's type and fills only model elements.
 * Context, fragment manager, the main-container fragment, utilities and the date formatter are
 * captured when a holder is created; only ctx is read during binding, to supply the NA string.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.models.QualityReportModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class QualityReportAdapter extends RecyclerView.Adapter<QualityReportAdapter.viewHolder> {

    private Context ctx;
    private Fragment frag = null;
    private FragmentManager fm;
    private Utilities utils;
    private DateTimeFormatter formatter;
    private List<?> items;

    /**
     * The list is kept by reference, so its size at any moment decides getItemCount.
     */
    public QualityReportAdapter(List<?> items) {
        this.items = items;
    }

    @Override
    public QualityReportAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        // The cast needs the hosting context to be a BaseCompatActivity, otherwise it throws
        // ClassCastException.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        frag = fm.findFragmentById(R.id.mainContainer);
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_quality_report_item_row, parent, false);
        utils = Utilities.getInstance(ctx);
        formatter = DateTimeFormatter.getInstance(ctx);
        return new QualityReportAdapter.viewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final QualityReportAdapter.viewHolder holder, final int position) {

        // Elements that are not QualityReportModel are skipped, and the row's views keep whatever
        // text they already had.
        if (items.get(position) instanceof QualityReportModel) {
            QualityReportModel model = ((QualityReportModel) items.get(position));
            holder.tvFrequency.setText(model.getFrequency());
            holder.tvComplaint.setText(model.getComplaint());
            holder.tvChassisTo.setText(model.getChassis_to());
            holder.tvActionTaken.setText(model.getAction_taken());
            // TextUtils.isEmpty treats both null and "" as empty, so either one shows the NA
            // string; the other fields are set as given.
            holder.tvDate.setText(TextUtils.isEmpty(model.getDate())?ctx.getString(R.string.NA):model.getDate());
            holder.tvRemarks.setText(model.getRemarks());
            holder.tvCategory.setText(model.getComplaint_group());

        }

    }

    public class viewHolder extends RecyclerView.ViewHolder {

        private TextView tvChassisFrom, tvFrequency, tvComplaint, tvChassisTo,
                tvActionTaken, tvDate, tvRemarks,tvCategory;

        /**
         * The views are looked up once per holder and reused on every rebind.
         */
        public viewHolder(View v) {
            super(v);
            tvFrequency = (TextView) v.findViewById(R.id.tvFrequency);
            tvComplaint = (TextView) v.findViewById(R.id.tvComplaint);
            tvChassisTo = (TextView) v.findViewById(R.id.tvChassisTo);
            tvActionTaken = (TextView) v.findViewById(R.id.tvActionTaken);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            tvRemarks = (TextView) v.findViewById(R.id.tvRemarks);
            tvCategory = (TextView) v.findViewById(R.id.tvCategory);
        }
    }


}
