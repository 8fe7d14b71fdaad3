/*
 * Shows accessory actual-versus-target totals, a per-branch list page and a cumulative line chart,
 * from a server fetch cached in SQLite. initUI inflates once but reruns initViews on every call.
 * initViews reads the selected filter and, when online, POSTs the date range; onServiceResponse
 * stores the reply through saveData. setSections then draws from the cache, as it also does
 * offline or on failure: it fills the summary, builds the single-page ViewPager hosting
 * AccessoryDetailFragment, then the chart, which needs the Target field it just set. Search text
 * typed here is forwarded to the visible page.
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
import com.beltatix.dealer.database.TblAccessoryDetails;
import com.beltatix.dealer.database.TblActualTarget;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessoryPagerFragment extends BaseFragment implements WebServiceCallback, TextWatcher, DrawableClickListener {

    private View view;
    ViewPager viewPager;
    TabLayout tabLayout;
    TextView txtSaleTarget, txtSaleActual,txtTitle,txtCount;
    ProgressBar saleProgress;
    LineChart mChart;
    ViewPagerAdapter adapter;
    FilterTypeModel selectedFilter;
    Utilities utils;
    /**
     * Request id passed to serviceCalls and matched again in onServiceResponse.
     */
    final int ACCESSORY_DETAILS_CALLBACK = 0;
    /**
     * Filled by setSections from the cached Type 3 row and read later by setChart for the flat
     * target line.
     */
    String Actual = "", Target = "";
    DateTimeFormatter formatter;
    CustomEditText edtSearch;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Only inflation is cached; initViews below still runs on every call, re-binding views and
        // starting a new fetch.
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
        utils.recordScreenViews(getActivity(), getString(R.string.ACCESSORIES), AccessoryPagerFragment.class.getSimpleName());
        selectedFilter = (FilterTypeModel) utils.getPreferenceObject(getContext(), Preferences.SELECTED_FILTER.name());
        txtCount=view.findViewById(R.id.txtCount);
        txtTitle=view.findViewById(R.id.txtTitle);
        txtSaleActual = view.findViewById(R.id.txtSaleActual);
        txtSaleTarget = view.findViewById(R.id.txtSaleTarget);
        saleProgress = view.findViewById(R.id.saleProgress);
        mChart = view.findViewById(R.id.mChart);
        edtSearch=view.findViewById(R.id.edtSearch);
        edtSearch.setDrawableClickListener(this);
        // Removing before adding keeps one TextWatcher registration when initViews runs again on
        // the same view.
        edtSearch.removeTextChangedListener(this);
        edtSearch.addTextChangedListener(this);
        handleData();
    }

    public void onMenuClick(View view){
        replaceFragment(R.id.mainContainer, new DateFilterFragment(),DateFilterFragment.class.getSimpleName(),true);
    }

    private void handleData() {
        // Offline, the screen is drawn straight from whatever the last successful saveData left in
        // the database.
        if (utils.isInternetWorking(getContext())) {
            // request method 1 = POST
            utils.serviceCalls(getContext(), getResources().getString(R.string.ACCESSORY_DETAILS_URL), 1, getJsonRequest(), true, ACCESSORY_DETAILS_CALLBACK, this, "");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
            setSections();
        }
    }

    @Override
    public void onEditTextDrawableClick(DrawablePosition position) {
        switch (position){
            // Clearing the text fires onTextChanged with an empty string, which passes it on to
            // the list filter.
            case RIGHT:
                edtSearch.getText().clear();
        }
    }

    private void setSections() {
        txtTitle.setText(getResources().getString(R.string.ACCESSORY_DETAIL_TITLE, utils.getFilterTypeFullForm(getContext())));
        // type 3 = accessories
        Cursor cursor = getContext().getContentResolver().query(TblActualTarget.BASE_CONTENT_URI, null, "Type = ? ", new String[]{String.valueOf(3)}, null);
        // Only the first Type 3 row is read, although saveData writes one such row per response
        // item.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();

            Actual = utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("Actual")));
            Target = utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("Target")));
            // Actual and Target are kept as strings and parsed back to doubles for formatting, the
            // percentage and the over-target check.
            txtSaleActual.setText(utils.formatToDecimalFormat(Double.parseDouble(Actual)));
            txtSaleTarget.setText(utils.formatToDecimalFormat(Double.parseDouble(Target)));
            float progress = utils.getPercentage(Double.parseDouble(Actual), Double.parseDouble(Target));
            saleProgress.setProgress((int) progress);
            // Over target shows the fixed label "100%(+)". Otherwise the percentage is truncated
            // to an int, so 73.9 shows as 73%.
            txtCount.setText(utils.isOverTarget(Actual,Target)?"100%(+)":(int)progress+"%");
            saleProgress.setProgressDrawable(getContext().getResources().getDrawable(utils.returnProgressDrawable((int)progress)));
        }
        if (cursor != null) {
            cursor.close();
        }
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        // Clearing first stops page listeners piling up when setSections runs again after a later
        // response.
        viewPager.clearOnPageChangeListeners();
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, because tab 0 exists only once the TabLayout has built
        // its tabs from the adapter.
        setupTabIcons();
        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_LOCATION)));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Runs last because setChart reads the Target field filled above.
        setUpLineChart();
    }

    private String getJsonRequest() {
        // Start and end dates come from preferences, falling back to an empty string when unset. A
        // JSONException leaves only the fields added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JsonTags.StartDate.name(), utils.getPreference(getContext(), Preferences.START_DATE.name(), ""));
            jsonObject.put(JsonTags.EndDate.name(), utils.getPreference(getContext(), Preferences.END_DATE.name(), ""));
            jsonObject.put(JsonTags.DurationType.name(), utils.getFilterType(getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void setupTabIcons() {
        // The adapter's title "1" becomes the tab text, so it is replaced here with the location
        // label.
        tabLayout.getTabAt(0).setText(getString(R.string.HINT_SEARCH_LOCATION));
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN));
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager makes this fragment the page's parent, which
        // AccessoryDetailFragment.getFilter relies on to find the filter.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        Fragment frag1 = new AccessoryDetailFragment();
        adapter.addFrag(frag1, "1");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    public void onRowClick(int position) {
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar lives in a separate container and may not be present, hence the null
        // check.
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.ACCESSORIES), true, R.drawable.ic_back, true, R.drawable.ic_sidemenu_preferences, false, R.drawable.ic_floating_filter_blue);
        }
    }

    /**
     * Set up the line chart that shows accessory actual against target.
     */
    private void setUpLineChart() {
        utils.setChartAttributes(getContext(), mChart);
        // A missing filter gives an empty identifier for the chart description.
        utils.setChartDescription(getContext(), mChart, selectedFilter != null ? selectedFilter.getIdentifier() : "", "");
        setDataLine();
    }

    /**
     * Set Line chart data.
     */
    private void setDataLine() {
        // The periodic preference defaults to 1. A value of 0 hides the chart, 1 and 2 draw it
        // with labels prefixed W and Q, and any other value leaves the chart as it was.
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

    private void setChart(String prefix) {
        // Old data is cleared first, so a redraw never mixes in the previous sets.
        mChart.clear();

        Cursor cursor = getContext().getContentResolver().query(TblAccessoryDetails.BASE_CONTENT_URI, null, "FILTER_TYPE = ? ", new String[]{selectedFilter.getIdentifier()}, null);
        String Intervals[] = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Only the first matching row's Intervals string is used, split on commas. A
                // cursor with no rows leaves Intervals null and the chart is hidden.
                Intervals = cursor.getString(cursor.getColumnIndex("Intervals")).split(",");
            }
            cursor.close();

        }
        if (Intervals != null && Intervals.length > 0) {
            Float[] actual = new Float[Intervals.length];
            Float[] intTarget = new Float[Intervals.length];
            String[] quarters = new String[Intervals.length];
            Float[] values = new Float[Intervals.length];
            float actualValue = 0;
            // Builds running totals. Intervals "5,3,2" with prefix "W" gives actual points 5, 8
            // and 10 at x 0, 1 and 2, labelled W1, W2 and W3. Every target point is the overall
            // Target, which draws a flat line.
            for (int i = 0; i < Intervals.length; i++) {
                quarters[i] = prefix + (i + 1);
                values[i] = (float) i;
                actualValue += Float.valueOf(Intervals[i]);
                actual[i] = actualValue;
                intTarget[i] = Float.parseFloat(Target);
            }
            ArrayList<Entry> yVals1 = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                yVals1.add(new Entry(values[i], actual[i]));
            }
            ArrayList<Entry> yValues = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                yValues.add(new Entry(values[i], intTarget[i]));
            }

            LineDataSet actualDataSet = utils.setActualDataSet(getContext(), yVals1);
            LineDataSet targetDataSet = utils.setTargetDataSet(getContext(), yValues);
            IAxisValueFormatter formatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // "value" represents the position of the label on the axis (x or y)
                    int index = (int) value;
                    // Maps an axis position back to its label; positions outside the array get an
                    // empty label.
                    return (quarters.length > index && index >= 0) ? quarters[index] : "";
                }
            };

            // now format the values
            XAxis xAxis = mChart.getXAxis();
            // Granularity 1 keeps axis labels on whole positions, so each label index matches one
            // interval.
            xAxis.setGranularity(1f);
            xAxis.setValueFormatter(formatter);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(actualDataSet);
            dataSets.add(targetDataSet);

            LineData data = new LineData(dataSets);
            mChart.setData(data);
            data = (LineData) mChart.getData();
            data.notifyDataChanged();
            // Both the data and the chart are notified before the chart is shown, so it recomputes
            // its bounds for the new sets.
            mChart.notifyDataSetChanged();
            toggleChartVisibility(true);
        } else {
            toggleChartVisibility(false);
        }

    }

    public void toggleChartVisibility(boolean chartVisible) {
        if (chartVisible) {
            mChart.setVisibility(View.VISIBLE);

        } else {
            mChart.setVisibility(View.GONE);

        }
        // Redraws in either case, so a chart that was just hidden or refilled updates at once.
        mChart.invalidate();
    }

    @Override
    public void onServiceResponse(boolean result, String response, int requestCallback) {
        // A false result means the call failed; the message is shown and the cached data is drawn.
        if (result) {
            boolean drawn = false;
            try {
                switch (requestCallback) {
                    case ACCESSORY_DETAILS_CALLBACK:
                        // With a success flag, only a non-empty body leads to saving and redrawing
                        // on this path.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = new JSONObject(response);
                            // A false Status shows the server's Message and skips saving, so the
                            // previous cache is drawn.
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                JSONArray array = jsonObject.getJSONArray(JsonTags.Data.name());
                                saveData(array);
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                            drawn = true;
                            setSections();
                        }
                        break;

                }

            } catch (Exception e) {
                utils.showSnackBar(getActivity(), response, true);
                e.printStackTrace();
                // Redrawn only when the failure came before drawing; a throw from setSections
                // itself is not retried.
                if (!drawn) {
                    setSections();
                }
            }
        } else {
            utils.showSnackBar(getActivity(), response, true);
            setSections();
        }

    }

    private void saveData(JSONArray array) {
        // Opens its own database handle, which the finally block closes.
        CDMSDealerAppDb db = new CDMSDealerAppDb(getActivity());
        SQLiteDatabase liteHelper = db.returnDB();
        try {
            // All deletes and inserts share one transaction that commits only if
            // setTransactionSuccessful is reached. A JSONException part way rolls everything back.
            // Other exceptions also roll back, then reach the catch in onServiceResponse, which
            // redraws from the old cache.
            liteHelper.beginTransaction();
            if (array.length() > 0) {
                // Old rows are cleared only when the response has at least one item, so an empty
                // Data array keeps the previous cache. These deletes run inside the transaction,
                // so a rollback restores them.
                liteHelper.delete("TblAccessoryDetails", null, null);
                liteHelper.delete("TblActualTarget", "Type = ? ", new String[]{String.valueOf(3)});
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Each response item's Duration becomes FILTER_TYPE on its rows; the detail page
                // and the chart query by that value.
                String filter_type = object.getString(JsonTags.Duration.name());

                JSONArray accessoryDetailArray = object.getJSONArray(JsonTags.AccessoriesList.name());
                // A fresh statement is compiled for each response item, so its bindings start
                // empty for every item.
                SQLiteStatement statement = liteHelper.compileStatement("Insert into TblAccessoryDetails (BranchId , Branchcode , Location , Target , ActualAmt , FILTER_TYPE , year , Intervals ) values( ?, ?, ?, ?, ? ,?, ?, ? )");

                for (int j = 0; j < accessoryDetailArray.length(); j++) {
                    JSONObject detailJsonObject = accessoryDetailArray.getJSONObject(j);

                    statement.bindLong(1, detailJsonObject.getLong(JsonTags.BranchId.name()));
                    statement.bindString(2, detailJsonObject.getString(JsonTags.BranchCode.name()));
                    statement.bindString(3, detailJsonObject.getString(JsonTags.Location.name()));
                    statement.bindString(4, utils.decimalToStringConversion(detailJsonObject.getDouble(JsonTags.Target.name())));
                    statement.bindString(5, utils.decimalToStringConversion(detailJsonObject.getDouble(JsonTags.Actual.name())));
                    statement.bindString(6, filter_type);
                    // Year and Intervals are bound only for the first row. SQLiteStatement
                    // bindings persist until cleared, so later rows of the same list reuse them.
                    // An empty list never reads LineChartFragments.
                    if (j == 0) {
                        JSONObject linechartFragment = object.getJSONObject(JsonTags.LineChartFragments.name());
                        statement.bindLong(7, linechartFragment.getLong(JsonTags.Year.name()));
                        statement.bindString(8, utils.getIntervalsString(linechartFragment));
                    }
                    statement.execute();
                }

                // One actual/target row per response item, always tagged Type 3, the value
                // setSections queries.
                SQLiteStatement actualTargetStatement = liteHelper.compileStatement("Insert into TblActualTarget ( Actual , Target , Type) values(?, ?, ?)");
                JSONObject actualTargetObject = object.getJSONObject(JsonTags.ActualTarget.name());
                ContentValues contentValues = new ContentValues();
                // Stored as the server's strings, unlike the detail rows, which go through
                // decimalToStringConversion first.
                actualTargetStatement.bindString(1, actualTargetObject.getString(JsonTags.Actual.name()));
                actualTargetStatement.bindString(2, actualTargetObject.getString(JsonTags.Target.name()));
                actualTargetStatement.bindLong(3, 3L);
                actualTargetStatement.execute();
            }
            liteHelper.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();

        } finally {
            liteHelper.endTransaction();
            liteHelper.close();

        }

    }

    /**
     * Read by the child AccessoryDetailFragment during its first initViews. It returns the object
     * loaded from preferences in initViews.
     */
    public FilterTypeModel getFilter() {
        return selectedFilter;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text can change before the first setSections builds the pager, so early input is
        // ignored.
        if (adapter == null || viewPager == null) {
            return;
        }
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof AccessoryDetailFragment) {
            ((AccessoryDetailFragment) fragment).search(s);
        }
    }

    public void updateCount(int count) {
        // Forwards to the page now shown; adapter and viewPager are set only once setSections has
        // run.
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof AccessoryDetailFragment) {
            ((AccessoryDetailFragment) fragment).updateCount(count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
