/*
 * Shows sales agreements of one kind, pending or delivered, read from the agreement content
 * provider into a filterable list. Each onResume calls refresh, which starts a setUpDataAsynch
 * task. Its background step, getData, runs the query and builds one PendingDeliveredModel per row,
 * and its UI step hands the list to setupList and updateCount. The isPending flag comes from the
 * fragment arguments and picks the query filter. It is also passed to the adapter and to the
 * detail fragment opened by onRowClick. onPause cancels a load still in flight.
 */
package com.beltatix.dealer.fragments;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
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
import com.beltatix.dealer.adapters.PendingDeliveredAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblAgreement;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.models.PendingDeliveredModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

public class PendingDeliveredFragment extends BaseFragment {

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is kept in a field because initViews looks up every widget from it, so
        // this assignment must come before initViews runs.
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

        // isPending is set only when the IS_PENDING key is present; it drives the query filter in
        // getData and the adapter built in setupList.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(Extras.IS_PENDING.name()))
            isPending = bundle.getBoolean(Extras.IS_PENDING.name());

        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        txtEmpty.setText(getResources().getString(R.string.NO_DETAILS));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a fresh load, including a return from the detail fragment opened by
        // onRowClick, so the list is queried again each time.
        refresh();
    }

    @Override
    public void onPause() {
        // A load still running is dropped with its dialog; refresh() in onResume starts it again.
        if (loadTask != null) {
            // With cancel(false) the running query may still finish, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so setupList and the dialog handling there are
            // skipped.
            loadTask.cancel(false);
            if (loadTask.dialog != null && loadTask.dialog.isShowing()) {
                loadTask.dialog.dismiss();
            }
            loadTask = null;
        }
        super.onPause();
    }

    public void refresh() {
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once; the field keeps the latest one so onPause can cancel it.
        loadTask = new setUpDataAsynch();
        loadTask.execute();
    }

    public void updateListForAll() {
        // Sends an empty query through search to the adapter's filter; before the first load has
        // set an adapter this does nothing.
        search("");
    }

    /**
     * Runs on the background thread and replaces dataListModel with a new list each time; if the
     * fragment is detached it returns that list empty without querying.
     */
    private ArrayList<PendingDeliveredModel> getData() {
        dataListModel = new ArrayList<>();
        if (isAdded()) {
            ContentResolver resolver = getActivity().getContentResolver();
            // "P" selects pending agreements, "D" delivered ones
            Cursor cursor = resolver.query(TblAgreement.BASE_CONTENT_URI, null, "AgreementType = ? ",
                                           new String[]{isPending ? "P" : "D"}, null);
            // moveToFirst returns false on an empty cursor, so the do-while body never runs and an
            // empty list is returned.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    PendingDeliveredModel data = new PendingDeliveredModel();
                    data.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
                    data.setAgreementType(cursor.getString(cursor.getColumnIndex("AgreementType")));
                    data.setBranchName(cursor.getString(cursor.getColumnIndex("BranchName")));
                    data.setCustomerName(cursor.getString(cursor.getColumnIndex("CustomerName")));
                    data.setDistrict(cursor.getString(cursor.getColumnIndex("District")));
                    // The raw value has "T" turned into a space and is cut at the first space, so
                    // a value shaped like dateTtime keeps only its date part. That part is then
                    // converted from the server date format to the local one; the same steps are
                    // used for the other three date columns.
                    data.setExpectedPaymentDate(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT,
                                                                     cursor.getString(cursor.getColumnIndex("ExpectedPaymentDate"))
                                                                           .replace("T", " ").split(" ")[0], formatter.LOCAL_DOB_DATE_FORMAT));
                    data.setFatherName(cursor.getString(cursor.getColumnIndex("FatherName")));
                    data.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
                    data.setMarginAmount(cursor.getString(cursor.getColumnIndex("MarginAmount")));
                    data.setMobileNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
                    data.setModeOfSale(cursor.getString(cursor.getColumnIndex("ModeOfSale")));
                    data.setNPCCDate(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT,
                                                          cursor.getString(cursor.getColumnIndex("NPCCDate"))
                                                                .replace("T", " ").split(" ")[0], formatter.LOCAL_DOB_DATE_FORMAT));
                    data.setNPCCNo(cursor.getString(cursor.getColumnIndex("NPCCNo")));
                    data.setPaymentMode(cursor.getString(cursor.getColumnIndex("PaymentMode")));
                    data.setSalesTermDate(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT,
                                                               cursor.getString(cursor.getColumnIndex("SalesTermDate"))
                                                                     .replace("T", " ").split(" ")[0], formatter.LOCAL_DOB_DATE_FORMAT));
                    data.setSalesTermNo(cursor.getString(cursor.getColumnIndex("SalesTermNo")));
                    data.setState(cursor.getString(cursor.getColumnIndex("State")));
                    data.setTehsil(cursor.getString(cursor.getColumnIndex("Tehsil")));
                    data.setVillage(cursor.getString(cursor.getColumnIndex("Village")));
                    // Column names are passed to getColumnIndex exactly as written, mixed case
                    // included, so they must match the provider's column names.
                    data.setSalesManager(cursor.getString(cursor.getColumnIndex("salesManager")));
                    data.setModelNo(cursor.getString(cursor.getColumnIndex("ModelNo")));
                    data.setAgreementID(cursor.getInt(cursor.getColumnIndex("AgreementId")));
                    data.setTotalDiscount(cursor.getString(cursor.getColumnIndex("totalDiscount")));
                    data.setDeliveryDate(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT,
                                                              cursor.getString(cursor.getColumnIndex("deliveryDate"))
                                                                    .replace("T", " ").split(" ")[0], formatter.LOCAL_DOB_DATE_FORMAT));
                    data.setDeliveryNo(cursor.getString(cursor.getColumnIndex("DeliveryNumber")));
                    dataListModel.add(data);
                } while (cursor.moveToNext());
            }
            // The cursor is closed after the loop on both the empty and the filled path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataListModel;
    }

    /**
     * A non-empty list shows the RecyclerView, sets the count and installs a new adapter. An empty
     * or null list only swaps in the empty-text view and leaves the count to updateCount.
     */
    private void setupList(ArrayList<PendingDeliveredModel> list) {
        if (list != null && list.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.VISIBLE);
            if (isAdded()) {
                if (list != null) {
                    // The RECORDS string is formatted with the row count, so three rows give that
                    // string filled with 3.
                    txtCount.setText(getActivity().getResources().getString(R.string.RECORDS, list.size()));
                } else {
                    txtCount.setText(getActivity().getResources().getString(R.string.RECORDS, 0));
                }
                adapter = new PendingDeliveredAdapter(getActivity(), list, isPending);
                rvGeneric.setAdapter(adapter);
            }
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.GONE);
        }
    }

    public void onRowClick(PendingDeliveredModel model) {
        // If an AgreementFragment is the one currently shown in mainContainer, its text is cleared
        // before the detail fragment replaces it.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (fragment instanceof AgreementFragment) {
            AgreementFragment agreementFragment = (AgreementFragment) fragment;
            agreementFragment.clearEditText();
        }

        SalesAgreementDetailFragment detailFragment = new SalesAgreementDetailFragment();
        Bundle bundle = new Bundle();
        // The clicked model travels as a Serializable together with isPending, so the detail
        // screen gets the same pending or delivered mode.
        bundle.putSerializable(Extras.SALES_AGREEEMNT_DETAIL.name(), model);
        bundle.putBoolean(Extras.IS_PENDING.name(), isPending);
        detailFragment.setArguments(bundle);
        replaceFragment(R.id.mainContainer, detailFragment, SalesAgreementDetailFragment.class.getSimpleName(), true);
    }

    public void search(CharSequence s) {
        // Does nothing until setupList has created an adapter; the filtering itself runs through
        // the adapter's Filter.
        if (adapter != null) adapter.getFilter().filter(s.toString());
    }

    public void updateCount(int count) {
        // Guarded by isAdded because getResources needs the fragment attached to its activity.
        if (isAdded())
            txtCount.setText(getResources().getString(R.string.RECORDS, count));
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, which runs
     * getData off it.
     */
    class setUpDataAsynch extends AsyncTask<Void, Void, ArrayList<PendingDeliveredModel>> {
        /**
         * Kept as a field so onPause can dismiss it when it cancels the task.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string.SAVING_DATA));
            dialog.show();
        }

        @Override
        protected ArrayList<PendingDeliveredModel> doInBackground(Void... voids) {
            return getData();
        }

        @Override
        protected void onPostExecute(ArrayList<PendingDeliveredModel> list) {
            super.onPostExecute(list);
            setupList(list);
            // For an empty result setupList does not touch txtCount, so this call is what sets it
            // to the RECORDS text with 0.
            updateCount(list.size());
            dialog.dismiss();
        }
    }

    /**
     * Spacing value passed to VerticalSpaceItemDecoration in initViews.
     */
    int VERTICAL_ITEM_SPACE = 20;
    RecyclerView.LayoutManager rvLayoutManager;
    RecyclerView rvGeneric;
    TextView txtEmpty, txtCount;
    PendingDeliveredAdapter adapter;
    /**
     * Holds the latest load started by refresh; onPause sets it to null after cancelling.
     */
    private setUpDataAsynch loadTask;
    FilterTypeModel selectedFilter;
    /**
     * Rebuilt by every getData call on the background thread and returned to onPostExecute.
     */
    ArrayList<PendingDeliveredModel> dataListModel;
    Utilities utils;
    DateTimeFormatter formatter;
    private View view;
    /**
     * Boxed flag assigned only from the IS_PENDING argument; true selects agreement type "P" and
     * false selects "D".
     */
    Boolean isPending;
}
