/*
 * Shows spare-part sales against target for the saved date range and filter. initUI builds the
 * view, and initViews calls handleData. When online, handleData sends a request whose reply
 * reaches onServiceResponse, which caches it into TblSpareDetailsBranchWise and TblActualTarget
 * through saveData. When offline, handleData goes straight to setSections, which reads the cached
 * rows. setSections fills the Actual and Target fields, builds a one-page pager holding
 * SpareDetailFragment and then draws the cumulative line chart, which reads Target again. Text
 * typed in the search box is forwarded to the pager's current page.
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
import com.beltatix.dealer.database.TblSpareDetailsBranchWise;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpareSalePagerFragment extends BaseFragment implements WebServiceCallback,
        TextWatcher, DrawableClickListener
{
    /**
     * Cached across calls to initUI so the layout is inflated once and later calls reuse the same
     * view tree.
     */
    private View view;
    TabLayout tabLayout;
    ViewPager viewPager;
    CustomEditText edtSearch;
    ViewPagerAdapter adapter;
    LineChart mChart;
    Utilities utils;
    FilterTypeModel selectedFilter;
    DateTimeFormatter formatter;
    TextView txtCount, txtTitle, txtSaleActual, txtSaleTarget;
    ProgressBar saleProgress;
    /**
     * Request code passed to serviceCalls and matched in onServiceResponse to recognise the spare
     * details reply.
     */
    final int SPARE_DETAILS_CALLBACK = 0;
    /**
     * Filled by setSections from the Type 1 row of TblActualTarget; setChart parses Target for
     * every point, so it relies on setSections having loaded that row first.
     */
    String Actual= "", Target= "";

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container)
    {
        // Only the first call inflates and creates the helpers, but initViews below runs on every
        // call, so the filter is reread and the data load restarts each time.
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


    private void initViews()
    {
        utils.recordScreenViews(getActivity(), getString(R.string.SPARES),
                SpareSalePagerFragment.class.getSimpleName());

        this.selectedFilter = (FilterTypeModel) utils.getPreferenceObject(getContext(),
                Preferences.SELECTED_FILTER.name());

        txtCount = (TextView) view.findViewById(R.id.txtCount);
        txtTitle= (TextView) view.findViewById(R.id.txtTitle);
        txtSaleActual= (TextView) view.findViewById(R.id.txtSaleActual);
        txtSaleTarget= (TextView) view.findViewById(R.id.txtSaleTarget);
        saleProgress= (ProgressBar) view.findViewById(R.id.saleProgress);
        mChart = (LineChart) view.findViewById(R.id.mChart);
        edtSearch = (CustomEditText) view.findViewById(R.id.edtSearch);
        edtSearch.setDrawableClickListener(this);
        // Removing before adding keeps repeated initViews calls from registering this watcher
        // twice, which would forward each keystroke twice.
        edtSearch.removeTextChangedListener(this);
        edtSearch.addTextChangedListener(this);
        handleData();
    }

    private void handleData()
    {
        // Online, the result arrives later in onServiceResponse; offline, an error is shown and
        // the screen is built from whatever rows were cached earlier.
        if (utils.isInternetWorking(getContext())) {
            utils.serviceCalls(getContext(), getResources().getString(R.string.SPARE_DETAILS_URL),
                    1, getJsonRequest(), true,
                    SPARE_DETAILS_CALLBACK, this, "");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
            setSections();
        }
    }

    @Override
    public void onEditTextDrawableClick(DrawablePosition position)
    {
        switch (position)
        {
            case RIGHT:
                // Clearing the text fires onTextChanged with an empty sequence, so the current
                // page's search is reset too.
                edtSearch.getText().clear();
                break;
            default:
                break;
        }
    }

    private void setSections()
    {
        txtTitle.setText(getResources().getString(R.string.SPARE_DETAIL_TITLE,
                utils.getFilterTypeFullForm(getContext())));

        // Type 1 rows hold the spare totals; only the first matching row is read below.
        Cursor cursor = getContext().getContentResolver().query(TblActualTarget.BASE_CONTENT_URI, null,
                "Type = ? ", new String[]{String.valueOf(1)}, null);

        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToNext();
            // Both values go through decimalToStringConversion and are kept as strings in the
            // fields so setChart can parse Target later.
            Actual= utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("Actual")));
            Target= utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("Target")));

            txtSaleActual.setText(utils.formatToDecimalFormat(Double.parseDouble(Actual)));
            txtSaleTarget.setText(utils.formatToDecimalFormat(Double.parseDouble(Target)));

            // The cast below truncates, so a result of 75.8 shows 75 on the bar and as "75%" in
            // the count.
            float progressValue= utils.getPercentage(Double.parseDouble(Actual), Double.parseDouble(Target));

            saleProgress.setProgress((int) progressValue);

            // When actual exceeds target the label is fixed at "100%(+)" rather than the real
            // percentage.
            txtCount.setText(utils.isOverTarget(Actual, Target) ? "100%(+)" : (int)progressValue + "%");

            saleProgress.setProgressDrawable(getContext().getResources().getDrawable(utils.returnProgressDrawable((int)progressValue)));
        }
        if (cursor != null)
            cursor.close();

        // Each call builds a fresh adapter and a new SpareDetailFragment, replacing whatever the
        // pager held before.
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        setupViewPager(viewPager);

        // Clearing first keeps repeated setSections calls from stacking page listeners; the one
        // added below does nothing on any event.
        viewPager.clearOnPageChangeListeners();
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_LOCATION)));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        setUpLineChart();
    }

    /**
     * Builds the request body from the saved StartDate and EndDate, both defaulting to an empty
     * string, plus the duration type; on a JSONException the keys put so far are still sent.
     */
    private String getJsonRequest()
    {
        JSONObject jsonObject= new JSONObject();
        try
        {
            jsonObject.put(JsonTags.StartDate.name(), utils.getPreference(getContext(), Preferences.START_DATE.name(), ""));

            jsonObject.put(JsonTags.EndDate.name(), utils.getPreference(getContext(), Preferences.END_DATE.name(), ""));

            jsonObject.put(JsonTags.DurationType.name(), utils.getFilterType(getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    private void setupTabIcons()
    {
        // setupViewPager adds exactly one page, so tab 0 is the only tab and always exists after
        // setupWithViewPager.
        tabLayout.getTabAt(0).setText(getString(R.string.HINT_SEARCH_LOCATION));
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN));
    }

    private void setupViewPager(ViewPager viewPager)
    {
        adapter = new ViewPagerAdapter(getChildFragmentManager());

        SpareDetailFragment spareDetailFragment = new SpareDetailFragment();
        adapter.addFrag(spareDetailFragment, "1");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    public void onRowClick(int position)
    {
        adapter.getItem(viewPager.getCurrentItem());
    }

    public void onBackPressed()
    {
        popFragment(R.id.mainContainer);
    }

    public void onMenuClick(View view)
    {
        replaceFragment(R.id.mainContainer, new DateFilterFragment(), DateFilterFragment.class.getSimpleName(), true);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The header fragment may be missing, so the title bar is set up only when it is found.
        TitleBarFragment titleBarFragment= (TitleBarFragment) getFragment(R.id.headerContainer);
        if(titleBarFragment!=null)
        {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.SPARES), true,
                    R.drawable.ic_back,
                    true, R.drawable.ic_sidemenu_preferences,
                    false, R.drawable.ic_floating_filter_blue);
        }
    }

    ///////////////////////////////////////LINE CHART///////////////////////////////////////////

    private void setUpLineChart()
    {
        // The description uses the selected filter's identifier, or an empty string when no filter
        // was saved.
        utils.setChartAttributes(getContext(), mChart);

        utils.setChartDescription(getContext(), mChart,
                selectedFilter != null ? selectedFilter.getIdentifier() : "", "");
        setDataLine();
    }

    private void setDataLine()
    {
        // Defaults to 1; 0 hides the chart, 1 labels points W1, W2…, 2 labels them Q1, Q2…, and
        // any other value leaves the chart as it was.
        final int year= utils.getPreferenceInt(getContext(), Preferences.SELECTED_PERIODIC_FILTER.name(), 1);

        switch (year)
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
    private void setChart(String alias)
    {
        // Old data is cleared before the new series are built, so an empty result never leaves a
        // stale line on screen.
        mChart.clear();

        String intervals[]= null;

        // Unlike setUpLineChart, this query calls getIdentifier on selectedFilter directly, so a
        // filter must have been saved.
        Cursor cursor= getContext().getContentResolver().query(TblSpareDetailsBranchWise.BASE_CONTENT_URI, null,
                "FILTER_TYPE = ? ", new String[]{selectedFilter.getIdentifier()}, null);

        if(cursor!=null)
        {
            if(cursor.getCount()>0)
            {
                cursor.moveToFirst();
                // Only the first matching row's Intervals string is used; it holds comma-separated
                // amounts, one per period.
                String inte= cursor.getString(cursor.getColumnIndex("Intervals"));
                intervals=inte.split(",");
            }
            cursor.close();
        }

        if(intervals!=null && intervals.length>0) {
            Float[] yAxisValues = new Float[intervals.length];
            Float[] target = new Float[intervals.length];
            String quarters[] = new String[intervals.length];
            Float[] xAxisValues = new Float[intervals.length];
            float addCumulative = 0;

            // Builds a running total; for intervals "10,20,5" the actual points are (0,10),
            // (1,30), (2,35), labelled W1, W2, W3, and every target point sits at the same Target
            // value, giving a flat line.
            for (int i = 0; i < intervals.length; i++) {
                quarters[i] = alias + (i + 1);
                xAxisValues[i] = (float) i;
                addCumulative += Float.valueOf(intervals[i]);

                yAxisValues[i] = addCumulative;
                target[i] = Float.parseFloat(Target);
            }
            ArrayList<Entry> yVals = new ArrayList<>();
            for (int i = 0; i < xAxisValues.length; i++) {
                yVals.add(new Entry(xAxisValues[i], yAxisValues[i]));
            }
            ArrayList<Entry> tar = new ArrayList<>();
            for (int i = 0; i < xAxisValues.length; i++) {
                tar.add(new Entry(xAxisValues[i], target[i]));
            }
            LineDataSet setComp1, setComp2;
            setComp1 = utils.setActualDataSet(getContext(), yVals);
            setComp2 = utils.setTargetDataSet(getContext(), tar);

            IAxisValueFormatter formatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Maps an x value back to its period label; an index outside the label array
                    // yields an empty label.
                    int index = (int) value;
                    return quarters.length > index && index >= 0 ? quarters[index] : "";
                }
            };

            XAxis xAxis = mChart.getXAxis();
            xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
            xAxis.setValueFormatter(formatter);

            final ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(setComp1);
            dataSets.add(setComp2);

            final LineData data = new LineData(dataSets);
            mChart.setData(data);
            ((LineData) mChart.getData()).notifyDataChanged();
            mChart.notifyDataSetChanged();
            toggleChartVisibility(true);
        }
        else
            toggleChartVisibility(false);
    }

    public void toggleChartVisibility(boolean isVisible)
    {
        // GONE also removes the chart's space from the layout; invalidate then forces a redraw.
        if(isVisible)
            mChart.setVisibility(View.VISIBLE);
        else
            mChart.setVisibility(View.GONE);

        mChart.invalidate();
    }

    /////////////////////////////WEB SERVICE RESPONSE////////////////////////////////////////

    @Override
    public void onServiceResponse(boolean isSuccess, String response, int requestCode)
    {
        if (isSuccess) {
            try {
                // Only the spare details request with a non-empty body is parsed; a false Status
                // shows the server message but still rebuilds the screen from the existing cache.
                if (requestCode == SPARE_DETAILS_CALLBACK && !TextUtils.isEmpty(response)) {

                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getBoolean(JsonTags.Status.name())) {
                        saveData(jsonObject.getJSONArray(JsonTags.Data.name()));
                    } else
                        utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                    setSections();
                }
            } catch (Exception e) {
                // Any parse or save failure shows the raw response text and skips setSections, so
                // the screen is not rebuilt.
                utils.showSnackBar(getActivity(), response, true);
                e.printStackTrace();
            }
        } else
            utils.showSnackBar(getActivity(), response, true);
    }

    private void saveData(JSONArray data)
    {
        // A separate database handle is opened here and closed in the finally block, after the
        // transaction ends.
        CDMSDealerAppDb db= new CDMSDealerAppDb(getActivity());
        SQLiteDatabase appDb= db.returnDB();

        try{
            // Old branch rows and the Type 1 totals are cleared only when the response has at
            // least one entry, so an empty Data array leaves the cached rows for setSections in
            // place.
            // The deletes and inserts below run inside this transaction.
            appDb.beginTransaction();
            if(data.length()>0)
            {
                appDb.delete("TblSpareDetailsBranchWise", null, null);
                appDb.delete("TblActualTarget",
                        "Type = ? ", new String[]{String.valueOf(1)});
            }

            // Each Data entry covers one duration, and every branch row inserted for it shares
            // that entry's Duration value as FILTER_TYPE.
            for(int i=0; i<data.length(); i++)
            {
                JSONObject object= data.getJSONObject(i);

                String filterType= object.getString(JsonTags.Duration.name());

                JSONArray spareParts= object.getJSONArray(JsonTags.SparePartsList.name());

               //Insert into Spare Details Table
                String sqlInsert = "Insert into TblSpareDetailsBranchWise (BranchId , "
                        +"Branchcode , "
                        +"Location , "
                        +"Target , "
                        +"ActualAmt , "
                        +"FILTER_TYPE , "
                        +"year , "
                        +"Intervals ) values( ?, ?, ?, ?, ? ,?, ?, ? )";

                // One statement is compiled per entry and rebound for each branch row, then closed
                // once the entry's rows are done.
                SQLiteStatement insertStmt = appDb.compileStatement(sqlInsert);

                for(int j=0; j<spareParts.length(); j++)
                {
                    JSONObject jsonObject= spareParts.getJSONObject(j);

                    ContentValues values= new ContentValues();

                    insertStmt.bindLong(1, jsonObject.getLong(JsonTags.BranchId.name()));
                    insertStmt.bindString(2, jsonObject.getString(JsonTags.BranchCode.name()));
                    insertStmt.bindString(3, jsonObject.getString(JsonTags.Location.name()));
                    insertStmt.bindString(4, utils.decimalToStringConversion(jsonObject.getDouble(JsonTags.Target.name())));
                    insertStmt.bindString(5, utils.decimalToStringConversion(jsonObject.getDouble(JsonTags.Actual.name())));
                    insertStmt.bindString(6, filterType);
                    // year and intervals are bound once and kept for the following rows
                    if(j==0)
                    {
                        // The chart block is read only while handling the first branch row; if
                        // SparePartsList is empty, no row is written and that duration has no
                        // intervals for setChart.
                        JSONObject lineChart = object.getJSONObject(JsonTags.LineChartFragments.name());
                        insertStmt.bindLong(7, lineChart.getLong(JsonTags.Year.name()));
                        insertStmt.bindString(8, utils.getIntervalsString(lineChart));
                    }
                    insertStmt.execute();
                }
                insertStmt.close();

                // Every entry adds its own Type 1 totals row, so a response with several entries
                // leaves several rows, of which setSections reads only the first.
                String sqlInsertAT= "Insert into TblActualTarget ( "
                        +"Actual , "
                        +"Target , "
                        +"Type) values(?, ?, ?)";

                SQLiteStatement insertStmt1 = appDb.compileStatement(sqlInsertAT);

                JSONObject actAmt= object.getJSONObject(JsonTags.ActualTarget.name());

                ContentValues values= new ContentValues();
                insertStmt1.bindString(1, actAmt.getString(JsonTags.Actual.name()));
                insertStmt1.bindString(2, actAmt.getString(JsonTags.Target.name()));
                insertStmt1.bindLong(3, 1);
                insertStmt1.execute();
                insertStmt1.close();
            }

            // Reached only when no JSONException occurred; otherwise endTransaction rolls back
            // both the deletes and the inserts, and the previous cache survives.
            appDb.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            appDb.endTransaction();
            appDb.close();
        }
    }

    public FilterTypeModel getFilter() { return selectedFilter; }

    ///////////////////////////////SEARCH FUNCTIONALITY////////////////////////////////////////
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Text events can come before setSections has created the adapter and pager, for example
        // while the request is still running, and these are ignored.
        if (adapter == null || viewPager == null) {
            return;
        }
        // The adapter holds a single page, so the current item is always the SpareDetailFragment
        // built in setupViewPager.
        Fragment currentFragment = adapter.getItem(viewPager.getCurrentItem());
        if (currentFragment instanceof SpareDetailFragment) {
            ((SpareDetailFragment) currentFragment).search(s);
        }
    }

    /*************************Search List*************************/
    public void updateCount(int size)
    {
        // Unlike onTextChanged there is no null check here, so this must only be called after
        // setSections has built the adapter and pager.
        Fragment currentFragment = adapter.getItem(viewPager.getCurrentItem());
        if (currentFragment instanceof SpareDetailFragment) {
            ((SpareDetailFragment) currentFragment).updateCount(size);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

}
