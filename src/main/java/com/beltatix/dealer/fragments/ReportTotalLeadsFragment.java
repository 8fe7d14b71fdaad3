/*
 * Drives a report screen that takes either a date range or a month and year, plus optional tehsil,
 * village and status filters, and sends them as one JSON request to the total-leads report URL. It
 * then shows the single summary row that comes back. Filter choices come back from
 * SelectionActivity: onActivityResult rebuilds a model list with selected flags, and showSelection
 * derives the index maps that getJsonRequest, setFilteredText and the chip touch handlers all
 * read. One request builder serves three request codes: a plain search, an Excel export whose
 * returned path is downloaded once storage permission is granted, and an email send. initUI must
 * run before any handler, because every handler uses the views and helpers that initViews sets up.
 */
package com.beltatix.dealer.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.activities.SelectionActivity;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.adapters.TotalLeadsReportAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblDealerVillages;
import com.beltatix.dealer.database.TblTehsils;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.EnquiryModel;
import com.beltatix.dealer.models.StatusModel;
import com.beltatix.dealer.models.TehsilModel;
import com.beltatix.dealer.models.TotalLeadsReportModel;
import com.beltatix.dealer.models.VillageModel;
import com.beltatix.dealer.pickers.DatePickerUtil;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for displaying total leads report
 */
public class ReportTotalLeadsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, WebServiceCallback, InterfacePermissionRequester, InterfaceAlertDismiss {

    /**
     * Request codes passed to serviceCalls and handed back as requestCode in onServiceResponse.
     * getReport maps its flag -1 to 1 (search), 1 to 2 (export) and 0 to 3 (email), and
     * getJsonRequest picks the export or email key from the same code.
     */
    private static final int GET_TOTAL_LEADS_REPORT_CALLBACK = 1, GET_TOTAL_LEADS_REPORT_EXPORT_CALLBACK = 2, GET_TOTAL_LEADS_REPORT_EMAIL_CALLBACK = 3;
    /**
     * Codes that tell openDatePicker and setDate which edit text a date belongs to. They share
     * values with the report request codes, but they are only compared inside the date picker
     * path.
     */
    private final int time_period_from_Callback = 1, time_period_to_Callback = 2;
    /**
     * Request code that matches SelectionActivity results in onActivityResult, and the callback id
     * for the quit alert; onButtonClick pops the fragment only when this id arrives with a false
     * status.
     */
    public final int REQUEST_CODE_LOG_SELECTION_COMPLETION = 103, ALERT_QUIT_LOG_CALLBACK = 0;
    /**
     * Set to true when onMenuClick shows the send/download dialog.
     */
    Boolean cameFromAlert = false;
    /**
     * Excel path from the last successful export response. It stays empty until an export reply
     * supplies a path, and downlaodAndSaveExcelFile only starts a download when it is non-empty.
     */
    String excelFileURL = "";

    /**
     * Root view inflated on the first initUI call. Keeping it lets initUI return the same view
     * tree, with its entered filters and shown list, each time the view is requested again.
     */
    private View view;
    /**
     * Header fragment looked up from R.id.headerContainer in onResume and toggleTitleBar.
     * toggleExportIcon, setupList and onMenuClick call it directly, so it has to be found there
     * before a report arrives or the menu is tapped.
     */
    TitleBarFragment titleBarFragment = null;
    private Utilities utils;

    private AppCompatEditText edtFromTime, edtToTime;
    private Spinner spMonth, spYear;
    private RecyclerView rvGeneric;
    private ImageView imgDownArrow;
    private LinearLayout llSearch, ll_Month_Year, ll_time_period, llListLayout, llFormula;
    private RadioButton rd_time_period, rd_month;
    /**
     * txtEmpty carries the coloured filter summary that setFilteredText builds after a search.
     * select_village, select_tehsil and select_status show either SELECT or the selected count.
     */
    private TextView txtCount, btnReset, txtEmpty, txtExcelMessage, select_village, select_tehsil, select_status;

    /**
     * Four chips per filter. The first three show the names of the first three selected items, and
     * the fourth shows a message counting the rest; a tap on a chip's right-hand drawable removes
     * the items behind that chip.
     */
    private TextView txtTehsilSelection1, txtTehsilSelection2, txtTehsilSelection3, txtTehsilSelection4,
            txtVillageSelection1, txtVillageSelection2, txtVillageSelection3, txtVillageSelection4,
            txtStatusSelection1, txtStatusSelection2, txtStatusSelection3, txtStatusSelection4;
    private RelativeLayout rl_Tehsil, rl_Village;

    /**
     * Maps from display order to list index. Key 0 is the first selected item and its value is
     * that item's position in villageList, tehsilList or statusList. getSelectionCount rebuilds
     * each map from the isSelected flags, so a map is only valid for the list it was built from.
     * Example: if items 2 and 5 of tehsilList are selected, selectionTehsil is {0=2, 1=5}.
     */
    private HashMap<Integer, Integer> selectionVillage, selectionTehsil, selectionStatus;
    /**
     * Holds at most one summary model after a search. parseTotalLeadsData replaces it, and the
     * export icon is enabled only while it is non-empty.
     */
    private ArrayList<TotalLeadsReportModel> dataList;
    private TotalLeadsReportAdapter adapter;
    /**
     * Model lists for the three filters. showSelection replaces them each time a selection result
     * or a chip removal comes in, and each item's selected flag is what the index maps are derived
     * from.
     */
    private ArrayList<VillageModel> villageList;
    private ArrayList<TehsilModel> tehsilList;
    private ArrayList<StatusModel> statusList;
    private ArrayList<EnquiryModel> listEnquiryStatus;

    DateTimeFormatter formatter;
    PermissionRequesterUtils requesterUtils;
    SendDownloadDialogFragment sendDownloadFragment;

    /**
     * isFromBackStack becomes true in onDestroyView and false again in onAttach.
     * isSelectionScreenClicked blocks a second tap from starting SelectionActivity twice, and
     * onResume clears it when the screen comes back.
     */
    private boolean isFromBackStack = false, isSelectionScreenClicked = false;

