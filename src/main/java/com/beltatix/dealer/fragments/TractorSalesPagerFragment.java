/*
 * Shows tractor delivery figures against target for the saved date range. handleData asks the web
 * service for tractor details, or, when offline, draws at once from the local cache.
 * onServiceResponse writes a good reply into local tables through saveDashboardData, then calls
 * setSections. setSections reads the cached actual/target row into the progress bar, rebuilds the
 * three-page pager and finally draws the line chart. setChart plots the Target field that
 * setSections fills, so the chart must be drawn after that row is read. Text typed in the search
 * field is forwarded to the current page's fragment, and each page change clears the field and
 * refreshes the new page.
 */
package com.beltatix.dealer.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.appbar.AppBarLayout;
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
import com.beltatix.dealer.database.TblActualTarget;
import com.beltatix.dealer.database.TblTractorDetailsDealershipWise;
import com.beltatix.dealer.database.TblTractorDetailsModelWise;
import com.beltatix.dealer.database.TblTractorDetailsSalesManagerWise;
import com.beltatix.dealer.database.TblTractorLineChartInterval;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own web-service callback, as the listener for taps on the search field's clear
 * icon, and as the search field's text watcher.
 */
public class TractorSalesPagerFragment extends BaseFragment implements WebServiceCallback, DrawableClickListener, TextWatcher {

    /**
     * Holds the inflated layout, so later initUI calls reuse the same views instead of inflating
     * again.
     */
    private View view;
    AppBarLayout mAppBarLayout;
    CoordinatorLayout mCoordinatorLayout;
    ViewPager viewPager;
    TabLayout tabLayout;
    LineChart mChart;
    Utilities utils;
    DateTimeFormatter formatter;
    CustomEditText edtSearch;
    ProgressBar saleProgress;
    ViewPagerAdapter adapter;
    FilterTypeModel selectedFilter;
    TextView txtTitle, txtSaleTarget, txtSaleActual, txt_titleLegend, txtCount;
    /**
     * Request code passed to serviceCalls and matched again in onServiceResponse to pick the
     * branch that handles this reply.
     */
    final int TRACTOR_DETAILS_CALLBACK = 0;
    /**
     * Last counts read from the Type 0 row of TblActualTarget; Target also sets the height of the
     * flat target line in setChart.
     */
    String Actual = "", Target = "";

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {

        // Inflation and the helper lookups run only the first time, but initViews below still runs
        // on every call, so data is fetched again and the listeners are rebound to the reused
        // views.
        if (view == null) {

            view = inflater.inflate(R.layout.tractor_sale_pager_fragment, null);

            if (utils == null) {
                utils = Utilities.getInstance(getActivity());
            }
            formatter = DateTimeFormatter.getInstance(getContext());
        }
        initViews();

        return view;
    }

    private void initViews() {

        utils.recordScreenViews(getActivity(), getString(R.string.TRACTOR_SALE), TractorSalesPagerFragment.class.getSimpleName());
        // May be null when no filter is saved; the chart code then uses an empty identifier.
        selectedFilter = (FilterTypeModel) utils.getPreferenceObject(getContext(), Preferences.SELECTED_FILTER.name());
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);

