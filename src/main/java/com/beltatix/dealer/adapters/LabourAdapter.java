/*
 * Binds a list of LabourModel entries to labour_row views, showing defect, identification, job
 * card and labour code values and a labour amount formatted through Utilities. Utilities, the
 * date-time formatter and the inflater all come from the constructor's context, so creating a
 * holder does not read the parent's context.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.models.LabourModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

public class LabourAdapter extends RecyclerView.Adapter<LabourAdapter.LabourViewHolder> {



    /**
     * The list passed in is kept by reference. Changes the caller makes to it show only after a
     * notify call on this adapter.
     */
    ArrayList<LabourModel> list;
    Context context;
    Utilities utils;
    DateTimeFormatter formatter;
    LayoutInflater inflater;

    public LabourAdapter(Context context, ArrayList<LabourModel> list) {
        this.list = list;
        this.context = context;

        utils = Utilities.getInstance(context);
        formatter = DateTimeFormatter.getInstance(context);
        inflater = LayoutInflater.from(context);
    }


    @Override
    public LabourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.labour_row, parent, false);

        return new LabourViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LabourViewHolder holder, int position) {

        LabourModel model = list.get(position);


        holder.txtDefectId.setText(model.getDefectId());
        holder.txtIdentificationId.setText(model.getIdentificationId());
        holder.txtJobCardId.setText(model.getJobCardId());
        // The amount is parsed with Double.valueOf before rupee-prefixed formatting, so a
        // non-numeric amount throws NumberFormatException while binding. For example, "1500" is
        // formatted from 1500.0.
        holder.txtLabourAmount.setText(utils.formatToDecimalFormatWithRuppePrefix(Double.valueOf(model.getLabourAmount())));
        holder.txtLabourId.setText(model.getLaboutCode());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }





    /**
     * Looks up each labour_row view once, so binding only sets text.
     */
    class LabourViewHolder extends RecyclerView.ViewHolder {

        TextView txtLabourId, txtLabourAmount, txtJobCardId, txtDefectId, txtIdentificationId;

        public LabourViewHolder(@NonNull View itemView) {
            super(itemView);

            txtLabourId = (TextView) itemView.findViewById(R.id.txtLabourId);
            txtLabourAmount = (TextView) itemView.findViewById(R.id.txtLabourAmount);
            txtJobCardId = (TextView) itemView.findViewById(R.id.txtJobCardId);
            txtDefectId = (TextView) itemView.findViewById(R.id.txtDefectId);
            txtIdentificationId = (TextView) itemView.findViewById(R.id.txtIdentificationId);
        }
    }
}
