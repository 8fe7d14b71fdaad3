/*
 * Builds and shows a warranty claims report for the signed-in dealer. A filter panel chooses a
 * claim-wise or part-wise listing and a period, either a from/to date range or a month and year.
 * Search posts a JSON request, and the reply fills a RecyclerView. When rows come back, the title
 * bar's export icon opens a send/download dialog, and each choice re-posts the same request with
 * an export or email flag. An export reply carries an Excel path, which is downloaded once storage
 * permission is granted. The radio groups, date fields and spinners are read again each time a
 * request is built. The tag on imgDownArrow records whether the filters or the listing is showing,
 * and the title bar's right-icon tag decides whether exporting is allowed.
 */
package com.beltatix.dealer.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.adapters.WarrantyReportsAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Constants;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.TractorSalesAndBillingModel;
import com.beltatix.dealer.models.WarrantyReportItemModel;
import com.beltatix.dealer.pickers.DatePickerUtil;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the warranty claims report: generating it, exporting it and sending it by email.
 */

public class WarrantyClaimsReportsFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, WebServiceCallback, InterfacePermissionRequester, InterfaceAlertDismiss {
    /**
     * Callback ids 1 to 3 are passed to every service call and switched on in onServiceResponse,
     * so that one callback method can tell the search, export and email replies apart; they must
     * stay distinct.
     */
    private final int GET_WARRANTY_CLAIMS_CALLBACK = 1;
    private final int GET_WARRANTY_CLAIMS_EXPORT_CALLBACK = 2;
    private final int GET_WARRANTY_CLAIMS_EMAIL_CALLBACK = 3;
    /**
     * Spacing passed to VerticalSpaceItemDecoration, which is added only once per RecyclerView in
     * retreiveData.
     */
    private final int VERTICAL_SPACE = 20;
    /**
     * Dialog type for the quit-confirmation alert; onButtonClick pops the fragment only when this
     * id comes back.
     */
    private final int ALERT_QUIT_LOG_CALLBACK = 0;
    RadioGroup rgDataType, rgSearchType;
    TextView txtCount, txtFilter;
    PermissionRequesterUtils requesterUtils;
    /**
     * Set to FROM or TO by the date field clicks and read by both openDatePicker and setDate, so
     * the picked date goes into the field that opened the picker.
     */
    String isFromOrTo = "";
    /**
     * Written only by getJsonRequest in month/year mode as "yyyy-MM-dd" strings, and then sent
     * straight to the server.
     */
    String startDate = "";
    String endDate = "";
    LinearLayout llMonthYear, llDataType, llTimePeriod, llTitle, llListing, llSelectType;
    LinearLayout llButton;
    RelativeLayout llFilters;
    Spinner spinnerMonth, spinnerYear;
    EditText edtDateFrom, edtDateTo;
    Utilities utils;
    Boolean cameFromAlert = false;
    Button btnSearch;
    TextView btnReset;
    ImageView imgDownArrow;
    RecyclerView recyclerView;
    TextView txtExcelMessage;
    SendDownloadDialogFragment sendDownloadFragment;
    /**
     * Set true on any non-empty search or email reply, even one whose Status is false; onMenuClick
     * also requires the EXPORT icon tag, so a failed search alone does not open the dialog.
     */
    private boolean reportGenerated;
    private boolean isSelectionScreenClicked = false;
    ArrayList<WarrantyReportItemModel> arrayListWarrantyClaims;
    ArrayList<TractorSalesAndBillingModel> tractorBilAndSaleList;
    /**
     * Looked up from R.id.headerContainer in onResume and in toggleTitleBar; the search,
     * export-icon and menu code all assume it is non-null.
     */
    TitleBarFragment fragmentTitleBarFragment = null;

    DateTimeFormatter formatter;
    String toDateToRequest, fromDateToRequest, excelFileURL = "";
    private boolean isGenerated;
    PermissionRequesterUtils permissionUtil;

