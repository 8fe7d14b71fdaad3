/*
 * Shows XM oil sales for the selected date filter: an actual-versus-target summary with a progress
 * bar, a line chart of running totals, and one search-driven detail page. When the device is
 * online, initViews starts a request in handleData. The response comes back through
 * onServiceResponse, which calls saveData to replace the local tables and then setSections to draw
 * from them. When offline, setSections draws straight from whatever is already stored. The Target
 * string that setSections reads is later used by setChart, so the summary has to be read before
 * the chart is built.
 */
package com.beltatix.dealer.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.google.android.material.tabs.TabLayout;
import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.ViewPagerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.CustomEditText;
import com.beltatix.dealer.customViews.DrawableClickListener;
import com.beltatix.dealer.database.CDMSDealerAppDb;
import com.beltatix.dealer.database.TblActualTarget;
import com.beltatix.dealer.database.TblXMOilDetails;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XmOilPagerFragment extends BaseFragment implements WebServiceCallback, TextWatcher
        , DrawableClickListener {

    /**
     * Request code passed to serviceCalls and checked in onServiceResponse, so only this screen's
     * details response gets parsed and saved.
     */
    final int XMOIL_DETAILS_CALLBACK = 0;
    /**
     * Inflated once and kept across calls to initUI, so the layout and its child views outlive
     * view recreation while initViews still runs each time.
     */
    private View view;

    Utilities utils;
    TabLayout tabLayout;
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    DateTimeFormatter formatter;
    FilterTypeModel selectedFilter;

    //Chart
    LineChart mChart;

    TextView txtCount, txtSaleTarget, txtSaleActual, txtTitle;
    ProgressBar saleProgress;
    CustomEditText edtSearch;
    /**
     * Decimal strings filled by setSections from the stored type-2 actual/target row; setChart
     * parses Target to draw the flat target line.
     */
    String Actual = "", Target = "";

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflation and the helper instances happen only on the first call; later calls reuse the
        // cached view but still rebind views and reload data in initViews.
        if (view == null) {
            view = inflater.inflate(R.layout.tractor_sale_pager_fragment, null);
            if (utils == null)
                utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
        }
        initViews();
        return view;
    }

    /**
     * Initialization views
     **/
    private void initViews() {
        utils.recordScreenViews(getActivity(), getString(R.string.XM_OIL), XmOilPagerFragment.class.getSimpleName());
        // Read again on every initViews so the chart description and the FILTER_TYPE row lookup in
        // setChart follow the most recent filter choice.
        selectedFilter = (FilterTypeModel) utils.getPreferenceObject(getContext(), Preferences.SELECTED_FILTER.name());
        txtCount = view.findViewById(R.id.txtCount);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtSaleActual = view.findViewById(R.id.txtSaleActual);
        txtSaleTarget = view.findViewById(R.id.txtSaleTarget);
        saleProgress = view.findViewById(R.id.saleProgress);
        mChart = view.findViewById(R.id.mChart);
        edtSearch = view.findViewById(R.id.edtSearch);
        edtSearch.setDrawableClickListener(this);
        // Removing before adding keeps exactly one registration of this watcher when initViews
        // runs again on the reused view; otherwise each keystroke would trigger search more than
        // once.
        edtSearch.removeTextChangedListener(this);
        edtSearch.addTextChangedListener(this);
        handleData();
    }

    /**
     * Fetch data from the server, or show the stored data when offline
     **/
    private void handleData() {
        // The online path draws nothing here; setSections only runs once the response is handled,
        // so the screen fills after the save.
        if (utils.isInternetWorking(getContext())) {
            utils.serviceCalls(getContext(), getResources().getString(R.string.XMOIL_DETAILS_URL),
                    1, getJsonRequest(), true, XMOIL_DETAILS_CALLBACK, this, "");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
            setSections();
        }
    }

    /**
     * Handle Search Text
     * implemented DrawableClickListener
     **/
    @Override
    public void onEditTextDrawableClick(DrawablePosition target) {
        // Only the right-hand drawable acts; clearing the text also fires onTextChanged, which
        // resets the detail page search to an empty query.
        switch (target) {
            case RIGHT:
                edtSearch.getText().clear();
                break;

            default:
                break;
        }
    }

    /**
     * setup Screen Views
     **/
    private void setSections() {
        txtTitle.setText(getResources().getString(R.string.XMOIL_DETAIL_TITLE, utils.getFilterTypeFullForm(getContext())));
        // Type 2 picks out the XM oil row, matching the Type value saveData binds when inserting
        // into TblActualTarget; only the first matching row is read.
        Cursor cursor = getContext().getContentResolver().query(TblActualTarget.BASE_CONTENT_URI, null, "Type = ? ",
                new String[]{String.valueOf(2)}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            Actual = utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("Actual")));
            Target = utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("Target")));
            txtSaleActual.setText(utils.formatToDecimalFormat(Double.parseDouble(Actual)));
            txtSaleTarget.setText(utils.formatToDecimalFormat(Double.parseDouble(Target)));
            float percentage = utils.getPercentage(Double.parseDouble(Actual), Double.parseDouble(Target));
            saleProgress.setProgress((int) percentage);
            // Over-target results show a fixed "100%(+)" label, while other results show the
            // percentage truncated to an int, the same value used for the progress bar and its
            // drawable.
            txtCount.setText(
                    (utils.isOverTarget(Actual, Target) ? "100%(+)" : ((int) percentage) + "%")
            );
            saleProgress.setProgressDrawable(getContext().getResources().getDrawable(utils.returnProgressDrawable((int) percentage)));
        }
        // Closed apart from the count check so an empty but non-null cursor is also released.
        if (cursor != null)
            cursor.close();
        viewPager = view.findViewById(R.id.viewPager);
        // A new adapter and detail fragment are built on every setSections call, which happens
        // both offline and after each successful response.
        setupViewPager(viewPager);

        // Clearing first keeps repeated setSections calls from stacking page listeners on the same
        // ViewPager.
        viewPager.clearOnPageChangeListeners();
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, because tab 0 only exists once the tabs have been
        // created from the adapter's single page.
        setupTabIcons();

        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_LOCATION)));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Placed after the summary block so Target has already been read from storage when the
        // chart builds its target line.
        setUpLineChart();
    }

    /**
     * Json Request
     **/
    private String getJsonRequest() {
        JSONObject params = new JSONObject();
        try {
            // Missing date preferences are sent as empty strings; a JSONException is only printed,
            // and whatever keys were already put are still sent.
            params.put(JsonTags.StartDate.name(), utils.getPreference(getContext(), Preferences.START_DATE.name(), ""));
            params.put(JsonTags.EndDate.name(), utils.getPreference(getContext(), Preferences.END_DATE.name(), ""));
            params.put(JsonTags.DurationType.name(), utils.getFilterType(getContext()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * Setup tab text and colors.
     **/
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setText(getString(R.string.HINT_SEARCH_LOCATION));
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN));
    }

    /**
     * Initialize View Pager
     **/
    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the detail page's lifecycle to this fragment;
        // onTextChanged and updateCount reach the page through this adapter.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        XMOilDetailFragment xmoilDetailFragment = new XMOilDetailFragment();
        adapter.addFrag(xmoilDetailFragment, "1");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Row Click.
     **/
    public void onRowClick(int objPosition) {

        this.adapter.getItem(viewPager.getCurrentItem());
    }

    /**
     * onBackPressed
     **/
    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    /**
     * onMenuClick
     **/

    public void onMenuClick(View view) {
        replaceFragment(R.id.mainContainer, new DateFilterFragment(), DateFilterFragment.class.getSimpleName(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header lives in a separate container, so a null lookup simply leaves the header as
        // it is.
        TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (fragment != null) {
            fragment.setTitleBarVisibility(true);
            // Sets the XM oil title and passes true with the back and preferences icons and false
            // with the filter icon.
            fragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.XM_OIL), true, R.drawable.ic_back,
                    true, R.drawable.ic_sidemenu_preferences,
                    false, R.drawable.ic_floating_filter_blue);
        }
    }

    /**
     * Setup Charts.
     **/
    private void setUpLineChart() {
        utils.setChartAttributes(getContext(), mChart);
        // With no saved filter the description identifier falls back to an empty string.
        utils.setChartDescription(getContext(), mChart,
                (selectedFilter != null ? selectedFilter.getIdentifier() : ""), "");
        setDataLine();
    }

    /**
     * Setup Data Line Chart on graph.
     **/
    private void setDataLine() {
        // The stored periodic filter chooses the chart: 0 hides it, 1 labels points W1, W2 and so
        // on, and 2 labels them Q1, Q2 and so on. It defaults to 1 when unset, and any other value
        // leaves the chart untouched.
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
            default:
                break;
        }
    }

    /**
     * Setup Chart on graph.
     **/
    private void setChart(String intervalText) {
        // Cleared first so an earlier dataset does not stay on screen when this filter has no
        // stored intervals.
        mChart.clear();
        String[] intervals = null;
        // Only the first row for the current filter's identifier is read; saveData stores the same
        // comma-separated Intervals on every location row of a duration.
        Cursor cursor = getContext().getContentResolver().query(TblXMOilDetails.BASE_CONTENT_URI, null, "FILTER_TYPE = ? ",
                new String[]{selectedFilter.getIdentifier()}, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                intervals = cursor.getString(cursor.getColumnIndex("Intervals")).split(",");
            }
            cursor.close();
        }
        if (intervals != null && intervals.length > 0) {
            Float[] entries = new Float[intervals.length];
            Float[] entries1 = new Float[intervals.length];
            final String[] quarters = new String[intervals.length];
            Float[] xvalues = new Float[intervals.length];
            float total = 0;
            for (int i = 0; i < intervals.length; i++) {
                quarters[i] = intervalText + (i + 1);
                xvalues[i] = (float) i;
                // Points are running totals, not per-interval values: intervals "5,3,2" give
                // points 5, 8 and 10, labelled W1, W2 and W3 in weekly mode.
                total += Float.valueOf(intervals[i]);
                entries[i] = total;
                // Every point of the second set has the same Target value, so it draws as a
                // horizontal line that the cumulative line can be compared against.
                entries1[i] = Float.parseFloat(Target);
            }

            ArrayList<Entry> values = new ArrayList<>();
            for (int i = 0; i < xvalues.length; i++) {
                values.add(new Entry(xvalues[i], entries[i]));
            }

            ArrayList<Entry> values1 = new ArrayList<Entry>();
            for (int i = 0; i < xvalues.length; i++) {
                values1.add(new Entry(xvalues[i], entries1[i]));
            }

            LineDataSet set1 = utils.setActualDataSet(getContext(), values);
            LineDataSet set2 = utils.setTargetDataSet(getContext(), values1);
            // This local formatter hides the DateTimeFormatter field of the same name inside
            // setChart.
            IAxisValueFormatter formatter = new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The chart can ask for labels at positions outside the data range, for
                    // example at the axis edges; the bounds check returns an empty label for those
                    // instead of indexing past quarters.
                    if (quarters.length > (int) value && ((int) value) >= 0) {
                        return quarters[(int) value];
                    } else {
                        return "";
                    }
                }
            };
            XAxis xAxis = mChart.getXAxis();
            // Keeps axis labels on whole positions so each label lines up with one data point and
            // one quarters entry.
            xAxis.setGranularity(1f); // minimum axis-step (interval) is 1

            xAxis.setValueFormatter(formatter);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets
            dataSets.add(set2);
            LineData data = new LineData(dataSets);
            mChart.setData(data);
            ((LineData) mChart.getData()).notifyDataChanged();
            mChart.notifyDataSetChanged();
            toggleChartVisibility(true);
        } else {
            toggleChartVisibility(false);
        }
    }

    /**
     * Toggle Chart
     **/
    public void toggleChartVisibility(boolean visible) {
        if (visible)
            mChart.setVisibility(View.VISIBLE);
        else
            mChart.setVisibility(View.GONE);
        // Invalidating on both branches redraws the chart right away, whether it was just filled
        // or hidden.
        mChart.invalidate();
    }


    /**
     * Web api Callback response of XM Oil details.
     **/
    @Override
    public void onServiceResponse(boolean IsSuccess, String Response, int RequestCode) {
        if (IsSuccess) {
            try {
                // An empty body with a success flag does nothing: no snackbar and no redraw.
                if (RequestCode == XMOIL_DETAILS_CALLBACK && !TextUtils.isEmpty(Response)) {
                    JSONObject rootObject = new JSONObject(Response);
                    if (rootObject.getBoolean(JsonTags.Status.name())) {
                        saveData(rootObject.getJSONArray(JsonTags.Data.name()));
                    } else {
                        utils.showSnackBar(getActivity(), rootObject.getString(JsonTags.Message.name()), true);
                    }
                    // Runs on both the saved and the server-rejected branches; on a rejection the
                    // previously stored rows are shown.
                    setSections();
                }
            } catch (Exception e) {
                utils.showSnackBar(getActivity(), Response, true);
                e.printStackTrace();
            }
        } else {
            utils.showSnackBar(getActivity(), Response, true);
        }
    }

    /**
     * save data Locally
     **/
    private void saveData(JSONArray jsonArray) {
        SQLiteDatabase sqLiteDatabase = new CDMSDealerAppDb(getActivity()).returnDB();
        try {
            // The deletes and inserts run in one transaction. A JSONException skips
            // setTransactionSuccessful, so endTransaction in finally rolls back every change from
            // this response.
            sqLiteDatabase.beginTransaction();
            // Old rows are deleted only when the response has entries, so an empty Data array
            // leaves the stored figures as they were.
            if (jsonArray.length() > 0) {
                // Every TblXMOilDetails row is removed, whatever its filter type, but only the
                // type-2 rows of TblActualTarget, which that table holds alongside rows of other
                // types.
                sqLiteDatabase.delete("TblXMOilDetails", null, null);
                sqLiteDatabase.delete("TblActualTarget", "Type = ? ",
                        new String[]{String.valueOf(2)});
            }
            final String SQL_LOCATION = "Insert into TblXMOilDetails (BranchId , Branchcode , Location , Target , ActualAmt , FILTER_TYPE , year , Intervals ) values (?, ?, ?, ?, ?, ?, ?, ?)";
            final SQLiteStatement statement = sqLiteDatabase.compileStatement(SQL_LOCATION);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject_Branch = jsonArray.getJSONObject(j);
                final String duration = jsonObject_Branch.getString(JsonTags.Duration.name());
                JSONArray jsonArray_Employee = jsonObject_Branch.getJSONArray(JsonTags.XMoilList.name());
                for (int k = 0; k < jsonArray_Employee.length(); k++) {
                    JSONObject jsonObject_Employee = jsonArray_Employee.getJSONObject(k);
                    ContentValues cv = new ContentValues();
                    statement.bindLong(1, jsonObject_Employee.getLong(JsonTags.BranchId.name()));
                    statement.bindString(2, jsonObject_Employee.getString(JsonTags.BranchCode.name()));
                    statement.bindString(3, jsonObject_Employee.getString(JsonTags.Location.name()));
                    statement.bindString(4, utils.decimalToStringConversion(jsonObject_Employee.getDouble(JsonTags.Target.name())));
                    statement.bindString(5, utils.decimalToStringConversion(jsonObject_Employee.getDouble(JsonTags.Actual.name())));
                    statement.bindString(6, duration);
                    // Year and Intervals are bound only for the first location of each duration.
                    // SQLiteStatement keeps its bindings between execute calls, so later rows in
                    // the same duration reuse those two values.
                    if (k == 0) {
                        JSONObject jsonObject_Chart = jsonObject_Branch.getJSONObject(JsonTags.LineChartFragments.name());
                        statement.bindLong(7, jsonObject_Chart.getLong(JsonTags.Year.name()));
                        statement.bindString(8, utils.getIntervalsString(jsonObject_Chart));
                    }
                    statement.execute();
                }
                // Runs once for each duration object, adding one type-2 row each time; setSections
                // reads only the first of these.
                final String SQL_ActualTarget = "Insert into TblActualTarget ( Actual , Target , Type) values(?, ?, ?)";
                final SQLiteStatement statement_ActualTarget = sqLiteDatabase.compileStatement(SQL_ActualTarget);
                JSONObject jsonObjectActualTarget = jsonObject_Branch.getJSONObject(JsonTags.ActualTarget.name());
                ContentValues cv_ActualTarget = new ContentValues();
                statement_ActualTarget.bindString(1, jsonObjectActualTarget.getString(JsonTags.Actual.name()));
                statement_ActualTarget.bindString(2, jsonObjectActualTarget.getString(JsonTags.Target.name()));
                statement_ActualTarget.bindLong(3, 2);
                statement_ActualTarget.execute();
                statement_ActualTarget.close();
            }
            statement.close();
            sqLiteDatabase.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            sqLiteDatabase.endTransaction();
            // The database opened at the start is closed after the transaction ends, whether it
            // committed or rolled back.
            sqLiteDatabase.close();
        }
    }

    /**
     * Get Selected Filter.
     **/
    public FilterTypeModel getFilter() {
        return selectedFilter;
    }

    /**
     * search Code
     **/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watcher can fire before setSections has built the pager, for example when offline
        // setup has not run yet, so the search is dropped until then.
        if (adapter == null || viewPager == null)
            return;
        // Search text goes only to the detail page currently shown; the pager has a single page,
        // so that is always index 0.
        final Fragment fragment = this.adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof XMOilDetailFragment) {
            ((XMOilDetailFragment) fragment).search(s);
        }
    }

    /**
     * Passes a visible-row count through to the detail page by the same adapter lookup, so the
     * adapter and pager have to be set up by setSections first.
     */
    public void updateCount(int visibleCount) {
        final Fragment fragment = this.adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof XMOilDetailFragment) {
            ((XMOilDetailFragment) fragment).updateCount(visibleCount);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
