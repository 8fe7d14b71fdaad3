/*
 * Drives an HSN code report screen with two report types, general and HSN-wise, and two kinds of
 * period, a from/to date range or a month and year. For HSN-wise reports the user can also filter
 * by category, GST and HSN selections chosen in SelectionActivity. On Search, handleDate maps the
 * screen state to one of nine method ids, getJsonRequest builds the JSON body, and
 * utils.serviceCalls posts it. onServiceResponse dispatches on the same id, either to render a
 * list (retreiveData, retreiveDataForDetailWise) or to send mail or fetch an Excel file once
 * storage permission is granted. Tapping a general row opens a detail report, and back redraws the
 * cached general response; the flags isData, fromRow, isFromDetail and cameFromAlert carry this
 * state across calls and lifecycle events.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.activities.SelectionActivity;
import com.beltatix.dealer.adapters.HSNCodeAdapter;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblHSNCodeAndGst;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.BranchModel;
import com.beltatix.dealer.models.CategoryModel;
import com.beltatix.dealer.models.FinancialYearModel;
import com.beltatix.dealer.models.GSTModel;
import com.beltatix.dealer.models.HSNCodeModel;
import com.beltatix.dealer.models.HSNCodeWiseModel;
import com.beltatix.dealer.models.HSNGeneralWiseReportModel;
import com.beltatix.dealer.pickers.DatePickerUtil;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four callbacks: the radio-group listener that swaps filter panels, the web-service
 * callback that receives every report response, the permission requester behind the Excel
 * download, and the alert callback for the quit prompt. The same fragment instance is passed as
 * the listener to all of them, so every response and button press comes back through the methods
 * below.
 */
public class HSNCodeReport extends BaseFragment implements RadioGroup.OnCheckedChangeListener, WebServiceCallback, InterfacePermissionRequester, InterfaceAlertDismiss {
    DateTimeFormatter formatter;
    RadioGroup rgDataType, rgReportType;
    TextView btnReset, txtTotalCount;
    Button btnSearch;
    EditText edtDateFrom, edtDateTo;
    ImageView imgDownArrow;
    LinearLayout llCategorySelected, llTimePeriod, llMonthYear, llDataType, llListLayout, llButton,
            llGrandTotalSale, llSelectedHSNcode, llSelectedGSTs, llDetailTopLayout, llSelectType, llExcelAndCount, llFormula, llSelectedBranch;
    TextView txtFilter, txtQtySales, txtHSN1, txtHSN2, txtHSN3, txtHSN4, txtBranch1, txtBranch4, txtBranch2, txtBranch3,
            txtCategoryValue, txtGST1, txtGST2, txtGST3, txtGST4, tvQtySale, tvGrandTotalSale, txtNameOfPart, txtCount, txtExcelMessage;
    CardView cardViewRV;
    /**
     * Models currently ticked for each filter, rebuilt from the matching master list by
     * MakeModelSelectedList after each return from SelectionActivity. They keep the order of the
     * master list, and the chip rows and MakeModelIdsString read them.
     */
    ArrayList selectedCategory;
    ArrayList selectedHSNCodes;
    ArrayList selectedGST;
    ArrayList selectedBranch;
    /**
     * Positions in the master lists (branchList, categoryModels, gstList, hsnCodeList) of each
     * selected model, kept parallel to the selected lists. A chip's cross icon uses them to
     * unselect the matching master entry. For example, if master categories 2 and 5 are ticked,
     * hashCategroy is [2, 5] and selectedCategory holds those two models in that order.
     */
    ArrayList<Integer> hashBranch, hashCategroy, hashGST, hashHSN;
    RelativeLayout rl_Category, rl_GST, rl_HSN, llFilters;
    TextView select_category, select_branch, select_hsn, select_gst, txtCategory1, txtCategory2, txtCategory3, txtCategory4;
    ArrayList<GSTModel> gstList;
    ArrayList<CategoryModel> categoryModels;
    ArrayList<HSNCodeModel> hsnCodeList;
    ArrayList<HSNGeneralWiseReportModel> arrayListHSNGeneralWiseModel;
    ArrayList<HSNCodeWiseModel> arrayListHSNCodeWiseModel;
    ArrayList<FinancialYearModel> arrayListFinancialYearModel;
    ArrayList<BranchModel> branchList;
    /**
     * Latest master list built by getSelectionList for the type just returned from
     * SelectionActivity, passed on to MakeModelSelectedList.
     */
    ArrayList list;
    LinearLayout llBillingRV, llBillingAndSalesRV, llBillingAndSalesOneYearRV, llSelectionLayout;
    RecyclerView rvTractorAndBilling;
    View lineView;
    Spinner spinnnerMonth, spinnnerYear;
    String fromDateToRequest, toDateToRequest;
    /**
     * isGenerated turns true when Search is pressed, even if the request later fails.
     * reportGenerated turns true only after a successful list or mail response. toggleFilter and
     * onMenuClick read these two flags to decide what to show and whether export is allowed.
     */
    private boolean isGenerated, reportGenerated;
    /**
     * Record type of the general row that was tapped, sent as Materialtype in every detail request
     * (report type 3), including detail exports and mails.
     */
    private int recordType;
    String isFromOrTo = "", startDate = "", endDate = "";
    SendDownloadDialogFragment sendDownloadFragment;
    /**
     * Request codes for startActivityForResult; onActivityResult handles only these three.
     */
    private int REQUEST_CODE_CATEGORY_SELECTION = 1, REQUEST_CODE_GST_SELECTION = 2,
            REQUEST_CODE_HSN_CODE_SELECTION = 3;
    /**
     * True while the detail list of a tapped row is shown. It hides the filter summary line and
     * makes onBackPressed return to the general list instead of asking to quit.
     */
    boolean isFromDetail = false;
    String catagoryIds = "", gstIds = "", hsnCodeIds = "",
            modelIds, catagoryCodeName, gstNames, hsnCodeNames;
    Utilities utils;
    /**
     * cameFromAlert is set in onStop and onMenuClick and cleared in onResume, so a return to the
     * screen keeps the export icon state rather than resetting it. isSelectionScreenClicked blocks
     * a second SelectionActivity launch until onResume clears it.
     */
    Boolean cameFromAlert = false, isSelectionScreenClicked = false;
    /**
     * Records that the detail view came from a row tap. makeDownload and makeSendMail pass it as
     * isDetailed, so exporting while in detail requests report type 3 and not the list type chosen
     * in the radio group.
     */
    boolean fromRow = false;
    /**
     * Running sum of row totals added by getHSNGeneralWiseList. retreiveData shows it in
     * tvGrandTotalSale and then resets it to 0, so it only ever holds the sum for one response.
     */
    long totalAmount = 0;
    /**
     * Method ids, each passed to serviceCalls as the request id and returned as method to
     * onServiceResponse. Values 1-3 are the general report, 4-6 HSN-wise and 7-9 detail, and each
     * group runs list, mail, download in that order. ALERT_QUIT_LOG_CALLBACK is the index of the
     * quit alert.
     */
    private final int GET_HSN_GENERAL_WISE = 1,
            GET_HSN_GENERAL_WISE_MAIL = 2, GET_HSN_GENERAL_WISE_DOWNLOAD = 3,
            GET_HSN_HSN_WISE = 4,
            GET_HSN_HSN_WISE_MAIL = 5, GET_HSN_HSN_WISE_DOWNLOAD = 6,
            GET_HSN_DETAIL_WISE = 7, GET_HSN_DETAIL_WISE_MAIL = 8,
            GET_HSN_DETAIL_WISE_DOWNLOAD = 9, ALERT_QUIT_LOG_CALLBACK = 0;
    String nameOfDetailedItem = "";
    private int VERTICAL_SPACE = 20;
    TitleBarFragment fragmentTitleBarFragment = null;
    PermissionRequesterUtils permissionUtil, requesterUtils;
    String excelFileURL = "";
    /**
     * True while the filter inputs are expanded. Back returns from detail to the general list only
     * when this is false, that is, while the results are showing.
     */
    private boolean isOnFilter = true;
    /**
     * Whether the last parsed list had any rows. It decides whether the export icon is enabled
     * here, in onResume and in toggleFilter.
     */
    boolean isData;
    /**
     * Data object of the last successful general response, kept so onBackPressed can redraw the
     * general list without a new request.
     */
    JSONObject jsonGeneralWise;


    /**
     * Inflates the report layout and hands it to initView, which binds every view and sets the
     * defaults before the fragment shows.
     */
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        View view = null;
        view = inflater.inflate(R.layout.layout_hsn_code_report, container, false);

