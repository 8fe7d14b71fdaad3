/*
 * Lists tractor detail rows grouped by model for the filter chosen in the parent pager fragment,
 * read from a content provider. initUI inflates the layout once and calls initViews, which
 * captures the filter, sets up the RecyclerView and loads data. getData builds a fresh list from
 * the cursor and setupList either installs a new adapter with the row count or shows the empty
 * message. search and updateCount then act on that adapter and count label.
 */
package com.beltatix.dealer.fragments;

import android.content.ContentResolver;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.TractorDetailModelWiseAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblTractorDetailsModelWise;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.models.TractorDetailsModelWiseModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class TractorDetailModelWiseFragment extends BaseFragment {
    int VERTICAL_ITEM_SPACE = 20;
    RecyclerView.LayoutManager rvLayoutManager;
    private View view;
    TextView txtEmpty, txtCount;
    RecyclerView rvGeneric;
    Utilities utils;
    TractorDetailModelWiseAdapter adapter;
    FilterTypeModel selectedFilter;
    List<TractorDetailsModelWiseModel> dataListModel;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The view is cached, so later calls return it without reloading data.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_tractor_detail, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }


    public void onRowClick(int position) {

    }

    public void initViews() {
        // Must run before getData, whose query binds selectedFilter's identifier.
        getFilter();
        rvGeneric = (RecyclerView) view.findViewById(R.id.rvGeneric);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        txtEmpty.setText(getResources().getString(R.string.NO_DETAILS));
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        getData();
    }

    public void refresh() {
        // Reloads with the filter captured in initViews; getFilter is not called again here.
        getData();
    }

    private void getData() {

        ContentResolver resolver = getContext().getContentResolver();
        // Only rows whose FILTER_TYPE matches the filter identifier are read; a null cursor or no
        // rows leaves the new list empty.
        Cursor cursor = resolver.query(TblTractorDetailsModelWise.BASE_CONTENT_URI, null, "FILTER_TYPE = ? ", new String[]{selectedFilter.getIdentifier()}, null);
        dataListModel = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            // One moveToNext per counted row walks from before the first row through each row
            // once.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                TractorDetailsModelWiseModel model = new TractorDetailsModelWiseModel();
                model.setModelID(cursor.getString(cursor.getColumnIndex("ModelId")));
                model.setModelName(cursor.getString(cursor.getColumnIndex("ModelName")));
                // This table names the sold column TractorSold, like the sales-manager table.
                model.setTractorSold(cursor.getString(cursor.getColumnIndex("TractorSold")));
                model.setDeliveryGrossValue(cursor.getString(cursor.getColumnIndex("TRACTOR_GROSS_DELIVERIES")));
                model.setDeliveryReturnValue(cursor.getString(cursor.getColumnIndex("TRACTOR_RETURN_DELIVERIES")));
                dataListModel.add(model);
            }
        }
        if (cursor != null) {
            // Closed before setupList; the models already hold the values read.
            cursor.close();
        }
        setupList();
    }

    private void setupList() {
        if (dataListModel != null && dataListModel.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.VISIBLE);
            // The label shows the list size through RECORDS; the empty branch leaves it unchanged.
            txtCount.setText(getResources().getString(R.string.RECORDS, dataListModel.size()));
            adapter = new TractorDetailModelWiseAdapter(dataListModel);
            rvGeneric.setAdapter(adapter);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.GONE);
        }
    }

    public void getFilter() {
        // Other parents leave selectedFilter unset, which getData depends on.
        if (getParentFragment() instanceof TractorSalesPagerFragment) {
            selectedFilter = ((TractorSalesPagerFragment) getParentFragment()).getFilter();
        }
    }

    public void search(CharSequence s) {
        // adapter is null until a load finds at least one row, so an earlier search does nothing.
        if (adapter != null) {
            adapter.getFilter().filter(s.toString());
        }
    }

    public void updateCount(int totalRecords) {
        // Lets a caller show a total other than the full list size, in the same RECORDS format.
        txtCount.setText(getResources().getString(R.string.RECORDS, totalRecords));
    }
}
