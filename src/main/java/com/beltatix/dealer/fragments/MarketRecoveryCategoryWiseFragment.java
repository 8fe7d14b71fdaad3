/*
 * Shows a market-recovery aging summary and a filterable list of outstanding invoices for one
 * salesman or one branch. The fragment posts a date-range request, and on a good response an
 * AsyncTask replaces the cached rows in two content-provider tables. setSections then reads the
 * summary row back, and setUpListing builds the list, both from those tables rather than from the
 * JSON. The two spinners re-run setUpListing with SQL filters, but only after a successful
 * response has set responseStatus. When offline, the screen is filled from whatever rows the
 * tables already hold.
 */
package com.beltatix.dealer.fragments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.MarketRecoveryModelWiseAdapter;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.database.TblMarketRecoveryDetails;
import com.beltatix.dealer.database.TblMarketRecoveryModelWiseDetails;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.MarketRecoveryModelWiseModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the WebServiceCallback for its own request, so onServiceResponse receives the result of
 * getData's call.
 */
public class MarketRecoveryCategoryWiseFragment extends BaseFragment implements WebServiceCallback {

    private View view;
    /**
     * Overwritten from the arguments in initViews; it picks the request URL, the request fields
     * and the TYPE value (1 for salesman, 2 for branch) used to write and read the summary row.
     */
    boolean isSalesmanWise = true;
    /**
     * Set true only when the server reports success; until then, spinner selections are ignored so
     * no filtered query runs on data that is still loading.
     */
    boolean responseStatus = false;
    TextView txtUptoThirty, txtThirtyToNinty, txtAboveNinty, txtAmtUptoThirty, txtAmtThirtyToNinty, txtAmtAboveNinty;
    TextView txtName, txtUnits, txtAmount, txtCount;
    Utilities utils;
    ProgressBar vProgressBar;
    DateTimeFormatter formatter;

    RecyclerView rvGeneric;
    RecyclerView.LayoutManager rvLayoutManager;
    int VERTICAL_ITEM_SPACE = 20;


    TextView txtEmpty;

    List<MarketRecoveryModelWiseModel> dataList;
    MarketRecoveryModelWiseAdapter adapter;
    MarketRecoveryModelWiseModel selectedItem;

    Spinner spBalancePayment, spAdvanceAging;
    List<String> listAge, listPayment;

    /**
     * Passed with the request and checked in onServiceResponse, so only this fragment's call is
     * parsed.
     */
    final int MKT_RECOVERY_DETAILS_CALLBACK = 0;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is cached, so initViews and the network call run only on the first
        // creation, not each time the view is rebuilt from the back stack.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_mkt_recovery_cat_wise, null);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());