        initView(view);
        return view;
    }

    /**
     * Reads the master lists from the arguments, binds the views, attaches listeners and sets the
     * default state: a general report over the current month to date. The order of the radio calls
     * at the end matters for which panels become visible.
     */
    private void initView(View view) {
        arrayListHSNGeneralWiseModel = new ArrayList<>();
        arrayListHSNCodeWiseModel = new ArrayList<>();
        permissionUtil = new PermissionRequesterUtils(getActivity(), this);

        if (getArguments() != null && getArguments().containsKey(Extras.FINANCIAL_YEARS.name())) {
            arrayListFinancialYearModel = (ArrayList<FinancialYearModel>) getArguments().getSerializable(Extras.FINANCIAL_YEARS.name());
        }
        formatter = DateTimeFormatter.getInstance(getContext());
        // A missing key falls back to an empty list, so later loops and size checks meet an empty
        // list rather than null. branchList is only given a list when there are no arguments at
        // all.
        if (getArguments() != null) {
            if (getArguments().containsKey(Extras.CategoryList.name())) {
                categoryModels = (ArrayList<CategoryModel>) getArguments().getSerializable(Extras.CategoryList.name());
            } else {
                categoryModels = new ArrayList<>();
            }
            if (getArguments().containsKey(Extras.GST_LIST.name())) {
                gstList = (ArrayList<GSTModel>) getArguments().getSerializable(Extras.GST_LIST.name());
            } else {
                gstList = new ArrayList<>();
            }
            if (getArguments().containsKey(Extras.HSN_CODE_LIST.name())) {
                hsnCodeList = (ArrayList<HSNCodeModel>) getArguments().getSerializable(Extras.HSN_CODE_LIST.name());
            } else {
                hsnCodeList = new ArrayList<>();
            }
        } else {
            categoryModels = new ArrayList<>();
            gstList = new ArrayList<>();
            hsnCodeList = new ArrayList<>();
            branchList = new ArrayList<>();
        }
        modelIds = new String();
        utils = Utilities.getInstance(getActivity());
        utils.recordScreenViews(getActivity(), getString(R.string.HSN_CODE_REPORT), HSNCodeReport.class.getSimpleName());
        rgDataType = (RadioGroup) view.findViewById(R.id.rgDataType);
        rgReportType = (RadioGroup) view.findViewById(R.id.rgReportType);
        btnReset = (TextView) view.findViewById(R.id.btnReset);
        btnSearch = (Button) view.findViewById(R.id.btnSearch);
        edtDateFrom = (EditText) view.findViewById(R.id.txtDateFrom);
        edtDateTo = (EditText) view.findViewById(R.id.txtDateTo);
        imgDownArrow = (ImageView) view.findViewById(R.id.imgDownArrow);
        // The arrow's tag, not its image, holds the filter state: UP means the inputs are expanded
        // and DOWN means they are collapsed. toggleFilter branches on it and retreiveData sets it
        // to DOWN.
        imgDownArrow.setTag(Extras.UP.name());
        llCategorySelected = (LinearLayout) view.findViewById(R.id.rlCategoryData);
        llTimePeriod = (LinearLayout) view.findViewById(R.id.llTimePeriod);
        llMonthYear = (LinearLayout) view.findViewById(R.id.llMonthYear);
        llDataType = (LinearLayout) view.findViewById(R.id.llDataType);
        llFilters = (RelativeLayout) view.findViewById(R.id.llFilters);
        llListLayout = (LinearLayout) view.findViewById(R.id.llListLayout);
        llButton = (LinearLayout) view.findViewById(R.id.llButton);
        txtFilter = (TextView) view.findViewById(R.id.txtFilter);
        txtQtySales = (TextView) view.findViewById(R.id.txtQtySales);
        txtTotalCount = (TextView) view.findViewById(R.id.txtTotalCount);
        llSelectedHSNcode = (LinearLayout) view.findViewById(R.id.rlHSNData);
        llSelectedGSTs = (LinearLayout) view.findViewById(R.id.rlGSTData);
        llGrandTotalSale = (LinearLayout) view.findViewById(R.id.llGrandTotalSale);
        llDetailTopLayout = (LinearLayout) view.findViewById(R.id.llDetailTopLayout);
        tvQtySale = (TextView) view.findViewById(R.id.tvQtySale);
        txtCategoryValue = (TextView) view.findViewById(R.id.txtCategoryValue);
        cardViewRV = (CardView) view.findViewById(R.id.cardViewRV);
        rl_Category = (RelativeLayout) view.findViewById(R.id.rl_Category);
        rl_GST = (RelativeLayout) view.findViewById(R.id.rl_GST);
        rl_HSN = (RelativeLayout) view.findViewById(R.id.rl_HSN);
        llSelectionLayout = (LinearLayout) view.findViewById(R.id.llSelectionLayout);
        llExcelAndCount = (LinearLayout) view.findViewById(R.id.llExcelAndCount);
        txtNameOfPart = (TextView) view.findViewById(R.id.txtNameOfPart);
        lineView = (View) view.findViewById(R.id.lineView);
        llFormula = (LinearLayout) view.findViewById(R.id.llFormula);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        txtExcelMessage = (TextView) view.findViewById(R.id.txtExcelMessage);
        llBillingRV = (LinearLayout) view.findViewById(R.id.llBillingRV);
        llBillingAndSalesRV = (LinearLayout) view.findViewById(R.id.llBillingAndSalesRV);
        llBillingAndSalesOneYearRV = (LinearLayout) view.findViewById(R.id.llBillingAndSalesOneYearRV);

        requesterUtils = new PermissionRequesterUtils(getActivity(), this);
        spinnnerMonth = (Spinner) view.findViewById(R.id.spinnerMonth);
        spinnnerYear = (Spinner) view.findViewById(R.id.spinnnerYear);
        llSelectType = (LinearLayout) view.findViewById(R.id.llSelectType);
        select_category = (TextView) view.findViewById(R.id.select_category);
        select_hsn = (TextView) view.findViewById(R.id.select_hsn);
        select_gst = (TextView) view.findViewById(R.id.select_gst);
        txtCategory1 = (TextView) view.findViewById(R.id.txtCategory1);
        txtCategory2 = (TextView) view.findViewById(R.id.txtCategory2);
        txtCategory3 = (TextView) view.findViewById(R.id.txtCategory3);
        txtCategory4 = (TextView) view.findViewById(R.id.txtCategory4);
        txtHSN1 = (TextView) view.findViewById(R.id.txtHSN1);
        txtHSN2 = (TextView) view.findViewById(R.id.txtHSN2);
        txtHSN3 = (TextView) view.findViewById(R.id.txtHSN3);
        txtHSN4 = (TextView) view.findViewById(R.id.txtHSN4);
        txtGST1 = (TextView) view.findViewById(R.id.txtGST1);
        txtGST2 = (TextView) view.findViewById(R.id.txtGST2);
        txtGST3 = (TextView) view.findViewById(R.id.txtGST3);
        txtGST4 = (TextView) view.findViewById(R.id.txtGST4);
        tvGrandTotalSale = (TextView) view.findViewById(R.id.tvGrandTotalSale);
        btnReset.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        edtDateFrom.setOnClickListener(this);
        edtDateTo.setOnClickListener(this);
        rl_Category.setOnClickListener(this);
        rl_GST.setOnClickListener(this);
        rl_HSN.setOnClickListener(this);
        llFilters.setOnClickListener(this);
        // Checked before the listener is attached at the next lines, so this choice triggers no
        // onCheckedChanged call.
        rgDataType.check(R.id.rd_time_period);
        rgReportType.setOnCheckedChangeListener(this);
        rgDataType.setOnCheckedChangeListener(this);
        // Clearing first makes the later check(rd_General) a real change. That fires
        // onCheckedChanged, which shows the data-type row and the date-range panel hidden just
        // below.
        rgReportType.clearCheck();
        // Builds "01-" + (month + 1) + "-" + year and reformats it into the local date format, so
        // the From field starts on the first of the current month. For example, a month value of 2
        // gives "01-3-" followed by the year.
        edtDateFrom.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
        edtDateTo.setText(utils.getCurrentDateAsLocalFormat());
        llDataType.setVisibility(View.GONE);
        llTimePeriod.setVisibility(View.GONE);
        llMonthYear.setVisibility(View.GONE);
        txtExcelMessage.setVisibility(View.GONE);
        txtCount.setVisibility(View.GONE);
        txtFilter.setVisibility(View.GONE);
        setUpSpinner();
        setCrossIconClicksForCategory();
        setCrossIconClicksForGST();
        setCrossIconClicksForHSN();

        // Focusing a date field opens the picker as well as clicking it. isFromOrTo keeps whatever
        // the last click set, so the picker opened by focus depends on that earlier value.
        edtDateFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (isFocused)
                    openDatePicker();

            }
        });
        edtDateTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (isFocused)
                    openDatePicker();
            }
        });
        // Fires onCheckedChanged for rd_General. Because rd_time_period is already checked, the
        // date-range panel becomes visible and the HSN selection layout is hidden.
        rgReportType.check(R.id.rd_General);
    }

    /**
     * Refreshes the title bar each time the screen returns and restores the export icon. The icon
     * stays disabled on a fresh start and follows isData after a stop or after the export dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        isSelectionScreenClicked = false;
        // The title bar is looked up again on every resume. Later calls such as changeRightIcon
        // and setTitleText in this class go through this field.
        fragmentTitleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (fragmentTitleBarFragment != null) {
            fragmentTitleBarFragment.setTitleBarVisibility(true);
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getString(R.string.HSN_CODE_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export_disabled, false, 0);
        }
        // A fresh start disables export. A return after onStop enables export only when data is
        // shown and treats the screen as a detail view only after a row tap.
        if (!cameFromAlert) {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
        } else {
            if (fromRow)
                isFromDetail = true;
            if (isData)
                fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            else
                fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            // Consumed so that only the resume right after a stop or the export dialog restores
            // state; the next fresh resume disables export again.
            cameFromAlert = false;
        }
    }

    /**
     * Marks that the screen was left, so the next onResume restores the export icon and the detail
     * flag instead of resetting them.
     */
    @Override
    public void onStop() {
        cameFromAlert = true;
        super.onStop();
    }

    /**
     * Chooses the method id from three inputs: the action (NONE lists, EXPORT downloads, EMAIL
     * mails), whether the detail view is wanted, and the checked report type. It then posts the
     * request. If isDetailed is false and neither report type is checked, the id stays 0 and
     * getJsonRequest adds no ReportType.
     */
    private void handleDate(String nameOfTab, boolean isDetailed) {
        // The view flag follows the caller, so a general or HSN-wise request made from Search
        // leaves detail mode.
        isFromDetail = isDetailed;
        boolean isExcel = false;
        boolean isMail = false;
        int GET_LIST_NAME = 0;
        if (isDetailed) {
            if (nameOfTab.equals(Extras.NONE.name())) {
                GET_LIST_NAME = GET_HSN_DETAIL_WISE;
            } else if (nameOfTab.equals(Extras.EXPORT.name())) {
                isExcel = true;
                GET_LIST_NAME = GET_HSN_DETAIL_WISE_DOWNLOAD;
            } else if (nameOfTab.equals(Extras.EMAIL.name())) {
                isMail = true;
                GET_LIST_NAME = GET_HSN_DETAIL_WISE_MAIL;
            }
        } else if (rgReportType.getCheckedRadioButtonId() == R.id.rd_General) {
            if (nameOfTab.equals(Extras.NONE.name())) {
                GET_LIST_NAME = GET_HSN_GENERAL_WISE;
            } else if (nameOfTab.equals(Extras.EXPORT.name())) {
                isExcel = true;
                GET_LIST_NAME = GET_HSN_GENERAL_WISE_DOWNLOAD;
            } else if (nameOfTab.equals(Extras.EMAIL.name())) {
                isMail = true;
                GET_LIST_NAME = GET_HSN_GENERAL_WISE_MAIL;
            }
        } else if (rgReportType.getCheckedRadioButtonId() == R.id.rd_hsn_wise) {
            if (nameOfTab.equals(Extras.NONE.name())) {
                GET_LIST_NAME = GET_HSN_HSN_WISE;
            } else if (nameOfTab.equals(Extras.EXPORT.name())) {
                isExcel = true;
                GET_LIST_NAME = GET_HSN_HSN_WISE_DOWNLOAD;
            } else if (nameOfTab.equals(Extras.EMAIL.name())) {
                isMail = true;
                GET_LIST_NAME = GET_HSN_HSN_WISE_MAIL;
            }
        }

        // Calendar.MONTH is zero-based, which matches the month spinner positions. The check below
        // compares them directly.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // A month later than the current one is only invalid in the current (or a future) year
        if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year
                && spinnnerMonth.getSelectedItemPosition() > currentMonth
                && Integer.parseInt(String.valueOf(spinnnerYear.getSelectedItem())) >= currentYear) {
            utils.showSnackBar(getActivity(),getString(R.string.valid_month_selection),true);
        } else
            utils.serviceCalls(getContext(), getResources().getString(R.string.HSN_URL_REPORT_URL),
                    1, getJsonRequest(isExcel, isMail, GET_LIST_NAME).toString(), true, GET_LIST_NAME, this, "");

    }

    /**
     * Fills the month spinner from the arrMonthList array and the year spinner from
     * utils.getYearListFrom2017. It then selects the current year and month. Later code treats the
     * month position as a Calendar month and parses the year item as an integer, so both lists
     * must keep that shape.
     */
    private void setUpSpinner() {
        List<String> dropdownItems = new ArrayList<String>();
        String[] arrMonthList = getActivity().getResources().getStringArray(R.array.arrMonthList);

        for (int i = 0; i < arrMonthList.length; i++)
            dropdownItems.add(arrMonthList[i]);

        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), R.id.txtItem, dropdownItems);
        spinnnerMonth.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        List<String> yearsFrom2017List = utils.getYearListFrom2017(getActivity());
        adapter = new SpinnerAdapter(getContext(), R.id.txtItem, yearsFrom2017List);
        spinnnerYear.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String currentYear = utils.getCompleteCurrentYear();
        // indexOf finds the current year by its string form in the year list.
        int position = yearsFrom2017List.indexOf(currentYear);
        spinnnerYear.setSelection(position);
        spinnnerMonth.setSelection(utils.getCurrentMonth());
    }

    /**
     * Builds the report request body: the dealer id, ReportType "1" for general, "2" for HSN-wise
     * or "3" for detail (detail also sends Materialtype from recordType), the period as
     * StartDate/EndDate in server format, the HSN-wise filters, and the export and email flags.
     */
    JSONObject getJsonRequest(boolean isExcel, boolean isEmail, int getListName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The dealer id comes from the stored USER_ID preference, read with "" as the default.
            jsonObject.put(JsonTags.DealerID.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), ""));
            if (getListName == GET_HSN_GENERAL_WISE)
                jsonObject.put(JsonTags.ReportType.name(), "1");
            else if (getListName == GET_HSN_GENERAL_WISE_DOWNLOAD)
                jsonObject.put(JsonTags.ReportType.name(), "1");
            else if (getListName == GET_HSN_GENERAL_WISE_MAIL)
                jsonObject.put(JsonTags.ReportType.name(), "1");
            else if (getListName == GET_HSN_HSN_WISE)
                jsonObject.put(JsonTags.ReportType.name(), "2");
            else if (getListName == GET_HSN_HSN_WISE_DOWNLOAD)
                jsonObject.put(JsonTags.ReportType.name(), "2");
            else if (getListName == GET_HSN_HSN_WISE_MAIL)
                jsonObject.put(JsonTags.ReportType.name(), "2");
            else if (getListName == GET_HSN_DETAIL_WISE) {
                jsonObject.put(JsonTags.ReportType.name(), "3");
                jsonObject.put(JsonTags.Materialtype.name(), recordType);
            } else if (getListName == GET_HSN_DETAIL_WISE_DOWNLOAD) {
                jsonObject.put(JsonTags.ReportType.name(), "3");
                jsonObject.put(JsonTags.Materialtype.name(), recordType);
            } else if (getListName == GET_HSN_DETAIL_WISE_MAIL) {
                jsonObject.put(JsonTags.ReportType.name(), "3");
                jsonObject.put(JsonTags.Materialtype.name(), recordType);
            }
            // For a date range, the text of both fields is converted from the local format to the
            // server format.
            if (rgDataType.getCheckedRadioButtonId() == R.id.rd_time_period) {
                jsonObject.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtDateFrom.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
                jsonObject.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtDateTo.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
            } else if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year) {
                // For month and year, the period runs from the first to the last day of the chosen
                // month. For example, spinner position 1 in a leap year gives getActualMaximum 29,
                // so the end string is "29-2-" plus the year.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.parseInt(String.valueOf(spinnnerYear.getSelectedItem())));
                calendar.set(Calendar.MONTH, spinnnerMonth.getSelectedItemPosition());
                // Setting the day to 1 makes the calendar resolve to the chosen month even when
                // today's day number is past that month's length. For example, running on the 31st
                // with February chosen would otherwise spill into March.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                String startDates = "01-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
                String endDates = maxDay + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
                jsonObject.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, startDates, formatter.SERVER_DOB_DATE_FORMAT));
                jsonObject.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, endDates, formatter.SERVER_DOB_DATE_FORMAT));
            }
            // Only HSN-wise requests carry the filters. The comma-joined strings are built by
            // MakeModelIdsString and are empty when nothing is selected for that filter.
            if (rgReportType.getCheckedRadioButtonId() == R.id.rd_hsn_wise) {
                jsonObject.put(JsonTags.Category.name(), catagoryIds);
                jsonObject.put(JsonTags.Gst.name(), gstIds);
                jsonObject.put(JsonTags.HsnCode.name(), hsnCodeIds);
            }

            jsonObject.put(JsonTags.IsExportExcel.name(), isExcel);
            jsonObject.put(JsonTags.IsEmailSend.name(), isEmail);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObject;
        }
        return jsonObject;
    }

    /**
     * Switches to the detail view for one general row. It stores the row's record type and label,
     * hides the filter header, retitles the bar and requests the detail list (report type 3).
     * fromRow stays set so later exports also ask for detail data.
     */
    public void onRowClick(int recordType, String nameOfDetailedItem) {
        this.nameOfDetailedItem = nameOfDetailedItem;
        isFromDetail = true;
        fromRow = true;
        this.recordType = recordType;
        llFilters.setVisibility(View.GONE);
        fragmentTitleBarFragment.setTitleText(getString(R.string.HSN_CODE_REPORT_DETAIL));
        handleDate(Extras.NONE.name(), true);
    }

    /**
     * Routes clicks for reset, search, the filter header, the three selection rows and the two
     * date fields. Selection types 8, 9 and 10 (category, GST, HSN) are the same codes used by
     * openSelection, getSelectionList, MakeModelSelectedList and the showSelection methods.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Reset clears both radio groups and checks them again so onCheckedChanged runs.
            // Checking rd_time_period also refills both dates. Every selection is then dropped,
            // both from the selected lists and from the selected flags in the master lists, so
            // SelectionActivity next opens with nothing ticked.
            case R.id.btnReset:
                rgReportType.clearCheck();
                rgDataType.clearCheck();
                rgReportType.check(R.id.rd_General);
                edtDateFrom.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
                edtDateTo.setText(utils.getCurrentDateAsLocalFormat());
                rgReportType.check(R.id.rd_General);
                rgDataType.check(R.id.rd_time_period);
                edtDateTo.setText(utils.getCurrentDateAsLocalFormat());
                // Refreshing the chips with the cleared list hides the selected row and puts the
                // "Select" label back.
                if (selectedCategory != null && !selectedCategory.isEmpty()) {
                    selectedCategory.clear();
                    showSelectionCategory(8, selectedCategory);
                }
                if (selectedHSNCodes != null) {
                    selectedHSNCodes.clear();
                    showSelectionHSN(10, selectedHSNCodes);
                }
                if (selectedBranch != null) {
                    selectedBranch.clear();
                    showSelectionBranch(2, selectedBranch);
                }
                if (selectedGST != null) {
                    selectedGST.clear();
                    showSelectionGST(9, selectedGST);
                }
                select_category.setText(getString(R.string.SELECT));
                select_gst.setText(getString(R.string.SELECT));
                select_hsn.setText(getString(R.string.SELECT));
                if (hsnCodeList != null) {
                    for (int i = 0; i < hsnCodeList.size(); i++) {
                        HSNCodeModel model = hsnCodeList.get(i);
                        if (model.isSelected()) {
                            model.setSelected(false);
                        }
                    }
                }
                if (branchList != null) {
                    for (int i = 0; i < branchList.size(); i++) {
                        BranchModel model = branchList.get(i);
                        if (model.isSelected()) {
                            model.setSelected(false);
                        }
                    }
                }
                if (gstList != null) {
                    for (int i = 0; i < gstList.size(); i++) {
                        GSTModel model = gstList.get(i);
                        if (model.isSelected()) {
                            model.setSelected(false);
                        }
                    }
                }
                if (categoryModels != null) {
                    for (int i = 0; i < categoryModels.size(); i++) {
                        CategoryModel model = categoryModels.get(i);
                        if (model.isSelected()) {
                            model.setSelected(false);
                        }
                    }
                }
                // The id strings are emptied here too, though MakeModelIdsString rebuilds them
                // before every HSN-wise request.
                catagoryIds = "";
                gstIds = "";
                hsnCodeIds = "";
                // Puts the spinners back on the current year and month, the same way setUpSpinner
                // does.
                List<String> yearsFrom2017List = utils.getYearListFrom2017(getActivity());
                String currentYear = utils.getCompleteCurrentYear();
                int position = yearsFrom2017List.indexOf(currentYear);
                spinnnerYear.setSelection(position);
                spinnnerMonth.setSelection(utils.getCurrentMonth());
                break;
            // Search marks that a report was asked for and that the filter inputs are being left.
            // A date range must have both fields filled, otherwise a snackbar names the empty
            // field. HSN-wise first builds the filter id strings asynchronously and sends from
            // onPostExecute; general sends at once.
            case R.id.btnSearch:
                isGenerated = true;
                isOnFilter = false;
                if (rgDataType.getCheckedRadioButtonId() == R.id.rd_time_period) {
                    if (edtDateFrom.getText().toString().equalsIgnoreCase("") || edtDateTo.getText().toString().equalsIgnoreCase("")) {
                        if (edtDateFrom.getText().toString().equalsIgnoreCase("") && edtDateTo.getText().toString().equalsIgnoreCase("")) {
                            utils.showSnackBar(getActivity(), getString(R.string.SELECT_DATE_MESSAGE), true);
                        } else if (edtDateFrom.getText().toString().equalsIgnoreCase("")) {
                            utils.showSnackBar(getActivity(), getString(R.string.SELECT_START_DATE), true);
                        } else if (edtDateTo.getText().toString().equalsIgnoreCase("")) {
                            utils.showSnackBar(getActivity(), getString(R.string.SELECT_TO_DATE), true);
                        } else {
                            utils.showSnackBar(getActivity(), getString(R.string.SELECT_START_DATE), true);
                        }
                    } else {
                        if (rgReportType.getCheckedRadioButtonId() == R.id.rd_hsn_wise) {
                            new MakeModelIdsString().execute();
                        } else if (rgReportType.getCheckedRadioButtonId() == R.id.rd_General) {
                            handleDate(Extras.NONE.name(), false);
                        }

                    }
                } else if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year) {
                    if (rgReportType.getCheckedRadioButtonId() == R.id.rd_hsn_wise) {
                        new MakeModelIdsString().execute();
                    } else if (rgReportType.getCheckedRadioButtonId() == R.id.rd_General) {
                        handleDate(Extras.NONE.name(), false);
                    }

                }
                break;
            // The filter header collapses or expands the filter inputs; see toggleFilter.
            case R.id.llFilters:
                toggleFilter();
                break;
            case R.id.rl_Category:
                openSelection(8);
                break;
            case R.id.rl_GST:
                openSelection(9);
                break;
            case R.id.rl_HSN:
                openSelection(10);
                break;
            // isFromOrTo is set before the picker opens so that openDatePicker and setDate know
            // which field is being edited.
            case R.id.txtDateFrom:
                isFromOrTo = Extras.FROM.name();
                openDatePicker();
                break;
            case R.id.txtDateTo:
                isFromOrTo = Extras.TO.name();
                openDatePicker();
                break;
        }
    }

    /**
     * Branch counterpart of showSelectionCategory for type 2. It shows the selected count on the
     * label and up to four chips, the fourth being a "more" message, with names read from
     * selectedBranch.
     */
    private void showSelectionBranch(int type, List<?> selectedCatagoryList) {
        int count = 0;
        if (selectedCatagoryList != null)
            count = selectedCatagoryList.size();
        switch (type) {

            case 2:
                if (count > 0) {
                    llSelectedBranch.setVisibility(View.VISIBLE);
                } else
                    llSelectedBranch.setVisibility(View.GONE);

                if (count > 0) {
                    select_branch.setText(getString(R.string.SELECTED_COUNT, count));
                } else {
                    select_branch.setText(getString(R.string.SELECT));
                }

                resetAllBranchFields();
                for (int i = 0; i < count; i++) {
                    BranchModel model = ((BranchModel) selectedBranch.get(i));
                    switch (i) {
                        case 0:
                            txtBranch1.setVisibility(View.VISIBLE);
                            txtBranch1.setText(model.getBranchLocation());
                            break;
                        case 1:
                            txtBranch2.setVisibility(View.VISIBLE);
                            txtBranch2.setText(model.getBranchLocation());
                            break;
                        case 2:
                            txtBranch3.setVisibility(View.VISIBLE);
                            txtBranch3.setText(model.getBranchLocation());
                            break;
                        case 3:
                            txtBranch4.setVisibility(View.VISIBLE);
                            txtBranch4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, count - 3, getResources().getString(R.string.BRANCH)));
                            break;
                    }
                    if (i < count && i == 3)
                        break;
                }

                break;
        }
    }

    /**
     * Builds the summary line "FILTER_BY : report | period" for the current state. For HSN-wise
     * reports it adds one segment per non-empty filter: the single item's code or name, or the
     * count plus a label when more than one is chosen. For example, three GSTs add "3 " followed
     * by the GST string.
     */
    private void setUpFilterText() {
        StringBuffer filter_string = new StringBuffer();
        if (rgReportType.getCheckedRadioButtonId() == R.id.rd_General) {
            filter_string.append(getString(R.string.FILTER_BY) + " : ");
            if (rgDataType.getCheckedRadioButtonId() == R.id.rd_time_period) {
                String startDate = formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtDateFrom.getText().toString(), formatter.CONTEST_DATE_TO_SHOW);
                String endDate = formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtDateTo.getText().toString(), formatter.CONTEST_DATE_TO_SHOW);
                filter_string.append(getString(R.string.GENERAL_WISE_REPORT) + " | " + startDate + " - " + endDate);
            } else if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year) {
                String monthYear = spinnnerMonth.getSelectedItem().toString() + " " + spinnnerYear.getSelectedItem().toString();
                filter_string.append(getString(R.string.GENERAL_WISE_REPORT) + " " + monthYear);
            }
        } else if (rgReportType.getCheckedRadioButtonId() == R.id.rd_hsn_wise) {
            filter_string.append(getString(R.string.FILTER_BY) + " : ");
            if (rgDataType.getCheckedRadioButtonId() == R.id.rd_time_period) {
                String startDate = formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtDateFrom.getText().toString(), formatter.CONTEST_DATE_TO_SHOW);
                String endDate = formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtDateTo.getText().toString(), formatter.CONTEST_DATE_TO_SHOW);
                filter_string.append(getString(R.string.HSN_WISE_REPORT) + " | " + startDate + " - " + endDate);
            } else if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year) {
                String monthYear = spinnnerMonth.getSelectedItem().toString() + " " + spinnnerYear.getSelectedItem().toString();
                filter_string.append(getString(R.string.HSN_WISE_REPORT) + " " + monthYear);
            }
            if (selectedCategory != null && !selectedCategory.isEmpty()) {
                StringBuffer selectionText = new StringBuffer();
                // A single selection shows its sales code. For more than one, only the count is
                // shown, so the line stays short.
                if (selectedCategory.size() == 1) {
                    selectionText.append(((CategoryModel) selectedCategory.get(0)).getCustomerSalesCode());
                } else if (selectedCategory.size() > 1) {
                    selectionText.append(selectedCategory.size() + " " + getString(R.string.Categories_));
                }
                // The category segment is also kept in catagoryCodeName; the GST and HSN segments
                // are local only.
                catagoryCodeName = selectionText.toString();
                filter_string.append(" | ");
                filter_string.append(catagoryCodeName);
            }

            if (selectedGST != null && !selectedGST.isEmpty()) {
                StringBuffer selectionText = new StringBuffer();
                if (selectedGST.size() == 1) {
                    selectionText.append(((GSTModel) selectedGST.get(0)).getGstName());
                } else if (selectedGST.size() > 1) {
                    selectionText.append(selectedGST.size() + " " + getString(R.string.GST));
                }
                String gstText = selectionText.toString();
                filter_string.append(" | ");
                filter_string.append(gstText);
            }
            if (selectedHSNCodes != null && !selectedHSNCodes.isEmpty()) {
                StringBuffer selectionText = new StringBuffer();
                if (selectedHSNCodes.size() == 1) {
                    selectionText.append(((HSNCodeModel) selectedHSNCodes.get(0)).getHsnCode());
                } else if (selectedHSNCodes.size() > 1) {
                    selectionText.append(selectedHSNCodes.size() + " " + getString(R.string.HSNCodes_));
                }
                String hsnText = selectionText.toString();
                filter_string.append(" | ");
                filter_string.append(hsnText);
            }
        }
        // The colour split uses fixed offsets: characters 0-13 are light blue and 14 to the end
        // are blue. Changing the FILTER_BY text or the " : " separator moves where the colours
        // change.
        SpannableString spannableString = new SpannableString(filter_string);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.THEME_LIGHT_BLUE));
        spannableString.setSpan(foregroundColorSpan, 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.THEME_BLUE));
        spannableString.setSpan(foregroundColorSpan2, 14, filter_string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtFilter.setText(spannableString);
        // The text is built but left hidden. retreiveData and toggleFilter decide when it shows.
        txtFilter.setVisibility(View.GONE);
    }

    /**
     * Flips the filter area based on the arrow tag. UP→DOWN collapses the inputs and shows the
     * list if a search was made, with the summary line hidden in detail mode. DOWN→UP expands the
     * inputs and hides the list. In both cases the export icon is refreshed from isData once a
     * report exists.
     */
    void toggleFilter() {
        if (imgDownArrow.getTag().equals(Extras.UP.name())) {
            isOnFilter = false;
            imgDownArrow.setTag(Extras.DOWN.name());
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);
            // isGenerated comes from pressing Search, so the list area reopens even when that
            // request failed.
            if (isGenerated) {
                llListLayout.setVisibility(View.VISIBLE);
                if (!isFromDetail)
                    txtFilter.setVisibility(View.VISIBLE);
                if (isData)
                    txtExcelMessage.setVisibility(View.VISIBLE);
            } else {
                llListLayout.setVisibility(View.GONE);
                if (!isFromDetail)
                    txtFilter.setVisibility(View.GONE);
                txtExcelMessage.setVisibility(View.GONE);
            }

            llSelectType.setVisibility(View.GONE);
            llButton.setVisibility(View.GONE);
            llDataType.setVisibility(View.VISIBLE);
            // This final check decides the summary line's visibility, overriding the isGenerated
            // branch above.
            if (isFromDetail) {
                txtFilter.setVisibility(View.GONE);
            } else {
                txtFilter.setVisibility(View.VISIBLE);
            }
        } else if (imgDownArrow.getTag().equals(Extras.DOWN.name())) {
            isOnFilter = true;
            imgDownArrow.setTag(Extras.UP.name());
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_close);
            llListLayout.setVisibility(View.GONE);
            llSelectType.setVisibility(View.VISIBLE);
            llButton.setVisibility(View.VISIBLE);
            llDataType.setVisibility(View.VISIBLE);
            // retreiveData hid both period panels, so after a report the one matching the checked
            // data type is shown again when the inputs expand.
            if (reportGenerated) {
                if (rgDataType.getCheckedRadioButtonId() == R.id.rd_time_period) {
                    llMonthYear.setVisibility(View.GONE);
                    llTimePeriod.setVisibility(View.VISIBLE);
                } else if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year) {
                    llMonthYear.setVisibility(View.VISIBLE);
                    llTimePeriod.setVisibility(View.GONE);
                }
            }
        }
        if (reportGenerated) {
            if (isData)
                fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            else
                fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
        }
    }

    // A touch on the right-hand cross icon removes the shown selection
    private void setCrossIconClicksForCategory() {
        // Treats an ACTION_UP as a tap on the cross when its raw screen X is at or right of the
        // view's left edge + width - total right padding, the area of the right compound drawable.
        // For example, with the left edge at 100, width 300 and right padding 60, only x ≥ 340
        // removes the chip. Every touch is consumed, and taps elsewhere do nothing.
        txtCategory1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    txtCategory1.getLocationOnScreen(coordinates);
                    if (motionEvent.getRawX() >= (coordinates[0] + txtCategory1.getWidth() - txtCategory1.getTotalPaddingRight())) {
                        // The first chip is selection index 0. The selected model and its master
                        // position are removed together, so the two lists stay aligned for the
                        // other chips.
                        selectedCategory.remove(0);
                        categoryModels.get(hashCategroy.get(0)).setSelected(false);
                        hashCategroy.remove(0);
                        showSelectionCategory(8, selectedCategory);
                        return true;
                    }
                }
                return true;

            }
        });
        txtCategory2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    txtCategory2.getLocationOnScreen(coordinates);
                    if (motionEvent.getRawX() >= (coordinates[0] + txtCategory2.getWidth() - txtCategory2.getTotalPaddingRight())) {
                        selectedCategory.remove(1);
                        categoryModels.get(hashCategroy.get(1)).setSelected(false);
                        hashCategroy.remove(1);
                        showSelectionCategory(8, selectedCategory);
                        return true;
                    }
                }
                return true;
            }
        });
        txtCategory3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    txtCategory3.getLocationOnScreen(coordinates);
                    if (motionEvent.getRawX() >= (coordinates[0] + txtCategory3.getWidth() - txtCategory3.getTotalPaddingRight())) {
                        selectedCategory.remove(2);
                        categoryModels.get(hashCategroy.get(2)).setSelected(false);
                        hashCategroy.remove(2);
                        showSelectionCategory(8, selectedCategory);
                        return true;
                    }
                }
                return true;
            }
        });
        // The fourth chip stands for every selection past the third, so its cross clears that
        // whole tail at once.
        txtCategory4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    txtCategory4.getLocationOnScreen(coordinates);
                    if (motionEvent.getRawX() >= (coordinates[0] + txtCategory4.getWidth() - txtCategory4.getTotalPaddingRight())) {
                        // The size is captured before the loop because each removal at index 3
                        // shifts the rest down. For example, with 6 selected, three removals leave
                        // the first three, and the master entries at positions hashCategroy[3],
                        // [4] and [5] are unselected.
                        int count = selectedCategory.size();
                        if (selectedCategory.size() > 3) {
                            for (int i = 3; i < count; i++) {
                                selectedCategory.remove(3);
                                categoryModels.get(hashCategroy.get(i)).setSelected(false);
                            }
                            for (int i = 3; i < hashCategroy.size(); i++) {
                                hashCategroy.remove(3);
                            }

                        } else {
                            selectedCategory.remove(4);
                            categoryModels.get(hashCategroy.get(4)).setSelected(false);
                            hashCategroy.remove(4);
                        }
                        // Redraws the chips and the count label from the shortened list.
                        showSelectionCategory(8, selectedCategory);
                        return true;
                    }
                }
                return true;
            }
        });
    }

    private void setCrossIconClicksForGST() {
        // Same cross-icon handling as for categories, using selectedGST, hashGST and gstList.
        txtGST1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    txtGST1.getLocationOnScreen(coordinates);
                    if (motionEvent.getRawX() >= (coordinates[0] + txtGST1.getWidth() - txtGST1.getTotalPaddingRight())) {
                        selectedGST.remove(0);
                        gstList.get(hashGST.get(0)).setSelected(false);
                        hashGST.remove(0);
                        showSelectionGST(9, selectedGST);
                        return true;
                    }
                }
                return true;

            }
        });
        txtGST2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    txtGST2.getLocationOnScreen(coordinates);
                    if (motionEvent.getRawX() >= (coordinates[0] + txtGST2.getWidth() - txtGST2.getTotalPaddingRight())) {
                        selectedGST.remove(1);
                        gstList.get(hashGST.get(1)).setSelected(false);
                        hashGST.remove(1);
                        showSelectionGST(9, selectedGST);
                        return true;
                    }
                }
                return true;
            }
        });
        txtGST3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    txtGST3.getLocationOnScreen(coordinates);
                    if (motionEvent.getRawX() >= (coordinates[0] + txtGST3.getWidth() - txtGST3.getTotalPaddingRight())) {
                        selectedGST.remove(2);
                        gstList.get(hashGST.get(2)).setSelected(false);
                        hashGST.remove(2);
                        showSelectionGST(9, selectedGST);
                        return true;
                    }
                }
                return true;
            }
        });
        txtGST4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    txtGST4.getLocationOnScreen(coordinates);
                    if (motionEvent.getRawX() >= (coordinates[0] + txtGST4.getWidth() - txtGST4.getTotalPaddingRight())) {
                        // As for categories, the fourth GST chip clears every GST selection past
                        // the third, counting from the size taken before any removal.
                        int count = selectedGST.size();
                        if (selectedGST.size() > 3) {
                            for (int i = 3; i < count; i++) {
                                selectedGST.remove(3);
                                gstList.get(hashGST.get(i)).setSelected(false);
                            }
                            for (int i = 3; i < hashGST.size(); i++) {
                                hashGST.remove(3);
                            }

                        } else {
                            selectedGST.remove(4);
                            gstList.get(hashGST.get(4)).setSelected(false);
                            hashGST.remove(4);
                        }
                        showSelectionGST(9, selectedGST);
                        return true;
                    }
                }
                return true;
            }
        });
    }

    private void setCrossIconClicksForHSN() {
        // Same cross-icon handling as for categories, using selectedHSNCodes, hashHSN and
        // hsnCodeList.
        txtHSN1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    txtHSN1.getLocationOnScreen(coordinates);
                    if (motionEvent.getRawX() >= (coordinates[0] + txtHSN1.getWidth() - txtHSN1.getTotalPaddingRight())) {
                        selectedHSNCodes.remove(0);
                        hsnCodeList.get(hashHSN.get(0)).setSelected(false);
                        hashHSN.remove(0);
                        showSelectionHSN(10, selectedHSNCodes);
                        return true;
                    }
                }
                return true;

            }
        });
        txtHSN2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    txtHSN2.getLocationOnScreen(coordinates);
                    if (motionEvent.getRawX() >= (coordinates[0] + txtHSN2.getWidth() - txtHSN2.getTotalPaddingRight())) {
                        selectedHSNCodes.remove(1);
                        hsnCodeList.get(hashHSN.get(1)).setSelected(false);
                        hashHSN.remove(1);
                        showSelectionHSN(10, selectedHSNCodes);
                        return true;
                    }
                }
                return true;
            }
        });
        txtHSN3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    txtHSN3.getLocationOnScreen(coordinates);
                    if (motionEvent.getRawX() >= (coordinates[0] + txtHSN3.getWidth() - txtHSN3.getTotalPaddingRight())) {
                        selectedHSNCodes.remove(2);
                        hsnCodeList.get(hashHSN.get(2)).setSelected(false);
                        hashHSN.remove(2);
                        showSelectionHSN(10, selectedHSNCodes);
                        return true;
                    }
                }
                return true;
            }
        });
        txtHSN4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    txtHSN4.getLocationOnScreen(coordinates);
                    if (motionEvent.getRawX() >= (coordinates[0] + txtHSN4.getWidth() - txtHSN4.getTotalPaddingRight())) {
                        // As for categories, the fourth HSN chip clears every HSN selection past
                        // the third.
                        int count = selectedHSNCodes.size();
                        if (selectedHSNCodes.size() > 3) {
                            for (int i = 3; i < count; i++) {
                                selectedHSNCodes.remove(3);
                                hsnCodeList.get(hashHSN.get(i)).setSelected(false);
                            }
                            for (int i = 3; i < hashHSN.size(); i++) {
                                hashHSN.remove(3);
                            }

                        } else {
                            selectedHSNCodes.remove(4);
                            hsnCodeList.get(hashHSN.get(4)).setSelected(false);
                            hashHSN.remove(4);
                        }
                        showSelectionHSN(10, selectedHSNCodes);
                        return true;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Shows the category selection as up to four chips. The first three show sales codes and the
     * fourth shows the MORE_THAN_SELECTION_MSG with count - 3. For example, 5 selected shows three
     * codes and a fourth chip built with 2. The loop stops after index 3, and only type 8 is
     * handled.
     */
    private void showSelectionCategory(int type, List<?> selectedCatagoryList) {
        int count = 0;
        if (selectedCatagoryList != null)
            count = selectedCatagoryList.size();
        switch (type) {

            case 8:
                if (count > 0) {
                    llCategorySelected.setVisibility(View.VISIBLE);
                } else
                    llCategorySelected.setVisibility(View.GONE);

                if (count > 0) {
                    select_category.setText(getString(R.string.SELECTED_COUNT, count));
                } else {
                    select_category.setText(getString(R.string.SELECT));
                }

                // All four chips are hidden first, so a shorter selection leaves no stale chips
                // visible.
                resetAllFields();
                for (int i = 0; i < count; i++) {
                    switch (i) {
                        case 0:
                            txtCategory1.setVisibility(View.VISIBLE);
                            txtCategory1.setText(((CategoryModel) selectedCatagoryList.get(i)).getCustomerSalesCode());
                            break;
                        case 1:
                            txtCategory2.setVisibility(View.VISIBLE);
                            txtCategory2.setText(((CategoryModel) selectedCatagoryList.get(i)).getCustomerSalesCode());
                            break;
                        case 2:
                            txtCategory3.setVisibility(View.VISIBLE);
                            txtCategory3.setText(((CategoryModel) selectedCatagoryList.get(i)).getCustomerSalesCode());
                            break;
                        case 3:
                            txtCategory4.setVisibility(View.VISIBLE);
                            txtCategory4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, count - 3, getResources().getString(R.string.CATEGORY)));
                            break;
                    }
                    if (i < count && i == 3)
                        break;
                }

                break;

        }
    }

    /**
     * GST version of the chip display. The count comes from the parameter, while the chip names
     * are read from the selectedGST field through this, which the parameter shadows.
     */
    private void showSelectionGST(int type, List<?> selectedGST) {
        int count = 0;
        if (selectedGST != null)
            count = selectedGST.size();
        switch (type) {

            case 9:
                if (count > 0) {
                    llSelectedGSTs.setVisibility(View.VISIBLE);
                } else
                    llSelectedGSTs.setVisibility(View.GONE);

                if (count > 0) {
                    select_gst.setText(getString(R.string.SELECTED_COUNT, count));
                } else {
                    select_gst.setText(getString(R.string.SELECT));
                }

                resetAllGSTFields();
                for (int i = 0; i < count; i++) {
                    switch (i) {
                        case 0:
                            txtGST1.setVisibility(View.VISIBLE);
                            txtGST1.setText(((GSTModel) this.selectedGST.get(i)).getGstName());
                            break;
                        case 1:
                            txtGST2.setVisibility(View.VISIBLE);
                            txtGST2.setText(((GSTModel) this.selectedGST.get(i)).getGstName());
                            break;
                        case 2:
                            txtGST3.setVisibility(View.VISIBLE);
                            txtGST3.setText(((GSTModel) this.selectedGST.get(i)).getGstName());
                            break;
                        case 3:
                            txtGST4.setVisibility(View.VISIBLE);
                            txtGST4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, count - 3, getResources().getString(R.string.GST)));
                            break;
                    }
                    if (i < count && i == 3)
                        break;
                }

                break;

        }
    }

    /**
     * HSN version of the chip display. Each chip reads "code(gst%)"; for example, a GST of 18
     * gives a "(18%)" suffix after the code.
     */
    private void showSelectionHSN(int type, List<?> selectedHSNCodes) {
        int count = 0;
        if (selectedHSNCodes != null)
            count = selectedHSNCodes.size();
        switch (type) {

            case 10:
                if (count > 0) {
                    llSelectedHSNcode.setVisibility(View.VISIBLE);
                } else
                    llSelectedHSNcode.setVisibility(View.GONE);

                if (count > 0) {
                    select_hsn.setText(getString(R.string.SELECTED_COUNT, count));
                } else {
                    select_hsn.setText(getString(R.string.SELECT));
                }

                resetAllHSNFields();
                for (int i = 0; i < count; i++) {
                    HSNCodeModel model = ((HSNCodeModel) this.selectedHSNCodes.get(i));
                    switch (i) {
                        case 0:
                            txtHSN1.setVisibility(View.VISIBLE);
                            txtHSN1.setText(model.getHsnCode() + "(" + model.getHsnGST() + "%)");
                            break;
                        case 1:
                            txtHSN2.setVisibility(View.VISIBLE);
                            txtHSN2.setText(model.getHsnCode() + "(" + model.getHsnGST() + "%)");
                            break;
                        case 2:
                            txtHSN3.setVisibility(View.VISIBLE);
                            txtHSN3.setText(model.getHsnCode() + "(" + model.getHsnGST() + "%)");
                            break;
                        case 3:
                            txtHSN4.setVisibility(View.VISIBLE);
                            txtHSN4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, count - 3, getResources().getString(R.string.HSN)));
                            break;
                    }
                    if (i < count && i == 3)
                        break;
                }

                break;

        }
    }

    /**
     * Hides the four category chips; the showSelection methods then show as many as are needed.
     */
    private void resetAllFields() {
        txtCategory1.setVisibility(View.GONE);
        txtCategory2.setVisibility(View.GONE);
        txtCategory3.setVisibility(View.GONE);
        txtCategory4.setVisibility(View.GONE);
    }

    private void resetAllGSTFields() {
        txtGST1.setVisibility(View.GONE);
        txtGST2.setVisibility(View.GONE);
        txtGST3.setVisibility(View.GONE);
        txtGST4.setVisibility(View.GONE);
    }

    private void resetAllHSNFields() {
        txtHSN1.setVisibility(View.GONE);
        txtHSN2.setVisibility(View.GONE);
        txtHSN3.setVisibility(View.GONE);
        txtHSN4.setVisibility(View.GONE);
    }

    private void resetAllBranchFields() {
        txtBranch1.setVisibility(View.GONE);
        txtBranch2.setVisibility(View.GONE);
        txtBranch3.setVisibility(View.GONE);
        txtBranch4.setVisibility(View.GONE);
    }

    /**
     * Opens SelectionActivity for one filter type, passing its type as SEARCH_TYPE. The guard
     * flag, cleared in onResume, stops a second launch from a quick repeated tap. For GST and
     * categories, SELECTED_ITEM carries the id string of the already-selected items when
     * utils.getSelectionListIDs returns one, otherwise the whole list. For HSN it carries the id
     * string only when one exists.
     */
    public void openSelection(int type) {
        if (isSelectionScreenClicked)
            return;
        isSelectionScreenClicked = true;
        Intent i = new Intent(getContext(), SelectionActivity.class);
        i.putExtra(Extras.SEARCH_TYPE.name(), type);
        switch (type) {
            case 2:
                if (branchList != null && branchList.size() > 0)
                    i.putExtra(Extras.SELECTED_ITEM.name(), branchList);
                break;
            case 9:
                if (gstList != null && gstList.size() > 0)
                    i.putExtra(Extras.SELECTED_ITEM.name(), TextUtils.isEmpty(utils.getSelectionListIDs(9, gstList)) ? gstList : utils.getSelectionListIDs(9, gstList));
                i.putExtra(Extras.GST_LIST.name(), gstList);
                startActivityForResult(i, REQUEST_CODE_GST_SELECTION);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                break;
            case 8:
                if (categoryModels != null && categoryModels.size() > 0)
                    i.putExtra(Extras.SELECTED_ITEM.name(), TextUtils.isEmpty(utils.getSelectionListIDs(8, categoryModels)) ? categoryModels : utils.getSelectionListIDs(8, categoryModels));
                i.putExtra(Extras.CategoryList.name(), categoryModels);
                startActivityForResult(i, REQUEST_CODE_CATEGORY_SELECTION);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                break;
            case 10:
                if (hsnCodeList != null && hsnCodeList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(10, hsnCodeList))) {
                    i.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(10, hsnCodeList));
                }
                // The HSN case sends SHOW_TITLE and no HSN list; getSelectionList later rebuilds
                // hsnCodeList from the content provider.
                i.putExtra(Extras.SHOW_TITLE.name(), true);
                startActivityForResult(i, REQUEST_CODE_HSN_CODE_SELECTION);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                break;
        }
    }

    /**
     * Only RESULT_OK continues. The result gives back the type and a comma-separated id string,
     * which is split into a map used as a set. For example, "4,7" gives keys "4" and "7".
     * getSelectionList rebuilds the master list with those flags and MakeModelSelectedList derives
     * the selected list and its positions.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }

        if (requestCode == REQUEST_CODE_CATEGORY_SELECTION ||
                requestCode == REQUEST_CODE_GST_SELECTION
                || requestCode == REQUEST_CODE_HSN_CODE_SELECTION) {
            int searchType = data.getExtras().getInt(Extras.SEARCH_TYPE.name());
            String selectedItems = data.getExtras().getString(Extras.SELECTED_ITEM.name());

            HashMap<String, String> selectedList = new HashMap<String, String>();
            String tempList[] = selectedItems.split(",");
            for (int i = 0; i < tempList.length; i++)
                selectedList.put(tempList[i], tempList[i]);

            list = getSelectionList(searchType, selectedList);
            new MakeModelSelectedList(searchType).execute(list);
        }
    }

    /**
     * Rebuilds the master list for one type as fresh models, copying fields from the arguments
     * (categories, GST) or from the content provider (HSN). Each model is marked selected only if
     * its id is a key in selectedList, so the returned ids replace any earlier flags. Any other
     * type returns null.
     */
    private ArrayList getSelectionList(int type, HashMap<String, String> selectedList) {
        ArrayList modelList = null;
        switch (type) {
            case 8:
                modelList = new ArrayList<CategoryModel>();
                // The field now refers to a new list. The positions MakeModelSelectedList records
                // next index into this list, which is what the cross icons rely on.
                categoryModels = new ArrayList<>();
                if (getArguments() != null && getArguments().containsKey(Extras.CategoryList.name())) {

                    ArrayList<CategoryModel> list = (ArrayList<CategoryModel>) getArguments()
                            .getSerializable(Extras.CategoryList.name());
                    for (int i = 0; i < list.size(); i++) {
                        CategoryModel categoryModel = new CategoryModel();
                        categoryModel.setCustomerSalesCode(list.get(i).getCustomerSalesCode());
                        categoryModel.setCategoryId(list.get(i).getCategoryId());
                        if (selectedList.containsKey(String.valueOf(categoryModel.getCategoryId()))) {
                            categoryModel.setSelected(true);
                        } else {
                            categoryModel.setSelected(false);
                        }
                        modelList.add(categoryModel);
                        categoryModels.add(categoryModel);

                    }
                }
                break;
            case 9:
                modelList = new ArrayList<GSTModel>();
                gstList = new ArrayList<>();
                if (getArguments() != null && getArguments().containsKey(Extras.GST_LIST.name())) {
                    ArrayList<GSTModel> list = (ArrayList<GSTModel>) getArguments().getSerializable(Extras.GST_LIST.name());
                    for (int i = 0; i < list.size(); i++) {
                        GSTModel gstModel = new GSTModel();
                        gstModel.setGstName(list.get(i).getGstName());
                        gstModel.setGstId(list.get(i).getGstId());
                        gstModel.setSelected(false);
                        // The GST match uses getGstId as a string, while MakeModelIdsString later
                        // sends the GST name with "%" removed.
                        if (selectedList.containsKey(String.valueOf(gstModel.getGstId()))) {
                            gstModel.setSelected(true);
                        } else {
                            gstModel.setSelected(false);
                        }
                        modelList.add(gstModel);
                        gstList.add(gstModel);
                    }

                }
                break;
            case 10:
                modelList = new ArrayList<HSNCodeModel>();
                // Reads every row of the HSN table through its content URI. The HSNCode, GST and
                // _id columns fill each model, and _id is matched against the selected keys.
                Cursor cursor = getContext().getContentResolver().query(TblHSNCodeAndGst.BASE_CONTENT_URI, null, null, null, null);

                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        modelList = new ArrayList<HSNCodeModel>();
                        hsnCodeList = new ArrayList<>();
                        // The cursor starts before the first row, so one moveToNext per iteration
                        // walks all getCount rows. If the cursor is null or empty, an empty list
                        // is returned and hsnCodeList keeps its old contents.
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToNext();
                            HSNCodeModel model = new HSNCodeModel();
                            model.setHsnCode(cursor.getString(cursor.getColumnIndex("HSNCode")));
                            model.setHsnGST(cursor.getInt(cursor.getColumnIndex("GST")));
                            model.setHsnCodeId(cursor.getInt(cursor.getColumnIndex("_id")));
                            if (selectedList.containsKey(String.valueOf(model.getHsnCodeId()))) {
                                model.setSelected(true);
                            } else {
                                model.setSelected(false);
                            }
                            modelList.add(model);
                            hsnCodeList.add(model);
                        }
                    }
                    // The cursor is closed whether or not it had rows.
                    cursor.close();
                }
                break;
        }
        return modelList;
    }

    /**
     * One handler serves both radio groups, because their button ids differ. The -1 passed after
     * clearCheck matches no case. Choosing a report type shows the data-type row and the panel for
     * the checked period; only HSN-wise shows the filter selection layout.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rd_General:
                llDataType.setVisibility(View.VISIBLE);
                if (rgDataType.getCheckedRadioButtonId() == R.id.rd_time_period) {
                    llTimePeriod.setVisibility(View.VISIBLE);
                    llMonthYear.setVisibility(View.GONE);
                } else if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year) {
                    llTimePeriod.setVisibility(View.GONE);
                    llMonthYear.setVisibility(View.VISIBLE);
                }
                llSelectionLayout.setVisibility(View.GONE);
                break;
            case R.id.rd_hsn_wise:
                llDataType.setVisibility(View.VISIBLE);
                llSelectionLayout.setVisibility(View.VISIBLE);
                if (rgDataType.getCheckedRadioButtonId() == R.id.rd_time_period) {
                    llTimePeriod.setVisibility(View.VISIBLE);
                    llMonthYear.setVisibility(View.GONE);
                } else if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year) {
                    llTimePeriod.setVisibility(View.GONE);
                    llMonthYear.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rd_month_year:
                llTimePeriod.setVisibility(View.GONE);
                llMonthYear.setVisibility(View.VISIBLE);
                break;
            // Each time the date range is chosen, both dates are reset to the first of the current
            // month and today, dropping any earlier picks.
            case R.id.rd_time_period:
                edtDateFrom.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
                edtDateTo.setText(utils.getCurrentDateAsLocalFormat());

                llTimePeriod.setVisibility(View.VISIBLE);
                llMonthYear.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Handles responses by method id and ignores failed calls. List ids parse Data and render it,
     * then set reportGenerated. Mail ids show a sent or not-sent snackbar. Download ids read
     * ExcelPath and start the permission-then-download flow. A false Status shows the server's
     * Message, and any parse error is only logged.
     */
    @Override
    public void onServiceResponse(boolean isSuccessful, String result, int method) {
        if (isSuccessful) {
            JSONObject jsonObject = null;
            switch (method) {
                case GET_HSN_GENERAL_WISE:
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                JSONObject mainObject = jsonObject.getJSONObject(JsonTags.Data.name());
                                // The general Data object is cached before rendering so that back
                                // from the detail view can redraw it without a new request.
                                jsonGeneralWise=mainObject;
                                retreiveData(mainObject);
                                reportGenerated = true;
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_HSN_GENERAL_WISE_MAIL:
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            // Mail responses set reportGenerated before Status is checked, so a
                            // failed mail still counts as a generated report.
                            reportGenerated = true;
                            jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_SENT), false);
                            } else {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_NOT_SENT), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_HSN_GENERAL_WISE_DOWNLOAD:
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                JSONObject mainObject = jsonObject.getJSONObject(JsonTags.Data.name());
                                // The URL is stored in the field because the download itself runs
                                // later, from the permission callback.
                                excelFileURL = mainObject.getString(JsonTags.ExcelPath.name());
                                downlaodExcelFile();
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_HSN_HSN_WISE:
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                JSONObject mainObject = jsonObject.getJSONObject(JsonTags.Data.name());
                                retreiveData(mainObject);
                                reportGenerated = true;
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_HSN_HSN_WISE_MAIL:
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            reportGenerated = true;
                            jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_SENT), false);
                            } else {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_NOT_SENT), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_HSN_HSN_WISE_DOWNLOAD:
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                JSONObject mainObject = jsonObject.getJSONObject(JsonTags.Data.name());
                                excelFileURL = mainObject.getString(JsonTags.ExcelPath.name());
                                downlaodExcelFile();
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_HSN_DETAIL_WISE:
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                JSONObject mainObject = jsonObject.getJSONObject(JsonTags.Data.name());
                                retreiveDataForDetailWise(mainObject);
                                reportGenerated = true;
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_HSN_DETAIL_WISE_MAIL:
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            reportGenerated = true;
                            jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_SENT), false);
                            } else {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_NOT_SENT), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case GET_HSN_DETAIL_WISE_DOWNLOAD:
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                JSONObject mainObject = jsonObject.getJSONObject(JsonTags.Data.name());
                                excelFileURL = mainObject.getString(JsonTags.ExcelPath.name());
                                downlaodExcelFile();
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Forwards the permission result to requesterUtils, which reports back through
     * onPermissionGranted or onPermissionStatusBlocked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks for storage permission with request code 1; the download starts only from a granted
     * callback.
     */
    private void downlaodExcelFile() {
        requesterUtils.checkPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onPermissionGranted(int i, String[] strings, int[] ints) {
        downlaodAndSaveExcelFile();
    }

    /**
     * An empty excelFileURL (for example, when no download response has set it) gives a snackbar
     * instead of a download.
     */
    private void downlaodAndSaveExcelFile() {
        if (!excelFileURL.equals("")) {
            utils.downloadInForegroundService(getActivity(), excelFileURL, Extras.EXCEL.name());
        } else {
            utils.showSnackBar(getActivity(), getString(R.string.download_url_not_found), true);
        }
    }

    /**
     * When the permission is blocked, OK on the alert (index 1) opens the app's
     * permission settings.
     */
    @Override
    public void onPermissionStatusBlocked(int i, String[] strings, int[] ints) {
        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {
            @Override
            public void onButtonClick(boolean isCancelled, int index) {
                if (!isCancelled && index == 1) {
                    requesterUtils.openPermissionScreen(getActivity());
                }
            }

            @Override
            public void onButtonClick(boolean isCancelled, int pos, int listLength) {

            }
        }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE), "", getActivity().getResources().getString(R.string.OK), getActivity().getResources().getString(R.string.CANCEL), 1);
    }

    /**
     * Second grant callback of the requester interface; it leads to the same download as the
     * three-argument form.
     */
    @Override
    public void onPermissionGranted(int i) {
        downlaodAndSaveExcelFile();
    }

    /**
     * Opens the send/download dialog only when a report exists and the title bar's right icon
     * carries the EXPORT tag, so the disabled icon does nothing. cameFromAlert is set so the next
     * onResume restores the export icon from isData.
     */
    public void onMenuClick(View view) {
        if (reportGenerated && fragmentTitleBarFragment.getRightIconTag().equalsIgnoreCase(Extras.EXPORT.name().toString())) {
            sendDownloadFragment = new SendDownloadDialogFragment();
            sendDownloadFragment.show(getActivity().getSupportFragmentManager(), "sendMail");
            cameFromAlert = true;
        }
    }

    /**
     * Downloads the current report as Excel. fromRow chooses between the detail report and the
     * checked list type. The dialog is dismissed even when neither report type is checked and no
     * request is sent.
     */
    public void makeDownload() {
        if (rgReportType.getCheckedRadioButtonId() == R.id.rd_General) {
            handleDate(Extras.EXPORT.name(), fromRow);
        } else if (rgReportType.getCheckedRadioButtonId() == R.id.rd_hsn_wise) {
            handleDate(Extras.EXPORT.name(), fromRow);
        }
        sendDownloadFragment.dismiss();
    }

    /**
     * Same as makeDownload but asks the server to mail the report.
     */
    public void makeSendMail() {
        if (rgReportType.getCheckedRadioButtonId() == R.id.rd_General) {
            handleDate(Extras.EMAIL.name(), fromRow);
        } else if (rgReportType.getCheckedRadioButtonId() == R.id.rd_hsn_wise) {
            handleDate(Extras.EMAIL.name(), fromRow);
        }
        sendDownloadFragment.dismiss();
    }

    /**
     * Leaving through back always ends row mode. In detail view with the inputs collapsed, it
     * redraws the cached general response and restores the header and title; otherwise it asks
     * whether to quit. retreiveData picks its branch from rgReportType, so the general list
     * reappears only while rd_General is still checked.
     */
    public void onBackPressed() {
        fromRow=false;
        if (isFromDetail && !isOnFilter) {
            retreiveData(jsonGeneralWise);
            isFromDetail = false;
            llFilters.setVisibility(View.VISIBLE);
            fragmentTitleBarFragment.setTitleText(getString(R.string.HSN_CODE_REPORT));
        } else {
            utils.showAlert(getContext(), this, getString(R.string.QUIT_LOG), "", getString(R.string.YES), getString(R.string.NO), ALERT_QUIT_LOG_CALLBACK);
        }
    }

    /**
     * Fills the detail view. It sums Total and QtySale over all rows for the header (for example,
     * totals 1200 and 800 with quantities 3 and 2 show 2000 and 5), formats the sum by the
     * DATA_ABB_ON preference, and puts a record-count line above the list. It reuses the
     * RecyclerView created by the last retreiveData call.
     */
    void setListForDetailWise(ArrayList<HSNCodeWiseModel> hsnCodeWiseModelArrayList) {
        txtCount.setVisibility(View.GONE);
        llFormula.setVisibility(View.GONE);
        LinearLayout.LayoutParams new_params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int quantitySale = 0;
        long count = 0;
        for (HSNCodeWiseModel grandModel : hsnCodeWiseModelArrayList) {
            count += grandModel.getTotal();
            quantitySale += grandModel.getQtySale();
        }
        if (utils.getPreferenceBoolean(getActivity(), Preferences.DATA_ABB_ON.name(), false)) {
            // With the abbreviation preference on, the long is turned into a double for the
            // decimal formatter; otherwise it is shown as an integer with the rupee prefix.
            txtCategoryValue.setText(utils.formatToDecimalFormat(Double.parseDouble(Long.toString(count))));
        } else {
            txtCategoryValue.setText(utils.formatToIntegerFormatWithRuppePrefix(count));
        }
        txtNameOfPart.setText(nameOfDetailedItem.toUpperCase());
        tvQtySale.setText(Integer.toString(quantitySale));
        // Removing all views detaches the RecyclerView that retreiveData added, so adding it again
        // below does not fail because it still has a parent.
        llBillingRV.removeAllViews();
        llGrandTotalSale.setVisibility(View.GONE);
        txtFilter.setVisibility(View.GONE);
        rvTractorAndBilling.setAdapter(new HSNCodeAdapter(getActivity(), null, hsnCodeWiseModelArrayList, Extras.ROW_DETAIL.name()));


        TextView txtRecords = new TextView(getActivity());
        txtRecords.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        txtRecords.setPadding(0, 20, 0, 20);
        txtRecords.setGravity(Gravity.CENTER_HORIZONTAL);
        txtRecords.setTextColor(getResources().getColor(R.color.THEME_LIGHT_BLUE));


        // A non-empty list gets a raised white card with side margins; an empty list gets a flat,
        // light-blue card with "0" records.
        if (hsnCodeWiseModelArrayList != null && !hsnCodeWiseModelArrayList.isEmpty()) {
            llDetailTopLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cardViewRV.setElevation(20);
            }
            new_params1.setMargins(15, 0, 15, 0);
            cardViewRV.setLayoutParams(new_params1);
            cardViewRV.setCardBackgroundColor(getResources().getColor(R.color.WHITE));
            txtRecords.setText(getString(R.string.RECORDS, hsnCodeWiseModelArrayList.size()));
        } else {
            new_params1.setMargins(0, 0, 0, 0);
            cardViewRV.setLayoutParams(new_params1);
            cardViewRV.setCardBackgroundColor(getResources().getColor(R.color.THEME_VERY_LIGHT_BLUE));
            txtRecords.setText(getString(R.string.RECORDS, 0));
        }


        llGrandTotalSale.setVisibility(View.GONE);
        llBillingRV.addView(txtRecords);
        llBillingRV.addView(rvTractorAndBilling);
    }


    /**
     * Shows the date picker for whichever field isFromOrTo names, passing a yes/no flag for the
     * From field, that field's current text and the other field's text. If isFromOrTo is still
     * empty, the picker gets an empty bundle.
     */
    private void openDatePicker() {

        DatePickerUtil datePicker = new DatePickerUtil();
        Bundle args = new Bundle();
        if (isFromOrTo.equals(Extras.FROM.name())) {
            args.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.yes));
            args.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtDateTo.getText().toString());
            args.putString(Extras.SELECTED_DATE.name(), edtDateFrom.getText().toString());
        } else if (isFromOrTo.equals(Extras.TO.name())) {
            args.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.no));
            args.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtDateFrom.getText().toString());
            args.putString(Extras.SELECTED_DATE.name(), edtDateTo.getText().toString());
        }
        datePicker.setArguments(args);
        datePicker.show(getFragmentManager(), "datePicker");
    }

    /**
     * Writes the picked date into the field named by isFromOrTo as "dd-MM-yyyy" with zero padding.
     * For example, day 5 and month 3 give "05-03-" followed by the year. The month is printed as
     * given, so it must be the 1-based calendar month. The same text is kept in fromDateToRequest
     * or toDateToRequest, while requests read the field text.
     */
    public void setDate(int year, int month, int day) {

        if (isFromOrTo.equals(Extras.FROM.name())) {
            edtDateFrom.setText(new StringBuilder().append(day < 10 ? ("0" + String.valueOf(day)) : day).append("-").append(month < 10 ? ("0" + String.valueOf(month)) : month).append("-")
                    .append(year).toString());
            fromDateToRequest = new StringBuilder().append(day < 10 ? ("0" + String.valueOf(day)) : day).append("-").append(month < 10 ? ("0" + String.valueOf(month)) : month).append("-")
                    .append(year).toString();

        } else if (isFromOrTo.equals(Extras.TO.name())) {
            edtDateTo.setText(new StringBuilder().append(day < 10 ? ("0" + String.valueOf(day)) : day).append("-").append(month < 10 ? ("0" + String.valueOf(month)) : month).append("-")
                    .append(year).toString());
            toDateToRequest = new StringBuilder().append(day < 10 ? ("0" + String.valueOf(day)) : day).append("-").append(month < 10 ? ("0" + String.valueOf(month)) : month).append("-")
                    .append(year).toString();
        }
    }

    /**
     * Parses the detail response's lstHsnCodeAndDetails array into HSNCodeWiseModel rows. It skips
     * the array when utils.stringValueToSave turns its string form into "". It then sets isData
     * and the export icon and hands the rows to setListForDetailWise. A missing key or field jumps
     * to the catch and leaves the screen as it was.
     */
    private void retreiveDataForDetailWise(JSONObject jsonObject) {
        if (jsonObject != null) {
            lineView.setVisibility(View.VISIBLE);
            try {
                ArrayList<HSNCodeWiseModel> categoryList = new ArrayList<HSNCodeWiseModel>();
                if (!utils.stringValueToSave(jsonObject.getString(JsonTags.lstHsnCodeAndDetails.name())).equals("")) {
                    JSONArray jsonArrayCategory = jsonObject.getJSONArray(JsonTags.lstHsnCodeAndDetails.name());
                    for (int i = 0; i < jsonArrayCategory.length(); i++) {
                        HSNCodeWiseModel model = new HSNCodeWiseModel();
                        JSONObject categoryObject = jsonArrayCategory.getJSONObject(i);

                        model.setQtySale(categoryObject.getInt(JsonTags.Qty.name()));
                        model.setRoundOff(categoryObject.getDouble(JsonTags.RoundOff.name()));
                        model.setSubTotal(categoryObject.getDouble(JsonTags.SubTotal.name()));
                        model.setSgst6(categoryObject.getInt(JsonTags.Sgst6.name()));
                        model.setSgstValue(categoryObject.getDouble(JsonTags.SgstValue.name()));
                        model.setIgst12(categoryObject.getInt(JsonTags.Igst12.name()));
                        model.setCgst6(categoryObject.getInt(JsonTags.Cgst6.name()));
                        model.setCgstValue(categoryObject.getDouble(JsonTags.CgstValue.name()));
                        model.setTotal(categoryObject.getLong(JsonTags.Total.name()));
                        model.setGstValue(categoryObject.getDouble(JsonTags.GstTotal.name()));
                        model.setGst(categoryObject.getInt(JsonTags.GST.name()));
                        model.setHSNNo(categoryObject.getString(JsonTags.HsnCode.name()));
                        model.setTaxableValue(categoryObject.getDouble(JsonTags.TaxableValue.name()));
                        categoryList.add(model);
                    }
                }

                if (!categoryList.isEmpty()) {
                    isData = true;
                    lineView.setVisibility(View.VISIBLE);
                    fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
                } else {
                    isData = false;
                    lineView.setVisibility(View.GONE);
                    fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
                }

                setListForDetailWise(categoryList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets up the list screen for a general or HSN-wise response. It writes the summary line,
     * hides the filter inputs and period panels, marks the arrow DOWN so the next header tap
     * expands them, and puts a new RecyclerView into llBillingRV. The list parsers then set
     * isData, the record count and the export icon to match the rows.
     */
    private void retreiveData(JSONObject jsonObject) {
        // The icon is enabled up front; getHSNGeneralWiseList or getHsnCodeWiseList turns it off
        // again when the response has no rows.
        fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
        lineView.setVisibility(View.GONE);
        LinearLayout.LayoutParams new_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setUpFilterText();
        llBillingRV.setVisibility(View.VISIBLE);
        llBillingRV.removeAllViews();
        llDetailTopLayout.setVisibility(View.GONE);
        llTimePeriod.setVisibility(View.GONE);
        llMonthYear.setVisibility(View.GONE);
        llSelectType.setVisibility(View.GONE);
        llButton.setVisibility(View.GONE);
        txtFilter.setVisibility(View.VISIBLE);
        rvTractorAndBilling = new RecyclerView(getActivity());
        rvTractorAndBilling.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTractorAndBilling.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvTractorAndBilling.setVerticalScrollBarEnabled(false);
        rvTractorAndBilling.setHorizontalScrollBarEnabled(false);
        imgDownArrow.setTag(Extras.DOWN.name());
        imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);
        if (rgReportType.getCheckedRadioButtonId() == R.id.rd_General) {
            llGrandTotalSale.setVisibility(View.GONE);
            rvTractorAndBilling.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_SPACE));
            // Parsing also adds up totalAmount, which is shown below and then reset.
            ArrayList<HSNGeneralWiseReportModel> hsnGeneralWiseReportModels = getHSNGeneralWiseList(jsonObject);
            if (!hsnGeneralWiseReportModels.isEmpty())
                txtExcelMessage.setVisibility(View.VISIBLE);
            else
                txtExcelMessage.setVisibility(View.GONE);
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText(getString(R.string.RECORDS, hsnGeneralWiseReportModels == null ? 0 : hsnGeneralWiseReportModels.size()));
            // With no rows the adapter is not set, so the list stays empty and the formula row is
            // hidden.
            if (hsnGeneralWiseReportModels != null && hsnGeneralWiseReportModels.isEmpty()) {
                llGrandTotalSale.setVisibility(View.GONE);
                llFormula.setVisibility(View.GONE);
            } else {
                llGrandTotalSale.setVisibility(View.GONE);
                rvTractorAndBilling.setAdapter(new HSNCodeAdapter(getActivity(), hsnGeneralWiseReportModels, null, Extras.GENERAL.name()));
                llFormula.setVisibility(View.VISIBLE);
            }
            if (utils.getPreferenceBoolean(getActivity(), Preferences.DATA_ABB_ON.name(), false)) {
                tvGrandTotalSale.setText(utils.formatToDecimalFormat(Double.parseDouble(Long.toString(totalAmount))));
            } else {
                tvGrandTotalSale.setText(utils.formatToIntegerFormatWithRuppePrefix(totalAmount));
            }
            // Reset after display so the next general response, including the redraw on back,
            // starts its sum from zero.
            totalAmount = 0;
            llBillingRV.addView(rvTractorAndBilling);
        } else if (rgReportType.getCheckedRadioButtonId() == R.id.rd_hsn_wise) {
            llGrandTotalSale.setVisibility(View.GONE);
            rvTractorAndBilling.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_SPACE));
            // HSN-wise parsing also updates the count, the Excel message, the formula row and the
            // export icon as side effects.
            rvTractorAndBilling.setAdapter(new HSNCodeAdapter(getActivity(), null, getHsnCodeWiseList(jsonObject), Extras.HSN_CODE_LIST.name()));
            llBillingRV.addView(rvTractorAndBilling);
        }
        llListLayout.setVisibility(View.VISIBLE);
        new_params.setMargins(0, 0, 0, 0);
        cardViewRV.setLayoutParams(new_params);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardViewRV.setElevation(0);
        }
    }

    /**
     * Parses the HSN-wise array into HSNCodeWiseModel rows using AllTotal as the row total, then
     * shows the record count. Non-empty results turn on isData, the Excel message, the formula row
     * and export, and empty results turn them off. A JSON error returns the rows parsed so far.
     */
    ArrayList<HSNCodeWiseModel> getHsnCodeWiseList(JSONObject jsonObject) {
        ArrayList<HSNCodeWiseModel> hsnCodeWiseModels = new ArrayList<>();

        if (jsonObject != null) {
            try {
                if (!utils.stringValueToSave(jsonObject.getString(JsonTags.lstHsnCodeAndDetails.name())).equals("")) {
                    JSONArray jsonArray = jsonObject.getJSONArray(JsonTags.lstHsnCodeAndDetails.name());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HSNCodeWiseModel model = new HSNCodeWiseModel();
                        JSONObject lastObj = jsonArray.getJSONObject(i);

                        model.setCategory(lastObj.getString(JsonTags.Name.name()));
                        model.setHSNNo(lastObj.getString(JsonTags.HsnCode.name()));
                        model.setTotal(lastObj.getLong(JsonTags.AllTotal.name()));
                        model.setGst(lastObj.getInt(JsonTags.GST.name()));
                        model.setCgst6(lastObj.getInt(JsonTags.Cgst6.name()));
                        model.setSgst6(lastObj.getInt(JsonTags.Sgst6.name()));
                        model.setIgst12(lastObj.getDouble(JsonTags.Igst12.name()));
                        model.setCgstValue(lastObj.getDouble(JsonTags.CgstValue.name()));
                        model.setSgstValue(lastObj.getDouble(JsonTags.SgstValue.name()));
                        model.setGstValue(lastObj.getDouble(JsonTags.GstTotal.name()));
                        model.setSubTotal(lastObj.getDouble(JsonTags.SubTotal.name()));
                        model.setRoundOff(lastObj.getDouble(JsonTags.RoundOff.name()));
                        model.setQtySale(lastObj.getInt(JsonTags.Qty.name()));
                        model.setTaxableValue(lastObj.getDouble(JsonTags.TaxableValue.name()));
                        hsnCodeWiseModels.add(model);
                    }
                }
                txtCount.setText(getString(R.string.RECORDS, hsnCodeWiseModels.size()));
                txtCount.setVisibility(View.VISIBLE);
                if (!hsnCodeWiseModels.isEmpty()) {
                    isData = true;
                    txtExcelMessage.setVisibility(View.VISIBLE);
                    llFormula.setVisibility(View.VISIBLE);
                    fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
                } else {
                    isData = false;
                    txtExcelMessage.setVisibility(View.GONE);
                    llFormula.setVisibility(View.GONE);
                    fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return hsnCodeWiseModels;
    }

    /**
     * Parses GeneralDetails into one model per row type. Up to three GST slabs from lstItem are
     * copied into the One/Two/Three fields, GST shown as a percentage string (12 becomes "12%").
     * gstLength keeps the full slab count even when more than three are present. For example, two
     * slabs fill slots one and two and set gstLength to 2.
     */
    ArrayList<HSNGeneralWiseReportModel> getHSNGeneralWiseList(JSONObject jsonObject) {
        ArrayList<HSNGeneralWiseReportModel> hsnGeneralWiseReportModels = new ArrayList<HSNGeneralWiseReportModel>();
        try {
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.getJSONArray(JsonTags.GeneralDetails.name());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject lastObj = jsonArray.getJSONObject(i);
                    HSNGeneralWiseReportModel model = new HSNGeneralWiseReportModel();
                    JSONArray gstArray = lastObj.getJSONArray(JsonTags.lstItem.name());
                    model.setGstLength(gstArray.length());
                    for (int j = 0; j < gstArray.length(); j++) {
                        JSONObject objGST = gstArray.getJSONObject(j);
                        if (j == 0) {
                            model.setGstOne(Long.toString(objGST.getLong(JsonTags.GST.name())) + "%");
                            model.setGstValueOne(objGST.getDouble(JsonTags.Value.name()));
                            model.setTaxValueOne(objGST.getDouble(JsonTags.TaxableValue.name()));
                            model.setQtyGstOne(objGST.getInt(JsonTags.Qty.name()));
                        } else if (j == 1) {
                            model.setGstTwo(Long.toString(objGST.getLong(JsonTags.GST.name())) + "%");
                            model.setGstValueTwo(objGST.getDouble(JsonTags.Value.name()));
                            model.setTaxValueTwo(objGST.getDouble(JsonTags.TaxableValue.name()));
                            model.setQtyGstTwo(objGST.getInt(JsonTags.Qty.name()));

                        } else if (j == 2) {
                            model.setGstThree(Long.toString(objGST.getLong(JsonTags.GST.name())) + "%");
                            model.setGstValueThree(objGST.getDouble(JsonTags.Value.name()));
                            model.setTaxValueThree(objGST.getDouble(JsonTags.TaxableValue.name()));
                            model.setQtyGstThree(objGST.getInt(JsonTags.Qty.name()));
                        }
                    }

                    model.setCategory(lastObj.getString(JsonTags.Type.name()));
                    model.setQtySale(lastObj.getInt(JsonTags.Qty.name()));
                    model.setSubTotal(lastObj.getDouble(JsonTags.SubTotal.name()));
                    model.setRoundOff(lastObj.getDouble(JsonTags.RoundOff.name()));
                    // Each row total also goes into the grand-total sum that retreiveData shows.
                    long total = lastObj.getLong(JsonTags.Total.name());
                    totalAmount += total;
                    model.setTotal(total);
                    // RecordType is kept on the model; onRowClick sends a record type as
                    // Materialtype for the detail report.
                    model.setRecordType(lastObj.getInt(JsonTags.RecordType.name()));
                    hsnGeneralWiseReportModels.add(model);
                }
                // isData and the icon are set only when the array parsed; an error or a null
                // object keeps their previous state.
                if (!hsnGeneralWiseReportModels.isEmpty()) {
                    isData = true;
                    fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
                } else {
                    isData = false;
                    fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return hsnGeneralWiseReportModels;
    }

    /**
     * For the quit alert, the fragment is popped from the main container when the callback
     * receives false.
     */
    @Override
    public void onButtonClick(boolean isDismissedWithYesNo, int index) {
        switch (index) {
            case ALERT_QUIT_LOG_CALLBACK:
                if (!isDismissedWithYesNo)
                    popFragment(R.id.mainContainer);
                break;
        }
    }

    @Override
    public void onButtonClick(boolean isDismissedWithYesNo, int index, int positionCliked) {

    }

    /**
     * Builds the comma-joined filter strings for an HSN-wise request away from the main thread,
     * then sends the request from onPostExecute on the main thread. The request therefore always
     * carries strings built from the current selections.
     */
    class MakeModelIdsString extends AsyncTask<ArrayList, Void, String> {
        StringBuffer sbCategory, sbGST, sbHSN;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sbCategory = new StringBuffer();
            sbGST = new StringBuffer();
            sbHSN = new StringBuffer();
            catagoryIds = "";
            gstIds = "";
            hsnCodeIds = "";
        }

        @Override
        protected String doInBackground(ArrayList... params) {
            // Category ids are joined with commas and the trailing comma is cut off by substring.
            // For example, ids 4 and 7 give "4,7".
            if (selectedCategory != null && !selectedCategory.isEmpty()) {
                for (CategoryModel model : (ArrayList<CategoryModel>) selectedCategory) {
                    if (model.isSelected()) {
                        sbCategory.append(model.getCategoryId());
                        sbCategory.append(",");
                    }
                }
                String categorys = sbCategory.toString();
                catagoryIds = categorys.substring(0, categorys.length() - 1);
            }

            if (selectedGST != null && !selectedGST.isEmpty()) {
                for (GSTModel model : (ArrayList<GSTModel>) selectedGST) {
                    if (model.isSelected()) {
                        // GST is sent by name with "%" removed, so "18%" becomes "18".
                        sbGST.append(model.getGstName().replace("%", ""));
                        sbGST.append(",");
                    }
                }
                String gsts = sbGST.toString();
                gstIds = gsts.substring(0, gsts.length() - 1);
            }
            if (selectedHSNCodes != null && !selectedHSNCodes.isEmpty()) {
                for (HSNCodeModel model : (ArrayList<HSNCodeModel>) selectedHSNCodes) {
                    if (model.isSelected()) {
                        // Each HSN is sent as code|gst. For example, a code with GST 12 becomes
                        // the code followed by "|12".
                        sbHSN.append(model.getHsnCode() + "|" + model.getHsnGST());
                        sbHSN.append(",");
                    }
                }
                String hsns = sbHSN.toString();
                hsnCodeIds = hsns.substring(0, hsns.length() - 1);
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // doInBackground returns "", so modelIds becomes empty; the request reads the three id
            // fields instead.
            modelIds = s;
            handleDate(Extras.NONE.name(), false);
        }
    }

    /**
     * Turns a rebuilt master list into the selected list and its master positions for one filter
     * type (2, 8, 9 or 10). The loop walks the list in order. For example, selected flags [false,
     * true, false, true] give positions [1, 3] and the two matching models. onPostExecute then
     * redraws that filter's chips.
     */
    class MakeModelSelectedList extends AsyncTask<ArrayList, Void, Void> {
        int type = 0;

        public MakeModelSelectedList(int type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // New lists replace the old ones, so earlier selections and positions for this type
            // are dropped before the walk.
            if (type == 8) {
                selectedCategory = new ArrayList<>();
                hashCategroy = new ArrayList<>();
            } else if (type == 10) {
                selectedHSNCodes = new ArrayList<>();
                hashHSN = new ArrayList<>();
            } else if (type == 9) {
                selectedGST = new ArrayList<>();
                hashGST = new ArrayList<>();
            } else if (type == 2) {
                selectedBranch = new ArrayList<>();
                hashBranch = new ArrayList<>();
            }
        }

        @Override
        protected Void doInBackground(ArrayList... params) {
            int i = 0;
            for (Object mModel : params[0]) {
                if (type == 8) {
                    CategoryModel model = (CategoryModel) mModel;
                    if (model.isSelected()) {
                        hashCategroy.add(i);
                        selectedCategory.add(model);
                    }
                } else if (type == 10) {
                    HSNCodeModel model = (HSNCodeModel) mModel;
                    if (model.isSelected()) {
                        hashHSN.add(i);
                        selectedHSNCodes.add(model);
                    }
                } else if (type == 9) {
                    GSTModel model = (GSTModel) mModel;
                    if (model.isSelected()) {
                        hashGST.add(i);
                        selectedGST.add(model);
                    }
                } else if (type == 2) {
                    BranchModel model = (BranchModel) mModel;
                    if (model.isSelected()) {
                        hashBranch.add(i);
                        selectedBranch.add(model);
                    }
                }
                // The counter moves forward for every model, selected or not, so the recorded
                // number is the model's position in the master list.
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (type == 8) {
                showSelectionCategory(8, selectedCategory);
            } else if (type == 9) {
                showSelectionGST(9, selectedGST);
            } else if (type == 10) {
                showSelectionHSN(10, selectedHSNCodes);
            } else if (type == 2) {
                showSelectionBranch(2, selectedHSNCodes);
            }
        }
    }
}
