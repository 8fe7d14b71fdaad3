/*
 * Lists the parts stored locally for one warranty claim. initUI inflates the layout, and initViews
 * reads the CLAIM_ID argument before calling setUpList. setUpList builds the RecyclerView and gets
 * its rows from getData. getData queries the TblClaimPartsMgmt content provider for that claim,
 * maps each row to a PartsDetailModel and writes the record count into txtCount. Without a
 * CLAIM_ID argument, claimID stays 0 and the query matches claimId "0".
 */
package com.beltatix.dealer.fragments;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.PartsDetailAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblClaimPartsMgmt;
import com.beltatix.dealer.models.PartsDetailModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PartsDetailFragment extends BaseFragment {

    View view;

    long claimID;
    TextView txtCount;
    Utilities utils;
    DateTimeFormatter formatter;
    RecyclerView recyclerView;
    /**
     * Pixel gap handed to VerticalSpaceItemDecoration between rows.
     */
    int VERTICAL_ITEM_SPACE = 20;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflating with the container but without attaching lets the fragment manager add the
        // view itself.
        view = inflater.inflate(R.layout.frag_tractor_detail, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View v) {
        utils = Utilities.getInstance(getActivity());
        formatter = DateTimeFormatter.getInstance(getContext());
        // txtCount must be found before setUpList runs, because getData writes the record count
        // into it.
        txtCount = (TextView) v.findViewById(R.id.txtCount);

        // claimID keeps its default of 0 when the argument is absent.
        if (getArguments() != null && getArguments().containsKey(Extras.CLAIM_ID.name()))
            claimID = getArguments().getLong(Extras.CLAIM_ID.name());

        // This runs last because getData needs both claimID and txtCount to be set.
        setUpList();
    }

    /**
     * Builds a body with the current time in server format as StartDate, an empty EndDate and the
     * claim id as a string. A JSONException is only logged.
     */
    private String getJsonRequest() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(JsonTags.StartDate.name(), formatter.getCurrentDate(formatter.SERVER_DATETIME_FORMAT));
            obj.put(JsonTags.EndDate.name(), "");
            obj.put(JsonTags.ClaimID.name(), Long.toString(claimID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    void setUpList() {
        //get reference of RecyclerView
        recyclerView = view.findViewById(R.id.rvGeneric);

        // set a LinearLayoutManager with default orientation
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()); // Creates a vertical Layout Manager
        recyclerView.setLayoutManager(linearLayoutManager); // Set the layout manager to your recyclerview
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));

        // pass the context and the parts data to the adapter
        PartsDetailAdapter customAdapter = new PartsDetailAdapter(getActivity(), getData());
        recyclerView.setAdapter(customAdapter); // set the Adapter to RecyclerView
    }


    public ArrayList<PartsDetailModel> getData() {
        PartsDetailModel model;
        ArrayList<PartsDetailModel> dataList = new ArrayList<>();

        String[] projection = {"claimId",
                "patNumber",
                "amount",
                "description",
                "quantity",
                "invoiceNo",
                "invoiceDate",
                "identificationCode",
                "causeCode",
                "causeCode"
        };
        // The claim id is bound to the placeholder rather than concatenated. A null sort order
        // leaves row order to the provider.
        Cursor cursor = getContext().getContentResolver().query(TblClaimPartsMgmt.BASE_CONTENT_URI, projection,
                "claimId = ? ", new String[]{Long.toString(claimID)}, null);

        // A null cursor, or one with no rows, yields an empty list and a count of 0.
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    model = new PartsDetailModel();
                    // Column indexes are looked up by name on every row, using the column names as
                    // the table defines them, including patNumber.
                    model.setPartNo(cursor.getString(cursor.getColumnIndex("patNumber")));
                    model.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
                    model.setDescription(cursor.getString(cursor.getColumnIndex("description")));

                    model.setClaimId(cursor.getLong(cursor.getColumnIndex("claimId")));
                    model.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
                    model.setInvoiceNo(cursor.getString(cursor.getColumnIndex("invoiceNo")));
                    model.setInvoiceDate(cursor.getString(cursor.getColumnIndex("invoiceDate")));
                    model.setIdentificationCode(cursor.getString(cursor.getColumnIndex("identificationCode")));
                    model.setCauseCode(cursor.getString(cursor.getColumnIndex("causeCode")));

                    dataList.add(model);

                } while (cursor.moveToNext());
            }
            // The cursor is closed only after every row has been copied into a model.
            cursor.close();
        }
        // Updating the count here means each call to getData also refreshes the label, for example
        // "3" for three matching rows.
        txtCount.setText(getActivity().getString(R.string.RECORDS, dataList.size()));
        return dataList;
    }

}
