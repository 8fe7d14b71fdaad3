/*
 * Shows the job card screen for one warranty type, chosen by the POSITION argument. Type 0 uses
 * the under-warranty URL and actual/target row Type 5, and type 1 uses the post-warranty URL and
 * Type 6. When online, it posts the date range and duration type to the server, and
 * onServiceResponse passes a successful Data array to saveData, which rewrites the cached rows and
 * then calls setSections. When offline, setSections runs at once on whatever is already cached.
 * setSections fills the actual/target progress, builds a one-tab pager holding a
 * JobCardDetailFragment and draws the cumulative line chart, while search text and counts are
 * forwarded to that child fragment.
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
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.CustomEditText;
import com.beltatix.dealer.customViews.DrawableClickListener;
import com.beltatix.dealer.database.CDMSDealerAppDb;
import com.beltatix.dealer.database.TblActualTarget;
import com.beltatix.dealer.database.TblJobCardDetails;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own web service callback, search text watcher and drawable click listener, so
 * network results, typing and the clear icon all come back into this one instance.
 */
public class JobCardPagerFragment extends BaseFragment implements WebServiceCallback , TextWatcher, DrawableClickListener {
    /**
     * Cached across initUI calls so the layout is inflated once per fragment instance; views and
     * listeners are still looked up again on every call through initViews.
     */
    private View view;
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    TabLayout tabLayout;
    TextView  txtSaleActual, txtSaleTarget,txtCount,txtTitle;
    ProgressBar saleProgress;
    LineChart mChart;
    CustomEditText edtSearch;
    TextView txt_titleLegend;
    Utilities utils;
    DateTimeFormatter formatter;
    FilterTypeModel selectedFilter;
    /**
     * Warranty type read from the POSITION argument: 0 selects the under-warranty request and
     * actual/target Type 5, any other value that reaches setSections or saveData selects Type 6.
     */
    int JobCardType = 0;
    /**
     * Passed to serviceCalls as the callback code and matched again in onServiceResponse to route
     * the reply to saveData.
     */
    final int JOBCARD_DETAILS_CALLBACK = 0;
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.tractor_sale_pager_fragment, null);
            if(utils == null){
                utils = Utilities.getInstance(getActivity());
            }
            formatter = DateTimeFormatter.getInstance(getContext());
        }
        initViews();
        return view;
    }
    private void initViews() {
        selectedFilter = (FilterTypeModel) utils.getPreferenceObject(getContext(),Preferences.SELECTED_FILTER.name());
        JobCardType = getArguments().getInt(Extras.POSITION.name());
        txtCount = view.findViewById(R.id.txtCount);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtSaleActual = view.findViewById(R.id.txtSaleActual);
        txtSaleTarget = view.findViewById(R.id.txtSaleTarget);
        saleProgress = view.findViewById(R.id.saleProgress);
        mChart = view.findViewById(R.id.mChart);
        edtSearch = view.findViewById(R.id.edtSearch);
        txt_titleLegend = view.findViewById(R.id.txt_titleLegend);

        edtSearch.setDrawableClickListener(this);
        // Removing first means repeated initViews calls on the cached view leave a single
        // registered watcher instead of stacking duplicates that would each run the search.
        edtSearch.removeTextChangedListener(this);
        edtSearch.addTextChangedListener(this);
        handleData();
    }

    private void handleData() {
        // Offline, no request is made and the screen is built straight from the rows saved by an
        // earlier successful response.
        if(!utils.isInternetWorking(getContext())){
            utils.showSnackBar(getContext(),getResources().getString(R.string.InternetError),true);
            setSections();
        }else {
            // Only types 0 and 1 start a request; in the online case setSections is reached only
            // through onServiceResponse and saveData.
            switch (JobCardType){
                case 0:
                    txt_titleLegend.setText(R.string.under_warranty);
                    utils.serviceCalls(getContext(),getResources().getString(R.string.JOBCARD_UNDER_WARRANTY_URL),1,getJsonRequest(),true,JOBCARD_DETAILS_CALLBACK,this,"");
                    break;
                case 1:
                    txt_titleLegend.setText(R.string.post_warranty);
                    utils.serviceCalls(getContext(),getResources().getString(R.string.JOBCARD_POST_WARRANTY_URL),1,getJsonRequest(),true,JOBCARD_DETAILS_CALLBACK,this,"");
                    break;
            }
        }
    }

    @Override
    public void onEditTextDrawableClick(DrawablePosition position) {
        switch (position) {
            case RIGHT:
                // Clearing the text fires onTextChanged, so the child fragment is searched again
                // with an empty query.
                edtSearch.getText().clear();
                break;
            default:
                break;
        }
    }
    /**
     * Filled by setSections from the stored actual/target row and read again by setChart, where
     * Target becomes the flat target line.
     */
    String Actual ="" , Target = "";
    private void setSections() {
        txtTitle.setText(JobCardType == 0 ? getResources().getString(R.string.JCUW_TITLE_DETAILS,utils.getFilterTypeFullForm(getContext())) : getResources().getString(R.string.JCPW_TITLE_DETAILS,utils.getFilterTypeFullForm(getContext())));
        // Maps the warranty type to the same Type value saveData writes: 5 for type 0, 6
        // otherwise.
        Cursor cursor = getContext().getContentResolver().query(TblActualTarget.BASE_CONTENT_URI,null,"Type = ? ",new String[]{String.valueOf(JobCardType == 0 ? 5 : 6)},null);
        if(cursor != null && cursor.getCount() > 0){
            // Only the first matching row is read, although saveData can insert one row per
            // filter-type element.
            cursor.moveToNext();
            switch (JobCardType){
                case 0:
                    Actual = String.valueOf(cursor.getLong(cursor.getColumnIndex("Actual")));
                    Target = String.valueOf(cursor.getLong(cursor.getColumnIndex("Target")));
                    break;
                case 1:
                    Actual = String.valueOf(cursor.getLong(cursor.getColumnIndex("Actual")));
                    Target = String.valueOf(cursor.getLong(cursor.getColumnIndex("Target")));
                    break;
            }
            txtSaleActual.setText(Actual);
            txtSaleTarget.setText(Target);
            // The values are parsed as int even though they were read as long; the percentage is
            // then truncated by the casts below, so 45.7 shows as 45% and a 45 progress.
            float percentage = utils.getPercentage(Integer.parseInt(Actual),Integer.parseInt(Target));
            saleProgress.setProgress((int) percentage);
            // When utils reports the actual above target, the label reads 100%(+) instead of the
            // computed figure.
            txtCount.setText(utils.isOverTarget(Actual,Target) ? "100%(+)" : String.valueOf((int)percentage) +"%");
            saleProgress.setProgressDrawable(getContext().getResources().getDrawable(utils.returnProgressDrawable((int)percentage)));
        }
        if(cursor != null){
            cursor.close();
        }
        // The pager, adapter and child fragment are rebuilt on every setSections call, so each
        // fresh save replaces the previous detail fragment.
        viewPager = view.findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        viewPager.clearOnPageChangeListeners();
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH,getResources().getString(R.string.HINT_SEARCH_LOCATION)));

        // The listener bodies are empty; clearOnPageChangeListeners above keeps repeated
        // setSections calls from piling up copies of it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        setUpLineChart();
    }

    /**
     * Builds the POST body from the stored StartDate and EndDate preferences and the current
     * filter's duration type; a JSONException is only printed and whatever was put so far is still
     * sent.
     */
    private String getJsonRequest(){
        JSONObject object = new JSONObject();
        try {
            object.put(JsonTags.StartDate.name(),utils.getPreference(getContext(), Preferences.START_DATE.name(), ""));
            object.put(JsonTags.EndDate.name(),utils.getPreference(getContext(), Preferences.END_DATE.name(), ""));
            object.put(JsonTags.DurationType.name(),utils.getFilterType(getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
    private void setupTabIcons() {
        // The pager holds one page, so only tab index 0 exists to label.
        tabLayout.getTabAt(0).setText(getString(R.string.HINT_SEARCH_LOCATION));
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE),getResources().getColor(R.color.THEME_GREEN));
    }

    private void setupViewPager(ViewPager viewPager)
    {
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        JobCardDetailFragment jobCardDetailFragment = new JobCardDetailFragment();
        Bundle bundle = new Bundle();
        // The child fragment receives the same warranty type under POSITION so it can load the
        // matching rows.
        bundle.putInt(Extras.POSITION.name(),JobCardType);
        jobCardDetailFragment.setArguments(bundle);
        adapter.addFrag(jobCardDetailFragment, "1");

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    public void onRowClick(int pos) {
        // The returned fragment is not used, so a row click changes nothing here.
        adapter.getItem(viewPager.getCurrentItem());
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    public void onMenuClick(View view) {
        replaceFragment(R.id.mainContainer,new DateFilterFragment(),DateFilterFragment.class.getSimpleName(),true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is only updated, and the screen view only recorded, when a TitleBarFragment
        // is present in the header container.
        TitleBarFragment headerFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if(headerFragment != null){
            headerFragment.setTitleBarVisibility(true);
            // Picks the header title by warranty type and also uses it as the screen name passed
            // to recordScreenViews.
            String title =  JobCardType == 0 ? getResources().getString(R.string.JCUW_TITLE) : getResources().getString(R.string.JCPW_TITLE);
            headerFragment.setHeaderTitleAndSideIcon(title,true, R.drawable.ic_back, true,R.drawable.ic_sidemenu_preferences, false, R.drawable.ic_floating_filter_blue);
            utils.recordScreenViews(getActivity(),title,JobCardPagerFragment.class.getSimpleName());
        }
    }

    private void setUpLineChart(){
        utils.setChartAttributes(getContext(),mChart);
        // A missing filter gives an empty identifier for the description, but setChart below still
        // reads selectedFilter directly.
        utils.setChartDescription(getContext(),mChart,selectedFilter != null ? selectedFilter.getIdentifier() : "","");
        setDataLine();
    }
    private void setDataLine() {
        // Periodic filter defaults to 1: 0 hides the chart, 1 labels points W1, W2…, 2 labels them
        // Q1, Q2…, and any other value leaves the chart as it was.
        int periodicType = utils.getPreferenceInt(getContext(), Preferences.SELECTED_PERIODIC_FILTER.name(),1);
        switch (periodicType){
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
    private void setChart(String criteria) {
        mChart.clear();
        // Reads the cached row for the selected filter and warranty type; selectedFilter must be
        // non-null here because its identifier is used without a check.
        Cursor cursor = getContext().getContentResolver().query(TblJobCardDetails.BASE_CONTENT_URI,null,"FILTER_TYPE = ?  AND IsJobCardPostWarranty = ? ",new String[]{selectedFilter.getIdentifier(),String.valueOf(JobCardType)},null);
        String[] spinnerList = null;
        if(cursor != null){
            if(cursor.getCount() > 0 ){
                cursor.moveToFirst();
                // Only the first row's Intervals is used; split drops trailing empty strings, so a
                // stored value of 4,6, becomes the two entries 4 and 6.
                spinnerList = cursor.getString(cursor.getColumnIndex("Intervals")).split(",");
            }
            cursor.close();
        }
        if(spinnerList != null && spinnerList.length > 0 ) {
            Float actualValues[] = new Float[spinnerList.length], targetValues[] = new Float[spinnerList.length];
            float y = 0;
            String mMonths[] = new String[spinnerList.length];
            Float mPayments[] = new Float[spinnerList.length];
            // Actual values are cumulative across intervals; target stays flat
            for (int index = 0; index < spinnerList.length; index++) {
                mMonths[index] = criteria + (index + 1);
                mPayments[index] = (float) index;
                // Running sum: intervals 4,6,2 give actual points 4, 10 and 12 at x 0, 1 and 2,
                // labelled W1, W2 and W3 when the criteria is W.
                y = y + Float.valueOf(spinnerList[index]);
                actualValues[index] = y;
                // Every point repeats the same Target value, drawing a horizontal line at the
                // stored target.
                targetValues[index] = Float.parseFloat(Target);
            }


            ArrayList<Entry> vals = new ArrayList<Entry>();
            for (int index = 0; index < mPayments.length; index++) {
                Entry entry = new Entry(mPayments[index], actualValues[index]);
                vals.add(entry);
            }
            ArrayList<Entry> vals1 = new ArrayList<Entry>();
            for (int index = 0; index < mPayments.length; index++) {
                Entry entry = new Entry(mPayments[index], targetValues[index]);
                vals1.add(entry);
            }
            LineDataSet set1, set2;
            set1 = utils.setActualDataSet(getContext(), vals);
            set2 = utils.setTargetDataSet(getContext(), vals1);
            final Float finalMPayments[] = mPayments;
            final String mData[] = mMonths;
            IAxisValueFormatter formatter = new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // x values outside 0 to length−1 get an empty label, so axis ticks beyond the
                    // data points are left blank.
                    if (finalMPayments.length > (int) value && ((int) value) >= 0) {
                        return mData[(int) value];
                    } else
                        return "";
                }
            };
            XAxis xAxis = mChart.getXAxis();

            xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
            xAxis.setValueFormatter(formatter);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            // Actual is added before target, so it is dataset index 0 and target is index 1.
            dataSets.add(set1);
            dataSets.add(set2);
            LineData data = new LineData(dataSets);
            mChart.setData(data);
            // Both the data object and the chart are notified so the new datasets are recalculated
            // before the invalidate in toggleChartVisibility redraws them.
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
            toggleChartVisibility(true);
        } else {
            toggleChartVisibility(false);
        }

    }

    /**
     * Always ends with invalidate, so hiding or showing also forces a redraw of the current data.
     */
    public void toggleChartVisibility(boolean isShow) {
        if (isShow)
            mChart.setVisibility(View.VISIBLE);
        else
            mChart.setVisibility(View.GONE);

        mChart.invalidate();
    }

    @Override
    public void onServiceResponse(boolean isSuccess, String response, int callBackCode) {
        if(isSuccess){
            switch(callBackCode) {
                case JOBCARD_DETAILS_CALLBACK:
                    try {
                        // An empty successful response is ignored, leaving the screen unchanged
                        // and setSections uncalled.
                        if(!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean(JsonTags.Status.name());
                            // Status false shows the server's Message; only Status true stores
                            // data and rebuilds the screen.
                            if(status) {
                                JSONArray dataArray = jsonObject.getJSONArray(JsonTags.Data.name());
                                saveData(dataArray);
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                    } catch (Exception e){
                        utils.showSnackBar(getActivity(), response, true);
                        e.printStackTrace();
                    }
            }
        }else {
            // A failed call shows whatever text serviceCalls returned as the response.
            utils.showSnackBar(getActivity(), response, true);
        }
    }

    /**
     * Stored rows of this type are removed only when the response has data, so an empty array
     * keeps the cached rows. These deletes run inside the same transaction as the inserts.
     */
    private void saveData(JSONArray dataArray) {
        CDMSDealerAppDb dealerAppDb = new CDMSDealerAppDb(getActivity());
        SQLiteDatabase db = dealerAppDb.returnDB();
        db.beginTransaction();
        try {
            if(dataArray.length() > 0){
                db.delete("TblJobCardDetails","IsJobCardPostWarranty = ? ",new String[]{String.valueOf(JobCardType)});
                if(JobCardType == 0 ){
                    db.delete("TblActualTarget","Type = ? ", new String[]{String.valueOf(5)});
                } else {
                    db.delete("TblActualTarget","Type = ? ", new String[]{String.valueOf(6)});
                }
            }
            // The deletes and inserts commit together. A JSONException skips
            // setTransactionSuccessful, so endTransaction rolls both back and the cached rows stay.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                // Each element of Data covers one filter type, whose job card rows and
                // actual/target pair are stored under it.
                String filterType = object.getString(JsonTags.FilterType.name());
                JSONArray array = object.getJSONArray(JsonTags.JobcardList.name());
                SQLiteStatement statement = null;
                // Compiled once per element and reused for each branch row, with every bound value
                // replaced before each execute except 7 and 8.
                statement = db.compileStatement(
                                "Insert into TblJobCardDetails (BranchId , Branchcode , Location , Target , ActualAmt , FILTER_TYPE , year , Intervals , IsJobCardPostWarranty ) values( ?, ?, ?, ?, ? ,?, ?, ?, ? )");
                for(int j=0;j<array.length();j++){
                    JSONObject jsonObject = array.getJSONObject(j);
                    statement.bindLong(1, jsonObject.getLong(JsonTags.Branch.name()));
                    statement.bindString(2, jsonObject.getString(JsonTags.BranchCode.name()));
                    statement.bindString(3, jsonObject.getString(JsonTags.Location.name()));
                    statement.bindString(4, jsonObject.getString(JsonTags.Target.name()));
                    statement.bindString(5, jsonObject.getString(JsonTags.Actual.name()));
                    statement.bindString(6,filterType);
                    // Year and Intervals are bound only for the first branch row; the statement's
                    // bindings are not cleared between executes, so later rows of the same element
                    // keep those two values.
                    if(j == 0){
                        JSONObject lineChartObject = object.getJSONObject(JsonTags.LineChartFragments.name());
                        statement.bindLong(7,lineChartObject.getLong(JsonTags.Year.name()));
                        statement.bindString(8,getIntervalsString(lineChartObject));
                    }
                    // Stored as text so setChart and the child fragment can match it against
                    // String.valueOf(JobCardType).
                    statement.bindString(9,String.valueOf(JobCardType));
                    statement.execute();
                }
                statement = db.compileStatement(
                        "Insert into TblActualTarget ( Actual , Target , Type) values(?, ?, ?)");
                // One actual/target row is inserted per Data element, tagged Type 5 or 6 like the
                // rows setSections reads.
                JSONObject actualTargetObject = object.getJSONObject(JsonTags.ActualTarget.name());
                ContentValues values = new ContentValues();
                statement.bindString(1, actualTargetObject.getString(JsonTags.Actual.name()));
                statement.bindString(2, actualTargetObject.getString(JsonTags.Target.name()));
                if(JobCardType == 0 ){
                    statement.bindLong(3,5);
                } else {
                    statement.bindLong(3,6);
                }
                statement.execute();
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            db.endTransaction();
            // The database is closed here, before setSections reads the saved rows again through
            // the content resolver.
            db.close();
        }
        // Runs after a rollback as well, so the screen is then rebuilt from the rows that were
        // already cached.
        setSections();
    }

    /**
     * Joins Interval_1 to Interval_5 with commas, skipping missing or null keys; for example
     * Interval_1 = 4, Interval_2 = 6 and the rest null give 4,6, and the trailing comma is dropped
     * later by split. A JSONException, such as a non-numeric value, returns only the part built
     * before it.
     */
    String getIntervalsString(JSONObject jsonObject) {
        StringBuffer mString = new StringBuffer();
        try {
            if (!jsonObject.isNull(JsonTags.Interval_1.name()))
                mString.append(Long.toString(jsonObject.getLong(JsonTags.Interval_1.name())) + ",");
            if (!jsonObject.isNull(JsonTags.Interval_2.name()))
                mString.append(Long.toString(jsonObject.getLong(JsonTags.Interval_2.name())) + ",");
            if (!jsonObject.isNull(JsonTags.Interval_3.name()))
                mString.append(Long.toString(jsonObject.getLong(JsonTags.Interval_3.name())) + ",");
            if (!jsonObject.isNull(JsonTags.Interval_4.name()))
                mString.append(Long.toString(jsonObject.getLong(JsonTags.Interval_4.name())) + ",");
            if (!jsonObject.isNull(JsonTags.Interval_5.name()))
                mString.append(Long.toString(jsonObject.getLong(JsonTags.Interval_5.name())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mString.toString();
    }

    public FilterTypeModel getFilter() {
        return selectedFilter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // adapter and viewPager are created only in setSections, which can run after the watcher
        // is registered, so typing before then is ignored.
        if(adapter == null || viewPager == null){
            return;
        }
        Fragment f = adapter.getItem(viewPager.getCurrentItem());
        if(f instanceof JobCardDetailFragment)
            ((JobCardDetailFragment)f).search(s);
    }

    public void updateCount(int count){
        // Sends the count to the current detail fragment; it reads adapter and viewPager directly,
        // so it relies on setSections having run.
        Fragment f = adapter.getItem(viewPager.getCurrentItem());
        if(f instanceof JobCardDetailFragment)
            ((JobCardDetailFragment)f).updateCount(count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
