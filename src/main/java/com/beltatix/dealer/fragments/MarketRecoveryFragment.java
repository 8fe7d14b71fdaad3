/*
 * Shows a list of market recovery records passed in through the fragment arguments, and opens a
 * category-wise detail screen for a tapped row. initUI inflates the layout and calls initViews,
 * which calls refresh. refresh runs the loader task, which reads the list off the UI thread, and
 * setupList then builds the adapter on the UI thread. search does nothing until setupList has
 * created an adapter.
 */
package com.beltatix.dealer.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.MarketRecoveryAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.models.MarketRecoveryModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class MarketRecoveryFragment extends BaseFragment {

    int VERTICAL_ITEM_SPACE = 20;
    RecyclerView rvGeneric;
    RecyclerView.LayoutManager rvLayoutManager;
    TextView txtEmpty;
    TextView txtCount;
    LinearLayout llLoader;
    MarketRecoveryModel selectedItem;
    boolean isBranchWise = true;

    MarketRecoveryAdapter adapter;

    List<MarketRecoveryModel> dataList;

    private View view;

    Utilities utils;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is kept in a field, so a later call reuses it and skips initViews; the
        // list is loaded only on first inflation.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_tractor_detail, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    private void initViews() {
        // Needs an arguments bundle, and a missing bundle throws here. A missing flag reads as
        // false, which overrides the field default of true.
        isBranchWise = getArguments().getBoolean(Extras.DEALERSHIP_WISE.name());
        rvGeneric = (RecyclerView) view.findViewById(R.id.rvGeneric);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        llLoader = (LinearLayout) view.findViewById(R.id.llLoader);
        txtEmpty.setText(getResources().getString(R.string.NO_DETAILS));
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        // refresh must come after the views are looked up, because onPreExecute changes llLoader
        // and txtEmpty straight away.
        refresh();
    }

    private void getRecoveryData() {
        // The stored list must be an ArrayList or this cast throws. A missing entry leaves
        // dataList null, which setupList shows as the empty state.
        dataList = (ArrayList<MarketRecoveryModel>) getArguments().getSerializable(Extras.LIST.name());
    }

    private void setupList() {
        // isAdded guards the getResources calls below, since the task can finish after the
        // fragment has left its activity.
        if (isAdded()) {
            if (dataList != null && dataList.size() > 0) {
                txtEmpty.setVisibility(View.GONE);
                rvGeneric.setVisibility(View.VISIBLE);
                // The RECORDS format string takes the row count, so a list of 12 rows shows the
                // RECORDS text filled in with 12.
                txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
                adapter = new MarketRecoveryAdapter(dataList);
                rvGeneric.setAdapter(adapter);
            } else {
                txtEmpty.setVisibility(View.VISIBLE);
                rvGeneric.setVisibility(View.GONE);
            }
        }
    }

    public void onRowClick(int position) {
        selectedItem = dataList.get(position);
        Fragment marketRecoveryFragment = new MarketRecoveryCategoryWiseFragment();
        Bundle b = new Bundle();
        // Type 2 rows are flagged as salesman and labelled by name; any other type is flagged
        // false and labelled by location.
        if (selectedItem.getType() == 2) {
            b.putBoolean(Extras.IS_SALESMAN.name(), true);
            b.putString(Extras.NAME.name(), selectedItem.getName());
        } else {
            b.putBoolean(Extras.IS_SALESMAN.name(), false);
            b.putString(Extras.NAME.name(), selectedItem.getLocation());
        }
        b.putString(Extras.ID.name(), selectedItem.getUniqueID());
        marketRecoveryFragment.setArguments(b);
        replaceFragment(R.id.mainContainer, marketRecoveryFragment, MarketRecoveryCategoryWiseFragment.class.getSimpleName(), true);
    }

    public void search(final CharSequence search) {

        if (adapter != null) {
            adapter.getFilter().filter(search.toString());
        }
    }

    public void updateCount(int count) {
        if (isAdded()) {
            txtCount.setText(getResources().getString(R.string.RECORDS, count));
        }
    }

    public void refresh() {
        new loader().execute();
    }

    class loader extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llLoader.setVisibility(View.VISIBLE);
            txtEmpty.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            getRecoveryData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            llLoader.setVisibility(View.GONE);
            // The empty text is shown here, and setupList hides it again when the list has rows,
            // so only an empty or missing list leaves it visible.
            txtEmpty.setVisibility(View.VISIBLE);
            setupList();
        }
    }

}
