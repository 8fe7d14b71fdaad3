/*
 * Shows the enquiry summary screen: a pie chart of hot, warm and cold shares and a
 * hot-versus-target bar, above three tabbed EnquiryDetailFragment pages and a search box. Each
 * initUI call starts handleData. Online, it posts the saved date range; on a good reply,
 * saveEnquiryDetails replaces the TblEnquiryDetails rows and the Type 7 TblActualTarget rows in
 * one transaction, then calls setSections. Offline, setSections runs at once on the cached rows.
 * setSections draws the chart from TblActualTarget and builds the pager, tabs and page listener,
 * which fills adapter and viewPager; search text and updateCount calls then go to the current
 * page.
 */
package com.beltatix.dealer.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.tabs.TabLayout;
import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.ViewPagerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Constants;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.CustomEditText;
import com.beltatix.dealer.customViews.DrawableClickListener;
import com.beltatix.dealer.database.CDMSDealerAppDb;
import com.beltatix.dealer.database.TblActualTarget;
import com.beltatix.dealer.database.TblEnquiryDetails;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryPagerFragment extends BaseFragment implements WebServiceCallback, DrawableClickListener, TextWatcher {


    /**
     * setupViewPager rebuilds this each time setSections runs. onPageSelected, onTextChanged and
     * updateCount use it to reach the current page's fragment, so it stays null until the first
     * load or the offline fallback finishes.
     */
    ViewPagerAdapter adapter;

    /**
     * Request id passed to serviceCalls and matched in onServiceResponse, so the enquiry-details
     * reply is routed to saveEnquiryDetails.
     */
    final int ENQUIRY_DETAILS_CALLBACK = 0;
    DateTimeFormatter formatter;
    /**
     * Inflated once and kept, so a later initUI call reuses the same layout and the widgets found
     * on it.
     */
    private View view;


    //  Widgets
    TabLayout tabLayout;
    PieChart mChart;
    ProgressBar hotProgress;
    ImageView imgNext;
    CustomEditText edtSearch;
    TextView txtHotPercentage, txtHotActual, txtHotTarget, txtWarmCount, txtColdCount, txtTitle, txtTitle1;
    LinearLayout llFooterDivider;
    ViewPager viewPager;
    //    For Chart
    boolean isAllZero = false;

    //   Model
    FilterTypeModel selectedFilter;

    Utilities utils;

    /**
     * Inflation and helper lookup happen only on the first call. initViews runs every time, so
     * each call re-reads the filter, rebinds the widgets and starts a new data load.
     */
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {

        if (view == null) {
            view = inflater.inflate(R.layout.enquiry_pager_fragment_layout, null);
            if (utils == null) {
                utils = Utilities.getInstance(getActivity());
            }
            formatter = DateTimeFormatter.getInstance(getContext());
        }
        // initViews
        initViews();
        return view;

    }

    private void initViews() {
        // The screen view is recorded on every initViews call, not only on the first inflation.
        utils.recordScreenViews(getActivity(), getString(R.string.ENQUIRY), EnquiryPagerFragment.class.getSimpleName());
        //Get Filter Type Enum
        selectedFilter = (FilterTypeModel) utils.getPreferenceObject(getContext(), Preferences.SELECTED_FILTER.name());

        txtHotPercentage = view.findViewById(R.id.txtHotPercentage);
        txtHotActual = view.findViewById(R.id.txtHotActual);
        txtHotTarget = view.findViewById(R.id.txtHotTarget);
        txtWarmCount = view.findViewById(R.id.txtWarmCount);
        txtColdCount = view.findViewById(R.id.txtColdCount);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle1 = view.findViewById(R.id.txtTitle1);

        // The alternate title line is the one shown; setSections fills txtTitle1 with the
        // filter-specific heading.
        txtTitle.setVisibility(View.GONE);
        txtTitle1.setVisibility(View.VISIBLE);

        llFooterDivider = view.findViewById(R.id.llFooterDivider);

        hotProgress = view.findViewById(R.id.hotProgress);

        imgNext = view.findViewById(R.id.imgNext);
        imgNext.setVisibility(View.GONE);

        llFooterDivider.setVisibility(View.GONE);


        mChart = view.findViewById(R.id.enquiryChart);

        edtSearch = (CustomEditText) view.findViewById(R.id.edtSearch);

        edtSearch.setDrawableClickListener(this);
        // Removing the watcher before adding it keeps a reused view from holding it twice, which
        // would run every search twice.
        edtSearch.removeTextChangedListener(this);
        edtSearch.addTextChangedListener(this);

        handleData();//Fetch enquiry data, or show cached data when offline

    }


    /**
     * Online, the chart and pager are built later, from onServiceResponse through
     * saveEnquiryDetails. Offline, a snackbar is shown and they are built at once from whatever
     * rows the local tables already hold.
     */
    private void handleData() {
        if (utils.isInternetWorking(getContext())) {
            // The reply comes back to onServiceResponse with ENQUIRY_DETAILS_CALLBACK as its
            // method, and the request body is the date range built by getJsonRequest.
            utils.serviceCalls(getContext(), getResources().getString(R.string.ENQUIRY_DETAILS_URL), 1, getJsonRequest(), true, ENQUIRY_DETAILS_CALLBACK, this, "");

        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
            setSections();

        }
    }

    /**
     * Only the right-hand drawable acts. It clears the box, and when the box held text that change
     * reaches onTextChanged, so the current page is searched again with empty text.
     */
    @Override
    public void onEditTextDrawableClick(DrawablePosition position) {

        switch (position) {
            case RIGHT:
                edtSearch.getText().clear();
                break;
        }

    }


    /**
     * Reached from the offline branch of handleData and from the end of saveEnquiryDetails, so it
     * can run more than once on the same view; each run makes a new adapter and a new page
     * listener.
     */
    private void setSections() {
        txtTitle1.setText(getResources().getString(R.string.ENQUIRY_DETAIL_TITLE, utils.getFilterTypeFullForm(getContext())));
        setChartDetails();
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        setupViewPager(viewPager);

        // Old page listeners are dropped before TabLayout attaches its own, so a second run
        // doesn't stack another copy of the listener below. The tab layout's listener is added
        // after the clear, so it survives.
        viewPager.clearOnPageChangeListeners();
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, which creates one tab per adapter page; setupTabIcons
        // then overwrites those tab titles.
        setupTabIcons();
        // The listener below is added after setupViewPager has already selected page 0, so it
        // never fires for that first page; its location hint is set here instead.
        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_LOCATION)));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Read through viewPager.getCurrentItem, which by this point equals the selected
                // index i.
                Fragment fragmentAtPos1 = adapter.getItem(viewPager.getCurrentItem());

                // Page 0 searches by location and pages 1 and 2 by name; in every case the page's
                // EnquiryDetailFragment is asked to refresh.
                switch (i) {
                    case 0:
                        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_LOCATION)));
                        if (fragmentAtPos1 instanceof EnquiryDetailFragment) {
                            ((EnquiryDetailFragment) fragmentAtPos1).refresh();
                        }
                        break;
                    case 1:

                        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_NAME)));
                        if (fragmentAtPos1 instanceof EnquiryDetailFragment) {
                            ((EnquiryDetailFragment) fragmentAtPos1).refresh();
                        }
                        break;
                    case 2:

                        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH, getResources().getString(R.string.HINT_SEARCH_NAME)));
                        if (fragmentAtPos1 instanceof EnquiryDetailFragment) {
                            ((EnquiryDetailFragment) fragmentAtPos1).refresh();
                        }
                        break;
                }
                // Clearing after the hint change keeps a query typed on one page from carrying
                // over. When text was present, onTextChanged then runs search with empty text on
                // the new page.
                edtSearch.getText().clear();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * Reads the cached totals and fills the hot-target row and the warm and cold counts. It then
     * hands the three shares of the combined total to setUpPieChart.
     */
    private void setChartDetails() {
        int hot = 0;
        int target = 0;
        int cold = 0;
        int warm = 0;
        int actualTotal = 0;
        // Type 7 is the value saveEnquiryDetails writes into and deletes from TblActualTarget.
        // Only the first matching row is read; with no row, every count stays 0.
        Cursor cursor = getContext().getContentResolver().query(TblActualTarget.BASE_CONTENT_URI, null, "Type = ? ", new String[]{String.valueOf(7)}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            hot = cursor.getInt(cursor.getColumnIndex("Hot"));
            target = cursor.getInt(cursor.getColumnIndex("Target"));
            cold = cursor.getInt(cursor.getColumnIndex("Cold"));
            warm = cursor.getInt(cursor.getColumnIndex("Warm"));
            // The combined total leaves out the Closed column, so the three pie shares are of hot
            // plus cold plus warm only.
            actualTotal = hot + cold + warm;
        }
        if (cursor != null) {
            cursor.close();
        }

        txtHotActual.setText(String.valueOf(hot));
        txtHotTarget.setText(String.valueOf(target));

        txtColdCount.setText(String.valueOf(cold));
        txtWarmCount.setText(String.valueOf(warm));

        // The percentage is truncated to an int for the label and the bar, so 42.7 shows as 42%.
        // When isOverTarget reports hot above target, the label reads 100%(+) instead.
        float actualTarget = utils.getPercentage(hot, target);

        txtHotPercentage.setText(utils.isOverTarget(hot, target) ? "100%(+)" : String.valueOf((int) actualTarget) + "%");
        hotProgress.setProgress((int) actualTarget);
        // The bar drawable is chosen from the same truncated percentage that sets the bar's
        // progress.
        hotProgress.setProgressDrawable(getContext().getResources().getDrawable(utils.returnProgressDrawable((int) actualTarget)));

        float totalHotPercentage = utils.getPercentage(hot, actualTotal);
        float totalWarmPercentage = utils.getPercentage(warm, actualTotal);
        float totalColdPercentage = utils.getPercentage(cold, actualTotal);

        // When all three shares are zero, the hot share is forced to 100 so the pie draws one full
        // slice instead of nothing. The isAllZero field then selects the empty-state colours and
        // the no-enquiries centre text. It must be set here, before setUpPieChart, because
        // setDataPie reads the field rather than a parameter.
        if (totalColdPercentage == 0 && totalHotPercentage == 0 && totalWarmPercentage == 0) {
            isAllZero = true;
            totalHotPercentage = 100;
        } else {
            isAllZero = false;
        }

//        Set Up Pie Chart
        setUpPieChart(totalHotPercentage, totalWarmPercentage, totalColdPercentage, isAllZero);
    }

    /**
     * Configures the chart and its tap listener, loads the slices through setDataPie, and leaves
     * the hot slice highlighted with matching centre text. The isAllZero parameter hides the field
     * of the same name, but here both hold the same value.
     */
    private void setUpPieChart(final float totalHotPercentage, final float totalWarmPercentage, final float totalColdPercentage, final boolean isAllZero) {

        final ArrayList<Entry> pieChartEntry = new ArrayList<>();
        pieChartEntry.add(new Entry(totalHotPercentage, 0));
        pieChartEntry.add(new Entry(totalWarmPercentage, 1));
        pieChartEntry.add(new Entry(totalColdPercentage, 2));

        // A 60 percent hole, given a transparent colour in setDataPie, turns the pie into a ring
        // whose centre carries the text.
        mChart.setHoleRadius(60f);
        mChart.setUsePercentValues(true);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setDrawCenterText(true);

//      Set Description Text Empty To Remove Default Description
        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);

