/*
 * Shows one tab of events in a RecyclerView. Each time the fragment resumes, a background
 * AsyncTask reads the list for this tab's eventType from the parent EventsPagerFragment. It then
 * shows either the list, through a new SatkarEventAdapter, or an empty-state message, and writes a
 * record count. The parent forwards search text to search() and row clicks to onRowClick(), which
 * opens EventDetailsFragment. onPause cancels a pending load so its results are not applied to a
 * paused fragment.
 */
package com.beltatix.dealer.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.SatkarEventAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.models.SatkarModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class EventsFragment extends BaseFragment {


    RecyclerView rvGeneric;
    DateTimeFormatter formatter;
    RecyclerView.LayoutManager rvLayoutManager;
    SatkarEventAdapter adapter;
    Utilities utils;
    private View view;
    int VERTICAL_ITEM_SPACE = 20;
    TextView txtEmpty, txtCount;
    FilterTypeModel selectedFilter;
    List<SatkarModel> dataListModel;
    /**
     * Tab kind taken from the TYPE argument; 0 when the argument is absent, which makes getList
     * return the past-events list.
     */
    int eventType = 0;
    /**
     * Load in flight; onPause sets it back to null.
     */
    private setUpDataAsynch loadTask;


    @Override
    protected View initUI(final LayoutInflater inflater, final ViewGroup container) {
        view = inflater.inflate(R.layout.frag_tractor_detail, null);
        utils = Utilities.getInstance(getActivity());
        formatter = DateTimeFormatter.getInstance(getContext());
        initViews();
        return view;
    }

    public void initViews() {

        rvGeneric = (RecyclerView) view.findViewById(R.id.rvGeneric);
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.setLayoutManager(new LinearLayoutManager(getActivity()));

        // EventsPagerFragment.setupViewPager sets this argument to 0, 1 or 2 for past, running and
        // upcoming.
        if (getArguments() != null && getArguments().containsKey(Extras.TYPE.name())) {
            eventType = getArguments().getInt(Extras.TYPE.name());
        }

        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        txtCount = (TextView) view.findViewById(R.id.txtCount);

        txtEmpty.setText(getResources().getString(R.string.NO_DETAILS));


    }


    @Override
    public void onResume() {
        super.onResume();

        refresh();

    }

    @Override
    public void onPause() {
        // The load is started again by refresh() in onResume.
        if (loadTask != null) {
            // An AsyncTask cancelled before it finishes runs onCancelled instead of onPostExecute,
            // so setupList and updateCount are skipped for a paused fragment.
            loadTask.cancel(false);
            if (loadTask.dialog != null && loadTask.dialog.isShowing()) {
                loadTask.dialog.dismiss();
            }
            loadTask = null;
        }
        super.onPause();
    }

    /**
     * Also called by the parent when the search box's right drawable is tapped, to reload after
     * the text is cleared.
     */
    public void refresh() {
        loadTask = new setUpDataAsynch();
        loadTask.execute();
    }

    public void updateListForAll() {
        search("");
    }


    /**
     * Runs on the background thread. It returns the parent's own list object from getList, not a
     * copy. When the fragment is detached or hosted elsewhere, it returns a new empty list.
     */
    private List<SatkarModel> getData() {

        dataListModel = new ArrayList<>();

        if (isAdded() && getParentFragment() instanceof EventsPagerFragment) {
            dataListModel = ((EventsPagerFragment) getParentFragment()).getList(eventType);
        }


        return dataListModel;



    }

    /**
     * A null or empty list shows only txtEmpty and sets no count here; onPostExecute writes the
     * count afterwards. A non-empty list gets a new adapter on every call, which drops any filter
     * applied to the previous adapter.
     */
    private void setupList(List<SatkarModel> dataListModel) {


        if (dataListModel != null && dataListModel.size() > 0) {

            txtEmpty.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.VISIBLE);

            if (isAdded()) {

        if (dataListModel != null ) {
            txtCount.setText(getActivity().getResources().getString(R.string.RECORDS,
                    dataListModel.size()));
        } else {
            txtCount.setText(getActivity().getResources().getString(R.string.RECORDS, 0));
        }

        adapter = new SatkarEventAdapter(getActivity(), dataListModel,eventType);
                rvGeneric.setAdapter(adapter);

            }

        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.GONE);
        }
    }


    /**
     * Clearing the parent's search box fires its onTextChanged, which resets the current tab's
     * filter with an empty query before the detail screen replaces the main container.
     */
    public void onRowClick(SatkarModel model) {


        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (fragment instanceof EventsPagerFragment) {
            ((EventsPagerFragment) fragment).clearEditText();
        }

        Fragment eventsDetailFrag = new EventDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Extras.EVENT_DETAIL.name(),model);
        bundle.putInt(Extras.TYPE.name(),eventType);
        eventsDetailFrag.setArguments(bundle);
        replaceFragment(R.id.mainContainer,eventsDetailFrag,EventDetailsFragment.class.getSimpleName(),true);

    }

    /**
     * Does nothing until setupList has created an adapter, for example while the list is still
     * loading or is empty.
     */
    public void search(CharSequence s) {
        if (adapter != null) {
            adapter.getFilter().filter(s.toString());

        }
    }

    public void updateCount(int count) {
        // getResources() throws IllegalStateException on a detached fragment, hence the guard.
        if (isAdded()) {
    txtCount.setText(getResources().getString(R.string.RECORDS, count));
}
    }

    class setUpDataAsynch extends AsyncTask<Void, Void, List<SatkarModel>> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string.SAVING_DATA));
            dialog.show();
        }

        @Override
        protected List<SatkarModel> doInBackground(Void... params) {
            return getData();
        }

        @Override
        protected void onPostExecute(List<SatkarModel> agreementFragmentModels) {
            super.onPostExecute(agreementFragmentModels);
            setupList(agreementFragmentModels);
            // Sets the count for the empty case too; for example, an empty list gives RECORDS with
            // 0, which setupList never writes.
            updateCount(agreementFragmentModels.size());
            dialog.dismiss();
        }
    }
}