            initViews();
        }
        return view;
    }

    private void initViews() {

        // getArguments() must be non-null and carry IS_SALESMAN, ID and NAME; a missing boolean
        // falls back to false, which means branch-wise mode.
        isSalesmanWise = getArguments().getBoolean(Extras.IS_SALESMAN.name());
        txtUptoThirty = (TextView) view.findViewById(R.id.txtUptoThirty);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtAmtUptoThirty = (TextView) view.findViewById(R.id.txtAmtUptoThirty);
        txtThirtyToNinty = (TextView) view.findViewById(R.id.txtThirtyToNinty);
        txtAboveNinty = (TextView) view.findViewById(R.id.txtAboveNinty);
        txtAmtThirtyToNinty = (TextView) view.findViewById(R.id.txtAmtThirtyToNinty);
        txtAmtAboveNinty = (TextView) view.findViewById(R.id.txtAmtAboveNinty);
        txtUnits = (TextView) view.findViewById(R.id.txtUnits);
        vProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        txtAmount = (TextView) view.findViewById(R.id.txtAmount);

        rvGeneric = (RecyclerView) view.findViewById(R.id.rvGeneric);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);

        spAdvanceAging = (Spinner) view.findViewById(R.id.spAdvanceAging);
        spBalancePayment = (Spinner) view.findViewById(R.id.spBalancePayment);
        txtCount = (TextView) view.findViewById(R.id.txtCount);

        txtEmpty.setText(getResources().getString(R.string.NO_DETAILS));

        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off, so the list scrolls with its parent layout instead of on its
        // own.
        rvGeneric.setNestedScrollingEnabled(false);

        // The request starts before the spinners get adapters, but its response is delivered
        // through the callback, so the listeners set below are already in place when data arrives.
        getData();
        setSpinners();

        spAdvanceAging.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A selection change reloads the list from the local table with the current
                // filters; it does not call the server again.
                if (responseStatus)
                    setUpListing(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spBalancePayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (responseStatus)
                    setUpListing(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtName.setText(getArguments().getString(Extras.NAME.name()));
    }

    /**
     * When a connection is available, the result arrives in onServiceResponse. When offline, a
     * snackbar is shown and the screen is built from previously cached rows, which may come from
     * an earlier request.
     */
    private void getData() {
        if (utils.isInternetWorking(getContext())) {
            utils.serviceCalls(getContext(), (isSalesmanWise ? getResources().getString(R.string.MKT_RECOVERY_BY_SALESMAN_URL) : getResources().getString(R.string.MKT_RECOVERY_BY_BRANCH_URL)), 1, getJsonRequest(), true, MKT_RECOVERY_DETAILS_CALLBACK, this, "");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
            setSections();
        }
    }

    /**
     * Both modes send the StartDate and EndDate preferences (an empty string if unset). Salesman
     * mode adds EmpId from the arguments and DealerId from the USER_ID preference, while branch
     * mode sends only BranchId. A JSONException is printed and the fields added so far are still
     * returned.
     */
    private String getJsonRequest() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(JsonTags.StartDate.name(), utils.getPreference(getContext(), Preferences.START_DATE.name(), ""));
            jsonObject.put(JsonTags.EndDate.name(), utils.getPreference(getContext(), Preferences.END_DATE.name(), ""));

            if (isSalesmanWise) {
                jsonObject.put(JsonTags.EmpId.name(), getArguments().getString(Extras.ID.name()));
                jsonObject.put(JsonTags.DealerId.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), ""));
            } else {
                jsonObject.put(JsonTags.BranchId.name(), getArguments().getString(Extras.ID.name()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Skipped when the fragment is detached, since the views and resources would not be usable.
     * setUpListing always passes a list, possibly empty, so normally the recycler is shown and
     * txtEmpty only appears when dataList is null.
     */
    private void setupList() {
        if (isAdded()) {
            if (dataList != null) {
                txtEmpty.setVisibility(View.GONE);
                rvGeneric.setVisibility(View.VISIBLE);
                adapter = new MarketRecoveryModelWiseAdapter(dataList);
                rvGeneric.setAdapter(adapter);
            } else {
                txtEmpty.setVisibility(View.VISIBLE);
                rvGeneric.setVisibility(View.GONE);
            }

            if (dataList != null) {
                txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            } else {
                txtCount.setText(getResources().getString(R.string.RECORDS, 0));
            }
        }
    }

    /**
     * position indexes the current dataList, so after a filter it refers to the filtered list. The
     * chosen model is passed as a Serializable to CustomerDetailsFragment, which replaces this one
     * in mainContainer.
     */
    public void onRowClick(int position) {
        selectedItem = dataList.get(position);
        CustomerDetailsFragment fragment = new CustomerDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Extras.SELECTED_ITEM.name(), selectedItem);
        fragment.setArguments(bundle);
        replaceFragment(R.id.mainContainer, fragment, CustomerDetailsFragment.class.getSimpleName(), true);
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    /**
     * Resets the shared title bar each time the fragment resumes, including on return from the
     * details screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment titleFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleFragment != null) {
            titleFragment.setTitleBarVisibility(true);
            titleFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.MKT_RECOVERY), true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    @Override
    public void onServiceResponse(boolean status, String response, int callbackCode) {
        if (status) {
            try {

                // A success with an empty body or a different callback code does nothing: no
                // snackbar and no change to the list.
                if (callbackCode == MKT_RECOVERY_DETAILS_CALLBACK && !TextUtils.isEmpty(response)) {
                    JSONObject responseObject = new JSONObject(response);
                    if (responseObject.getBoolean(JsonTags.Status.name())) {
                        if (vProgressBar != null)
                            vProgressBar.setVisibility(View.VISIBLE);
                        // Set before the background save finishes, so a spinner change in that
                        // window would query the tables while they are being rewritten.
                        responseStatus = true;
                        JSONObject dataObject = responseObject.getJSONObject(JsonTags.Data.name());
                        // The old rows are cleared at once, so stale results are not shown while
                        // the new data is saved.
                        if (adapter != null) {
                            adapter.clearList();
                            txtCount.setText(getResources().getString(R.string.RECORDS, 0));
                        }
                        // Parsing and database writes run on a background thread; the summary and
                        // list are built afterwards in onPostExecute.
                        new saveBranchWiseData().execute(dataObject);
                    } else {
                        if (vProgressBar != null)
                            vProgressBar.setVisibility(View.GONE);
                        responseStatus = false;
                        if (adapter != null) {
                            adapter.clearList();
                            txtCount.setText(getResources().getString(R.string.RECORDS, 0));
                        }
                        utils.showSnackBar(getActivity(), responseObject.getString(JsonTags.Message.name()), true);
                    }
                }
            } catch (Exception e) {
                utils.showSnackBar(getActivity(), response, true);
                e.printStackTrace();
            }
        } else {
            utils.showSnackBar(getActivity(), response, true);
        }
    }

    /**
     * Wraps saveData in a blocking, non-cancelable progress dialog and refreshes the screen only
     * if the save reported success.
     */
    class saveBranchWiseData extends AsyncTask<JSONObject, Void, Void> {
        ProgressDialog progressBar;
        boolean isSuccess;

        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar = new ProgressDialog(getActivity());
            progressBar.setMessage(getResources().getString(R.string.SAVING_DATA));
            progressBar.setCancelable(false);
            progressBar.show();
            vProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(JSONObject... voids) {
            // Only the first argument is used; execute is called with exactly one Data object.
            jsonObject = voids[0];
            isSuccess = saveData(jsonObject);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The dialog is always dismissed. The views belong to the fragment, so they are
                // not touched once it is detached.
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
                if (isAdded()) {
                    // On failure, the previous on-screen values stay in place because setSections
                    // is not called.
                    if (isSuccess)
                        setSections();
                    vProgressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes every row from both tables before inserting, so each table holds only the latest
     * response, whichever mode wrote it. A JSONException partway through returns false, and the
     * rows deleted or inserted before the error stay that way. With no context nothing is written,
     * yet true is still returned.
     */
    private boolean saveData(JSONObject object) {
        try {

            if (getContext() != null) {
                getContext().getContentResolver().delete(TblMarketRecoveryModelWiseDetails.BASE_CONTENT_URI, null, null);
                getContext().getContentResolver().delete(TblMarketRecoveryDetails.BASE_CONTENT_URI, null, null);

                /* Save aging summary */
                ContentValues contentValue = new ContentValues();
                // The three Tracage values are read as ints and the three Finage values as
                // doubles; the doubles are stored as strings through decimalToStringConversion.
                contentValue.put("AGE_ABOVE_MAX", object.getInt(JsonTags.Tracage90.name()));
                contentValue.put("AGE_BTW_BASE_MAX", object.getInt(JsonTags.Tracage31to90.name()));
                contentValue.put("AGE_UPTO_BASE", object.getInt(JsonTags.Tracage30.name()));

                contentValue.put("AMOUNT_ABOVE_MAX", utils.decimalToStringConversion(object.getDouble(JsonTags.Finage90.name())));
                contentValue.put("AMOUNT_BTW_BASE_MAX", utils.decimalToStringConversion(object.getDouble(JsonTags.Finage31to90.name())));
                contentValue.put("AMOUNT_UPTO_BASE", utils.decimalToStringConversion(object.getDouble(JsonTags.Finage30.name())));

                // TYPE marks which mode wrote the row; setSections reads back only the row whose
                // TYPE matches the current mode.
                if(isSalesmanWise)
                    contentValue.put("TYPE", 1);
                else
                    contentValue.put("TYPE", 2);

                getContext().getContentResolver().insert(TblMarketRecoveryDetails.BASE_CONTENT_URI, contentValue);


                /* Save ModelWise Data */
                JSONArray dataArray = object.getJSONArray(JsonTags.objMarketRecoveryBranchDetails.name());

                // One row per entry of objMarketRecoveryBranchDetails. balance and daypass are
                // stored as longs in the balance and Age columns that setUpListing filters on.
                for (int i = 0; i < dataArray.length(); i++) {

                    JSONObject jsonObject = dataArray.getJSONObject(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("ModelName", jsonObject.getString(JsonTags.ModelName.name()));
                    contentValues.put("balance", jsonObject.getLong(JsonTags.balance.name()));
                    contentValues.put("Age", jsonObject.getLong(JsonTags.daypass.name()));
                    contentValues.put("SALE_INVOICE_ID", jsonObject.getString(JsonTags.sale_invoice_id.name()));
                    contentValues.put("MODEL_ID", jsonObject.getString(JsonTags.model_id.name()));
                    contentValues.put("CLIENT_ID", jsonObject.getString(JsonTags.client_id.name()));
                    contentValues.put("DELIVERY_DATE", jsonObject.getString(JsonTags.delieverydate.name()));
                    contentValues.put("CUSTOMER_NAME", jsonObject.getString(JsonTags.CustomerName.name()));
                    contentValues.put("ADDRESS", jsonObject.getString(JsonTags.Address.name()));
                    contentValues.put("SERVICE_BALANCE", jsonObject.getString(JsonTags.servicebalance.name()));
                    contentValues.put("MOBILE", jsonObject.getString(JsonTags.mobileno.name()));

                    getContext().getContentResolver().insert(TblMarketRecoveryModelWiseDetails.BASE_CONTENT_URI, contentValues);
                }
            }
            return true;
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the single summary row for the current mode, when one exists, and always goes on to
     * load the unfiltered list.
     */
    private void setSections() {
        Cursor data = getContext().getContentResolver().query(TblMarketRecoveryDetails.BASE_CONTENT_URI, null, "TYPE = ? ", new String[]{String.valueOf((!isSalesmanWise? 2 : 1))}, null);

        if (data != null && data.getCount() > 0) {
            data.moveToFirst();
            // units is the sum of the three aging counts, for example 4 + 2 + 1 = 7.
            int units = data.getInt(data.getColumnIndex("AGE_UPTO_BASE")) + data.getInt(data.getColumnIndex("AGE_ABOVE_MAX")) + data.getInt((data.getColumnIndex("AGE_BTW_BASE_MAX")));

            txtUptoThirty.setText(data.getString(data.getColumnIndex("AGE_UPTO_BASE")));
            txtThirtyToNinty.setText(data.getString(data.getColumnIndex("AGE_BTW_BASE_MAX")));
            txtAboveNinty.setText(data.getString(data.getColumnIndex("AGE_ABOVE_MAX")));

            // Amounts were stored as strings, so each is parsed back to a double before formatting
            // for display.
            txtAmtUptoThirty.setText(utils.formatToDecimalFormat(Double.parseDouble(data.getString(data.getColumnIndex("AMOUNT_UPTO_BASE")))));
            txtAmtThirtyToNinty.setText(utils.formatToDecimalFormat(Double.parseDouble(data.getString(data.getColumnIndex("AMOUNT_BTW_BASE_MAX")))));
            txtAmtAboveNinty.setText(utils.formatToDecimalFormat(Double.parseDouble(data.getString(data.getColumnIndex("AMOUNT_ABOVE_MAX")))));

            // Each amount is converted to a string and parsed again before adding. For example,
            // 1500.5 + 2000 + 0 gives 3500.5, which is then formatted for txtAmount.
            Double amount = Double.parseDouble(utils.decimalToStringConversion(data.getDouble(data.getColumnIndex("AMOUNT_UPTO_BASE"))))
                    + Double.parseDouble(utils.decimalToStringConversion(data.getDouble(data.getColumnIndex("AMOUNT_BTW_BASE_MAX"))))
                    + Double.parseDouble(utils.decimalToStringConversion(data.getDouble(data.getColumnIndex("AMOUNT_ABOVE_MAX"))));

            txtAmount.setText(utils.formatToDecimalFormat(amount));
            txtUnits.setText(String.valueOf(units));

        }
        // The cursor is closed even when it has no rows.
        if (data != null)
            data.close();

        setUpListing(false);
    }

    /**
     * With isFiltered false, every cached row is loaded. Otherwise spinner position 0 means no
     * filter on that field, and positions 1 and up pick a range on Age or balance.
     */
    private void setUpListing(boolean isFiltered) {
        Cursor data = null;

        if (isFiltered) {

            String whereClause = "";

            // When both spinners are set, the age clause ends in "AND " so the balance clause
            // completes it. For example, aging 2 and balance 3 gives "Age > 30 AND Age <= 90 AND
            // balance > 200000 AND balance <= 500000 ".
            if (spAdvanceAging.getSelectedItemPosition() != 0 && spBalancePayment.getSelectedItemPosition() != 0) {
                switch (spAdvanceAging.getSelectedItemPosition()) {
                    case 1:
                        whereClause += "Age <= 30 AND ";
                        break;
                    case 2:
                        whereClause += "Age > 30 AND Age <= 90 AND ";
                        break;
                    case 3:
                        whereClause += "Age > 90 AND ";
                        break;
                }

                switch (spBalancePayment.getSelectedItemPosition()) {
                    case 1:
                        whereClause += "balance <= 100000 ";
                        break;
                    case 2:
                        whereClause += "balance > 100000 AND balance <= 200000 ";
                        break;
                    case 3:
                        whereClause += "balance > 200000 AND balance <= 500000 ";
                        break;
                    case 4:
                        whereClause += "balance > 500000  ";
                        break;
                }

            } else if (spAdvanceAging.getSelectedItemPosition() != 0) {
                switch (spAdvanceAging.getSelectedItemPosition()) {
                    case 1:
                        whereClause += "Age <= 30 ";
                        break;
                    case 2:
                        whereClause += "Age > 30 AND Age <= 90 ";
                        break;
                    case 3:
                        whereClause += "Age > 90 ";
                        break;
                }
            } else {
                switch (spBalancePayment.getSelectedItemPosition()) {
                    case 1:
                        whereClause += "balance <= 100000 ";
                        break;
                    case 2:
                        whereClause += "balance > 100000 AND balance <= 200000 ";
                        break;
                    case 3:
                        whereClause += "balance > 200000 AND balance <= 500000 ";
                        break;
                    case 4:
                        whereClause += "balance > 500000 ";
                        break;
                }
            }
            // The range values are fixed literals built into the SQL, so no selection arguments
            // are passed.
            data = getContext().getContentResolver().query(TblMarketRecoveryModelWiseDetails.BASE_CONTENT_URI, null, whereClause, null, null);
        } else {
            data = getContext().getContentResolver().query(TblMarketRecoveryModelWiseDetails.BASE_CONTENT_URI, null, null, null, null);
        }

        // A new list is always created, so the previous adapter's list is never changed; setupList
        // builds a new adapter around this list.
        dataList = new ArrayList<>();

        if(data != null && data.getCount() > 0){
            // The cursor starts before the first row, so calling moveToNext once per iteration
            // visits rows 0 to getCount()-1 in order.
            for (int i = 0; i < data.getCount(); i++) {
                data.moveToNext();
                MarketRecoveryModelWiseModel model = new MarketRecoveryModelWiseModel();

                model.setAddress(data.getString(data.getColumnIndex("ADDRESS")));
                model.setAge(data.getString(data.getColumnIndex("Age")));
                // balance and SERVICE_BALANCE are read as doubles and turned into strings for the
                // model, while Age is kept in its stored string form.
                model.setBalance(utils.decimalToStringConversion(data.getDouble(data.getColumnIndex("balance"))));
                model.setClientID(data.getString(data.getColumnIndex("CLIENT_ID")));
                model.setCustomerName(data.getString(data.getColumnIndex("CUSTOMER_NAME")));
                model.setDeliveryDate(data.getString(data.getColumnIndex("DELIVERY_DATE")));
                model.setInvoiceID(data.getString(data.getColumnIndex("SALE_INVOICE_ID")));
                model.setMobile(data.getString(data.getColumnIndex("MOBILE")));
                model.setModelID(data.getString(data.getColumnIndex("MODEL_ID")));
                model.setModelName(data.getString(data.getColumnIndex("ModelName")));
                model.setServiceBalance(utils.decimalToStringConversion(data.getDouble(data.getColumnIndex("SERVICE_BALANCE"))));

                dataList.add(model);
            }
        }
        if (data != null)
            data.close();

        setupList();
    }

    /**
     * The string arrays are copied into lists for SpinnerAdapter. setUpListing treats index 0 of
     * each list as no filter, and handles aging positions 1 to 3 and payment positions 1 to 4.
     */
    private void setSpinners() {
        listAge = new ArrayList<>();
        listPayment = new ArrayList<>();

        String[] arrAge = getResources().getStringArray(R.array.arrMktRecSearchType_aging);
        String[] arrPayment = getResources().getStringArray(R.array.arrMktRecSearchType_payment);

        for (int i = 0; i < arrAge.length; i++) {
            listAge.add(arrAge[i]);
        }

        for (int i = 0; i < arrPayment.length; i++) {
            listPayment.add(arrPayment[i]);
        }

        SpinnerAdapter categoryAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, listAge);
        // Setting an adapter can fire onItemSelected for position 0; before a successful response
        // the responseStatus check makes that call do nothing.
        spAdvanceAging.setAdapter(categoryAdapter);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        SpinnerAdapter typeAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, listPayment);
        spBalancePayment.setAdapter(typeAdapter);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

}