//      Set Legends Invisible
        mChart.getLegend().setEnabled(false);

        // Tapping a slice rewrites the centre text with that slice's name and whole-number share.
        // In the all-zero case, the hot slice is the only one with a value, and it shows the
        // no-enquiries text instead.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            public void onValueSelected(Entry e, Highlight h) {

                PieEntry pieEntry = (PieEntry) e;

                // Slices are told apart by their index in the data set (hot, warm, cold).
                switch ((int) h.getX() == 0 ? "hot" : (int) h.getX() == 1 ? "warm" : "cold") {
                    // Example: tapping the second slice gives x 1, which maps to warm; a warm
                    // share of 25.6 then shows the WARM label over 25%.
                    case "hot":
                        if (isAllZero) {
                            mChart.setCenterText(getString(R.string.no_enquiries));
                        } else {
                            mChart.setCenterText(getResources().getString(R.string.HOT) + "\n" + (int) totalHotPercentage + "%");
                        }
                        mChart.setCenterTextColor(Color.WHITE);
                        mChart.setCenterTextSize(getResources().getDimension(R.dimen.PIE_CHART_CENTER_TEXT));
                        break;
                    case "warm":
                        mChart.setCenterText(getResources().getString(R.string.WARM) + "\n" + (int) totalWarmPercentage + "%");
                        mChart.setCenterTextColor(Color.WHITE);
                        mChart.setCenterTextSize(getResources().getDimension(R.dimen.PIE_CHART_CENTER_TEXT));
                        break;
                    case "cold":
                        mChart.setCenterText(getResources().getString(R.string.COLD) + "\n" + (int) totalColdPercentage + "%");
                        mChart.setCenterTextColor(Color.WHITE);
                        mChart.setCenterTextSize(getResources().getDimension(R.dimen.PIE_CHART_CENTER_TEXT));
                        break;

                }
            }

            // Called by the chart when its highlight is cleared; the centre is left blank.
            public void onNothingSelected() {
                mChart.setCenterText("");
            }

        });

