/*
 * Shows one claim's complaint and repair dates and three text fields, read through a content
 * resolver query on TblClaimMgmt.BASE_CONTENT_URI filtered by the claim id argument. The dates are
 * cut to their date part and reformatted from the server pattern to the local one.
 */
package com.beltatix.dealer.fragments;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.database.TblClaimMgmt;
import com.beltatix.dealer.utils.DateTimeFormatter;

import java.util.ArrayList;

public class ComplantDetailFragment extends BaseFragment {

    DateTimeFormatter formatter;
    TextView txtDateOfComplaint, txtDateOfRepairs, txtCustomerComlaint, txtDealerObservation, txtActionTakenSpecialComment;
    /**
     * Stays 0 when the CLAIM_ID argument is missing, and the query then looks up claimID 0.
     */
    long claimID;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.layout_complaint_detail_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        formatter = DateTimeFormatter.getInstance(getContext());

        if (getArguments() != null && getArguments().containsKey(Extras.CLAIM_ID.name()))
            claimID = getArguments().getLong(Extras.CLAIM_ID.name());

        // The five setText calls below read the entries of this list by position, which are filled
        // only when the query finds a row.
        ArrayList<String> data = getData();

        txtDateOfComplaint = view.findViewById(R.id.txtDateOfComplaint);
        txtDateOfRepairs = view.findViewById(R.id.txtDateOfRepairs);
        txtCustomerComlaint = view.findViewById(R.id.txtCustomerComlaint);
        txtDealerObservation = view.findViewById(R.id.txtDealerObservation);
        txtActionTakenSpecialComment = view.findViewById(R.id.txtActionTakenSpecialComment);

        txtDateOfComplaint.setText(data.get(0));
        txtDateOfRepairs.setText(data.get(1));
        txtCustomerComlaint.setText(data.get(2));
        txtDealerObservation.setText(data.get(3));
        txtActionTakenSpecialComment.setText(data.get(4));
    }

    /**
     * Returns the dates and texts in the projection's order: complaint date, repair date, customer
     * complaint, dealer observation, special comments. Only the first matching row is read, and
     * the cursor is closed in finally.
     */
    public ArrayList<String> getData() {
        ArrayList<String> data = new ArrayList<>();

        String[] projection = {"complaitDate", "repairDate", "customerComplaint", "dealerObservation", "specialComments"};

        Cursor cursor = getContext().getContentResolver().query(TblClaimMgmt.BASE_CONTENT_URI, projection, "claimID = ? ", new String[]{Long.toString(claimID)}, null);

        try {
        if (cursor != null && cursor.moveToFirst()) {
            String d1 = cursor.getString(cursor.getColumnIndex("complaitDate"));
            // A null or empty date becomes an empty string. Otherwise any T turns into a space and
            // only the part before the first space is formatted, so a date-and-time value keeps
            // only its date.
            if (d1 != null && !d1.equalsIgnoreCase(""))
                data.add(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, d1.replace("T", " ").split(" ")[0], formatter.LOCAL_DOB_DATE_FORMAT));
            else
                data.add("");

            String d2 = cursor.getString(cursor.getColumnIndex("repairDate"));
            if (d2 != null && !d2.equalsIgnoreCase(""))
                data.add(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, d2.replace("T", " ").split(" ")[0], formatter.LOCAL_DOB_DATE_FORMAT));
            else
                data.add("");

            // The three text columns are added as stored, including null values.
            data.add(cursor.getString(cursor.getColumnIndex("customerComplaint")));

            data.add(cursor.getString(cursor.getColumnIndex("dealerObservation")));

            data.add(cursor.getString(cursor.getColumnIndex("specialComments")));
        }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return data;

    }
}
