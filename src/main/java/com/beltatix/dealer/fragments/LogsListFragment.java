/*
 * Shows the list of report screens a dealer can open and, while building that list, downloads the
 * dealer's reference data. initUI builds the view once, getDealers posts the dealer ID, and
 * onServiceResponse passes the response's Data object to insertionLoader. insertionLoader runs
 * saveDetails on a background thread behind a progress dialog. saveDetails rewrites seven local
 * tables and fills the category, HSN-category, GST and financial-year lists kept in fields.
 * onRowClick later hands some of those lists to the report it opens, so what a report receives
 * depends on whether that download has finished.
 */
package com.beltatix.dealer.fragments;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.LogsAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.database.CDMSDealerAppDb;
import com.beltatix.dealer.database.TblComplaintGroup;
import com.beltatix.dealer.database.TblComplaints;
import com.beltatix.dealer.database.TblDealerVillages;
import com.beltatix.dealer.database.TblHSNCodeAndGst;
import com.beltatix.dealer.database.TblTehsils;
import com.beltatix.dealer.database.TblVendorDealers;
import com.beltatix.dealer.database.TblVillages;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.CategoryModel;
import com.beltatix.dealer.models.FinancialYearModel;
import com.beltatix.dealer.models.GSTModel;
import com.beltatix.dealer.models.HSNCodeModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebServiceCallback so the dealers request started in getDealers reports back to
 * onServiceResponse on this same instance.
 */
public class LogsListFragment extends BaseFragment implements WebServiceCallback {

    RecyclerView recyclerView;
    View view;
    /**
     * Row titles for the adapter, taken from one of two string arrays; onRowClick treats a
     * position as an index into this array, so each switch must follow the array's order.
     */
    String[] logList;
    LinearLayoutManager rvLayoutManager;
    /**
     * categoryList feeds the customer-wise spare sales report and categoryHSNList the HSN code
     * report; saveDetails builds both anew from the server response.
     */
    ArrayList<CategoryModel> categoryList, categoryHSNList;
    ArrayList<GSTModel> gstList;
    ArrayList<HSNCodeModel> hsnCodeList;
    /**
     * Financial years for the billing and sales report; saveDetails appends to the list that
     * initView created.
     */
    ArrayList<FinancialYearModel> arrayListFinancialyear;
    TextView txtCount;
    Utilities utils;
    /**
     * Request id passed to serviceCalls and matched again in onServiceResponse to tell this
     * response apart.
     */
    final int GET_DEALERS_CALLBACK = 0;
    /**
     * Chooses both the string array shown and which switch in onRowClick maps a position to a
     * report.
     */
    boolean isSubsidyDealer = false;

