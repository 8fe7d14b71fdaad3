/*
 * Lists warranty claims in a RecyclerView, with a checkbox per claim and a card tap that fetches a
 * tax-invoice PDF link. AllItems is the unfiltered source and items is the displayed list. Both
 * start as the list passed in, and NameFilter swaps items for a filtered list or back to AllItems.
 * The filter keeps the same objects, so a checked state set in a filtered view also counts against
 * the limit of five checked claims in the full list. The card tap posts a JSON request, and on a
 * successful response passes the returned URL to the WarrantyDocSignPagerFragment in
 * R.id.mainContainer.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.database.TblUserDetails;
import com.beltatix.dealer.fragments.WarrantyDocSignPagerFragment;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.WarrantyClaimListItem;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WarrantyDocSignListingAdapter extends RecyclerView.Adapter<WarrantyDocSignListingAdapter.viewHolder> implements Filterable {

    /**
     * Both lists hold the same WarrantyClaimListItem objects, so setChecked through items is seen
     * when AllItems is counted.
     */
    List<WarrantyClaimListItem> items;
    List<WarrantyClaimListItem> AllItems;

    NameFilter nameFilter;
    Context ctx;
    FragmentManager fm;
    Utilities utils;
    Fragment frag = null;
    /**
     * These default to empty strings and stay that way when the user-details table has no rows.
     */
    String dealerCode = "", DealershipName = "";

    boolean isDealershipWise = true;

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView tvClaimNo,tvTaxInvoiceNo,tvAmount,tvDate;
        AppCompatCheckBox checkbox;
        CardView cvMain;

        public viewHolder(View itemView) {
            super(itemView);
            tvClaimNo = itemView.findViewById(R.id.tv_claim_no);
            tvTaxInvoiceNo = itemView.findViewById(R.id.tv_tax_invoice_no);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvDate = itemView.findViewById(R.id.tv_date);
            checkbox = itemView.findViewById(R.id.checkbox);
            cvMain = itemView.findViewById(R.id.cvMain);

        }
    }

    public WarrantyDocSignListingAdapter(List<WarrantyClaimListItem> list) {
        this.items = list;
        this.AllItems = list;
    }

    @Override
    public viewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        ctx = parent.getContext();
        View vItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warranty_doc_sign, parent, false);
        // The cast requires the hosting context to be a BaseCompatActivity.
        this.fm = ((BaseCompatActivity) this.ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);

        // fetching DealershipName and dealerCode from Database
        Cursor cursor = ctx.getContentResolver().query(TblUserDetails.BASE_CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            // Only the first user-details row is read; moveToNext moves the cursor from
            // before-first onto that row.
            cursor.moveToNext();

            DealershipName = cursor.getString(cursor.getColumnIndex("DealerShipName"));
            dealerCode = cursor.getString(cursor.getColumnIndex("DealerCode"));
        }
        // The cursor is closed whether or not it had rows.
        if (cursor != null) {
            cursor.close();
        }
        return new viewHolder(vItem);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {

        // The fragment is looked up on every bind and is used by both the download callback and
        // the count updates.
        frag = fm.findFragmentById(R.id.mainContainer);

        WarrantyClaimListItem listItem = items.get(position);
        holder.tvClaimNo.setText(listItem.getClaimNo());
        holder.tvTaxInvoiceNo.setText(listItem.getInvoiceNumber());
        holder.tvAmount.setText(listItem.getTotalAmount());
        holder.tvDate.setText(listItem.getClaimDate());

        // The checkbox is reset from the model on every bind, because recycled holders would
        // otherwise show another claim's state.
        if(listItem.isChecked()){
            holder.checkbox.setChecked(true);
        }
        else {
            holder.checkbox.setChecked(false);
        }

        // A checkbox click toggles the box before this listener runs; the listener then sets the
        // final state from the model.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unchecking is always allowed and is not counted.
                if (items.get(position).isChecked()){
                    holder.checkbox.setChecked(false);
                    items.get(position).setChecked(false);
                }
                else {
                    // The count runs over AllItems rather than the displayed list, so claims
                    // checked before a filter still count.
                    int count = 0;
                    for (WarrantyClaimListItem item : AllItems){
                        if (item.isChecked()){
                            count++;
                        }
                    }
                    // For example, with 4 claims already checked the tap is accepted and makes 5;
                    // with 5 checked it is refused, the box is cleared and a snackbar shows.
                    if (count < 5){
                        holder.checkbox.setChecked(true);
                        items.get(position).setChecked(true);
                    }
                    else {
                        holder.checkbox.setChecked(false);
                        items.get(position).setChecked(false);
                        utils.showSnackBar(holder.checkbox.getContext(), "You Can Select Only 5 Items.", true);
                    }
                }
            }
        });

        holder.cvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If a put fails, the request still goes out with the fields added so far.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(JsonTags.claimId.name(), items.get(position).getClaimId());
                    // The dealer id comes from the saved USER_ID preference, with "" when none is
                    // stored.
                    jsonObject.put(JsonTags.DealerId.name(), utils.getPreference(holder.cvMain.getContext(), Preferences.USER_ID.name(), ""));
                    jsonObject.put(JsonTags.PdfType.name(), JsonTags.TaxInvoice.name());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                utils.serviceCalls(holder.cvMain.getContext(), holder.cvMain.getResources().getString(R.string.WARRANTY_DOC_PDF_DOWNLOAD_URL), 1, jsonObject.toString(), true, 0, new WebServiceCallback() {
                    @Override
                    public void onServiceResponse(boolean status, String response, int action) {
                        try {
                            // An empty response is ignored, and a parse or key error is caught and
                            // printed, so a failed request does nothing visible.
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject object = new JSONObject(response);
                                // Only a true Status leads to a download; the URL is read from
                                // Data with optString, so a missing key gives "".
                                if (object.getBoolean(JsonTags.Status.name())) {
                                    String url = object.optString(JsonTags.Data.name());
                                    if (frag instanceof WarrantyDocSignPagerFragment) {
                                        ((WarrantyDocSignPagerFragment) frag).downloadPDFFile(url);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "");

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (nameFilter == null) {
            nameFilter = new NameFilter();
        }
        return nameFilter;
    }

    private class NameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query is lower-cased before the null check, and each field is lower-cased too,
            // so the match is a case-insensitive substring test.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.length() > 0) {

                ArrayList<WarrantyClaimListItem> filteredItems = new ArrayList<>();

                for (int i = 0, l = AllItems.size(); i < l; i++) {

                    // A claim matches if the query appears in its claim number, its tractor serial
                    // number or its invoice number; for example, "inv12" can match on the invoice
                    // field alone.
                    if ((AllItems.get(i).getClaimNo().toLowerCase().contains(constraint.toString()))
                            ||
                            (AllItems.get(i).getTractorSrNo().toLowerCase().contains(constraint.toString()))
                            ||
                            (AllItems.get(i).getInvoiceNumber().toLowerCase().contains(constraint.toString()))) {
                        filteredItems.add(AllItems.get(i));
                    }
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                // An empty query hands back AllItems itself, so checked states stay on the same
                // objects.
                result.count = AllItems.size();
                result.values = AllItems;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            items = (List<WarrantyClaimListItem>) results.values;

            // The fragment gets the new count before the list is redrawn.
            if (frag instanceof WarrantyDocSignPagerFragment) {
                ((WarrantyDocSignPagerFragment) frag).updateCount(items.size());
            }

            notifyDataSetChanged();
        }
    }
}
