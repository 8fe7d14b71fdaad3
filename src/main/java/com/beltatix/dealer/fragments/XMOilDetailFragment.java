/*
 * Lists XM oil rows for one filter type, read from a content provider and shown in a RecyclerView
 * with a record count. The filter comes from the parent pager fragment. getFilter must run before
 * the query, which builds model objects and then hands them to setupList. setupList shows either
 * the list or an empty message. The inflated view is kept in a field, so the query and list setup
 * run only on the first initUI call. Search text is sent to the adapter's filter.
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
import com.beltatix.dealer.adapters.XMOilDetailsAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblXMOilDetails;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.models.XMOilModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class XMOilDetailFragment extends BaseFragment {
    TextView txtEmpty, txtCount;
    RecyclerView rvGeneric;
    XMOilDetailsAdapter adapter;
    private View view;
    Utilities utils;
    FilterTypeModel selectedFilter;
    XMOilModel selectedBranch;
    List<XMOilModel> dataList;
    RecyclerView.LayoutManager rvLayoutManager;
    int VERTICAL_ITEM_SPACE = 20;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Later calls return the same cached view without querying again, so the data loaded on
        // first creation is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_tractor_detail, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    private void initViews() {
        // selectedFilter is only set when the parent is an XmOilPagerFragment, and the query in
        // getDealershipData reads its identifier.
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
        // Selects only the rows whose FILTER_TYPE column equals the chosen filter's identifier,
        // with no projection or sort order.
        Cursor cursor = getContext().getContentResolver().query(TblXMOilDetails.BASE_CONTENT_URI, null, "FILTER_TYPE = ? ", new String[]{selectedFilter.getIdentifier()}, null);
        dataList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            // The loop runs once per row, and each moveToNext advances from before the first row.
            // Target and ActualAmt are read as doubles and stored as strings produced by the
            // utility conversion.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                XMOilModel XMOilModel = new XMOilModel();
                XMOilModel.setBranchID(cursor.getString(cursor.getColumnIndex("BranchId")));
                XMOilModel.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
                XMOilModel.setTarget(utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("Target"))));
                XMOilModel.setActual(utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("ActualAmt"))));
                dataList.add(XMOilModel);
            }
        }
        // The cursor is closed whether or not it had rows, before the list is built from the
        // collected models.
        if (cursor != null) {
            cursor.close();
        }
        setupList();
    }

    private void setupList() {
        if (dataList != null && dataList.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.VISIBLE);
            // The count text comes from the RECORDS format string with the row count. For example,
            // three rows passes 3.
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            adapter = new XMOilDetailsAdapter(dataList);
            rvGeneric.setAdapter(adapter);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.GONE);
            // No adapter is created here, so search does nothing while the list is empty.
            updateCount(0);
        }
    }


    public void getFilter() {
        if (getParentFragment() instanceof XmOilPagerFragment)
            selectedFilter = ((XmOilPagerFragment) getParentFragment()).getFilter();
    }

    public void onRowClick(int position) {


    }

    public void search(CharSequence charSequence) {
        if (adapter != null) {
            adapter.getFilter().filter(charSequence.toString());
        }
    }

    /**
     * Sets the record count text from the same RECORDS format string used in setupList, with the
     * given number.
     */
    public void updateCount(int count) {
        txtCount.setText(getResources().getString(R.string.RECORDS, count));
    }
}
