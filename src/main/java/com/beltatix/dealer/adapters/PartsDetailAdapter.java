/*
 * Binds a list of part records to RecyclerView rows, one row per record, showing part, code,
 * invoice, quantity and price fields. The constructor keeps the caller's list by reference and
 * fetches the Utilities and DateTimeFormatter instances once. onBindViewHolder reuses those two
 * instances on every row to format money and dates. onCreateViewHolder inflates the row layout,
 * and the view holder looks up its views once so that binding only sets text and divider
 * visibility.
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
import com.beltatix.dealer.models.PartsDetailModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

public class PartsDetailAdapter extends RecyclerView.Adapter<PartsDetailAdapter.PartsDetailViewHolder> {
    Context context;
    LayoutInflater inflater;
    ArrayList<PartsDetailModel> list;
    Utilities utils;
    DateTimeFormatter formatter;

    public PartsDetailAdapter(Context context, ArrayList<PartsDetailModel> list) {
        this.list = list;
        this.context = context;
        utils = Utilities.getInstance(context);
        formatter = DateTimeFormatter.getInstance(context);
        inflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public PartsDetailAdapter.PartsDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_parts_detail_fragment_row, parent, false);
        PartsDetailAdapter.PartsDetailViewHolder holder = new PartsDetailAdapter.PartsDetailViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull PartsDetailAdapter.PartsDetailViewHolder holder, int position) {
        PartsDetailModel models= list.get(position);
        holder.txtPartNumber.setText(models.getPartNo());
        holder.txtCauseCode.setText(models.getCauseCode());
        holder.txtDescription.setText(models.getDescription());
        holder.txtIdentificationCode.setText(models.getIdentificationCode());
        // Cuts the server timestamp down to its date part by turning "T" into a space and keeping
        // what comes before the first space. A value shaped like date + "T" + time therefore
        // becomes just the date, which is then converted from SERVER_DOB_DATE_FORMAT to
        // LOCAL_DOB_DATE_FORMAT. A null invoice date throws here.
        holder.txtInvoiceDate.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT,models.getInvoiceDate().replace("T"," ").split(" ")[0],formatter.LOCAL_DOB_DATE_FORMAT));
        holder.txtInvoiceNo.setText(models.getInvoiceNo());
        // This field always shows fixed text, whatever the model holds.
        holder.txtPartsOfFoc.setText("Not Available");
        holder.txtQty.setText(Integer.toString(models.getQuantity()));
        // The unit price is derived as the total amount divided by the quantity. For example, an
        // amount of 1500 with quantity 3 shows 500 with the currency prefix, while the full 1500
        // goes to txtTotalAmount below.
        holder.txtAmount.setText(utils.formatToDecimalFormatWithRuppePrefix(models.getAmount()/models.getQuantity()));
        // Only the last row hides its divider. Both branches are set because a recycled holder
        // keeps whatever visibility its previous row left behind.
        if(position+1==list.size())
            holder.dividerView.setVisibility(View.GONE);
        else
            holder.dividerView.setVisibility(View.VISIBLE);
        holder.txtTotalAmount.setText(utils.formatToDecimalFormatWithRuppePrefix(models.getAmount()));

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's text views and divider, found by id once when the holder is created.
     */
    class PartsDetailViewHolder extends RecyclerView.ViewHolder {
        TextView txtPartNumber,txtQty,txtDescription,txtPartsOfFoc,txtAmount,
                txtCauseCode,txtIdentificationCode,txtInvoiceNo,txtInvoiceDate,txtTotalAmount;
        View dividerView;
        public PartsDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            txtPartNumber = (TextView) itemView.findViewById(R.id.txtPartNumber);
            txtTotalAmount = (TextView) itemView.findViewById(R.id.txtTotalAmount);
            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
            txtQty= (TextView) itemView.findViewById(R.id.txtQty);
            txtAmount= (TextView) itemView.findViewById(R.id.txtAmount);
            txtInvoiceNo=  (TextView) itemView.findViewById(R.id.txtInvoiceNo);
            txtInvoiceDate= (TextView) itemView.findViewById(R.id.txtInvoiceDate);
            txtIdentificationCode = (TextView) itemView.findViewById(R.id.txtIdentificationCode);
            txtCauseCode = (TextView) itemView.findViewById(R.id.txtCauseCode);
            txtPartsOfFoc = (TextView) itemView.findViewById(R.id.txtPartsOfFoc);
            dividerView=itemView.findViewById(R.id.dividerView);


        }
    }
}
