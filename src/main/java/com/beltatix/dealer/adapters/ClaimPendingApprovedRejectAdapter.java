/*
 * Binds claim records into RecyclerView rows. The date label, the second date and the PDF icon
 * depend on a one-letter mode given at construction: "P", "R" or "A". Taps on a row or on the PDF
 * icon go to the fragment in the main container, but only when that fragment is a
 * ClaimMgmtFragment. A Filterable search narrows the shown rows by matching text against the full
 * list kept aside, then reports the new row count to that same fragment. The hosting context must
 * be a BaseCompatActivity, because the fragment manager is taken from it.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.ClaimMgmtFragment;
import com.beltatix.dealer.models.PendingApprovedRejectionModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ClaimPendingApprovedRejectAdapter extends RecyclerView.Adapter<ClaimPendingApprovedRejectAdapter.ClaimViewHolder> implements Filterable {
    Context context;
    Fragment frag = null;
    /**
     * items is the list currently shown and may be replaced by filter results, while AllItems
     * keeps the full list that the filter searches.
     */
    List<?> items;
    List<?> AllItems;
    Utilities utls;
    FragmentManager fm;
    NameFilter nameFilter;

    LayoutInflater inflater;
    /**
     * The mode flag is compared case-insensitively with "P", "R" and "A" in onBindViewHolder, and
     * any other value binds only the common fields.
     */
    String isPendingApprovalRejection;

    public ClaimPendingApprovedRejectAdapter(Context context, List<PendingApprovedRejectionModel> items, String isPendingApprovalRejection) {
        this.context = context;
        this.items = items;
        // Both fields start as the same list object. Filtering later gives items a new list and
        // leaves AllItems untouched, so clearing the search restores every row.
        this.AllItems = items;
        this.isPendingApprovalRejection = isPendingApprovalRejection;
        inflater = LayoutInflater.from(context);

        utls = Utilities.getInstance(context);
    }

    @Override
    public ClaimViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = inflater.inflate(R.layout.layout_claim_list_row, viewGroup, false);
        // The manager is cached here because onBindViewHolder reads fm, and RecyclerView always
        // creates a holder before binding it.
        fm = ((BaseCompatActivity) context).getSupportFragmentManager();
        return new ClaimViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClaimViewHolder claimViewHolder, final int position) {
        // The fragment is looked up again on every bind and stored in a field, so the click
        // listeners and publishResults use whichever fragment was found most recently.
        frag = fm.findFragmentById(R.id.mainContainer);
        final PendingApprovedRejectionModel pendingApprovedRejectionModel;

        // Entries of any other type leave every text view as it was from the recycled row, while
        // the click listeners are still attached.
        if (items.get(position) instanceof PendingApprovedRejectionModel) {
            pendingApprovedRejectionModel = (PendingApprovedRejectionModel) items.get(position);
        } else
            pendingApprovedRejectionModel = null;

        if (pendingApprovedRejectionModel != null) {
            claimViewHolder.txtChasisNo.setText(pendingApprovedRejectionModel.getTractorSno());
            claimViewHolder.txtclaimNumber.setText(pendingApprovedRejectionModel.getClaimNo());
            claimViewHolder.txtClaimType.setText(pendingApprovedRejectionModel.getTypeOffailure());
            claimViewHolder.txtClaimDate.setText(pendingApprovedRejectionModel.getClaimDate());
            claimViewHolder.txtDate.setText(pendingApprovedRejectionModel.getComplaintDate());
            claimViewHolder.txtJobCardNo.setText(pendingApprovedRejectionModel.getJobCardNo());
            claimViewHolder.txtLocation.setText(pendingApprovedRejectionModel.getLocation());
            claimViewHolder.txtStatus.setText(pendingApprovedRejectionModel.getClaimStatus());

            // txtDate and txtDeliveryDate both refer to the view with id txtDeliveryDate. In "R"
            // and "A" mode the HO approved date set below replaces the complaint date written
            // above, and in "P" mode the complaint date stays.
            if (isPendingApprovalRejection.equalsIgnoreCase("P")) {
                claimViewHolder.txtDateTitle.setText(context.getResources().getString(R.string.DATE_OF_COMPLAINT_));
                claimViewHolder.imgPDF.setVisibility(View.INVISIBLE);
            } else if (isPendingApprovalRejection.equalsIgnoreCase("R")) {
                claimViewHolder.txtDateTitle.setText(context.getResources().getString(R.string.DATE_OF_REJECTION));
                claimViewHolder.imgPDF.setVisibility(View.INVISIBLE);
                claimViewHolder.txtDeliveryDate.setText(pendingApprovedRejectionModel.getHOApprovedDate());
            } else if (isPendingApprovalRejection.equalsIgnoreCase("A")) {
                claimViewHolder.txtDateTitle.setText(context.getResources().getString(R.string.DATE_OF_APPROVAL));
                claimViewHolder.txtDeliveryDate.setText(pendingApprovedRejectionModel.getHOApprovedDate());

                // The PDF icon appears when at least one of the three signed URLs is non-empty.
                // For example, invoice "", partial "x", rejected "" shows it, and all three empty
                // hides it.
                if (pendingApprovedRejectionModel.getSignedInvoiceUrl().equalsIgnoreCase("") &&
                        pendingApprovedRejectionModel.getSignedPartialUrl().equalsIgnoreCase("") &&
                        pendingApprovedRejectionModel.getSignedRejectedUrl().equalsIgnoreCase("")) {
                    claimViewHolder.imgPDF.setVisibility(View.INVISIBLE);
                } else {
                    claimViewHolder.imgPDF.setVisibility(View.VISIBLE);
                }
            }
        }

        claimViewHolder.llrootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole current list and the position captured at bind time, so after a
                // filter changes items the fragment receives the filtered list.
                if (frag instanceof ClaimMgmtFragment) {
                    ((ClaimMgmtFragment) frag).onRowClick(items, position);
                }
            }
        });

        claimViewHolder.imgPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frag instanceof ClaimMgmtFragment) {
                    ((ClaimMgmtFragment) frag).showPDFTypePopup(pendingApprovedRejectionModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ClaimViewHolder extends RecyclerView.ViewHolder {
        TextView txtLocation, txtclaimNumber, txtChasisNo, txtClaimType, txtJobCardNo, txtDate, txtDeliveryDate, txtDateTitle, txtStatus, txtClaimDate;
        LinearLayout llrootLayout;
        ImageView imgPDF;

        public ClaimViewHolder(View itemView) {
            super(itemView);
            txtclaimNumber = itemView.findViewById(R.id.txtclaimNumber);
            txtDate = itemView.findViewById(R.id.txtDeliveryDate);
            txtChasisNo = itemView.findViewById(R.id.txtChasisNo);
            txtClaimType = itemView.findViewById(R.id.txtClaimType);
            txtJobCardNo = itemView.findViewById(R.id.txtJobCardNo);
            txtDateTitle = itemView.findViewById(R.id.txtDateTitle);
            txtDeliveryDate = itemView.findViewById(R.id.txtDeliveryDate);
            txtClaimDate = itemView.findViewById(R.id.txtClaimDate);
            llrootLayout = itemView.findViewById(R.id.llrootLayout);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            imgPDF = itemView.findViewById(R.id.imgPDF);
        }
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
            // Matching ignores case: the query is lowercased here, and each field is lowercased
            // before the substring test.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<PendingApprovedRejectionModel> filteredItems = new ArrayList<PendingApprovedRejectionModel>();

                // Scans the full list, not the shown one, so each query filters from scratch. A
                // row is kept when the query appears anywhere in its claim number, tractor serial,
                // job card number or claim date; for example, query "12" keeps claim "CL-0123".
                for (int i = 0, l = AllItems.size(); i < l; i++) {
                    if (((PendingApprovedRejectionModel) AllItems.get(i)).getClaimNo().toLowerCase().contains(constraint.toString()) ||
                            ((PendingApprovedRejectionModel) AllItems.get(i)).getTractorSno().toLowerCase().contains(constraint.toString()) ||
                            ((PendingApprovedRejectionModel) AllItems.get(i)).getJobCardNo().toLowerCase().contains(constraint.toString()) ||
                            ((PendingApprovedRejectionModel) AllItems.get(i)).getClaimDate().toLowerCase().contains(constraint.toString())) {
                        filteredItems.add(((PendingApprovedRejectionModel) AllItems.get(i)));
                    }
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                // An empty query hands back the full list object itself.
                result.count = AllItems.size();
                result.values = AllItems;
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Filter calls this on the UI thread after performFiltering has run on a worker
            // thread. The fragment's count is updated only if a bind has already stored a
            // ClaimMgmtFragment in frag.
            items = (List<PendingApprovedRejectionModel>) results.values;
            notifyDataSetChanged();

            if (frag instanceof ClaimMgmtFragment) {
                ((ClaimMgmtFragment) frag).updateCount(items.size());
            }
        }
    }
}