    /**
     * Reuses the view kept in the field, so the layout is inflated, and the dealer download
     * started, only on the first call for this fragment instance.
     */
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_inventory_category, container, false);
            // utils must be set before initView, which uses it to check the subsidy flag and make
            // the network call.
            utils = Utilities.getInstance(getContext());
            initView();
        }
        return view;
    }

    /**
     * Creates the empty lists before the download starts, so a row tapped before the response
     * arrives still passes empty GST, HSN-code and financial-year lists.
     */
    private void initView() {
        categoryList = new ArrayList<>();
        gstList = new ArrayList<>();
        hsnCodeList = new ArrayList<>();
        arrayListFinancialyear = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        txtCount = view.findViewById(R.id.txtCount);
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(rvLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // A subsidy dealer gets a shorter list that has no supplier stock, HSN code, customer-wise
        // spare sales or service due rows.
        if(utils.isDealerSubsidy(getContext())) {
            isSubsidyDealer = true;
            logList = getContext().getResources().getStringArray(R.array.LOGS_FOR_SUBSIDY);
        } else {
            isSubsidyDealer = false;
            logList = getContext().getResources().getStringArray(R.array.logs_list);
        }
        LogsAdapter categoryAdapter = new LogsAdapter(getActivity(), logList);
        recyclerView.setAdapter(categoryAdapter);
        txtCount.setVisibility(View.GONE);
        //fetch list of dealers
        getDealers();
    }

    /**
     * this method is used to fetch list of dealers
     */
    private void getDealers() {
        // Without a connection only a snackbar is shown and nothing is fetched; the reference
        // lists then stay empty for this instance.
        if(utils.isInternetWorking(getContext())) {
            // Sends the JSON body from getJsonRequest and passes this fragment with
            // GET_DEALERS_CALLBACK, so the reply is handled by onServiceResponse.
            utils.serviceCalls(getContext(), getResources().getString(R.string.OTHER_DEALERS_URL), 1, getJsonRequest(), true, GET_DEALERS_CALLBACK, this, "");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
        }
    }

    /**
     * this method is used to prepare json request
     * @return - json request as string
     */
    private String getJsonRequest() {
        // Builds a body with a single DealerID field, read from the stored USER_ID preference, or
        // the given default if that preference is unset.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JsonTags.DealerID.name(), utils.getPreference(getContext(), Preferences.USER_ID.name(), ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Runs on each resume, including a return from a report, and sets the title on the shared
     * header fragment again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((TitleBarFragment) getFragment(R.id.headerContainer)).setHeaderTitleAndSideIcon(getResources().getString(R.string.LOGS), true, 0, false, 0, false, 0);
    }

    /**
     * this method is used to open the report for the selected position
     *
     * @param position - int
     */
    public void onRowClick(int position) {
        // Every report needs a connection, so with none no screen opens and only the internet
        // error snackbar is shown.
        if (utils.isInternetWorking(getContext())) {
            // The two switches give the same report different positions. For example, position 3
            // opens the enquiry follow-up report for a regular dealer but the tractor billing
            // report for a subsidy dealer.
            if (isSubsidyDealer == false) {
                switch (position) {
                    case 0:
                        replaceFragment(R.id.mainContainer, new ReportTractorStockFragment(), ReportTractorStockFragment.class.getSimpleName(), true);
                        break;
                    case 1:
                        replaceFragment(R.id.mainContainer, new ReportDeliveryFragment(), ReportDeliveryFragment.class.getSimpleName(), true);
                        break;
                    case 2:
                        replaceFragment(R.id.mainContainer, new SupplierStockFragment(), SupplierStockFragment.class.getSimpleName(), true);
                        break;
                    case 3:
                        replaceFragment(R.id.mainContainer, new EnquiryFollowUpFragment(), EnquiryFollowUpFragment.class.getSimpleName(), true);
                        break;
                    // The billing report gets the financial-year list, which starts with an entry
                    // of ID 0 once saveDetails has read the GetFinancialYearID section.
                    case 4:
                        TractorBillingAndSalesReportFragment fragment = new TractorBillingAndSalesReportFragment();
                        Bundle fyBundle = new Bundle();
                        fyBundle.putSerializable(Extras.FINANCIAL_YEARS.name(), arrayListFinancialyear);
                        fragment.setArguments(fyBundle);
                        replaceFragment(R.id.mainContainer, fragment, TractorBillingAndSalesReportFragment.class.getSimpleName(), true);
                        break;
                    // categoryHSNList stays null until saveDetails reaches the HSN-category
                    // section, so a tap before then sends null under CategoryList.
                    case 5:
                        HSNCodeReport hsnCodeReport = new HSNCodeReport();
                        Bundle hsnBundle = new Bundle();
                        hsnBundle.putSerializable(Extras.CategoryList.name(), categoryHSNList);
                        hsnBundle.putSerializable(Extras.GST_LIST.name(), gstList);
                        hsnBundle.putSerializable(Extras.HSN_CODE_LIST.name(), hsnCodeList);
                        hsnCodeReport.setArguments(hsnBundle);
                        replaceFragment(R.id.mainContainer, hsnCodeReport, HSNCodeReport.class.getSimpleName(), true);
                        break;
                    // Gets the plain category list, not the HSN-category list sent to the HSN code
                    // report.
                    case 6:
                        CustomerWiseSpareSalesReportFragment customerWiseSpareSalesReportFragment = new CustomerWiseSpareSalesReportFragment();
                        Bundle customerWiseSpareSalesBundle = new Bundle();
                        customerWiseSpareSalesBundle.putSerializable(Extras.CategoryList.name(), categoryList);
                        customerWiseSpareSalesReportFragment.setArguments(customerWiseSpareSalesBundle);
                        replaceFragment(R.id.mainContainer, customerWiseSpareSalesReportFragment, CustomerWiseSpareSalesReportFragment.class.getSimpleName(), true);
                        break;
                    case 7:
                        replaceFragment(R.id.mainContainer, new DealerMonthlyReportFragment(), DealerMonthlyReportFragment.class.getSimpleName(), true);
                        break;
                    case 8:
                        replaceFragment(R.id.mainContainer, new ReportTotalLeadsFragment(), ReportTotalLeadsFragment.class.getSimpleName(), true);
                        break;
                    case 9:
                        replaceFragment(R.id.mainContainer, new ReportServiceDueReportFragment(), ReportServiceDueReportFragment.class.getSimpleName(), true);
                        break;
                    case 10:
                        replaceFragment(R.id.mainContainer, new ReportSalesmanwiseFollowUpFragment(), ReportSalesmanwiseFollowUpFragment.class.getSimpleName(), true);
                        break;
                    case 11:
                        replaceFragment(R.id.mainContainer, new QualityReportFragment(), QualityReportFragment.class.getSimpleName(), true);
                        break;
                    case 12:
                        replaceFragment(R.id.mainContainer, new WarrantyClaimsReportsFragment(), WarrantyClaimsReportsFragment.class.getSimpleName(), true);
                        break;
                    // Any position beyond the regular list's thirteen rows does nothing.
                    default:
                        break;
                }
            } else {
                // Nine rows for a subsidy dealer; any other position falls to default and does
                // nothing.
                switch (position) {
                    case 0:
                        replaceFragment(R.id.mainContainer, new ReportTractorStockFragment(), ReportTractorStockFragment.class.getSimpleName(), true);
                        break;
                    case 1:
                        replaceFragment(R.id.mainContainer, new ReportDeliveryFragment(), ReportDeliveryFragment.class.getSimpleName(), true);
                        break;
                    case 2:
                        replaceFragment(R.id.mainContainer, new EnquiryFollowUpFragment(), EnquiryFollowUpFragment.class.getSimpleName(), true);
                        break;
                    case 3:
                        TractorBillingAndSalesReportFragment fragment = new TractorBillingAndSalesReportFragment();
                        Bundle fyBundle = new Bundle();
                        fyBundle.putSerializable(Extras.FINANCIAL_YEARS.name(), arrayListFinancialyear);
                        fragment.setArguments(fyBundle);
                        replaceFragment(R.id.mainContainer, fragment, TractorBillingAndSalesReportFragment.class.getSimpleName(), true);
                        break;
                    case 4:
                        replaceFragment(R.id.mainContainer, new DealerMonthlyReportFragment(), DealerMonthlyReportFragment.class.getSimpleName(), true);
                        break;
                    case 5:
                        replaceFragment(R.id.mainContainer, new ReportTotalLeadsFragment(), ReportTotalLeadsFragment.class.getSimpleName(), true);
                        break;
                    case 6:
                        replaceFragment(R.id.mainContainer, new ReportSalesmanwiseFollowUpFragment(), ReportSalesmanwiseFollowUpFragment.class.getSimpleName(), true);
                        break;
                    case 7:
                        replaceFragment(R.id.mainContainer, new QualityReportFragment(), QualityReportFragment.class.getSimpleName(), true);
                        break;
                    case 8:
                        replaceFragment(R.id.mainContainer, new WarrantyClaimsReportsFragment(), WarrantyClaimsReportsFragment.class.getSimpleName(), true);
                        break;
                    default:
                        break;
                }
            }

        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
        }
    }

    @Override
    public void onServiceResponse(boolean flag, String data, int callback) {
        // flag false means the call failed; data is then shown as the message.
        if (flag) {
            try {
                switch (callback) {
                    case GET_DEALERS_CALLBACK:
                        // An empty body is ignored with no message.
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject response = new JSONObject(data);
                            // Only a true Status leads to saving; otherwise the server's Message
                            // text is shown.
                            if (response.getBoolean(JsonTags.Status.name())) {
                                JSONObject jsonObject = response.getJSONObject(JsonTags.Data.name());
                                // Saving runs on a worker thread so the table writes do not block
                                // the UI thread.
                                LogsListFragment.insertionLoader task = new LogsListFragment.insertionLoader();
                                task.execute(jsonObject);
                            } else {
                                utils.showSnackBar(getActivity(), response.getString(JsonTags.Message.name()), true);
                            }
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure, such as a missing Status or Data key, shows the raw response
                // text in the snackbar.
                utils.showSnackBar(getActivity(), data, true);
            }
        } else {
            utils.showSnackBar(getActivity(), data, true);
        }
    }

    /**
     * this method is used to save dealers, villages, tehsils, HSN codes and complaints into the local tables
     * and to fill the category, GST and financial year lists
     *
     * @param jsonObject : json
     * @return true if everything was saved
     */
    private boolean saveDetails(JSONObject jsonObject) {
        // These tables are cleared inside the same transaction as the inserts. If a later step
        // throws, the deletes roll back with the inserts, so the previous rows stay.
        boolean result = false;
        // Opens a fresh database handle for this save; the finally block ends the transaction and
        // closes the handle.
        SQLiteDatabase database = new CDMSDealerAppDb(getContext()).returnDB();
        try {
            JSONArray array;
            JSONObject objectOfRecord;
            // All deletes and inserts run in one transaction: either every section is saved or
            // none of them is.
            database.beginTransaction();
            database.delete("TblVendorDealers", null, null);
            database.delete("TblVillages", null, null);
            database.delete("TblHSNCodeAndGst", null, null);
            database.delete("TblTehsils", null, null);
            database.delete("TblDealerVillages", null, null);
            database.delete("TblComplaints", null, null);
            database.delete("TblComplaintGroup", null, null);

            // getJSONArray throws when a key is absent, so every section except GetFinancialYearID
            // must be in the response or nothing is committed.
            array = jsonObject.getJSONArray(JsonTags.GetOtherDealersByDealerID.name());
            // Only this table uses Insert or Replace, so a dealer row that clashes on a key
            // replaces the old row instead of failing.
            SQLiteStatement statement = database.compileStatement("Insert or Replace into TblVendorDealers (DealerCode, DealerId, Location, Name ) values( ?, ?, ?, ? )");

            for (int i = 0; i < array.length(); i++) {
                objectOfRecord = array.getJSONObject(i);
                statement.bindString(1, objectOfRecord.getString(JsonTags.DealerCode.name()));
                statement.bindString(2, objectOfRecord.getString(JsonTags.DealerID.name()));
                statement.bindString(3, objectOfRecord.getString(JsonTags.DealerAddress.name()));
                statement.bindString(4, objectOfRecord.getString(JsonTags.DealershipName.name()));
                statement.execute();
            }

            array = jsonObject.getJSONArray(JsonTags.GetVillageByDealerID.name());
            SQLiteStatement villageStatement = database.compileStatement("Insert into TblVillages (VILLAGE_ID , VILLAGE_NAME) values(?, ?)");
            for (int i = 0; i < array.length(); i++) {
                objectOfRecord = array.getJSONObject(i);
                villageStatement.bindString(1, objectOfRecord.getString(JsonTags.village_id.name()));
                villageStatement.bindString(2, objectOfRecord.getString(JsonTags.name.name()));
                villageStatement.execute();
            }

            JSONArray categoryArray = jsonObject.getJSONArray(JsonTags.GetCategory.name());
            // Replaced with a new list, not cleared, so a report that received the old list keeps
            // it.
            categoryList = new ArrayList<>();
            for(int i=0;i<categoryArray.length();i++){
                JSONObject object = categoryArray.getJSONObject(i);
                CategoryModel model = new CategoryModel();
                model.setCategoryId(object.getString(JsonTags.CategoryId.name()));
                model.setCustomerSalesCode(object.getString(JsonTags.CustomerSalesCode.name()));
                categoryList.add(model);
            }

            JSONArray categoryHSNArray = jsonObject.getJSONArray(JsonTags.GetHSNCategory.name());
            categoryHSNList = new ArrayList<>();
            for(int i=0;i<categoryHSNArray.length();i++){
                JSONObject object = categoryHSNArray.getJSONObject(i);
                CategoryModel model = new CategoryModel();
                model.setCategoryId(object.getString(JsonTags.CategoryId.name()));
                model.setCustomerSalesCode(object.getString(JsonTags.CustomerSalesCode.name()));
                categoryHSNList.add(model);
            }

            // Appends to gstList without clearing it, so each successful save adds its GST entries
            // to those already held.
            array = jsonObject.getJSONArray(JsonTags.GetGST.name());
            for(int i=0;i<array.length();i++){
                JSONObject object = array.getJSONObject(i);
                GSTModel gstModel = new GSTModel();
                gstModel.setGstId(object.getInt(JsonTags.GSTId.name()));
                gstModel.setGstName(object.getString(JsonTags.GST.name()));
                gstList.add(gstModel);
            }

            // GST is bound as a number with getInt, so a GST value that cannot be read as an int
            // throws and rolls back the whole save.
            array = jsonObject.getJSONArray(JsonTags.GetHsnCode.name());
            for(int i=0;i<array.length();i++){
                JSONObject object = array.getJSONObject(i);
                SQLiteStatement hsnCodeStatement = database.compileStatement("Insert into TblHSNCodeAndGst (HSNCode , GST )values (?,?)");
                hsnCodeStatement.bindString(1,utils.stringValueToSave(object.getString(JsonTags.HsnCode.name())));
                hsnCodeStatement.bindLong(2,object.getInt(JsonTags.GST.name()));
                hsnCodeStatement.execute();
            }

            // The one optional section: when the key is missing, no entries are added, not even
            // the ID 0 entry.
            if(jsonObject.has(JsonTags.GetFinancialYearID.name())){
                JSONArray financialyearArray = jsonObject.getJSONArray(JsonTags.GetFinancialYearID.name());
                // Inserted first, so index 0 of the list is this entry with ID 0 and the server's
                // years follow from index 1.
                FinancialYearModel financialYearModel = new FinancialYearModel();
                financialYearModel.setCode("");
                financialYearModel.setFinancialYearID(0);
                arrayListFinancialyear.add(financialYearModel);
                for(int i=0;i<financialyearArray.length();i++){
                    JSONObject object = financialyearArray.getJSONObject(i);
                    FinancialYearModel model = new FinancialYearModel();
                    model.setCode(object.getString(JsonTags.code.name()));
                    model.setFinancialYearID(object.getInt(JsonTags.FinancialYearID.name()));
                    arrayListFinancialyear.add(model);
                }
            }

            // Tehsils and the dealer's villages are saved after the in-memory lists, so a failure
            // here leaves those lists filled while the tables roll back.
            array = jsonObject.getJSONArray(JsonTags.GetTehsilByDealerID.name());
            SQLiteStatement tehsilStatement = database.compileStatement("Insert into TblTehsils (TEHSIL_ID , TEHSIL_NAME) values(?, ?)");
            for (int i = 0; i < array.length(); i++) {
                objectOfRecord = array.getJSONObject(i);
                tehsilStatement.bindString(1, objectOfRecord.getString(JsonTags.tehsil_id.name()));
                tehsilStatement.bindString(2, objectOfRecord.getString(JsonTags.name.name()));
                tehsilStatement.execute();
            }

            array = jsonObject.getJSONArray(JsonTags.GetVillageByDealerTehsilList.name());
            SQLiteStatement dealerVillageStatement = database.compileStatement("Insert into TblDealerVillages (VILLAGE_ID , VILLAGE_NAME) values(?, ?)");
            for (int i = 0; i < array.length(); i++) {
                objectOfRecord = array.getJSONObject(i);
                dealerVillageStatement.bindString(1, objectOfRecord.getString(JsonTags.village_id.name()));
                dealerVillageStatement.bindString(2, objectOfRecord.getString(JsonTags.name.name()));
                dealerVillageStatement.execute();
            }

            // Each complaint keeps its COMPLAINT_GROUP_ID, which links it to the TblComplaintGroup
            // rows saved next.
            array = jsonObject.getJSONArray(JsonTags.GetComplaintMaster.name());
            SQLiteStatement complaintStatement = database.compileStatement("Insert into TblComplaints (COMPLAINT_ID , COMPLAINT_NAME , COMPLAINT_GROUP_ID) values(?, ?,?)");
            for (int i = 0; i < array.length(); i++) {
                objectOfRecord = array.getJSONObject(i);
                complaintStatement.bindString(1, objectOfRecord.getString(JsonTags.complaint_id.name()));
                complaintStatement.bindString(2, objectOfRecord.getString(JsonTags.complaint_name.name()));
                complaintStatement.bindString(3, objectOfRecord.getString(JsonTags.complaint_group_id.name()));
                complaintStatement.execute();
            }

            array = jsonObject.getJSONArray(JsonTags.GetComplaintGroupMaster.name());
            SQLiteStatement complaintGroupStatement = database.compileStatement("Insert into TblComplaintGroup (COMPLAINT_GROUP_ID , COMPLAINT_GROUP_NAME) values(?, ?)");
            for (int i = 0; i < array.length(); i++) {
                objectOfRecord = array.getJSONObject(i);
                complaintGroupStatement.bindString(1, objectOfRecord.getString(JsonTags.complaint_group_id.name()));
                complaintGroupStatement.bindString(2, objectOfRecord.getString(JsonTags.complaint_group_name.name()));
                complaintGroupStatement.execute();
            }

            // Marked successful only after every section is written; any exception skips this and
            // result, so endTransaction discards the changes.
            database.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the transaction is always ended and the handle
            // released.
            database.endTransaction();
            database.close();
        }
        // true only if the transaction was marked successful; insertionLoader receives it but does
        // not read it.
        return result;
    }

    /**
     * Shows a dialog on the UI thread, runs saveDetails on a worker thread, then removes the
     * dialog.
     */
    public class insertionLoader extends AsyncTask<JSONObject, Void, Boolean> {

        ProgressDialog bar;

        @Override
        protected Boolean doInBackground(JSONObject... jsonObjects) {
            // Only the first JSONObject is saved; onServiceResponse passes exactly one.
            return saveDetails(jsonObjects[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits on this screen until saveDetails returns.
            bar = new ProgressDialog(getContext());
            bar.setCancelable(false);
            bar.setMessage(getResources().getString(R.string.SAVING_DATA));
            bar.show();
        }

        @Override
        protected void onPostExecute(Boolean integers) {
            super.onPostExecute(integers);
            // Dismisses the dialog whether the save succeeded or failed.
            if (bar.isShowing())
                bar.dismiss();
        }
    }
}
