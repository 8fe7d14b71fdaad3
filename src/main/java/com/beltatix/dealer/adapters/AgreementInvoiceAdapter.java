/*
 * Lists invoice agreement lines in a RecyclerView, one row per InvoiceAgreementModel. Each row
 * shows a serial number, product name, quantity, rate and line amount. The amount is computed at
 * bind time as quantity times price, so it is never stored in the model. The adapter keeps the
 * caller's list reference, so later changes show only after a notify call.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.models.InvoiceAgreementModel;

import java.util.ArrayList;

public class AgreementInvoiceAdapter extends RecyclerView.Adapter<AgreementInvoiceAdapter.InvoiceViewHolder> {

    LayoutInflater inflater;
    ArrayList<InvoiceAgreementModel> list;

    public AgreementInvoiceAdapter(Context ctx, ArrayList<InvoiceAgreementModel> list) {
        inflater = LayoutInflater.from(ctx);
        this.list = list;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_invoice_agreement_row, parent, false);

        InvoiceViewHolder viewHolder = new InvoiceViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, final int position) {
        holder.txtProductName.setText(list.get(position).getProductName());
        holder.txtQuantity.setText(Integer.toString(list.get(position).getQuantity()));
        holder.txtRate.setText(Integer.toString(list.get(position).getPrice()));
        // Serial numbers are 1-based: position 0 shows "1. ".
        holder.sNo.setText(Integer.toString(position + 1) + ". ");
        // The amount uses integer arithmetic, so quantity 3 at price 250 shows 750.
        int amt = list.get(position).getQuantity()*list.get(position).getPrice();
        holder.txtAmount.setText(Integer.toString(amt));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class InvoiceViewHolder extends RecyclerView.ViewHolder {

        TextView txtAmount, txtProductName, txtQuantity, txtRate, sNo;

        public InvoiceViewHolder(View itemView) {
            super(itemView);
            txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
            txtProductName = (TextView) itemView.findViewById(R.id.txtProductName);
            txtRate = (TextView) itemView.findViewById(R.id.txtRate);
            txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
            sNo = (TextView) itemView.findViewById(R.id.sNo);
        }
    }
}
