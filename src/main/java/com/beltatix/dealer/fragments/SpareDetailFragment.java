/*
 * Lists branch-wise spare figures for the filter chosen in the parent SpareSalePagerFragment,
 * reading rows from TblSpareDetailsBranchWise through the content resolver. initUI inflates and
 * sets up the view only on its first call. initViews then takes the filter, wires the RecyclerView
 * and loads the data. getDealershipData ends by calling setupList, which shows either the adapter
 * and the record count or the empty text. search and updateCount are public so other code can
 * filter the rows shown or replace the count label.
 */
package com.beltatix.dealer.fragments;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.SpareDetailsAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblSpareDetailsBranchWise;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.models.SpareModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment class to display list of branch wise Spare Details
 */
public class SpareDetailFragment extends BaseFragment {


    RecyclerView rvGeneric;
    RecyclerView.LayoutManager rvLayoutManager;
    TextView txtEmpty, txtCount;
    List<SpareModel> dataList;
    SpareModel selectedBranch;
    /**
     * Spacing between rows, handed to VerticalSpaceItemDecoration.
     */
    int VERTICAL_ITEM_SPACE = 20;
    Utilities utils;
    FilterTypeModel selectedFilter;
    SpareDetailsAdapter adapter;

    private View view;

    @Override
    protected View initUI(LayoutInflater layoutInflater, ViewGroup container) {

        // The whole setup, including the query, runs once per fragment instance; later calls
        // return the cached view with the data loaded the first time.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.frag_tractor_detail, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }

        return view;
    }

    /**
     * to initialize views with their corresponding views
     */

    private void initViews() {
        // Has to run first, because getDealershipData uses selectedFilter in its query.
        getFilter();
        rvGeneric = (RecyclerView) view.findViewById(R.id.rvGeneric);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        txtCount = (TextView) view.findViewById(R.id.txtCount);

        txtEmpty.setText(getResources().getString(R.string.NO_DETAILS));


        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        // Added only once, since initViews runs only on first inflation; adding it again would
        // stack the spacing.
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));

        getDealershipData();
    }


    private void getDealershipData() {
        // Selects every column of the rows whose FILTER_TYPE equals the filter's identifier, with
        // no sort order.
        Cursor cursor = getContext().getContentResolver().query(
                TblSpareDetailsBranchWise.BASE_CONTENT_URI,
                null,
                "FILTER_TYPE = ? ", new String[]{selectedFilter.getIdentifier()}, null);

        dataList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            // The cursor starts before the first row, so one moveToNext at the top of each of
            // getCount iterations visits every row once.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                SpareModel spareModel = new SpareModel();
                spareModel.setBranchID(cursor.getString(cursor.getColumnIndex("BranchId")));
                spareModel.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
                // Target and ActualAmt are read as doubles and stored as strings through
                // decimalToStringConversion.
                spareModel.setTarget(utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("Target"))));
                spareModel.setActual(utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("ActualAmt"))));
                dataList.add(spareModel);
            }
        }
        // Closed before the list is shown, because the models already hold the values read from
        // the cursor.
        if (cursor != null) {
            cursor.close();
        }
        setupList();
    }


    /**
     * to setup recycler view and its adapter for is data
     */
    private void setupList() {
        // A null or empty list takes the else branch, which shows txtEmpty and sets the count to
        // 0.
        if (dataList != null && dataList.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.VISIBLE);
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            // A new adapter is built from the loaded list on each call.
            adapter = new SpareDetailsAdapter(dataList);
            rvGeneric.setAdapter(adapter);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.GONE);
            updateCount(0);
        }
    }

    public void getFilter() {
        if (getParentFragment() instanceof SpareSalePagerFragment) {
            selectedFilter = ((SpareSalePagerFragment) getParentFragment()).getFilter();
        }
    }

    public void onRowClick(int pos) {

    }

    /**
     * Does nothing until setupList has set an adapter, so with an empty result the search is
     * ignored.
     */
    public void search(CharSequence text) {
        if (adapter != null) {
            adapter.getFilter().filter(text.toString());
        }
    }

    /**
     * Fills the RECORDS format string with the given count, e.g. 0 from the empty case in
     * setupList.
     */
    public void updateCount(int count) {
        txtCount.setText(getResources().getString(R.string.RECORDS, count));
    }
}
