/*
 * Shows implements sales for the stored date filter: an actual-versus-target summary with a
 * progress bar, a line chart of cumulative actuals against the target, and a one-page pager
 * holding a searchable location list. When online, initViews sends a details request. The response
 * comes back in onServiceResponse and is written in one transaction into TblImplementsDetails and
 * the Type 4 row of TblActualTarget. setSections then rebuilds the screen from those tables; when
 * offline it reads whatever is already cached there. setSections must run before the chart is
 * drawn, because it fills Target, which the chart uses, and it creates the adapter that search and
 * count forwarding depend on.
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
import com.beltatix.dealer.database.TblImplementsDetails;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three interfaces itself, so web responses, search-box text changes and taps on
 * the search box's drawable all arrive in this fragment.
 */
public class ImplementsPagerFragment extends BaseFragment implements WebServiceCallback, TextWatcher, DrawableClickListener {

    /**
     * Cached root view. Keeping it means that re-creating the view from the back stack reuses the
     * same layout instead of inflating a new one.
     */
    private View view;
    ViewPager viewPager;
    TabLayout tabLayout;
    ViewPagerAdapter adapter;
    TextView txtCount, txtTitle, txtSaleActual, txtSaleTarget;
    ProgressBar saleProgress;
    LineChart mChart;
    Utilities utils;
    DateTimeFormatter formatter;
    /**
     * Request code passed to serviceCalls; onServiceResponse handles a response only when it comes
     * back with this value.
     */
    final int IMPLEMENTS_DETAILS_CALLBACK = 0;
    CustomEditText edtSearch;
    /**
     * String forms of the cached actual and target amounts, filled by setSections. They stay empty
     * until a Type 4 row has been read, and setChart parses Target as the level of the flat target
     * line.
     */
    String Actual = "", Target = "";

    FilterTypeModel selectedFilter;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {

        // Inflation and the helper lookups happen only once, but initViews below runs on every
        // call, so views are looked up again and the request is sent again each time.
        if (view == null) {
            view = inflater.inflate(R.layout.tractor_sale_pager_fragment, null);
            if (utils == null) utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
        }

        initViews();

        return view;
    }

    private void initViews() {

        utils.recordScreenViews(getActivity(), getString(R.string.IMPLEMENTS), ImplementsPagerFragment.class.getSimpleName());
        selectedFilter = (FilterTypeModel) utils.getPreferenceObject(getContext(), Preferences.SELECTED_FILTER.name());

        txtCount = view.findViewById(R.id.txtCount);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtSaleActual = view.findViewById(R.id.txtSaleActual);
        txtSaleTarget = view.findViewById(R.id.txtSaleTarget);
        saleProgress = view.findViewById(R.id.saleProgress);
        mChart = view.findViewById(R.id.mChart);
        edtSearch = view.findViewById(R.id.edtSearch);
        edtSearch.setDrawableClickListener(this);
        // Removing the listener before adding it keeps it from being registered twice when
        // initViews runs again on the cached view.
        edtSearch.removeTextChangedListener(this);
        edtSearch.addTextChangedListener(this);

        handleData();
    }

    private void handleData() {

        // Online, the result arrives later in onServiceResponse. Offline, the screen is built
        // straight from the local tables, which may still hold data from an earlier response.
        if (utils.isInternetWorking(getContext())) {
            utils.serviceCalls(getContext(), getResources().getString(R.string.IMPLEMENTS_DETAILS_URL), 1, getJsonRequest(), true, IMPLEMENTS_DETAILS_CALLBACK, this, "");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
            setSections();
        }
    }

