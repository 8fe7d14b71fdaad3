/*
 * Shows a market recovery summary: a header with unit counts and amounts in three age buckets plus
 * their totals, above two tabbed pages of MarketRecoveryFragment, one listing rows by branch
 * location and one by salesman, with a search box that filters the page in view. On first
 * inflation it posts the saved start and end dates to the recovery service when online. A
 * successful reply is written to two local tables by a background AsyncTask that also builds both
 * lists, and when it finishes the header is filled and the pager built. Offline, it reads the same
 * tables instead. The list fields, adapter and pager are shared by these paths and exist only
 * after one of them finishes, so search, row-click and count calls are forwarded to the current
 * page once the pager is built.
 */
package com.beltatix.dealer.fragments;

import android.content.ContentValues;
import android.database.Cursor;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.beltatix.dealer.database.TblMarketRecoveryCategoryWiseDetails;
import com.beltatix.dealer.database.TblMarketRecoveryDetails;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.MarketRecoveryModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own service callback, search-box drawable listener and text watcher, so the request
 * reply, the clear icon and typing all route back into this instance.
 */
public class MarketRecoveryPagerFragment extends BaseFragment implements
        WebServiceCallback, DrawableClickListener, TextWatcher
{

    /**
     * Root view kept across initUI calls; while it is null, the next initUI inflates again and
     * requests the data again.
     */
    View view;
    DateTimeFormatter formatter;
    Utilities utils;
    CustomEditText edtSearch;
    TextView txtUptoThirty, txtAmtUptoThirty, txtThirtyToNinty, txtAmtThirtyToNinty, txtAboveNinty, txtAmtAboveNinty, txtUnits, txtAmount;
    /**
     * Request code passed to serviceCalls and matched in onServiceResponse to recognise the
     * recovery-details reply.
     */
    final int MKT_RECOVERY_DETAILS_CALLBACK = 0;
    /**
     * Salesman rows (TYPE 2), rebuilt by inflateList or saveData and handed to the second page.
     */
    ArrayList<MarketRecoveryModel> listSalesmanWise;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Branch rows (TYPE 0), rebuilt by inflateList or saveData and handed to the first page.
     */
    ArrayList<MarketRecoveryModel> listBranchWise;
    ViewPagerAdapter adapter;
    /**
     * Becomes true only when saveData parses a full server reply; a load from the cache leaves it
     * false, so the search menu does nothing.
     */
    boolean isReadyForSearch=false;
    /**
     * Index of the selected page, 0 for branch and 1 for salesman; setupViewPager reopens this
     * page whenever the pager is rebuilt.
     */
    int currentPager=0;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is kept, so coming back to this fragment reuses it and does not fetch
        // the data again, unless a save finished while detached (onPostExecute then drops it).
        if(view == null)
        {
            view = inflater.inflate(R.layout.layout_mkt_recover_header, null);
            if (utils == null)
                utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            initViews();

        }

        return view;
    }


    /**
     * Binds the header and search views and wires the clear icon and text watcher, then starts
     * loading; handleData must come last because the offline path writes straight into the views
     * found here.
     */
    private void initViews()
    {
        utils.recordScreenViews(getActivity(), getString(R.string.MKT_RECOVERY), MarketRecoveryPagerFragment.class.getSimpleName());
        txtUptoThirty = (TextView) view.findViewById(R.id.txtUptoThirty);
        txtAmtUptoThirty = (TextView) view.findViewById(R.id.txtAmtUptoThirty);
        txtThirtyToNinty = (TextView) view.findViewById(R.id.txtThirtyToNinty);
        txtAboveNinty = (TextView) view.findViewById(R.id.txtAboveNinty);
        txtAmtThirtyToNinty = (TextView) view.findViewById(R.id.txtAmtThirtyToNinty);
        txtAmtAboveNinty = (TextView) view.findViewById(R.id.txtAmtAboveNinty);
        txtUnits = (TextView) view.findViewById(R.id.txtUnits);
        txtAmount = (TextView) view.findViewById(R.id.txtAmount);
        edtSearch = (CustomEditText)view.findViewById(R.id.edtSearch);
        edtSearch.setDrawableClickListener(this);
        edtSearch.addTextChangedListener(this);
        handleData();
    }

    /**
     * Chooses the data source. Online, the reply later drives saving and display through
     * onServiceResponse; offline, the cached tables are read and shown at once. Either way
     * setSections runs only after the lists are filled, since it hands those lists to the pages.
     */
    private void handleData() {
        // Both paths need a Context and resources, so nothing starts while detached.
        if(!isAdded() || getActivity() == null) {
            return;
        }
        if (utils.isInternetWorking(getContext())) {
            // 1 is the request method id passed to the service layer
            utils.serviceCalls(getContext(),getResources().getString(R.string.MKT_RECOVERY_DETAILS_URL), 1,getJsonRequest(), true, MKT_RECOVERY_DETAILS_CALLBACK, this, "");
        } else
        {
            // Offline path: warns, then shows whatever the last successful save left in the
            // tables; with an empty cache the header keeps its layout text and both pages get
            // empty lists.
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
            inflateList();
            setHeaderData();
            setSections();
        }
    }

    /**
     * Only the right-hand drawable, the clear icon, acts; clearing the text notifies the watcher,
     * which runs the current page's search with empty text.
     */
    @Override
    public void onEditTextDrawableClick(DrawablePosition position) {
        switch (position) {
            case RIGHT:
                edtSearch.getText().clear();
                break;
            default:
                break;
        }
    }
    /**
     * Builds the pager and tabs from the current lists; it must run after inflateList or saveData,
     * because each page receives the list object held in the field at that moment.
     */
    private void setSections()
    {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH,getResources().getString(R.string.HINT_SEARCH_LOCATION)));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded so a rebuilt pager reopens this page.
                currentPager = position;
                Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
                // Page 0 searches by location and page 1 by name, so the hint follows the page,
                // and both pages are refreshed on selection; other positions do nothing because
                // setupViewPager adds only two pages.
                switch (position) {
                    case 0:
                        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH,getResources().getString(R.string.HINT_SEARCH_LOCATION)));
                        if(fragment instanceof MarketRecoveryFragment)
                            ((MarketRecoveryFragment)fragment).refresh();
                        break;
                    case 1:
                        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH,getResources().getString(R.string.HINT_SEARCH_NAME)));
                        if(fragment instanceof MarketRecoveryFragment)
                            ((MarketRecoveryFragment)fragment).refresh();
                        break;
                    default:
                        break;
                }
                // Clears the query on every page change so a filter typed on one page is not
                // carried to the other.
                edtSearch.getText().clear();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fills the header from the TYPE 0 summary row of TblMarketRecoveryDetails; with no such row
     * the header views are left unchanged. The unit total sums the three age counts, for example 5
     * + 3 + 2 gives 10. The amount total sums the three stored amounts after each has passed
     * through decimalToStringConversion and back to a double.
     */
    private void setHeaderData()
    {
        Cursor cursor = getContext().getContentResolver().query(TblMarketRecoveryDetails.BASE_CONTENT_URI,null, "TYPE = ? ", new String[]{String.valueOf(0)}, null);
        try {
        if (cursor != null && cursor.getCount() > 0) {
            // Only the first row is read; saveData writes one summary row per load.
            cursor.moveToNext();
            int totalUnits = cursor.getInt(cursor.getColumnIndex("AGE_UPTO_BASE")) +
                    cursor.getInt(cursor.getColumnIndex("AGE_ABOVE_MAX")) +
                    cursor.getInt(cursor.getColumnIndex("AGE_BTW_BASE_MAX"));
            txtUptoThirty.setText(cursor.getString(cursor.getColumnIndex("AGE_UPTO_BASE")));
            txtThirtyToNinty.setText(cursor.getString(cursor.getColumnIndex("AGE_BTW_BASE_MAX")));
            txtAboveNinty.setText(cursor.getString(cursor.getColumnIndex("AGE_ABOVE_MAX")));
            // Bucket amounts are stored as text, so each is parsed to a double before formatting.
            txtAmtUptoThirty.setText(utils.formatToDecimalFormat(Double.parseDouble(cursor.getString(cursor.getColumnIndex("AMOUNT_UPTO_BASE")))));
            txtAmtThirtyToNinty.setText(utils.formatToDecimalFormat(Double.parseDouble(cursor.getString(cursor.getColumnIndex("AMOUNT_BTW_BASE_MAX")))));
            txtAmtAboveNinty.setText(utils.formatToDecimalFormat(Double.parseDouble(cursor.getString(cursor.getColumnIndex("AMOUNT_ABOVE_MAX")))));
            Double amt1 = Double.parseDouble(utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("AMOUNT_UPTO_BASE"))));
            Double amt2 = Double.parseDouble(utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("AMOUNT_BTW_BASE_MAX"))));
            Double amt3 = Double.parseDouble(utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("AMOUNT_ABOVE_MAX"))));

            Double totalAmt = amt1 + amt2 + amt3;
            txtAmount.setText(utils.formatToDecimalFormat(totalAmt));
            txtUnits.setText(String.valueOf(totalUnits));

            cursor.close();
        }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
    /**
     * Builds the request body from the saved reporting period, keyed by the enum constant names,
     * for example {"StartDate":…, "EndDate":…}; a missing preference gets the empty-string default
     * passed here. Each put has its own catch, so a failure on one key still sends the other.
     */
    private String getJsonRequest()
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JsonTags.StartDate.name(), utils.getPreference(getContext(),
                    Preferences.START_DATE.name(), ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put(JsonTags.EndDate.name(), utils.getPreference(getContext(),
                    Preferences.END_DATE.name(), ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    /**
     * Sets the page the pager opens on; it takes effect at the next setupViewPager call and does
     * not move a pager that is already built.
     */
    public void setPagerPosition(int pos)
    {
        this.currentPager = pos;
    }
    /**
     * Replaces the placeholder titles "1" and "2" given to addFrag with readable labels; tabs 0
     * and 1 exist because setupWithViewPager has just created one tab per adapter page. The first
     * colour is for unselected tabs and the second for the selected one.
     */
    private void setupTabIcons()
    {
        tabLayout.getTabAt(0).setText(getString(R.string.HINT_SEARCH_LOCATION));
        tabLayout.getTabAt(1).setText(getString(R.string.SALES_MAN));
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN));
    }
    /**
     * Creates a fresh adapter on each call, with the branch page at position 0 and the salesman
     * page at position 1; the two pages are the same class and differ only in the DEALERSHIP_WISE
     * flag and the list in their arguments.
     */
    private void setupViewPager(ViewPager viewPager)
    {
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        MarketRecoveryFragment branchFrag = new MarketRecoveryFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean(Extras.DEALERSHIP_WISE.name(), true);
        bundle1.putSerializable(Extras.LIST.name(), listBranchWise);
        branchFrag.setArguments(bundle1);
        adapter.addFrag(branchFrag, "1");
        MarketRecoveryFragment salesFrag = new MarketRecoveryFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean(Extras.DEALERSHIP_WISE.name(), false);
        bundle2.putSerializable(Extras.LIST.name(), listSalesmanWise);
        salesFrag.setArguments(bundle2);
        adapter.addFrag(salesFrag, "2");
        viewPager.setAdapter(adapter);
        // Restores the last selected page instead of always opening on the branch page.
        viewPager.setCurrentItem(currentPager);
    }

    /**
     * Forwards a row click to whichever page is showing, passing the order id through unchanged.
     */
    public void onRowClick(int orderId)
    {
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if(fragment instanceof MarketRecoveryFragment)
            ((MarketRecoveryFragment)fragment).onRowClick(orderId);
    }
    /**
     * Pops this fragment off mainContainer; ignored once the fragment is no longer added.
     */
    public void onBackPressed()
    {
        if(!isAdded())
            return;
        popFragment(R.id.mainContainer);
    }
    /**
     * Opens the search screen in mainContainer, but only after saveData has completed a full parse
     * in this instance.
     */
    public void onMenuClick(View view)
    {
        if(isReadyForSearch)
        replaceFragment(R.id.mainContainer, new MarketRecoverySearchFragment(), MarketRecoverySearchFragment.class.getSimpleName(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar lives in headerContainer, outside this fragment, so it is set up again on
        // every resume.
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null)
        {
            titleBarFragment.setTitleBarVisibility(true);
            // An IS_SECTION argument of true gives no back icon (0); an absent or false value
            // gives ic_back, and the search icon is requested in both cases.
            boolean isSection = getArguments() != null && getArguments().containsKey(Extras.IS_SECTION.name()) ? getArguments().getBoolean(Extras.IS_SECTION.name()) : false;
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.MKT_RECOVERY), true, isSection ? 0 : R.drawable.ic_back, true, R.drawable.ic_search, false, 0);
        }
    }

    /**
     * On a failed call the response text is shown as is. On success, an empty body is ignored, a
     * false Status shows the server Message, and a true Status hands the Data object to
     * saveDataAsynch so the database work runs off the main thread.
     */
    @Override
    public void onServiceResponse(boolean ResponseType, String response, int requestCode) {

        if (ResponseType) {
            try {
                switch (requestCode) {
                    case MKT_RECOVERY_DETAILS_CALLBACK:
                        // An empty reply returns silently, leaving the screen without header data
                        // or pager.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean(JsonTags.Status.name())) {
                            JSONObject jsonObject = object.getJSONObject(JsonTags.Data.name());
                            new saveDataAsynch().execute(jsonObject);
                        } else {
                            utils.showSnackBar(getActivity(), object.getString(JsonTags.Message.name()), true);
                        }

                        break;
                }

            } catch (Exception ex) {
                // Any JSON problem, such as a missing Status or Data key, falls back to showing
                // the raw reply.
                utils.showSnackBar(getActivity(), response, true);
                ex.printStackTrace();
            }
        }
        else {
            utils.showSnackBar(getActivity(), response, true);
        }
    }
    /**
     * Rebuilds both lists from TblMarketRecoveryCategoryWiseDetails for the offline path: TYPE 2
     * rows become salesman rows and TYPE 0 rows become branch rows, the same split saveData
     * writes. The lists are replaced first, so an empty table gives empty, non-null lists to the
     * pages. Each query has its own try, so a failure reading one type still loads the other.
     */
    void inflateList()
    {
        listSalesmanWise = new ArrayList<>();
        listBranchWise = new ArrayList<>();
        String where = null;
        try {
            where = "TYPE = 2";
            Cursor cursor = getActivity().getContentResolver().query(TblMarketRecoveryCategoryWiseDetails.BASE_CONTENT_URI, null, where, null, null);
            try {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    MarketRecoveryModel recoveryModel = new MarketRecoveryModel();
                    // Stored as an integer and turned back into text, the same string form
                    // saveData gives the model.
                    recoveryModel.setAdvanceTractorUnits(Long.toString(cursor.getLong(cursor.getColumnIndex("ADVANCE_UNITS"))));
                    recoveryModel.setBalanceDue(cursor.getString(cursor.getColumnIndex("BALANCE_PAYMENT")));
                    recoveryModel.setName(cursor.getString(cursor.getColumnIndex("Name")));
                    recoveryModel.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
                    recoveryModel.setType(2);
                    recoveryModel.setUniqueID(Long.toString(cursor.getLong(cursor.getColumnIndex("UNIQUE_ID"))));
                    listSalesmanWise.add(recoveryModel);
                } while (cursor.moveToNext());
                cursor.close();
            }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            where = "TYPE = 0";
            Cursor cursor = getActivity().getContentResolver().query(TblMarketRecoveryCategoryWiseDetails.BASE_CONTENT_URI, null, where, null, null);
            try {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    MarketRecoveryModel recoveryModel = new MarketRecoveryModel();
                    recoveryModel.setAdvanceTractorUnits(Long.toString(cursor.getLong(cursor.getColumnIndex("ADVANCE_UNITS"))));
                    recoveryModel.setBalanceDue(cursor.getString(cursor.getColumnIndex("BALANCE_PAYMENT")));
                    recoveryModel.setName(cursor.getString(cursor.getColumnIndex("Name")));
                    recoveryModel.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
                    recoveryModel.setType(0);
                    recoveryModel.setUniqueID(Long.toString(cursor.getLong(cursor.getColumnIndex("UNIQUE_ID"))));
                    listBranchWise.add(recoveryModel);
                } while (cursor.moveToNext());
                cursor.close();
            }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs saveData on a background thread, then shows the result on the main thread; as an inner
     * class it holds this fragment, so onPostExecute checks that the fragment is still attached
     * before touching views.
     */
    public class saveDataAsynch extends AsyncTask<JSONObject, Void , Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(JSONObject... params) {
            saveData(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Header and pager need views and resources, so they are built only while attached.
            if (!isAdded() || getActivity() == null) {
                view = null;
                return;
            }
            // The header reads back the row just written, while the pages take the lists saveData
            // built in memory.
            setHeaderData();
            setSections();
        }
    }
    /**
     * Replaces the cached recovery data with the reply: it deletes every row of both tables,
     * writes one TYPE 0 summary row, then one category row per salesman (TYPE 2) and per branch
     * (TYPE 0). It builds the matching in-memory lists alongside, so the pages need no second
     * query. The database is closed in finally whether or not the load succeeded.
     */
    private void saveData(final JSONObject object)
    {
        if(!isAdded() || getActivity() == null)
            return;

        CDMSDealerAppDb appDb = new CDMSDealerAppDb(getActivity());
        SQLiteDatabase sqliteDb = appDb.returnDB();
        try {
            // The deletes and all inserts run inside this transaction, so a failed load rolls back
            // to the cached data.
            sqliteDb.beginTransaction();
            sqliteDb.delete("TblMarketRecoveryCategoryWiseDetails", null, null);
            sqliteDb.delete("TblMarketRecoveryDetails", null, null);
            ContentValues cv = new ContentValues();
            // getInt and getDouble throw JSONException on a missing key, which skips
            // setTransactionSuccessful and drops the whole load.
            cv.put("AGE_ABOVE_MAX", object.getInt(JsonTags.Tracage90.name()));
            cv.put("AGE_BTW_BASE_MAX", object.getInt(JsonTags.Tracage31to90.name()));
            cv.put("AGE_UPTO_BASE", object.getInt(JsonTags.Tracage30.name()));
            cv.put("AMOUNT_ABOVE_MAX", utils.decimalToStringConversion(object.getDouble(JsonTags.Finage90.name())));
            cv.put("AMOUNT_BTW_BASE_MAX", utils.decimalToStringConversion(object.getDouble(JsonTags.Finage31to90.name())));
            cv.put("AMOUNT_UPTO_BASE", utils.decimalToStringConversion(object.getDouble(JsonTags.Finage30.name())));
            // TYPE 0 marks the summary row that setHeaderData queries.
            cv.put("TYPE", 0);
            sqliteDb.insert("TblMarketRecoveryDetails", null, cv);
            // Fresh lists, so rows from an earlier load or from the cache are not kept.
            listSalesmanWise = new ArrayList<>();
            listBranchWise = new ArrayList<>();
            SQLiteStatement statement;
            String sql = "Insert into TblMarketRecoveryCategoryWiseDetails" +
                    " ( ADVANCE_UNITS" +
                    " , BALANCE_PAYMENT" +
                    " , Name" +
                    " , Location" +
                    " , UNIQUE_ID" +
                    " , TYPE" +
                    " ) " + "values(?,  ?, ?, ?, ?, ? )";
                // One compiled insert is reused for every row; all six parameters are bound again
                // each time, so no value carries over from the previous row.
                statement = sqliteDb.compileStatement(sql);

            JSONArray salesmenArray = object.getJSONArray(JsonTags.objMarketRecoverySalesmenWise.name());
            for(int i =0; i < salesmenArray.length(); i++)
            {
                JSONObject salesmen = salesmenArray.getJSONObject(i);
                long advance = utils.validateLongValue(salesmen.getLong(JsonTags.advanceunit.name()));
                String balance = utils.validateStringValue(utils.decimalToStringConversion(salesmen.getDouble(JsonTags.balancepayment.name())));
                String name = utils.validateStringValue(salesmen.getString(JsonTags.salesmanname.name()));
                String location = utils.validateStringValue(salesmen.getString(JsonTags.location.name()));
                // The c_by value becomes the salesman row's UNIQUE_ID.
                Long uniqueID = utils.validateLongValue(salesmen.getLong(JsonTags.c_by.name()));
                statement.bindLong(1, advance);
                statement.bindString(2, balance);
                statement.bindString(3, name);
                statement.bindString(4, location);
                statement.bindLong(5, uniqueID);
                // TYPE 2 marks salesman rows, the value inflateList filters on.
                statement.bindLong(6, 2);
                statement.execute();

                MarketRecoveryModel marketRecoveryModel = new MarketRecoveryModel();
                marketRecoveryModel.setAdvanceTractorUnits(Long.toString(advance));
                marketRecoveryModel.setBalanceDue(balance);
                marketRecoveryModel.setName(name);
                marketRecoveryModel.setUniqueID(Long.toString(uniqueID));
                marketRecoveryModel.setType(2);
                marketRecoveryModel.setLocation(location);
                listSalesmanWise.add(marketRecoveryModel);
            }

            JSONArray branchArray = object.getJSONArray(JsonTags.objMarketRecoveryBranchWise.name());
            for(int i =0; i < branchArray.length(); i++)
            {
                JSONObject branch = branchArray.getJSONObject(i);
                long advance = utils.validateLongValue(branch.getLong(JsonTags.advanceunit.name()));
                String balance = utils.validateStringValue(utils.decimalToStringConversion(branch.getDouble(JsonTags.balancepayment.name())));
                String location = utils.validateStringValue(branch.getString(JsonTags.Location.name()));
                long branchId = utils.validateLongValue(branch.getLong(JsonTags.BranchId.name()));
                statement.bindLong(1, advance);
                statement.bindString(2, balance);
                // Branch rows carry an empty name; location and BranchId identify them.
                statement.bindString(3, "");
                statement.bindString(4, location);
                statement.bindLong(5, branchId);
                // Branch rows share TYPE 0 with the summary row, but they live in the other table.
                statement.bindLong(6, 0);
                statement.execute();
                MarketRecoveryModel marketRecoveryModel = new MarketRecoveryModel();
                marketRecoveryModel.setAdvanceTractorUnits(String.valueOf(advance));
                marketRecoveryModel.setBalanceDue(balance);
                marketRecoveryModel.setName("");
                marketRecoveryModel.setUniqueID(String.valueOf(branchId));
                marketRecoveryModel.setType(0);
                marketRecoveryModel.setLocation(location);
                listBranchWise.add(marketRecoveryModel);
            }
            // Set only after both arrays parsed without error, so a reply that fails partway
            // leaves search disabled.
            isReadyForSearch = true;
            sqliteDb.setTransactionSuccessful();
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        finally {
            // endTransaction commits only when setTransactionSuccessful was reached, and the
            // database is closed after it either way.
            if (sqliteDb.inTransaction())
                sqliteDb.endTransaction();
            sqliteDb.close();
        }
    }
    /**
     * Each change to the text searches the page in view; before setSections has run there is no
     * adapter or pager, and typing is ignored.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (adapter == null || viewPager == null)
            return;
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if(fragment instanceof MarketRecoveryFragment)
            ((MarketRecoveryFragment)fragment).search(s);
    }

    /**
     * Left empty; onTextChanged alone drives the search.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    /**
     * Forwards a count to the page in view; it reads adapter and viewPager, which exist only after
     * setSections.
     */
    public void updateCount(int count)
    {
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if(fragment instanceof MarketRecoveryFragment)
            ((MarketRecoveryFragment)fragment).updateCount(count);
    }
}
