/*
 * Binds dealer ledger entries into a RecyclerView, one row per entry, showing transaction,
 * document date, number, description and text, claim number, debit and credit. The list is
 * accepted as List<?>, and text is written only for entries that are DealerLedgerModel instances.
 * Context and helpers are read from the parent view when a holder is created, which requires the
 * host to be a BaseCompatActivity.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.models.DealerLedgerModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class DealerLedgerAdapter extends RecyclerView.Adapter<DealerLedgerAdapter.viewHolder> {

    private Fragment frag = null;
    private Utilities utils;
    private DateTimeFormatter formatter;
    private List<?> items;
    private FragmentManager fm;
    private Context ctx;


    /**
     * Keeps the given list reference, which getItemCount and binding read directly, so changes to
     * that list show once the adapter is notified.
     */
    public DealerLedgerAdapter( List<?> items) {
        this.items = items;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        // This cast fails if the parent's context is not a BaseCompatActivity.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        frag = fm.findFragmentById(R.id.mainContainer);
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dealer_ledger_item_row, parent, false);
        utils = Utilities.getInstance(ctx);
        formatter = DateTimeFormatter.getInstance(ctx);
        return new viewHolder(v);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        // Other entry types skip binding, so a recycled row keeps the text of the entry it showed
        // before.
        if(items.get(position) instanceof DealerLedgerModel ) {
             DealerLedgerModel item = (DealerLedgerModel) (items.get(position));
             holder.tvTransaction.setText(item.getTrans());
             holder.tvDocDate.setText(item.getDocDate());
             holder.tvDocNo.setText(item.getDocNo()); 
             holder.tvDocDesc.setText(item.getDocDesc());
             holder.tvDocDetail.setText(item.getDocText());
             holder.tvClaimNo.setText(item.getClaimNo());
             // Debit and credit are set as the model supplies them, with no formatting here.
             holder.tvDebitValue.setText(item.getDebit());
             holder.tvCreditValue.setText(item.getCredit());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        private TextView tvTransaction,tvDocDesc,tvDocNo,tvDocDate,tvDocDetail,tvClaimNo,tvDebitValue,tvCreditValue;

        public viewHolder(View v) {
            super(v);

            tvTransaction = v.findViewById(R.id.tvTransaction);
            tvDocDesc = v.findViewById(R.id.tvDocDesc);
            tvDocNo = v.findViewById(R.id.tvDocNo);
            tvDocDate = v.findViewById(R.id.tvDocDate);
            tvDocDetail = v.findViewById(R.id.tvDocDetail);
            tvClaimNo = v.findViewById(R.id.tvClaimNo);
            tvDebitValue = v.findViewById(R.id.tvDebitValue);
            tvCreditValue = v.findViewById(R.id.tvCreditValue);


        }
    }
}