    /**
     * Reads the single Type 4 actual/target row to fill the summary, then builds the pager, the
     * tabs and the chart. It runs after each response and on the offline path, so the listener
     * setup below has to tolerate being repeated.
     */
    private void setSections() {

        txtTitle.setText(getResources().getString(R.string.IMPLEMENTS_DETAIL_TITLE, utils.getFilterTypeFullForm(getContext())));

        // Type 4 holds the implements actual/target row
        Cursor cursor = getContext().getContentResolver().query(TblActualTarget.BASE_CONTENT_URI, null,
                "Type = ? ",
                new String[]{String.valueOf(4)}, null);

        if (cursor != null && cursor.getCount() > 0) {

            // Only the first matching row is used; saveData inserts one Type 4 row per duration
            // object.
            cursor.moveToNext();
            Actual = utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("Actual")));
            Target = utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("Target")));

            txtSaleActual.setText(utils.formatToDecimalFormat(Double.parseDouble(Actual)));
            txtSaleTarget.setText(utils.formatToDecimalFormat(Double.parseDouble(Target)));
            float percentage = utils.getPercentage(Double.parseDouble(Actual), Double.parseDouble(Target));
            saleProgress.setProgress((int) percentage);
            // The int cast truncates, so a percentage of 73.6 shows as "73%". When isOverTarget
            // reports that Actual exceeds Target, the label is fixed at "100%(+)" whatever the
            // computed value.
            txtCount.setText(utils.isOverTarget(Actual, Target) ? 100 + "%(+)" : ((int) percentage) + "%");
            saleProgress.setProgressDrawable(getContext().getResources().getDrawable(utils.returnProgressDrawable((int) percentage)));
        }

        if (cursor != null) {
            cursor.close();
        }

        viewPager = view.findViewById(R.id.viewPager);
        setupViewPager(viewPager);

        // Clears listeners left from an earlier setSections call, so page listeners do not pile up
        // on the same ViewPager.
        viewPager.clearOnPageChangeListeners();
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Has to run after setupWithViewPager, because that call creates the tabs from the
        // adapter's titles and only then can tab 0's text be replaced.
        setupTabIcons();

        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_LOCATION)));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        setUpLineChart();
    }

    @Override
    public void onEditTextDrawableClick(DrawablePosition position) {

        // A tap on the right drawable empties the box. Through the TextWatcher, that sends an
        // empty CharSequence to the list's search.
        switch (position) {

            case RIGHT:
                edtSearch.getText().clear();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the request body from the stored start and end dates (empty when none are stored) and
     * the current filter type. A JSONException is only logged, and the object built up to that
     * point is still sent.
     */
    private String getJsonRequest() {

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

        // Tab 0 is the only tab, because setupViewPager adds a single page. Its adapter title "1"
        // is replaced with the location label.
        tabLayout.getTabAt(0).setText(getString(R.string.HINT_SEARCH_LOCATION));
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE),
                getResources().getColor(R.color.THEME_GREEN));
    }

    private void setupViewPager(ViewPager viewPager) {

        // A new adapter is created on every setSections call, which replaces the one used by
        // onTextChanged and updateCount.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        ImplementsDetailsFragment fragment = new ImplementsDetailsFragment();
        adapter.addFrag(fragment, "1");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    public void onRowClick(int position) {

        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
    }

    public void onBackPressed() {

        // Removes this fragment from mainContainer and goes back to the previous screen.
        popFragment(R.id.mainContainer);
    }

    public void onMenuClick(View v) {

        // Opens the date filter screen in mainContainer and passes true as the final argument.
        replaceFragment(R.id.mainContainer, new DateFilterFragment(), DateFilterFragment.class.getSimpleName(), true);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The title bar lives in its own container, so each resume shows it and sets the
        // implements title, the back icon and the preferences icon.
        TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);

        if (fragment != null) {

            fragment.setTitleBarVisibility(true);
            fragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.IMPLEMENTS), true, R.drawable.ic_back,
                    true, R.drawable.ic_sidemenu_preferences, false, R.drawable.ic_floating_filter_blue);
        }
    }

    private void setUpLineChart() {

        utils.setChartAttributes(getContext(), mChart);
        // When no filter is stored, an empty identifier is passed as the description.
        utils.setChartDescription(getContext(), mChart, selectedFilter != null ? selectedFilter.getIdentifier() : "" , "");
        setDataLine();
    }

    private void setDataLine() {

        // The stored periodic filter picks the axis labels: 0 hides the chart, 1 (also the
        // default) uses "W" labels, and 2 uses "Q" labels. Any other value leaves the chart as it
        // was.
        switch (utils.getPreferenceInt(getContext(), Preferences.SELECTED_PERIODIC_FILTER.name(), 1))
        {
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

    /**
     * Draws cumulative actual amounts per interval against a flat target line. The intervals come
     * from the Intervals column of the first TblImplementsDetails row whose FILTER_TYPE matches
     * the selected filter.
     */
    private void setChart(String filterType) {

        mChart.clear();
        String []periods = null;

        Cursor cursor = getContext().getContentResolver().query(TblImplementsDetails.BASE_CONTENT_URI, null, "FILTER_TYPE = ? ",
                new String[]{selectedFilter.getIdentifier()}, null);

        if (cursor != null)
        {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                // Intervals is a comma-separated list of per-period amounts, for example "5,3,2".
                periods = cursor.getString(cursor.getColumnIndex("Intervals")).split(",");
            }
            cursor.close();
        }

        if (periods != null && periods.length > 0) {

            Float []values = new Float[periods.length];
            Float []targets = new Float[periods.length];
            final String []mMonths = new String[periods.length];
            Float []ax = new Float[periods.length];

            float sum = 0;
            // Tracing "5,3,2" with filterType "W": the labels are W1, W2, W3; the x values are 0,
            // 1, 2; the running sums give 5, 8, 10; and every target point equals Target, which
            // draws a horizontal line.
            for (int i = 0 ; i < periods.length ; i++)
            {
                mMonths[i] = filterType  + (i+1);
                ax[i] = (float) i;
                sum = sum +  Float.valueOf(periods[i]);
                values[i] = sum;
                targets[i] = Float.parseFloat(Target);
            }

            ArrayList<Entry> valueEntries = new ArrayList<>();
            for (int i = 0; i < ax.length; i++) {
                valueEntries.add(new Entry(ax[i],values[i]));
            }

            ArrayList<Entry> targetEntries  = new ArrayList<>();
            for (int i = 0; i < ax.length; i++) {
                targetEntries.add(new Entry(ax[i],targets[i]));
            }
            LineDataSet set2 = utils.setActualDataSet(getContext(), valueEntries);
            LineDataSet targetDataSet = utils.setTargetDataSet(getContext(), targetEntries);

            IAxisValueFormatter formatter = new IAxisValueFormatter()
            {
                @Override
                public String getFormattedValue(float value, AxisBase axis)
                {
                    // The x value is truncated to an index into the labels. With three labels, 1.0
                    // gives "W2", and 3.0 or -1.0 gives an empty label.
                    int intValue = (int)value;
                    return (mMonths.length > intValue && intValue >= 0) ? mMonths[intValue] : "";
                }
            };
            XAxis xAxis = mChart.getXAxis();
            // A granularity of 1 keeps the axis from placing labels at fractional x values, which
            // would truncate to repeated labels.
            xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
            xAxis.setValueFormatter(formatter);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set2);
            dataSets.add(targetDataSet);

            LineData data = new LineData(dataSets);
            mChart.setData(data);

            ((LineData) mChart.getData()).notifyDataChanged();
            mChart.notifyDataSetChanged();

            toggleChartVisibility(true);
        }
        else {

            toggleChartVisibility(false);
        }
    }

    public void toggleChartVisibility(boolean visibility) {

        if (visibility)
        {
            mChart.setVisibility(View.VISIBLE);
        }
        else {

            mChart.setVisibility(View.GONE);
        }

        // Redraws the chart in its new state.
        mChart.invalidate();
    }

    @Override
    public void onServiceResponse(boolean isSuccess, String response, int callBackCode) {

        if (isSuccess) {

            try {
                if (callBackCode == IMPLEMENTS_DETAILS_CALLBACK) {

                    if (!TextUtils.isEmpty(response)) {

                        JSONObject jsonObject = new JSONObject(response);

                        if (jsonObject.getBoolean(JsonTags.Status.name())) {

                            JSONArray jsonObjectData =   jsonObject.getJSONArray(JsonTags.Data.name());
                            saveData(jsonObjectData);
                        }
                        else {

                            utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                        }

                        setSections();
                    }
                }
            } catch (Exception e) {

                // Any failure while parsing or saving shows the raw response text as the message.
                utils.showSnackBar(getActivity(), response, true);
                e.printStackTrace();
            }
        } else {

            utils.showSnackBar(getActivity(), response, true);
        }
    }

    /**
     * Replaces the cached implements data with the Data array. Each element holds a Duration, an
     * ImplementsList of per-branch rows, a LineChartFragments object with the year and intervals,
     * and an ActualTarget object.
     */
    private void saveData(JSONArray jsonArray) {

        CDMSDealerAppDb dealerAppDb = new CDMSDealerAppDb(getActivity());
        SQLiteDatabase db = dealerAppDb.returnDB();

        try {
            db.beginTransaction();
            // The old rows are deleted only when the array has elements, so an empty Data array
            // keeps the previous cache.
            if (jsonArray.length() > 0) {

                db.delete("TblImplementsDetails", null, null);
                db.delete("TblActualTarget", "Type = ? ", new String[]{String.valueOf(4)});
            }

            String sql1 = "Insert into TblImplementsDetails (BranchId , Branchcode , Location , Target , ActualAmt , FILTER_TYPE , year , Intervals ) values (?, ?, ?, ?, ?, ?, ?, ?)";

            // One compiled insert is reused for every branch row. Bound values stay in place
            // between executions, which is what the year-and-intervals binding below depends on.
            SQLiteStatement stmt = db.compileStatement(sql1);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);
                String duration = object.getString(JsonTags.Duration.name());
                JSONArray jsonImplementsArray = object.getJSONArray(JsonTags.ImplementsList.name());

                for (int j = 0; j < jsonImplementsArray.length(); j++) {

                    JSONObject jsonObject = jsonImplementsArray.getJSONObject(j);
                    stmt.bindLong(1, jsonObject.getLong(JsonTags.BranchId.name()));
                    stmt.bindString(2, jsonObject.getString(JsonTags.BranchCode.name()));
                    stmt.bindString(3, jsonObject.getString(JsonTags.Location.name()));
                    stmt.bindString(4, utils.decimalToStringConversion(jsonObject.getDouble(JsonTags.Target.name())));
                    stmt.bindString(5, utils.decimalToStringConversion(jsonObject.getDouble(JsonTags.Actual.name())));
                    stmt.bindString(6, duration);

                    // year and intervals are bound once and kept for the following rows
                    if (j == 0) {

                        JSONObject implementsObject = object.getJSONObject(JsonTags.LineChartFragments.name());
                        stmt.bindLong(7, implementsObject.getLong(JsonTags.Year.name()));
                        stmt.bindString(8,  utils.getIntervalsString(implementsObject));
                    }
                    stmt.execute();
                }

                // Each duration object adds its own Type 4 actual/target row, tagged with the same
                // type that setSections queries.
                String sqlActualTarget = "Insert into TblActualTarget ( Actual , Target , Type) values(?, ?, ?)";

                SQLiteStatement statement = db.compileStatement(sqlActualTarget);

                JSONObject actualTargetObject = object.getJSONObject(JsonTags.ActualTarget.name());

                ContentValues values = new ContentValues();
                statement.bindString(1, actualTargetObject.getString(JsonTags.Actual.name()));
                statement.bindString(2, actualTargetObject.getString(JsonTags.Target.name()));
                statement.bindLong(3, 4L);
                statement.execute();
                statement.close();
            }

            stmt.close();
            // If a JSONException is thrown before this point, endTransaction rolls back everything
            // in the transaction, including the deletes, and the old cache stays in place.
            db.setTransactionSuccessful();

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }

        // Rebuilds the screen from the tables that were just written.
        setSections();
    }

    /**
     * Returns the filter that initViews read from preferences, or null when none is stored.
     */
    public FilterTypeModel getFilter() {

        return selectedFilter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Text can change before any response or offline rebuild has created the adapter, so input
        // is ignored until setSections has run.
        if (adapter == null || viewPager == null) {
            return;
        }
        // getItem on the current index returns the ImplementsDetailsFragment added in
        // setupViewPager, because it is the only page.
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());

        if (fragment instanceof ImplementsDetailsFragment) {

            ((ImplementsDetailsFragment) fragment).search(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Passes the list size on to the details fragment on the current page.
     */
    public void updateCount(int size) {

            Fragment fragment = adapter.getItem(viewPager.getCurrentItem());

            if (fragment instanceof ImplementsDetailsFragment) {

                ((ImplementsDetailsFragment) fragment).updateCount(size);
            }
    }
}
