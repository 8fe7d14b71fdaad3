/*
 * Shows a complaint dashboard with five status tabs, each splitting its complaints into red,
 * yellow and green counts drawn as a pie chart. onResume posts a JSON request built from stored
 * dates and the user id. onServiceResponse hands the Data object to parseResponse, which fills
 * complaintModel, sums the per-tab totals and calls setOtherDetails to relabel the tabs, draw the
 * selected tab and attach the tab listener. Later tab changes redraw from the same shared
 * complaintModel and totals without another request. Tapping the total or a colour row opens
 * ComplaintDashboardDetailFragment with a status taken from the selected tab and that colour.
 */
package com.beltatix.dealer.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Constants;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.CustomerComplaintModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the WebServiceCallback for its own request, so responses arrive in onServiceResponse.
 * Taps on the four summary rows go through the inherited onClick.
 */
public class CustomerComplaintDashboardFragment extends BaseFragment implements WebServiceCallback {

    /**
     * Inflated layout kept for the fragment's lifetime so initUI builds the tabs and listeners
     * only once; if initViews ran twice, the five tabs would be added again.
     */
    private View view;
    private TextView txtEmpty, tvTotal, tvRed, tvYellow, tvGreen, tvGreenDisclaimerVal, tvYellowDisclaimerVal, tvRedDisclaimerVal;
    private Utilities utils;
    private TabLayout tabLayout;
    private PieChart mChart;
    /**
     * Null until the first successful parse; setOtherDetails and the tab listener skip drawing the
     * chart while it is null.
     */
    private CustomerComplaintModel complaintModel;
    private float totalRedPercentage, totalYellowPercentage, totalGreenPercentage;
    /**
     * Per-tab sums of red, yellow and green, computed in parseResponse. They feed the tab labels
     * and the total passed to setData, and stay 0 until data arrives, so an offline first open
     * shows zero counts.
     */
    private int totalOpen = 0;
    private int totalWIP = 0;
    private int totalResolved = 0;
    private int totalHOClosed = 0;
    private int totalComp = 0;

    private RelativeLayout rlDisclaimer;
    /**
     * Request code sent with the complaints call; onServiceResponse ignores responses carrying any
     * other code.
     */
    private static final int GET_COMPLAINTS_CALLBACK = 1;

    /**
     * Returns the cached view when present, so coming back to this fragment keeps the earlier
     * tabs, selection and chart instead of rebuilding them.
     */
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {

        if (view == null) {
            view = inflater.inflate(R.layout.frag_customer_complaint, null);
            if (utils == null) {
                utils = Utilities.getInstance(getActivity());
            }

            initViews();
        }
        return view;
    }

    /**
     * Looks up the views, builds the tabs, sets the legend for the initially selected tab and
     * wires the four summary rows to onClick. setSelectedTabList must run before
     * setDisclaimerValues, which reads the selected tab position.
     */
    private void initViews() {
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout = view.findViewById(R.id.tabs);
        mChart = view.findViewById(R.id.mChart);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        tvTotal = view.findViewById(R.id.tvTotal);
        tvRed = view.findViewById(R.id.tvRed);
        tvYellow = view.findViewById(R.id.tvYellow);
        tvGreen = view.findViewById(R.id.tvGreen);
        rlDisclaimer = view.findViewById(R.id.rlDisclaimer);
        tvGreenDisclaimerVal = view.findViewById(R.id.tvGreenDisclaimerVal);
        tvYellowDisclaimerVal = view.findViewById(R.id.tvYellowDisclaimerVal);
        tvRedDisclaimerVal = view.findViewById(R.id.tvRedDisclaimerVal);
        LinearLayout llTotal = view.findViewById(R.id.llTotal);
        LinearLayout llRed = view.findViewById(R.id.llRed);
        LinearLayout llYellow = view.findViewById(R.id.llYellow);
        LinearLayout llGreen = view.findViewById(R.id.llGreen);

        tabLayout.setSmoothScrollingEnabled(true);
        setSelectedTabList();
        setDisclaimerValues();

        // All four rows share this fragment as their listener; onClick tells them apart by view
        // id.
        llTotal.setOnClickListener(this);
        llRed.setOnClickListener(this);
        llGreen.setOnClickListener(this);
        llYellow.setOnClickListener(this);

    }

