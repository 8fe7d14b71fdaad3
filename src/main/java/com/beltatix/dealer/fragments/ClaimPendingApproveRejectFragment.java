/*
 * Lists claim records from the claim-management content provider that fall into one status group,
 * optionally narrowed by a date range, a claim-number range and a set of failure types. initUI
 * inflates the layout and initViews reads the filter arguments, wires the RecyclerView and calls
 * setSection. setSection calls getDataForList, which builds a parameterized selection, queries the
 * provider, turns each row's status text into a one-letter code and keeps only rows matching the
 * requested code. The same method also updates the record count and the empty-state visibility.
 * search, updateCount, refresh and onRowClick are public entry points for filtering the shown
 * rows, reloading with reset filters and opening a claim's detail screen.
 */
package com.beltatix.dealer.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.ClaimPendingApprovedRejectAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblClaimMgmt;
import com.beltatix.dealer.models.PendingApprovedRejectionModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class ClaimPendingApproveRejectFragment extends BaseFragment {

    RecyclerView rvClaim;
    TextView txtCount, txtEmpty;
    Utilities utils;

    int VERTICAL_ITEM_SPACE = 20;

    List<PendingApprovedRejectionModel> list;
    ClaimPendingApprovedRejectAdapter adapter;
    DateTimeFormatter formatter;

    /**
     * Compared case-insensitively in getDataForList against the code derived from each row's
     * claimStatus; a null value matches no row.
     */
    String isPendingApprovalRejection; //status code: P, S, A or R
    /**
     * An empty string means no constraint for that filter; arguments in initViews and
     * refresh(true) overwrite these.
     */
    String fromDate = "", toDate = "", fromClaim = "", toClaim = "", claimType = "";
    /**
     * Not used for querying; it is only forwarded to the detail fragment in onRowClick.
     */
    String isApprovalOrNot = "";

    @Override
    protected View initUI(LayoutInflater layoutInflater, ViewGroup container) {
        // The inflated layout must provide rvGeneric, txtCount and txtEmpty, which initViews looks
        // up by id.
        View view = layoutInflater.inflate(R.layout.frag_tractor_detail, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        utils = Utilities.getInstance(getActivity());
        utils.recordScreenViews(getActivity(), getString(R.string.CLAIM_MANAGEMENT), ClaimPendingApproveRejectFragment.class.getSimpleName());

        formatter = DateTimeFormatter.getInstance(getContext());
        // Only keys that are present overwrite a field, so missing keys keep the empty-string
        // defaults declared above.
        if (getArguments() != null) {
            if (getArguments().containsKey(Extras.IS_PENDING_APPROVED_REJECTED.name()))
                isPendingApprovalRejection = getArguments().getString(Extras.IS_PENDING_APPROVED_REJECTED.name());
            if (getArguments().containsKey(Extras.FROM_DATE.name()))
                fromDate = getArguments().getString(Extras.FROM_DATE.name());
            if (getArguments().containsKey(Extras.TO_DATE.name()))
                toDate = getArguments().getString(Extras.TO_DATE.name());
            if (getArguments().containsKey(Extras.FROM_CLAIM.name()))
                fromClaim = getArguments().getString(Extras.FROM_CLAIM.name());
            if (getArguments().containsKey(Extras.TO_CLAIM.name()))
                toClaim = getArguments().getString(Extras.TO_CLAIM.name());
            if (getArguments().containsKey(Extras.CLAIM_TYPE.name()))
                claimType = getArguments().getString(Extras.CLAIM_TYPE.name());
            if (getArguments().containsKey(Extras.SHOW_APPROVAL_OR_NOT.name()))
                isApprovalOrNot = getArguments().getString(Extras.SHOW_APPROVAL_OR_NOT.name());
        }

        rvClaim = view.findViewById(R.id.rvGeneric);
        txtCount = view.findViewById(R.id.txtCount);
        txtEmpty = view.findViewById(R.id.txtEmpty);

        rvClaim.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The decoration is added once here, while setSection only swaps the adapter, so repeated
        // refreshes do not stack extra spacing.
        rvClaim.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        setSection();
    }

    /**
     * Each call builds a fresh list and a new adapter, so any text filter applied through search
     * on the previous adapter is dropped.
     */
    void setSection() {

        list = getDataForList(isPendingApprovalRejection);
        adapter = new ClaimPendingApprovedRejectAdapter(getActivity(), list, isPendingApprovalRejection);
        rvClaim.setAdapter(adapter);

    }

    /**
     * Clauses are appended in a fixed order (date, claim number, failure type) and joined with AND
     * only when an earlier clause was written, with one argument added per placeholder in the same
     * order.
     */
    List<PendingApprovedRejectionModel> getDataForList(String statusCode) {

        StringBuffer buffer = new StringBuffer();
        Cursor cursor = null;
        ArrayList<String> arrayList = new ArrayList<>();

        boolean ifFromAndToDateExists = false;
        boolean ifFromAndToClaimExists = false;

        // If either bound is set, both are filled in: a missing start becomes the DEFAULT_DATE
        // string resource and a missing end becomes today as yyyy-MM-dd. These writes change the
        // fields, so later calls reuse the filled-in values.
        if ((fromDate != null && !fromDate.equalsIgnoreCase("")) || (toDate != null && !toDate.equalsIgnoreCase(""))) {

            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            if (fromDate.equalsIgnoreCase(""))
                fromDate = getString(R.string.DEFAULT_DATE);

            if (toDate.equalsIgnoreCase(""))
                toDate = currentDate;

            // BETWEEN includes both ends, and the bounds are passed as text in the same yyyy-MM-dd
            // shape used for today's date.
            buffer.append("(claimDate BETWEEN ? AND ?)");
            arrayList.add(fromDate);
            arrayList.add(toDate);
            ifFromAndToDateExists = true;
        }

        if ((fromClaim != null && !fromClaim.equalsIgnoreCase("")) || (toClaim != null && !toClaim.equalsIgnoreCase(""))) {

            if (ifFromAndToDateExists)
                buffer.append(" AND ");

            // With both claim bounds a closed range is written; with only one, just that single
            // comparison is added.
            if (!fromClaim.equalsIgnoreCase("") && !toClaim.equalsIgnoreCase("")) {

                buffer.append("claimNo >= ?  AND claimNo <= ? ");
                arrayList.add(fromClaim);
                arrayList.add(toClaim);

            } else {

                if (!fromClaim.equalsIgnoreCase("")) {
                    buffer.append("claimNo >= ? ");
                    arrayList.add(fromClaim);
                }

                if (!toClaim.equalsIgnoreCase("")) {
                    buffer.append("claimNo <= ? ");
                    arrayList.add(toClaim);
                }

            }
            ifFromAndToClaimExists = true;
        }

        // claimType is a comma-separated list; for example "A,B" gives two tokens, temp becomes
        // "?, ?, ", and trimming its last two characters yields "typeOffailure IN  (?, ?)" with
        // arguments A and B.
        if (claimType != null && !claimType.equalsIgnoreCase("")) {

            if (ifFromAndToDateExists || ifFromAndToClaimExists)
                buffer.append(" AND ");

            StringTokenizer tokens = new StringTokenizer(claimType, ",");
            StringBuffer temp = new StringBuffer();
            String typeOfFailure;

            while (tokens.hasMoreTokens()) {
                temp.append("?, ");
                typeOfFailure = tokens.nextToken();
                arrayList.add(typeOfFailure);
            }

            buffer.append("typeOffailure IN  (" + temp.substring(0, temp.toString().length() - 2) + ")");
        }

        // Arguments are collected in the order their placeholders were appended, which is the
        // order the provider binds them.
        String[] selectionValues = arrayList.toArray(new String[arrayList.size()]);
        // When the fragment is not attached, no query runs, cursor stays null and the result is an
        // empty list.
        if (isAdded())
            cursor = getContext().getContentResolver().query(TblClaimMgmt.BASE_CONTENT_URI, null, buffer.toString().length() != 0 ? buffer.toString() : null, buffer.toString().length() != 0 ? selectionValues : null, null);

        List<PendingApprovedRejectionModel> list = new ArrayList<>();
        PendingApprovedRejectionModel model;
        String code = "";

        // Status filtering happens here in Java rather than in the SQL, because several stored
        // status texts collapse into one code.
        if (cursor != null && cursor.moveToFirst()) {

            do {
                String status = cursor.getString(cursor.getColumnIndex("claimStatus"));
                // Reset per row; a status that matches none of the resources keeps an empty code
                // and is listed only when statusCode is itself empty.
                code = "";

                if (status.equalsIgnoreCase(getString(R.string.PENDING_)))
                    code = "P";

                if (status.equalsIgnoreCase(getString(R.string.SUBMITTED)))
                    code = "S";

                // Approved, submitted to SAP, credited, rejected in SAP and partially rejected in
                // SAP all count as the A group.
                if (status.equalsIgnoreCase(getString(R.string.APPROVED_CAMEL_CASE)) ||
                        status.equalsIgnoreCase(getString(R.string.SUBMITTED_TO_SAP_CAMEL_CASE)) ||
                        status.equalsIgnoreCase(getString(R.string.CREDITED_CAMEL_CASE)) ||
                        status.equalsIgnoreCase(getString(R.string.REJECTED_IN_SAP_CAMEL_CASE)) ||
                        status.equalsIgnoreCase(getString(R.string.PARTIALLY_REJECTED_IN_SAP_CAMEL_CASE)))
                    code = "A";

                if (status.equalsIgnoreCase(getString(R.string.REJECTED_CAMEL_CASE)))
                    code = "R";

                if (code.equalsIgnoreCase(statusCode)) {

                    model = new PendingApprovedRejectionModel();
                    model.setClaimId(cursor.getLong(cursor.getColumnIndex("claimID")));
                    String date = cursor.getString(cursor.getColumnIndex("claimDate"));

                    // Any time part after a T or a space is cut off, so only the date part is
                    // converted from the server format to the local format.
                    if (date != null && !date.equalsIgnoreCase(""))
                        model.setClaimDate(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, date.replace("T", " ").split(" ")[0], formatter.LOCAL_DOB_DATE_FORMAT));

                    model.setClaimNo(cursor.getString(cursor.getColumnIndex("claimNo")));
                    date = cursor.getString(cursor.getColumnIndex("complaitDate"));

                    if (date != null && !date.equalsIgnoreCase("")) {
                        model.setComplaintDate(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, date.replace("T", " ").split(" ")[0], formatter.LOCAL_DOB_DATE_FORMAT));
                    }

                    date = cursor.getString(cursor.getColumnIndex("aoapprovalDate"));

                    if (date != null && !date.equalsIgnoreCase("")) {
                        model.setHOApprovedDate(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, date.replace("T", " ").split(" ")[0], formatter.LOCAL_DOB_DATE_FORMAT));
                    }

                    model.setJobCardNo(cursor.getString(cursor.getColumnIndex("jobCardno")));
                    model.setTypeOffailure(cursor.getString(cursor.getColumnIndex("typeOffailure")));
                    model.setTractorSno(cursor.getString(cursor.getColumnIndex("tractorSno")));
                    model.setLocation(cursor.getString(cursor.getColumnIndex("dealerLocation")));
                    model.setClaimStatus(cursor.getString(cursor.getColumnIndex("claimStatus")));
                    model.setSignedInvoiceUrl(cursor.getString(cursor.getColumnIndex("SignedTaxInvoicePdfUrl")));
                    model.setSignedPartialUrl(cursor.getString(cursor.getColumnIndex("signedPartiallyRejectedPdfUrl")));
                    model.setSignedRejectedUrl(cursor.getString(cursor.getColumnIndex("signedRejectedPdfUrl")));
                    model.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
                    list.add(model);
                }

            } while (cursor.moveToNext());

        }

        if (cursor != null)
            cursor.close();

        // The count and visibility are set here as a side effect, so this method must run only
        // after initViews has assigned the views.
        txtCount.setText(getResources().getString(R.string.RECORDS, list.size()));
        if (list.size() == 0) {
            txtEmpty.setVisibility(View.VISIBLE);
            rvClaim.setVisibility(View.GONE);
        } else {
            rvClaim.setVisibility(View.VISIBLE);
            txtEmpty.setVisibility(View.GONE);
        }

        return list;
    }

    /**
     * Before setSection has created an adapter, the search is ignored.
     */
    public void search(CharSequence search) {
        if (adapter != null)
            adapter.getFilter().filter(search.toString());
    }

    /**
     * Applies the same count and empty-state rules as getDataForList, but for a count supplied by
     * the caller, such as the size after filtering.
     */
    public void updateCount(int count) {
        txtCount.setText(getResources().getString(R.string.RECORDS, count));

        if (count == 0) {
            txtEmpty.setVisibility(View.VISIBLE);
            rvClaim.setVisibility(View.GONE);
        } else {
            rvClaim.setVisibility(View.VISIBLE);
            txtEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * A hard refresh reloads the date range from the saved START_DATE and END_DATE preferences and
     * clears the claim and type filters. A soft refresh requeries with the current fields,
     * including any dates filled in earlier.
     */
    public void refresh(boolean hard) {

        if (hard) {
            fromDate = utils.getPreference(getContext(), Preferences.START_DATE.name(), "");
            toDate = utils.getPreference(getContext(), Preferences.END_DATE.name(), "");
            fromClaim = "";
            toClaim = "";
            claimType = "";
        }
        setSection();
    }

    /**
     * position indexes the list passed in, which can differ from the fragment's own list when the
     * adapter is showing filtered rows.
     */
    public void onRowClick(List<?> allTractorDetail, int position) {

        PendingApprovedRejectionModel model = null;
        if (allTractorDetail.get(position) instanceof PendingApprovedRejectionModel)
            model = (PendingApprovedRejectionModel) allTractorDetail.get(position);

        // The bundle carries the claim's id, date, failure type, number and amount, plus the
        // unchanged SHOW_APPROVAL_OR_NOT value, as arguments for the detail fragment.
        Bundle bundle = new Bundle();
        bundle.putLong(Extras.CLAIM_ID.name(), model.getClaimId());
        bundle.putString(Extras.CLAIM_DATE.name(), model.getClaimDate());
        bundle.putString(Extras.CLAIM_TYPE.name(), model.getTypeOffailure());
        bundle.putString(Extras.CLAIM_NUM.name(), model.getClaimNo());
        bundle.putDouble(Extras.AMOUNT.name(), model.getAmount());
        bundle.putString(Extras.SHOW_APPROVAL_OR_NOT.name(), isApprovalOrNot);

        WarrentyClaimDetailFragment warrentyClaimDetailFragment = new WarrentyClaimDetailFragment();

        warrentyClaimDetailFragment.setArguments(bundle);
        replaceFragment(R.id.mainContainer, warrentyClaimDetailFragment, WarrentyClaimDetailFragment.class.getSimpleName(), true);
    }

}
