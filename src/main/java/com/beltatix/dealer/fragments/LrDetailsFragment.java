/*
 * Shows the LR details of one claim: the claim ID comes from the fragment arguments, and getData
 * reads that claim's row through the content resolver. getData returns lrNo, lrDate,
 * transporterName, noOfCases and materialReceiptDate in that order. The two dates are converted
 * from the server date format to the local one, and initViews places the five values into five
 * text views.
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

public class LrDetailsFragment extends BaseFragment {

    TextView txtLabour, txtLrDate, txtTransportorName, txtNoOfCases, txtMaterialReceiptDate;
    /**
     * Stays 0 when the arguments have no CLAIM_ID, and getData then queries for claim 0.
     */
    long claimID;
    DateTimeFormatter formatter;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_lr_details, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        formatter = DateTimeFormatter.getInstance(getContext());
        if(getArguments() != null &&getArguments().containsKey(Extras.CLAIM_ID.name())){
            claimID = getArguments().getLong(Extras.CLAIM_ID.name());
        }
        // Fetched before the views are found; the five setText calls read indexes 0 to 4, so they
        // need the full list that getData builds only when a row matched.
        ArrayList<String> list=getData();
        txtLabour = view.findViewById(R.id.txtLabour);
        txtLrDate = view.findViewById(R.id.txtLrDate);
        txtTransportorName = view.findViewById(R.id.txtTransportorName);
        txtNoOfCases = view.findViewById(R.id.txtNoOfCases);
        txtMaterialReceiptDate = view.findViewById(R.id.txtMaterialReceiptDate);

        txtLabour.setText(list.get(0));
        txtLrDate.setText(list.get(1));
        txtTransportorName.setText(list.get(2));
        txtNoOfCases.setText(list.get(3));
        txtMaterialReceiptDate.setText(list.get(4));

    }

    /**
     * Reads only the first matching row. With no match or a null cursor it returns an empty list,
     * and it closes any cursor it gets.
     */
    public ArrayList<String> getData(){
        ArrayList<String> list = new ArrayList<String>();
        String[] arguments={"lrNo","lrDate","transporterName","noOfCases","materialReceiptDate"};
        Cursor cursor = getContext().getContentResolver().query(TblClaimMgmt.BASE_CONTENT_URI,null, "claimID = ? ",new String[]{Long.toString(claimID)},null);
        if(cursor!=null) {
            if(cursor.moveToFirst()) {
                list.add(cursor.getString(cursor.getColumnIndex("lrNo")));
                String lrDate = cursor.getString(cursor.getColumnIndex("lrDate"));
                // Null, empty or NA values are shown as NA without formatting.
                if(lrDate!=null && !lrDate.equalsIgnoreCase("") && !lrDate.equalsIgnoreCase(getString(R.string.NA))){
                    // A value of the form date'T'time has its T turned into a space, and only the
                    // part before the first space is parsed, so the time is dropped.
                    String lrdate=formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT ,lrDate.replace("T"," ").split(" ")[0],formatter.LOCAL_DOB_DATE_FORMAT);
                    list.add(lrdate);
                }
                else {
                    list.add(getString(R.string.NA));
                }
                list.add(cursor.getString(cursor.getColumnIndex("transporterName")));
                list.add(cursor.getString(cursor.getColumnIndex("noOfCases")));
                String materialReceiptDate = cursor.getString(cursor.getColumnIndex("materialReceiptDate"));
                if(materialReceiptDate!=null && !materialReceiptDate.equalsIgnoreCase("") && !materialReceiptDate.equalsIgnoreCase(getString(R.string.NA))){
                    String lrdate=formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT ,materialReceiptDate.replace("T"," ").split(" ")[0],formatter.LOCAL_DOB_DATE_FORMAT);
                    list.add(lrdate);
                }
                else {
                    list.add(getString(R.string.NA));
                }
            }
            cursor.close();
        }
        return list;
    }
}
