/*
 * Builds a dealer report screen with two modes: a per-vehicle billing report filtered by date
 * range or month and by tractor model, and a month-by-month billing-and-sales comparison for one
 * or two financial years. Radio-group changes and the filter arrow decide which filter panels
 * show. The Search button either resolves the selected model ids on an AsyncTask and then calls
 * handleDate, or calls handleDateTractorBillingAndSales directly. Both paths post a JSON body
 * through Utilities.serviceCalls, and the reply returns to onServiceResponse keyed by request
 * code, which fills a RecyclerView built fresh for each result. Models are picked in
 * SelectionActivity and come back through onActivityResult. Export and email reuse the same
 * request builders with different flags, and export ends in a storage-permission check and a
 * background download.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.beltatix.dealer.adapters.BillingSalesReportType1Adapter;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.CustomSpinner;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblModelDetail;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.BillingAndSalesReportType1Modle;
import com.beltatix.dealer.models.FinancialYearModel;
import com.beltatix.dealer.models.ModelModel;
import com.beltatix.dealer.models.TractorSalesAndBillingModel;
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
 * Every callback lands in this one class: radio changes, web-service replies, permission results
 * and alert buttons. Each handler therefore branches on a view id, a radio id or a request code
 * rather than on which listener fired.
 */
public class TractorBillingAndSalesReportFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, WebServiceCallback, InterfacePermissionRequester, InterfaceAlertDismiss {

    /**
     * Set to true in onStop and when the send/download dialog is opened from onMenuClick.
     */
    Boolean cameFromAlert = false;
    RadioGroup rgDataType, rgSearchType;
    TextView btnReset;
    RelativeLayout rlModelNo, llFilters;
    LinearLayout llPartNoAndDescription, llTimePeriod, llMonthYear, llDataType, llListLayout, llButton, llBillingAndSalesRV, llBillingRV,
            llBillingAndSalesOneYearRV, llFinancialYear1, llFinancialYear2, llSelectType;
    ImageView imgDownArrow;
    EditText edtDateFrom, edtDateTo;
    Button btnSearch;
    String startDate = "", endDate = "";
    /**
     * True only when the latest display response held at least one row. It drives the export icon
     * in toggleExportIcon and toggleFilter, and whether the Excel hint shows when the result panel
     * is reopened.
     */
    Boolean isData = false;
    /**
     * Set once a non-empty display or email response arrives. onMenuClick refuses to open the
     * export dialog until it is true, and toggleFilter only restores the type-specific filter
     * panels after it is set.
     */
    private boolean reportGenerated;
    /**
     * Guards openSelection against launching SelectionActivity twice from rapid taps. onResume
     * clears it when the user comes back.
     */
    private boolean isSelectionScreenClicked = false;
    Utilities utils;

    /**
     * The six request codes are passed to serviceCalls and matched in onServiceResponse, so each
     * must stay distinct. Their values may overlap the activity and permission request codes
     * because those come back through different callbacks.
     */
    private final int GET_TRACTOR_BILLING_CALLBACK = 1;
    private final int GET_TRACTOR_BILLING_AND_SALES_EXPORT_CALLBACK = 2;
    private final int GET_TRACTOR_BILLING_AND_SALES_CALLBACK = 3;
    private final int GET_TRACTOR_BILLING_EXPORT_CALLBACK = 4;
    private final int GET_TRACTOR_BILLING_EMAIL_CALLBACK = 5;
    private final int GET_TRACTOR_BILLING_AND_SALES_EMAIL_CALLBACK = 6;
    /**
     * Identifies the quit confirmation in onButtonClick. It is the only alert this class opens
     * with the value 0.
     */
    private final int ALERT_QUIT_LOG_CALLBACK = 0;
    /**
     * Set on the first Search press and never cleared. toggleFilter uses it to decide whether the
     * filter summary, count and Excel hint may appear when the result panel is opened.
     */
    private boolean isGenerated;

