/*
 * The claim id and mode come from the fragment arguments, the titles and the rejection block are
 * set from the mode, and setData then fills seven fields, first with NA and then from the first
 * TblClaimMgmt row that matches the id. Dates pass through getDate, which shortens the stored
 * timestamp and reformats it.
 */
package com.beltatix.dealer.fragments;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.database.TblClaimMgmt;
import com.beltatix.dealer.utils.DateTimeFormatter;

/**
 * Last tab of a claim's detail: who approved (or rejected) the claim at AO and HO level, with their
 * remarks and dates, read from the claim's row in TblClaimMgmt. SHOW_APPROVAL_OR_NOT "R" (rejected
 * claims) shows the rejection columns and the rejection description; "P" and "A" show the approval
 * columns.
 */
public class ApprovalDetailsFragment extends BaseFragment {

    TextView txtAOTitle, txtAOBy, txtAORemarks, txtAODate, txtHOTitle, txtHOBy, txtHORemarks, txtHODate, txtRejectionDescription;
    LinearLayout llRejectionDescription;
    /**
     * Stays 0 when the arguments carry no claim id, and the query then looks for a claim with id
     * 0.
     */
    long claimID;
    /**
     * Starts empty so that without the argument the approval view is shown.
     */
    String isApprovalOrNot = "";
    DateTimeFormatter formatter;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_approval_details, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        formatter = DateTimeFormatter.getInstance(getContext());
        if (getArguments() != null) {
            if (getArguments().containsKey(Extras.CLAIM_ID.name()))
                claimID = getArguments().getLong(Extras.CLAIM_ID.name());
            if (getArguments().containsKey(Extras.SHOW_APPROVAL_OR_NOT.name()))
                isApprovalOrNot = getArguments().getString(Extras.SHOW_APPROVAL_OR_NOT.name());
        }
        txtAOTitle = view.findViewById(R.id.txtAOTitle);
        txtAOBy = view.findViewById(R.id.txtAOBy);
        txtAORemarks = view.findViewById(R.id.txtAORemarks);
        txtAODate = view.findViewById(R.id.txtAODate);
        txtHOTitle = view.findViewById(R.id.txtHOTitle);
        txtHOBy = view.findViewById(R.id.txtHOBy);
        txtHORemarks = view.findViewById(R.id.txtHORemarks);
        txtHODate = view.findViewById(R.id.txtHODate);
        llRejectionDescription = view.findViewById(R.id.llRejectionDescription);
        txtRejectionDescription = view.findViewById(R.id.txtRejectionDescription);

        // Matched without case, so "r" also counts as rejected; any other value, including "P",
        // "A" or empty, shows approvals.
        boolean isRejected = isApprovalOrNot.equalsIgnoreCase("R");
        txtAOTitle.setText(isRejected ? "AO rejection" : "AO approval");
        txtHOTitle.setText(isRejected ? "HO rejection" : "HO approval");
        llRejectionDescription.setVisibility(isRejected ? View.VISIBLE : View.GONE);
        setData(isRejected);
    }

    /**
     * Only the first row of the claim is read. Without a row the fields show NA.
     */
    private void setData(boolean isRejected) {
        // Every field is set to NA before the query, so a missing cursor or missing row leaves NA
        // on screen rather than layout text.
        String na = getString(R.string.NA);
        txtAOBy.setText(na);
        txtAORemarks.setText(na);
        txtAODate.setText(na);
        txtHOBy.setText(na);
        txtHORemarks.setText(na);
        txtHODate.setText(na);
        txtRejectionDescription.setText(na);
        // The claim id is passed as a bound argument string rather than joined into the selection
        // text.
        Cursor cursor = getContext().getContentResolver().query(TblClaimMgmt.BASE_CONTENT_URI, null, "claimID = ? ", new String[]{Long.toString(claimID)}, null);
        if (cursor != null) {
            // Only the first row is read; an empty cursor keeps the NA values.
            if (cursor.moveToFirst()) {
                if (isRejected) {
                    txtAOBy.setText(getValue(cursor, TblClaimMgmt.AO_REJECTION_BY));
                    txtAORemarks.setText(getValue(cursor, TblClaimMgmt.AO_REJECTION_REMARKS));
                    txtAODate.setText(getDate(cursor, TblClaimMgmt.AO_REJECTION_DATE));
                    txtHOBy.setText(getValue(cursor, TblClaimMgmt.HO_REJECTION_BY));
                    txtHORemarks.setText(getValue(cursor, TblClaimMgmt.HO_REJECTION_REMARKS));
                    txtHODate.setText(getDate(cursor, TblClaimMgmt.HO_REJECTION_DATE));
                    // The description is only set for rejected claims; in approval mode it keeps
                    // NA but its block is hidden anyway.
                    txtRejectionDescription.setText(getValue(cursor, TblClaimMgmt.REJESTION_DESCRIPTION));
                } else {
                    txtAOBy.setText(getValue(cursor, TblClaimMgmt.AO_APPROVAL_BY));
                    txtAORemarks.setText(getValue(cursor, TblClaimMgmt.AO_APPROVAL_REMARKS));
                    txtAODate.setText(getDate(cursor, TblClaimMgmt.AO_APPROVED_DATE));
                    txtHOBy.setText(getValue(cursor, TblClaimMgmt.HO_APPROVAL_BY));
                    txtHORemarks.setText(getValue(cursor, TblClaimMgmt.HO_APPROVAL_REMARKS));
                    txtHODate.setText(getDate(cursor, TblClaimMgmt.HO_APPROVED_DATE));
                }
            }
            // Closed whether or not a row was found.
            cursor.close();
        }
    }

    private String getValue(Cursor cursor, String column) {
        // The column is looked up by name on each call, so the projection of null, which returns
        // all columns, is needed for every name used here.
        String value = cursor.getString(cursor.getColumnIndex(column));
        // Both null and an empty string become NA, so the screen never shows a blank field.
        return value == null || value.equalsIgnoreCase("") ? getString(R.string.NA) : value;
    }

    /**
     * A null, empty or NA date shows NA. Otherwise only the part before the first "T" or space is
     * kept and shown in the local format.
     */
    private String getDate(Cursor cursor, String column) {
        // Going through getValue makes a missing date come back as NA, which the next line returns
        // unformatted.
        String date = getValue(cursor, column);
        if (date.equalsIgnoreCase(getString(R.string.NA)))
            return date;
        // A value like "<day>T<time>" or "<day> <time>" is cut at the first "T" or space, and only
        // the day part is reformatted from the server format to the local one.
        return formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, date.replace("T", " ").split(" ")[0], formatter.LOCAL_DOB_DATE_FORMAT);
    }
}
