/*
 * Lists implements details for one filter type, showing either a record count or an empty message.
 * The filter comes from the parent ImplementsPagerFragment, and the rows come from the
 * implements-details content provider. initUI inflates the view once and runs initViews, which
 * must fetch the filter before querying because the query uses its identifier. search passes text
 * to the adapter's filter, and updateCount rewrites the count text.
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
import com.beltatix.dealer.adapters.ImplementsDetailAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblImplementsDetails;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.models.ImplementsModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ImplementsDetailsFragment extends BaseFragment {

    private View view;
    FilterTypeModel selectedFilter;
    ImplementsModel selectedBranch;
    RecyclerView rvGeneric;
    RecyclerView.LayoutManager rvLayoutManager;
    TextView txtEmpty, txtCount;
    Utilities utils;
    ImplementsDetailAdapter adapter;
    List<ImplementsModel> dataList;
    /**
     * Pixel gap handed to the item decoration between list rows.
     */
    int VERTICAL_ITEM_SPACE = 20;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.frag_tractor_detail, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    private void initViews() {
        // Has to run before getDealershipData. If the parent is not an ImplementsPagerFragment,
        // selectedFilter stays null.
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
        ContentResolver resolver = getContext().getContentResolver();
        String WHERE = "FILTER_TYPE = ? ";
        // Selects only the rows whose FILTER_TYPE matches the selected filter's identifier.
        Cursor cursor = resolver.query(TblImplementsDetails.BASE_CONTENT_URI, null,
                WHERE, new String[]{selectedFilter.getIdentifier()}, null);
        // A fresh list on each load, so results never pile up on earlier ones.
        dataList = new ArrayList<>();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // The cursor starts before the first row, so moving once per iteration visits
                // every row; three rows give positions 0, 1 and 2.
                for (int index = 0; index < cursor.getCount(); index++) {
                    cursor.moveToNext();
                    ImplementsModel model = new ImplementsModel();
                    model.setBranchID(cursor.getString(cursor.getColumnIndex("BranchId")));
                    model.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
                    // Target and ActualAmt are read as doubles and turned into display strings by
                    // the utilities helper.
                    model.setTarget(utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("Target"))));
                    model.setActual(utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("ActualAmt"))));
                    dataList.add(model);
                }
            }
        } finally {
            // Closing in finally releases the cursor even if a column read throws.
            if (cursor != null)
                cursor.close();
        }
        setupList();
    }

    private void setupList() {
        // With no rows, the list is hidden, the empty text is shown and the count is set to 0.
        if (dataList != null && dataList.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.VISIBLE);
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            adapter = new ImplementsDetailAdapter(dataList);
            rvGeneric.setAdapter(adapter);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.GONE);
            updateCount(0);
        }
    }

    public void getFilter() {
        if (getParentFragment() instanceof ImplementsPagerFragment) {
            ImplementsPagerFragment pagerFragment = (ImplementsPagerFragment) getParentFragment();
            selectedFilter = pagerFragment.getFilter();
        }
    }

    public void onRowClick(int position) {

    }

    public void search(CharSequence s) {
        // The adapter only exists after a non-empty load, so search is ignored while the list is
        // empty.
        if (adapter != null)
            adapter.getFilter().filter(s.toString());
    }

    /**
     * Rewrites the count text, for example to 0 when there are no rows.
     */
    public void updateCount(int count) {
        txtCount.setText(getResources().getString(R.string.RECORDS, count));
    }

}
