/*
 * Builds and shows a customer-wise spare sale report: the user picks a date range (explicit
 * from/to dates or a month and year), a detail or summary view, and optional branch and category
 * filters. These filters are posted as JSON to one report endpoint. Detail responses become a list
 * of invoice models, sorted by descending invoice id, in a RecyclerView. Summary responses become
 * three per-channel lists shown as workshop, walk-in and stock transfer tabs in a ViewPager.
 * Branch and category picks return from SelectionActivity as comma-separated ids and are indexed
 * by selection maps, which the chips, the request body and the filter caption all read. The same
 * request, with export or email flags, serves mail and Excel download; the download waits for
 * storage permission.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltatix.dealer.R;
import com.beltatix.dealer.activities.SelectionActivity;
import com.beltatix.dealer.adapters.ReportCustomerSpareSaleAdapter;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.adapters.ViewPagerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblDealerBranches;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.BranchModel;
import com.beltatix.dealer.models.CategoryModel;
import com.beltatix.dealer.models.CustomerDetailsModel;
import com.beltatix.dealer.models.CustomerSpareSaleSummaryModel;
import com.beltatix.dealer.models.CustomerWalkInModel;
import com.beltatix.dealer.models.ReportCustomerSpareSaleModel;
import com.beltatix.dealer.pickers.DatePickerUtil;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance acts as click, radio, web-service, permission and alert listener, so each callback
 * below dispatches on a view id, callback id or request code rather than on separate listener
 * objects.
 */
public class CustomerWiseSpareSalesReportFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, WebServiceCallback, InterfacePermissionRequester, InterfaceAlertDismiss {
    /**
     * Picker ids 1 and 2: openDatePicker and setDate switch on the literal values 1 and 2, so
     * these constants must keep those values.
     */
    private final int time_period_from_Callback = 1;
    private final int time_period_to_Callback = 2;
    /**
     * Passed to startActivityForResult in openSelection and matched again in onActivityResult to
     * recognise a returning branch or category selection.
     */
    public final int REQUEST_CODE_LOG_SELECTION_COMPLETION = 103;
    /**
     * The four ids below are passed to serviceCalls as the callback id and come back in
     * onServiceResponse. getJsonRequest also uses them to choose the IsExportExcel and IsEmailSend
     * flags.
     */
    private final int CUSTOMER_SPARE_SALE_DETAIL_CALLBACK = 0;
    private final int CUSTOMER_SPARE_SALE_SUMMARY_CALLBACK = 1;
    private final int GET_REPORT_FOR_SEND_CALLBACK = 2;
    private final int GET_REPORT_FOR_DOWNLOAD_CALLBACK = 3;
    /**
     * Callback id given to the quit confirmation alert; onButtonClick pops the fragment only for
     * this id.
     */
    private final int ALERT_QUIT_LOG_CALLBACK = 0;
    /**
     * Cached root view; initUI inflates only while this is null, so a fragment returning from the
     * back stack keeps its widgets, filters and results.
     */
    private View view;
    private ArrayList<CategoryModel> argumentList;
    private CardView cv_summary;
    private Spinner spMonth;
    private Spinner spYear;
    private RadioButton rdTimePeriod;
    private RadioButton rdDetail;
    private RadioButton rdSummary;
    private EditText edtFromTime;
    private EditText edtToTime;
    private LinearLayout ll_time_period;
    private LinearLayout ll_Month_Year;
    private RelativeLayout llFilters;
    private LinearLayout llSearch;
    private Button btnSearch;
    private RelativeLayout rlBranchTitle;
    private RelativeLayout rl_Category;
    private RelativeLayout rlCategoryTitle;
    private LinearLayout llListLayout;
    private ImageView imgDownArrow;
    private RadioButton rdMonth;
    private TextView btnReset;
    private RecyclerView rvGeneric;
    private ReportCustomerSpareSaleAdapter adapter;
    private List<ReportCustomerSpareSaleModel> dataList;
    private LinearLayoutManager rvLayoutManager;
    private Utilities utils;
    private TextView txtEmpty;
    /**
     * True when the branch table returned at least one row; when false the branch row is hidden.
     */
    private boolean isBranchCount;
    private TextView txtCount, txtExcelMessage;
    /**
     * Set to false in onAttach and to true in onDestroyView.
     */
    private boolean isFromBackStack = false;
    private ArrayList<BranchModel> branchList;
    private ArrayList<CategoryModel> categoryList;
    private RelativeLayout rl_Branch;
    private DateTimeFormatter formatter;
    private TitleBarFragment fragmentTitleBarFragment;
    private View dividerView;
    private PermissionRequesterUtils requesterUtils;
    private LinearLayout ll_selection;
    TextView select_branch, select_category;
    private TextView txtBranchSelection1, txtBranchSelection2, txtBranchSelection3, txtBranchSelection4,
            txtCategorySelection1, txtCategorySelection2, txtCategorySelection3, txtCategorySelection4;
    /**
     * Gap between list rows, passed to VerticalSpaceItemDecoration.
     */
    private int VERTICAL_ITEM_SPACE = 20;
    /**
     * Key is the position among selected items (0, 1, 2 ...) and value is the index into
     * branchList or categoryList. Example: if items 1 and 4 of branchList are selected, the map is
     * {0→1, 1→4}. getSelectionCount rebuilds these maps, and the chips, getSelectedBranches,
     * getSelectedCategory and setFilteredText read them.
     */
    private HashMap<Integer, Integer> selectionBranch, selectionCategory;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * onRowClick opens the detail screen only while this is false.
     */
    private boolean isSummaryData = false;
    /**
     * Summary data per channel; after a summary response each list holds zero or one total model,
     * and that model carries the channel's rows.
     */
    private ArrayList<CustomerSpareSaleSummaryModel> custWalkinSummary, custWorkShopSummary, custStockTransferSummary;
    private JSONArray arrData;
    /**
     * Blocks a second SelectionActivity launch from rapid taps; onResume clears it when the screen
     * returns.
     */
    private boolean isSelectionScreenClicked = false;
    private LinearLayout llFormula, ll_summary;
    private SendDownloadDialogFragment sendDownloadFragment;
    Boolean cameFromAlert = false;
    private ReportCustomerSpareSaleModel selectedReport;
    /**
     * Excel path from the download response; an empty value makes downlaodAndSaveExcelFile show a
     * not-found message instead of downloading.
     */
    private String excelFileURL = "";
    /**
     * Kept so setSummaryData can remove the previous listener before adding a new one; otherwise
     * every summary search would stack another listener on the same ViewPager.
     */
    private ViewPager.OnPageChangeListener summaryPageChangeListener;