    /**
     * Adds five tabs in a fixed order: Open, WIP, Resolved, Closed and Total, at positions 0 to 4.
     * Every position switch in this class and the status mapping in openComplaintSummaryDeatil
     * rely on this order. The first tab added becomes selected, so the position is 0 afterwards,
     * and the labels use the current totals, all 0 at this point.
     */
    private void setupTabIcons() {
        TabLayout.Tab mOpenTab = tabLayout.newTab();
        mOpenTab.setText(getString(R.string.OPEN_COUNT, totalOpen));
        tabLayout.addTab(mOpenTab);

        TabLayout.Tab mpWIPTab = tabLayout.newTab();
        mpWIPTab.setText(getString(R.string.WIP_COUNT, totalWIP));
        tabLayout.addTab(mpWIPTab);

        TabLayout.Tab mpResolvedTab = tabLayout.newTab();
        mpResolvedTab.setText(getString(R.string.RESOLVED_COUNT, totalResolved));
        tabLayout.addTab(mpResolvedTab);

        TabLayout.Tab mpClosedTab = tabLayout.newTab();
        mpClosedTab.setText(getString(R.string.CLOSED_COUNT, totalHOClosed));
        tabLayout.addTab(mpClosedTab);

        TabLayout.Tab mpTotalTab = tabLayout.newTab();
        mpTotalTab.setText(getString(R.string.TOTAL_COUNT, totalComp));
        tabLayout.addTab(mpTotalTab);

    }