//      Set Data For Enquiry PieChart
        setDataPie(totalHotPercentage, totalWarmPercentage, totalColdPercentage);

        // setDataPie must run first, since it ends with highlightValues(null). This call, which
        // fires the listener, highlights the warm slice. The call below then moves the highlight
        // to hot without firing the listener, which is why the centre text is written directly
        // afterwards.
        mChart.highlightValue(1, 1);
        mChart.animateY(500);
//        Highlight Hot Value Only
        mChart.highlightValue(0, 0, false);

        // Same text the listener writes for a hot tap, set here because the final highlight
        // skipped the listener.
        if (isAllZero) {
            mChart.setCenterText(getString(R.string.no_enquiries));
        } else {
            mChart.setCenterText(getResources().getString(R.string.HOT) + "\n" + (int) totalHotPercentage + "%");
        }
        mChart.setCenterTextColor(Color.WHITE);
        mChart.setCenterTextSize(getResources().getDimension(R.dimen.PIE_CHART_CENTER_TEXT));
    }

    /**
     * Adds the slices in the fixed order hot, warm, cold, which is the index order the tap
     * listener maps back to names.
     */
    private void setDataPie(float totalHotPercentage, float totalWarmPercentage, float totalColdPercentage) {

        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(totalHotPercentage, ""));
        entries.add(new PieEntry(totalWarmPercentage, ""));
        entries.add(new PieEntry(totalColdPercentage, ""));

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(3f);
        dataSet.setValueLineColor(Color.WHITE);
        // Slice values aren't drawn on the ring; the shares appear only in the centre text.
        dataSet.setDrawValues(false);

        // Reads the isAllZero field set by setChartDetails, so this must run after that method has
        // assigned it.
        if (isAllZero) {
            dataSet.setColors(Constants.MY_COLORS_ALL_WITH_IS_ALL_ZERO);
        } else {
            dataSet.setColors(Constants.MY_COLORS_ALL);
        }

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(getResources().getDimension(R.dimen.PIE_CHART_CENTER_TEXT));

        mChart.setData(data);
        mChart.setHoleColor(Color.TRANSPARENT);

        mChart.setDrawHoleEnabled(true);

        // Clears any highlight left from an earlier load before setUpPieChart sets its own.
        mChart.highlightValues(null);
        mChart.invalidate();

    }

    /**
     * Assumes at least three tabs exist, since getTabAt returns null past the last one. The titles
     * "1" to "3" given in setupViewPager are replaced here.
     */
    private void setupTabIcons() {

        tabLayout.getTabAt(0).setText(getString(R.string.HINT_SEARCH_LOCATION));
        tabLayout.getTabAt(1).setText(getString(R.string.SALES_MANAGER));
        tabLayout.getTabAt(2).setText(getString(R.string.SALES_MAN));

        // The first colour is for unselected tabs and the second for the selected tab.
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN
        ));

    }

    /**
     * Makes three EnquiryDetailFragment pages that differ only in their TAB_TYPE argument, 0, 1
     * and 2. These are the same values saveEnquiryDetails stores in the Type column for
     * dealership, sales-manager and salesman rows.
     */
    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        adapter = new ViewPagerAdapter(getChildFragmentManager());

        EnquiryDetailFragment detailsFragment = new EnquiryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Extras.TAB_TYPE.name(), 0);
        detailsFragment.setArguments(bundle);
        adapter.addFrag(detailsFragment, "1");

        EnquiryDetailFragment detailsFragment1 = new EnquiryDetailFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt(Extras.TAB_TYPE.name(), 1);
        detailsFragment1.setArguments(bundle1);
        adapter.addFrag(detailsFragment1, "2");

        EnquiryDetailFragment detailsFragment2 = new EnquiryDetailFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt(Extras.TAB_TYPE.name(), 2);
        detailsFragment2.setArguments(bundle2);
        adapter.addFrag(detailsFragment2, "3");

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
     * Shows DateFilterFragment in mainContainer in place of this screen.
     */
    public void onMenuClick(View view) {
        replaceFragment(R.id.mainContainer, new DateFilterFragment(), DateFilterFragment.class.getSimpleName(), true);

    }

    /**
     * Runs on every return to this screen and resets the shared title bar's visibility, title and
     * icons. The null check skips this when no TitleBarFragment is found in the header container.
     */
    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.ENQUIRY), true, R.drawable.ic_back, true, R.drawable.ic_sidemenu_preferences, false, R.drawable.ic_floating_filter_blue);
        }
    }


    /**
     * Only a successful call with a non-empty body whose Status is true reaches
     * saveEnquiryDetails, and so setSections. A false Status shows the server's Message; an
     * exception or a failed call shows the raw response; an empty body shows nothing. On those
     * paths this method builds no chart or pager.
     */
    @Override
    public void onServiceResponse(boolean isSuccess, String response, int method) {
        if (isSuccess) {
            try {
                switch (method) {

                    case ENQUIRY_DETAILS_CALLBACK:
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObjectResponse = new JSONObject(response);
                            if (jsonObjectResponse.getBoolean(JsonTags.Status.name())) {
                                JSONArray jsonArray = jsonObjectResponse.getJSONArray(JsonTags.Data.name());
                                saveEnquiryDetails(jsonArray);
                            } else {
                                utils.showSnackBar(getActivity(), jsonObjectResponse.getString(JsonTags.Message.name()), true);
                            }
                        }
                        break;

                }
            } catch (Exception e) {
                // A body that isn't valid JSON, or that lacks Status, Data or Message, lands here.
                utils.showSnackBar(getActivity(), response, true);
                e.printStackTrace();
            }
        } else {
            utils.showSnackBar(getActivity(), response, true);
        }
    }

    /**
     * Replaces both cached tables with the reply in one transaction, then rebuilds the screen from
     * them. Each array element is one duration: its dealership, sales-manager and salesman lists
     * go into TblEnquiryDetails as Type 0, 1 and 2, tagged with that duration in FILTER_TYPE. Its
     * ActualTarget object becomes one TblActualTarget row with Type 7.
     */
    private void saveEnquiryDetails(JSONArray jsonArray) {
        // A new helper is made for each save, and its database is closed in the finally block.
        CDMSDealerAppDb db = new CDMSDealerAppDb(getActivity());
        SQLiteDatabase database = db.returnDB();
        database.beginTransaction();
        try {
            if (jsonArray.length() >= 0) {
                // These deletes run inside the transaction. A JSONException rolls them back along
                // with the inserts, so both caches keep their earlier rows.
                database.delete("TblEnquiryDetails", null, null);
                database.delete("TblActualTarget", "Type = ? ", new String[]{String.valueOf(7)});
            }
            // If the array holds several durations, TblActualTarget gets several Type 7 rows, and
            // setChartDetails reads only the first row its query returns.
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObjectTemp = jsonArray.getJSONObject(i);

                String duration = jsonObjectTemp.getString(JsonTags.Duration.name());
                JSONArray dealership = jsonObjectTemp.getJSONArray(JsonTags.DealershipWise.name());

                // Compiled once per duration and rebound for each row. Every placeholder is bound
                // again before each execute, so no value carries over from the previous row.
                SQLiteStatement statementDealer = database.compileStatement("Insert into TblEnquiryDetails (BranchId , BranchCode , Location , Target , TractorSold , HotEnquiryCount , ColdEnquiryCount , WarmEnquiryCount , ClosedEnquiryCount , Type , FILTER_TYPE ) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");

                for (int j = 0; j < dealership.length(); ++j) {
                    JSONObject jsonObjectTemp2 = dealership.getJSONObject(j);

                    statementDealer.bindLong(1, jsonObjectTemp2.getLong(JsonTags.BranchId.name()));
                    statementDealer.bindString(2, jsonObjectTemp2.getString(JsonTags.BranchCode.name()));
                    statementDealer.bindString(3, jsonObjectTemp2.getString(JsonTags.Location.name()));
                    statementDealer.bindLong(4, jsonObjectTemp2.getLong(JsonTags.Target.name()));
                    statementDealer.bindLong(5, jsonObjectTemp2.getLong(JsonTags.Tractorsold.name()));
                    // Placeholder order follows the column list: 6 takes H as the hot count, 7
                    // takes C as cold, 8 takes W as warm and 9 takes CL as closed. A missing key
                    // makes getLong throw JSONException, which skips setTransactionSuccessful.
                    statementDealer.bindLong(6, jsonObjectTemp2.getLong(JsonTags.H.name()));
                    statementDealer.bindLong(7, jsonObjectTemp2.getLong(JsonTags.C.name()));
                    statementDealer.bindLong(8, jsonObjectTemp2.getLong(JsonTags.W.name()));
                    statementDealer.bindLong(9, jsonObjectTemp2.getLong(JsonTags.CL.name()));
                    // Type 0 marks dealership rows, matching the first page's TAB_TYPE.
                    statementDealer.bindLong(10, 0L);
                    statementDealer.bindString(11, duration);


                    statementDealer.execute();

                }

                // Same columns as the dealership insert, plus Name and UserID.
                SQLiteStatement statementSalesManager = database.compileStatement("Insert into TblEnquiryDetails (BranchId , BranchCode , Location , Target , TractorSold , HotEnquiryCount , ColdEnquiryCount , WarmEnquiryCount , ClosedEnquiryCount , Name , UserID , Type , FILTER_TYPE ) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");

                JSONArray salesManager = jsonObjectTemp.getJSONArray(JsonTags.SaleManagerWise.name());

                for (int j = 0; j < salesManager.length(); ++j) {
                    JSONObject jsonObjectTemp2 = salesManager.getJSONObject(j);
                    ContentValues values = new ContentValues();
                    statementSalesManager.bindLong(1, jsonObjectTemp2.getLong(JsonTags.BranchId.name()));
                    statementSalesManager.bindString(2, jsonObjectTemp2.getString(JsonTags.BranchCode.name()));
                    statementSalesManager.bindString(3, jsonObjectTemp2.getString(JsonTags.Location.name()));
                    statementSalesManager.bindLong(4, jsonObjectTemp2.getLong(JsonTags.Target.name()));
                    statementSalesManager.bindLong(5, jsonObjectTemp2.getLong(JsonTags.Tractorsold.name()));
                    statementSalesManager.bindLong(6, jsonObjectTemp2.getLong(JsonTags.H.name()));
                    statementSalesManager.bindLong(7, jsonObjectTemp2.getLong(JsonTags.C.name()));
                    statementSalesManager.bindLong(8, jsonObjectTemp2.getLong(JsonTags.W.name()));
                    statementSalesManager.bindLong(9, jsonObjectTemp2.getLong(JsonTags.CL.name()));
                    statementSalesManager.bindString(10, jsonObjectTemp2.getString(JsonTags.Name.name()));
                    statementSalesManager.bindLong(11, jsonObjectTemp2.getLong(JsonTags.userid.name()));
                    // Type 1 marks sales-manager rows, matching the second page.
                    statementSalesManager.bindLong(12, 1L);
                    statementSalesManager.bindString(13, duration);
                    statementSalesManager.execute();
                }

                SQLiteStatement statementSalesMan = database.compileStatement("Insert into TblEnquiryDetails (BranchId , BranchCode , Location , Target , TractorSold , HotEnquiryCount , ColdEnquiryCount , WarmEnquiryCount , ClosedEnquiryCount , Name , UserID , Type , FILTER_TYPE ) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
                JSONArray saleMan = jsonObjectTemp.getJSONArray(JsonTags.SaleManWise.name());

                for (int j = 0; j < saleMan.length(); ++j) {
                    JSONObject jsonObjectTemp2 = saleMan.getJSONObject(j);
                    ContentValues values = new ContentValues();
                    statementSalesMan.bindLong(1, jsonObjectTemp2.getLong(JsonTags.BranchId.name()));
                    statementSalesMan.bindString(2, jsonObjectTemp2.getString(JsonTags.BranchCode.name()));
                    statementSalesMan.bindString(3, jsonObjectTemp2.getString(JsonTags.Location.name()));
                    statementSalesMan.bindLong(4, jsonObjectTemp2.getLong(JsonTags.Target.name()));
                    statementSalesMan.bindLong(5, jsonObjectTemp2.getLong(JsonTags.Tractorsold.name()));
                    statementSalesMan.bindLong(6, jsonObjectTemp2.getLong(JsonTags.H.name()));
                    statementSalesMan.bindLong(7, jsonObjectTemp2.getLong(JsonTags.C.name()));
                    statementSalesMan.bindLong(8, jsonObjectTemp2.getLong(JsonTags.W.name()));
                    statementSalesMan.bindLong(9, jsonObjectTemp2.getLong(JsonTags.CL.name()));
                    statementSalesMan.bindString(10, jsonObjectTemp2.getString(JsonTags.Name.name()));
                    statementSalesMan.bindLong(11, jsonObjectTemp2.getLong(JsonTags.userid.name()));
                    // Type 2 marks salesman rows, matching the third page.
                    statementSalesMan.bindLong(12, 2L);
                    statementSalesMan.bindString(13, duration);
                    statementSalesMan.execute();
                }


//                Overall actual / target counts
                SQLiteStatement statementActualTarget = database.compileStatement("Insert into TblActualTarget ( Actual , Target , Type , Hot , Cold , Warm , Closed) values(?, ?, ?,?,?,?,?)");

                JSONObject jsonObjectTemp2 = jsonObjectTemp.getJSONObject(JsonTags.ActualTarget.name());
                ContentValues values = new ContentValues();

                // Actual and Target are bound as text taken with getString, while Hot, Cold, Warm
                // and Closed are bound as integers. setChartDetails reads Hot, Target, Cold and
                // Warm back with getInt.
                statementActualTarget.bindString(1, jsonObjectTemp2.getString(JsonTags.Actual.name()));
                statementActualTarget.bindString(2, jsonObjectTemp2.getString(JsonTags.Target.name()));
                // Type 7 is the key that setChartDetails queries and that the delete above clears.
                statementActualTarget.bindLong(3, 7L);
                statementActualTarget.bindLong(4, jsonObjectTemp2.getLong(JsonTags.Hot.name()));
                statementActualTarget.bindLong(5, jsonObjectTemp2.getLong(JsonTags.Cold.name()));
                statementActualTarget.bindLong(6, jsonObjectTemp2.getLong(JsonTags.Warm.name()));
                statementActualTarget.bindLong(7, jsonObjectTemp2.getLong(JsonTags.Closed.name()));

                statementActualTarget.execute();
            }

            // Reached only when every object parsed, so the deletes and inserts commit together.
            database.setTransactionSuccessful();

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on both paths. The database is closed here, so each save works with its own
            // connection.
            database.endTransaction();
            database.close();

        }
        // Called whether or not parsing succeeded, so the screen still appears after a
        // JSONException, showing the older cached data.
        setSections();
    }


    /**
     * Builds the request body from the saved START_DATE and END_DATE preferences, passed through
     * as stored. If a put fails, the error is only logged and the body keeps whatever was added
     * before it.
     */
    private String getJsonRequest() {
        JSONObject jsObj = new JSONObject();
        try {

            jsObj.put(JsonTags.StartDate.name(), utils.getPreference(getContext(), Preferences.START_DATE.name(), ""));
            jsObj.put(JsonTags.EndDate.name(), utils.getPreference(getContext(), Preferences.END_DATE.name(), ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsObj.toString();
    }


    /**
     * Returns the filter read from preferences in initViews; it is null until initViews has run.
     */
    public FilterTypeModel getFilter() {
        return selectedFilter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each text change is forwarded to the current page's search.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watcher is attached in initViews, before the pager exists, so until setSections
        // runs, typing does nothing.
        if (adapter == null || viewPager == null) {
            return;
        }
        Fragment fragmentAtPos1 = adapter.getItem(viewPager.getCurrentItem());
        if (fragmentAtPos1 instanceof EnquiryDetailFragment) {
            ((EnquiryDetailFragment) fragmentAtPos1).search(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Passes a count to the current page's EnquiryDetailFragment. Unlike onTextChanged it has no
     * null check, so it relies on setSections having built adapter and viewPager.
     */
    public void updateCount(int count) {
        Fragment fragmentAtPos1 = adapter.getItem(viewPager.getCurrentItem());
        if (fragmentAtPos1 instanceof EnquiryDetailFragment) {
            ((EnquiryDetailFragment) fragmentAtPos1).updateCount(count);
        }
    }


}