    /**
     * Inflates and wires the layout only on the first call; later calls return the same view, so
     * initViews never runs twice on one instance.
     */
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_report_customer_spare_sale, null);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            requesterUtils = new PermissionRequesterUtils(getActivity(), this);
            initViews();
        }
        return view;
    }

    private void initViews() {
        // Category list supplied by the caller; it is forwarded to SelectionActivity and is also
        // the source that getSelectionList rebuilds category models from.
        if (getArguments() != null && getArguments().containsKey(Extras.CategoryList.name()))
            argumentList = (ArrayList<CategoryModel>) getArguments().getSerializable(Extras.CategoryList.name());
        utils.recordScreenViews(getActivity(), getString(R.string.CUSTOMER_WISE_SPARE_SALE_REPORT), CustomerWiseSpareSalesReportFragment.class.getSimpleName());
        spMonth = view.findViewById(R.id.spMonth);
        spYear = view.findViewById(R.id.spYear);
        rdMonth = view.findViewById(R.id.rd_month);
        rdTimePeriod = view.findViewById(R.id.rd_time_period);
        rdDetail = view.findViewById(R.id.rd_Detail);
        rdSummary = view.findViewById(R.id.rd_Summary);
        edtFromTime = view.findViewById(R.id.edtFromTime);
        edtToTime = view.findViewById(R.id.edtToTime);
        ll_time_period = view.findViewById(R.id.ll_time_period);
        ll_Month_Year = view.findViewById(R.id.ll_Month_Year);
        llFilters = view.findViewById(R.id.llFilters);
        llSearch = view.findViewById(R.id.llSearch);
        btnSearch = view.findViewById(R.id.btnSearch);
        rl_Branch = view.findViewById(R.id.rl_Branch);
        rlBranchTitle = view.findViewById(R.id.rlBranchTitle);
        rl_Category = view.findViewById(R.id.rl_Category);
        rlCategoryTitle = view.findViewById(R.id.rlCategoryTitle);
        llListLayout = view.findViewById(R.id.llListLayout);
        imgDownArrow = view.findViewById(R.id.imgDownArrow);
        // The arrow tag records panel state: DOWN while the search panel is open, UP once results
        // are shown. onMenuClick only opens the send/download dialog when the tag is UP.
        imgDownArrow.setTag(Extras.DOWN.name());
        btnReset = view.findViewById(R.id.btnReset);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        rvGeneric = view.findViewById(R.id.rvGeneric);
        txtCount = view.findViewById(R.id.txtCount);
        txtExcelMessage = view.findViewById(R.id.txtExcelMessage);
        llFormula = view.findViewById(R.id.llFormula);
        ll_selection = view.findViewById(R.id.ll_selection);

        viewPager = view.findViewById(R.id.viewPager);
        ll_summary = view.findViewById(R.id.ll_summary);
        cv_summary = view.findViewById(R.id.cv_summary);

        dividerView = view.findViewById(R.id.dividerView);
        // The list uses a vertical layout with nested scrolling off, so it scrolls with the
        // surrounding layout rather than on its own.
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.setNestedScrollingEnabled(false);
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));

        txtBranchSelection1 = view.findViewById(R.id.txtBranchSelection1);
        txtBranchSelection2 = view.findViewById(R.id.txtBranchSelection2);
        txtBranchSelection3 = view.findViewById(R.id.txtBranchSelection3);
        txtBranchSelection4 = view.findViewById(R.id.txtBranchSelection4);
        txtCategorySelection1 = view.findViewById(R.id.txtCategorySelection1);
        txtCategorySelection2 = view.findViewById(R.id.txtCategorySelection2);
        txtCategorySelection3 = view.findViewById(R.id.txtCategorySelection3);
        txtCategorySelection4 = view.findViewById(R.id.txtCategorySelection4);
        select_category = view.findViewById(R.id.select_category);
        select_branch = view.findViewById(R.id.select_branch);

        // Clicks on all these views go to onClick below, which switches on the view id.
        edtFromTime.setOnClickListener(this);
        edtToTime.setOnClickListener(this);
        rdMonth.setOnCheckedChangeListener(this);
        rdTimePeriod.setOnCheckedChangeListener(this);
        rdDetail.setOnCheckedChangeListener(this);
        rdSummary.setOnCheckedChangeListener(this);
        llFilters.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        rl_Branch.setOnClickListener(this);
        rlBranchTitle.setOnClickListener(this);
        rl_Category.setOnClickListener(this);
        rlCategoryTitle.setOnClickListener(this);
        btnReset.setOnClickListener(this);

        // Checking these radios fires onCheckedChanged. The time-period branch fills the from/to
        // dates and shows the date row, and the detail branch shows the selection area.
        rdTimePeriod.setChecked(true);
        rdDetail.setChecked(true);

        // Must run after rl_Branch is bound because it may hide that row.
        checkBranchCount();

        // Default range: from the first of the current month to today. The from value is assembled
        // as "01-<month + 1>-<year>" and reformatted into LOCAL_DATE_FORMAT.
        edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
        edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));

        // A date field that gains focus also opens the picker, in addition to the click handler,
        // so keyboard or focus navigation reaches the picker too.
        edtFromTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    openDatePicker(time_period_from_Callback);
                }
            }
        });
        edtToTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    openDatePicker(time_period_to_Callback);
                }
            }
        });
        // Attaches the deselect-on-icon touch handlers to the eight selection chips.
        setCrossIconClicks();
    }

    /**
     * Collapses the filter panel, updates the caption, then builds three summary tabs in a fixed
     * order: workshop (category 1), walk-in (2) and stock transfer (3). Tab positions 0, 1 and 2
     * map to these lists. setupTabIcons and the page listener in setSummaryData both rely on this
     * order, so reordering the addFrag calls means changing both.
     */
    private void setupViewPager(ViewPager viewPager) {
        toggleFilters();
        setFilteredText();

        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());

        if (custWalkinSummary != null && !custWalkinSummary.isEmpty())
            llFormula.setVisibility(View.GONE);
        else
            llFormula.setVisibility(View.GONE);

        // Each tab fragment receives its channel list and its category number through arguments.
        CustomerSpareSaleSummaryFragment workshopTabFragment = new CustomerSpareSaleSummaryFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(Extras.SELECTED_ITEM.name(), custWorkShopSummary);
        arguments.putInt(Extras.CATAGORY.name(), 1);
        workshopTabFragment.setArguments(arguments);
        viewPagerAdapter.addFrag(workshopTabFragment, "1");

        CustomerSpareSaleSummaryFragment walkInTabTabFragment = new CustomerSpareSaleSummaryFragment();
        Bundle arguments1 = new Bundle();
        arguments1.putSerializable(Extras.SELECTED_ITEM.name(), custWalkinSummary);
        arguments1.putInt(Extras.CATAGORY.name(), 2);
        walkInTabTabFragment.setArguments(arguments1);
        viewPagerAdapter.addFrag(walkInTabTabFragment, "2");

        CustomerSpareSaleSummaryFragment stockTransferTabFragment = new CustomerSpareSaleSummaryFragment();
        Bundle arguments2 = new Bundle();
        arguments2.putSerializable(Extras.SELECTED_ITEM.name(), custStockTransferSummary);
        arguments2.putInt(Extras.CATAGORY.name(), 3);
        stockTransferTabFragment.setArguments(arguments2);
        viewPagerAdapter.addFrag(stockTransferTabFragment, "3");

        // A fresh adapter is built on every summary response, so the tabs always show the latest
        // lists; the view pager then starts on the workshop tab.
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);

        // Runs last so the export icon reflects the summary lists just loaded.
        toggleExportIcon();
    }

    /**
     * Labels tabs 0 to 2 in the same order as setupViewPager. It must run after
     * tabLayout.setupWithViewPager has created the three tabs, or getTabAt would return null.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setText(getString(R.string.Workshop_Issue));
        tabLayout.getTabAt(1).setText(getString(R.string.Walk_In));
        tabLayout.getTabAt(2).setText(getString(R.string.Stock_Transfer));
        tabLayout.setTabTextColors(getResources().getColor(R.color.THEME_BLUE), getResources().getColor(R.color.THEME_GREEN));
    }

    /**
     * Counts rows of the dealer branch table sorted by location; the cursor is closed in both
     * branches before the result is used.
     */
    private void checkBranchCount() {
        Cursor cur = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, null, null, "LOCATION");
        if (cur != null && cur.getCount() > 0) {
            isBranchCount = true;
            cur.close();
        } else {
            if (cur != null) {
                cur.close();
            }
            isBranchCount = false;
            rl_Branch.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the send/download dialog only when results have been requested or shown (tag UP). The
     * dialog reference is kept so makeDownload and makeSendMail can dismiss it.
     */
    void onMenuClick(View v) {
        if (imgDownArrow.getTag().equals(Extras.UP.name())) {
            sendDownloadFragment = new SendDownloadDialogFragment();
            sendDownloadFragment.show(getActivity().getSupportFragmentManager(), "sendMail");
            cameFromAlert = true;
        }
    }

    /**
     * Month and time-period radios toggle their own input rows on both check and uncheck. Detail
     * and summary only react on check, so the other radio's uncheck event does nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.rd_month:
                if (b) {
                    ll_Month_Year.setVisibility(View.VISIBLE);
                    // Filling the spinners each time month mode is chosen also resets them to the
                    // current year (last entry) and current month.
                    getYearList();
                    getMonthlist();
                } else {
                    ll_Month_Year.setVisibility(View.GONE);
                }
                break;
            case R.id.rd_time_period:
                if (b) {
                    // Returning to time-period mode resets the range to the first of this month
                    // through today, discarding any dates picked earlier.
                    edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
                    edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
                    ll_time_period.setVisibility(View.VISIBLE);
                } else {
                    ll_time_period.setVisibility(View.GONE);
                }
                break;
            case R.id.rd_Detail:
                if (b) {
                    ll_summary.setVisibility(View.GONE);
                    cv_summary.setVisibility(View.GONE);
                    ll_selection.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rd_Summary:
                if (b) {
                    // Summary mode hides the detail list at once; dataList keeps the previous
                    // detail results until the next response replaces them.
                    rvGeneric.setVisibility(View.GONE);
                    ll_summary.setVisibility(View.VISIBLE);
                    ll_selection.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Search runs only after validateInput passes; the arrow tag is then set to UP so the export
     * menu can open.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.edtFromTime:
                openDatePicker(time_period_from_Callback);
                break;
            case R.id.edtToTime:
                openDatePicker(time_period_to_Callback);
                break;
            case R.id.llFilters:
                toggleFilters();
                break;
            case R.id.btnSearch:
                if (validateInput()) {
                    getReport(-1);
                    imgDownArrow.setTag(Extras.UP.name());
                }
                break;
            case R.id.rlBranchTitle:
                // Search type 2 means branches and 8 means categories; getSelectionCount,
                // showSelection and getSelectionList use the same two numbers.
                openSelection(2);
                break;
            case R.id.rlCategoryTitle:
                openSelection(8);
                break;
            case R.id.btnReset:
                resetFilter();
                break;
        }
    }

    /**
     * reportView -1 is the on-screen search, and the detail/summary radio picks the api. A value
     * of 0 requests an email and 1 a download, as called from makeSendMail and makeDownload.
     * Example: makeDownload → getReport(1) → api 3 (GET_REPORT_FOR_DOWNLOAD_CALLBACK), so the body
     * carries IsExportExcel true and the response is handled as a file path.
     */
    private void getReport(int reportView) {
        // Starts at 0, the detail id, which stays in effect if no radio matches.
        int api = 0;
        if (reportView == -1) {
            if (rdDetail.isChecked()) {
                api = CUSTOMER_SPARE_SALE_DETAIL_CALLBACK;
            } else if (rdSummary.isChecked()) {
                api = CUSTOMER_SPARE_SALE_SUMMARY_CALLBACK;
            }
        } else {
            if (reportView == 0) {
                api = GET_REPORT_FOR_SEND_CALLBACK;
            } else if (reportView == 1) {
                api = GET_REPORT_FOR_DOWNLOAD_CALLBACK;
            }
        }
        if (rdMonth.isChecked()) {
            Calendar cal = Calendar.getInstance();
            int compare_month = cal.get(Calendar.MONTH);
            int compare_year = cal.get(Calendar.YEAR);

            // In month mode a future month of the current year is refused without a request.
            // Spinner positions equal Calendar.MONTH values because getMonthlist selects
            // Calendar.MONTH as the position. Example: with the current Calendar.MONTH at 4 and
            // position 6 chosen in the current year, 6 > 4 shows the snackbar.
            if (spMonth.getSelectedItemPosition() > compare_month && spYear.getSelectedItem().toString().equals(String.valueOf(compare_year))) {
                utils.showSnackBar(getActivity(), getString(R.string.valid_month_selection), true);
            } else {
                // All four api ids post to the same URL; only the body flags and the callback id
                // differ.
                utils.serviceCalls(getContext(), getResources().getString(R.string.CUSTOMER_SPARE_SALE_DETAIL_REPORT_URL), 1, getJsonRequest(api), true, api, this, "");
            }
        } else {
            utils.serviceCalls(getContext(), getResources().getString(R.string.CUSTOMER_SPARE_SALE_DETAIL_REPORT_URL), 1, getJsonRequest(api), true, api, this, "");
        }
    }

    /**
     * Builds the request body shared by search, email and download. It sets the dealer id from
     * preferences and, by api id, the IsExportExcel/IsEmailSend pair: search false/0, download
     * true/0, email false/1. It also adds the start/end dates in server format, comma-joined
     * category and branch ids, and IsSummary from the radio.
     */
    private String getJsonRequest(int api) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(JsonTags.DealerID.name(), utils.getPreference(getContext(), Preferences.USER_ID.name(), ""));
            if (api == CUSTOMER_SPARE_SALE_DETAIL_CALLBACK || api == CUSTOMER_SPARE_SALE_SUMMARY_CALLBACK) {
                jsonObject.put(JsonTags.IsExportExcel.name(), false);
                jsonObject.put(JsonTags.IsEmailSend.name(), 0);

            } else if (api == GET_REPORT_FOR_DOWNLOAD_CALLBACK) {
                jsonObject.put(JsonTags.IsExportExcel.name(), true);
                jsonObject.put(JsonTags.IsEmailSend.name(), 0);

            } else if (api == GET_REPORT_FOR_SEND_CALLBACK) {
                jsonObject.put(JsonTags.IsExportExcel.name(), false);
                jsonObject.put(JsonTags.IsEmailSend.name(), 1);
            }

            jsonObject.put(JsonTags.DealerID.name(), utils.getPreference(getContext(), Preferences.USER_ID.name(), ""));
            // Time-period dates are converted from the display format to SERVER_DOB_DATE_FORMAT
            // before sending.
            if (rdTimePeriod.isChecked()) {
                String strStartDate = formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT);
                String strEndDate = formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT);

                jsonObject.put(JsonTags.StartDate.name(), strStartDate);
                jsonObject.put(JsonTags.EndDate.name(), strEndDate);
            } else if (rdMonth.isChecked()) {
                Calendar cal = Calendar.getInstance();
                // The month range runs from day 1 to the last day of the chosen month. Setting
                // DATE to 1 before getActualMaximum keeps the calendar on the chosen month.
                // Example: position 1 (February) in a leap year gives max_date 29, so the range is
                // "01-2-<year>" to "29-2-<year>" before reformatting.
                cal.set(Calendar.YEAR, Integer.parseInt(String.valueOf(spYear.getSelectedItem())));
                cal.set(Calendar.MONTH, spMonth.getSelectedItemPosition());
                cal.set(Calendar.DATE, 1);

                int max_date = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                String strStartDate = "01-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR);
                String strEndDate = max_date + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR);

                jsonObject.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, strStartDate, formatter.SERVER_DOB_DATE_FORMAT));
                jsonObject.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, strEndDate, formatter.SERVER_DOB_DATE_FORMAT));
            }
            // Both strings are empty when nothing was selected, and otherwise end with a trailing
            // comma.
            jsonObject.put(JsonTags.Category.name(), getSelectedCategory());
            jsonObject.put(JsonTags.BranchId.name(), getSelectedBranches());

            if (rdDetail.isChecked()) {
                jsonObject.put(JsonTags.IsSummary.name(), 0);
            } else if (rdSummary.isChecked()) {
                jsonObject.put(JsonTags.IsSummary.name(), 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Opens DatePickerUtil with the field being edited, the opposite field's text and the link
     * type. The type goes in as NOTIFICATION_TYPE, and setDate switches on the same 1/2 value to
     * decide which field to fill.
     */
    private void openDatePicker(int linkType) {
        DatePickerUtil datePicker = new DatePickerUtil();
        Bundle bundle = new Bundle();
        switch (linkType) {
            case 1:
                bundle.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.yes));
                bundle.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtToTime.getText().toString());
                bundle.putString(Extras.SELECTED_DATE.name(), edtFromTime.getText().toString().trim());
                break;
            case 2:
                bundle.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.no));
                bundle.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtFromTime.getText().toString());
                bundle.putString(Extras.SELECTED_DATE.name(), edtToTime.getText().toString().trim());
                break;
        }
        bundle.putInt(Extras.NOTIFICATION_TYPE.name(), linkType);
        datePicker.setArguments(bundle);
        datePicker.show(getFragmentManager(), "datePicker");
    }

    /**
     * Selects the last year in the list, which becomes the default year.
     */
    private void getYearList() {
        ArrayList<String> monthYearSet = utils.getYearList();
        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), R.id.txtItem, monthYearSet);
        spYear.setAdapter(adapter);
        spYear.setSelection(monthYearSet.size() - 1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Selects position Calendar.MONTH, tying spinner position to the calendar month index that
     * getReport and getJsonRequest also use.
     */
    private void getMonthlist() {
        ArrayList<String> monthNames = utils.getMonthlist(getContext());

        int compare_month = Calendar.getInstance().get(Calendar.MONTH);

        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), R.id.txtItem, monthNames);
        spMonth.setAdapter(adapter);
        spMonth.setSelection(compare_month);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Flips between the open search panel and the results. On collapse it shows the detail list if
     * dataList has rows, otherwise the summary if any channel has rows. On expand it hides results
     * and marks export disabled. The final toggleExportIcon call can override the icon set here,
     * since it decides from the data lists alone.
     */
    private void toggleFilters() {
        if (llSearch.getVisibility() == View.VISIBLE) {
            llSearch.setVisibility(View.GONE);
            imgDownArrow.setTag(Extras.UP.name());
            llListLayout.setVisibility(View.VISIBLE);
            if (dataList != null && !dataList.isEmpty()) {
                rvGeneric.setVisibility(View.VISIBLE);
                ll_summary.setVisibility(View.GONE);
                fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            } else if (custWalkinSummary != null && !custWalkinSummary.isEmpty() ||
                    custWorkShopSummary != null && !custWorkShopSummary.isEmpty() ||
                    custStockTransferSummary != null && !custStockTransferSummary.isEmpty()) {
                rvGeneric.setVisibility(View.GONE);
                ll_summary.setVisibility(View.VISIBLE);
                cv_summary.setVisibility(View.VISIBLE);
                fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            }
            imgDownArrow.setTag(Extras.UP.name());
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);
        } else {
            llSearch.setVisibility(View.VISIBLE);
            llListLayout.setVisibility(View.GONE);
            ll_summary.setVisibility(View.GONE);
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_close);
            if (dataList != null && !dataList.isEmpty()) {
                fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            } else if (custWalkinSummary != null && !custWalkinSummary.isEmpty()) {
                fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            }
            imgDownArrow.setTag(Extras.DOWN.name());
        }
        toggleExportIcon();
    }

    /**
     * Only time-period mode is checked; month mode always passes. Cases: both dates set → true;
     * from set, to empty → end-date message; from empty, to set → start-date message; both empty →
     * end-date message.
     */
    private boolean validateInput() {
        if (rdTimePeriod.isChecked()) {
            if (!utils.isEmptyString(edtFromTime.getText().toString().trim())) {
                if (utils.isEmptyString(edtToTime.getText().toString().trim())) {
                    utils.showSnackBar(getContext(), getString(R.string.SELECT_END_DATE), true);
                    return false;
                }
            } else if (!utils.isEmptyString(edtToTime.getText().toString().trim())) {
                if (utils.isEmptyString(edtFromTime.getText().toString().trim())) {
                    utils.showSnackBar(getContext(), getString(R.string.SELECT_START_DATE), true);
                    return false;
                }
            } else {
                if (utils.isEmptyString(edtToTime.getText().toString().trim())) {
                    utils.showSnackBar(getContext(), getString(R.string.SELECT_END_DATE), true);
                    return false;
                } else if (utils.isEmptyString(edtFromTime.getText().toString().trim())) {
                    utils.showSnackBar(getContext(), getString(R.string.SELECT_START_DATE), true);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Launches SelectionActivity for type 2 (branches) or 8 (categories) and passes ids already
     * selected so the screen can pre-mark them. Categories also receive the caller's category
     * list. The result returns to onActivityResult.
     */
    public void openSelection(int type) {
        if (isSelectionScreenClicked) {
            return;
        } else {
            isSelectionScreenClicked = true;
        }
        Intent intent = new Intent(getContext(), SelectionActivity.class);
        intent.putExtra(Extras.SEARCH_TYPE.name(), type);

        switch (type) {
            case 2:
                if (branchList != null && branchList.size() > 0) {
                    if (!TextUtils.isEmpty(utils.getSelectionListIDs(type, branchList)))
                        intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(type, branchList));
                }
                break;
            case 8:
                if (categoryList != null && categoryList.size() > 0) {
                    if (!TextUtils.isEmpty(utils.getSelectionListIDs(type, categoryList)))
                        intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(type, categoryList));
                }
                intent.putExtra(Extras.CategoryList.name(), argumentList);
                break;
        }
        startActivityForResult(intent, REQUEST_CODE_LOG_SELECTION_COMPLETION);
        // Slide animation for the selection screen; it must follow startActivityForResult to apply
        // to that transition.
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
    }

    /**
     * Fills the chosen field as dd-MM-yyyy, padding day and month below 10 with a leading zero.
     * Example: day 5, month 3 → "05-03-<year>". The month is written exactly as passed in.
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth, int notificationType) {
        switch (notificationType) {
            case 1:
                edtFromTime.setText((dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : dayOfMonth) + "-" + ((monthOfYear) < 10 ? "0" + String.valueOf(monthOfYear) : (monthOfYear)) + "-" + year);
                break;
            case 2:
                edtToTime.setText((dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : dayOfMonth) + "-" + ((monthOfYear) < 10 ? "0" + String.valueOf(monthOfYear) : (monthOfYear)) + "-" + year);
                break;
        }
    }

    // A tap on the right-hand drawable of a selection chip deselects the item(s) shown in it
    private void setCrossIconClicks() {
        // Each chip handler reacts on finger lift. It gets the chip's screen position and treats a
        // touch in the right padding area, where the close drawable sits, as a deselect. Example:
        // left 100, width 300, right padding 48 → raw x ≥ 352 deselects.
        txtBranchSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtBranchSelection1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtBranchSelection1.getWidth() - txtBranchSelection1.getTotalPaddingRight())) {
                        // Deselects the item behind the first chip through the map, then
                        // showSelection rebuilds the map and chips from the updated list.
                        branchList.get(selectionBranch.get(0)).setSelected(false);
                        showSelection(2, branchList);
                        return true;
                    }
                }
                // Returns true in every case, so this handler consumes all touch events on the
                // chip, including those outside the icon area.
                return true;
            }
        });
        txtBranchSelection2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtBranchSelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtBranchSelection2.getWidth() - txtBranchSelection2.getTotalPaddingRight())) {
                        branchList.get(selectionBranch.get(1)).setSelected(false);
                        showSelection(2, branchList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtBranchSelection3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtBranchSelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtBranchSelection3.getWidth() - txtBranchSelection3.getTotalPaddingRight())) {
                        branchList.get(selectionBranch.get(2)).setSelected(false);
                        showSelection(2, branchList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtBranchSelection4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtBranchSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtBranchSelection4.getWidth() - txtBranchSelection4.getTotalPaddingRight())) {
                        // The fourth chip stands for every selection after the third, so its close
                        // icon clears map positions 3 and higher. Example: six selected →
                        // positions 3, 4 and 5 are deselected and three remain.
                        for (int i = 0; i < selectionBranch.size(); i++) {
                            if (i != 0 && i != 1 && i != 2)
                                branchList.get(selectionBranch.get(i)).setSelected(false);
                        }
                        showSelection(2, branchList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtCategorySelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtCategorySelection1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtCategorySelection1.getWidth() - txtCategorySelection1.getTotalPaddingRight())) {
                        categoryList.get(selectionCategory.get(0)).setSelected(false);
                        showSelection(8, categoryList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtCategorySelection2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtCategorySelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtCategorySelection2.getWidth() - txtCategorySelection2.getTotalPaddingRight())) {
                        categoryList.get(selectionCategory.get(1)).setSelected(false);
                        showSelection(8, categoryList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtCategorySelection3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtCategorySelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtCategorySelection3.getWidth() - txtCategorySelection3.getTotalPaddingRight())) {
                        categoryList.get(selectionCategory.get(2)).setSelected(false);
                        showSelection(8, categoryList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtCategorySelection4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtCategorySelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtCategorySelection4.getWidth() - txtCategorySelection4.getTotalPaddingRight())) {
                        // Same rule for categories: positions 0 to 2 keep their selection and all
                        // later ones are cleared.
                        for (int i = 0; i < selectionCategory.size(); i++) {
                            if (i != 0 && i != 1 && i != 2)
                                categoryList.get(selectionCategory.get(i)).setSelected(false);
                        }
                        showSelection(8, categoryList);
                        return true;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Replaces branchList or categoryList with the given list, hides all chips, recounts
     * selections (rebuilding the map) and updates the header count. It then fills up to three name
     * chips plus a fourth "more" chip. Example: five branches selected → chips show the first
     * three locations and the fourth shows a count of 2.
     */
    private void showSelection(int type, ArrayList listCategory) {
        switch (type) {
            case 2:
                branchList = listCategory;
                resetBranchFields();
                int selectionSize = getSelectionCount(type);
                if (selectionSize > 0) {
                    select_branch.setText(getString(R.string.SELECTED_COUNT, selectionSize));
                } else {
                    select_branch.setText(getString(R.string.SELECT));
                }
                for (int i = 0; i < selectionSize; i++) {
                    switch (i) {
                        case 0:
                            txtBranchSelection1.setVisibility(View.VISIBLE);
                            txtBranchSelection1.setText(branchList.get(selectionBranch.get(i)).getBranchLocation());
                            break;
                        case 1:
                            txtBranchSelection2.setVisibility(View.VISIBLE);
                            txtBranchSelection2.setText(branchList.get(selectionBranch.get(i)).getBranchLocation());
                            break;
                        case 2:
                            txtBranchSelection3.setVisibility(View.VISIBLE);
                            txtBranchSelection3.setText(branchList.get(selectionBranch.get(i)).getBranchLocation());
                            break;
                        case 3:
                            txtBranchSelection4.setVisibility(View.VISIBLE);
                            String text = getResources().getString(R.string.MORE_THAN_SELECTION_MSG, (selectionSize - 3), getResources().getString(R.string.BRANCH_));
                            txtBranchSelection4.setText(text);
                            break;
                    }
                    // Stops the loop after the fourth chip; selections beyond it appear only in
                    // the "more" count.
                    if (i < selectionSize && i == 3)
                        break;
                }
                break;

            case 8:
                categoryList = listCategory;
                // Categories use the customer sales code as chip text, where branches use the
                // location.
                resetCategoryFields();
                int selectionSize2 = getSelectionCount(type);
                if (selectionSize2 > 0) {
                    select_category.setText(getString(R.string.SELECTED_COUNT, selectionSize2));
                } else {
                    select_category.setText(getString(R.string.SELECT));
                }
                for (int i = 0; i < selectionSize2; i++) {
                    switch (i) {
                        case 0:
                            txtCategorySelection1.setVisibility(View.VISIBLE);
                            txtCategorySelection1.setText(categoryList.get(selectionCategory.get(i)).getCustomerSalesCode());
                            break;
                        case 1:
                            txtCategorySelection2.setVisibility(View.VISIBLE);
                            txtCategorySelection2.setText(categoryList.get(selectionCategory.get(i)).getCustomerSalesCode());
                            break;
                        case 2:
                            txtCategorySelection3.setVisibility(View.VISIBLE);
                            txtCategorySelection3.setText(categoryList.get(selectionCategory.get(i)).getCustomerSalesCode());
                            break;
                        case 3:
                            txtCategorySelection4.setVisibility(View.VISIBLE);
                            String text = getResources().getString(R.string.MORE_THAN_SELECTION_MSG, (selectionSize2 - 3), getResources().getString(R.string.Category_));
                            txtCategorySelection4.setText(text);
                            break;
                    }
                    if (i < selectionSize2 && i == 3)
                        break;
                }
                break;
        }
    }

    /**
     * Returns how many items are selected and, as a side effect, rebuilds the matching selection
     * map in list order. Callers that read the map after the list changes must call this first.
     * The list for the given type must be non-null; any other type returns 0 without touching a
     * map.
     */
    public int getSelectionCount(int searchType) {
        switch (searchType) {
            case 2:
                // Branch List
                selectionBranch = new HashMap<>();
                int branchCount = 0;
                for (int i = 0; i < branchList.size(); i++) {
                    if (branchList.get(i).isSelected()) {
                        selectionBranch.put(branchCount, i);
                        branchCount++;
                    }
                }
                return branchCount;

            case 8:
                // Category List
                selectionCategory = new HashMap<>();
                int categoryCount = 0;
                for (int i = 0; i < categoryList.size(); i++) {
                    if (categoryList.get(i).isSelected()) {
                        selectionCategory.put(categoryCount, i);
                        categoryCount++;
                    }
                }
                return categoryCount;
        }
        return 0;
    }

    /**
     * Setting the radios fires onCheckedChanged, which resets dates and panels. Lists are cleared
     * in place and chips hidden only when a map exists. Dates and the two header labels are then
     * set to their defaults explicitly.
     */
    private void resetFilter() {
        rdTimePeriod.setChecked(true);
        rdDetail.setChecked(true);
        if (branchList != null) {
            branchList.clear();
        }
        if (selectionBranch != null) {
            selectionBranch.clear();
            resetBranchFields();
        }
        if (categoryList != null) {
            categoryList.clear();
        }
        if (selectionCategory != null) {
            selectionCategory.clear();
            resetCategoryFields();
        }
        edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
        edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));

        select_branch.setText(getString(R.string.SELECT));
        select_category.setText(getString(R.string.SELECT));
    }

    private void resetBranchFields() {
        txtBranchSelection1.setVisibility(View.GONE);
        txtBranchSelection2.setVisibility(View.GONE);
        txtBranchSelection3.setVisibility(View.GONE);
        txtBranchSelection4.setVisibility(View.GONE);
    }

    private void resetCategoryFields() {
        txtCategorySelection1.setVisibility(View.GONE);
        txtCategorySelection2.setVisibility(View.GONE);
        txtCategorySelection3.setVisibility(View.GONE);
        txtCategorySelection4.setVisibility(View.GONE);
    }

    /**
     * For a successful selection result, splits the comma-separated ids into a map used as a set,
     * rebuilds the full list with matching items marked, and shows it. Example: "3,7" → keys 3 and
     * 7, so only models with id 3 or 7 come back selected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_LOG_SELECTION_COMPLETION:
                        int type = data.getExtras().getInt(Extras.SEARCH_TYPE.name());
                        String selectedItem = data.getExtras().getString(Extras.SELECTED_ITEM.name());
                        HashMap<String, String> map = new HashMap<>();
                        String[] arr = selectedItem.split(",");
                        for (int i = 0; i < arr.length; i++) {
                            map.put(arr[i], arr[i]);
                        }
                        ArrayList list = getSelectionList(type, map);
                        showSelection(type, list);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Type 8 copies code and id from each category in the arguments into new models. Type 2 reads
     * branches from the content provider ordered by location. Each model is marked selected when
     * its id is a key in the map. It returns null for other types or when the branch cursor is
     * null or empty.
     */
    private ArrayList getSelectionList(int type, HashMap<String, String> map) {
        ArrayList listPart = null;
        switch (type) {
            case 8:
                listPart = new ArrayList<CategoryModel>();
                if (getArguments() != null && getArguments().containsKey(Extras.CategoryList.name())) {
                    ArrayList<CategoryModel> list = (ArrayList<CategoryModel>) getArguments().getSerializable(Extras.CategoryList.name());
                    for (int i = 0; i < list.size(); i++) {
                        CategoryModel model = new CategoryModel();
                        model.setCustomerSalesCode(list.get(i).getCustomerSalesCode());
                        model.setCategoryId(list.get(i).getCategoryId());
                        if (map.containsKey(String.valueOf(model.getCategoryId()))) {
                            model.setSelected(true);
                        } else {
                            model.setSelected(false);
                        }
                        listPart.add(model);
                    }
                }
                break;

            case 2:
                // Branch List
                Cursor cur = null;
                // The preference default equals the role string, so an unset role also gets all
                // branches; any other role sees only rows with IsAssignedToGM = 1.
                if (utils.getPreference(getActivity(), Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE))) {
                    cur = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, null, null, "LOCATION");
                } else {
                    cur = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, "IsAssignedToGM = ? ", new String[]{"1"}, "LOCATION");
                }
                if (cur != null) {
                    if (cur.getCount() > 0) {
                        listPart = new ArrayList<BranchModel>();

                        for (int i = 0; i < cur.getCount(); i++) {
                            // The cursor starts before the first row, so moveToNext must run
                            // before each read.
                            cur.moveToNext();
                            BranchModel model = new BranchModel();
                            // Location and name are stored upper-cased, which is how they appear
                            // on chips and in the caption.
                            model.setBranchLocation(cur.getString(cur.getColumnIndex("LOCATION")).toUpperCase());
                            model.setBranchCode(cur.getString(cur.getColumnIndex("BRANCH_CODE")));
                            model.setBranchID(cur.getInt(cur.getColumnIndex("BRANCH_ID")));
                            model.setBranchName(cur.getString(cur.getColumnIndex("BRANCH_NAME")).toUpperCase());

                            if (map.containsKey(String.valueOf(model.getBranchID()))) {
                                model.setSelected(true);
                            } else {
                                model.setSelected(false);
                            }
                            listPart.add(model);
                        }
                    }
                    cur.close();
                }
                break;
        }
        return listPart;
    }

    @Override
    public void onResume() {
        super.onResume();
        isSelectionScreenClicked = false;
        toggleTitleBar(true);
        toggleExportIcon();
    }

    /**
     * Dispatches on the callback id echoed by serviceCalls. A status-false reply from the request
     * layer, or any exception while parsing, shows the raw response text in a snackbar. For each
     * api, an empty response string does nothing.
     */
    @Override
    public void onServiceResponse(boolean status, String strResponse, int callBack) {
        if (status) {
            JSONObject jsonObject;
            try {
                switch (callBack) {
                    case CUSTOMER_SPARE_SALE_DETAIL_CALLBACK:
                        if (!TextUtils.isEmpty(strResponse)) {
                            jsonObject = new JSONObject(strResponse);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                JSONObject dataObject = jsonObject.getJSONObject(JsonTags.Data.name());
                                // Detail rows are read from Data → objCustomerSalesReport_Response
                                // and kept in arrData before being turned into models.
                                arrData = dataObject.getJSONArray(JsonTags.objCustomerSalesReport_Response.name());
                                setDetails(arrData);
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                        break;
                    case CUSTOMER_SPARE_SALE_SUMMARY_CALLBACK:
                        if (!TextUtils.isEmpty(strResponse)) {
                            jsonObject = new JSONObject(strResponse);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                JSONObject childObject = jsonObject.getJSONObject(JsonTags.Data.name());
                                setSummaryData(childObject);
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                        break;
                    case GET_REPORT_FOR_SEND_CALLBACK:
                        if (!TextUtils.isEmpty(strResponse)) {
                            jsonObject = new JSONObject(strResponse);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                // Email requests only report success or failure; no data is read
                                // from the reply.
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_SENT), false);
                            } else {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_NOT_SENT), true);
                            }
                        }
                        break;
                    case GET_REPORT_FOR_DOWNLOAD_CALLBACK:
                        if (!TextUtils.isEmpty(strResponse)) {
                            JSONObject obj = new JSONObject(strResponse);
                            if (obj.getBoolean(JsonTags.Status.name())) {
                                JSONObject data = obj.getJSONObject(JsonTags.Data.name());
                                // The path is stored first because the download runs later, from
                                // the permission callbacks, and reads excelFileURL there.
                                excelFileURL = data.getString(JsonTags.ExcelPath.name());
                                downlaodExcelFile();
                            } else {
                                utils.showSnackBar(getActivity(), obj.getString(JsonTags.Message.name()), true);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                utils.showSnackBar(getActivity(), strResponse, true);
            }
        } else {
            utils.showSnackBar(getActivity(), strResponse, true);
        }
    }

    /**
     * Clears dataList as well as the three summary lists, so toggleFilters and toggleExportIcon
     * treat the screen as summary mode. It then parses each channel and builds the tabs. A
     * JSONException in any channel stops parsing there, leaving later channels empty and the tabs
     * unbuilt.
     */
    private void setSummaryData(JSONObject jsonObject) {
        rvGeneric.setVisibility(View.GONE);
        custWalkinSummary = new ArrayList<>();
        custWorkShopSummary = new ArrayList<>();
        custStockTransferSummary = new ArrayList<>();
        dataList = new ArrayList<>();

        try {
            JSONObject objWalkInEntity = jsonObject.getJSONObject(JsonTags.objWalkInEntity.name());
            // The total field is first read as a string and checked for emptiness; only a
            // non-empty value is parsed as an object, so a channel with no total yields an empty
            // list.
            if (!utils.stringValueToSave(objWalkInEntity.getString(JsonTags.objTotalCustomerWalkIn.name())).equals("")) {
                JSONObject objTotalCustomerWalkIn = objWalkInEntity.getJSONObject(JsonTags.objTotalCustomerWalkIn.name());

                CustomerSpareSaleSummaryModel summaryModel = new CustomerSpareSaleSummaryModel();
                summaryModel.setInvoiceValue(objTotalCustomerWalkIn.getString(JsonTags.InvoiceValue.name()));
                summaryModel.setInvoiceQty(String.valueOf(objTotalCustomerWalkIn.getInt(JsonTags.InvoiceQty.name())));
                summaryModel.setTotalInvoice(objTotalCustomerWalkIn.getString(JsonTags.TotalInvoice.name()));
                summaryModel.setCategoryId(objTotalCustomerWalkIn.getString(JsonTags.CategoryId.name()));
                summaryModel.setDescription(objTotalCustomerWalkIn.getString(JsonTags.Description.name()));

                // Each channel's rows become CustomerWalkInModel entries attached to the single
                // total model of that channel.
                JSONArray objCustomerWalkIn = objWalkInEntity.getJSONArray(JsonTags.objCustomerWalkIn.name());
                ArrayList<CustomerWalkInModel> customerWalkInModels = new ArrayList<>();

                for (int i = 0; i < objCustomerWalkIn.length(); i++) {
                    JSONObject childObject = objCustomerWalkIn.getJSONObject(i);
                    CustomerWalkInModel customerWalkInModel = new CustomerWalkInModel();
                    customerWalkInModel.setNetAmount(childObject.getString(JsonTags.NetAmount.name()));
                    customerWalkInModel.setPartCount(String.valueOf(childObject.getInt(JsonTags.PartCount.name())));
                    customerWalkInModel.setInvoiceDate(childObject.getString(JsonTags.InvoiceDate.name()));
                    customerWalkInModel.setInvoiceId(childObject.getString(JsonTags.InvoiceId.name()));
                    customerWalkInModel.setInvoiceNo(childObject.getString(JsonTags.InvoiceNo.name()));
                    customerWalkInModel.setCustomerName(childObject.getString(JsonTags.CustomerName.name()));
                    customerWalkInModel.setDescription(childObject.getString(JsonTags.Description.name()));
                    customerWalkInModel.setBranchName(childObject.getString(JsonTags.BranchName.name()));
                    customerWalkInModel.setCategoryId(childObject.getString(JsonTags.CategoryId.name()));
                    customerWalkInModel.setInvoiceQty(String.valueOf(childObject.getInt(JsonTags.InvoiceQty.name())));
                    customerWalkInModels.add(customerWalkInModel);
                }
                summaryModel.setCustomerWalkInModels(customerWalkInModels);
                custWalkinSummary.add(summaryModel);
            }

            JSONObject objWorkShopEntity = jsonObject.getJSONObject(JsonTags.objWorkShopEntity.name());
            if (!utils.stringValueToSave(objWorkShopEntity.getString(JsonTags.objTotalCustomerWorkShop.name())).equals("")) {
                JSONObject objTotalCustomerWorkShop = objWorkShopEntity.getJSONObject(JsonTags.objTotalCustomerWorkShop.name());

                CustomerSpareSaleSummaryModel summaryModel1 = new CustomerSpareSaleSummaryModel();
                summaryModel1.setInvoiceValue(objTotalCustomerWorkShop.getString(JsonTags.InvoiceValue.name()));
                summaryModel1.setInvoiceQty(String.valueOf(objTotalCustomerWorkShop.getInt(JsonTags.InvoiceQty.name())));
                summaryModel1.setTotalInvoice(objTotalCustomerWorkShop.getString(JsonTags.TotalInvoice.name()));
                summaryModel1.setCategoryId(objTotalCustomerWorkShop.getString(JsonTags.CategoryId.name()));
                summaryModel1.setDescription(objTotalCustomerWorkShop.getString(JsonTags.Description.name()));

                ArrayList<CustomerWalkInModel> customerWorkShopModels = new ArrayList<>();
                JSONArray objCustomerWorkShop = objWorkShopEntity.getJSONArray(JsonTags.objCustomerWorkShop.name());
                for (int i = 0; i < objCustomerWorkShop.length(); i++) {
                    JSONObject childObject1 = objCustomerWorkShop.getJSONObject(i);
                    CustomerWalkInModel customerWorkShopModel = new CustomerWalkInModel();
                    customerWorkShopModel.setNetAmount(childObject1.getString(JsonTags.NetAmount.name()));
                    customerWorkShopModel.setPartCount(String.valueOf(childObject1.getInt(JsonTags.PartCount.name())));
                    customerWorkShopModel.setInvoiceDate(childObject1.getString(JsonTags.InvoiceDate.name()));
                    customerWorkShopModel.setInvoiceId(childObject1.getString(JsonTags.InvoiceId.name()));
                    customerWorkShopModel.setInvoiceNo(childObject1.getString(JsonTags.InvoiceNo.name()));
                    customerWorkShopModel.setCustomerName(childObject1.getString(JsonTags.CustomerName.name()));
                    customerWorkShopModel.setDescription(childObject1.getString(JsonTags.Description.name()));
                    customerWorkShopModel.setBranchName(childObject1.getString(JsonTags.BranchName.name()));
                    customerWorkShopModel.setCategoryId(childObject1.getString(JsonTags.CategoryId.name()));
                    customerWorkShopModel.setInvoiceQty(String.valueOf(childObject1.getInt(JsonTags.InvoiceQty.name())));
                    customerWorkShopModels.add(customerWorkShopModel);
                }
                summaryModel1.setCustomerWalkInModels(customerWorkShopModels);
                custWorkShopSummary.add(summaryModel1);
            }

            JSONObject objStockTransferEntity = jsonObject.getJSONObject(JsonTags.objStockTransferEntity.name());
            if (!utils.stringValueToSave(objStockTransferEntity.getString(JsonTags.objTotalCustomerStockTransfer.name())).equals("")) {
                JSONObject objTotalCustomerStockTransfer = objStockTransferEntity.getJSONObject(JsonTags.objTotalCustomerStockTransfer.name());
                JSONArray objCustomerStockTransfer = objStockTransferEntity.getJSONArray(JsonTags.objCustomerStockTransfer.name());

                CustomerSpareSaleSummaryModel summaryModel2 = new CustomerSpareSaleSummaryModel();
                summaryModel2.setInvoiceValue(objTotalCustomerStockTransfer.getString(JsonTags.InvoiceValue.name()));
                summaryModel2.setInvoiceQty(String.valueOf(objTotalCustomerStockTransfer.getInt(JsonTags.InvoiceQty.name())));
                summaryModel2.setTotalInvoice(objTotalCustomerStockTransfer.getString(JsonTags.TotalInvoice.name()));
                summaryModel2.setCategoryId(objTotalCustomerStockTransfer.getString(JsonTags.CategoryId.name()));
                summaryModel2.setDescription(objTotalCustomerStockTransfer.getString(JsonTags.Description.name()));

                ArrayList<CustomerWalkInModel> customerStockTransferModels = new ArrayList<>();

                for (int i = 0; i < objCustomerStockTransfer.length(); i++) {
                    JSONObject childObject2 = objCustomerStockTransfer.getJSONObject(i);
                    CustomerWalkInModel customerStockTransferModel = new CustomerWalkInModel();
                    customerStockTransferModel.setNetAmount(childObject2.getString(JsonTags.NetAmount.name()));
                    customerStockTransferModel.setPartCount(String.valueOf(childObject2.getInt(JsonTags.PartCount.name())));
                    customerStockTransferModel.setInvoiceDate(childObject2.getString(JsonTags.InvoiceDate.name()));
                    customerStockTransferModel.setInvoiceId(childObject2.getString(JsonTags.InvoiceId.name()));
                    customerStockTransferModel.setInvoiceNo(childObject2.getString(JsonTags.InvoiceNo.name()));
                    customerStockTransferModel.setCustomerName(childObject2.getString(JsonTags.CustomerName.name()));
                    customerStockTransferModel.setDescription(childObject2.getString(JsonTags.Description.name()));
                    customerStockTransferModel.setBranchName(childObject2.getString(JsonTags.BranchName.name()));
                    customerStockTransferModel.setCategoryId(childObject2.getString(JsonTags.CategoryId.name()));
                    customerStockTransferModel.setInvoiceQty(String.valueOf(childObject2.getInt(JsonTags.InvoiceQty.name())));
                    // Stock transfer rows carry a branch location, which the other two channels do
                    // not read.
                    customerStockTransferModel.setBranchLocation(childObject2.getString(JsonTags.BranchLocation.name()));
                    customerStockTransferModels.add(customerStockTransferModel);
                }
                summaryModel2.setCustomerWalkInModels(customerStockTransferModels);
                custStockTransferSummary.add(summaryModel2);
            }

            // setupViewPager must run before setupWithViewPager so the tabs are created from the
            // new adapter; setupTabIcons must come after, once the tabs exist.
            ll_summary.setVisibility(View.VISIBLE);
            setupViewPager(viewPager);
            tabLayout = (TabLayout) view.findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            setupTabIcons();

            // The view opens on tab 0, so the initial count and Excel hint come from the workshop
            // list.
            txtCount.setVisibility(View.VISIBLE);
            if (custWorkShopSummary != null && custWorkShopSummary.size() > 0) {
                txtCount.setText(getResources().getString(R.string.RECORDS, custWorkShopSummary.get(0).getCustomerWalkInModels().size()));
                txtExcelMessage.setVisibility(View.VISIBLE);
            } else {
                txtCount.setText(getResources().getString(R.string.RECORDS, 0));
                txtExcelMessage.setVisibility(View.GONE);
            }

            // Removes the previous summary listener so only one updates the count and icon per
            // page change.
            if (summaryPageChangeListener != null) {
                viewPager.removeOnPageChangeListener(summaryPageChangeListener);
            }
            summaryPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    viewPagerAdapter.getItem(viewPager.getCurrentItem());

                    // On each tab, the count shows that channel's row total; export and the Excel
                    // hint appear only when that channel has data, otherwise the title bar shows
                    // no right icon.
                    switch (position) {
                        case 0:
                            if (custWorkShopSummary != null && custWorkShopSummary.size() > 0) {
                                txtCount.setText(getResources().getString(R.string.RECORDS, custWorkShopSummary.get(0).getCustomerWalkInModels().size()));
                                txtExcelMessage.setVisibility(View.VISIBLE);
                                fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.CUSTOMER_WISE_SPARE_SALE_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);
                            } else {
                                txtCount.setText(getResources().getString(R.string.RECORDS, 0));
                                txtExcelMessage.setVisibility(View.GONE);
                                fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.CUSTOMER_WISE_SPARE_SALE_REPORT), true, R.drawable.ic_back, false, 0, false, 0);
                            }
                            break;
                        case 1:
                            if (custWalkinSummary != null && custWalkinSummary.size() > 0) {
                                txtCount.setText(getResources().getString(R.string.RECORDS, custWalkinSummary.get(0).getCustomerWalkInModels().size()));
                                txtExcelMessage.setVisibility(View.VISIBLE);
                                fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.CUSTOMER_WISE_SPARE_SALE_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);
                            } else {
                                txtExcelMessage.setVisibility(View.GONE);
                                txtCount.setText(getResources().getString(R.string.RECORDS, 0));
                                fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.CUSTOMER_WISE_SPARE_SALE_REPORT), true, R.drawable.ic_back, false, 0, false, 0);
                            }
                            break;
                        case 2:
                            if (custStockTransferSummary != null && custStockTransferSummary.size() > 0) {
                                txtCount.setText(getResources().getString(R.string.RECORDS, custStockTransferSummary.get(0).getCustomerWalkInModels().size()));
                                txtExcelMessage.setVisibility(View.VISIBLE);
                                fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.CUSTOMER_WISE_SPARE_SALE_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);
                            } else {
                                txtCount.setText(getResources().getString(R.string.RECORDS, 0));
                                txtExcelMessage.setVisibility(View.GONE);
                                fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.CUSTOMER_WISE_SPARE_SALE_REPORT), true, R.drawable.ic_back, false, 0, false, 0);
                            }
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            viewPager.addOnPageChangeListener(summaryPageChangeListener);
            setFilteredText();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins selected branch ids in map order with a trailing comma. Example: map {0→1, 1→4} where
     * those branches have ids 12 and 30 → "12,30,". Returns "" when no selection has been counted
     * yet.
     */
    private String getSelectedBranches() {
        if (selectionBranch == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < selectionBranch.size(); i++) {
            builder.append(branchList.get(selectionBranch.get(i)).getBranchID() + ",");
        }
        return builder.toString();
    }

    /**
     * Same joining rule for categories, using category ids.
     */
    private String getSelectedCategory() {
        if (selectionCategory == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < selectionCategory.size(); i++) {
            builder.append(categoryList.get(selectionCategory.get(i)).getCategoryId() + ",");
        }
        return builder.toString();
    }

    /**
     * Clears the summary lists so list mode wins in toggleFilters and toggleExportIcon. Each row
     * defaults a missing discount or empty margin to "0.0" and a missing part sell price to "".
     * Rows parsed before an exception are kept, and setupList still runs after any failure.
     */
    private void setDetails(JSONArray arrData) {
        custWalkinSummary = new ArrayList<>();
        custWorkShopSummary = new ArrayList<>();
        custStockTransferSummary = new ArrayList<>();
        dataList = new ArrayList<>();
        ll_summary.setVisibility(View.GONE);
        try {
            for (int i = 0; i < arrData.length(); i++) {
                JSONObject obj = arrData.getJSONObject(i);
                ReportCustomerSpareSaleModel model = new ReportCustomerSpareSaleModel();
                model.setCustomerName(obj.getString(JsonTags.CustomerName.name()));
                model.setDescription(obj.getString(JsonTags.Description.name()));
                model.setInvoiceDate(obj.getString(JsonTags.InvoiceDate.name()));
                model.setInvoiceId(obj.getLong(JsonTags.InvoiceId.name()));
                model.setInvoiceNo(obj.getString(JsonTags.InvoiceNo.name()));
                model.setNetAmount(obj.getString(JsonTags.NetAmount.name()));
                model.setPartCount(String.valueOf(obj.getInt(JsonTags.PartCount.name())));
                model.setCategoryId(obj.getString(JsonTags.CategoryId.name()));
                model.setDiscount(obj.has(JsonTags.Discount.name()) ? obj.getString(JsonTags.Discount.name()) : "0.0");
                model.setMarginAmount(utils.isEmptyString(obj.getString(JsonTags.Margin.name())) ? "0.0" : obj.getString(JsonTags.Margin.name()));
                model.setBranchLocation(utils.validateStringValue(obj.getString(JsonTags.BranchLocation.name())));

                JSONArray arr = obj.getJSONArray(JsonTags.objInvoiceCustomerDetails.name());
                ArrayList<CustomerDetailsModel> customerDetailsModels = new ArrayList<>();
                for (int j = 0; j < arr.length(); j++) {
                    JSONObject childObject = arr.getJSONObject(j);
                    CustomerDetailsModel customerDetailsModel = new CustomerDetailsModel();
                    customerDetailsModel.setQty(childObject.getString(JsonTags.Qty.name()));
                    customerDetailsModel.setPartDescription(childObject.getString(JsonTags.PartDescription.name()));
                    customerDetailsModel.setSubAmount(childObject.getString(JsonTags.SubAmount.name()));
                    customerDetailsModel.setSellingPrice(childObject.getString(JsonTags.SellingPrice.name()));
                    customerDetailsModel.setDiscount(childObject.getString(JsonTags.Discount.name()));
                    customerDetailsModel.setTaxAmount(childObject.getString(JsonTags.TaxAmount.name()));
                    customerDetailsModel.setHsnCode(childObject.getString(JsonTags.hsnCode.name()));
                    customerDetailsModel.setCode(childObject.getString(JsonTags.Code.name()));
                    customerDetailsModel.setGST(childObject.getString(JsonTags.GST.name()));
                    customerDetailsModel.setDescription(childObject.getString(JsonTags.Description.name()));
                    customerDetailsModel.setPartsSellPrice(childObject.has(JsonTags.PartsSellPrice.name()) ? utils.validateStringValue(childObject.getString(JsonTags.PartsSellPrice.name())) : "");
                    customerDetailsModels.add(customerDetailsModel);
                }
                model.setCustomerDetails(customerDetailsModels);
                dataList.add(model);
            }
            setFilteredText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupList();
    }

    /**
     * Collapses the filter panel, refreshes the caption and, when rows exist, shows the count,
     * enables export and binds a new adapter.
     */
    private void setupList() {
        toggleFilters();
        setFilteredText();

        if (dataList != null && dataList.size() > 0) {
            rvGeneric.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
            txtExcelMessage.setVisibility(View.VISIBLE);
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            llFormula.setVisibility(View.GONE);
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());

            // The reversed comparison puts the highest invoice id first; onRowClick indexes
            // dataList in this sorted order, which matches the adapter because the adapter is
            // built after sorting.
            Collections.sort(dataList, new Comparator<ReportCustomerSpareSaleModel>() {
                @Override
                public int compare(ReportCustomerSpareSaleModel o1, ReportCustomerSpareSaleModel o2) {
                    return o2.getInvoiceId().compareTo(o1.getInvoiceId());
                }
            });

            adapter = new ReportCustomerSpareSaleAdapter(dataList);
            rvGeneric.setAdapter(adapter);
        } else {
            // With no rows the list is hidden, the count shows 0 and export is marked disabled.
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            txtCount.setText(getResources().getString(R.string.RECORDS, 0));
            rvGeneric.setVisibility(View.GONE);
            llFormula.setVisibility(View.GONE);
            txtExcelMessage.setVisibility(View.GONE);
            txtCount.setVisibility(View.VISIBLE);
        }
        toggleExportIcon();
    }

    /**
     * Builds the "filtered" caption under the search area. The date range or month and year always
     * appear. Categories and branches appear only in detail mode: one shows its name, several show
     * a count. Example: two dates, two categories and one branch → "from - to | 2 Category |
     * Branch: LOCATION". An empty caption hides the view.
     */
    private void setFilteredText() {
        StringBuilder title = new StringBuilder("");
        if (rdTimePeriod.isChecked()) {
            if (!utils.isEmptyString(edtFromTime.getText().toString().trim())) {
                title.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }
            if (!utils.isEmptyString(edtToTime.getText().toString().trim())) {
                if (title.length() > 0) {
                    title.append(" - ");
                }
                title.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }
        }
        if (rdMonth.isChecked()) {
            if (spMonth.getSelectedItemPosition() >= 0) {
                if (title.length() > 0) {
                    title.append(" | ");
                }
                title.append(spMonth.getSelectedItem().toString());
            }
            if (spYear.getSelectedItemPosition() >= 0) {
                if (title.length() > 0) {
                    title.append(" ");
                }
                title.append(spYear.getSelectedItem().toString());
            }
        }
        if (rdDetail.isChecked()) {
            if (selectionCategory != null && selectionCategory.size() > 0) {
                if (title.length() > 0) {
                    title.append(" | ");
                }
                if (selectionCategory.size() == 1) {
                    title.append(getResources().getString(R.string.Category_));
                    title.append(": ");
                    title.append(categoryList.get(selectionCategory.get(0)).getCustomerSalesCode());
                } else {
                    title.append(String.valueOf(selectionCategory.size()) + " ");
                    title.append(getString(R.string.Category_));
                }
            }
            if (selectionBranch != null && selectionBranch.size() > 0) {
                if (title.length() > 0) {
                    title.append(" | ");
                }
                if (selectionBranch.size() == 1) {
                    title.append(getResources().getString(R.string.BRANCH));
                    title.append(": ");
                    title.append(branchList.get(selectionBranch.get(0)).getBranchLocation());
                } else {
                    title.append(String.valueOf(selectionBranch.size()) + " ");
                    title.append(getString(R.string.BRANCH));
                }
            }
        }
        if (title.length() > 0) {
            txtEmpty.setVisibility(View.VISIBLE);

            // The label and the filter text get separate colours: the label light blue, the filter
            // text theme blue.
            Spannable span = new SpannableString(getString(R.string.txt_filtered));
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtEmpty.setText(span);

            Spannable titleSpan = new SpannableString(title);
            titleSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)), 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtEmpty.append(" ");
            txtEmpty.append(titleSpan);
        } else {
            txtEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the title bar fragment in the header container and stores it. Other methods call
     * fragmentTitleBarFragment directly, so they depend on this having run, as it does from
     * onResume.
     */
    private void toggleTitleBar(boolean isView) {
        fragmentTitleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.CUSTOMER_WISE_SPARE_SALE_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export_disabled, false, 0);
        fragmentTitleBarFragment.setTitleBarVisibility(isView);
        fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
        toggleExportIcon();
    }

    /**
     * Shows the export icon when detail rows exist or the workshop summary has data, and also sets
     * the arrow tag to UP so onMenuClick will open the dialog. Otherwise it clears the right icon
     * but leaves the tag unchanged.
     */
    private void toggleExportIcon() {
        if (dataList != null && dataList.size() > 0) {
            imgDownArrow.setTag(Extras.UP.name());
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.CUSTOMER_WISE_SPARE_SALE_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);

        } else {
            if (custWorkShopSummary != null && custWorkShopSummary.size() > 0) {
                imgDownArrow.setTag(Extras.UP.name());
                fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.CUSTOMER_WISE_SPARE_SALE_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);
            } else {
                fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.CUSTOMER_WISE_SPARE_SALE_REPORT), true, R.drawable.ic_back, false, 0, false, 0);
            }
        }
    }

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

    /**
     * Requests the Excel export and closes the dialog; sendDownloadFragment is set only by
     * onMenuClick, so this must follow it.
     */
    public void makeDownload() {
        getReport(1);
        sendDownloadFragment.dismiss();
    }

    /**
     * Requests the report by email and closes the same dialog.
     */
    public void makeSendMail() {
        getReport(0);
        sendDownloadFragment.dismiss();
    }

    /**
     * Forwards permission results to the requester, which calls back onPermissionGranted or
     * onPermissionStatusBlocked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks for storage write permission with request code 1; the file is fetched only once a grant
     * callback arrives.
     */
    private void downlaodExcelFile() {
        requesterUtils.checkPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Both grant overloads start the download with the stored path.
     */
    @Override
    public void onPermissionGranted(int requestCode, String permissionsToCheck[], int[] isPermissionGranted) {
        downlaodAndSaveExcelFile();
    }

    /**
     * Hands the stored path to the foreground download service, marked as an Excel file.
     */
    private void downlaodAndSaveExcelFile() {
        if (!excelFileURL.equals("")) {
            utils.downloadInForegroundService(getActivity(), excelFileURL, Extras.EXCEL.name());
        } else {
            utils.showSnackBar(getActivity(), getString(R.string.download_url_not_found), true);
        }
    }

    /**
     * When permission is blocked, an alert explains why; OK (callback 1, not cancelled) opens the
     * system permission screen.
     */
    @Override
    public void onPermissionStatusBlocked(int requestCode, String permissionsToCheck[], int[] isPermissionGranted) {
        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {
            @Override
            public void onButtonClick(boolean isCancelled, int callBack) {
                if (!isCancelled && callBack == 1)
                    requesterUtils.openPermissionScreen(getActivity());
            }

            @Override
            public void onButtonClick(boolean isCancelled, int callBack, int which) {

            }
        }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE), "", getActivity().getResources().getString(R.string.OK), getActivity().getResources().getString(R.string.CANCEL), 1);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        downlaodAndSaveExcelFile();
    }

    /**
     * Asks before leaving; a "yes" arrives in onButtonClick with ALERT_QUIT_LOG_CALLBACK and pops
     * this fragment.
     */
    public void onBackPressed() {
        utils.showAlert(getContext(),
                this, getString(R.string.QUIT_LOG), "", getString(R.string.YES), getString(R.string.NO), ALERT_QUIT_LOG_CALLBACK);
    }

    /**
     * Opens the invoice detail screen for row pos of the sorted dataList, passing the model as an
     * argument and adding the transaction to the back stack.
     */
    public void onRowClick(int pos) {
        if (!isSummaryData) {
            selectedReport = dataList.get(pos);
            ReportCustomerSpareSaleDetailFragment logDetailFragment = new ReportCustomerSpareSaleDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(Extras.SELECTED_ITEM.name(), selectedReport);
            logDetailFragment.setArguments(bundle);
            replaceFragment(R.id.mainContainer, logDetailFragment, ReportCustomerSpareSaleDetailFragment.class.getSimpleName(), true);
        }
    }

    /**
     * Only a confirmed quit alert acts, by popping this fragment from the main container.
     */
    @Override
    public void onButtonClick(boolean isCancelled, int callBack) {
        if (!isCancelled) {
            switch (callBack) {
                case ALERT_QUIT_LOG_CALLBACK:
                    popFragment(R.id.mainContainer);
                    break;
            }
        }
    }

    @Override
    public void onButtonClick(boolean isCancelled, int callBack, int which) {

    }
}