    /**
     * Inflates and wires the layout only when no view is cached yet. On later calls the cached
     * view is returned unchanged, so dates, spinner choices and chips that were already set are
     * kept.
     */
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_enquiry_report, null);
            // utils and formatter must be assigned before initViews, because initViews records the
            // screen view and fills the date fields through them.
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            initViews();
        }
        return view;
    }

    private void initViews() {
        utils.recordScreenViews(getActivity(), getString(R.string.TOTAL_LEADS_REPORT), ReportTotalLeadsFragment.class.getSimpleName());

        formatter = DateTimeFormatter.getInstance(getContext());
        imgDownArrow = view.findViewById(R.id.imgDownArrow);
        // The arrow tag tracks which panel is open: UP means the filter panel is hidden and the
        // result list is showing, and DOWN means the reverse. onMenuClick only offers export while
        // the tag reads UP.
        imgDownArrow.setTag(Extras.UP.name());

        llListLayout = view.findViewById(R.id.llListLayout);
        ll_Month_Year = view.findViewById(R.id.ll_Month_Year);
        ll_time_period = view.findViewById(R.id.ll_time_period);
        llSearch = view.findViewById(R.id.llSearch);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        txtCount = view.findViewById(R.id.txtCount);
        txtExcelMessage = view.findViewById(R.id.txtExcelMessage);
        select_village = view.findViewById(R.id.select_village);
        select_tehsil = view.findViewById(R.id.select_tehsil);
        select_status = view.findViewById(R.id.select_status);

        rvGeneric = view.findViewById(R.id.rvReports);

        llListLayout = view.findViewById(R.id.llListLayout);

        // The list scrolls with its parent because nested scrolling is off, and
        // VerticalSpaceItemDecoration(20) adds space between rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(layoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.setNestedScrollingEnabled(false);
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(20));

        rd_time_period = view.findViewById(R.id.rd_time_period);
        rd_time_period.setOnCheckedChangeListener(this);
        rd_month = view.findViewById(R.id.rd_month);
        rd_month.setOnCheckedChangeListener(this);

        edtFromTime = view.findViewById(R.id.edtFromTime);
        edtFromTime.setOnClickListener(this);
        edtToTime = view.findViewById(R.id.edtToTime);
        edtToTime.setOnClickListener(this);

        spMonth = view.findViewById(R.id.spMonth);
        spYear = view.findViewById(R.id.spYear);

        rl_Village = view.findViewById(R.id.rl_Village);
        rl_Village.setOnClickListener(this);
        rl_Tehsil = view.findViewById(R.id.rl_Tehsil);
        rl_Tehsil.setOnClickListener(this);

        RelativeLayout rl_status = view.findViewById(R.id.rl_status);
        rl_status.setOnClickListener(this);

        Button btnSearch = view.findViewById(R.id.btnSearch);
        llFormula = view.findViewById(R.id.llFormula);
        btnSearch.setOnClickListener(this);

        btnReset = view.findViewById(R.id.btnReset);
        btnReset.setOnClickListener(this);
        // Checking this radio button fires onCheckedChanged, which already fills both dates and
        // shows the time-period panel. The two setText calls that follow write the same values
        // again: From is day 01 of the current month and To is today, both in LOCAL_DATE_FORMAT.
        rd_time_period.setChecked(true);
        edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
        edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));

        // The village and tehsil rows are hidden when their local tables hold no rows, so a picker
        // with nothing to show is never offered.
        checkVillagesCount();

        checkTehsilCount();


        // The requester later calls back onPermissionGranted or onPermissionStatusBlocked for the
        // storage permission that the Excel download needs.
        requesterUtils = new PermissionRequesterUtils(getActivity(), this);

        RelativeLayout llFilters = view.findViewById(R.id.llFilters);
        llFilters.setOnClickListener(this);

        txtVillageSelection1 = view.findViewById(R.id.txtVillageSelection1);
        txtVillageSelection2 = view.findViewById(R.id.txtVillageSelection2);
        txtVillageSelection3 = view.findViewById(R.id.txtVillageSelection3);
        txtVillageSelection4 = view.findViewById(R.id.txtVillageSelection4);

        txtTehsilSelection1 = view.findViewById(R.id.txtTehsilSelection1);
        txtTehsilSelection2 = view.findViewById(R.id.txtTehsilSelection2);
        txtTehsilSelection3 = view.findViewById(R.id.txtTehsilSelection3);
        txtTehsilSelection4 = view.findViewById(R.id.txtTehsilSelection4);

        txtStatusSelection1 = view.findViewById(R.id.txtStatusSelection1);
        txtStatusSelection2 = view.findViewById(R.id.txtStatusSelection2);
        txtStatusSelection3 = view.findViewById(R.id.txtStatusSelection3);
        txtStatusSelection4 = view.findViewById(R.id.txtStatusSelection4);
        // The chip handlers read their chip fields, so they are attached only after all twelve
        // chip views have been found.
        setCrossIconClicks();
    }

    /**
     * Hides the tehsil row when the tehsil provider returns a null cursor or no rows. It never
     * makes the row visible, so when rows exist the row keeps the visibility given by the layout.
     * The cursor is closed on both branches.
     */
    private void checkTehsilCount() {
        //Checking Records, if the table is not having any records
        Cursor cursor = getContext().getContentResolver().query(TblTehsils.BASE_CONTENT_URI, null, null,
                null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
        } else {
            if (cursor != null)
                cursor.close();
            rl_Tehsil.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the village row when the dealer village provider returns at least one row, and hides
     * it otherwise. The cursor is closed on both branches, so it is not left open whichever way
     * the count goes.
     */
    private void checkVillagesCount() {
        //Checking Records, if the table is not having any records
        Cursor cursor = getContext().getContentResolver().query(TblDealerVillages.BASE_CONTENT_URI, null, null,
                null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            rl_Village.setVisibility(View.VISIBLE);
        } else {
            if (cursor != null)
                cursor.close();
            rl_Village.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the selection-screen guard so the pickers can be opened again after SelectionActivity
     * closes. It then restores the header; toggleTitleBar looks the header up again and recomputes
     * the export icon from dataList, so the icon still reflects the last search.
     */
    @Override
    public void onResume() {
        super.onResume();
        isSelectionScreenClicked = false;
        titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getString(R.string.TOTAL_LEADS_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export_disabled, false, 0);
        }
        toggleTitleBar(true);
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
     * Both radio buttons report changes, for the one that gains the check and the one that loses
     * it, so each case shows its panel on true and hides it on false. Choosing month rebuilds both
     * spinner adapters, with the last year and the current month preselected. Choosing time period
     * resets the dates to the month start through today, dropping any dates picked earlier.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rd_month:
                if (isChecked) {
                    ll_Month_Year.setVisibility(View.VISIBLE);
                    getYearList();
                    getMonthlist();
                } else {
                    ll_Month_Year.setVisibility(View.GONE);
                }
                break;
            case R.id.rd_time_period:
                if (isChecked) {
                    edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
                    edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
                    ll_time_period.setVisibility(View.VISIBLE);
                } else {
                    ll_time_period.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Routes clicks from every view registered with this fragment. Search calls getReport(-1) only
     * after validateInput passes. The three filter rows open SelectionActivity with search type 11
     * for tehsil, 12 for village and 7 for status, the same codes that getSelectionList,
     * showSelection and getSelectionCount use to pick a list.
     */
    @Override
    public void onClick(View view) {

        super.onClick(view);
        switch (view.getId()) {
            case R.id.edtFromTime:
                openDatePicker(time_period_from_Callback);
                break;
            case R.id.edtToTime:
                openDatePicker(time_period_to_Callback);
                break;
            case R.id.btnSearch:
                if (validateInput())
                    getReport(-1);
                break;
            case R.id.llFilters:
                toggleFilters();
                break;
            case R.id.btnReset:
                resetFilter();
                break;
            case R.id.rl_Tehsil:
                openSelection(11);
                break;
            case R.id.rl_Village:
                openSelection(12);
                break;
            case R.id.rl_status:
                openSelection(7);
                break;
        }
    }

    /**
     * Swaps between the filter panel and the result list, so only one of them is shown at a time.
     * setupList calls this after every search reply. The search button sits on the filter panel,
     * which is therefore open at that moment, so a reply flips the screen to the list and leaves
     * the arrow tag at UP.
     */
    private void toggleFilters() {
        if (llSearch.getVisibility() == View.VISIBLE) {
            llSearch.setVisibility(View.GONE);
            imgDownArrow.setTag(Extras.UP.name());

            llListLayout.setVisibility(View.VISIBLE);
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);
        } else {
            llSearch.setVisibility(View.VISIBLE);
            llListLayout.setVisibility(View.GONE);

            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_close);
            imgDownArrow.setTag(Extras.DOWN.name());
        }
    }

    /**
     * Sets the right icon to ic_export with tag EXPORT only when dataList holds a row. Otherwise
     * it sets EXPORT_DISABLED and redraws the header with no right icon. onMenuClick checks the
     * tag rather than the drawable, so the tag is what decides whether the export dialog can open.
     */
    private void toggleExportIcon() {
        if (dataList != null && dataList.size() > 0) {
            titleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());

            imgDownArrow.setTag(Extras.UP.name());
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.TOTAL_LEADS_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);
        } else {
            titleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.TOTAL_LEADS_REPORT), true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    /**
     * Looks the header fragment up again before using it, then shows or hides it and refreshes the
     * export icon to match dataList.
     */
    private void toggleTitleBar(boolean isVisible) {
        titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        titleBarFragment.setTitleBarVisibility(isVisible);
        toggleExportIcon();
    }


    /**
     * Input Validation
     *
     * @return TYPE : boolean
     * Metod helps to validate Input screens
     */
    private boolean validateInput() {
        // With the time-period option, a missing end date is reported before a missing start date,
        // so when both fields are empty the user sees SELECT_END_DATE. With the month option, a
        // negative spinner position means no item is selected. onCheckedChanged fills both
        // spinners and preselects an item when month is chosen, so their positions are normally
        // zero or more.
        if (rd_time_period.isChecked()) {
            if (!utils.isEmptyString(edtFromTime.getText().toString().trim())) {
                if (utils.isEmptyString(edtToTime.getText().toString().trim())) {
                    utils.showSnackBar(getContext(), getString(R.string.SELECT_END_DATE), true);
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
        } else if (rd_month.isChecked()) {
            if (spMonth.getSelectedItemPosition() >= 0) {
                if (spYear.getSelectedItemPosition() < 0) {
                    utils.showSnackBar(getContext(), getString(R.string.SELECT_YEAR), true);
                    return false;
                }
            } else if (spYear.getSelectedItemPosition() >= 0) {
                if (spMonth.getSelectedItemPosition() < 0) {
                    utils.showSnackBar(getContext(), getString(R.string.SELECT_MONTH), true);
                    return false;
                }
            } else {
                utils.showSnackBar(getContext(), getString(R.string.SELECT_YEAR), true);
            }
        } else {
            // Neither radio button is checked, so the search is blocked with SELECT_DATE_TYPE.
            utils.showSnackBar(getContext(), getString(R.string.SELECT_DATE_TYPE), true);
            return false;
        }
        return true;
    }

    /**
     * Turns the caller's flag into a request code: -1 comes from the search button, 1 from
     * makeDownload and 0 from makeSendMail, and any other value falls back to a plain search. In
     * month mode, a month later than the current one in the current year is refused with a
     * snackbar. This works because the class treats the month spinner position as a Calendar.MONTH
     * value. Example: if Calendar.MONTH is 4 and the year spinner shows the current year, position
     * 5 or higher is refused, while any month of an earlier year passes.
     */
    private void getReport(int flag) {
        int option;
        if (flag == -1)
            option = GET_TOTAL_LEADS_REPORT_CALLBACK;
        else if (flag == 0)
            option = GET_TOTAL_LEADS_REPORT_EMAIL_CALLBACK;
        else
            option = flag == 1 ? GET_TOTAL_LEADS_REPORT_EXPORT_CALLBACK : GET_TOTAL_LEADS_REPORT_CALLBACK;

        if (rd_month.isChecked()) {
            Calendar calendar = Calendar.getInstance();
            int currentMonth = calendar.get(Calendar.MONTH);
            int currentYear = calendar.get(Calendar.YEAR);
            if (spMonth.getSelectedItemPosition() > currentMonth && spYear.getSelectedItem().toString().equals(String.valueOf(currentYear))) {
                utils.showSnackBar(getActivity(), getString(R.string.valid_month_selection), true);
            } else {
                // The request code is handed to the shared service helper along with the body, and
                // onServiceResponse receives it back as requestCode, so each reply reaches the
                // branch for the request that produced it.
                utils.serviceCalls(getContext(), getResources().getString(R.string.TOTAL_LEADS_REPORT_URL), 1, getJsonRequest(option), true, option, this, "");
            }
        } else {
            utils.serviceCalls(getContext(), getResources().getString(R.string.TOTAL_LEADS_REPORT_URL), 1, getJsonRequest(option), true, option, this, "");
        }
    }

    /**
     * Creating Web service request
     *
     * @return json request
     */
    private String getJsonRequest(int option) {
        // Builds the body for all three request kinds, which differ only in the first key. A
        // search sends IsExportExcel false, an export sends IsExportExcel true, and an email sends
        // IsEmailSend 1 with no IsExportExcel key at all.
        JSONObject request = new JSONObject();
        try {

            if (option == GET_TOTAL_LEADS_REPORT_CALLBACK)
                request.put(JsonTags.IsExportExcel.name(), false);
            else if (option == GET_TOTAL_LEADS_REPORT_EXPORT_CALLBACK)
                request.put(JsonTags.IsExportExcel.name(), true);
            else if (option == GET_TOTAL_LEADS_REPORT_EMAIL_CALLBACK)
                request.put(JsonTags.IsEmailSend.name(), 1);

            // DealerID is the stored USER_ID preference, read with an empty-string default.
            request.put(JsonTags.DealerID.name(), utils.getPreference(getContext(), Preferences.USER_ID.name(), ""));

            // The dates are sent in SERVER_DOB_DATE_FORMAT after being parsed from
            // LOCAL_DATE_FORMAT, the format the fields are filled in.
            if (rd_time_period.isChecked()) {
                request.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
                request.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
            } else if (rd_month.isChecked()) {
                // Builds the whole chosen month from the spinners. The year item is parsed with
                // Integer.parseInt, and the month position is used directly as Calendar.MONTH.
                // DATE is set to 1 before any field is read, so a current day such as 31 cannot
                // roll a shorter month over into the next one. Example: a leap-year February,
                // position 1, gives lastDay 29 and the strings "01-2-" and "29-2-" followed by the
                // year, before reformatting.
                Calendar calendar = Calendar.getInstance();

                calendar.set(Calendar.YEAR, Integer.parseInt(String.valueOf(spYear.getSelectedItem())));
                calendar.set(Calendar.MONTH, spMonth.getSelectedItemPosition());
                calendar.set(Calendar.DATE, 1);
                int lastDay = calendar.getActualMaximum(Calendar.DATE);

                String startTime = "01-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
                String endTime = lastDay + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);

                request.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, startTime, formatter.SERVER_DOB_DATE_FORMAT));
                request.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, endTime, formatter.SERVER_DOB_DATE_FORMAT));
            }

            // Each filter is sent as an id string where every id is followed by a comma. A filter
            // whose map was never built is sent as an empty string.
            request.put(JsonTags.Tehsil.name(), getSelectedTehsils());
            request.put(JsonTags.Village.name(), getSelectedVillages());
            request.put(JsonTags.Status.name(), getSelectedStatus());

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return request.toString();
    }

    /**
     * Walks selectionVillage in key order 0 to size-1 and appends each village id followed by a
     * comma, so two picks give, for example, "4,9,". It returns "" when no village result has
     * arrived yet. The map and villageList must come from the same showSelection call, because the
     * map values are positions in that list.
     */
    private String getSelectedVillages() {
        if (selectionVillage == null)
            return "";

        StringBuilder ids = new StringBuilder();
        ids.append("");
        for (int i = 0; i < selectionVillage.size(); i++) {
            ids.append(villageList.get(selectionVillage.get(i)).getVillageId()).append(",");
        }
        return ids.toString();
    }

    /**
     * Same scheme as getSelectedVillages, using tehsil ids taken from tehsilList through
     * selectionTehsil positions.
     */
    private String getSelectedTehsils() {
        if (selectionTehsil == null)
            return "";

        StringBuilder ids = new StringBuilder();
        ids.append("");
        for (int i = 0; i < selectionTehsil.size(); i++) {
            ids.append(tehsilList.get(selectionTehsil.get(i)).getTehsilId()).append(",");
        }
        return ids.toString();
    }

    /**
     * Same scheme again, except that the values are the status code strings taken from
     * arrEnquiriesCodes when the status list was built.
     */
    private String getSelectedStatus() {
        if (selectionStatus == null)
            return "";

        StringBuilder ids = new StringBuilder();
        ids.append("");
        for (int i = 0; i < selectionStatus.size(); i++) {
            ids.append(statusList.get(selectionStatus.get(i)).getStatusCode()).append(",");
        }
        return ids.toString();
    }

    /**
     * Gives the picker the chosen field's current text as SELECTED_DATE, the other field's text as
     * SELECTED_DATE_OPPOSITE, and an IS_IT_FROM_DATE yes/no string. NOTIFICATION_TYPE carries the
     * same option, and setDate switches on these two codes to decide which field to write.
     */
    private void openDatePicker(int option) {

        // Creating Dialog Fragment
        DatePickerUtil datePicker = new DatePickerUtil();

        // Adding Arguments
        Bundle args = new Bundle();

        switch (option) {
            case time_period_from_Callback:
                args.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.yes));
                args.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtToTime.getText().toString());
                args.putString(Extras.SELECTED_DATE.name(), edtFromTime.getText().toString().trim());
                break;
            case time_period_to_Callback:
                args.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.no));
                args.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtFromTime.getText().toString());
                args.putString(Extras.SELECTED_DATE.name(), edtToTime.getText().toString().trim());
                break;
        }
        args.putInt(Extras.NOTIFICATION_TYPE.name(), option);
        datePicker.setArguments(args);
        datePicker.show(getFragmentManager(), "datePicker");
    }

    /**
     * Returns every filter to its starting state: time period checked, the three model lists and
     * index maps emptied, all chips hidden, dates back to month start through today, and the three
     * labels back to SELECT. The lists are cleared in place, so afterwards openSelection sends no
     * SELECTED_ITEM extra and the getSelected methods produce empty strings.
     */
    private void resetFilter() {
        rd_time_period.setChecked(true);

        if (tehsilList != null)
            tehsilList.clear();
        if (villageList != null)
            villageList.clear();
        if (statusList != null)
            statusList.clear();

        if (selectionTehsil != null) {
            selectionTehsil.clear();
            resetTehsilFields();
        }

        if (selectionStatus != null) {
            selectionStatus.clear();
            resetStatusFields();
        }

        if (selectionVillage != null) {
            selectionVillage.clear();
            resetVillageFields();
        }

        edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
        edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
        select_tehsil.setText(getString(R.string.SELECT));
        select_village.setText(getString(R.string.SELECT));
        select_status.setText(getString(R.string.SELECT));

    }

    /**
     * Fills the year spinner from the shared helper and preselects its last entry. getJsonRequest
     * later parses the selected entry with Integer.parseInt, so every entry has to be a plain
     * number.
     */
    private void getYearList() {
        ArrayList<String> yearList = utils.getYearList();
        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), R.id.txtItem, yearList);
        spYear.setAdapter(adapter);
        spYear.setSelection(yearList.size() - 1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Preselects the Calendar.MONTH value as the spinner position. getReport and getJsonRequest
     * rely on the same mapping, so the helper's list is expected to hold the months in calendar
     * order starting at position 0.
     */
    private void getMonthlist() {

        ArrayList<String> listMonth = utils.getMonthlist(getContext());

        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);

        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), R.id.txtItem, listMonth);
        spMonth.setAdapter(adapter);
        spMonth.setSelection(currentMonth);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * To open selection screen
     */
    public void openSelection(int searchType) {
        // Stops a double tap from starting two selection screens. The flag stays set until
        // onResume runs again after SelectionActivity closes.
        if (isSelectionScreenClicked)
            return;

        isSelectionScreenClicked = true;
        Intent intent = new Intent(getContext(), SelectionActivity.class);
        intent.putExtra(Extras.SEARCH_TYPE.name(), searchType);
        intent.putExtra(Extras.HIDE_CLOSED_STATUS.name(), false);

        // Passes the ids already selected for this type, as produced by getSelectionListIDs, in
        // the SELECTED_ITEM extra. Nothing is added when the list is null or empty, or when the
        // helper returns an empty string.
        switch (searchType) {
            case 12:
                if (villageList != null && villageList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(12, villageList)))
                    intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(12, villageList));
                break;
            case 11:
                if (tehsilList != null && tehsilList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(11, tehsilList)))
                    intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(11, tehsilList));
                break;
            case 7:
                if (statusList != null && statusList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(7, statusList)))
                    intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(7, statusList));
                break;
        }
        startActivityForResult(intent, REQUEST_CODE_LOG_SELECTION_COMPLETION);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
    }

    /**
     * Ignores any result other than RESULT_OK, which is -1. The SELECTED_ITEM extra is split on
     * commas into a map keyed by the id string, so "4,9" yields the keys "4" and "9", and a
     * repeated id collapses into one key. getSelectionList then marks the matching rows, and
     * showSelection refreshes the chips and index maps.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        if (resultCode != -1) {
            return;
        }

        if (requestCode == REQUEST_CODE_LOG_SELECTION_COMPLETION) {
            int searchType = data.getExtras().getInt(Extras.SEARCH_TYPE.name());
            String selectedItems = data.getExtras().getString(Extras.SELECTED_ITEM.name());
            HashMap<String, String> selectedItemList = new HashMap<>();
            String[] selection = selectedItems.split(",");
            for (int i = 0; i < selection.length; i++) {
                selectedItemList.put(selection[i], selection[i]);
            }
            showSelection(searchType, getSelectionList(searchType, selectedItemList));
        }
    }

    /**
     * Rebuilds the full list for one filter type from its source on every call, and marks the rows
     * whose id string is a key in the given map. Tehsils come from TblTehsils in provider order,
     * villages from TblDealerVillages sorted by VILLAGE_NAME, and statuses from two parallel
     * string arrays. Names from the tables are upper-cased. For types 11 and 12 the result is null
     * when the cursor is null or has no rows.
     */
    private ArrayList getSelectionList(int searchType, HashMap<String, String> selectedItemList) {
        ArrayList genericList = null;
        switch (searchType) {
            case 11:
                Cursor cursor = getContext().getContentResolver().query(TblTehsils.BASE_CONTENT_URI, null, null,
                        null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        genericList = new ArrayList<TehsilModel>();
                        for (int loop = 0; loop < cursor.getCount(); loop++) {
                            // The cursor starts before the first row, so calling moveToNext once
                            // per pass, bounded by getCount, visits each row exactly once.
                            cursor.moveToNext();
                            TehsilModel tehsilModel = new TehsilModel();
                            tehsilModel.setTehsilId((cursor.getInt(cursor.getColumnIndex("TEHSIL_ID"))));
                            tehsilModel.setTehsilName(cursor.getString(cursor.getColumnIndex("TEHSIL_NAME")).toUpperCase());

                            // The match compares the id written as a decimal string, so tehsil id
                            // 7 is selected only if the returned extra held the key "7".
                            if (selectedItemList.containsKey(String.valueOf(tehsilModel.getTehsilId())))
                                tehsilModel.setSelected(true);
                            else
                                tehsilModel.setSelected(false);

                            genericList.add(tehsilModel);
                        }
                    }
                    cursor.close();
                }
                break;
            case 12:
                cursor = getContext().getContentResolver().query(TblDealerVillages.BASE_CONTENT_URI, null, null,
                        null, "VILLAGE_NAME");
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        genericList = new ArrayList<VillageModel>();
                        for (int loop = 0; loop < cursor.getCount(); loop++) {
                            cursor.moveToNext();
                            VillageModel villageModel = new VillageModel();
                            villageModel.setVillageId((cursor.getInt(cursor.getColumnIndex("VILLAGE_ID"))));
                            villageModel.setVillageName(cursor.getString(cursor.getColumnIndex("VILLAGE_NAME")).toUpperCase());

                            if (selectedItemList.containsKey(String.valueOf(villageModel.getVillageId())))
                                villageModel.setSelected(true);
                            else
                                villageModel.setSelected(false);

                            genericList.add(villageModel);
                        }
                    }
                    cursor.close();
                }
                break;
            case 7:
                // Both arrays are read with the same index i, so arrEnquiriesCodes needs at least
                // as many entries as arrEnquiries. The status code string is the key matched
                // against the selection.
                String[] arrStatus = getResources().getStringArray(R.array.arrEnquiries);
                String[] arrStatusCode = getResources().getStringArray(R.array.arrEnquiriesCodes);
                int i = 0;
                genericList = new ArrayList<StatusModel>();
                for (String status : arrStatus) {
                    StatusModel statusModel = new StatusModel();
                    statusModel.setStatusName(arrStatus[i]);
                    statusModel.setStatusCode(arrStatusCode[i]);
                    if (selectedItemList.containsKey(String.valueOf(statusModel.getStatusCode())))
                        statusModel.setSelected(true);
                    else
                        statusModel.setSelected(false);

                    genericList.add(statusModel);

                    i++;
                }
                break;

        }
        return genericList;
    }


    /**
     * Turns the right-hand compound drawable of each chip into a remove button. A touch counts
     * only on ACTION_UP, and only when its raw X is at or beyond the chip's on-screen left edge
     * plus its width minus its total right padding, which is the drawable area. Example: a chip at
     * screen x 100, 300 wide, with 60 right padding accepts taps from x 340. Every listener
     * returns true, so the chips consume all of their touch events.
     */
    private void setCrossIconClicks() {
        txtVillageSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtVillageSelection1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtVillageSelection1.getWidth() - txtVillageSelection1.getTotalPaddingRight())) {
                        // When the first chip shows the ALL_VILLAGES text, the whole village
                        // selection is cleared. Otherwise only the item behind the first chip is
                        // unselected. showSelection then rebuilds selectionVillage from the flags,
                        // so the remaining chips shift down by one.
                        if (txtVillageSelection1.getText().equals(getString(R.string.ALL_VILLAGES))) {
                            selectionVillage.clear();
                            changeSelectionStatus(false, 12);
                        } else
                            villageList.get(selectionVillage.get(0)).setSelected(false);

                        showSelection(12, villageList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtVillageSelection2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtVillageSelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtVillageSelection2.getWidth() - txtVillageSelection2.getTotalPaddingRight())) {
                        // Unselects the item at display position 1, then redraws so later picks
                        // move up into this chip.
                        villageList.get(selectionVillage.get(1)).setSelected(false);

                        showSelection(12, villageList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtVillageSelection3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtVillageSelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtVillageSelection3.getWidth() - txtVillageSelection3.getTotalPaddingRight())) {
                        villageList.get(selectionVillage.get(2)).setSelected(false);

                        showSelection(12, villageList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtVillageSelection4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtVillageSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtVillageSelection4.getWidth() - txtVillageSelection4.getTotalPaddingRight())) {
                        // The fourth chip stands for everything after the first three, so it
                        // unselects the items at display positions 3 and beyond and keeps
                        // positions 0 to 2. Example: with six picks, positions 3, 4 and 5 are
                        // cleared and three chips remain.
                        for (int i = 0; i < selectionVillage.size(); i++) {
                            if (i != 0 && i != 1 && i != 2) {
                                villageList.get(selectionVillage.get(i)).setSelected(false);
                            }
                        }

                        showSelection(12, villageList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtTehsilSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtTehsilSelection1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtTehsilSelection1.getWidth() - txtTehsilSelection1.getTotalPaddingRight())) {
                        // Same removal pattern as the village chips, applied to tehsilList,
                        // selectionTehsil and search type 11.
                        if (txtTehsilSelection1.getText().equals(getString(R.string.ALL_MODELS))) {
                            selectionTehsil.clear();
                            changeSelectionStatus(false, 11);
                        } else
                            tehsilList.get(selectionTehsil.get(0)).setSelected(false);

                        showSelection(11, tehsilList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtTehsilSelection2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtTehsilSelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtTehsilSelection2.getWidth() - txtTehsilSelection2.getTotalPaddingRight())) {
                        tehsilList.get(selectionTehsil.get(1)).setSelected(false);

                        showSelection(11, tehsilList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtTehsilSelection3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtTehsilSelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtTehsilSelection3.getWidth() - txtTehsilSelection3.getTotalPaddingRight())) {
                        tehsilList.get(selectionTehsil.get(2)).setSelected(false);

                        showSelection(11, tehsilList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtTehsilSelection4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtTehsilSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtTehsilSelection4.getWidth() - txtTehsilSelection4.getTotalPaddingRight())) {
                        for (int i = 0; i < selectionTehsil.size(); i++) {
                            if (i != 0 && i != 1 && i != 2) {
                                tehsilList.get(selectionTehsil.get(i)).setSelected(false);
                            }
                        }

                        showSelection(11, tehsilList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtStatusSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtStatusSelection1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtStatusSelection1.getWidth() - txtStatusSelection1.getTotalPaddingRight())) {
                        // Same removal pattern for statuses. The whole status selection is cleared
                        // when the first chip reads ALL_STATUS.
                        if (txtStatusSelection1.getText().equals(getString(R.string.ALL_STATUS))) {
                            selectionStatus.clear();
                            changeSelectionStatus(false, 7);
                        } else
                            statusList.get(selectionStatus.get(0)).setSelected(false);

                        showSelection(7, statusList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtStatusSelection2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtStatusSelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtStatusSelection2.getWidth() - txtStatusSelection2.getTotalPaddingRight())) {
                        statusList.get(selectionStatus.get(1)).setSelected(false);

                        showSelection(7, statusList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtStatusSelection3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtStatusSelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtStatusSelection3.getWidth() - txtStatusSelection3.getTotalPaddingRight())) {
                        statusList.get(selectionStatus.get(2)).setSelected(false);

                        showSelection(7, statusList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtStatusSelection4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtStatusSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtStatusSelection4.getWidth() - txtStatusSelection4.getTotalPaddingRight())) {
                        for (int i = 0; i < selectionStatus.size(); i++) {
                            if (i != 0 && i != 1 && i != 2) {
                                statusList.get(selectionStatus.get(i)).setSelected(false);
                            }
                        }

                        showSelection(7, statusList);
                        return true;
                    }
                }
                return true;
            }
        });

    }

    /**
     * Adopts the given list as the current list for its type, hides all four chips, recounts the
     * selection and sets the label to SELECTED_COUNT or SELECT. It then fills up to three chips
     * with names and, when there are four or more picks, a fourth chip with
     * MORE_THAN_SELECTION_MSG carrying selectionCount - 3. Example: five villages selected show
     * three names plus a fourth chip built from 2 and the Village string.
     */
    private void showSelection(int searchType, ArrayList genericlist) {

        switch (searchType) {
            case 12:
                villageList = genericlist;
                resetVillageFields();
                int selectionCount = getSelectionCount(12);
                if (selectionCount > 0) {
                    select_village.setText(getString(R.string.SELECTED_COUNT, selectionCount));
                } else {
                    select_village.setText(getString(R.string.SELECT));
                }
                for (int i = 0; i < selectionCount; i++) {
                    switch (i) {
                        case 0:
                            txtVillageSelection1.setVisibility(View.VISIBLE);
                            txtVillageSelection1.setText(villageList.get(selectionVillage.get(i)).getVillageName());
                            break;
                        case 1:
                            txtVillageSelection2.setVisibility(View.VISIBLE);
                            txtVillageSelection2.setText(villageList.get(selectionVillage.get(i)).getVillageName());
                            break;
                        case 2:
                            txtVillageSelection3.setVisibility(View.VISIBLE);
                            txtVillageSelection3.setText(villageList.get(selectionVillage.get(i)).getVillageName());
                            break;
                        case 3:
                            txtVillageSelection4.setVisibility(View.VISIBLE);
                            txtVillageSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, selectionCount - 3, getResources().getString(R.string.Village)));
                            break;
                    }
                    // Leaves the loop after index 3, because the fourth chip already sums up every
                    // pick beyond it.
                    if (i >= selectionCount) {
                        break;
                    } else if (i == 3) {
                        break;
                    }
                }
                break;

            case 7:
                statusList = genericlist;
                resetStatusFields();
                selectionCount = getSelectionCount(7);
                if (selectionCount > 0) {
                    select_status.setText(getString(R.string.SELECTED_COUNT, selectionCount));
                } else {
                    select_status.setText(getString(R.string.SELECT));
                }

                for (int i = 0; i < selectionCount; i++) {
                    switch (i) {
                        case 0:
                            txtStatusSelection1.setVisibility(View.VISIBLE);
                            txtStatusSelection1.setText(statusList.get(selectionStatus.get(i)).getStatusName());
                            break;
                        case 1:
                            txtStatusSelection2.setVisibility(View.VISIBLE);
                            txtStatusSelection2.setText(statusList.get(selectionStatus.get(i)).getStatusName());
                            break;
                        case 2:
                            txtStatusSelection3.setVisibility(View.VISIBLE);
                            txtStatusSelection3.setText(statusList.get(selectionStatus.get(i)).getStatusName());
                            break;
                        case 3:
                            txtStatusSelection4.setVisibility(View.VISIBLE);
                            txtStatusSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, selectionCount - 3, getResources().getString(R.string.STATUS)));
                            break;
                    }
                    if (i >= selectionCount) {
                        break;
                    } else if (i == 3) {
                        break;
                    }
                }

                break;

            // Hiding the chips only touches views, so doing it before adopting the new tehsil list
            // gives the same result as the other two cases.
            case 11:
                resetTehsilFields();
                tehsilList = genericlist;
                selectionCount = getSelectionCount(11);
                if (selectionCount > 0) {
                    select_tehsil.setText(getString(R.string.SELECTED_COUNT, selectionCount));
                } else {
                    select_tehsil.setText(getString(R.string.SELECT));
                }
                for (int i = 0; i < selectionCount; i++) {
                    switch (i) {
                        case 0:
                            txtTehsilSelection1.setVisibility(View.VISIBLE);
                            txtTehsilSelection1.setText(tehsilList.get(selectionTehsil.get(i)).getTehsilName());
                            break;
                        case 1:
                            txtTehsilSelection2.setVisibility(View.VISIBLE);
                            txtTehsilSelection2.setText(tehsilList.get(selectionTehsil.get(i)).getTehsilName());
                            break;
                        case 2:
                            txtTehsilSelection3.setVisibility(View.VISIBLE);
                            txtTehsilSelection3.setText(tehsilList.get(selectionTehsil.get(i)).getTehsilName());
                            break;
                        case 3:
                            txtTehsilSelection4.setVisibility(View.VISIBLE);
                            txtTehsilSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, selectionCount - 3, getResources().getString(R.string.Tehsil)));
                            break;
                    }
                    if (i >= selectionCount) {
                        break;
                    } else if (i == 3) {
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Replaces the index map for the given type with a fresh one, filled by scanning the list in
     * order. Keys therefore run from 0 to count-1 with no gaps, and values are list positions in
     * ascending order. Example: flags false, true, false, true give {0=1, 1=3} and return 2. Other
     * types return 0 and leave every map as it was. The list field for the type must already hold
     * the list to be mapped.
     */
    public int getSelectionCount(int searchType) {
        int selectionCount = 0;
        switch (searchType) {
            case 11:
                selectionTehsil = new HashMap<>();

                for (int i = 0; i < tehsilList.size(); i++) {
                    if (tehsilList.get(i).isSelected()) {
                        selectionTehsil.put(selectionCount, i);
                        selectionCount++;
                    }
                }

                break;
            case 12:
                selectionVillage = new HashMap<>();

                for (int i = 0; i < villageList.size(); i++) {
                    if (villageList.get(i).isSelected()) {
                        selectionVillage.put(selectionCount, i);
                        selectionCount++;
                    }
                }
                break;
            case 7:
                selectionStatus = new HashMap<>();

                for (int i = 0; i < statusList.size(); i++) {
                    if (statusList.get(i).isSelected()) {
                        selectionStatus.put(selectionCount, i);
                        selectionCount++;
                    }
                }
                break;
        }
        return selectionCount;
    }

    /**
     * Sets every item of the chosen list to the given flag. It changes no index map, so
     * showSelection has to run afterwards to bring the maps and chips in line.
     */
    private void changeSelectionStatus(boolean select, int searchType) {
        switch (searchType) {
            case 11:
                for (int i = 0; i < tehsilList.size(); i++) {
                    tehsilList.get(i).setSelected(select);
                }
                break;
            case 12:
                for (int i = 0; i < villageList.size(); i++) {
                    villageList.get(i).setSelected(select);
                }
                break;
            case 7:
                for (int i = 0; i < statusList.size(); i++) {
                    statusList.get(i).setSelected(select);
                }
                break;

        }
    }

    /**
     * Hides the four village chips without touching the selected flags or selectionVillage.
     */
    private void resetVillageFields() {
        txtVillageSelection1.setVisibility(View.GONE);
        txtVillageSelection2.setVisibility(View.GONE);
        txtVillageSelection3.setVisibility(View.GONE);
        txtVillageSelection4.setVisibility(View.GONE);
    }

    private void resetTehsilFields() {
        txtTehsilSelection1.setVisibility(View.GONE);
        txtTehsilSelection2.setVisibility(View.GONE);
        txtTehsilSelection3.setVisibility(View.GONE);
        txtTehsilSelection4.setVisibility(View.GONE);
    }

    private void resetStatusFields() {
        txtStatusSelection1.setVisibility(View.GONE);
        txtStatusSelection2.setVisibility(View.GONE);
        txtStatusSelection3.setVisibility(View.GONE);
        txtStatusSelection4.setVisibility(View.GONE);
    }

    /**
     * This method return selected date to set on edit text
     *
     * @param year      :  selected year
     * @param month     :  selected month
     * @param date      :  selected day of month
     * @param selection :  request code of edittext
     */
    public void setDate(int year, int month, int date, int selection) {
        // Pads the day and the month to two digits and writes day-month-year with dashes. Example:
        // date 5 and month 3 give "05-03-" followed by the year. The month is written exactly as
        // passed, with no +1. A selection code that is neither of the two date codes writes
        // nothing.
        switch (selection) {
            case time_period_from_Callback:
                edtFromTime.setText((date < 10 ? "0" + String.valueOf(date) : date) + "-" + (month < 10 ? "0" + String.valueOf(month) : month) + "-" + year);
                break;
            case time_period_to_Callback:
                edtToTime.setText((date < 10 ? "0" + String.valueOf(date) : date) + "-" + (month < 10 ? "0" + String.valueOf(month) : month) + "-" + year);
                break;
        }
    }

    public void onBackPressed() {
        // Asks for confirmation instead of leaving at once. The answer comes back through
        // onButtonClick with ALERT_QUIT_LOG_CALLBACK, and only a false status pops the fragment.
        utils.showAlert(getContext(), this, getString(R.string.QUIT_LOG), "", getString(R.string.YES), getString(R.string.NO),
                ALERT_QUIT_LOG_CALLBACK);
    }

    /**
     * On Server Response
     *
     * @param success     true if the call succeeded
     * @param response    Json Response / Error description
     * @param requestCode requestcode used in WebServiceCall method
     */
    @Override
    public void onServiceResponse(boolean success, String response, int requestCode) {
        // Every branch expects a JSON object with a boolean Status. For a search, Data is passed
        // on as a string to parseTotalLeadsData. For an export, Data must be an object holding
        // ExcelPath, which is stored before the permission step starts. For an email, only Status
        // is read. A parse error shows the raw response in a snackbar, and a failed call shows the
        // error text passed in response.
        if (success) {
            switch (requestCode) {
                case GET_TOTAL_LEADS_REPORT_CALLBACK:
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject responseObj = new JSONObject(response);
                            if (responseObj.getBoolean(JsonTags.Status.name())) {
                                //Parsing report data if status is true
                                parseTotalLeadsData(responseObj.getString(JsonTags.Data.name()));
                            } else {
                                utils.showSnackBar(getActivity(), responseObj.getString(JsonTags.Message.name()), true);
                            }
                        } else {
                            utils.showSnackBar(getActivity(), getString(R.string.ServerError), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        utils.showSnackBar(getActivity(), response, true);
                    }
                    break;
                case GET_TOTAL_LEADS_REPORT_EXPORT_CALLBACK:
                    try {
                        // In the export and email branches an empty body produces no message,
                        // unlike the search branch.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject responseObj = new JSONObject(response);
                            if (responseObj.getBoolean(JsonTags.Status.name())) {
                                excelFileURL = responseObj.getJSONObject(JsonTags.Data.name()).getString(JsonTags.ExcelPath.name());
                                downlaodExcelFile();
                            } else {
                                utils.showSnackBar(getActivity(), responseObj.getString(JsonTags.Message.name()), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        utils.showSnackBar(getActivity(), response, true);
                    }
                    break;
                case GET_TOTAL_LEADS_REPORT_EMAIL_CALLBACK:
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject responseObj = new JSONObject(response);
                            if (responseObj.getBoolean(JsonTags.Status.name())) {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_SENT), false);
                            } else {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_NOT_SENT), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        utils.showSnackBar(getActivity(), response, true);
                    }
                    break;
            }
        } else {
            utils.showSnackBar(getActivity(), response, true);
        }
    }

    /**
     * Parsing JSON Response
     *
     * @param data json data
     */
    private void parseTotalLeadsData(String data) {
        // dataList is replaced before parsing, so a failed parse leaves it empty and setupList
        // then shows zero records with export disabled. A successful parse yields exactly one
        // model, read from the GetTotalLeadsSummary object, with each count kept as a string.
        try {
            dataList = new ArrayList<>();
            JSONObject rootJson = new JSONObject(data);
            JSONObject object = rootJson.getJSONObject(JsonTags.GetTotalLeadsSummary.name());
            TotalLeadsReportModel model = new TotalLeadsReportModel();
            model.setOpenNPCC(object.getString(JsonTags.OpenNPCC.name()));
            model.setClosedNPCC(object.getString(JsonTags.ClosedNPCC.name()));
            model.setFollowUPNPCC(object.getString(JsonTags.FollowUPNPCC.name()));
            model.setLostNPCC(object.getString(JsonTags.LostNPCC.name()));
            model.setDeliveries(object.getString(JsonTags.Deliveries.name()));
            dataList.add(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupList();
    }

    /**
     * Setup total leads data into views
     */
    private void setupList() {
        // Calls toggleFilters first, which relies on the filter panel being open as it is when the
        // search button is tapped, and then writes the filter summary. RECORDS shows
        // dataList.size(), which is 1 after a successful parse. The closing toggleExportIcon
        // repeats the icon choice and also redraws the header title.
        toggleFilters();
        setFilteredText();
        if (dataList != null && dataList.size() > 0) {
            titleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            rvGeneric.setVisibility(View.VISIBLE);
            txtExcelMessage.setVisibility(View.VISIBLE);
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            adapter = new TotalLeadsReportAdapter(dataList);
            rvGeneric.setAdapter(adapter);
        } else {
            titleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            txtCount.setText(getResources().getString(R.string.RECORDS, 0));
            rvGeneric.setVisibility(View.GONE);
            txtExcelMessage.setVisibility(View.GONE);
        }
        toggleExportIcon();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the platform result to requesterUtils, which responds through onPermissionGranted
        // or onPermissionStatusBlocked.
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void downlaodExcelFile() {
        // Asks for WRITE_EXTERNAL_STORAGE with request code 1. The file is only fetched once one
        // of the onPermissionGranted callbacks runs.
        requesterUtils.checkPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        // Download and save Excel file
        downlaodAndSaveExcelFile();

    }

    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults) {
        // Shows an alert whose listener opens the permission screen only when it receives a false
        // status with callback id 1, the id passed as the last argument. The three-argument
        // callback does nothing.
        utils.showAlert(
                getActivity(),
                new InterfaceAlertDismiss() {
                    @Override
                    public void onButtonClick(boolean status, int callBackId) {
                        if (!status && callBackId == 1) {
                            requesterUtils.openPermissionScreen(getActivity());
                        }
                    }

                    @Override
                    public void onButtonClick(boolean status, int callbackId, int userdataId) {

                    }
                },
                getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE),
                "",
                getActivity().getResources().getString(R.string.OK),
                getActivity().getResources().getString(R.string.CANCEL), 1);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Both onPermissionGranted overloads lead to the same download, whichever one the
        // requester calls.
        downlaodAndSaveExcelFile();
    }

    private void downlaodAndSaveExcelFile() {
        // Passes excelFileURL to the helper's foreground download together with the EXCEL tag.
        // When no path has been stored yet, the user sees download_url_not_found instead.
        if (!excelFileURL.equals(""))
            utils.downloadInForegroundService(getActivity(), excelFileURL, Extras.EXCEL.name());
        else
            utils.showSnackBar(getActivity(), getString(R.string.download_url_not_found), true);

    }

    private void setFilteredText() {

        // Builds a one-line summary of the filters used for the last search: the date range
        // reformatted to CONTEST_DATE_TO_SHOW, or the month and year, then villages, then tehsils,
        // joined by " | ". A single village or tehsil is shown by name and several by count.
        // Example: three villages and one tehsil give the date part, then " | 3 " plus the Village
        // string, then " | ", the Tehsil string, ": " and the tehsil name. Status picks are not
        // part of the summary.
        StringBuilder filters = new StringBuilder();

        if (rd_time_period.isChecked()) {
            if (!utils.isEmptyString(edtFromTime.getText().toString().trim())) {
                filters.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }
            if (!utils.isEmptyString(edtToTime.getText().toString().trim())) {
                if (filters.length() > 0)
                    filters.append(" - ");
                filters.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }
        }
        // When only month mode is checked, filters is still empty here, so no leading " | " is
        // added. Month and year are then joined by a single space.
        if (rd_month.isChecked()) {
            if (spMonth.getSelectedItemPosition() >= 0) {
                if (filters.length() > 0)
                    filters.append(" | ");
                filters.append(spMonth.getSelectedItem().toString());
            }
            if (spYear.getSelectedItemPosition() >= 0) {
                if (filters.length() > 0)
                    filters.append(" ");
                filters.append(spYear.getSelectedItem().toString());
            }
        }
        if (selectionVillage != null && selectionVillage.size() > 0) {
            if (filters.length() > 0)
                filters.append(" | ");
            if (selectionVillage.size() == 1) {
                filters.append(getResources().getString(R.string.Village));
                filters.append(": ");
                filters.append(villageList.get(selectionVillage.get(0)).getVillageName());
            } else {
                filters.append(String.valueOf(selectionVillage.size()) + " ");
                filters.append(getString(R.string.Village));
            }
        }
        if (selectionTehsil != null && selectionTehsil.size() > 0) {
            if (filters.length() > 0)
                filters.append(" | ");
            if (selectionTehsil.size() == 1) {
                filters.append(getResources().getString(R.string.Tehsil));
                filters.append(": ");
                filters.append(tehsilList.get(selectionTehsil.get(0)).getTehsilName());
            } else {
                filters.append(String.valueOf(selectionTehsil.size()) + " ");
                filters.append(getString(R.string.Tehsil));
            }
        }
        // Shows the txt_filtered title in THEME_LIGHT_BLUE followed by the summary in THEME_BLUE.
        // When nothing was added to filters, the view is hidden.
        if (filters.length() > 0) {
            txtEmpty.setVisibility(View.VISIBLE);
            Spannable stringTitle = new SpannableString(getString(R.string.txt_filtered));
            stringTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)), 0, stringTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.setText(stringTitle);
            Spannable stringDesc = new SpannableString(filters);
            stringDesc.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)), 0, stringDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.append(" ");
            txtEmpty.append(stringDesc);
        } else
            txtEmpty.setVisibility(View.GONE);
    }

    public void onMenuClick(View v) {
        // Opens the send/download dialog only while the result list is showing (arrow tag UP) and
        // the header's right icon tag is EXPORT, so a tap on the disabled icon, or one made while
        // the filters are open, does nothing. makeDownload and makeSendMail dismiss the dialog
        // stored here, so they depend on this call having run first.
        if (imgDownArrow.getTag().equals(Extras.UP.name())) {
            if (titleBarFragment.getRightIconTag().equalsIgnoreCase(Extras.EXPORT.name().toString())) {
                sendDownloadFragment = new SendDownloadDialogFragment();
                sendDownloadFragment.show(getActivity().getSupportFragmentManager(), "sendMail");
                cameFromAlert = true;
            }
        }
    }

    public void makeDownload() {
        // Sends the export request (flag 1 becomes the export code), then closes the dialog. The
        // Excel path arrives later in onServiceResponse.
        getReport(1);
        sendDownloadFragment.dismiss();
    }

    public void makeSendMail() {
        // Sends the email request (flag 0 becomes the email code) with the current filters, then
        // closes the dialog.
        getReport(0);
        sendDownloadFragment.dismiss();
    }

    @Override
    public void onButtonClick(boolean status, int callBackId) {
        // Only the quit alert's callback id with a false status pops this screen from
        // mainContainer. Any other answer leaves it open.
        if (!status && callBackId == ALERT_QUIT_LOG_CALLBACK) {
            popFragment(R.id.mainContainer);
        }
    }

    @Override
    public void onButtonClick(boolean status, int callbackId, int userdataId) {
    }
}
