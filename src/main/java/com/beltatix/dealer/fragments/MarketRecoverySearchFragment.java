/*
 * Lets the user filter market recovery records by branch location, salesman, model, balance
 * payment range and advance aging, then sends the filter to a web service and lists the matching
 * rows. Spinner contents come from local content providers and resource arrays, and the
 * database-backed lists carry an "any" entry at position 0 that means no filter. The search button
 * builds a JSON request from the spinner positions and the stored start and end dates. The reply
 * arrives in onServiceResponse, which hands the data to saveData and then setupList. Picking a
 * branch reloads the salesman spinner with that branch's salesmen, and tapping a result row opens
 * CustomerDetailsFragment with that row's model-wise data.
 */
package com.beltatix.dealer.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.MarketRecoverySearchAdapter;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblDealerBranches;
import com.beltatix.dealer.database.TblEmployees;
import com.beltatix.dealer.database.TblModelDetail;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.BranchModel;
import com.beltatix.dealer.models.MarketRecoveryModelWiseModel;
import com.beltatix.dealer.models.MarketRecoverySearchModel;
import com.beltatix.dealer.models.SalesManModel;
import com.beltatix.dealer.models.TractorModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketRecoverySearchFragment extends BaseFragment implements WebServiceCallback {

    /**
     * Root view kept across calls to initUI, so the layout is inflated once while its child views
     * are looked up and wired again each time.
     */
    private View view;
    /**
     * Spacing handed to VerticalSpaceItemDecoration between result rows.
     */
    int                                VERTICAL_ITEM_SPACE = 20;
    /**
     * Request code passed to serviceCalls and matched in onServiceResponse to recognise the search
     * reply.
     */
    final int                          SEARCH_CALLBACK     = 0;
    Utilities                          utils;
    RecyclerView                       rvGeneric;
    Spinner                            spLocation, spSalesman, spModel, spBalancePayment, spAdvanceAging;
    Button                             btnSearch;
    TextView                           txtCount, btnReset;
    RelativeLayout                     llFilters;
    LinearLayout                       llSearch;
    RecyclerView.LayoutManager         rvLayoutManager;
    MarketRecoverySearchAdapter          adapter;
    /**
     * Rows of the last successful search; onRowClick indexes into it with the adapter position.
     */
    List<MarketRecoverySearchModel>        dataList;
    List<String>                       listAge, listPayment;
    /**
     * Backing lists for the spinner adapters; getJsonRequest reads ids from them by spinner
     * position, so they must be the same list objects the adapters were built with.
     */
    List<TractorModel>                 listModels;
    List<BranchModel>                  listBranches;
    List<SalesManModel>                listSalesMan;
    boolean                            isOpened            = true;
    DateTimeFormatter                  formatter;
    /**
     * Row last tapped; its model-wise data is what onRowClick sends to the details screen.
     */
    MarketRecoverySearchModel selectedItem;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflation and the singleton lookups happen only on the first call; later calls reuse the
        // cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_search_record_by, null);
            // get object of utils class
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
        }
        // Runs on every call, so listeners, adapters and spinner contents are rebuilt from the
        // database each time the UI is created.
        initViews();
        return view;
    }

    private void initViews() {

        rvGeneric = (RecyclerView) view.findViewById(R.id.rvGeneric);
        spAdvanceAging = (Spinner) view.findViewById(R.id.spAdvanceAging);
        spBalancePayment = (Spinner) view.findViewById(R.id.spBalancePayment);
        spModel = (Spinner) view.findViewById(R.id.spModel);
        spLocation = (Spinner) view.findViewById(R.id.spLocation);
        spSalesman = (Spinner) view.findViewById(R.id.spSalesman);
        btnReset = (TextView) view.findViewById(R.id.btnReset);
        btnSearch = (Button) view.findViewById(R.id.btnSearch);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        llFilters = (RelativeLayout) view.findViewById(R.id.llFilters);
        llSearch = (LinearLayout) view.findViewById(R.id.llSearch);
        // The fragment itself is the click listener for the filter header, search and reset;
        // onClick tells them apart by view id.
        llFilters.setOnClickListener(this);


        btnSearch.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        // use a linear layout manager
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);

        // set item animator to DefaultAnimator
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        // add vertical spacing between items
        if (rvGeneric.getItemDecorationCount() == 0) {
            rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        }
        // Spinners are filled before the location listener is attached; the listener then reloads
        // salesmen for whichever branch is selected.
        setSpinners();

        spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                 @Override
                                                 public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                                            int pos, long id) {
                                                     // Position 0 is the "any" branch, which has no
                                                     // branch id to filter by, so it reloads all
                                                     // salesmen; any other position reloads only that
                                                     // branch's salesmen. Android also reports the
                                                     // spinner's initial selection here, so the salesman
                                                     // spinner is rebuilt once the location spinner is
                                                     // laid out.
                                                     if(pos != 0) {
                                                         getSalesManDetails(true);
                                                     } else {
                                                         getSalesManDetails(false);
                                                     }
                                                 }

                                                 @Override
                                                 public void onNothingSelected(AdapterView<?> arg0) {
                                                 }
                                             }
        );
    }

    /**
     * Builds the five filter spinners. The aging and payment lists come straight from string
     * arrays, while models, branches and salesmen are read from content providers.
     */
    private void setSpinners() {
        listAge = new ArrayList<>();
        listPayment = new ArrayList<>();
        listModels = new ArrayList<>();
        listBranches = new ArrayList<>();
        listSalesMan = new ArrayList<>();

        String[] stringListAge = getResources().getStringArray(
                R.array.arrMktRecSearchType_aging);
        String[] stringListPayment = getResources().getStringArray(
                R.array.arrMktRecSearchType_payment);

        for (int i = 0; i < stringListAge.length; i++)
            listAge.add(stringListAge[i]);

        for (int i = 0; i < stringListPayment.length; i++)
            listPayment.add(stringListPayment[i]);

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, listAge);
        spAdvanceAging.setAdapter(spinnerAdapter);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, listPayment);
        spBalancePayment.setAdapter(spinnerAdapter);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // getModelData replaces listModels with a new list, so the adapter must be created after
        // it returns to hold the list that getJsonRequest later indexes.
        getModelData();
        spinnerAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, listModels);
        spModel.setAdapter(spinnerAdapter);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        getBranchData();
        spinnerAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, listBranches);
        spLocation.setAdapter(spinnerAdapter);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Starts with every salesman, since no branch has been chosen yet.
        getSalesManDetails(false);
    }

    /**
     * Reloads listSalesMan and gives the salesman spinner a new adapter over it; isSelected picks
     * between all salesmen and those of the selected branch.
     */
    private void getSalesManDetails(boolean isSelected) {
        getSalesMan(isSelected);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, listSalesMan);
        spSalesman.setAdapter(spinnerAdapter);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Reads every model row into listModels with an "any" entry of id 0 at the front. If the query
     * returns null or no rows, listModels is left as it was, which after setSpinners is an empty
     * list with no "any" entry.
     */
    private void getModelData() {
        Cursor cursor = getContext().getContentResolver().query(TblModelDetail.BASE_CONTENT_URI, null,null,null,null);
        if (cursor != null && cursor.getCount()>0) {
            listModels = new ArrayList<>();
            TractorModel tractorModel = new TractorModel();
            tractorModel.setModelID(0);
            tractorModel.setModelName(getResources().getString(R.string.ANY));
            listModels.add(tractorModel);

            // A freshly queried cursor sits before its first row, so moving once before each read
            // visits every row, and the loop runs exactly getCount times.
            for (int i=0; i< cursor.getCount(); i++) {
                cursor.moveToNext();
                tractorModel = new TractorModel();
                tractorModel.setModelID(cursor.getInt(cursor.getColumnIndex("MODEL_ID")));
                tractorModel.setModelName(cursor.getString(cursor.getColumnIndex("MODEL_NAME")));
                listModels.add(tractorModel);
            }
        }
        if (cursor != null) cursor.close();
    }

    private void getBranchData() {
        Cursor cursor;
        // The stored role is compared with the R.string.USER_ROLE text, which is also the fallback
        // when no role is stored, so a missing preference counts as a match. A match lists every
        // branch; any other role lists only rows with IsAssignedToGM set to 1. Both queries sort
        // by LOCATION.
        if (utils.getPreference(getActivity(),Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE)))  {
            cursor = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, null, null, "LOCATION");
        } else {
            cursor = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, "IsAssignedToGM = ? ", new String[] {"1"}, "LOCATION");
        }
        // As with models, an empty result leaves listBranches unchanged; otherwise an "any" entry
        // carrying only the location text goes first.
        if (cursor != null && cursor.getCount()>0) {
            listBranches = new ArrayList<>();
            BranchModel branchModel = new BranchModel();
            branchModel.setBranchLocation(getResources().getString(R.string.ANY));
            listBranches.add(branchModel);
            for (int i=0; i< cursor.getCount(); i++) {
                cursor.moveToNext();
                branchModel = new BranchModel();
                branchModel.setBranchLocation(cursor.getString(cursor.getColumnIndex("LOCATION")));
                branchModel.setBranchCode(cursor.getString(cursor.getColumnIndex("BRANCH_CODE")));
                branchModel.setBranchID(cursor.getInt(cursor.getColumnIndex("BRANCH_ID")));
                branchModel.setBranchName(cursor.getString(cursor.getColumnIndex("BRANCH_NAME")));
                listBranches.add(branchModel);
            }
        }
        if (cursor != null) cursor.close();
    }

    /**
     * Unlike the model and branch loaders, this always rebuilds listSalesMan and always puts the
     * "any" entry with user id 0 first, so the salesman spinner has at least one item even when no
     * employee matches.
     */
    private void getSalesMan(boolean isSpinnerSelected) {
        Cursor cursor;
        if(!isSpinnerSelected) {
            cursor = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, "Role = ? ", new String[]{getString(R.string.KEY_ROLE_Salesman)}, null);
        } else {
            // Despite its name, pos holds the selected branch's id, which filters employees by
            // BRANCH_ID as a string argument together with the salesman role. For example, a
            // branch with id 12 queries BRANCH_ID = "12" and the salesman role string.
            int pos = ((BranchModel)spLocation.getSelectedItem()).getBranchID();
            cursor = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, "BRANCH_ID = ? AND Role = ? ", new String[]{String.valueOf(pos), getString(R.string.KEY_ROLE_Salesman)}, null);
        }
        listSalesMan = new ArrayList<>();
        SalesManModel salesManModel = new SalesManModel();
        salesManModel.setUserID(0);
        salesManModel.setName(getResources().getString(R.string.ANY));
        listSalesMan.add(salesManModel);
        if (cursor != null && cursor.getCount()>0) {
            for (int i=0; i< cursor.getCount(); i++) {
                cursor.moveToNext();
                salesManModel = new SalesManModel();
                salesManModel.setBranchID(cursor.getInt(cursor.getColumnIndex("BRANCH_ID")));
                salesManModel.setName(cursor.getString(cursor.getColumnIndex("Name")));
                salesManModel.setUserID(cursor.getInt(cursor.getColumnIndex("SALMAN_ID")));
                listSalesMan.add(salesManModel);
            }
        }
        if (cursor != null) cursor.close();
    }

    /**
     * Shows the record count in both cases; a non-empty result gets a fresh adapter over dataList,
     * and an empty one hides the RecyclerView so only the count of zero is left.
     */
    private void setupList() {
        if (dataList != null && dataList.size() > 0) {
            rvGeneric.setVisibility(View.VISIBLE);
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            adapter = new MarketRecoverySearchAdapter(dataList);
            rvGeneric.setAdapter(adapter);
        } else {
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            rvGeneric.setVisibility(View.GONE);
        }
    }

    /**
     * position is an index into dataList, which backs the current adapter. Only the model-wise
     * part of the row is passed, as a Serializable argument under Extras.SELECTED_ITEM.
     */
    public void onRowClick(int position) {
        selectedItem = dataList.get(position);

        CustomerDetailsFragment customerDetailsFragment = new CustomerDetailsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(Extras.SELECTED_ITEM.name(), selectedItem.getModelWiseData());

        customerDetailsFragment.setArguments(bundle);
        replaceFragment(R.id.mainContainer, customerDetailsFragment, CustomerDetailsFragment.class.getSimpleName(), true);
    }

    @Override
    public void onClick(View v) {
        // BaseFragment gets the click first, then the ids this screen owns are handled.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.llFilters:
                toggleSearchFilter();
                break;
            case R.id.btnReset:
                reset();
                break;
            // Search flips the filter panel, which closes it when it was open, and then sends the
            // request.
            case R.id.btnSearch:
                toggleSearchFilter();
                hitSearch();
                break;
        }
    }

    /**
     * Shows the filter panel when it is hidden and hides it otherwise.
     */
    private void toggleSearchFilter() {
        if (llSearch.getVisibility() == View.VISIBLE)
            llSearch.setVisibility(View.GONE);
        else
            llSearch.setVisibility(View.VISIBLE);
    }


    /**
     * Moves each spinner to position 0, the "any" or first entry, which getJsonRequest turns into
     * empty filters. If the location changes here, its listener reloads the unfiltered salesman
     * list. It neither reruns the search nor clears the results shown.
     */
    private void reset() {
        spLocation.setSelection(0);
        spSalesman.setSelection(0);
        spBalancePayment.setSelection(0);
        spAdvanceAging.setSelection(0);
        spModel.setSelection(0);
    }

    private void hitSearch() {
        // The reply comes back through this fragment's onServiceResponse, tagged with
        // SEARCH_CALLBACK.
        utils.serviceCalls(getContext(), getResources().getString(R.string.MKT_RECOVERY_SEARCH_URL), 1, getJsonRequest(), true, SEARCH_CALLBACK, this, "");
    }

    /**
     * Maps the spinner positions to request fields. Dates come from preferences, with an empty
     * string when unset, and balancepayment is always empty. For model, salesman and branch,
     * position 0 sends an empty string and any other position sends the id of the entry at that
     * position in the list backing the spinner.
     */
    private String getJsonRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JsonTags.StartDate.name(),utils.getPreference(getContext(), Preferences.START_DATE.name(),""));
            jsonObject.put(JsonTags.EndDate.name(), utils.getPreference(getContext(), Preferences.END_DATE.name(),""));
            jsonObject.put(JsonTags.balancepayment.name(), "");
            jsonObject.put(JsonTags.modelid.name(), (spModel.getSelectedItemPosition()==0)?"":listModels.get(spModel.getSelectedItemPosition()).getModelID());
            jsonObject.put(JsonTags.salesmanid.name(), (spSalesman.getSelectedItemPosition()==0)?"":listSalesMan.get(spSalesman.getSelectedItemPosition()).getUserID());
            jsonObject.put(JsonTags.BranchId.name(), (spLocation.getSelectedItemPosition()==0)?"":listBranches.get(spLocation.getSelectedItemPosition()).getBranchID());
            // Each payment position maps to a fixed balance range, and an empty End_BalPay leaves
            // the top open. For example, position 2 sends Start_BalPay "100000" and End_BalPay
            // "200000", while position 4 sends "500000" and an empty string. Neighbouring ranges
            // share their boundary value. A position above 4 adds neither key.
            if (spBalancePayment.getSelectedItemPosition()!=0) {
                switch (spBalancePayment.getSelectedItemPosition()) {
                    case 1:
                        jsonObject.put(JsonTags.Start_BalPay.name(), "0");
                        jsonObject.put(JsonTags.End_BalPay.name(), "100000");
                        break;
                    case 2:
                        jsonObject.put(JsonTags.Start_BalPay.name(), "100000");
                        jsonObject.put(JsonTags.End_BalPay.name(), "200000");
                        break;
                    case 3:
                        jsonObject.put(JsonTags.Start_BalPay.name(), "200000");
                        jsonObject.put(JsonTags.End_BalPay.name(), "500000");
                        break;
                    case 4:
                        jsonObject.put(JsonTags.Start_BalPay.name(), "500000");
                        jsonObject.put(JsonTags.End_BalPay.name(), "");
                        break;
                }
            } else {
                jsonObject.put(JsonTags.Start_BalPay.name(), "");
                jsonObject.put(JsonTags.End_BalPay.name(), "");
            }

            // Aging positions map to day ranges 0 to 30, 31 to 90, and 91 upward with an empty
            // End_Age for the open end; position 0 sends both ends empty.
            if (spAdvanceAging.getSelectedItemPosition()!=0) {
                switch (spAdvanceAging.getSelectedItemPosition()) {
                    case 1:
                        jsonObject.put(JsonTags.Start_Age.name(), "0");
                        jsonObject.put(JsonTags.End_Age.name(), "30");
                        break;
                    case 2:
                        jsonObject.put(JsonTags.Start_Age.name(), "31");
                        jsonObject.put(JsonTags.End_Age.name(), "90");
                        break;
                    case 3:
                        jsonObject.put(JsonTags.Start_Age.name(), "91");
                        jsonObject.put(JsonTags.End_Age.name(), "");
                        break;
                }
            } else {
                jsonObject.put(JsonTags.Start_Age.name(), "");
                jsonObject.put(JsonTags.End_Age.name(), "");
            }
        } catch (JSONException e) {
            // If a put fails, the error is only printed and whatever fields were already added are
            // still sent.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    
    @Override
    public void onServiceResponse(boolean status, String response, int callBackCode) {
        // A failed call shows the response text as a snackbar. A successful call is parsed only
        // when the code is SEARCH_CALLBACK and the body is not empty; other replies are dropped
        // without a message.
        if (status) {
            try {
                if (callBackCode == SEARCH_CALLBACK && !TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's Status flag decides between loading the Data object and showing
                    // its Message.
                    if (jsonObject.getBoolean(JsonTags.Status.name())) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject(JsonTags.Data.name());
                        saveData(jsonObjectData);
                    } else {
                        utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                    }
                }
            } catch (Exception e) {
                // Any parse error, including a missing Status, Data or Message key, shows the raw
                // response text instead.
                utils.showSnackBar(getActivity(), response, true);
                e.printStackTrace();
            }
        } else {
            utils.showSnackBar(getActivity(), response, true);
        }
    }

    /**
     * Builds one MarketRecoverySearchModel per element of the details array, wrapping the
     * per-customer fields in a MarketRecoveryModelWiseModel.
     */
    private void saveData(JSONObject jsonObjectData) {
        try {
            JSONArray jsonArray = jsonObjectData.getJSONArray(JsonTags.objMarketRecoverySearchDetails.name());
            // dataList is replaced only after every row has parsed. A missing key keeps the
            // previous results on screen. A bad row throws before setupList, so the list shown
            // stays as it was.
            List<MarketRecoverySearchModel> rows = new ArrayList<>();

            JSONObject jsonObject;
            MarketRecoverySearchModel model;
            MarketRecoveryModelWiseModel modelWiseModel;
            for (int i=0; i<jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                
                model = new MarketRecoverySearchModel();
                modelWiseModel = new MarketRecoveryModelWiseModel();

                modelWiseModel.setAddress(jsonObject.getString(JsonTags.Address.name()));
                // daypass is read as a number and stored as its decimal text, so a non-numeric
                // value throws and aborts the whole parse.
                modelWiseModel.setAge(String.valueOf(jsonObject.getLong(JsonTags.daypass.name())));
                // balance is read as a double and formatted by utils.decimalToStringConversion
                // before it is stored.
                modelWiseModel.setBalance(utils.decimalToStringConversion(jsonObject.getDouble(JsonTags.balance.name())));
                modelWiseModel.setClientID(jsonObject.getString(JsonTags.client_id.name()));
                modelWiseModel.setCustomerName(jsonObject.getString(JsonTags.CustomerName.name()));
                modelWiseModel.setDeliveryDate(jsonObject.getString(JsonTags.delieverydate.name()));
                modelWiseModel.setInvoiceID(jsonObject.getString(JsonTags.sale_invoice_id.name()));
                modelWiseModel.setMobile(jsonObject.getString(JsonTags.mobileno.name()));
                modelWiseModel.setModelID(jsonObject.getString(JsonTags.model_id.name()));
                modelWiseModel.setModelName(jsonObject.getString(JsonTags.ModelName.name()));
                modelWiseModel.setServiceBalance(jsonObject.getString(JsonTags.servicebalance.name()));
                modelWiseModel.setServiceBalance(jsonObject.getString(JsonTags.servicebalance.name()));

                model.setModelWiseData(modelWiseModel);
                model.setSalesManName(jsonObject.getString(JsonTags.SalesmanName.name()));
                model.setBranchLocation(jsonObject.getString(JsonTags.location.name()));

                rows.add(model);
            }
            dataList = rows;
            setupList();
        } catch (JSONException e) {
            // A failure is only printed here; unlike onServiceResponse, no snackbar is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        // The header fragment may be absent, so it is configured only when found.
        if (titleBarFragment != null)  {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.MKT_RECOVERY), true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    /**
     * Pops the main container to leave this screen.
     */
    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }


}