    /**
     * BaseFragment calls this to build the view; all wiring happens in initView before the view is
     * returned.
     */
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_warranty_claim_reports, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
       // requesterUtils, created below, is the instance that the permission check and the
       // permission-result forwarding use.
       permissionUtil = new PermissionRequesterUtils(getActivity(),this);
        formatter = DateTimeFormatter.getInstance(getContext());
        utils = Utilities.getInstance(getActivity());

        // Records a screen view under the localized report title and this class's simple name.
        utils.recordScreenViews(getActivity(), getString(R.string.WARRANTY_CLAIMS_REPORT), WarrantyClaimsReportsFragment.class.getSimpleName());
        rgDataType = (RadioGroup) view.findViewById(R.id.rgDataType);
        rgSearchType = (RadioGroup) view.findViewById(R.id.rgSearchType);
        btnReset = view.findViewById(R.id.btnReset);
        btnSearch = (Button) view.findViewById(R.id.btnSearch);
        edtDateFrom = (EditText) view.findViewById(R.id.txtDateFrom);
        edtDateTo = (EditText) view.findViewById(R.id.txtDateTo);
        imgDownArrow = (ImageView) view.findViewById(R.id.imgDownArrow);
        // UP means the filter panel is open and the listing is hidden; toggleFilter and
        // retreiveData switch it to DOWN.
        imgDownArrow.setTag(Extras.UP.name());
        llTimePeriod = (LinearLayout) view.findViewById(R.id.llTimePeriod);
        llDataType = (LinearLayout) view.findViewById(R.id.llDataType);
        llFilters = (RelativeLayout) view.findViewById(R.id.llFilters);
        llButton = (LinearLayout) view.findViewById(R.id.llButton);
        llListing = (LinearLayout) view.findViewById(R.id.ll_listing);
        llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        txtFilter = (TextView) view.findViewById(R.id.txtFilter);
        llMonthYear = (LinearLayout) view.findViewById(R.id.llMonthYear);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        txtExcelMessage = (TextView) view.findViewById(R.id.txtExcelMessage);
        requesterUtils = new PermissionRequesterUtils(getActivity(), this);
        llSelectType = (LinearLayout) view.findViewById(R.id.llSelectType);
        spinnerMonth = (Spinner) view.findViewById(R.id.spinnerMonth);
        spinnerYear = (Spinner) view.findViewById(R.id.spinnerYear);

        // This fragment is the click listener for all five views; onClick tells them apart by view
        // id.
        edtDateFrom.setOnClickListener(this);
        edtDateTo.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        llFilters.setOnClickListener(this);
        // One onCheckedChanged handles both groups, and it reacts only to the data-type ids.
        rgSearchType.setOnCheckedChangeListener(this);
        rgDataType.setOnCheckedChangeListener(this);
        rgSearchType.clearCheck();
        // Default range runs from the first of the current month to today. getCurrentMonth is
        // zero-based here, hence the +1; in March 2024 the from input is "01-3-2024", which is
        // then reformatted in LOCAL_DATE_FORMAT.
        edtDateTo.setText(utils.getCurrentDateAsLocalFormat());
        edtDateFrom.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
        // No data-type button is checked at start, so the month/year panel is hidden and
        // getJsonRequest sends no dates until the user picks a mode.
        llMonthYear.setVisibility(View.GONE);
        llTitle.setVisibility(View.GONE);
        llDataType.setVisibility(View.VISIBLE);
        txtExcelMessage.setVisibility(View.GONE);
        setUpSpinner();

        edtDateFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        edtDateTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Claim-wise is the default listing. This check fires onCheckedChanged, but that switch
        // has no case for it, so no visibility changes.
        rgSearchType.check(R.id.rd_claim_wise);
    }

    /**
     * Each resume fetches the title bar again and rebuilds its icons, because the header fragment
     * may have been replaced while this one was stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        isSelectionScreenClicked = false;
        fragmentTitleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        toggleTitleBar(true);
    }

    /**
     * The fragment is looked up again here, so callers other than onResume don't depend on the
     * field having been set already.
     */
    private void toggleTitleBar(boolean heightWrapContent) {
        fragmentTitleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        fragmentTitleBarFragment.setTitleBarVisibility(heightWrapContent);
        toggleExportIcon();
    }

    /**
     * && binds tighter than ||, so the export icon shows when either list has at least one item.
     * The arrow tag is also brought back in line with whether the listing is currently visible.
     */
    private void toggleExportIcon() {
        if (arrayListWarrantyClaims != null && arrayListWarrantyClaims.size() > 0 || tractorBilAndSaleList != null && tractorBilAndSaleList.size() > 0) {
            imgDownArrow.setTag(llListing.getVisibility() == View.VISIBLE ? Extras.DOWN.name() : Extras.UP.name());
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getString(R.string.WARRANTY_CLAIMS_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);
        } else {
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getString(R.string.WARRANTY_CLAIMS_REPORT), true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    @Override
    public void onStop() {
        cameFromAlert = true;
        super.onStop();
    }

    /**
     * Routes by makeType, compared ignoring case: EXPORT and EMAIL send the request with the
     * matching flag, and anything else (Search passes NONE) runs a normal search. Nothing is sent
     * without a working connection.
     */
    private void handleDate(String makeType) {
        if (utils.isInternetWorking(getContext())) {
            if (makeType.equalsIgnoreCase(Extras.EXPORT.name())) {
                utils.serviceCalls(getContext(), getResources().getString(R.string.WARRANTY_CLAIM_REPORTS_URL), 1, getJsonRequest(true, false).toString(), true, GET_WARRANTY_CLAIMS_EXPORT_CALLBACK, this, "");
            } else if (makeType.equalsIgnoreCase(Extras.EMAIL.name())) {
                utils.serviceCalls(getContext(), getResources().getString(R.string.WARRANTY_CLAIM_REPORTS_URL), 1, getJsonRequest(false, true).toString(), true, GET_WARRANTY_CLAIMS_EMAIL_CALLBACK, this, "");
            } else {
                // A future month is refused in month/year mode. With the current month March (2)
                // and May selected (position 4) in this year, 4 > 2 and the year is not earlier,
                // so the snackbar shows and no call is made.
                Calendar calendar = Calendar.getInstance();
                int currentMonth = calendar.get(Calendar.MONTH);
                // The position is compared straight with Calendar.MONTH, so the month spinner must
                // list January first at position 0.
                if (spinnerMonth.getSelectedItemPosition() > currentMonth && rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year
                        && Integer.parseInt(String.valueOf(spinnerYear.getSelectedItem())) >= calendar.get(Calendar.YEAR)) {
                    utils.showSnackBar(getActivity(),getString(R.string.valid_month_selection),true);
                }else {
                    utils.serviceCalls(getContext(), getResources().getString(R.string.WARRANTY_CLAIM_REPORTS_URL), 1, getJsonRequest(false, false).toString(), true, GET_WARRANTY_CLAIMS_CALLBACK, this, "");
                }

            }
        } else {

            utils.showSnackBar(getContext(), getResources().getString(
                    R.string.InternetError),
                    true);
        }

    }

    /**
     * The month list is copied from the string array in order, so a spinner position equals a
     * zero-based Calendar month, which getJsonRequest and handleDate depend on.
     */
    private void setUpSpinner() {
        final List<String> monthList = new ArrayList<>();
        String[] arrMonthList = getActivity().getResources().getStringArray(R.array.arrMonthList);
        for (int i = 0; i < arrMonthList.length; i++) {
            monthList.add(arrMonthList[i]);
        }
        SpinnerAdapter monthAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, monthList);
        spinnerMonth.setAdapter(monthAdapter);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Year entries are strings that getJsonRequest parses with Integer.parseInt, so every
        // entry must be numeric.
        final List<String> yearList = utils.getYearListFrom2017(getActivity());
        SpinnerAdapter yearAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, yearList);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYear.setAdapter(yearAdapter);

        // The current year is found by string match in the year list; the month is selected by
        // position.
        spinnerYear.setSelection(yearList.indexOf(utils.getCompleteCurrentYear()));
        spinnerMonth.setSelection(utils.getCurrentMonth());

    }


    /**
     * Builds the body for all three request kinds; the two flags differ only between search
     * (false, false), export (true, false) and email (false, true).
     */
    JSONObject getJsonRequest(boolean IsExportExcel, boolean IsEmailSend) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The typed dates are converted from the local display format to the server format.
            // setDate's text fields are the source, not fromDateToRequest or toDateToRequest.
            if (rgDataType.getCheckedRadioButtonId() == R.id.rd_time_period) {
                jsonObject.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtDateFrom.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
                jsonObject.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtDateTo.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
            } else if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year) {
                // All three fields are set before any is read, so day 1 takes effect and
                // getActualMaximum measures the chosen month rather than today's day. For February
                // 2024 noOfDay is 29, month is 2 and becomes "02", so the range sent is
                // "2024-02-01" to "2024-02-29".
                Calendar selectedCalendar = Calendar.getInstance();
                selectedCalendar.set(Calendar.YEAR, Integer.parseInt(String.valueOf(spinnerYear.getSelectedItem())));
                selectedCalendar.set(Calendar.MONTH, spinnerMonth.getSelectedItemPosition());
                selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
                int noOfDay = selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                int month = selectedCalendar.get(Calendar.MONTH) + 1;
                String strMonth = "";
                if (month < 10) {
                    strMonth = "0" + month;
                } else {
                    strMonth = "" + month;
                }
                startDate = selectedCalendar.get(Calendar.YEAR) + "-" + strMonth + "-" + "01";
                endDate = selectedCalendar.get(Calendar.YEAR) + "-" + strMonth + "-" + noOfDay;
                jsonObject.put(JsonTags.StartDate.name(), startDate);
                jsonObject.put(JsonTags.EndDate.name(), endDate);
            }
            // DealerId comes from the stored USER_ID preference, with "" as the fallback.
            jsonObject.put(JsonTags.DealerId.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), ""));
            // Every state other than claim-wise, including no selection (-1 after Reset), sends
            // "part".
            jsonObject.put(JsonTags.type.name(), rgSearchType.getCheckedRadioButtonId() == R.id.rd_claim_wise ? "claim" : "part");
            jsonObject.put(JsonTags.IsExportExcel.name(), IsExportExcel);
            jsonObject.put(JsonTags.IsEmailSend.name(), IsEmailSend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onClick(View view) {
        // Calls the base handler first, then handles this fragment's own view ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnReset:
                // clearCheck fires onCheckedChanged with -1, which matches no case; the panels are
                // hidden directly below instead.
                rgSearchType.clearCheck();
                rgDataType.clearCheck();
                llDataType.setVisibility(View.VISIBLE);
                final List<String> yearList = utils.getYearListFrom2017(getActivity());
                spinnerYear.setSelection(yearList.indexOf(utils.getCompleteCurrentYear()));
                spinnerMonth.setSelection(utils.getCurrentMonth());
                edtDateFrom.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
                edtDateTo.setText(utils.getCurrentDateAsLocalFormat());
                llTimePeriod.setVisibility(View.GONE);
                llMonthYear.setVisibility(View.GONE);
                break;
            case R.id.btnSearch:
                // The export icon is disabled before the request leaves; retreiveData turns it
                // back on only when rows arrive, so an earlier report can't be exported against
                // new filters.
                isGenerated = true;
                fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
                handleDate(Extras.NONE.name());

                break;
            case R.id.llFilters:
                toggleFilter();
                break;
            // The ids here are those of the date EditTexts, which open the picker instead of
            // taking typed input through this handler.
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
     * Builds the "Filter by" caption from the same radio, date and spinner state the request used,
     * so it must run before those controls change.
     */
    private void setUpFilterText() {
        StringBuffer buffer = new StringBuffer();
        String strFilterBy = getString(R.string.FILTER_BY) + " : ";
        buffer.append(strFilterBy);

        if (rgDataType.getCheckedRadioButtonId()==R.id.rd_time_period) {
            String strFromDate = "", strToDate = "";
            // Dates are changed from the local format to LOCAL_DOB_DATE_FORMAT for display only.
            strFromDate = formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtDateFrom.getText().toString(), formatter.LOCAL_DOB_DATE_FORMAT);
            strToDate = formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtDateTo.getText().toString(), formatter.LOCAL_DOB_DATE_FORMAT);
            String strReportPeriod = getString(R.string.warranty_claim_report_for_period) + " " + strFromDate + " - " + strToDate;
            buffer.append(strReportPeriod);
        } else if (rgDataType.getCheckedRadioButtonId() == R.id.rd_month_year) {
            String strExtras = spinnerMonth.getSelectedItem().toString() + " " + spinnerYear.getSelectedItem().toString();
            String strReportPeriod = getString(R.string.warranty_claim_report_for_period) + " " + strExtras;
            buffer.append(strReportPeriod);
        }
        SpannableString spannableString = new SpannableString(buffer);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.THEME_LIGHT_BLUE));
        ForegroundColorSpan foregroundColorSpannable = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.THEME_BLUE));
        // Span offsets are fixed. The first colour covers characters 0 to 13 and the second runs
        // from 14 to the end, whatever the length of the FILTER_BY text.
        spannableString.setSpan(foregroundColorSpan, 0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpannable, 14, buffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtFilter.setText(spannableString);
        // The caption is left hidden here; retreiveData makes it visible right after calling this.
        txtFilter.setVisibility(View.GONE);
    }

    /**
     * Swaps between the filter panel and the listing according to the arrow tag. The title row
     * shows only when the last search returned rows.
     */
    void toggleFilter() {
        if (imgDownArrow.getTag().equals(Extras.UP.name())) {
            imgDownArrow.setTag(Extras.DOWN.name());
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);
            llSelectType.setVisibility(View.GONE);
            llListing.setVisibility(View.VISIBLE);
            llButton.setVisibility(View.GONE);
            if (arrayListWarrantyClaims == null || arrayListWarrantyClaims.size() == 0) {
                llTitle.setVisibility(View.GONE);
            } else {
                llTitle.setVisibility(View.VISIBLE);
            }

        } else if (imgDownArrow.getTag().equals(Extras.DOWN.name())) {
            imgDownArrow.setTag(Extras.UP.name());
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_close);
            llSelectType.setVisibility(View.VISIBLE);
            llListing.setVisibility(View.GONE);
            llButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Only the data-type ids are handled; search-type ids and -1 from clearCheck fall through
        // with no effect.
        switch (checkedId) {
            case R.id.rd_month_year:
                llDataType.setVisibility(View.VISIBLE);
                llTimePeriod.setVisibility(View.GONE);
                llMonthYear.setVisibility(View.VISIBLE);
                break;
            case R.id.rd_time_period:
                // Choosing the time-period mode resets the range to the first of the current month
                // through today, which discards any dates picked earlier.
                edtDateTo.setText(utils.getCurrentDateAsLocalFormat());
                edtDateFrom.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
                llDataType.setVisibility(View.VISIBLE);
                llTimePeriod.setVisibility(View.VISIBLE);
                llMonthYear.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Nothing happens when success is false. Any parse failure, such as a missing Status or Data
     * key, is caught below and only printed, and an empty response is ignored.
     */
    @Override
    public void onServiceResponse(boolean success, String response, int callbackId) {

        if (success) {
            try {
                switch (callbackId) {
                    case GET_WARRANTY_CLAIMS_CALLBACK:

                        if (!TextUtils.isEmpty(response)) {
                            // Set before Status is checked, so a reply with Status false still
                            // counts as generated.
                            reportGenerated = true;
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean(JsonTags.Status.name());
                            if (status) {
                                JSONObject json = jsonObject.getJSONObject(JsonTags.Data.name());
                                retreiveData(json);
                            } else {
                                String message = jsonObject.getString(JsonTags.Message.name());
                                utils.showSnackBar(getActivity(), message, true);
                            }
                        }
                        break;
                    case GET_WARRANTY_CLAIMS_EXPORT_CALLBACK:

                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean(JsonTags.Status.name());
                            if (status) {
                                JSONObject json = jsonObject.getJSONObject(JsonTags.Data.name());
                                // Stores the Excel path for downloadAndSave, then starts the
                                // permission check; the download happens only from a
                                // permission-granted callback.
                                excelFileURL = json.getString(JsonTags.ExcelPath.name());
                                downlaodExcelFile();
                            } else {
                                String message = jsonObject.getString(JsonTags.Message.name());
                                utils.showSnackBar(getActivity(), message, true);
                            }

                        }
                        break;
                    case GET_WARRANTY_CLAIMS_EMAIL_CALLBACK:

                        if (!TextUtils.isEmpty(response)) {
                            // Mail success and failure are shown with fixed strings; any server
                            // Message is not shown.
                            reportGenerated = true;
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean(JsonTags.Status.name());
                            if (status) {
                               utils.showSnackBar(getActivity(),getString(R.string.MAIL_SENT),false);
                            } else {
                                utils.showSnackBar(getActivity(),getString(R.string.MAIL_NOT_SENT),true);
                            }
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Forwards the result to requesterUtils so that it can call back onPermissionGranted or
     * onPermissionStatusBlocked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void downlaodExcelFile() {
        // Request code 1 for write access to external storage; the result comes back through one
        // of the permission callbacks below.
        requesterUtils.checkPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        downlaodAndSaveExcelFile();
    }

    private void downlaodAndSaveExcelFile() {
        // An empty path, which is the initial value or a reply without a usable ExcelPath, shows a
        // "not found" message instead of downloading.
        if (!excelFileURL.equals("")) {
            utils.downloadInForegroundService(getActivity(), excelFileURL, Extras.EXCEL.name());
        } else {
            utils.showSnackBar(getActivity(), getString(R.string.download_url_not_found), true);
        }
    }

    /**
     * Shown when the storage permission can't be requested in-app; the alert offers a route to the
     * app's permission settings.
     */
    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults) {
        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {
            @Override
            public void onButtonClick(boolean isPositive, int buttonType) {
                // Only OK (false; CANCEL reports true) of this alert (1) opens the app's
                // permission screen.
                if (!isPositive && buttonType == 1)
                {
                    requesterUtils.openPermissionScreen(getActivity());
                }
            }

            @Override
            public void onButtonClick(boolean isPositive, int dialogType, int buttonType) {

            }
        }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE), "",
                getActivity().getResources().getString(R.string.OK),
                getActivity().getResources().getString(R.string.CANCEL), 1);
    }

    /**
     * Both onPermissionGranted overloads lead to the same download.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        downlaodAndSaveExcelFile();
    }

    /**
     * Opens the send/download dialog only after a report was generated and retreiveData has set
     * the EXPORT tag; a disabled tag does nothing.
     */
    public void onMenuClick(View view) {
        if (reportGenerated && fragmentTitleBarFragment.getRightIconTag().equalsIgnoreCase(Extras.EXPORT.name().toString())) {
            sendDownloadFragment = new SendDownloadDialogFragment();
            sendDownloadFragment.show(getActivity().getSupportFragmentManager(), "sendMail");
            cameFromAlert = true;
        }
    }


    /**
     * Depends on onMenuClick having created sendDownloadFragment; it would be null if the dialog
     * was never shown.
     */
    public void makeDownload() {
        handleDate(Extras.EXPORT.name());
        sendDownloadFragment.dismiss();
    }

    public void makeSendMail() {
        handleDate(Extras.EMAIL.name());
        sendDownloadFragment.dismiss();
    }

    /**
     * Asks for confirmation instead of leaving at once; the answer arrives in onButtonClick with
     * ALERT_QUIT_LOG_CALLBACK.
     */
    public void onBackPressed() {
        utils.showAlert(getContext(), this, getString(R.string.QUIT_LOG_WARRANTY), "",
                getString(R.string.YES),
                getString(R.string.NO),
                ALERT_QUIT_LOG_CALLBACK);
    }

    //open date picker
    private void openDatePicker() {
        // The picker receives the current date of this field and of the other field, and the
        // IS_IT_FROM_DATE flag set to the localized yes or no string.
        DatePickerUtil datePickerUtil = new DatePickerUtil();
        Bundle bundle = new Bundle();
        if (isFromOrTo.equals(Extras.FROM.name())) {
            bundle.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.yes));
            bundle.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtDateTo.getText().toString());
            bundle.putString(Extras.SELECTED_DATE.name(), edtDateFrom.getText().toString());
        } else if (isFromOrTo.equals(Extras.TO.name())) {
            bundle.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.no));
            bundle.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtDateFrom.getText().toString());
            bundle.putString(Extras.SELECTED_DATE.name(), edtDateTo.getText().toString());
        }
        datePickerUtil.setArguments(bundle);
        datePickerUtil.show(getFragmentManager(), "datePicker");
    }

    /**
     * Day and month are zero-padded into "dd-MM-yyyy". For example, (2024, 3, 5) gives
     * "05-03-2024". The month is used as passed, with no +1 here. getJsonRequest reads the text
     * fields, not fromDateToRequest or toDateToRequest.
     */
    public void setDate(int year, int month, int day) {
        if (isFromOrTo.equals(Extras.FROM.name())) {
            edtDateFrom.setText(new StringBuilder()
                    .append(day < 10 ? "0" + String.valueOf(day) : day)
                    .append("-")
                    .append(
                            month < 10 ? "0" + String.valueOf(month) : month)
                    .append("-")
                    .append(year).toString());


            fromDateToRequest = new StringBuilder()
                    .append(day < 10 ? "0" + String.valueOf(day) : day)
                    .append("-")
                    .append(
                            month < 10 ? "0" + String.valueOf(month) : month)
                    .append("-")
                    .append(year).toString();


        } else if (isFromOrTo.equals(Extras.TO.name())) {
            // Same padding as the FROM branch. For (2024, 12, 31) it gives "31-12-2024", and both
            // the field and toDateToRequest get that text.
            edtDateTo.setText(new StringBuilder()
                    .append(day < 10 ? "0" + String.valueOf(day) : day)
                    .append("-")
                    .append(
                            month < 10 ? "0" + String.valueOf(month) : month)
                    .append("-")
                    .append(year).toString());
            toDateToRequest = new StringBuilder()
                    .append(day < 10 ? "0" + String.valueOf(day) : day)
                    .append("-")
                    .append(
                            month < 10 ? "0" + String.valueOf(month) : month)
                    .append("-")
                    .append(year).toString();

        }

    }

    /**
     * Rebuilds the list from Data.Records on each search, replacing the earlier results, and then
     * switches the screen from filters to listing.
     */
    private void retreiveData(JSONObject json) {

        // Runs first, while the radio and date state still matches the request that produced this
        // reply.
        setUpFilterText();

        try {
            // A JSONException stops the loop but keeps the rows already added, so the count and
            // the adapter reflect only those rows.
            arrayListWarrantyClaims = new ArrayList<>();
            JSONArray jsonArray = json.getJSONArray(JsonTags.Records.name());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                WarrantyReportItemModel item = new WarrantyReportItemModel();
                // dealer_code, hours and Qty are read with opt* and fall back to "" and 0. Every
                // other field must be present.
                item.setDealerCode(jsonObject.optString(JsonTags.dealer_code.name()));
                item.setLocation(utils.stringValueToSave(jsonObject.getString(JsonTags.location.name())));
                item.setClaimNo(utils.stringValueToSave(jsonObject.getString(JsonTags.claim_no.name())));
                item.setClaimDate(utils.stringValueToSave(jsonObject.getString(JsonTags.claim_date.name())));
                item.setHours(jsonObject.optInt(JsonTags.hours.name()));
                item.setQuantity(jsonObject.optInt(JsonTags.Qty.name()));
                item.setModel(utils.stringValueToSave(jsonObject.getString(JsonTags.model.name())));
                item.setApplication(utils.stringValueToSave(jsonObject.getString(JsonTags.application.name())));
                item.setComplaintDate(utils.stringValueToSave(jsonObject.getString(JsonTags.complaint_date.name())));
                item.setPartNo(utils.stringValueToSave(jsonObject.getString(JsonTags.part_no.name())));
                item.setPartDescription(utils.stringValueToSave(jsonObject.getString(JsonTags.part_description.name())));
                item.setComplaintCode(utils.stringValueToSave(jsonObject.getString(JsonTags.complaint_code.name())));
                item.setAmount(utils.stringValueToSave(jsonObject.getString(JsonTags.total_amount.name())));
                item.setRejectionCode(utils.stringValueToSave(jsonObject.getString(JsonTags.rejection_code.name())));
                item.setRejectionDetails(utils.stringValueToSave(jsonObject.getString(JsonTags.rejection_details.name())));
                item.setTaxInvoiceNo(utils.stringValueToSave(jsonObject.getString(JsonTags.tax_invoice_no.name())));
                item.setTaxableAmount(utils.stringValueToSave(jsonObject.getString(JsonTags.taxable_amount.name())));
                item.setClaimStatus(utils.stringValueToSave(jsonObject.getString(JsonTags.claim_status.name())));
                arrayListWarrantyClaims.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The Excel hint and the column title row show only when there is at least one row.
        if (arrayListWarrantyClaims != null && !arrayListWarrantyClaims.isEmpty()) {
            txtExcelMessage.setVisibility(View.VISIBLE);
            llTitle.setVisibility(View.VISIBLE);
        } else {
            txtExcelMessage.setVisibility(View.GONE);
            llTitle.setVisibility(View.GONE);
        }
        llSelectType.setVisibility(View.GONE);
        llButton.setVisibility(View.GONE);
        txtFilter.setVisibility(View.VISIBLE);
        llListing.setVisibility(View.VISIBLE);
        // Fills the RECORDS format string with the row count; zero rows still show the listing
        // with a count of 0.
        txtCount.setText(getString(R.string.RECORDS, arrayListWarrantyClaims == null ? 0 : arrayListWarrantyClaims.size()));
        txtCount.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setHorizontalScrollBarEnabled(false);
        // The arrow is set to DOWN to match the listing now being shown, so the next tap on the
        // filters reopens them.
        imgDownArrow.setTag(Extras.DOWN.name());
        imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);
        // add the spacing only once, otherwise it grows with every search
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_SPACE));
        }
        // The adapter is given CLAIM or PART from the search type at response time, which decides
        // how rows are laid out.
        WarrantyReportsAdapter warrantyReportsAdapter = new WarrantyReportsAdapter(getActivity(), arrayListWarrantyClaims, rgSearchType.getCheckedRadioButtonId() == R.id.rd_claim_wise ? Constants.CLAIM : Constants.PART);
        recyclerView.setAdapter(warrantyReportsAdapter);

        // The right-icon tag set here is what onMenuClick checks, so export and email are possible
        // only when this search returned rows.
        if (arrayListWarrantyClaims != null && !arrayListWarrantyClaims.isEmpty()) {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
        } else {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
        }

    }

    /**
     * Going by the storage alert's comment, the first button (YES here) reports isPositive false,
     * so that is the path that pops the fragment from R.id.mainContainer; a true answer leaves the
     * screen open.
     */
    @Override
    public void onButtonClick(boolean isPositive, int buttonType) {
        if (isPositive) {
            //do nothing
        } else if (buttonType == ALERT_QUIT_LOG_CALLBACK) {
            popFragment(R.id.mainContainer);
        }
    }

    @Override
    public void onButtonClick(boolean isPositive, int dialogType, int buttonType) {
    }

}