    /**
     * Sets the colour legend for the selected tab. Open and WIP share one set of strings, Resolved
     * has its own, and Closed and Total hide the legend. A position outside 0 to 4, such as -1
     * when no tab is selected, matches no case and leaves the legend unchanged.
     */
    private void setDisclaimerValues() {
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
            case 1:
                rlDisclaimer.setVisibility(View.VISIBLE);
                tvRedDisclaimerVal.setText(getString(R.string.OPEN_RESPOND_RED));
                tvGreenDisclaimerVal.setText(getString(R.string.OPEN_RESPOND_GREEN));
                tvYellowDisclaimerVal.setText(getString(R.string.OPEN_RESPOND_YELLOW));
                break;

            case 2:
                rlDisclaimer.setVisibility(View.VISIBLE);
                tvRedDisclaimerVal.setText(getString(R.string.RESOLVED_RED));
                tvGreenDisclaimerVal.setText(getString(R.string.RESOLVED_GREEN));
                tvYellowDisclaimerVal.setText(getString(R.string.RESOLVED_YELLOW));
                break;

            case 3:
            case 4:
                rlDisclaimer.setVisibility(View.GONE);
                break;
        }
    }

    private void setSelectedTabList() {
        // The first colour is for unselected tab text and the second is for the selected tab.
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN));

        setupTabIcons();
    }

    /**
     * Posts the request when the connection check passes, and the response comes back through
     * onServiceResponse. When offline, it still calls setOtherDetails, so the tab labels show the
     * last totals and the tab listener is attached, because that method is where the listener gets
     * set.
     */
    private void getCustomerComplaints() {
        if (utils.isInternetWorking(getActivity())) {
            utils.serviceCalls(
                    getContext(),
                    getResources().getString(R.string.CUSTOMER_COMPLAINTS_URL),
                    GET_COMPLAINTS_CALLBACK,
                    getJsonRequest(),
                    true,
                    GET_COMPLAINTS_CALLBACK,
                    this,
                    getString(R.string.loaderMsg));
        } else {
            utils.showSnackBar(getActivity(), getString(R.string.InternetError), true);
            setOtherDetails(tabLayout.getSelectedTabPosition());
        }
    }

    /**
     * Builds the request body from the saved start date, end date and user id, each an empty
     * string when not stored; BranchId is always empty. The preferences are read on every call, so
     * a date range changed elsewhere is used on the next resume. If put throws, the keys added so
     * far are still returned.
     */
    private String getJsonRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JsonTags.startDate.name(), utils.getPreference(getContext(), Preferences.START_DATE.name(), ""));
            jsonObject.put(JsonTags.endDate.name(), utils.getPreference(getContext(), Preferences.END_DATE.name(), ""));
            jsonObject.put(JsonTags.DealerId.name(), utils.getPreference(getContext(), Preferences.USER_ID.name(), ""));
            jsonObject.put(JsonTags.BranchId.name(), "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void onClick(View v) {
        // Runs the base handling first, then maps the tapped row to a colour; the total row passes
        // an empty colour.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.llTotal) {
            openComplaintSummaryDeatil("");
        } else if (id == R.id.llRed) {
            openComplaintSummaryDeatil("Red");
        } else if (id == R.id.llGreen) {
            openComplaintSummaryDeatil("Green");
        } else if (id == R.id.llYellow) {
            openComplaintSummaryDeatil("Yellow");
        }
    }

    /**
     * Relabels the tabs, redraws the chart for position and attaches the tab listener. getTabAt(0)
     * to getTabAt(4) need all five tabs from setupTabIcons. Each call installs a new listener in
     * place of the previous one.
     */
    private void setOtherDetails(int position) {
        // Moves the indicator to position and updates the selected text colour. Callers pass the
        // currently selected position, so the selection itself does not change.
        tabLayout.setScrollPosition(position, 0f, true);

        // Uses the latest totals. For example, a response with open counts of 2, 3 and 5 gives
        // OPEN_COUNT formatted with totalOpen = 10.
        tabLayout.getTabAt(0).setText(getString(R.string.OPEN_COUNT, totalOpen));
        tabLayout.getTabAt(1).setText(getString(R.string.WIP_COUNT, totalWIP));
        tabLayout.getTabAt(2).setText(getString(R.string.RESOLVED_COUNT, totalResolved));
        tabLayout.getTabAt(3).setText(getString(R.string.CLOSED_COUNT, totalHOClosed));
        tabLayout.getTabAt(4).setText(getString(R.string.TOTAL_COUNT, totalComp));

        // No data loaded yet (e.g. no connection on first open)
        if (complaintModel != null) {
            // Each position passes its red, yellow and green counts in that order with the
            // matching total. Resolved uses the CLose values and Closed uses the HoClosed ones.
            switch (position) {
                case 0:
                    setData(complaintModel.getOpenRed(),
                            complaintModel.getOpenYellow(),
                            complaintModel.getOpenGreen(),
                            totalOpen);
                    break;

                case 1:
                    setData(complaintModel.getWIPRed(),
                            complaintModel.getWIPYellow(),
                            complaintModel.getWIPGreen(),
                            totalWIP
                    );
                    break;

                case 2:
                    setData(complaintModel.getCLoseRed(),
                            complaintModel.getCLoseYellow(),
                            complaintModel.getCLoseGreen(),
                            totalResolved
                    );
                    break;

                case 3:
                    setData(complaintModel.getHoClosedRed(),
                            complaintModel.getHoClosedYellow(),
                            complaintModel.getHoClosedGreen(),
                            totalHOClosed);
                    break;

                case 4:
                    setData(complaintModel.getTotalCompRed(),
                            complaintModel.getTotalCompYellow(),
                            complaintModel.getTotalCompGreen(),
                            totalComp);
                    break;

            }
        }

        // Fires when the user changes tabs. It refreshes the legend first, so the legend updates
        // even before any data has loaded, and then redraws from complaintModel.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setDisclaimerValues();
                if (complaintModel == null) {
                    return;
                }
                // Same position-to-data mapping as above; if a tab is added or reordered, both
                // switches must change together.
                switch (tabLayout.getSelectedTabPosition()) {
                    case 0:
                        setData(complaintModel.getOpenRed(),
                                complaintModel.getOpenYellow(),
                                complaintModel.getOpenGreen(),
                                totalOpen);
                        break;

                    case 1:
                        setData(complaintModel.getWIPRed(),
                                complaintModel.getWIPYellow(),
                                complaintModel.getWIPGreen(),
                                totalWIP
                        );
                        break;

                    case 2:
                        setData(complaintModel.getCLoseRed(),
                                complaintModel.getCLoseYellow(),
                                complaintModel.getCLoseGreen(),
                                totalResolved);
                        break;

                    case 3:
                        setData(complaintModel.getHoClosedRed(),
                                complaintModel.getHoClosedYellow(),
                                complaintModel.getHoClosedGreen(),
                                totalHOClosed);
                        break;

                    case 4:
                        setData(complaintModel.getTotalCompRed(),
                                complaintModel.getTotalCompYellow(),
                                complaintModel.getTotalCompGreen(),
                                totalComp);
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Writes the raw counts into the four summary labels and turns each colour count into a
     * percentage of total with utils.getPercentage. When all three percentages are zero, the chart
     * is hidden and the empty message is shown; otherwise the chart is drawn.
     */
    private void setData(int red, int yellow, int green, int total) {
        totalRedPercentage = utils.getPercentage(red, total);
        totalYellowPercentage = utils.getPercentage(yellow, total);
        totalGreenPercentage = utils.getPercentage(green, total);

        tvTotal.setText(String.valueOf(total));
        tvRed.setText(String.valueOf(red));
        tvYellow.setText(String.valueOf(yellow));
        tvGreen.setText(String.valueOf(green));

        // Uses an exact float comparison, so any non-zero percentage shows the chart.
        if (totalRedPercentage == 0 && totalYellowPercentage == 0 && totalGreenPercentage == 0) {
            totalRedPercentage = 100;
            txtEmpty.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.GONE);
        } else {
            txtEmpty.setVisibility(View.GONE);
            mChart.setVisibility(View.VISIBLE);
            setUpPieChart(totalRedPercentage, totalYellowPercentage, totalGreenPercentage, false);
        }
    }

    /**
     * Configures the donut chart, installs a selection listener, loads the slices through
     * setDataPie and highlights the red slice. The listener captures this call's percentages, and
     * each call replaces it, so it reports the values last drawn.
     */
    private void setUpPieChart(final float totalRedPercentage, final float totalYellowPercentage, final float totalGreenPercentage, final boolean isNoComplaintsAvailable) {
        List<Entry> pieEntries = new ArrayList<>();

        pieEntries.add(new Entry(totalRedPercentage, 0));
        pieEntries.add(new Entry(totalYellowPercentage, 1));
        pieEntries.add(new Entry(totalGreenPercentage, 2));

        mChart.setHoleRadius(60f);
        mChart.setUsePercentValues(true);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setDrawCenterText(true);

        // An empty Description keeps the chart from drawing a description label; the legend is
        // switched off as well.
        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);
        mChart.getLegend().setEnabled(false);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                PieEntry entry = (PieEntry) e;
                if (entry.getValue() == totalRedPercentage) {

                } else if (entry.getValue() > totalYellowPercentage) {

                }

                // Matches the labels given to each PieEntry in setDataPie; any other label leaves
                // the centre text as it was.
                switch (entry.getLabel()) {
                    case "Red":
                        mChart.setCenterText(getResources().getString(R.string.RED) + "\n" + totalRedPercentage + "%");
                        mChart.setCenterTextColor(Color.BLACK);
                        mChart.setCenterTextSize(getResources().getDimension(R.dimen.PIE_CHART_FONT_SIZE));
                        mChart.invalidate();
                        break;

                    case "Yellow":
                        mChart.setCenterText(getResources().getString(R.string.YELLOW) + "\n" + totalYellowPercentage + "%");
                        mChart.setCenterTextColor(Color.BLACK);
                        mChart.setCenterTextSize(getResources().getDimension(R.dimen.PIE_CHART_FONT_SIZE));
                        mChart.invalidate();
                        break;

                    case "Green":
                        mChart.setCenterText(getResources().getString(R.string.GREEN) + "\n" + totalGreenPercentage + "%");
                        mChart.setCenterTextColor(Color.BLACK);
                        mChart.setCenterTextSize(getResources().getDimension(R.dimen.PIE_CHART_FONT_SIZE));
                        mChart.invalidate();
                        break;
                }
            }

            @Override
            public void onNothingSelected() {
                // Clears the centre text when the tapped slice is deselected.
                mChart.setCenterText("");
            }
        });
        // setDataPie clears old highlights, so the highlight calls below must come after it.
        setDataPie(totalRedPercentage, totalYellowPercentage, totalGreenPercentage, isNoComplaintsAvailable);
        mChart.highlightValue(1f, 1);
        mChart.animateY(500);

        // Highlights slice 0 (red) without calling the listener, which is why the centre text is
        // set by hand below.
        mChart.highlightValue(0f, 0, false);

        if (isNoComplaintsAvailable) {
            mChart.setCenterText(getString(R.string.NO_COMPLAINTS_AVAILABLE));
            mChart.setCenterTextSize(getResources().getDimension(R.dimen.TEXT_SMALL));
        } else {
            // Picks the first non-zero colour in red, yellow, green order. With red 0 and yellow
            // 40f, the centre shows the yellow string over 40.0%, since a float is concatenated
            // with one decimal.
            if (totalRedPercentage != 0) {
                mChart.setCenterText(getResources().getString(R.string.RED) + "\n" + totalRedPercentage + "%");
            } else if (totalYellowPercentage != 0) {
                mChart.setCenterText(getResources().getString(R.string.YELLOW) + "\n" + totalYellowPercentage + "%");
            } else if (totalGreenPercentage != 0) {
                mChart.setCenterText(getResources().getString(R.string.GREEN) + "\n" + totalGreenPercentage + "%");
            }
            mChart.setCenterTextSize(getResources().getDimension(R.dimen.PIE_CHART_FONT_SIZE));
        }
        mChart.setCenterTextColor(Color.BLACK);
        mChart.setDrawEntryLabels(false);
    }

    /**
     * Builds one data set with slices in red, yellow, green order, labelled to match the listener
     * in setUpPieChart. The colour array from Constants is applied to the slices in that same
     * order.
     */
    private void setDataPie(float red, float yellow, float green, boolean isNoComplaintsAvailable) {

        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(red, "Red"));
        entries.add(new PieEntry(yellow, "Yellow"));
        entries.add(new PieEntry(green, "Green"));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(3f);

        dataSet.setValueLineColor(Color.WHITE);
        // Slice values are not drawn, so the percent formatter set below only matters if value
        // drawing is turned back on.
        dataSet.setDrawValues(false);

        // Uses the alternate colour array when the flag is set, otherwise the regular red, yellow
        // and green array.
        if (isNoComplaintsAvailable) {
            dataSet.setColors(Constants.MY_COLORS_RED_YELLOW_GREEN_ALL_WITH_IS_ALL_ZERO);
        } else {
            dataSet.setColors(Constants.MY_COLORS_RED_YELLOW_GREEN);
        }

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        mChart.setData(data);
        mChart.setHoleColor(Color.TRANSPARENT);

        mChart.setDrawHoleEnabled(true);
        // Clears any previous highlight so the new data starts with nothing selected.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Turns the selected tab into a status string (Open, WIP, Closed, FinalClose, or empty for
     * Total) and passes it with the colour to the detail screen through its arguments bundle under
     * the Extras keys. Both values are empty when the Total tab and the total row are used
     * together.
     */
    private void openComplaintSummaryDeatil(String color) {
        String status = "";
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                status = "Open";
                break;

            case 1:
                status = "WIP";
                break;

            case 2:
                status = "Closed";
                break;

            case 3:
                status = "FinalClose";
                break;

            case 4:
                status = "";
                break;
        }
        ComplaintDashboardDetailFragment complaintDashboardDetailFragment = new ComplaintDashboardDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Extras.COMP_STATUS.name(), status);
        bundle.putString(Extras.COMP_COLOR.name(), color);
        complaintDashboardDetailFragment.setArguments(bundle);

        // Swaps the detail screen into mainContainer, tagged with its class name.
        replaceFragment(R.id.mainContainer, complaintDashboardDetailFragment,
                ComplaintDashboardDetailFragment.class.getSimpleName(), true);
    }

    /**
     * Runs on every return to the screen, so complaints are fetched again each time, for example
     * after leaving the date filter screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Set title, back button and menu till title bar fragment
        TitleBarFragment frag = (TitleBarFragment) getFragment(R.id.headerContainer);
        // When headerContainer holds no title bar, frag is null and only the title setup is
        // skipped.
        if (frag != null) {
            frag.setTitleBarVisibility(true);
            frag.setHeaderTitleAndSideIcon(getString(R.string.CUSTOMER_COMPLAINT), true, 0,
                    true, R.drawable.ic_sidemenu_preferences, false, 0);
        }

        // Record screen view
        utils.recordScreenViews(getActivity(), getString(R.string.CUSTOMER_COMPLAINT),
                CustomerComplaintDashboardFragment.class.getSimpleName());

        getCustomerComplaints();
    }

    /**
     * Opens the date filter screen in mainContainer. On return, onResume fetches again using
     * whatever START_DATE and END_DATE are stored at that point.
     */
    public void onMenuClick(View view) {
        replaceFragment(R.id.mainContainer, new DateFilterFragment(),
                DateFilterFragment.class.getSimpleName(), true);
    }

    /**
     * Pops the top fragment of mainContainer.
     */
    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    /**
     * Handles only successful calls with this fragment's request code; failed calls are ignored
     * here. A true Status hands the Data object to parseResponse, and a false one shows the
     * server's Message. Malformed JSON or a missing key shows the raw result in a snackbar, and an
     * empty result also goes to the snackbar as it is.
     */
    @Override
    public void onServiceResponse(boolean isSuccess, String result, int requestCode) {
        if (isSuccess && requestCode == GET_COMPLAINTS_CALLBACK) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getBoolean(JsonTags.Status.name())) {
                        parseResponse(response.getJSONObject(JsonTags.Data.name()));
                    } else {
                        utils.showSnackBar(getActivity(), response.getString(JsonTags.Message.name()), true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    utils.showSnackBar(getActivity(), result, true);
                }
            } else {
                utils.showSnackBar(getActivity(), result, true);
            }
        }
    }

    /**
     * Replaces complaintModel with a new one filled from fifteen string fields of data, each
     * converted with utils.validateStringtoInt. It then sums each status's three colours into that
     * status's total and redraws the current tab. For example, openRed 2, openYellow 3 and
     * openGreen 5 give totalOpen 10. A missing key throws JSONException at that getString, so the
     * totals and setOtherDetails are skipped.
     */
    private void parseResponse(JSONObject data) {
        try {
            complaintModel = new CustomerComplaintModel();
            complaintModel.setOpenRed(utils.validateStringtoInt(data.getString(JsonTags.openRed.name())));
            complaintModel.setOpenGreen(utils.validateStringtoInt(data.getString(JsonTags.openGreen.name())));
            complaintModel.setOpenYellow(utils.validateStringtoInt(data.getString(JsonTags.openYellow.name())));

            complaintModel.setWIPRed(utils.validateStringtoInt(data.getString(JsonTags.WIPRed.name())));
            complaintModel.setWIPYellow(utils.validateStringtoInt(data.getString(JsonTags.WIPYellow.name())));
            complaintModel.setWIPGreen(utils.validateStringtoInt(data.getString(JsonTags.WIPGreen.name())));

            complaintModel.setCLoseRed(utils.validateStringtoInt(data.getString(JsonTags.CLoseRed.name())));
            complaintModel.setCLoseYellow(utils.validateStringtoInt(data.getString(JsonTags.CLoseYellow.name())));
            complaintModel.setCLoseGreen(utils.validateStringtoInt(data.getString(JsonTags.CLoseGreen.name())));

            complaintModel.setHoClosedRed(utils.validateStringtoInt(data.getString(JsonTags.CLose_HO_Red.name())));
            complaintModel.setHoClosedYellow(utils.validateStringtoInt(data.getString(JsonTags.CLose_HO_Yellow.name())));
            complaintModel.setHoClosedGreen(utils.validateStringtoInt(data.getString(JsonTags.CLose_HO_Green.name())));

            complaintModel.setTotalCompRed(utils.validateStringtoInt(data.getString(JsonTags.TotalComp_Red.name())));
            complaintModel.setTotalCompYellow(utils.validateStringtoInt(data.getString(JsonTags.TotalComp_Yellow.name())));
            complaintModel.setTotalCompGreen(utils.validateStringtoInt(data.getString(JsonTags.TotalComp_Green.name())));

            totalOpen = complaintModel.getOpenRed() + complaintModel.getOpenYellow() + complaintModel.getOpenGreen();
            totalWIP = complaintModel.getWIPRed() + complaintModel.getWIPYellow() + complaintModel.getWIPGreen();
            totalResolved = complaintModel.getCLoseRed() + complaintModel.getCLoseYellow() + complaintModel.getCLoseGreen();
            totalHOClosed = complaintModel.getHoClosedRed() + complaintModel.getHoClosedYellow() + complaintModel.getHoClosedGreen();
            totalComp = complaintModel.getTotalCompRed() + complaintModel.getTotalCompYellow() + complaintModel.getTotalCompGreen();

            // Redraws the tab the user already has selected rather than jumping back to Open.
            setOtherDetails(tabLayout.getSelectedTabPosition());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