        txtSaleActual = (TextView) view.findViewById(R.id.txtSaleActual);
        txtSaleTarget = (TextView) view.findViewById(R.id.txtSaleTarget);
        saleProgress = (ProgressBar) view.findViewById(R.id.saleProgress);
        mChart = (LineChart) view.findViewById(R.id.mChart);
        edtSearch = (CustomEditText) view.findViewById(R.id.edtSearch);
        txt_titleLegend = (TextView) view.findViewById(R.id.txt_titleLegend);
        txt_titleLegend.setText(getString(R.string.DELIVERIES));
        edtSearch.setDrawableClickListener(this);
        // Removing before adding keeps this watcher registered once even though initViews runs
        // again on each initUI call; otherwise each keystroke would search twice.
        edtSearch.removeTextChangedListener(this);
        edtSearch.addTextChangedListener(this);
        // Runs last because setSections, reached from here directly or through the callback,
        // writes into the views found above.
        handleData();
    }

    /**
     * Moves the app bar by offsetPx by calling its behavior's nested pre-scroll hook, as a real
     * scroll of that many pixels would. The layout params must be CoordinatorLayout params that
     * carry an AppBarLayout.Behavior, or the casts fail.
     */
    private void setAppBarOffset(int offsetPx) {


        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.onNestedPreScroll(mCoordinatorLayout, mAppBarLayout, null, 0, offsetPx, new int[]{0, 0});
    }

    /**
     * Online, the sections are drawn only when the reply reaches onServiceResponse. Offline, an
     * error is shown and the sections are drawn straight from whatever the tables already hold.
     */
    private void handleData() {
        if (utils.isInternetWorking(getContext())) {
            utils.serviceCalls(getContext(), getResources().getString(R.string.TRACTOR_DETAILS_URL), 1, getJsonRequest(), true, TRACTOR_DETAILS_CALLBACK, this, "");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
            setSections();
        }
    }

    /**
     * Only the right-hand drawable is handled. Clearing the text fires onTextChanged, which resets
     * the current page's search.
     */
    @Override
    public void onEditTextDrawableClick(DrawableClickListener.DrawablePosition target) {
        switch (target) {
            case RIGHT:
                edtSearch.getText().clear();
                break;
        }
    }

    private void setSections() {
        txtTitle.setText(getResources().getString(R.string.TRACTOR_SALE_TITLE, utils.getFilterTypeFullForm(getContext())));
        // Type 0 is the value saveDashboardData writes and deletes for this screen's row, so the
        // three places must agree.
        Cursor cursor = getContext().getContentResolver().query(TblActualTarget.BASE_CONTENT_URI, null, "Type = ? ", new String[]{String.valueOf(0)}, null);
        if (cursor != null && cursor.getCount() > 0) {
            // A new cursor sits before its first row, so one moveToNext reaches the first row; any
            // further rows are ignored.
            cursor.moveToNext();
            Actual = String.valueOf(cursor.getLong(cursor.getColumnIndex("Actual")));
            Target = String.valueOf(cursor.getLong(cursor.getColumnIndex("Target")));
            txtSaleActual.setText(Actual);
            txtSaleTarget.setText(Target);
            float val = 0;
            // The percentage comes from utils and is cut to an int for both the bar and the label.
            val = utils.getPercentage(Integer.parseInt(Actual), Integer.parseInt(Target));
            saleProgress.setProgress((int) val);
            // A figure above target shows as "100%(+)" instead of the raw percentage.
            txtCount.setText(utils.isOverTarget(Integer.parseInt(Actual), Integer.parseInt(Target)) ? "100%(+)" : (int) val + "%");
            saleProgress.setProgressDrawable(getContext().getResources().getDrawable(utils.returnProgressDrawable((int) val)));
            // The cursor is closed on both branches, including when it holds no rows.
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        // A new adapter with new page fragments is built on every setSections call, which runs
        // after each reply.
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        setupViewPager(viewPager);

        // Clearing here, before setupWithViewPager registers the tab layout's own listener, drops
        // listeners from an earlier call without losing the new tab sync.
        viewPager.clearOnPageChangeListeners();
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, which rebuilds the tabs from the adapter titles "1", "2"
        // and "3"; this call then replaces those titles.
        setupTabIcons();
        // Starting hint for page 0, matching setCurrentItem(0) in setupViewPager.
        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_LOCATION)));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Pages 0 and 1 are both dealer-wise fragments that differ only in their
                // DEALERSHIP_WISE argument, so each case sets its own hint and refreshes whichever
                // fragment is shown.
                Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
                switch (position) {
                    case 0:
                        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_LOCATION)));
                        if (fragment instanceof TractorDetailDealerWiseFragment)
                            ((TractorDetailDealerWiseFragment) fragment).refresh();
                        break;
                    case 1:
                        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_NAME)));
                        if (fragment instanceof TractorDetailDealerWiseFragment)
                            ((TractorDetailDealerWiseFragment) fragment).refresh();
                        break;
                    case 2:
                        edtSearch.setHint(getResources().getString(R.string.SEARCH_BY_MODEL));
                        if (fragment instanceof TractorDetailModelWiseFragment)
                            ((TractorDetailModelWiseFragment) fragment).refresh();
                        break;
                }
                // If the field held text, clearing it fires onTextChanged, so the newly shown page
                // is searched with an empty string.
                edtSearch.getText().clear();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Drawn last because setChart reads Target, which the cursor block above has just set.
        setUpLineChart();
    }

    /**
     * Builds the request body: StartDate and EndDate from preferences, defaulting to empty
     * strings, and DurationType from utils. If a put throws, the keys already added are still
     * returned.
     */
    private String getJsonRequest() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(JsonTags.StartDate.name(), utils.getPreference(getContext(), Preferences.START_DATE.name(), ""));
            obj.put(JsonTags.EndDate.name(), utils.getPreference(getContext(), Preferences.END_DATE.name(), ""));
            obj.put(JsonTags.DurationType.name(), utils.getFilterType(getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Tab indexes 0 to 2 rely on the three pages added in setupViewPager; any fewer and getTabAt
     * returns null.
     */
    private void setupTabIcons() {

        tabLayout.getTabAt(0).setText(getString(R.string.HINT_SEARCH_LOCATION));
        tabLayout.getTabAt(1).setText(getString(R.string.SALES_MANAGER));
        tabLayout.getTabAt(2).setText(getString(R.string.Model));
        // TabLayout takes the normal colour first and the selected colour second, so unselected
        // tabs are blue and the selected tab is green.
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN));

    }

    /**
     * Page order here must match the positions used in onPageSelected and the tab titles in
     * setupTabIcons: location, then sales manager, then model.
     */
    private void setupViewPager(ViewPager viewPager) {

        // Uses the child fragment manager so that the page fragments belong to this fragment.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        TractorDetailDealerWiseFragment fragmentBranchWise = new TractorDetailDealerWiseFragment();
        Bundle branchWiseBundle = new Bundle();
        branchWiseBundle.putBoolean(Extras.DEALERSHIP_WISE.name(), true);
        fragmentBranchWise.setArguments(branchWiseBundle);
        adapter.addFrag(fragmentBranchWise, 1 + "");
        TractorDetailDealerWiseFragment fragmentManagerWise = new TractorDetailDealerWiseFragment();
        Bundle managerWiseBundle = new Bundle();
        managerWiseBundle.putBoolean(Extras.DEALERSHIP_WISE.name(), false);
        fragmentManagerWise.setArguments(managerWiseBundle);
        adapter.addFrag(fragmentManagerWise, 2 + "");
        TractorDetailModelWiseFragment fragmentModelWise = new TractorDetailModelWiseFragment();
        adapter.addFrag(fragmentModelWise, 3 + "");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }


    public void onRowClick(int position) {
        adapter.getItem(viewPager.getCurrentItem());
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    /**
     * Swaps this screen in the main container for the date filter screen.
     */
    public void onMenuClick(View view) {

        replaceFragment(R.id.mainContainer, new DateFilterFragment(), DateFilterFragment.class.getSimpleName(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the header container holds no title bar fragment, the header is left unchanged.
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {

            titleBarFragment.setTitleBarVisibility(true);

            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.TRACTOR_SALE),
                    true,
                    R.drawable.ic_back,
                    true,
                    R.drawable.ic_sidemenu_preferences,
                    false,
                    R.drawable.ic_floating_filter_blue);
        }
    }


    private void setUpLineChart() {
        utils.setChartAttributes(getContext(), mChart);
        // The chart description uses the saved filter's identifier, or an empty string when no
        // filter is saved.
        utils.setChartDescription(getContext(), mChart, selectedFilter != null ? selectedFilter.getIdentifier() : "", "");
        setDataLine();
    }

    private void setDataLine() {
        // Defaults to 1. A value of 0 hides the chart, while 1 and 2 draw it with labels that
        // start with "W" or "Q". Any other value leaves the chart as it was.
        switch (utils.getPreferenceInt(getContext(), Preferences.SELECTED_PERIODIC_FILTER.name(), 1)) {
            case 0:
                toggleChartVisibility(false);
                break;
            case 1:
                setChart("W");
                break;
            case 2:
                setChart("Q");
                break;
        }
    }

    private void setChart(String identifier) {
        mChart.clear();
        // saveDashboardData stores each reply element's Duration in FILTER_TYPE, so a row is found
        // only when the filter identifier equals one of those durations.
        Cursor cursor = getContext().getContentResolver().query(TblTractorLineChartInterval.BASE_CONTENT_URI, null, "FILTER_TYPE = ? ", new String[]{selectedFilter != null ? selectedFilter.getIdentifier() : ""}, null);
        String[] intervals = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The column holds the comma-joined string built by utils.getIntervalsString when
                // the reply was saved.
                intervals = cursor.getString(cursor.getColumnIndex("intervals")).split(",");
            }
            cursor.close();
        }

        if (intervals != null && intervals.length > 0) {
            Float[] qtrArraynew;
            Float[] target;
            final String[] quarters = new String[intervals.length];
            final Float[] month = new Float[intervals.length];
            qtrArraynew = new Float[intervals.length];
            float temp = 0;
            // Builds a running total: with intervals "5,3,4" and identifier "W", the actual points
            // are 5, 8 and 12 at x 0, 1 and 2, labelled W1, W2 and W3.
            for (int j = 0; j < intervals.length; j++) {
                quarters[j] = identifier + (j + 1);
                month[j] = (float) j;
                temp += (Float.valueOf(intervals[j]));
                qtrArraynew[j] = temp;
            }
            target = new Float[intervals.length];
            // Every x gets the same value, so the target is drawn as a flat line at the cached
            // Target.
            for (int k = 0; k < intervals.length; k++) {
                target[k] = Float.parseFloat(Target);
            }

            ArrayList<Entry> yEntryActual = new ArrayList<>();
            for (int i = 0; i < month.length; i++) {
                yEntryActual.add(new Entry(month[i], qtrArraynew[i]));
            }

            ArrayList<Entry> yEntryTarget = new ArrayList<>();

            for (int i = 0; i < month.length; i++) {
                yEntryTarget.add(new Entry(month[i], target[i]));
            }

            LineDataSet lds_Actual = utils.setActualDataSet(getContext(), yEntryActual);
            LineDataSet lds_Target = utils.setTargetDataSet(getContext(), yEntryTarget);
            // Turns an x value back into its label. A value outside the array gives an empty
            // label, and granularity 1 keeps the axis on whole steps so each label falls on one
            // index.
            IAxisValueFormatter formatter = new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int i = (int) value;
                    if (quarters.length > i && i >= 0) {
                        return quarters[i];
                    }
                    return "";
                }
            };
            XAxis xAxis = mChart.getXAxis();
            xAxis.setGranularity(1f);
            xAxis.setValueFormatter(formatter);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // The actual set is added before the target set.
            dataSets.add(lds_Actual);
            dataSets.add(lds_Target);
            LineData data_actual = new LineData(dataSets);
            mChart.setData(data_actual);
            // Both the data and the chart are notified so the bounds are worked out again before
            // toggleChartVisibility redraws.
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
            toggleChartVisibility(true);
        } else {

            toggleChartVisibility(false);
        }
    }

    /**
     * invalidate runs whether the chart is shown or hidden, so the view is redrawn in both cases.
     */
    public void toggleChartVisibility(boolean toShow) {

        if (toShow) {
            mChart.setVisibility(View.VISIBLE);
        } else {
            mChart.setVisibility(View.GONE);
        }
        mChart.invalidate();
    }

    @Override
    public void onServiceResponse(boolean isSuccess, String response, int requestCode) {
        if (isSuccess) {
            try {
                switch (requestCode) {
                    case TRACTOR_DETAILS_CALLBACK:
                        if (!(TextUtils.isEmpty(response))) {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                saveDashboardData(jsonObject.getJSONArray(JsonTags.Data.name()));
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                            setSections();
                        }
                        break;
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
     * Replaces the cached tractor tables with the reply. The old rows are deleted only when the
     * array has elements, so an empty Data array keeps the earlier cache. Each element covers one
     * duration, and every row built from it is tagged with that value.
     */
    private void saveDashboardData(JSONArray result) {
        // A new helper and database handle are opened on each call and closed in the finally
        // block.
        SQLiteDatabase db = new CDMSDealerAppDb(getActivity()).returnDB();
        try {
            db.beginTransaction();
            if (result.length() > 0) {
                db.delete("TblTractorDetailsDealershipWise", null, null);
                db.delete("TblTractorDetailsSalesManagerWise", null, null);
                db.delete("TblTractorDetailsModelWise", null, null);
                db.delete("TblTractorLineChartInterval", null, null);
                // Only the Type 0 row is removed, so rows of other types in this shared table
                // stay.
                db.delete("TblActualTarget", "Type = ? ", new String[]{String.valueOf(0)});
            }
            // The deletes above run inside this transaction, so a rollback here restores the
            // earlier cache as well as dropping the inserts.
            SQLiteStatement stmtBranch = db.compileStatement("Insert into TblTractorDetailsDealershipWise ( BranchId , DealerCode , Location , Target , TRACTOR_SOLD , FILTER_TYPE , TRACTOR_GROSS_DELIVERIES , TRACTOR_RETURN_DELIVERIES) values(?, ?, ?, ?, ?, ?, ?, ?)");

            for (int i = 0; i < result.length(); i++) {
                JSONObject jsonObject = result.getJSONObject(i);
                // This Duration value goes into the FILTER_TYPE column of every row written for
                // this element.
                String duration = jsonObject.getString(JsonTags.Duration.name());
                JSONArray DealershipWiseArray = jsonObject.getJSONArray(JsonTags.DealershipWise.name());
                for (int j = 0; j < DealershipWiseArray.length(); j++) {
                    JSONObject dealershipWiseObject = DealershipWiseArray.getJSONObject(j);
                    // Every argument is bound again for each row, so the statement can be reused
                    // without stale values from the previous row.
                    stmtBranch.bindLong(1, dealershipWiseObject.getLong(JsonTags.BranchId.name()));
                    stmtBranch.bindString(2, dealershipWiseObject.getString(JsonTags.DealerCode.name()));
                    stmtBranch.bindString(3, dealershipWiseObject.getString(JsonTags.Location.name()));
                    stmtBranch.bindLong(4, dealershipWiseObject.getLong(JsonTags.Target.name()));
                    stmtBranch.bindLong(5, dealershipWiseObject.getLong(JsonTags.TractorSold.name()));
                    stmtBranch.bindString(6, duration);
                    stmtBranch.bindLong(7, dealershipWiseObject.getLong(JsonTags.TractorGross.name()));
                    stmtBranch.bindLong(8, dealershipWiseObject.getLong(JsonTags.TractorReturn.name()));
                    stmtBranch.execute();
                }

                SQLiteStatement stmtManager = db.compileStatement("Insert into TblTractorDetailsSalesManagerWise ( BranchId , Name , Location , Target , UserId , TractorSold , DealerCode , FILTER_TYPE , TRACTOR_GROSS_DELIVERIES , TRACTOR_RETURN_DELIVERIES) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                JSONArray SaleManagerWiseArray = jsonObject.getJSONArray(JsonTags.SaleManagerWise.name());
                for (int z = 0; z < SaleManagerWiseArray.length(); z++) {
                    JSONObject salesManagerWiseObject = SaleManagerWiseArray.getJSONObject(z);
                    stmtManager.bindString(1, salesManagerWiseObject.getString(JsonTags.BranchId.name()));
                    stmtManager.bindString(2, salesManagerWiseObject.getString(JsonTags.SalesManagerName.name()));
                    stmtManager.bindString(3, salesManagerWiseObject.getString(JsonTags.Location.name()));
                    stmtManager.bindLong(4, salesManagerWiseObject.getLong(JsonTags.Target.name()));
                    stmtManager.bindLong(5, salesManagerWiseObject.getLong(JsonTags.UserId.name()));
                    stmtManager.bindLong(6, salesManagerWiseObject.getLong(JsonTags.TractorSold.name()));
                    stmtManager.bindString(7, salesManagerWiseObject.getString(JsonTags.DealerCode.name()));
                    stmtManager.bindString(8, duration);
                    stmtManager.bindLong(9, salesManagerWiseObject.getLong(JsonTags.TractorGross.name()));
                    stmtManager.bindLong(10, salesManagerWiseObject.getLong(JsonTags.TractorReturn.name()));
                    stmtManager.execute();
                }

                SQLiteStatement stmtModel = db.compileStatement("Insert into TblTractorDetailsModelWise ( ModelId , ModelName , TractorSold , FILTER_TYPE , TRACTOR_GROSS_DELIVERIES , TRACTOR_RETURN_DELIVERIES) values(?, ?, ?, ?, ?, ?)");
                JSONArray ModelWiseArray = jsonObject.getJSONArray(JsonTags.ModelWise.name());
                for (int k = 0; k < ModelWiseArray.length(); k++) {
                    JSONObject modelWiseObject = ModelWiseArray.getJSONObject(k);
                    ContentValues values = new ContentValues();
                    stmtModel.bindLong(1, modelWiseObject.getInt(JsonTags.ModelId.name()));
                    stmtModel.bindString(2, modelWiseObject.getString(JsonTags.ModelName.name()));
                    stmtModel.bindLong(3, modelWiseObject.getLong(JsonTags.TractorSold.name()));
                    stmtModel.bindString(4, duration);
                    stmtModel.bindLong(5, modelWiseObject.getLong(JsonTags.TractorGross.name()));
                    stmtModel.bindLong(6, modelWiseObject.getLong(JsonTags.TractorReturn.name()));
                    stmtModel.execute();
                }

                SQLiteStatement stmtTractorLineInterval = db.compileStatement("Insert into TblTractorLineChartInterval ( year , FILTER_TYPE , intervals) values(?, ?, ?)");
                JSONObject LineChartFragmentArray = jsonObject.getJSONObject(JsonTags.LineChartFragments.name());

                ContentValues values = new ContentValues();
                stmtTractorLineInterval.bindLong(1, LineChartFragmentArray.getLong(JsonTags.Year.name()));
                stmtTractorLineInterval.bindString(2, duration);
                // setChart later reads this string back and splits it on commas.
                stmtTractorLineInterval.bindString(3, utils.getIntervalsString(LineChartFragmentArray));
                stmtTractorLineInterval.execute();

                SQLiteStatement stmtActualTarget = db.compileStatement("Insert into TblActualTarget ( Actual , Target , Type) values(?, ?, ?)");
                JSONObject ActTarArray = jsonObject.getJSONObject(JsonTags.ActualTarget.name());

                values = new ContentValues();
                stmtActualTarget.bindString(1, ActTarArray.getString(JsonTags.Actual.name()));
                stmtActualTarget.bindString(2, ActTarArray.getString(JsonTags.Target.name()));
                // Type 0 matches the delete above and the query in setSections.
                stmtActualTarget.bindLong(3, 0);
                stmtActualTarget.execute();
            }

            // If any getX call throws JSONException, this line is skipped and endTransaction rolls
            // back every delete and insert from this response.
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Guards against text changes that arrive before setSections has built the pager. Pages 0 and
     * 1 share one class, so the search goes to whichever of them is shown.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (adapter == null || viewPager == null) {
            return;
        }
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof TractorDetailDealerWiseFragment) {
            ((TractorDetailDealerWiseFragment) fragment).search(s);
        } else if (fragment instanceof TractorDetailModelWiseFragment) {
            ((TractorDetailModelWiseFragment) fragment).search(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Returns the filter loaded in initViews, or null when none is saved.
     */
    public FilterTypeModel getFilter() {
        return selectedFilter;
    }

    /**
     * Forwards the count to the page that is shown. Needs the adapter and pager built by
     * setSections.
     */
    public void updateCount(int count) {
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof TractorDetailDealerWiseFragment) {
            ((TractorDetailDealerWiseFragment) fragment).updateCount(count);
        } else if (fragment instanceof TractorDetailModelWiseFragment) {
            ((TractorDetailModelWiseFragment) fragment).updateCount(count);
        }
    }
}