    /**
     * Gap passed to VerticalSpaceItemDecoration, which only retreiveData adds, for the billing
     * list.
     */
    private int VERTICAL_SPACE = 20;
    TitleBarFragment fragmentTitleBarFragment = null;
    LinearLayout llSelectedModelNos;
    DateTimeFormatter formatter;
    /**
     * Holds the ExcelPath from the last export response across the storage-permission round trip,
     * so onPermissionGranted can still start the download. An empty value makes
     * downlaodAndSaveExcelFile show a snackbar instead.
     */
    String excelFileURL = "";

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false; the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_tractor_billing_sales_report, container, false);
        initView(view);
        return view;
    }

    /**
     * setDate fills these two fields alongside the visible date text, in the same dd-MM-yyyy form.
     */
    String fromDateToRequest;
    String toDateToRequest;
    /**
     * Holds the ModelModel objects currently chosen, in the order they sit in arrayListModel. It
     * is rebuilt by MakeModelSelectedList and is kept parallel to hashModel, which the chip remove
     * handlers rely on.
     */
    ArrayList selectedModels;
    Spinner spinnnerYear, spinnnerMonth;

    CardView cardViewTwoFinancialYear;
    TextView txtModelNo3, txtModelNo4;
    TextView txtModelNo1, txtModelNo2;
    PermissionRequesterUtils permissionUtil;

    TextView txtSelectOneFinyear;
    TextView txtFilter;
    TextView txtCount;
    CardView cardViewOneFinancialYear;

    /**
     * The order of steps matters here. Views and listeners are wired and the spinners get adapters
     * before the final rgSearchType.check, because that call runs onCheckedChanged, which touches
     * the panels and the radio groups at once.
     */
    private void initView(View view) {
        permissionUtil = new PermissionRequesterUtils(getActivity(), this);
        // The financial-year list is read only when the caller supplied it; otherwise
        // arrayListFinancialYearModel stays null.
        if (getArguments() != null) {
            if (getArguments().containsKey(Extras.FINANCIAL_YEARS.name())) {
                arrayListFinancialYearModel = (ArrayList<FinancialYearModel>) getArguments().getSerializable(Extras.FINANCIAL_YEARS.name());
            }
        }
        formatter = DateTimeFormatter.getInstance(getContext());
        // modelIds starts empty, so a request sent before any model is picked carries an empty
        // Model value.
        modelIds = new String();
        utils = Utilities.getInstance(getActivity());
        utils.recordScreenViews(getActivity(), getString(R.string.TRACTOR_BILLING_AND_SALES_REPORT), TractorBillingAndSalesReportFragment.class.getSimpleName());
        rgDataType = (RadioGroup) view.findViewById(R.id.rgDataType);
        rgSearchType = (RadioGroup) view.findViewById(R.id.rgSearchType);
        btnReset = (TextView) view.findViewById(R.id.btnReset);


        btnSearch = (Button) view.findViewById(R.id.btnSearch);
        rlModelNo = (RelativeLayout) view.findViewById(R.id.rlModelNo);
        edtDateFrom = (EditText) view.findViewById(R.id.txtDateFrom);
        edtDateTo = (EditText) view.findViewById(R.id.txtDateTo);
        imgDownArrow = (ImageView) view.findViewById(R.id.imgDownArrow);
        // The arrow's tag tracks which panel is open. UP means the filter controls are showing and
        // the result list is hidden; DOWN means the reverse. toggleFilter flips the tag and the
        // panels together.
        imgDownArrow.setTag(Extras.UP.name());
        llPartNoAndDescription = (LinearLayout) view.findViewById(R.id.llPartNoAndDescription);
        llTimePeriod = (LinearLayout) view.findViewById(R.id.llTimePeriod);
        llMonthYear = (LinearLayout) view.findViewById(R.id.llMonthYear);
        llFinancialYear1 = (LinearLayout) view.findViewById(R.id.llFinancialYear1);
        llFinancialYear2 = (LinearLayout) view.findViewById(R.id.llFinancialYear2);
        llDataType = (LinearLayout) view.findViewById(R.id.llDataType);
        llFilters = (RelativeLayout) view.findViewById(R.id.llFilters);
        txtSelectOneFinyear = (TextView) view.findViewById(R.id.txtSelectOneFinyear);
        llListLayout = (LinearLayout) view.findViewById(R.id.llListLayout);
        llButton = (LinearLayout) view.findViewById(R.id.llButton);


        txtFilter = (TextView) view.findViewById(R.id.txtFilter);

        txtDurationYearOneYearOne = (TextView) view.findViewById(R.id.txtDurationYearOneYearOne);
        txtDurationYearOneFromTwoYear = (TextView) view.findViewById(R.id.txtDurationYearOneFromTwoYear);
        txtDurationYearTwoFromTwoYear = (TextView) view.findViewById(R.id.txtDurationYearTwoFromTwoYear);

        txtCount = (TextView) view.findViewById(R.id.txtCount);
        txtExcelMessage = (TextView) view.findViewById(R.id.txtExcelMessage);
        llBillingRV = (LinearLayout) view.findViewById(R.id.llBillingRV);
        llBillingAndSalesRV = (LinearLayout) view.findViewById(R.id.llBillingAndSalesRV);
        cardViewOneFinancialYear = (CardView) view.findViewById(R.id.cardViewOneFinancialYear);
        cardViewTwoFinancialYear = (CardView) view.findViewById(R.id.cardViewTwoFinancialYear);
        llBillingAndSalesOneYearRV = (LinearLayout) view.findViewById(R.id.llBillingAndSalesOneYearRV);
        // This requester is the one that onRequestPermissionsResult and downlaodExcelFile use for
        // the storage permission.
        requesterUtils = new PermissionRequesterUtils(getActivity(), this);
        spinnnerMonth = (Spinner) view.findViewById(R.id.spinnerMonth);
        spinnnerYear = (Spinner) view.findViewById(R.id.spinnnerYear);
        spinFinancialYearOne = (CustomSpinner) view.findViewById(R.id.spinFinancialYearOne);
        spinFinancialYearTwo = (CustomSpinner) view.findViewById(R.id.spinFinancialYearTwo);
        llSelectedModelNos = (LinearLayout) view.findViewById(R.id.llSelectedModelNos);
        llSelectType = (LinearLayout) view.findViewById(R.id.llSelectType);


        txtModelNo1 = (TextView) view.findViewById(R.id.txtModelNo1);
        txtModelNo2 = (TextView) view.findViewById(R.id.txtModelNo2);
        txtModelNo3 = (TextView) view.findViewById(R.id.txtModelNo3);
        txtModelNo4 = (TextView) view.findViewById(R.id.txtModelNo4);
        select_model = (TextView) view.findViewById(R.id.select_model);

        // Passing this as the click listener routes every tap on these views into onClick below,
        // which switches on the view id.
        edtDateFrom.setOnClickListener(this);
        edtDateTo.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        llPartNoAndDescription.setOnClickListener(this);
        llFilters.setOnClickListener(this);
        // Both radio groups share onCheckedChanged. That works because each case there matches a
        // radio id that belongs to only one group.
        rgSearchType.setOnCheckedChangeListener(this);
        rgDataType.setOnCheckedChangeListener(this);

        // Clearing first leaves the search group with nothing checked. The check() call at the end
        // of this method is then a real change and fires onCheckedChanged, since RadioGroup does
        // not notify when the same id is checked again.
        rgSearchType.clearCheck();
        edtDateTo.setText(utils.getCurrentDateAsLocalFormat());
        // The default range runs from the first of the current month to today. The code adds one
        // to the month the formatter returns before building the text, so a returned month of 2
        // yields "01-3-" followed by the year, which is then re-rendered in the local format.
        edtDateFrom.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
        // All type-specific panels start hidden. The check() call at the end of this method
        // reveals the ones that belong to the billing report.
        llDataType.setVisibility(View.GONE);

        llPartNoAndDescription.setVisibility(View.GONE);
        llTimePeriod.setVisibility(View.GONE);
        llMonthYear.setVisibility(View.GONE);


        llFinancialYear1.setVisibility(View.GONE);
        llFinancialYear2.setVisibility(View.GONE);
        txtSelectOneFinyear.setVisibility(View.GONE);
        txtExcelMessage.setVisibility(View.GONE);
        txtCount.setVisibility(View.GONE);
        setUpSpinner();
        setCrossIconClicks();
        // Focusing a date field opens the picker as well as tapping it. isFromOrTo is not changed
        // here, so the picker's arguments follow whichever field was last tapped.
        edtDateFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openDatePicker();
                }
            }
        });
        edtDateTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openDatePicker();
                }
            }
        });
        // The screen starts in billing-report mode. Because the data-type group has nothing
        // checked, onCheckedChanged also checks time period, which resets the two date fields and
        // shows the date panel.
        rgSearchType.check(R.id.rd_billing_report);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The selection guard is cleared on every resume, so after returning from
        // SelectionActivity the model row can open it again.
        isSelectionScreenClicked = false;
        // The title bar fragment is looked up on each resume rather than cached from initUI, and
        // toggleTitleBar looks it up once more before using it.
        fragmentTitleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        toggleTitleBar(true);
    }

    /**
     * Shows or hides the shared header, then re-applies the export icon so it matches the last
     * report's data state.
     */
    private void toggleTitleBar(boolean visible) {
        fragmentTitleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        fragmentTitleBarFragment.setTitleBarVisibility(visible);

        toggleExportIcon();
    }

    /**
     * The export icon is shown when the latest report response held data. This
     * is what restores the icon when the screen resumes.
     */
    private void toggleExportIcon() {
        if (isData) {
            // When data exists, the arrow tag is re-synced to whether the result list is currently
            // visible. This keeps the next toggleFilter call flipping in the right direction.
            imgDownArrow.setTag(llListLayout.getVisibility() == View.VISIBLE ? Extras.DOWN.name() : Extras.UP.name());
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getString(R.string.TRACTOR_BILLING_AND_SALES_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);
        } else {
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getString(R.string.TRACTOR_BILLING_AND_SALES_REPORT), true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    @Override
    public void onStop() {
        // Any stop, including one caused by a dialog or another activity, marks cameFromAlert.
        this.cameFromAlert = true;
        super.onStop();
    }

    /**
     * Sends the billing-report request in one of three forms that share one URL and one body
     * builder. Only the two flags and the callback code differ: EXPORT asks for an Excel file,
     * EMAIL asks the server to mail the report, and any other value fetches rows to display.
     * Nothing is sent when there is no connection; a snackbar shows instead.
     */
    private void handleDate(String TYPE) {
        if (utils.isInternetWorking(getContext())) {
            if (TYPE.equalsIgnoreCase(Extras.EXPORT.name())) {
                utils.serviceCalls(getContext(), getResources().getString(R.string.TRACTOR_BILLING_REPORT_URL),
                        1,
                        getJsonRequest(true, false).toString(),
                        true,
                        GET_TRACTOR_BILLING_EXPORT_CALLBACK,
                        TractorBillingAndSalesReportFragment.this, "");
            } else if (TYPE.equalsIgnoreCase(Extras.EMAIL.name())) {
                utils.serviceCalls(getContext(), getResources().getString(R.string.TRACTOR_BILLING_REPORT_URL),
                        1,
                        getJsonRequest(false, true).toString(),
                        true,
                        GET_TRACTOR_BILLING_EMAIL_CALLBACK,
                        TractorBillingAndSalesReportFragment.this, "");
            } else {
                // Only the display request in month-year mode is checked here. It is refused when
                // the selected month position is later than the current calendar month and the
                // selected year is not earlier than the current year. Export and
                // email requests skip this check.
                int month = Calendar.getInstance().get(Calendar.MONTH);
                // For example, with the current month index 4, choosing month position 6 in the
                // current year is refused, while the same month in an earlier year is sent. The
                // year spinner's items must parse as integers or this line throws.
                if (spinnnerMonth.getSelectedItemPosition() > month && rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year
                        && Integer.parseInt(String.valueOf(spinnnerYear.getSelectedItem())) >= Calendar.getInstance().get(Calendar.YEAR)) {
                    utils.showSnackBar(getActivity(), getString(R.string.valid_month_selection), true);
                } else {
                    utils.serviceCalls(getContext(), getResources().getString(R.string.TRACTOR_BILLING_REPORT_URL),
                            1,
                            getJsonRequest(false, false).toString(),
                            true,
                            GET_TRACTOR_BILLING_CALLBACK,
                            TractorBillingAndSalesReportFragment.this, "");
                }
            }
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
        }
    }

    /**
     * Sends the billing-and-sales comparison request, branching on EXPORT, EMAIL or display the
     * same way handleDate does. Unlike handleDate, there is no month check and no model filter,
     * since the body only carries financial years.
     */
    private void handleDateTractorBillingAndSales(String TYPE) {
        if (utils.isInternetWorking(getContext())) {
            if (TYPE.equalsIgnoreCase(Extras.EXPORT.name())) {
                utils.serviceCalls(getContext(), getResources().getString(R.string.TRACTOR_BILLING_AND_SALES_REPORT_URL)
                        , 1,
                        getJsonBillingAndSalesRequest(true, false).toString(), true, GET_TRACTOR_BILLING_AND_SALES_EXPORT_CALLBACK, TractorBillingAndSalesReportFragment.this, "");
            } else if (TYPE.equalsIgnoreCase(Extras.EMAIL.name())) {
                utils.serviceCalls(getContext(), getResources().getString(R.string.TRACTOR_BILLING_AND_SALES_REPORT_URL)
                        , 1,
                        getJsonBillingAndSalesRequest(false, true).toString(), true, GET_TRACTOR_BILLING_AND_SALES_EMAIL_CALLBACK, TractorBillingAndSalesReportFragment.this, "");
            } else {
                utils.serviceCalls(getContext(), getResources().getString(R.string.TRACTOR_BILLING_AND_SALES_REPORT_URL)
                        , 1,
                        getJsonBillingAndSalesRequest(false, false).toString(), true, GET_TRACTOR_BILLING_AND_SALES_CALLBACK, TractorBillingAndSalesReportFragment.this, "");
            }
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
        }
    }

    /**
     * Fills the month, year and financial-year spinners and adds the rules that stop the two
     * financial years from matching. Month positions double as Calendar.MONTH values in
     * getJsonRequest, so arrMonthList must start at January.
     */
    private void setUpSpinner() {
        List<String> list = new ArrayList<String>();
        String[] strMonthList = getActivity().getResources().getStringArray(R.array.arrMonthList);
        for (int i = 0; i < strMonthList.length; i++) {
            list.add(strMonthList[i]);
        }
        SpinnerAdapter countryAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, list);
        spinnnerMonth.setAdapter(countryAdapter);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The year list comes from utils. The current year is preselected by looking up its text
        // in that list, so both must use the same string form.
        List list2 = utils.getYearListFrom2017(getActivity());
        SpinnerAdapter yearAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, list2);
        // both financial year spinners share one adapter
        SpinnerAdapter financialYearAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, utils.getFinancialYearList(getActivity()));
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnnerYear.setAdapter(yearAdapter);
        // Position 0 of the financial-year list means no year chosen. The request builder, the
        // filter text and the Search check all test for position 0.
        spinFinancialYearOne.setAdapter(financialYearAdapter);
        spinFinancialYearTwo.setAdapter(financialYearAdapter);

        spinnnerYear.setSelection(list2.indexOf(utils.getCompleteCurrentYear()));
        spinnnerMonth.setSelection(utils.getCurrentMonth());
        // Picking the same non-zero year in the second spinner as in the first is rejected with a
        // snackbar, and the second spinner snaps back to position 0. That reset fires this
        // listener again with position 0, which passes the check.
        spinFinancialYearTwo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == spinFinancialYearOne.getSelectedItemPosition() && i != 0) {
                    utils.showSnackBar(getActivity(), getString(R.string.CANNT_SELECT_SAME_YEAR), true);
                    spinFinancialYearTwo.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The first spinner rejects a duplicate the same way. When it ends at position 0, the
        // second year is also cleared and its panel hidden, so a second year can never be chosen
        // without a first; any other position reveals the second panel.
        spinFinancialYearOne.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == spinFinancialYearTwo.getSelectedItemPosition() && i != 0) {
                    utils.showSnackBar(getActivity(), getString(R.string.CANNT_SELECT_SAME_YEAR), true);
                    spinFinancialYearOne.setSelection(0);
                }
                if (spinFinancialYearOne.getSelectedItemPosition() == 0) {
                    spinFinancialYearTwo.setSelection(0);
                    llFinancialYear2.setVisibility(View.GONE);
                } else {
                    llFinancialYear2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the billing-report body. Time-period mode converts the two visible dates from the
     * local format to the server format. Month-year mode derives the first and last day of the
     * chosen month. Dealer id, model ids and the two flags are always added, and a JSONException
     * only logs, returning whatever fields were put before it.
     */
    JSONObject getJsonRequest(boolean isExportExcel, boolean isEmailSend) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If neither data-type button is checked, no StartDate or EndDate keys are added at
            // all.
            if (rgDataType.getCheckedRadioButtonId() == R.id.rd_time_period) {
                jsonObject.put(JsonTags.StartDate.name(), formatter.formatDate
                        (formatter.LOCAL_DATE_FORMAT, edtDateFrom.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
                jsonObject.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtDateTo.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
            } else if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year) {
                Calendar calendar = Calendar.getInstance();
                // Year, month and day are set before any field is read back. Because DATE is
                // forced to 1, today's day number cannot roll the calendar into the following
                // month when the chosen month is shorter.
                calendar.set(Calendar.YEAR, Integer.parseInt(String.valueOf(spinnnerYear.getSelectedItem())));
                calendar.set(Calendar.MONTH, spinnnerMonth.getSelectedItemPosition());
                calendar.set(Calendar.DATE, 1); //same as calendar.set(Calendar.DAY_OF_MONTH, 1);
                // The last day comes from the calendar, so month lengths and leap years are
                // handled. For example, a 30-day month at position 3 gives start "01-4-Y" and end
                // "30-4-Y", where Y is the chosen year.
                int endDay = calendar.getActualMaximum(Calendar.DATE);
                // The month part is not zero-padded, so a value like "01-6-Y" is passed to
                // formatDate.
                String startDate = "01-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
                String endDate = endDay + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
                this.startDate = startDate;
                this.endDate = endDate;
                jsonObject.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, startDate, formatter.SERVER_DOB_DATE_FORMAT));
                jsonObject.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, endDate, formatter.SERVER_DOB_DATE_FORMAT));
            }

            // The dealer id comes from stored preferences and defaults to an empty string when
            // none is saved.
            jsonObject.put(JsonTags.DealerID.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), ""));
            // Model holds the comma-separated ids that MakeModelIdsString produced for the latest
            // Search.
            jsonObject.put(JsonTags.Model.name(), modelIds);
            jsonObject.put(JsonTags.IsExportExcel.name(), isExportExcel);
            jsonObject.put(JsonTags.IsEmailSend.name(), isEmailSend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds the billing-and-sales body. Dates are sent empty, and the chosen financial years are
     * joined into one comma-separated string. With both years chosen as A and B the value is
     * "A,B"; with only the first it is "A"; with the first at position 0 it is empty, though
     * Search refuses that case before this runs.
     */
    JSONObject getJsonBillingAndSalesRequest(boolean isExportExcel, boolean isEmailSend) {
        JSONObject jsonObject = new JSONObject();
        StringBuffer stringBufferFinancialYear = new StringBuffer();
        String financialYearOne = spinFinancialYearOne.getSelectedItem().toString();
        String financialYearTwo = spinFinancialYearTwo.getSelectedItem().toString();
        if (spinFinancialYearOne.getSelectedItemPosition() != 0 && spinFinancialYearTwo.getSelectedItemPosition() != 0) {
            stringBufferFinancialYear.append(financialYearOne);
            stringBufferFinancialYear.append(",");
            stringBufferFinancialYear.append(financialYearTwo);
        } else if (spinFinancialYearOne.getSelectedItemPosition() != 0 && spinFinancialYearTwo.getSelectedItemPosition() == 0) {
            stringBufferFinancialYear.append(financialYearOne);
        }
        try {
            jsonObject.put(JsonTags.DealerID.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), ""));
            jsonObject.put(JsonTags.StartDate.name(), "");
            jsonObject.put(JsonTags.EndDate.name(), "");
            jsonObject.put(JsonTags.IsExportExcel.name(), isExportExcel);
            jsonObject.put(JsonTags.IsEmailSend.name(), isEmailSend);
            jsonObject.put(JsonTags.FinancialYear.name(), stringBufferFinancialYear.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    TextView select_model;

    @Override
    public void onClick(View view) {
        // The base class handles the tap first; the switch below only adds this screen's own
        // actions.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.llPartNoAndDescription:
                openSelection(0);
                break;
            case R.id.txtDateFrom:
                isFromOrTo = Extras.FROM.name();
                openDatePicker();
                break;
            case R.id.txtDateTo:
                isFromOrTo = Extras.TO.name();
                openDatePicker();
                break;
            case R.id.btnSearch:
                // isGenerated is set and the export icon disabled before any request is sent. An
                // export cannot start from a stale result, and retreiveData or
                // retreiveDataForTractorBillingAndSales re-enable the icon only when the new
                // response has rows.
                isGenerated = true;
                fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
                if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_billing_report) {
                    generatedFromBillingReport = true;
                    if (rgDataType.getCheckedRadioButtonId() == R.id.rd_time_period) {
                        // Both date fields must hold text before the model ids are resolved and
                        // the request sent.
                        if (!edtDateFrom.getText().toString().equalsIgnoreCase("") && !edtDateTo.getText().toString().equalsIgnoreCase("")) {
                            // The model list is passed to the task; it may still be null if no
                            // selection was ever made, and the task then yields an empty id
                            // string. The request itself is sent from the task's onPostExecute,
                            // not here.
                            new MakeModelIdsString().execute(list);
                        } else {
                            utils.showSnackBar(getActivity(), getString(R.string.SELECT_START_DATE), true);
                        }
                    } else if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year) {
                        new MakeModelIdsString().execute(list);
                    }
                } else if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_billing_and_sales_report) {
                    generatedFromBillingReport = false;
                    // The billing-and-sales report requires at least the first financial year.
                    if (spinFinancialYearOne.getSelectedItemPosition() != 0) {
                        handleDateTractorBillingAndSales(Extras.NONE.name());
                    } else {
                        utils.showSnackBar(getActivity(), getString(R.string.select_fin_year), true);
                    }
                }
                break;
            // Reset brings every filter back to its start state: nothing checked, no models, first
            // financial years, the current month and year, and the default date range. It then
            // shows the billing-report panels again.
            case R.id.btnReset:
                rgSearchType.clearCheck();
                rgDataType.clearCheck();
                if (selectedModels != null) {
                    // selectedModels is cleared in place. The list instance MakeModelSelectedList
                    // created stays, while hashModel keeps its entries.
                    selectedModels.clear();
                }
                llDataType.setVisibility(View.GONE);
                llPartNoAndDescription.setVisibility(View.GONE);

                spinFinancialYearOne.setSelection(0);
                spinFinancialYearTwo.setSelection(0);
                List list2 = utils.getYearListFrom2017(getActivity());
                spinnnerYear.setSelection(list2.indexOf(utils.getCompleteCurrentYear()));
                spinnnerMonth.setSelection(utils.getCurrentMonth());
                edtDateFrom.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
                edtDateTo.setText(utils.getCurrentDateAsLocalFormat());

                llTimePeriod.setVisibility(View.GONE);
                llMonthYear.setVisibility(View.GONE);

                llFinancialYear1.setVisibility(View.GONE);
                llFinancialYear2.setVisibility(View.GONE);
                txtSelectOneFinyear.setVisibility(View.GONE);


                // An intent carrying only SEARCH_TYPE 0 makes showSelection redraw the chips. With
                // no selected models it hides the chip row.
                Intent intentX = new Intent();
                intentX.putExtra(Extras.SEARCH_TYPE.name(), 0);
                showSelection(intentX);
                // Re-checking billing report after clearCheck runs onCheckedChanged. Because the
                // data-type group was cleared too, it checks time period and the dates reset once
                // more.
                rgSearchType.check(R.id.rd_billing_report);
                select_model.setText(getString(R.string.SELECT));
                // The selected flags are cleared on the shared model objects. list points at the
                // same objects, so the next Search sends no model ids, and the next openSelection
                // preselects nothing.
                if (arrayListModel != null) {
                    for (ModelModel model : arrayListModel) {
                        if (model.isSelected()) {
                            model.setSelected(false);
                        }
                    }
                }
                break;
            case R.id.llFilters:
                toggleFilter();
                break;
        }
    }

    /**
     * Builds the "filter by" summary shown above the results. Billing report shows the date range,
     * or the month and year, plus the model choice. Billing and sales shows the chosen financial
     * years. The text is coloured in two spans and left hidden for the caller to reveal.
     */
    private void setUpFilterText() {
        StringBuffer stringBufferFilterText = new StringBuffer();
        if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_billing_report) {
            stringBufferFilterText.append(getString(R.string.FILTER_BY) + " : ");
            if (rgDataType.getCheckedRadioButtonId() == R.id.rd_time_period) {
                String fromDate = formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtDateFrom.getText().toString(), formatter.LOCAL_DOB_DATE_FORMAT);
                String toDate = formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtDateTo.getText().toString(), formatter.LOCAL_DOB_DATE_FORMAT);
                stringBufferFilterText.append(getString(R.string.billing_report_for_period) + " " + fromDate + " - " + toDate);
                // In time-period mode only a count of models is shown, e.g. "3" plus the
                // models-selected label. Month-year mode names a single model outright and counts
                // two or more.
                if (selectedModels != null && !selectedModels.isEmpty()) {
                    stringBufferFilterText.append(" ");
                    stringBufferFilterText.append(getString(R.string.model_saperrator));
                    stringBufferFilterText.append(selectedModels.size());
                    stringBufferFilterText.append(" ");
                    stringBufferFilterText.append(getString(R.string.models_selected));
                }
            } else if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year) {
                String monthYear = spinnnerMonth.getSelectedItem().toString() + " " + spinnnerYear.getSelectedItem().toString();
                stringBufferFilterText.append(getString(R.string.billing_report_for_period) + " " + monthYear);
                if (selectedModels != null && !selectedModels.isEmpty()) {
                    stringBufferFilterText.append(" | ");
                    if (selectedModels.size() == 1) {
                        stringBufferFilterText.append(((ModelModel) selectedModels.get(0)).getModelName());
                    } else {
                        stringBufferFilterText.append(selectedModels.size());
                        stringBufferFilterText.append(" ");
                        stringBufferFilterText.append(getString(R.string.models_selected));
                    }
                }
            }
        } else {
            if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_billing_and_sales_report) {
                stringBufferFilterText.append(getString(R.string.FILTER_BY) + " : ");
                if (spinFinancialYearOne.getSelectedItemPosition() != 0) {
                    stringBufferFilterText.append(getString(R.string.Billing_and_sales_fin_year) + " " + spinFinancialYearOne.getSelectedItem() + " ");
                }
                if (spinFinancialYearTwo.getSelectedItemPosition() != 0) {
                    stringBufferFilterText.append(getString(R.string.and) + " " + spinFinancialYearTwo.getSelectedItem());
                }
            }
        }
        SpannableString stringWithoutClickableString = new SpannableString(stringBufferFilterText);
        // Positions 0 to 12 get the light colour and 14 to the end the darker one. The text must
        // therefore be at least 14 characters, and the colour split lines up with the label only
        // when FILTER_BY plus " : " fills that prefix.
        stringWithoutClickableString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.THEME_LIGHT_BLUE)), 0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringWithoutClickableString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.THEME_BLUE)), 14, stringBufferFilterText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtFilter.setText(stringWithoutClickableString);
        // Left hidden here; both result handlers set it visible right after, and toggleFilter
        // shows or hides it as the panels flip.
        txtFilter.setVisibility(View.GONE);
    }

    /**
     * Flips between two states using the arrow tag. UP to DOWN shows the results and hides the
     * filter controls, along with the summary, count and Excel hint where a report exists. DOWN to
     * UP hides the results and brings back the controls, restoring the panels of the checked
     * report type once a report has been generated. In both cases the export icon ends matching
     * isData.
     */
    void toggleFilter() {
        if (imgDownArrow.getTag().equals(Extras.UP.name())) {
            imgDownArrow.setTag(Extras.DOWN.name());
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);
            llListLayout.setVisibility(View.VISIBLE);


            if (this.isGenerated) {
                // The record count only belongs to the billing report; the billing-and-sales table
                // has no count line.
                if (generatedFromBillingReport) {
                    txtCount.setVisibility(View.VISIBLE);
                } else {
                    txtCount.setVisibility(View.GONE);
                }
                txtFilter.setVisibility(View.VISIBLE);

                if (isData) {
                    txtExcelMessage.setVisibility(View.VISIBLE);
                }
            } else {
                if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_billing_report) {
                    txtCount.setVisibility(View.GONE);
                } else {
                    txtCount.setVisibility(View.GONE);
                }
                txtFilter.setVisibility(View.GONE);
                txtExcelMessage.setVisibility(View.GONE);
            }
            llSelectType.setVisibility(View.GONE);
            llButton.setVisibility(View.GONE);
        } else if (imgDownArrow.getTag().equals(Extras.DOWN.name())) {
            imgDownArrow.setTag(Extras.UP.name());
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_close);
            llListLayout.setVisibility(View.GONE);
            llSelectType.setVisibility(View.VISIBLE);
            llButton.setVisibility(View.VISIBLE);
            // The panels are rebuilt from the radio state because the result handlers hid them all
            // when the report was shown.
            if (reportGenerated) {
                if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_billing_and_sales_report) {
                    txtSelectOneFinyear.setVisibility(View.GONE);
                    llDataType.setVisibility(View.GONE);
                    llFinancialYear1.setVisibility(View.VISIBLE);
                    llFinancialYear2.setVisibility(View.VISIBLE);
                } else if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_billing_report) {
                    llDataType.setVisibility(View.VISIBLE);
                    llFinancialYear1.setVisibility(View.GONE);
                    llFinancialYear2.setVisibility(View.GONE);
                    if (rgDataType.getCheckedRadioButtonId() == R.id.rd_time_period) {
                        llMonthYear.setVisibility(View.GONE);
                        llTimePeriod.setVisibility(View.VISIBLE);
                    } else if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year) {
                        llMonthYear.setVisibility(View.VISIBLE);
                        llTimePeriod.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The icon's tag is what onMenuClick checks, so this line also decides whether tapping it
        // opens the export dialog.
        if (isData) {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
        } else {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
        }
    }

    /**
     * Each chip shows a selected model with a remove icon on its right. A touch that ends inside
     * the right padding removes that model, clears its selected flag through hashModel, and
     * redraws the chips. The hit test compares the raw X with the view's left edge plus its width
     * minus its right padding. For a chip at x=100 with width 200 and padding 40, releases at x of
     * 260 or more remove it. Every event is consumed, so the chips never pass taps on.
     */
    private void setCrossIconClicks() {
        txtModelNo1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtModelNo1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtModelNo1.getWidth() - txtModelNo1.getTotalPaddingRight())) {
                        // selectedModels and hashModel are parallel. Index 0 of hashModel is the
                        // position in arrayListModel of the first selected model, which is why its
                        // flag is cleared through that position.
                        selectedModels.remove(0);
                        arrayListModel.get(hashModel.get(0)).setSelected(false);
                        hashModel.remove(0);
                        Intent intent = new Intent();
                        intent.putExtra(Extras.SEARCH_TYPE.name(), 0);
                        intent.putExtra(Extras.SELECTED_ITEM.name(), selectedModels);
                        showSelection(intent);
                        return true;
                    } else {
                        return true;
                    }
                }
                return true;
            }
        });
        txtModelNo2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtModelNo2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtModelNo2.getWidth() - txtModelNo2.getTotalPaddingRight())) {
                        selectedModels.remove(1);
                        arrayListModel.get(hashModel.get(1)).setSelected(false);
                        hashModel.remove(1);
                        Intent intent = new Intent();
                        intent.putExtra(Extras.SEARCH_TYPE.name(), 0);
                        showSelection(intent);
                        return true;
                    } else {
                        return true;
                    }
                }
                return true;
            }
        });
        txtModelNo3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtModelNo3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtModelNo3.getWidth() - txtModelNo3.getTotalPaddingRight())) {
                        selectedModels.remove(2);
                        arrayListModel.get(hashModel.get(2)).setSelected(false);
                        hashModel.remove(2);
                        Intent intent = new Intent();
                        intent.putExtra(Extras.SEARCH_TYPE.name(), 0);
                        intent.putExtra(Extras.SELECTED_ITEM.name(), selectedModels);
                        showSelection(intent);
                        return true;
                    } else {
                        return true;
                    }
                }
                return true;
            }
        });
        txtModelNo4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtModelNo4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtModelNo4.getWidth() - txtModelNo4.getTotalPaddingRight())) {
                        // The fourth chip stands for every model after the third, so its remove
                        // drops them all. For six selected models, index 3 is removed three times
                        // and the models at hashModel positions 3 to 5 are unselected, leaving
                        // three.
                        int arrSize = selectedModels.size();
                        if (selectedModels.size() > 2) {
                            for (int i = 3; i < arrSize; i++) {
                                selectedModels.remove(3);
                                arrayListModel.get(hashModel.get(i)).setSelected(false);
                            }
                            // hashModel is trimmed from the end so earlier indices do not shift
                            // while removing.
                            for (int i = hashModel.size() - 1; i >= 3; i--) {
                                hashModel.remove(i);
                            }
                        } else {
                            selectedModels.remove(4);
                            arrayListModel.get(hashModel.get(4)).setSelected(false);
                            hashModel.remove(4);
                        }
                        Intent intent = new Intent();
                        intent.putExtra(Extras.SEARCH_TYPE.name(), 0);
                        showSelection(intent);
                        return true;
                    } else {
                        return true;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Redraws the selected-model chips for model selection, type 0 only. The first three chips
     * show model names. The fourth shows a "more" message with the count beyond three; five
     * selected models make it report 2. The header label shows the selected count, or the plain
     * select text when there are none.
     */
    private void showSelection(Intent intent) {
        int size = 0;
        if (selectedModels != null) {
            size = selectedModels.size();
        }
        // getExtras is read without a null check. Every caller in this class puts SEARCH_TYPE into
        // the intent, so extras are present.
        if (intent.getExtras().getInt(Extras.SEARCH_TYPE.name()) == 0) {
            if (size > 0) {
                llSelectedModelNos.setVisibility(View.VISIBLE);
            } else {
                llSelectedModelNos.setVisibility(View.GONE);
            }

            if (size > 0) {
                select_model.setText(getString(R.string.SELECTED_COUNT, size));
            } else {
                select_model.setText(getString(R.string.SELECT));
            }
            // All four chips are hidden first, so chips left over from a longer earlier selection
            // disappear.
            resetAllFields();
            for (int i = 0; i < size; i++) {
                switch (i) {
                    case 0:
                        txtModelNo1.setVisibility(View.VISIBLE);
                        txtModelNo1.setText(((ModelModel) selectedModels.get(i)).getModelName());
                        break;
                    case 1:
                        txtModelNo2.setVisibility(View.VISIBLE);
                        txtModelNo2.setText(((ModelModel) selectedModels.get(i)).getModelName());
                        break;
                    case 2:
                        txtModelNo3.setVisibility(View.VISIBLE);
                        txtModelNo3.setText(((ModelModel) selectedModels.get(i)).getModelName());
                        break;
                    case 3:
                        txtModelNo4.setVisibility(View.VISIBLE);
                        txtModelNo4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, size - 3, getResources().getString(R.string.MODEL_)));
                        break;
                    default:
                        break;
                }
                // Leaving the loop after index 3 stops the fourth chip from being rewritten for
                // each extra model.
                if (i < size) {
                    if (i == 3) {
                        break;
                    }
                }
            }
        }
    }

    private void resetAllFields() {
        txtModelNo1.setVisibility(View.GONE);
        txtModelNo2.setVisibility(View.GONE);
        txtModelNo3.setVisibility(View.GONE);
        txtModelNo4.setVisibility(View.GONE);
    }

    /**
     * Opens SelectionActivity for the model list (type 0), passing the ids already selected as one
     * string from utils.getSelectionListIDs so they come back preselected. Starting it from the
     * fragment sends the result to onActivityResult here.
     */
    public void openSelection(int from) {
        if (isSelectionScreenClicked) {
            return;
        }
        isSelectionScreenClicked = true;
        Intent intent = new Intent(getContext(), SelectionActivity.class);
        intent.putExtra(Extras.SEARCH_TYPE.name(), from);
        // Ids are only sent when a model list exists and at least one id string comes back
        // non-empty.
        if (from == 0) {
            if (arrayListModel != null && arrayListModel.size() > 0) {
                if (!TextUtils.isEmpty(utils.getSelectionListIDs(0, arrayListModel))) {
                    intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(0, arrayListModel));
                }
            }
        }
        startActivityForResult(intent, REQUEST_CODE_MODELS_SELECTION);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
    }

    /**
     * Request code for SelectionActivity. It shares the value 1 with a web-service code but
     * arrives only in onActivityResult.
     */
    private int REQUEST_CODE_MODELS_SELECTION = 1;

    /**
     * On RESULT_OK from the selection screen, the returned comma-separated ids are put into a map
     * used as a set. The full model list is reloaded with those ids flagged, and the chips are
     * rebuilt on a background task. For example, "3,7" marks models 3 and 7. A cancelled selection
     * changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_CODE_MODELS_SELECTION) {
                    int from = data.getExtras().getInt(Extras.SEARCH_TYPE.name());
                    String selectedItems = data.getExtras().getString(Extras.SELECTED_ITEM.name());
                    HashMap<String, String> hashMapList = new HashMap<>();
                    // An empty result string splits into one empty entry, which matches no model
                    // id, so every model ends unselected.
                    String[] selectedItemArray = selectedItems.split(",");
                    for (int i = 0; i < selectedItemArray.length; i++) {
                        hashMapList.put(selectedItemArray[i], selectedItemArray[i]);
                    }
                    list = getSelectionList(from, hashMapList);
                    // list and arrayListModel refer to the same ArrayList, so flag changes made
                    // through one are seen by the other and by MakeModelIdsString.
                    arrayListModel = list;
                    new MakeModelSelectedList().execute(list);
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }

    ArrayList list;

    /**
     * Rebuilds the full model list from the TblModelDetail content provider and marks each model
     * whose id, as a string, is a key in the map. Only type 0 is handled. The result is null for
     * any other type, when the query returns null, or when the table is empty. Names are
     * uppercased before being stored.
     */
    private ArrayList getSelectionList(int from, HashMap<String, String> hashMapModel) {
        ArrayList list = null;
        switch (from) {
            case 0:
                Cursor cursorModel = getContext().getContentResolver().query(TblModelDetail.BASE_CONTENT_URI, null, null,
                        null, null);
                if (cursorModel != null) {
                    if (cursorModel.getCount() > 0) {
                        list = new ArrayList();
                        for (int z = 0; z < cursorModel.getCount(); z++) {
                            // The cursor starts before the first row, so moveToNext is called
                            // before each read.
                            cursorModel.moveToNext();
                            ModelModel modelModel = new ModelModel();
                            modelModel.setModelId(cursorModel.getInt(cursorModel.getColumnIndex("MODEL_ID")));
                            modelModel.setModelName(cursorModel.getString(cursorModel.getColumnIndex("MODEL_NAME")).toUpperCase());
                            if (hashMapModel.containsKey(String.valueOf(modelModel.getModelId()))) {
                                modelModel.setSelected(true);
                            } else {
                                modelModel.setSelected(false);
                            }
                            list.add(modelModel);
                        }
                    }
                    cursorModel.close();
                }
                break;
        }
        return list;
    }

    /**
     * Collects the selected models from a freshly loaded list into selectedModels. hashModel
     * records, at the same index, each model's position in the source list.
     */
    class MakeModelSelectedList extends AsyncTask<ArrayList, Void, Void> {

        /**
         * New lists are created on the main thread before the background loop fills them.
         * onPostExecute then redraws the chips.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            selectedModels = new ArrayList();
            hashModel = new ArrayList<Integer>();
        }

        @Override
        protected Void doInBackground(ArrayList... arrayLists) {
            int i = 0;
            for (Object item : arrayLists[0]) {
                ModelModel model = (ModelModel) item;
                if (model.isSelected()) {
                    hashModel.add(i);
                    selectedModels.add(model);
                }
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Intent intent = new Intent();
            intent.putExtra(Extras.SEARCH_TYPE.name(), 0);
            showSelection(intent);
        }
    }

    /**
     * Keeps the filter panels in step with both radio groups, setting the full set of panel
     * visibilities in each case. Choosing billing report also checks time period when no data type
     * is set yet, which re-enters this method for that id. Selecting time period resets the date
     * range to the first of the month through today each time.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rd_billing_report: {
                llDataType.setVisibility(View.VISIBLE);
                llPartNoAndDescription.setVisibility(View.VISIBLE);

                llTimePeriod.setVisibility(View.GONE);
                llMonthYear.setVisibility(View.GONE);

                llFinancialYear1.setVisibility(View.GONE);
                llFinancialYear2.setVisibility(View.GONE);
                txtSelectOneFinyear.setVisibility(View.GONE);
                if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_billing_report) {
                    // -1 is RadioGroup's value for nothing checked.
                    if (rgDataType.getCheckedRadioButtonId() == -1) {
                        rgDataType.check(R.id.rd_time_period);
                    }
                    if (rgDataType.getCheckedRadioButtonId() == R.id.rd_time_period) {
                        llTimePeriod.setVisibility(View.VISIBLE);
                        llMonthYear.setVisibility(View.GONE);

                    } else if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year) {
                        llTimePeriod.setVisibility(View.GONE);
                        llMonthYear.setVisibility(View.VISIBLE);

                    }
                }
            }
            break;
            case R.id.rd_month_year: {
                llDataType.setVisibility(View.VISIBLE);
                llPartNoAndDescription.setVisibility(View.VISIBLE);

                llTimePeriod.setVisibility(View.GONE);
                llMonthYear.setVisibility(View.VISIBLE);

                llFinancialYear1.setVisibility(View.GONE);
                llFinancialYear2.setVisibility(View.GONE);
                txtSelectOneFinyear.setVisibility(View.GONE);
            }
            break;
            case R.id.rd_time_period: {
                edtDateTo.setText(utils.getCurrentDateAsLocalFormat());
                edtDateFrom.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
                llDataType.setVisibility(View.VISIBLE);
                llPartNoAndDescription.setVisibility(View.VISIBLE);

                llTimePeriod.setVisibility(View.VISIBLE);
                llMonthYear.setVisibility(View.GONE);

                llFinancialYear1.setVisibility(View.GONE);
                llFinancialYear2.setVisibility(View.GONE);
                txtSelectOneFinyear.setVisibility(View.GONE);
            }
            break;
            case R.id.rd_billing_and_sales_report: {
                llDataType.setVisibility(View.GONE);
                llPartNoAndDescription.setVisibility(View.GONE);

                llTimePeriod.setVisibility(View.GONE);
                llMonthYear.setVisibility(View.GONE);

                llFinancialYear1.setVisibility(View.VISIBLE);
                // The second financial-year panel only appears once a first year is chosen,
                // matching the rule in the first spinner's listener.
                if (spinFinancialYearOne.getSelectedItemPosition() != 0) {
                    llFinancialYear2.setVisibility(View.VISIBLE);
                }
                txtSelectOneFinyear.setVisibility(View.GONE);
                if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_billing_report) {
                    if (rgDataType.getCheckedRadioButtonId() == -1) {
                        rgDataType.check(R.id.rd_time_period);
                    }
                    if (rgDataType.getCheckedRadioButtonId() == R.id.rd_time_period) {
                        llTimePeriod.setVisibility(View.VISIBLE);
                        llMonthYear.setVisibility(View.GONE);

                    } else if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year) {
                        llTimePeriod.setVisibility(View.GONE);
                        llMonthYear.setVisibility(View.VISIBLE);

                    }
                }
            }
            break;
        }
    }

    /**
     * Records which report the last Search asked for. toggleFilter shows the record count only for
     * the billing report.
     */
    Boolean generatedFromBillingReport = false;
    /**
     * Comma-separated model ids set by MakeModelIdsString's onPostExecute and sent as the Model
     * field.
     */
    String modelIds;

    /**
     * Dispatches a service reply by request code. A failed call or empty output is ignored. A
     * reply whose Status is false shows the server's Message, except the email codes, which show a
     * fixed not-sent text. Display replies fill the result list, export replies save ExcelPath and
     * start the permission check, and email replies show a sent or not-sent snackbar. Parsing
     * errors are caught and only logged.
     */
    @Override
    public void onServiceResponse(boolean Success, String output, int requestCode) {
        if (Success) {
            try {
                switch (requestCode) {
                    case GET_TRACTOR_BILLING_CALLBACK: {
                        try {
                            if (!TextUtils.isEmpty(output)) {
                                reportGenerated = true;
                                JSONObject jsonObject = new JSONObject(output);
                                if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                    retreiveData(jsonObject.getJSONObject(JsonTags.Data.name()));
                                } else {
                                    utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case GET_TRACTOR_BILLING_AND_SALES_CALLBACK: {
                        try {
                            if (!TextUtils.isEmpty(output)) {
                                reportGenerated = true;
                                JSONObject jsonObject = new JSONObject(output);
                                if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                    // The billing-and-sales rows sit in an array under Data, while
                                    // the billing report passes the whole Data object to
                                    // retreiveData.
                                    retreiveDataForTractorBillingAndSales(jsonObject.getJSONObject(JsonTags.Data.name()).getJSONArray(JsonTags.objTractorBillingandSales_ResponseList.name()));
                                } else {
                                    utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Both export codes share one path because both replies carry the file
                    // location under Data as ExcelPath.
                    case GET_TRACTOR_BILLING_AND_SALES_EXPORT_CALLBACK:
                    case GET_TRACTOR_BILLING_EXPORT_CALLBACK: {
                        try {
                            if (!TextUtils.isEmpty(output)) {
                                JSONObject jsonObject = new JSONObject(output);
                                if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                    excelFileURL = jsonObject.getJSONObject(JsonTags.Data.name()).getString(JsonTags.ExcelPath.name());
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
                    case GET_TRACTOR_BILLING_EMAIL_CALLBACK: {
                        try {
                            if (!TextUtils.isEmpty(output)) {
                                reportGenerated = true;
                                JSONObject jsonObject = new JSONObject(output);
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
                    }
                    case GET_TRACTOR_BILLING_AND_SALES_EMAIL_CALLBACK: {
                        try {
                            if (!TextUtils.isEmpty(output)) {
                                reportGenerated = true;
                                JSONObject jsonObject = new JSONObject(output);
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
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    ArrayList<TractorSalesAndBillingModel> tractorBilAndSaleList;
    RecyclerView rvTractorAndBilling;
    CustomSpinner spinFinancialYearOne, spinFinancialYearTwo;
    PermissionRequesterUtils requesterUtils;
    TextView txtExcelMessage;
    /**
     * Full model list from the last selection, shared by reference with list. hashModel indexes
     * into it.
     */
    ArrayList<ModelModel> arrayListModel;
    ArrayList<Integer> hashModel;

    /**
     * Turns the billing-and-sales reply into a fixed 13-row table. Twelve month rows come from
     * arrMonthListForTractorBillingAndSales, and a total row is appended. Each reply entry is
     * placed by its Month key into a row, and into column one or two by comparing its
     * FinancialYearCode with the chosen years; entries matching neither year are dropped. Row 0 is
     * April and row 11 is March, so that array must be in April-first order. The old table view is
     * replaced by a new RecyclerView.
     */
    private void retreiveDataForTractorBillingAndSales(JSONArray jsonArray) {///////////////////////////////////// Tractor Billing and sales Code \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\
        setUpFilterText();
        // The duration headers are filled to match the card that is shown below: two headers when
        // both years are chosen, one otherwise.
        if (spinFinancialYearOne.getSelectedItemPosition() != 0 && spinFinancialYearTwo.getSelectedItemPosition() != 0) {
            txtDurationYearOneFromTwoYear.setText(spinFinancialYearOne.getSelectedItem().toString());
            txtDurationYearTwoFromTwoYear.setText(spinFinancialYearTwo.getSelectedItem().toString());
        } else if (spinFinancialYearOne.getSelectedItemPosition() != 0 && spinFinancialYearTwo.getSelectedItemPosition() == 0) {
            txtDurationYearOneYearOne.setText(spinFinancialYearOne.getSelectedItem().toString());
        }
        String finanialYearOne = (String) spinFinancialYearOne.getSelectedItem();
        String finanialYearTwo = (String) spinFinancialYearTwo.getSelectedItem();
        tractorBilAndSaleList = new ArrayList<TractorSalesAndBillingModel>();
        String[] strTractorBilAndSaleList = getActivity().getResources().getStringArray(R.array.arrMonthListForTractorBillingAndSales);
        for (int i = 0; i < strTractorBilAndSaleList.length; i++) {
            TractorSalesAndBillingModel tractorSalesAndBillingModel = new TractorSalesAndBillingModel();
            tractorSalesAndBillingModel.setMonth(strTractorBilAndSaleList[i]);
            tractorBilAndSaleList.add(tractorSalesAndBillingModel);
        }
        // isData depends only on whether the reply array has entries, even when none of them match
        // the chosen years.
        if (jsonArray.length() != 0) {
            isData = true;
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            txtExcelMessage.setVisibility(View.VISIBLE);
        } else {
            isData = false;
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            txtExcelMessage.setVisibility(View.GONE);
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                int Tractor_Billing = jsonObject.getInt(JsonTags.Tractor_Billing.name());
                int Tractor_Sales = jsonObject.getInt(JsonTags.Tractor_Sales.name());
                String Month = jsonObject.getString(JsonTags.Month.name());
                String FinancialYearCode = jsonObject.getString(JsonTags.FinancialYearCode.name());
                // For example, a JAN entry whose code equals the first year fills row 9's first
                // billing and sales values. A repeated entry for the same month and year
                // overwrites the earlier one.
                if (Month.equalsIgnoreCase(getString(R.string.KEY_JAN))) {
                    if (FinancialYearCode.equalsIgnoreCase(finanialYearOne)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(9);
                        tractorSalesAndBillingModel.setBillingOne(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesOne(Tractor_Sales);
                        tractorBilAndSaleList.set(9, tractorSalesAndBillingModel);
                    } else if (FinancialYearCode.equalsIgnoreCase(finanialYearTwo)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(9);
                        tractorSalesAndBillingModel.setBillingTwo(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesTwo(Tractor_Sales);
                        tractorBilAndSaleList.set(9, tractorSalesAndBillingModel);
                    }
                } else if (Month.equalsIgnoreCase(getString(R.string.KEY_FEB))) {
                    if (FinancialYearCode.equalsIgnoreCase(finanialYearOne)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(10);
                        tractorSalesAndBillingModel.setBillingOne(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesOne(Tractor_Sales);
                        tractorBilAndSaleList.set(10, tractorSalesAndBillingModel);
                    } else if (FinancialYearCode.equalsIgnoreCase(finanialYearTwo)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(10);
                        tractorSalesAndBillingModel.setBillingTwo(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesTwo(Tractor_Sales);
                        tractorBilAndSaleList.set(10, tractorSalesAndBillingModel);
                    }
                } else if (Month.equalsIgnoreCase(getString(R.string.KEY_MAR))) {
                    if (FinancialYearCode.equalsIgnoreCase(finanialYearOne)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(11);
                        tractorSalesAndBillingModel.setBillingOne(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesOne(Tractor_Sales);
                        tractorBilAndSaleList.set(11, tractorSalesAndBillingModel);
                    } else if (FinancialYearCode.equalsIgnoreCase(finanialYearTwo)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(11);
                        tractorSalesAndBillingModel.setBillingTwo(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesTwo(Tractor_Sales);
                        tractorBilAndSaleList.set(11, tractorSalesAndBillingModel);
                    }
                } else if (Month.equalsIgnoreCase(getString(R.string.KEY_APRIL))) {
                    if (FinancialYearCode.equalsIgnoreCase(finanialYearOne)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(0);
                        tractorSalesAndBillingModel.setBillingOne(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesOne(Tractor_Sales);
                        tractorBilAndSaleList.set(0, tractorSalesAndBillingModel);
                    } else if (FinancialYearCode.equalsIgnoreCase(finanialYearTwo)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(0);
                        tractorSalesAndBillingModel.setBillingTwo(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesTwo(Tractor_Sales);
                        tractorBilAndSaleList.set(0, tractorSalesAndBillingModel);
                    }
                } else if (Month.equalsIgnoreCase(getString(R.string.KEY_MAY))) {
                    if (FinancialYearCode.equalsIgnoreCase(finanialYearOne)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(1);
                        tractorSalesAndBillingModel.setBillingOne(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesOne(Tractor_Sales);
                        tractorBilAndSaleList.set(1, tractorSalesAndBillingModel);
                    } else if (FinancialYearCode.equalsIgnoreCase(finanialYearTwo)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(1);
                        tractorSalesAndBillingModel.setBillingTwo(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesTwo(Tractor_Sales);
                        tractorBilAndSaleList.set(1, tractorSalesAndBillingModel);
                    }
                } else if (Month.equalsIgnoreCase(getString(R.string.KEY_JUNE))) {
                    if (FinancialYearCode.equalsIgnoreCase(finanialYearOne)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(2);
                        tractorSalesAndBillingModel.setBillingOne(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesOne(Tractor_Sales);
                        tractorBilAndSaleList.set(2, tractorSalesAndBillingModel);
                    } else if (FinancialYearCode.equalsIgnoreCase(finanialYearTwo)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(2);
                        tractorSalesAndBillingModel.setBillingTwo(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesTwo(Tractor_Sales);
                        tractorBilAndSaleList.set(2, tractorSalesAndBillingModel);
                    }
                } else if (Month.equalsIgnoreCase(getString(R.string.KEY_JULY))) {
                    if (FinancialYearCode.equalsIgnoreCase(finanialYearOne)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(3);
                        tractorSalesAndBillingModel.setBillingOne(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesOne(Tractor_Sales);
                        tractorBilAndSaleList.set(3, tractorSalesAndBillingModel);
                    } else if (FinancialYearCode.equalsIgnoreCase(finanialYearTwo)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(3);
                        tractorSalesAndBillingModel.setBillingTwo(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesTwo(Tractor_Sales);
                        tractorBilAndSaleList.set(3, tractorSalesAndBillingModel);
                    }
                } else if (Month.equalsIgnoreCase(getString(R.string.KEY_AUG))) {
                    if (FinancialYearCode.equalsIgnoreCase(finanialYearOne)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(4);
                        tractorSalesAndBillingModel.setBillingOne(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesOne(Tractor_Sales);
                        tractorBilAndSaleList.set(4, tractorSalesAndBillingModel);
                    } else if (FinancialYearCode.equalsIgnoreCase(finanialYearTwo)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(4);
                        tractorSalesAndBillingModel.setBillingTwo(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesTwo(Tractor_Sales);
                        tractorBilAndSaleList.set(4, tractorSalesAndBillingModel);
                    }
                } else if (Month.equalsIgnoreCase(getString(R.string.KEY_SEP))) {
                    if (FinancialYearCode.equalsIgnoreCase(finanialYearOne)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(5);
                        tractorSalesAndBillingModel.setBillingOne(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesOne(Tractor_Sales);
                        tractorBilAndSaleList.set(5, tractorSalesAndBillingModel);
                    } else if (FinancialYearCode.equalsIgnoreCase(finanialYearTwo)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(5);
                        tractorSalesAndBillingModel.setBillingTwo(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesTwo(Tractor_Sales);
                        tractorBilAndSaleList.set(5, tractorSalesAndBillingModel);
                    }
                } else if (Month.equalsIgnoreCase(getString(R.string.KEY_OCT))) {
                    if (FinancialYearCode.equalsIgnoreCase(finanialYearOne)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(6);
                        tractorSalesAndBillingModel.setBillingOne(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesOne(Tractor_Sales);
                        tractorBilAndSaleList.set(6, tractorSalesAndBillingModel);
                    } else if (FinancialYearCode.equalsIgnoreCase(finanialYearTwo)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(6);
                        tractorSalesAndBillingModel.setBillingTwo(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesTwo(Tractor_Sales);
                        tractorBilAndSaleList.set(6, tractorSalesAndBillingModel);
                    }
                } else if (Month.equalsIgnoreCase(getString(R.string.KEY_NOV))) {
                    if (FinancialYearCode.equalsIgnoreCase(finanialYearOne)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(7);
                        tractorSalesAndBillingModel.setBillingOne(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesOne(Tractor_Sales);
                        tractorBilAndSaleList.set(7, tractorSalesAndBillingModel);
                    } else if (FinancialYearCode.equalsIgnoreCase(finanialYearTwo)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(7);
                        tractorSalesAndBillingModel.setBillingTwo(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesTwo(Tractor_Sales);
                        tractorBilAndSaleList.set(7, tractorSalesAndBillingModel);
                    }
                } else if (Month.equalsIgnoreCase(getString(R.string.KEY_DEC))) {
                    if (FinancialYearCode.equalsIgnoreCase(finanialYearOne)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(8);
                        tractorSalesAndBillingModel.setBillingOne(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesOne(Tractor_Sales);
                        tractorBilAndSaleList.set(8, tractorSalesAndBillingModel);
                    } else if (FinancialYearCode.equalsIgnoreCase(finanialYearTwo)) {
                        TractorSalesAndBillingModel tractorSalesAndBillingModel = tractorBilAndSaleList.get(8);
                        tractorSalesAndBillingModel.setBillingTwo(Tractor_Billing);
                        tractorSalesAndBillingModel.setSalesTwo(Tractor_Sales);
                        tractorBilAndSaleList.set(8, tractorSalesAndBillingModel);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Column totals are summed over the twelve month rows before the total row is added, so it
        // is not counted in itself. If only April has billing 5 and May billing 7 in year one, the
        // first billing total is 12.
        int tempTotalBillingOne = 0;
        int tempTotalBillingTwo = 0;
        int tempTotalSalesOne = 0;
        int tempTotalSalesTwo = 0;
        for (int i = 0; i < tractorBilAndSaleList.size(); i++) {
            tempTotalBillingOne = tempTotalBillingOne + tractorBilAndSaleList.get(i).getBillingOne();
            tempTotalBillingTwo = tempTotalBillingTwo + tractorBilAndSaleList.get(i).getBillingTwo();
            tempTotalSalesOne = tempTotalSalesOne + tractorBilAndSaleList.get(i).getSalesOne();
            tempTotalSalesTwo = tempTotalSalesTwo + tractorBilAndSaleList.get(i).getSalesTwo();
        }
        TractorSalesAndBillingModel tractorSalesAndBillingModel1 = new TractorSalesAndBillingModel();
        tractorSalesAndBillingModel1.setMonth(getString(R.string.TOTAL));
        tractorSalesAndBillingModel1.setBillingOne(tempTotalBillingOne);
        tractorSalesAndBillingModel1.setBillingTwo(tempTotalBillingTwo);
        tractorSalesAndBillingModel1.setSalesOne(tempTotalSalesOne);
        tractorSalesAndBillingModel1.setSalesTwo(tempTotalSalesTwo);
        tractorBilAndSaleList.add(tractorSalesAndBillingModel1);

        txtFilter.setVisibility(View.VISIBLE);
        llTimePeriod.setVisibility(View.GONE);
        llMonthYear.setVisibility(View.GONE);

        llFinancialYear1.setVisibility(View.VISIBLE);
        llFinancialYear2.setVisibility(View.VISIBLE);
        txtSelectOneFinyear.setVisibility(View.GONE);
        llSelectType.setVisibility(View.GONE);
        llButton.setVisibility(View.GONE);

        // A new RecyclerView is made for every result and added to an emptied container, so an
        // earlier result never stays behind.
        rvTractorAndBilling = new RecyclerView(getActivity());
        rvTractorAndBilling.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTractorAndBilling.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvTractorAndBilling.setVerticalScrollBarEnabled(false);
        rvTractorAndBilling.setHorizontalScrollBarEnabled(false);
        imgDownArrow.setTag(Extras.DOWN.name());
        imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);
        if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_billing_and_sales_report) {
            if (spinFinancialYearOne.getSelectedItemPosition() != 0 && spinFinancialYearTwo.getSelectedItemPosition() != 0) {
                cardViewTwoFinancialYear.setVisibility(View.VISIBLE);
                cardViewOneFinancialYear.setVisibility(View.GONE);
                llBillingAndSalesRV.removeAllViews();
                llBillingRV.setVisibility(View.GONE);
                // The fourth adapter argument is 2 in the two-year branch and 1 in the one-year
                // branch, matching the card made visible.
                rvTractorAndBilling.setAdapter(new BillingSalesReportType1Adapter(getActivity(), null, tractorBilAndSaleList, 2, false, false, true));
                llBillingAndSalesRV.addView(rvTractorAndBilling);
            } else if (spinFinancialYearOne.getSelectedItemPosition() != 0 && spinFinancialYearTwo.getSelectedItemPosition() == 0) {
                cardViewTwoFinancialYear.setVisibility(View.GONE);
                cardViewOneFinancialYear.setVisibility(View.VISIBLE);
                llBillingAndSalesOneYearRV.removeAllViews();
                llBillingRV.setVisibility(View.GONE);
                rvTractorAndBilling.setAdapter(new BillingSalesReportType1Adapter(getActivity(), null, tractorBilAndSaleList, 1, false, false, true));
                llBillingAndSalesOneYearRV.addView(rvTractorAndBilling);
            }
        }
        imgDownArrow.setTag(Extras.DOWN.name());
        imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);
        llListLayout.setVisibility(View.VISIBLE);
        txtCount.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult
            (int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the requester can call back onPermissionGranted or
        // onPermissionStatusBlocked on this fragment.
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks for external-storage write access with request code 1 before any download; the download
     * itself starts from onPermissionGranted.
     */
    private void downlaodExcelFile() {
        requesterUtils.checkPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permission, int[] result) {
        downlaodAndSaveExcelFile();
    }

    /**
     * Starts the foreground-service download of the saved Excel path, or shows a snackbar when no
     * path has been stored.
     */
    private void downlaodAndSaveExcelFile() {
        if (!excelFileURL.equals("")) {
            utils.downloadInForegroundService(getActivity(), excelFileURL, Extras.EXCEL.name());
        } else {
            utils.showSnackBar(getActivity(), getString(R.string.download_url_not_found), true);
        }
    }

    /**
     * When storage access is blocked, an alert explains why. If its callback reports isPositive
     * false with code 1, the app's permission settings screen is opened.
     */
    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permission, int[] result) {
        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {
            @Override
            public void onButtonClick(boolean isPositive, int notUsedRequestCode) {
                if (!isPositive && notUsedRequestCode == 1) {
                    requesterUtils.openPermissionScreen(getActivity());
                }
            }

            @Override
            public void onButtonClick(boolean isDimissed, int alertId, int notUsedRequestCode) {

            }
        }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE), "", getActivity().getResources().getString(R.string.OK), getActivity().getResources().getString(R.string.CANCEL), 1);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        downlaodAndSaveExcelFile();
    }

    /**
     * Opens the send/download dialog only after a report has come back and the header's right icon
     * carries the EXPORT tag. That tag is set only when the last response had data.
     */
    public void onMenuClick(View view) {
        if (reportGenerated && fragmentTitleBarFragment.getRightIconTag().equalsIgnoreCase(Extras.EXPORT.name().toString())) {
            sendDownloadFragment = new SendDownloadDialogFragment();
            sendDownloadFragment.show(getActivity().getSupportFragmentManager(), "sendMail");
            cameFromAlert = true;
        }
    }

    SendDownloadDialogFragment sendDownloadFragment;

    /**
     * Called from the dialog. It re-sends the current report request with the export flag for
     * whichever report type is checked, then dismisses the dialog. onMenuClick must have created
     * sendDownloadFragment first.
     */
    public void makeDownload() {
        if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_billing_report) {
            handleDate(Extras.EXPORT.name());
        } else if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_billing_and_sales_report) {
            handleDateTractorBillingAndSales(Extras.EXPORT.name());
        }
        sendDownloadFragment.dismiss();
    }

    /**
     * Same as makeDownload but with the email flag. The reply only produces a sent or not-sent
     * snackbar.
     */
    public void makeSendMail() {
        if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_billing_report) {
            handleDate(Extras.EMAIL.name());
        } else if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_billing_and_sales_report) {
            handleDateTractorBillingAndSales(Extras.EMAIL.name());
        }
        sendDownloadFragment.dismiss();
    }

    public void onBackPressed() {
        // The quit prompt uses ALERT_QUIT_LOG_CALLBACK. onButtonClick leaves the screen when
        // isPositive is false for that code.
        this.utils.showAlert(getContext(), this, getString(R.string.QUIT_LOG), "", getString(R.string.YES), getString(R.string.NO), ALERT_QUIT_LOG_CALLBACK);
    }

    /**
     * Opens DatePickerUtil with the field being edited, the current value of that field and the
     * value of the other field as the opposite bound. When isFromOrTo is neither FROM nor TO, the
     * picker gets an empty bundle.
     */
    private void openDatePicker() {
        DatePickerUtil datePickerUtil = new DatePickerUtil();
        Bundle bundle = new Bundle();
        if (isFromOrTo.equals(Extras.FROM.name())) {
            bundle.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.yes));
            bundle.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtDateTo.getText().toString());
            bundle.putString(Extras.SELECTED_DATE.name(), edtDateFrom.getText().toString());
        } else {
            if (isFromOrTo.equals(Extras.TO.name())) {
                bundle.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.no));
                bundle.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtDateFrom.getText().toString());
                bundle.putString(Extras.SELECTED_DATE.name(), edtDateTo.getText().toString());
            }
        }
        datePickerUtil.setArguments(bundle);
        datePickerUtil.show(getFragmentManager(), "datePicker");
    }

    String isFromOrTo = "";

    /**
     * Writes the picked date into the field named by isFromOrTo and into the matching request
     * field as dd-MM-yyyy. Day and month below 10 get a leading zero, so day 5 and month 3 give
     * "05-03-" followed by the year. The month value is used as given, so the caller must pass 1
     * to 12.
     */
    public void setDate(int year, int month, int day) {
        if (isFromOrTo.equals(Extras.FROM.name())) {
            edtDateFrom.setText(new StringBuilder().append(day < 10 ? "0" + String.valueOf(day) : day).append("-")
                    .append(month < 10 ?
                            "0" + String.valueOf(month) : month).append("-")
                    .append(year));
            fromDateToRequest = new StringBuilder().append(day < 10 ? "0" + String.valueOf(day) : day).append("-")
                    .append(month < 10 ?
                            "0" + String.valueOf(month) : month).append("-")
                    .append(year).toString();
        } else {
            if (isFromOrTo.equals(Extras.TO.name())) {
                edtDateTo.setText(new StringBuilder().append(day < 10 ? "0" + String.valueOf(day) : day).append("-")
                        .append(month < 10 ?
                                "0" + String.valueOf(month) : month).append("-")
                        .append(year));
                toDateToRequest = new StringBuilder().append(day < 10 ? "0" + String.valueOf(day) : day).append("-")
                        .append(month < 10 ?
                                "0" + String.valueOf(month) : month).append("-")
                        .append(year).toString();
            }
        }
    }

    TextView txtDurationYearOneYearOne, txtDurationYearOneFromTwoYear, txtDurationYearTwoFromTwoYear;

    /**
     * Turns the billing reply into one row per vehicle and shows it with a record count. It hides
     * every filter panel and opens the result panel, then sets isData and the export icon from
     * whether any row was parsed.
     */
    private void retreiveData(JSONObject jsonObject) {////////////////////////////// Tractor Billing Code \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

        setUpFilterText();

        try {
            // The list is created before parsing. A JSONException part way keeps the rows read so
            // far, and a missing array leaves the list empty.
            arrayListBilliing = new ArrayList<BillingAndSalesReportType1Modle>();
            JSONArray jsonArray = jsonObject.getJSONArray(JsonTags.objTractorBilling_ResponseList.name());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                BillingAndSalesReportType1Modle bilInType1Modle = new BillingAndSalesReportType1Modle();
                bilInType1Modle.setAgeing(jsonObj.getInt(JsonTags.Ageing.name()));
                // Each text field passes through utils.stringValueToSave before being stored on
                // the row model.
                bilInType1Modle.setChessisNumber(utils.stringValueToSave(jsonObj.getString(JsonTags.ChessisNumber.name())));
                bilInType1Modle.setColour(utils.stringValueToSave(jsonObj.getString(JsonTags.Colour.name())));
                bilInType1Modle.setDeliveryDate(utils.stringValueToSave(jsonObj.getString(JsonTags.DeliveryDate.name())));
                bilInType1Modle.setEngine_no(utils.stringValueToSave(jsonObj.getString(JsonTags.engine_no.name())));
                bilInType1Modle.setInvoiceDate(utils.stringValueToSave(jsonObj.getString(JsonTags.InvoiceDate.name())));
                bilInType1Modle.setInvoiceNo(utils.stringValueToSave(jsonObj.getString(JsonTags.InvoiceNo.name())));
                bilInType1Modle.setModel(utils.stringValueToSave(jsonObj.getString(JsonTags.Model.name())));
                bilInType1Modle.setMaterialCode(utils.stringValueToSave(jsonObj.getString(JsonTags.MaterialCode.name())));
                arrayListBilliing.add(bilInType1Modle);
            }
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        if (arrayListBilliing == null || arrayListBilliing.isEmpty()) {
            txtExcelMessage.setVisibility(View.GONE);
        } else {
            txtExcelMessage.setVisibility(View.VISIBLE);
        }
        llTimePeriod.setVisibility(View.GONE);
        llMonthYear.setVisibility(View.GONE);

        llFinancialYear1.setVisibility(View.GONE);
        llFinancialYear2.setVisibility(View.GONE);
        txtSelectOneFinyear.setVisibility(View.GONE);
        llSelectType.setVisibility(View.GONE);
        llButton.setVisibility(View.GONE);
        txtFilter.setVisibility(View.VISIBLE);
        rvTractorAndBilling = new RecyclerView(getActivity());
        // The count text is filled from the parsed size, e.g. zero rows still shows a count of 0.
        txtCount.setText(getString(R.string.RECORDS, arrayListBilliing == null ? 0 : arrayListBilliing.size()));
        txtCount.setVisibility(View.VISIBLE);
        rvTractorAndBilling.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTractorAndBilling.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvTractorAndBilling.setVerticalScrollBarEnabled(false);
        rvTractorAndBilling.setHorizontalScrollBarEnabled(false);
        imgDownArrow.setTag(Extras.DOWN.name());
        imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);
        if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_billing_report) {
            llBillingRV.setVisibility(View.VISIBLE);
            cardViewTwoFinancialYear.setVisibility(View.GONE);
            cardViewOneFinancialYear.setVisibility(View.GONE);
            llBillingRV.removeAllViews();
            // Only this list gets the vertical spacing decoration; the billing-and-sales table is
            // drawn without it.
            rvTractorAndBilling.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_SPACE));
            rvTractorAndBilling.setAdapter(new BillingSalesReportType1Adapter(getActivity(), arrayListBilliing, null, 0, true, false, false));
            llBillingRV.addView(rvTractorAndBilling);
        }
        llListLayout.setVisibility(View.VISIBLE);
        // Export is enabled only when at least one row was parsed, which in turn gates
        // onMenuClick.
        if (arrayListBilliing != null && !arrayListBilliing.isEmpty()) {
            isData = true;
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
        } else {
            isData = false;
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
        }
    }

    ArrayList<FinancialYearModel> arrayListFinancialYearModel;

    @Override
    public void onButtonClick(boolean isPositive, int notUsedRequestCode) {
        // For the quit alert, isPositive false pops this fragment off the main container.
        if (!isPositive && notUsedRequestCode == ALERT_QUIT_LOG_CALLBACK) {
            popFragment(R.id.mainContainer);
        }
    }

    ArrayList<BillingAndSalesReportType1Modle> arrayListBilliing;

    @Override
    public void onButtonClick(boolean isDimissed, int alertId, int notUsedRequestCode) {

    }

    /**
     * Turns the selected models into a comma-separated id string off the main thread, then sends
     * the billing display request. For ids 3 and 7 it yields "3,7". When nothing is selected or no
     * list exists, it yields an empty string.
     */
    class MakeModelIdsString extends AsyncTask<ArrayList, Void, String> {

        StringBuffer str;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            str = new StringBuffer();
        }

        @Override
        protected String doInBackground(ArrayList... arrayList) {
            // The id string is built only when a model list exists and selectedModels holds at
            // least one model.
            if (arrayList[0] != null && selectedModels != null && !selectedModels.isEmpty()) {
                for (Object item : arrayList[0]) {
                    ModelModel model = (ModelModel) item;
                    if (model.isSelected()) {
                        str.append(model.getModelId());
                        str.append(",");
                    }
                }
                String modelIds = str.toString();
                // The trailing comma left by the loop is cut off.
                return modelIds.substring(0, modelIds.length() - 1);
            } else {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String modelIds) {
            super.onPostExecute(modelIds);
            // The ids are stored before handleDate builds the request, so the body always uses
            // this Search's models.
            TractorBillingAndSalesReportFragment.this.modelIds = modelIds;
            handleDate(Extras.NONE.name());
        }
    }
}
