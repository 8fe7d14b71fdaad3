/*
 * Fetches the dealer's employee targets from a web service and stores them in a local table, while
 * showing a fixed list of target-setting rows taken from a string resource. The request is sent
 * once, when the view is first inflated, and carries the dealer id read from preferences. The
 * reply arrives in onServiceResponse, which hands the data array to an insertionLoader; its
 * doInBackground calls saveData, which replaces the table's contents in one transaction while a
 * non-cancellable progress dialog is shown. Tapping a row opens a TargetFragment that receives the
 * row position as a string.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.TargetSettingAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.database.CDMSDealerAppDb;
import com.beltatix.dealer.database.TblTargetsMonthWise;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.utils.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetSettingFragment extends BaseFragment implements WebServiceCallback
{
    /**
     * Passed to serviceCalls and matched in onServiceResponse; a successful reply carrying any
     * other code is ignored.
     */
    private static final int TARGET_VIEW_CALLBACK = 0;
    RecyclerView                        recyclerView;
    /**
     * Row labels from R.array.arrTargetSetting; these, not the web reply, are what the adapter
     * displays.
     */
    String []                           dataList;
    RecyclerView.LayoutManager          rvLayoutManager;
    Utilities                           utils;
    /**
     * Cached so that a later initUI call returns the same view without inflating it again or
     * repeating the web request in initViews.
     */
    View                                view;
    /**
     * Kept so onDestroyView can reach the dialog of the most recent save; each new reply
     * overwrites it.
     */
    insertionLoader                     saveTask;


    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container)
    {
        // Inflation, setup and the network fetch happen only while view is still null, so they run
        // once per fragment instance.
        if(view == null)
        {
            view = inflater.inflate(R.layout.frag_target_setting, null);
            // Must be set before initViews, which uses utils for screen tracking, the connectivity
            // check and the service call.
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }


    //---------------------------------------------------------------------------------------------
    //initialization
    //---------------------------------------------------------------------------------------------
    private void initViews()
    {
        utils.recordScreenViews(getActivity(), getString(R.string.TARGET_SETTING), TargetSettingFragment.class.getSimpleName());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        dataList = getResources().getStringArray(R.array.arrTargetSetting);
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(rvLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
            }
        });
        // The request is started before the adapter is attached, which is harmless because the
        // rows come from dataList and not from the reply.
        handleData();
        TargetSettingAdapter adapter = new TargetSettingAdapter(dataList);
        recyclerView.setAdapter(adapter);
    }


    //---------------------------------------------------------------------------------------------
    //Handling the data
    //---------------------------------------------------------------------------------------------

    private void handleData()
    {
        // When offline, the user only sees a snackbar; nothing here retries the request later.
        if(utils.isInternetWorking(getContext()))
            utils.serviceCalls(getContext(), getResources().getString(R.string.Dealer_Employee_Target_URL),
                    1, getJsonRequest(), true, TARGET_VIEW_CALLBACK, this, "");
        else
            utils.showSnackBar(getContext(),
                    getResources().getString(R.string.InternetError), true);
    }



    /**
     * Builds the request body with a single field, the stored user id parsed to a long so it is
     * sent as a JSON number, e.g. a stored "42" gives {"DealerID":42}.
     */
    private String getJsonRequest()
    {
        JSONObject request = new JSONObject();
        try
        {
            request.put(JsonTags.DealerID.name(), Long.parseLong(utils.getPreference(getActivity(),
                    Preferences. USER_ID.name(), "")));
        }
        catch (JSONException e)
        {
            // If put fails, the object is still empty and "{}" is returned and sent.
            e.printStackTrace();
        }
        return request.toString();
    }



    //---------------------------------------------------------------------------------------------
    //Resuming the fragment
    //---------------------------------------------------------------------------------------------
    @Override
    public void onResume()
    {
        super.onResume();
        // The header fragment may be absent from headerContainer, hence the null check before
        // setting its title.
        TitleBarFragment headerFrag = (TitleBarFragment)getFragment(R.id.headerContainer);
        if (headerFrag!=null)
        {
            headerFrag.setTitleBarVisibility(true);
            headerFrag.setHeaderTitleAndSideIcon(getResources().getString(R.string.TARGET_SETTING),
                    true, 0, false, 0, false, 0);
        }
    }

    //---------------------------------------------------------------------------------------------
    //Closing the save dialog while its window is still there
    //---------------------------------------------------------------------------------------------
    @Override
    public void onDestroyView()
    {
        // A save still running goes on without its dialog once the screen goes (a turn of the
        // screen destroys the activity the dialog belongs to).
        if (saveTask != null && saveTask.bar != null && saveTask.bar.isShowing())
            saveTask.bar.dismiss();
        super.onDestroyView();
    }

    public void onBackPressed()
    {
        // Removes this screen from the back stack of mainContainer.
        popFragment(R.id.mainContainer);
    }

    /**
     * The position is stored as text, e.g. row 3 becomes "3", so the receiving fragment must parse
     * it back to a number.
     */
    public void onRowClick(int position)
    {
        TargetFragment targetFragment = new TargetFragment();
        Bundle args = new Bundle();
        args.putString(Extras.POSITION.name(), String.valueOf(position));
        targetFragment.setArguments(args);
        replaceFragment(R.id.mainContainer, targetFragment, TargetFragment.class.getSimpleName(), true);
    }



    //---------------------------------------------------------------------------------------------
    //Implementation of the web service callback method
    //---------------------------------------------------------------------------------------------
    @Override
    public void onServiceResponse(boolean isSuccess, String response, int callbackCode)
    {
        // A failed call shows whatever text came back as the response.
        if(isSuccess)
        {
            if (callbackCode == TARGET_VIEW_CALLBACK)
            {
                try
                {
                    // An empty reply reaches the else branch below and shows that empty text.
                    if(!TextUtils.isEmpty(response))
                    {
                        JSONObject json = new JSONObject(response);
                        // When Status is false, the server's Message is shown and nothing is
                        // saved; a missing Status, Data or Message key throws and is handled by
                        // the catch below.
                        if(json.getBoolean(JsonTags.Status.name()))
                        {
                            JSONArray data = json.getJSONArray(JsonTags.Data.name());
                            // A fresh task is created for each reply because an AsyncTask instance
                            // can be executed only once.
                            saveTask = new insertionLoader();
                            saveTask.execute(data);
                        }
                        else
                            utils.showSnackBar(getActivity(), json.getString(JsonTags.Message.name()), true);
                    }
                    else
                        utils.showSnackBar(getActivity(), response, true);

                }
                catch (Exception e) {
                    // Any parse failure shows the raw response body as the snackbar text.
                    utils.showSnackBar(getActivity(), response, true);
                    e.printStackTrace();
                }
            }
        }
        else
            utils.showSnackBar(getActivity(), response, true);
    }


    //---------------------------------------------------------------------------------------------
    //Save the data into the local database
    //---------------------------------------------------------------------------------------------

    private boolean saveData(JSONArray data)
    {
        // Opens a new database handle on every call; it runs on the background thread and is
        // closed in the finally block.
        SQLiteDatabase db = new CDMSDealerAppDb(getActivity()).returnDB();
        try
        {
            // The delete and all inserts share one transaction. Because endTransaction in the
            // finally block commits only after setTransactionSuccessful, a failure on any row rolls
            // back the delete and every insert from this batch.
            db.beginTransaction();
            // An empty array leaves the stored targets untouched; a non-empty one replaces them
            // all, e.g. 0 rows keeps the old table while 3 rows deletes every old row and inserts
            // the 3 new ones.
            if(data.length()>0)
                db.delete("TblTargetsMonthWise", null, null);
            for(int index = 0; index < data.length(); index++)
            {
                JSONObject json = data.getJSONObject(index);
                // The same statement is compiled once per row; its 29 placeholders line up with
                // the 29 bindings below: three identity columns, 24 month targets from April to
                // March, then material code and role.
                SQLiteStatement statement = db.compileStatement(
                        "Insert into TblTargetsMonthWise " +
                                "(EMPLOYEE_ID , NAME , BRANCH_ID , APR_BILLING_TARGET , APR_RETAIL_TARGET , " +
                                "MAY_BILLING_TARGET , MAY_RETAIL_TARGET , JUN_BILLING_TARGET , " +
                                "JUN_RETAIL_TARGET , JUL_BILLING_TARGET , JUL_RETAIL_TARGET , " +
                                "AUG_BILLING_TARGET , AUG_RETAIL_TARGET , SEP_BILLING_TARGET , SEP_RETAIL_TARGET , " +
                                "OCT_BILLING_TARGET , OCT_RETAIL_TARGET , NOV_BILLING_TARGET , NOV_RETAIL_TARGET , " +
                                "DEC_BILLING_TARGET , DEC_RETAIL_TARGET , JAN_BILLING_TARGET , JAN_RETAIL_TARGET , " +
                                "FEB_BILLING_TARGET , FEB_RETAIL_TARGET , MAR_BILLING_TARGET , MAR_RETAIL_TARGET , " +
                                "MATERIAL_CODE , Role ) " +
                                "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ? )");
                // Every value is bound as text via getString, which turns numbers into strings,
                // e.g. 1500 is stored as "1500"; a missing key throws JSONException and aborts the
                // whole batch.
                statement.bindString(1, json.getString(JsonTags.EmpId.name()));
                statement.bindString(2, json.getString(JsonTags.Name.name()));
                statement.bindString(3, json.getString(JsonTags.BranchId.name()));
                statement.bindString(4, json.getString(JsonTags.APR_BILLING_TARGET.name()));
                statement.bindString(5, json.getString(JsonTags.APR_RETAIL_TARGET.name()));
                statement.bindString(6, json.getString(JsonTags.MAY_BILLING_TARGET.name()));
                statement.bindString(7, json.getString(JsonTags.MAY_RETAIL_TARGET.name()));
                statement.bindString(8, json.getString(JsonTags.JUN_BILLING_TARGET.name()));
                statement.bindString(9, json.getString(JsonTags.JUN_RETAIL_TARGET.name()));
                statement.bindString(10, json.getString(JsonTags.JUL_BILLING_TARGET.name()));
                statement.bindString(11, json.getString(JsonTags.JUL_RETAIL_TARGET.name()));
                statement.bindString(12, json.getString(JsonTags.AUG_BILLING_TARGET.name()));
                statement.bindString(13, json.getString(JsonTags.AUG_RETAIL_TARGET.name()));
                statement.bindString(14, json.getString(JsonTags.SEP_BILLING_TARGET.name()));
                statement.bindString(15, json.getString(JsonTags.SEP_RETAIL_TARGET.name()));
                statement.bindString(16, json.getString(JsonTags.OCT_BILLING_TARGET.name()));
                statement.bindString(17, json.getString(JsonTags.OCT_RETAIL_TARGET.name()));
                statement.bindString(18, json.getString(JsonTags.NOV_BILLING_TARGET.name()));
                statement.bindString(19, json.getString(JsonTags.NOV_RETAIL_TARGET.name()));
                statement.bindString(20, json.getString(JsonTags.DEC_BILLING_TARGET.name()));
                statement.bindString(21, json.getString(JsonTags.DEC_RETAIL_TARGET.name()));
                statement.bindString(22, json.getString(JsonTags.JAN_BILLING_TARGET.name()));
                statement.bindString(23, json.getString(JsonTags.JAN_RETAIL_TARGET.name()));
                statement.bindString(24, json.getString(JsonTags.FEB_BILLING_TARGET.name()));
                statement.bindString(25, json.getString(JsonTags.FEB_RETAIL_TARGET.name()));
                statement.bindString(26, json.getString(JsonTags.MAR_BILLING_TARGET.name()));
                statement.bindString(27, json.getString(JsonTags.MAR_RETAIL_TARGET.name()));
                statement.bindString(28, json.getString(JsonTags.materialCode.name()));
                statement.bindString(29, json.getString(JsonTags.Role.name()));
                statement.execute();
            }
            // Reached only after every row has been inserted, so the commit covers the delete and
            // all inserts together.
            db.setTransactionSuccessful();
            return true;
        }
        catch (JSONException e)
        {
            // Only JSON errors become a false result; for any exception the finally block still
            // ends the transaction and closes the database.
            e.printStackTrace();
            return false;
        }
        finally {
            // The transaction is ended before the database is closed; without the success mark
            // this end rolls everything back.
            db.endTransaction();
            db.close();
        }
    }


    //---------------------------------------------------------------------------------------------
    //insertion of the data into the database in a background thread
    //---------------------------------------------------------------------------------------------

    public class insertionLoader extends AsyncTask<JSONArray, Void, Boolean>
    {
        /**
         * Created in onPreExecute on the main thread and read by both onPostExecute and the
         * fragment's onDestroyView.
         */
        ProgressDialog bar;

        @Override
        protected Boolean doInBackground(JSONArray... jsonData)
        {
            // Only the first argument is used; onServiceResponse always passes exactly one array.
            return saveData(jsonData[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog belongs to whichever activity is attached when the task starts.
            bar = new ProgressDialog(getActivity());
            // Not cancellable, so the back button cannot close it while the rows are being
            // written.
            bar.setCancelable(false);
            bar.setMessage(getResources().getString(R.string.SAVING_DATA));
            bar.show();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the main thread after saveData returns, even if the fragment's view has
            // since been destroyed.
            super.onPostExecute(aBoolean);
            // The dialog is dismissed whether or not saving succeeded. An error message appears
            // only when saveData returns false and the screen is still attached.
            if (bar.isShowing())
                bar.dismiss();
            if(!aBoolean && isAdded())
                utils.showSnackBar(getActivity(),
                        getResources().getString(R.string.ServerError), true);
        }
    }
}
