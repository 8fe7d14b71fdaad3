/*
 * Lists the labour rows stored for one claim in a RecyclerView and shows how many there are. The
 * claim ID comes from the CLAIM_ID argument, and setUpList reads the matching rows from the labour
 * table through the content resolver into LabourModel objects for a LabourAdapter. Loading the
 * data also sets the record count text, so txtCount must be found before setUpList runs.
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
import com.beltatix.dealer.adapters.LabourAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblLabour;
import com.beltatix.dealer.models.LabourModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LabourFragment extends BaseFragment {
    int VERTICAL_ITEM_SPACE = 20;
    RecyclerView recyclerView;
    Utilities utils;
    DateTimeFormatter formatter;
    TextView txtCount;
    /**
     * Stays 0 when no arguments or no CLAIM_ID key are given, and the query then filters on
     * claim_id = 0.
     */
    long claimID;
    View view;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflated on every initUI call, so each call builds new views and a new list.
        view = inflater.inflate(R.layout.frag_tractor_detail, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        utils = Utilities.getInstance(getActivity());
        formatter = DateTimeFormatter.getInstance(getContext());
        txtCount = view.findViewById(R.id.txtCount);

        if (getArguments() != null) {
            if (getArguments().containsKey(Extras.CLAIM_ID.name())) {
                claimID = getArguments().getLong(Extras.CLAIM_ID.name());
            }
        }
        setUpList();
    }

    /**
     * Builds a body with the current time in the server date-time format as StartDate and the
     * claim ID as a string; a JSONException is only printed and the partial object is returned.
     */
    private String getJsonRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put(JsonTags.StartDate.name(), formatter.getCurrentDate(formatter.SERVER_DATETIME_FORMAT));
            object.put(JsonTags.EndDate.name(), "");
            object.put(JsonTags.ClaimID.name(), Long.toString(claimID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    void setUpList() {
        recyclerView = view.findViewById(R.id.rvGeneric);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each call adds the spacing decoration to the newly found RecyclerView for this inflated
        // view.
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        LabourAdapter adapter = new LabourAdapter(getActivity(), getData());
        recyclerView.setAdapter(adapter);
    }

    public ArrayList<LabourModel> getData() {
        ArrayList<LabourModel> labourModelList = new ArrayList<>();
        // Only these six columns are requested, matching the columns read into each LabourModel
        // below.
        String[] projection = {"claim_id","JobCardId","LabourId","LabourAmount","Identification_Id","Defect_id"};
        Cursor cursor = getContext().getContentResolver().query(TblLabour.BASE_CONTENT_URI, projection, "claim_id = ? ", new String[]{Long.toString(claimID)}, null);
        // moveToFirst is false for an empty result, so the else branch still closes the cursor and
        // the list stays empty.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                LabourModel labourModel = new LabourModel();
                labourModel.setClaimID(cursor.getLong(cursor.getColumnIndex("claim_id")));
                labourModel.setJobCardId(cursor.getString(cursor.getColumnIndex("JobCardId")));
                labourModel.setLaboutCode(cursor.getString(cursor.getColumnIndex("LabourId")));
                labourModel.setLabourAmount(cursor.getDouble(cursor.getColumnIndex("LabourAmount")));
                labourModel.setIdentificationId(cursor.getString(cursor.getColumnIndex("Identification_Id")));
                labourModel.setDefectId(cursor.getString(cursor.getColumnIndex("Defect_id")));
                labourModelList.add(labourModel);
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        // Sets the count as a side effect of loading, so an empty claim shows zero records.
        txtCount.setText(getActivity().getString(R.string.RECORDS, labourModelList.size()));
        return labourModelList;
    }
}
