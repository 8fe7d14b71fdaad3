/*
 * Loads a dealer's sales agreements and shows them in two tabs, Pending and Delivered, each a
 * PendingDeliveredFragment. When the view is first built, and on resume when the date-filter
 * preference is set, handleData posts the stored date range and dealer ID. A successful response
 * goes to saveDataAsynch, which replaces the agreement and invoice tables on a background thread
 * and then builds the view pager. When the device is offline, or the response fails or cannot be
 * parsed, the pager is built without saving anything. Text typed in the search box, clicks on rows
 * and count updates are passed to whichever tab fragment is showing.
 */
package com.beltatix.dealer.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.ViewPagerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.CustomEditText;
import com.beltatix.dealer.customViews.DrawableClickListener;
import com.beltatix.dealer.database.CDMSDealerAppDb;
import com.beltatix.dealer.database.TblAgreement;
import com.beltatix.dealer.database.TblAgreementInvoice;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.PendingDeliveredModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreementFragment extends BaseFragment implements WebServiceCallback, TextWatcher
{
    /**
     * Request code passed to serviceCalls and checked in onServiceResponse, so only this request's
     * responses are handled.
     */
    final int AGREEMENT_DETAIL_CALLBACK = 0;

    View view;
    Utilities utils;
    CustomEditText customEditText;
    ViewPager viewPager;
    TabLayout tabLayout;
    ViewPagerAdapter adapter;
    DateTimeFormatter formatter;
    /**
     * Index of the tab last shown, recorded by a page listener so that setupViewPager can reopen
     * the same tab after the pager is rebuilt.
     */
    int pageSelected = 0;


    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container)
    {
        // The inflated view is kept across view destruction, so a fragment returning from the back
        // stack reuses it and does not run initViews or its request a second time.
        if (view == null)
        {
            view = inflater.inflate(R.layout.layout_agreement_fragment, null);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            initViews();
        }
        return view;
    }

    /**
     * Set false on each attach and true in onDestroyView, so it is true only between the view
     * being torn down and the next attach.
     */
    boolean isFromBackStack  = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isFromBackStack = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFromBackStack = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (fragment != null)
        {
            fragment.setTitleBarVisibility(true);
            fragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.SALES_AGREEMENT), true, 0, true, R.drawable.ic_sidemenu_preferences, false, 0);
        }

        // When a date filter is set, the agreements are fetched again for the stored dates each
        // time the fragment resumes.
        if (utils.getPreferenceBoolean(getContext(), Preferences.IS_DATE_FILTERED.name(), false))
        {
            handleData();
        }
    }

    private void initViews()
    {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        customEditText = (CustomEditText) view.findViewById(R.id.edtSearch);

        customEditText.setHint(getResources().getString(R.string.SEARCH_));

        // The first load starts here, so data is requested as soon as the views exist.
        handleData();
    }

    public void onMenuClick(View view)
    {
        // Opens the date filter screen in the main container, where the range used by
        // getJsonRequest is chosen.
        replaceFragment(R.id.mainContainer, new DateFilterFragment(), DateFilterFragment.class.getSimpleName(), true);
    }

    /**
     * Rebuilds the adapter and both tabs from scratch. It runs after every load attempt, whether
     * the load succeeded or failed, so it must tolerate being called more than once on the same
     * views.
     */
    private void setupViewPager(ViewPager viewPager)
    {
        adapter = new ViewPagerAdapter(getChildFragmentManager());


        PendingDeliveredFragment  pendingDeliveredFragment  = new PendingDeliveredFragment();
        Bundle bundle = new Bundle();
        // IS_PENDING true makes this first tab the pending list. The second tab below gets false.
        bundle.putBoolean(Extras.IS_PENDING.name(), true);
        pendingDeliveredFragment.setArguments(bundle);
        // The titles "1" and "2" are placeholders that setupTabIcons overwrites.
        adapter.addFrag(pendingDeliveredFragment, "1");

        // Removing before adding keeps exactly one text watcher when this method runs again.
        customEditText.removeTextChangedListener(this);
        customEditText.addTextChangedListener(this);
        customEditText.setDrawableClickListener(new DrawableClickListener()
        {
            @Override
            public void onEditTextDrawableClick(DrawableClickListener.DrawablePosition target)
            {
                // Tapping the right-hand drawable clears the search text, which fires
                // onTextChanged with an empty string.
                if (target ==  DrawableClickListener.DrawablePosition.RIGHT)
                {
                    customEditText.getText().clear();
                }
            }
        });

        PendingDeliveredFragment pendingDeliveredFragment1  = new PendingDeliveredFragment();
        Bundle bundle1 = new Bundle();

        bundle1.putBoolean(Extras.IS_PENDING.name(), false);
        pendingDeliveredFragment1.setArguments(bundle1);
        adapter.addFrag(pendingDeliveredFragment1, "2");
        // Drops the listeners added by an earlier call, so repeated rebuilds do not stack
        // duplicate page listeners.
        viewPager.clearOnPageChangeListeners();
        viewPager.setAdapter(adapter);


        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int pageSelected)
            {
                AgreementFragment.this.pageSelected = pageSelected;
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // Restores the tab recorded in pageSelected. On the first build this is 0.
        viewPager.setCurrentItem(pageSelected);
        // Must run before setupTabIcons, because getTabAt returns tabs that exist only once the
        // tab layout is linked to the pager.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // By the time onPageSelected runs, the current item equals position, so this is
                // the newly shown tab's fragment.
                Fragment fragment1 = adapter.getItem(viewPager.getCurrentItem());
                switch (position) {
                    case 0:{
                        // Both cases do the same work. Clearing the text triggers onTextChanged,
                        // which searches the new tab with an empty string, and then
                        // updateListForAll resets that tab's list.
                        customEditText.getText().clear();
                        customEditText.setHint(getResources().getString(R.string.SEARCH_));
                        if (fragment1 instanceof PendingDeliveredFragment){
                            ((PendingDeliveredFragment) fragment1).updateListForAll();
                        }
                    }
                    break;

                    case 1:{
                        customEditText.getText().clear();
                        customEditText.setHint(getResources().getString(R.string.SEARCH_));
                        if (fragment1 instanceof PendingDeliveredFragment){
                            ((PendingDeliveredFragment) fragment1).updateListForAll();
                        }
                    }
                    break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    private void setupTabIcons()
    {
        // Replaces the placeholder titles. Index 1 exists only because the adapter holds two
        // fragments.
        tabLayout.getTabAt(0).setText(getString(R.string.PENDING));
        tabLayout.getTabAt(1).setText(getString(R.string.DELIVERED));
        // The first colour is used for unselected tab text and the second for the selected tab.
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN));
    }

    private void handleData()
    {
        // The response arrives in onServiceResponse with AGREEMENT_DETAIL_CALLBACK as its request
        // code.
        if (utils.isInternetWorking(getContext()))
            utils.serviceCalls(getContext(), getResources().getString(R.string.AGREEMENT_URL), 1, getJsonRequest(), true, AGREEMENT_DETAIL_CALLBACK, this, "");
        else
        {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
            // Offline, no request is made and the tabs are built straight away without saving any
            // new data.
            setupViewPager(viewPager);
        }
    }

    public void onRowClick(PendingDeliveredModel pendingDeliveredModel)
    {
        // Row clicks are sent to whichever tab is currently showing.
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof PendingDeliveredFragment)
        {
            PendingDeliveredFragment fragment1 = (PendingDeliveredFragment) fragment;
            fragment1.onRowClick(pendingDeliveredModel);
        }
    }

    public void clearEditText()
    {
        customEditText.getText().clear();
    }

    private String getJsonRequest()
    {
        JSONObject jsonObject = new JSONObject();
        try {
            // A missing preference gives an empty string. With none stored the body is
            // {"StartDate":"","EndDate":"","DealerID":""}, with enum names as keys.
            jsonObject.put(JsonTags.StartDate.name(), utils.getPreference(getContext(), Preferences.START_DATE.name(), ""));
            jsonObject.put(JsonTags.EndDate.name(), utils.getPreference(getContext(), Preferences.END_DATE.name(), ""));
            jsonObject.put(JsonTags.DealerID.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    public void updateCount(int count)
    {
        // The adapter holds only PendingDeliveredFragment instances, so this cast matches what
        // setupViewPager adds.
        PendingDeliveredFragment pendingDeliveredFragment = (PendingDeliveredFragment) adapter.getItem(viewPager.getCurrentItem());
        pendingDeliveredFragment.updateCount(count);
    }

    @Override
    public void onServiceResponse(boolean isSuccess, String response, int requestCode)
    {
        try {
            // The Data object must be present. If it is missing, getJSONObject throws, and the
            // catch below builds the pager without saving.
            if (isSuccess && requestCode ==  AGREEMENT_DETAIL_CALLBACK && !TextUtils.isEmpty(response))
            {
                JSONObject jsonObject = new JSONObject(response);
                jsonObject =  jsonObject.getJSONObject(JsonTags.Data.name());
                if (jsonObject != null)
                {
                    new saveDataAsynch().execute(jsonObject);
                }
            }
            else if (requestCode == AGREEMENT_DETAIL_CALLBACK)
            {
                setupViewPager(viewPager);
            }
        }
        catch (Exception e)
        {
            setupViewPager(viewPager);
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Every change sends the full current text, not only the changed part, to the visible
        // tab's search.
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof PendingDeliveredFragment)
        {
            PendingDeliveredFragment fragment1 = (PendingDeliveredFragment) fragment;
            fragment1.search(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }


    /**
     * Runs saveData off the UI thread while a modal progress dialog blocks input. onPostExecute
     * then rebuilds the tabs on the UI thread.
     */
    class saveDataAsynch extends AsyncTask<JSONObject, Void, Void>
    {
        ProgressDialog progressDialog;
        FragmentActivity activity;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Captured on the UI thread so that doInBackground can open the database with this
            // activity.
            activity = getActivity();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.SAVING_DATA));
            progressDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be dismissed by back or an outside touch, so it stays until
            // onPostExecute.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(JSONObject... jsonObject)
        {
            saveData(jsonObject[0]);
            return null;
        }

        // Replaces the stored agreements and their invoices with the server response
        private void saveData(JSONObject jsonObject)
        {
            SQLiteDatabase db;
            CDMSDealerAppDb instance = new CDMSDealerAppDb(activity);
            db = instance.returnDB();
            // Everything up to setTransactionSuccessful is one transaction. Any exception rolls
            // back the deletes as well as the inserts, leaving the earlier rows in place.
            db.beginTransaction();

            try
            {
                // The delete calls go through db, so they are part of the same transaction as the
                // inserts below.
                if (jsonObject.length() > 0)
                {
                    db.delete("TblAgreement", null, null);
                    db.delete("TblAgreementInvoice", null, null);
                }


                // One compiled statement is reused for every row. The bind indices 1 to 25 follow
                // the column order in this list.
                SQLiteStatement insertPending =
                        db.compileStatement("Insert into TblAgreement (Address , AgreementType , BranchName , CustomerName , District , ExpectedPaymentDate , FatherName , Location , MarginAmount , MobileNo , ModeOfSale , NPCCDate , NPCCNo , PaymentMode , SalesTermDate , SalesTermNo , State , Tehsil , Village , salesManager , ModelNo , AgreementId , totalDiscount , deliveryDate , DeliveryNumber ) values( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,? )");


                JSONArray salesAgreementArray =  jsonObject.getJSONArray(JsonTags.SalesAgreementList.name());
                JSONObject object;

                for (int nCounter = 0; nCounter < salesAgreementArray.length(); nCounter++)
                {
                    object =  salesAgreementArray.getJSONObject(nCounter);

                    insertPending.bindString(1, utils.defaultNA(object.getString(JsonTags.Address.name())));
                    insertPending.bindString(2, utils.defaultNA(object.getString(JsonTags.AgreementType.name())));
                    insertPending.bindString(3,utils.defaultNA(object.getString(JsonTags.BranchName.name())));
                    insertPending.bindString(4, utils.defaultNA(object.getString(JsonTags.CustomerName.name())));
                    insertPending.bindString(5, utils.defaultNA(object.getString(JsonTags.District.name())));
                    insertPending.bindString(6, utils.defaultNA(object.getString(JsonTags.ExpectedPaymentDate.name())));
                    insertPending.bindString(7, utils.defaultNA(object.getString(JsonTags.FatherName.name())));
                    insertPending.bindString(8, utils.defaultNA(object.getString(JsonTags.Location.name())));
                    insertPending.bindString(9, utils.defaultNA(object.getString(JsonTags.MarginAmount.name())));
                    insertPending.bindString(10, utils.defaultNA(object.getString(JsonTags.MobileNo.name())));
                    insertPending.bindString(11, utils.defaultNA(object.getString(JsonTags.ModeOfSale.name())));
                    insertPending.bindString(12, utils.defaultNA(object.getString(JsonTags.NPCCDate.name())));
                    insertPending.bindString(13, utils.defaultNA(object.getString(JsonTags.NPCCNo.name())));
                    insertPending.bindString(14, utils.defaultNA(object.getString(JsonTags.PaymentMode.name())));
                    insertPending.bindString(15, utils.defaultNA(object.getString(JsonTags.SalesTermDate.name())));
                    insertPending.bindString(16, utils.defaultNA(object.getString(JsonTags.SalesTermNo.name())));
                    insertPending.bindString(17, utils.defaultNA(object.getString(JsonTags.State.name())));
                    insertPending.bindString(18, utils.defaultNA(object.getString(JsonTags.Tehsil.name())));
                    insertPending.bindString(19, utils.defaultNA(object.getString(JsonTags.Village.name())));
                    // Several columns take differently named JSON fields: salesManager comes from
                    // SalesManagerName, ModelNo from ModelName, deliveryDate from DateDelieverd
                    // and DeliveryNumber from DocNo.
                    insertPending.bindString(20, utils.defaultNA(object.getString(JsonTags.SalesManagerName.name())));
                    insertPending.bindString(21, utils.defaultNA(object.getString(JsonTags.ModelName.name())));
                    insertPending.bindString(22, utils.defaultNA(object.getString(JsonTags.AgreementId.name())));
                    insertPending.bindString(23, utils.defaultNA(object.getString(JsonTags.TotalDiscount.name())));
                    insertPending.bindString(24, utils.defaultNA(object.getString(JsonTags.DateDelieverd.name())));
                    // getString throws if any of these fields is missing from a row, which aborts
                    // the whole save.
                    insertPending.bindString(25, utils.defaultNA(object.getString(JsonTags.DocNo.name())));

                    insertPending.execute();
                }


                SQLiteStatement insertPendingInvoice =
                        db.compileStatement("Insert into TblAgreementInvoice (AgreementId , Price , ProductName , Quantity) values (?, ?, ?, ?)");

                // The invoice array key comes from Extras, while every other key here comes from
                // JsonTags.
                JSONArray invoiceArray =  jsonObject.getJSONArray(Extras.InvoiceList.name());

                for (int nCounter = 0; nCounter < invoiceArray.length(); nCounter++)
                {
                    object =  invoiceArray.getJSONObject(nCounter);
                    // Invoice rows link to agreements through AgreementId and are stored
                    // separately from the agreement rows.
                    insertPendingInvoice.bindLong(1, object.getInt(JsonTags.AgreementId.name()));
                    insertPendingInvoice.bindDouble(2, object.getDouble(JsonTags.Price.name()));
                    insertPendingInvoice.bindString(3, object.getString(JsonTags.ProductName.name()));
                    insertPendingInvoice.bindLong(4, object.getInt(JsonTags.Quantity.name()));
                    insertPendingInvoice.execute();
                }

                // Reached only when both loops complete. Without this call, endTransaction rolls
                // back all the changes.
                db.setTransactionSuccessful();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                // Runs on success and on failure, committing or rolling back, and then closes the
                // database opened for this save.
                db.endTransaction();
                db.close();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs whether or not the save succeeded, so the tabs always appear once the dialog
            // closes.
            setupViewPager(viewPager);
            progressDialog.dismiss();
        }
    }
}
