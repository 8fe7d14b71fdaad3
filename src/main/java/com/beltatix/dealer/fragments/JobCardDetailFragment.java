/*
 * Lists job card rows for the filter chosen in the parent JobCardPagerFragment and for one
 * post-warranty flag value taken from the POSITION argument. initViews gets the filter from the
 * parent, sets up the list and then queries TblJobCardDetails on the calling thread. setupList
 * then shows the rows through a JobCardAdapter or shows the empty message. search filters through
 * the adapter once one exists, and updateCount rewrites the record count.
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
import com.beltatix.dealer.adapters.JobCardAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblJobCardDetails;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.models.JobCardModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class JobCardDetailFragment extends BaseFragment {
    private View view;

    /**
     * Filter taken from the parent fragment; its identifier is matched against FILTER_TYPE.
     */
    FilterTypeModel selectedFilter;
    JobCardModel selectedBranch;

    RecyclerView rvGeneric;
    RecyclerView.LayoutManager rvLayoutManager;
    TextView txtEmpty;
    TextView txtCount;
    List<JobCardModel> dataList;
    JobCardAdapter adapter;
    /**
     * Value of the POSITION argument, compared as a string with IsJobCardPostWarranty, so 1 is
     * matched as the text 1.
     */
    int JobCardType;
    int VERTICAL_ITEM_SPACE = 20;

    Utilities utils;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated once and cached, so later calls return it without querying again.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_tractor_detail, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    private void initViews() {
        // Must run before getDealershipData, whose query reads selectedFilter.
        getFilter();
        rvGeneric = view.findViewById(R.id.rvGeneric);

        txtEmpty = view.findViewById(R.id.txtEmpty);
        txtCount = view.findViewById(R.id.txtCount);
        txtEmpty.setText(getResources().getString(R.string.NO_DETAILS));
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        // getArguments is used without a null check, so the fragment needs arguments that carry
        // POSITION.
        JobCardType = getArguments().getInt(Extras.POSITION.name());
        getDealershipData();
    }


    /**
     * Reads the job card rows that match both the filter and the flag, then calls setupList to
     * update the views on the same thread.
     */
    private void getDealershipData() {
        Cursor cursor = getContext().getContentResolver().query(TblJobCardDetails.BASE_CONTENT_URI, null,
                "FILTER_TYPE = ?  AND IsJobCardPostWarranty = ? ",
                new String[]{selectedFilter.getIdentifier(), String.valueOf(JobCardType)}, null);
        dataList = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    // The cursor starts before the first row, so each iteration moves first and
                    // reads rows 0 through count-1.
                    cursor.moveToNext();
                    JobCardModel model = new JobCardModel();
                    model.setBranchID(cursor.getString(cursor.getColumnIndex("BranchId")));
                    model.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
                    model.setTarget(cursor.getString(cursor.getColumnIndex("Target")));
                    model.setActual(cursor.getString(cursor.getColumnIndex("ActualAmt")));
                    dataList.add(model);

                }
            }
            cursor.close();
        }
        setupList();
    }

    private void setupList() {

        if (dataList != null && dataList.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.VISIBLE);
            // The count reflects every loaded row, independent of any later search filter.
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            adapter = new JobCardAdapter(dataList);
            rvGeneric.setAdapter(adapter);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.GONE);
            updateCount(0);
        }
    }

    public void getFilter() {
        // selectedFilter stays unchanged when the parent is not a JobCardPagerFragment.
        if (getParentFragment() instanceof JobCardPagerFragment) {
            selectedFilter = ((JobCardPagerFragment) getParentFragment()).getFilter();
        }
    }

    public void search(CharSequence s) {
        // Does nothing until setupList has created an adapter, which happens only when rows were
        // found.
        if (adapter != null)
            adapter.getFilter().filter(s.toString());
    }

    public void updateCount(int count) {
        txtCount.setText(getResources().getString(R.string.RECORDS, count));
    }

    public void onRowClick(int position) {
    }

}
