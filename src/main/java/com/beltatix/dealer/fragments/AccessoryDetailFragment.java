/*
 * Lists per-branch accessory rows for the filter chosen in the parent pager fragment. On first
 * inflation it takes the filter from the parent and builds a vertical RecyclerView. It then reads
 * the matching cached rows from the accessory-details content provider into AccessoryModel items
 * and hands them to an adapter, or shows the empty text if there are none. The parent later
 * forwards search text to search and record counts to updateCount.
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
import com.beltatix.dealer.adapters.AccessoryDetailAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblAccessoryDetails;
import com.beltatix.dealer.models.AccessoryModel;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class AccessoryDetailFragment extends BaseFragment {

    private View view;
    /**
     * Gap passed to VerticalSpaceItemDecoration to separate list rows.
     */
    int VERTICAL_ITEM_SPACE = 20;
    RecyclerView rvGeneric;
    RecyclerView.LayoutManager rvLayoutManager;
    TextView txtEmpty, txtCount;
    FilterTypeModel selectedFilter;
    AccessoryDetailAdapter adapter;
    AccessoryModel selectedBranch;
    List<AccessoryModel> dataList;
    Utilities utils;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is kept in a field, so a recreated view hierarchy reuses it and the
        // provider query in initViews runs only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_tractor_detail, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    private void initViews() {
        // Must run before getDealershipData, which builds its query argument from selectedFilter.
        // The filter is set only when the parent fragment is an AccessoryPagerFragment, which is
        // what the child fragment manager there provides.
        getFilter();
        rvGeneric = view.findViewById(R.id.rvGeneric);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        txtCount = view.findViewById(R.id.txtCount);
        txtEmpty.setText(getResources().getString(R.string.NO_DETAILS));
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        getDealershipData();
    }

    private void getDealershipData() {
        // Selects every cached row whose FILTER_TYPE equals the filter identifier. The pager's
        // saveData writes that column from each response item's Duration.
        Cursor cursor = getContext().getContentResolver().query(TblAccessoryDetails.BASE_CONTENT_URI, null, "FILTER_TYPE = ? ", new String[]{selectedFilter.getIdentifier()}, null);
        dataList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            // The cursor starts before the first row, so moveToNext at the top of each pass lands
            // on row i; the loop runs exactly getCount times.
            for (int i = 0; i < cursor.getCount(); i++) {
                AccessoryModel accessoryModel;
                cursor.moveToNext();
                accessoryModel = new AccessoryModel();
                accessoryModel.setBranchID(cursor.getString(cursor.getColumnIndex("BranchId")));
                accessoryModel.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
                // Target and ActualAmt are read as doubles and turned back into display strings
                // through decimalToStringConversion.
                accessoryModel.setTarget(utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("Target"))));
                accessoryModel.setActual(utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("ActualAmt"))));
                dataList.add(accessoryModel);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        setupList();
    }

    private void setupList() {
        // Only a non-empty list creates an adapter, so search does nothing while the empty text is
        // shown.
        if (dataList != null && dataList.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.VISIBLE);
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            adapter = new AccessoryDetailAdapter(dataList);
            rvGeneric.setAdapter(adapter);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.GONE);
            updateCount(0);
        }

    }

    public void getFilter() {
        if (getParentFragment() instanceof AccessoryPagerFragment) {
            selectedFilter = ((AccessoryPagerFragment) getParentFragment()).getFilter();
        }
    }

    public void onRowClick(int position) {
    }

    /**
     * Called from the pager's TextWatcher; text typed before any adapter exists is dropped.
     */
    public void search(CharSequence s) {
        if(adapter!=null) {
            adapter.getFilter().filter(s.toString());
        }
    }

    /**
     * Called with 0 by setupList for an empty list, and through the pager's updateCount for the
     * visible page.
     */
    public void updateCount(int count) {
        txtCount.setText(getResources().getString(R.string.RECORDS, count));
    }
}
