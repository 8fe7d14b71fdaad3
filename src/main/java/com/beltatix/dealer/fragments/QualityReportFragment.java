/*
 * Builds a quality-report filter form, sends it as JSON to a report web service, and lists the
 * returned rows in a RecyclerView. The period is either a from/to date range or a month and year,
 * and the user may narrow it further by complaint groups and then complaints. Those choices are
 * made in SelectionActivity and come back through onActivityResult. The fragment then rebuilds
 * them from the local content-provider tables, keeping the model lists plus two maps from display
 * position to list index. The same service is also called to export an Excel file, which is
 * downloaded after a storage permission check, or to email the report. The three call kinds share
 * onServiceResponse and are told apart by callback-type constants. The export dialog opens only
 * while the filter panel is collapsed and the title bar's export icon carries the EXPORT tag.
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
import com.beltatix.dealer.adapters.QualityReportAdapter;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblComplaintGroup;
import com.beltatix.dealer.database.TblComplaints;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.ComplaintGroupModel;
import com.beltatix.dealer.models.ComplaintModel;
import com.beltatix.dealer.models.QualityReportModel;
import com.beltatix.dealer.pickers.DatePickerUtil;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the radio buttons, the clicks routed through BaseFragment.onClick, the
 * service callback, the permission requester and the alert dialogs, so all user and network events
 * for the screen land in this one class.
 */
public class QualityReportFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, WebServiceCallback, InterfacePermissionRequester, InterfaceAlertDismiss {

    /**
     * Callback types are passed to Utilities.serviceCalls and come back as callbackType in
     * onServiceResponse; getJsonRequest also uses them to choose the export or email flag in the
     * request body.
     */
    private static final int GET_QUALITY_REPORT_CALLBACK = 1;
    private static final int GET_QUALITY_REPORT_EXPORT_CALLBACK = 2;
    private static final int GET_QUALITY_REPORT_EMAIL_CALLBACK = 3;

    private Utilities utils;
    private View view;
    Boolean cameFromAlert = false;
    /**
     * Filled from Data.ExcelPath of a successful export response and read by
     * downlaodAndSaveExcelFile; the empty string means no download URL has been received yet.
     */
    String excelFileURL = "";
    TitleBarFragment titleBarFragment = null;
    private LinearLayout ll_Month_Year, ll_time_period, llSearch, llListLayout, llFormula;
    private AppCompatEditText edtFromTime, edtToTime;
    /**
     * Type codes for the two date fields; openDatePicker stores them under NOTIFICATION_TYPE and
     * setDate switches on the same values to decide which field to fill.
     */
    private final int time_period_from_Callback = 1;
    private final int time_period_to_Callback = 2;
    private RadioButton rd_month, rd_time_period;
    private Spinner spMonth, spYear;
    /**
     * Each map goes from selection position (0, 1, 2, ...) to an index in complaintList or
     * complaintGroupList, and getSelectionCount rebuilds it from the models' selected flags.
     */
    private HashMap<Integer, Integer> selectionComplaint, selectionComplaintGroup;
    /**
     * Request code for SelectionActivity; onActivityResult only handles results that carry it.
     */
    public final int REQUEST_CODE_LOG_SELECTION_COMPLETION = 103;
    /**
     * Alert code for the quit confirmation, checked in onButtonClick.
     */
    public final int ALERT_QUIT_LOG_CALLBACK = 101;
    /**
     * Models last built by getSelectionList, each carrying its own selected flag, which is the
     * source the selection maps are derived from.
     */
    private ArrayList<ComplaintModel> complaintList;
    private ArrayList<ComplaintGroupModel> complaintGroupList;
    private TextView select_complaint, select_compGroup, txtEmpty, txtCount, txtExcelMessage, btnReset;
    private RelativeLayout rl_CompGroup, rl_Complaint;
    private RecyclerView rvGeneric;

    //Selection Screen
    private TextView txtComplaintSelection1, txtComplaintSelection2, txtComplaintSelection3, txtComplaintSelection4,
            txtCompGroupSelection1, txtCompGroupSelection2, txtCompGroupSelection3, txtCompGroupSelection4;

    DateTimeFormatter formatter;
    private QualityReportAdapter adapter;
    private ArrayList<QualityReportModel> dataList;

    PermissionRequesterUtils requesterUtils;
    SendDownloadDialogFragment sendDownloadFragment;
    private ImageView imgDownArrow;
    /**
     * isSelectionScreenClicked blocks a second SelectionActivity launch until onResume clears it;
     * isFromBackStack is set false on attach and true when the view is destroyed.
     */
    private boolean isFromBackStack = false, isSelectionScreenClicked = false;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is kept in a field, so when the fragment comes back from the back
        // stack the same view and its filter state are reused and initViews runs only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_quality_report, null);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            initViews();
        }
        return view;
    }

    private void initViews() {
        formatter = DateTimeFormatter.getInstance(getContext());
        utils.recordScreenViews(getActivity(), getString(R.string.QUALITY_REPORT), QualityReportFragment.class.getSimpleName());
        imgDownArrow = view.findViewById(R.id.imgDownArrow);
        // A tag of UP marks the filter panel as collapsed; onMenuClick opens the export dialog
        // only while this tag is UP.
        imgDownArrow.setTag(Extras.UP.name());
        llListLayout = view.findViewById(R.id.llListLayout);
        ll_Month_Year = view.findViewById(R.id.ll_Month_Year);
        ll_time_period = view.findViewById(R.id.ll_time_period);
        llSearch = view.findViewById(R.id.llSearch);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        txtCount = view.findViewById(R.id.txtCount);
        txtExcelMessage = view.findViewById(R.id.txtExcelMessage);
        select_complaint = view.findViewById(R.id.select_complaint);
        select_compGroup = view.findViewById(R.id.select_compGroup);

        rvGeneric = view.findViewById(R.id.rvGeneric);
        llListLayout = view.findViewById(R.id.llListLayout);
        // The list uses a vertical linear layout, and nested scrolling is turned off so the outer
        // layout scrolls the rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(layoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.setNestedScrollingEnabled(false);

        // Passes 20 to the decoration as the vertical gap between report rows.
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

        rl_CompGroup = view.findViewById(R.id.rl_CompGroup);
        rl_CompGroup.setOnClickListener(this);

        rl_Complaint = view.findViewById(R.id.rl_Complaint);
        rl_Complaint.setOnClickListener(this);

        // Search, reset, the filter header, both date fields and both selector rows all go through
        // this fragment's onClick.
        Button btnSearch = view.findViewById(R.id.btnSearch);
        llFormula = view.findViewById(R.id.llFormula);
        btnSearch.setOnClickListener(this);

        btnReset = view.findViewById(R.id.btnReset);
        btnReset.setOnClickListener(this);

        // The check listener is attached above, so this call can run onCheckedChanged, which fills
        // the dates and shows the time-period row; the two lines after it set the same default
        // dates directly as well.
        rd_time_period.setChecked(true);
        edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
        // The default start is day 01 of the current month: the string is built as "01-" plus one
        // more than getCurrentMonth, a dash and the year, then passed through formatDate with
        // LOCAL_DATE_FORMAT on both sides.
        edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01" + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
        // Hides each selector row when its local table has no rows, so the user is never offered
        // an empty selection screen.
        checkCompGroupCount();
        checkComplaintsCount();

        // The permission helper calls back into onPermissionGranted or onPermissionStatusBlocked
        // on this fragment.
        requesterUtils = new PermissionRequesterUtils(getActivity(), this);
        RelativeLayout llFilters = view.findViewById(R.id.llFilters);
        llFilters.setOnClickListener(this);

        txtComplaintSelection1 = view.findViewById(R.id.txtComplaintSelection1);
        txtComplaintSelection2 = view.findViewById(R.id.txtComplaintSelection2);
        txtComplaintSelection3 = view.findViewById(R.id.txtComplaintSelection3);
        txtComplaintSelection4 = view.findViewById(R.id.txtComplaintSelection4);

        txtCompGroupSelection1 = view.findViewById(R.id.txtCompGroupSelection1);
        txtCompGroupSelection2 = view.findViewById(R.id.txtCompGroupSelection2);
        txtCompGroupSelection3 = view.findViewById(R.id.txtCompGroupSelection3);
        txtCompGroupSelection4 = view.findViewById(R.id.txtCompGroupSelection4);

        // Must run after the eight chip TextViews are found, because the touch listeners reference
        // those fields.
        setCrossIconClicks();
    }

    /**
     * Queries the whole complaints table only to test whether it has rows; a null or empty cursor
     * hides the complaint selector, and the cursor is closed on both paths.
     */
    private void checkComplaintsCount() {
        Cursor cursor = getContext().getContentResolver().query(TblComplaints.BASE_CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            rl_Complaint.setVisibility(View.VISIBLE);
        } else {
            if (cursor != null) cursor.close();
            rl_Complaint.setVisibility(View.GONE);
        }
    }

    /**
     * Same row test as checkComplaintsCount, applied to the complaint group table and its selector
     * row.
     */
    private void checkCompGroupCount() {
        Cursor cursor = getContext().getContentResolver().query(TblComplaintGroup.BASE_CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            rl_CompGroup.setVisibility(View.VISIBLE);
        } else {
            if (cursor != null) cursor.close();
            rl_CompGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the launch guard set in openSelection, so the selection screen can be opened
        // again after the user comes back from it.
        isSelectionScreenClicked = false;
        titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            // The header starts with the disabled export icon; toggleTitleBar then switches it to
            // enabled if the last search returned rows.
            titleBarFragment.setHeaderTitleAndSideIcon(getString(R.string.QUALITY_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export_disabled, false, 0);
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each radio button shows its own input row when checked and hides it when unchecked;
        // checking time period also resets the default dates.
        switch (buttonView.getId()) {
            case R.id.rd_time_period:
                if (isChecked) {
                    edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01" + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
                    edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
                    ll_time_period.setVisibility(View.VISIBLE);
                } else {
                    ll_time_period.setVisibility(View.GONE);
                }
                break;
            case R.id.rd_month:
                if (isChecked) {
                    ll_Month_Year.setVisibility(View.VISIBLE);
                    // The spinners are refilled on every switch to month mode, which selects the
                    // last year in the list and the current calendar month again.
                    getYearList();
                    getMonthlist();
                } else {
                    ll_Month_Year.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // -1 asks for the on-screen report, as opposed to 1 for an Excel export or 0 for an
            // email.
            case R.id.btnSearch:
                if (validateInput()) {
                    getReport(-1);
                }
                break;
            case R.id.llFilters:
                toggleFilters();
                break;
            case R.id.edtFromTime:
                openDatePicker(time_period_from_Callback);
                break;
            case R.id.edtToTime:
                openDatePicker(time_period_to_Callback);
                break;
            case R.id.btnReset:
                resetFilter();
                break;
            case R.id.rl_CompGroup:
                // 14 is the search type for complaint groups and 13 for complaints; openSelection,
                // getSelectionList, showSelection and getSelectionCount all use the same two
                // codes.
                openSelection(14);
                break;
            case R.id.rl_Complaint:
                // Complaints can only be chosen after at least one group, because the complaint
                // query filters by the selected group IDs.
                if (selectionComplaintGroup == null || selectionComplaintGroup.size() <= 0) {
                    utils.showAlert(getContext(), this, getString(R.string.MSG_COMPLAINT_GROUP_VALIDATION), "", getString(R.string.OK), "", 0);
                } else {
                    openSelection(13);
                }
                break;
        }
    }

    /**
     * Flips between the filter panel and the result list, swapping the arrow icon and its UP/DOWN
     * tag, which onMenuClick reads.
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
     * The right-icon tag set here (EXPORT or EXPORT_DISABLED) is what onMenuClick checks before it
     * offers the export dialog.
     */
    private void toggleExportIcon() {
        if (dataList != null && dataList.size() > 0) {
            titleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            // Having results means the list is showing, so the tag is set to UP to allow the
            // export menu.
            imgDownArrow.setTag(Extras.UP.name());
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.QUALITY_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);
        } else {
            titleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.QUALITY_REPORT), true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    /**
     * Looks the title bar up again before use, so the call works even when onResume could not find
     * it.
     */
    private void toggleTitleBar(boolean isShowSideIcons) {
        titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        titleBarFragment.setTitleBarVisibility(isShowSideIcons);
        toggleExportIcon();
    }

    /**
     * In time-period mode every path with an empty From or To field returns false: an empty To
     * shows SELECT_END_DATE, and an empty From with a set To shows SELECT_START_DATE. In month
     * mode a chosen month needs a chosen year, and the reverse. With neither radio checked, it
     * asks for a date type.
     */
    private boolean validateInput() {
        if (rd_time_period.isChecked()) {
            if (!utils.isEmptyString(edtFromTime.getText().toString().trim())) {
                if (utils.isEmptyString(edtToTime.getText().toString().trim())) {
                    utils.showSnackBar(getContext(), getString(R.string.SELECT_END_DATE), true);
                    return false;
                }
            } else if (utils.isEmptyString(edtToTime.getText().toString().trim())) {
                utils.showSnackBar(getContext(), getString(R.string.SELECT_END_DATE), true);
                return false;
            } else if (utils.isEmptyString(edtFromTime.getText().toString().trim())) {
                utils.showSnackBar(getContext(), getString(R.string.SELECT_START_DATE), true);
                return false;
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
            utils.showSnackBar(getContext(), getString(R.string.SELECT_DATE_TYPE), true);
            return false;
        }

        return true;
    }

    /**
     * -1 maps to the on-screen report, 0 to email and 1 to the Excel export; any other value falls
     * back to the on-screen report type.
     */
    private void getReport(int isExcelReport) {
        int callBackType = GET_QUALITY_REPORT_CALLBACK;
        if (isExcelReport == -1) {
            callBackType = GET_QUALITY_REPORT_CALLBACK;
        } else if (isExcelReport == 0) {
            callBackType = GET_QUALITY_REPORT_EMAIL_CALLBACK;
        } else if (isExcelReport == 1) {
            callBackType = GET_QUALITY_REPORT_EXPORT_CALLBACK;
        }
        if (rd_month.isChecked()) {
            Calendar cal = Calendar.getInstance();
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            // In month mode, spinner positions line up with Calendar.MONTH, since getMonthlist
            // selects by that same index. With the current month at index 3 and the current year
            // chosen, picking position 5 shows valid_month_selection and sends nothing.
            if (spMonth.getSelectedItemPosition() > month && spYear.getSelectedItem().toString().equals(String.valueOf(year))) {
                utils.showSnackBar(getActivity(), getString(R.string.valid_month_selection), true);
            } else {
                utils.serviceCalls(getContext(), getResources().getString(R.string.QUALITY_REPORT_URL), 1, getJsonRequest(callBackType), true, callBackType, this, "");
            }
        } else {
            utils.serviceCalls(getContext(), getResources().getString(R.string.QUALITY_REPORT_URL), 1, getJsonRequest(callBackType), true, callBackType, this, "");
        }
    }

    /**
     * The on-screen request sends IsExportExcel false and the export sends true, while the email
     * request sends IsEmailSend 1 and no IsExportExcel. All three carry DealerID, the start and
     * end dates, and the comma-joined group and complaint IDs.
     */
    private String getJsonRequest(int callBackType) {
        JSONObject jsonObject = new JSONObject();
        try {

            if (callBackType==GET_QUALITY_REPORT_CALLBACK)
            jsonObject.put(JsonTags.IsExportExcel.name(), false);
           else if (callBackType==GET_QUALITY_REPORT_EXPORT_CALLBACK)
            jsonObject.put(JsonTags.IsExportExcel.name(), true);
           else if (callBackType==GET_QUALITY_REPORT_EMAIL_CALLBACK)
            jsonObject.put(JsonTags.IsEmailSend.name(), 1);


            // DealerID is the stored USER_ID preference, and it defaults to an empty string when
            // the preference is missing.
            jsonObject.put(JsonTags.DealerID.name(), utils.getPreference(getContext(), Preferences.USER_ID.name(), ""));

            if (rd_time_period.isChecked()) {
                // The local dd-MM style text in the fields is converted to SERVER_DOB_DATE_FORMAT
                // before sending.
                jsonObject.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
                jsonObject.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
            } else if (rd_month.isChecked()) {
                Calendar myCalendar = Calendar.getInstance();
                // The year comes from the spinner text and the month from the spinner position, so
                // position 0 is the first month of the year.
                myCalendar.set(Calendar.YEAR, Integer.parseInt(String.valueOf(spYear.getSelectedItem())));
                myCalendar.set(Calendar.MONTH, spMonth.getSelectedItemPosition());
                // The day is set to 1 before any field is read, so a current day such as 31 cannot
                // roll a shorter chosen month forward when getActualMaximum recomputes the
                // calendar.
                myCalendar.set(Calendar.DAY_OF_MONTH, 1);
                int maxDays = myCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                String startTime = "01" + "-" + (myCalendar.get(Calendar.MONTH) + 1) + "-" + myCalendar.get(Calendar.YEAR);
                // The end day is the month's real length. For example, position 1 in a leap year
                // gives maxDays 29, so the range ends on day 29 of month 2.
                String endTime = maxDays + "-" + (myCalendar.get(Calendar.MONTH) + 1) + "-" + myCalendar.get(Calendar.YEAR);

                jsonObject.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, startTime, formatter.SERVER_DOB_DATE_FORMAT));
                jsonObject.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, endTime, formatter.SERVER_DOB_DATE_FORMAT));
            }


            // When nothing is selected the helpers return an empty string, and that value is still
            // sent under both keys.
            jsonObject.put(JsonTags.complaint_group_id.name(), getSelectedComplaintGroup());
            jsonObject.put(JsonTags.complaint_id.name(), getSelectedComplaint());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Walks selection positions 0 to size-1 in order, maps each to a complaintList index, and
     * joins the complaint IDs with commas. A map of {0->2, 1->5} gives the ID at index 2, a comma,
     * then the ID at index 5; a null map gives "".
     */
    private String getSelectedComplaint() {
        if (selectionComplaint == null)
            return "";

        StringBuilder data = new StringBuilder("");
        for (int i = 0; i < selectionComplaint.size(); i++) {
            if (i == selectionComplaint.size() - 1)
                data.append(complaintList.get(selectionComplaint.get(i)).getComplaintID());
            else
                data.append(complaintList.get(selectionComplaint.get(i)).getComplaintID() + ",");
        }
        return data.toString();
    }

    /**
     * Builds the same comma list of group IDs as getSelectedComplaintGroup. It feeds the SQL IN
     * clause in getSelectionList and the TYPE extra sent to SelectionActivity.
     */
    private String selectedComplaintGroup() {
        if (selectionComplaintGroup == null)
            return "";
        StringBuilder data = new StringBuilder("");
        for (int i = 0; i < selectionComplaintGroup.size(); i++) {
            if (i == selectionComplaintGroup.size() - 1) {
                data.append(complaintGroupList.get(selectionComplaintGroup.get(i)).getComplaintGroupID());
            } else
                data.append(complaintGroupList.get(selectionComplaintGroup.get(i)).getComplaintGroupID() + ",");

        }
        return data.toString();
    }

    private String getSelectedComplaintGroup() {
        if (selectionComplaintGroup == null)
            return "";

        StringBuilder data = new StringBuilder("");
        for (int i = 0; i < selectionComplaintGroup.size(); i++) {
            if (i == selectionComplaintGroup.size() - 1) {
                data.append(complaintGroupList.get(selectionComplaintGroup.get(i)).getComplaintGroupID());
            } else
                data.append(complaintGroupList.get(selectionComplaintGroup.get(i)).getComplaintGroupID() + ",");

        }
        return data.toString();
    }

    /**
     * Passes the picker whether it edits the From date, the other field's current text and this
     * field's current text, plus the type code that setDate later switches on.
     */
    private void openDatePicker(int type) {
        DatePickerUtil datepicker = new DatePickerUtil();

        Bundle args = new Bundle();
        switch (type) {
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
        args.putInt(Extras.NOTIFICATION_TYPE.name(), type);
        datepicker.setArguments(args);
        // Shown with the fragment manager under the tag "datePicker".
        datepicker.show(getFragmentManager(), "datePicker");
    }

    /**
     * Returns the form to its first state: time-period mode, no selected groups or complaints,
     * hidden chips, default dates and "Select" labels on both selectors.
     */
    private void resetFilter() {
        rd_time_period.setChecked(true);
        // The model lists are emptied as well as the maps, so the next selection screen opens with
        // nothing preselected.
        if (complaintList != null)
            complaintList.clear();

        if (complaintGroupList != null) {
            complaintGroupList.clear();
        }

        if (selectionComplaint != null) {
            selectionComplaint.clear();
            resetComplaintFields();
        }

        if (selectionComplaintGroup != null) {
            selectionComplaintGroup.clear();
            resetCompGroupsFields();
        }

        // The dates are set here directly, because checking a radio button that is already checked
        // does not call onCheckedChanged.
        edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01" + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
        edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
        select_compGroup.setText(getString(R.string.SELECT));
        select_complaint.setText(getString(R.string.SELECT));
    }

    /**
     * Selects the last entry of utils.getYearList, so the newest year is shown by default when
     * that list is in ascending order.
     */
    private void getYearList() {
        ArrayList<String> years = utils.getYearList();
        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), R.id.txtItem, years);
        spYear.setAdapter(adapter);
        spYear.setSelection(years.size() - 1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Selects the month at the current Calendar.MONTH index, which matches the position check in
     * getReport.
     */
    private void getMonthlist() {
        ArrayList<String> months = utils.getMonthlist(getContext());
        int month = Calendar.getInstance().get(Calendar.MONTH);
        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), R.id.txtItem, months);
        spMonth.setAdapter(adapter);
        spMonth.setSelection(month);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * The flag makes repeated taps launch only one SelectionActivity; onResume clears it.
     */
    public void openSelection(int searchType) {
        if (isSelectionScreenClicked)
            return;
        isSelectionScreenClicked = true;

        Intent intent = new Intent(getContext(), SelectionActivity.class);
        intent.putExtra(Extras.SEARCH_TYPE.name(), searchType);
        intent.putExtra(Extras.HIDE_CLOSED_STATUS.name(), false);

        switch (searchType) {
            case 14:
                // Already-selected IDs are sent as SELECTED_ITEM only when the list is non-empty
                // and produces a non-empty ID string, so the selection screen can mark them.
                if (complaintGroupList != null && complaintGroupList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(searchType, complaintGroupList))) {
                    intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(searchType, complaintGroupList));
                }
                break;

            case 13:
                if (complaintList != null && complaintList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(searchType, complaintList))) {
                    intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(searchType, complaintList));
                }
                // Complaint selection also receives the chosen group IDs under TYPE.
                intent.putExtra(Extras.TYPE.name(), selectedComplaintGroup());
                break;
        }
        startActivityForResult(intent, REQUEST_CODE_LOG_SELECTION_COMPLETION);
        // Uses the slide-in animations for the selection screen in place of the default
        // transition.
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed selections leave the current lists and chips unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == REQUEST_CODE_LOG_SELECTION_COMPLETION) {
            int searchType = data.getExtras().getInt(Extras.SEARCH_TYPE.name());
            String selectedItems = data.getExtras().getString(Extras.SELECTED_ITEM.name());
            // The returned IDs are put into a map (key and value both the ID) used as a lookup
            // set. An empty SELECTED_ITEM splits into a single "" entry, which matches no ID, so
            // every model ends up unselected.
            HashMap<String, String> excluded = new HashMap<String, String>();
            String[] list = selectedItems.split(",");
            for (int i = 0; i < list.length; i++) {
                excluded.put(list[i], list[i]);
            }
            // The lists are rebuilt from the database with the selected flags set, and
            // showSelection stores them and refreshes the chips.
            showSelection(searchType, getSelectionList(searchType, excluded));
        }
    }

    /**
     * Returns null when the cursor is null or has no rows. Otherwise it returns a list of
     * ComplaintGroupModel (type 14) or ComplaintModel (type 13), with names upper-cased and the
     * selected flag set when the ID is in the lookup map.
     */
    private ArrayList getSelectionList(int searchType, HashMap<String, String> excluded) {
        ArrayList tempSelectionList = null;
        String where = "";
        Cursor cursor;
        switch (searchType) {
            case 14:
                cursor = getContext().getContentResolver().query(TblComplaintGroup.BASE_CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        tempSelectionList = new ArrayList();
                        // The cursor starts before the first row, so calling moveToNext once per
                        // iteration visits each of the getCount rows in turn.
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToNext();
                            ComplaintGroupModel complaintGroupModel = new ComplaintGroupModel();
                            complaintGroupModel.setComplaintGroupID(cursor.getInt(cursor.getColumnIndex("COMPLAINT_GROUP_ID")));
                            complaintGroupModel.setComplainGroupName(cursor.getString(cursor.getColumnIndex("COMPLAINT_GROUP_NAME")).toUpperCase());
                            if (excluded.containsKey(String.valueOf(complaintGroupModel.getComplaintGroupID()))) {
                                complaintGroupModel.setSelected(true);
                            } else {
                                complaintGroupModel.setSelected(false);
                            }
                            tempSelectionList.add(complaintGroupModel);
                        }
                    }
                    cursor.close();
                }
                break;
            case 13:
                where = ("COMPLAINT_GROUP_ID" + " IN ( " + selectedComplaintGroup() + ")");
                cursor = getContext().getContentResolver().query(TblComplaints.BASE_CONTENT_URI, null, where, null, "COMPLAINT_NAME");
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        tempSelectionList = new ArrayList();
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToNext();
                            ComplaintModel obj = new ComplaintModel();
                            obj.setComplaintID(cursor.getInt(cursor.getColumnIndex("COMPLAINT_ID")));
                            obj.setComplaintName(cursor.getString(cursor.getColumnIndex("COMPLAINT_NAME")).toUpperCase());
                            obj.setComplaintGroupID(cursor.getInt(cursor.getColumnIndex("COMPLAINT_GROUP_ID")));
                            if (excluded.containsKey(String.valueOf(obj.getComplaintID()))) {
                                obj.setSelected(true);
                            } else {
                                obj.setSelected(false);
                            }
                            tempSelectionList.add(obj);
                        }
                    }
                    cursor.close();
                }
                break;
        }
        return tempSelectionList;
    }

    /**
     * Each chip acts as a removable tag: a touch that ends over its right padding area (where its
     * end icon is drawn) clears that selection, and showSelection then rebuilds the maps and
     * chips.
     */
    private void setCrossIconClicks() {
        txtComplaintSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtComplaintSelection1.getLocationOnScreen(location);
                    // The hit test compares the raw screen X with the chip's right edge minus its
                    // total right padding. A chip at x=100 with width 300 and right padding 40
                    // reacts to touches released at x=360 or more.
                    if (event.getRawX() >= (location[0] + txtComplaintSelection1.getWidth() - txtComplaintSelection1.getTotalPaddingRight())) {
                        // When the first chip reads ALL_COMPLAINT, every complaint is deselected;
                        // otherwise only the item at selection position 0 is.
                        if (txtComplaintSelection1.getText().equals(getString(R.string.ALL_COMPLAINT))) {
                            selectionComplaint.clear();
                            changeSelectionStatus(false, 13);
                        } else {
                            complaintList.get(selectionComplaint.get(0)).setSelected(false);
                        }
                        showSelection(13, complaintList);
                        return true;
                    }
                }
                // The listener returns true for every event, so the chips consume all their
                // touches, including those outside the icon area.
                return true;
            }
        });
        txtComplaintSelection2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtComplaintSelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtComplaintSelection2.getWidth() - txtComplaintSelection2.getTotalPaddingRight())) {
                        // Chips 2 and 3 remove the items at selection positions 1 and 2.
                        complaintList.get(selectionComplaint.get(1)).setSelected(false);
                        showSelection(13, complaintList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtComplaintSelection3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtComplaintSelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtComplaintSelection3.getWidth() - txtComplaintSelection3.getTotalPaddingRight())) {
                        complaintList.get(selectionComplaint.get(2)).setSelected(false);
                        showSelection(13, complaintList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtComplaintSelection4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtComplaintSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtComplaintSelection4.getWidth() - txtComplaintSelection4.getTotalPaddingRight())) {
                        // The fourth chip stands for every item past the first three, so it
                        // deselects positions 3 and above.
                        for (int i = 0; i < selectionComplaint.size(); i++) {
                            if (i != 0 && i != 1 && i != 2) {
                                complaintList.get(selectionComplaint.get(i)).setSelected(false);
                            }
                        }
                        showSelection(13, complaintList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtCompGroupSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtCompGroupSelection1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtCompGroupSelection1.getWidth() - txtCompGroupSelection1.getTotalPaddingRight())) {
                        // Removing a group also deselects every complaint whose group ID equals
                        // that group's, and the complaint chips are redrawn before the group
                        // chips.
                        if (txtCompGroupSelection1.getText().equals(getString(R.string.ALL_COMPLAINT_GROUP))) {
                            selectionComplaintGroup.clear();
                            changeSelectionStatus(false, 14);
                        } else {
                            complaintGroupList.get(selectionComplaintGroup.get(0)).setSelected(false);
                        }
                        if (complaintList != null && complaintList.size() > 0) {
                            for (int j = 0; j < complaintList.size(); j++) {
                                if (complaintList.get(j).getComplaintGroupID() == complaintGroupList.get(selectionComplaintGroup.get(0)).getComplaintGroupID()) {
                                    complaintList.get(j).setSelected(false);
                                }
                            }
                            showSelection(13, complaintList);
                        }
                        showSelection(14, complaintGroupList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtCompGroupSelection2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtCompGroupSelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtCompGroupSelection2.getWidth() - txtCompGroupSelection2.getTotalPaddingRight())) {
                        // Same as the first group chip, for the group at selection position 1 and
                        // its complaints.
                        complaintGroupList.get(selectionComplaintGroup.get(1)).setSelected(false);
                        if (complaintList != null && complaintList.size() > 0) {
                            for (int j = 0; j < complaintList.size(); j++) {
                                if (complaintList.get(j).getComplaintGroupID() == complaintGroupList.get(selectionComplaintGroup.get(1)).getComplaintGroupID()) {
                                    complaintList.get(j).setSelected(false);
                                }
                            }
                            showSelection(13, complaintList);
                        }
                        showSelection(14, complaintGroupList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtCompGroupSelection3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtCompGroupSelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtCompGroupSelection3.getWidth() - txtCompGroupSelection3.getTotalPaddingRight())) {
                        // Same again for the group at selection position 2.
                        complaintGroupList.get(selectionComplaintGroup.get(2)).setSelected(false);
                        if (complaintList != null && complaintList.size() > 0) {
                            for (int j = 0; j < complaintList.size(); j++) {
                                if (complaintList.get(j).getComplaintGroupID() == complaintGroupList.get(selectionComplaintGroup.get(2)).getComplaintGroupID()) {
                                    complaintList.get(j).setSelected(false);
                                }
                            }
                            showSelection(13, complaintList);
                        }
                        showSelection(14, complaintGroupList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtCompGroupSelection4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtCompGroupSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtCompGroupSelection4.getWidth() - txtCompGroupSelection4.getTotalPaddingRight())) {
                        // Deselects every group at position 3 or above, together with the
                        // complaints of those groups.
                        for (int i = 0; i < selectionComplaintGroup.size(); i++) {
                            if (i != 0 && i != 1&& i != 2) {
                                complaintGroupList.get(selectionComplaintGroup.get(i)).setSelected(false);
                            }

                            if (complaintList != null && complaintList.size()>0){
                                if (i != 0 && i != 1&& i != 2) {
                                    for (int j = 0; j < complaintList.size(); j++) {
                                        if (complaintList.get(j).getComplaintGroupID() == complaintGroupList.get(selectionComplaintGroup.get(i)).getComplaintGroupID()) {
                                            complaintList.get(j).setSelected(false);
                                        }
                                    }
                                }
                                showSelection(13, complaintList);
                            }
                        }
                        showSelection(14, complaintGroupList);
                        return true;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Stores the given list as the current one, rebuilds the position map, sets the selector label
     * to the count or to "Select", and shows at most four chips. With 5 selected, chips 1 to 3
     * show names and chip 4 shows MORE_THAN_SELECTION_MSG with 2.
     */
    private void showSelection(int searchType, ArrayList tempList) {
        int selectionCount = 0;
        switch (searchType) {
            case 13:
                // All chips are hidden first, so chips from an earlier, larger selection do not
                // stay on screen.
                resetComplaintFields();
                complaintList = tempList;
                selectionCount = getSelectionCount(13);
                if (selectionCount > 0) {
                    select_complaint.setText(getString(R.string.SELECTED_COUNT, selectionCount));
                } else {
                    select_complaint.setText(getString(R.string.SELECT));
                }
                for (int i = 0; i < selectionCount; i++) {
                    switch (i) {
                        case 0:
                            txtComplaintSelection1.setVisibility(View.VISIBLE);
                            txtComplaintSelection1.setText(complaintList.get(selectionComplaint.get(i)).getComplaintName());
                            break;
                        case 1:
                            txtComplaintSelection2.setVisibility(View.VISIBLE);
                            txtComplaintSelection2.setText(complaintList.get(selectionComplaint.get(i)).getComplaintName());
                            break;
                        case 2:
                            txtComplaintSelection3.setVisibility(View.VISIBLE);
                            txtComplaintSelection3.setText(complaintList.get(selectionComplaint.get(i)).getComplaintName());
                            break;
                        case 3:
                            txtComplaintSelection4.setVisibility(View.VISIBLE);
                            txtComplaintSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, (selectionCount - 3), getResources().getString(R.string.COMPLAINT)));
                            break;
                    }
                    // The loop stops after index 3, since chip 4 already summarises the rest.
                    if (i >= selectionCount || i == 3) {
                        break;
                    }
                }
                break;
            case 14:
                resetCompGroupsFields();
                complaintGroupList = tempList;
                selectionCount = getSelectionCount(14);
                if (selectionCount > 0) {
                    select_compGroup.setText(getString(R.string.SELECTED_COUNT, selectionCount));
                } else {
                    select_compGroup.setText(getString(R.string.SELECT));
                }
                for (int i = 0; i < selectionCount; i++) {
                    switch (i) {
                        case 0:
                            txtCompGroupSelection1.setVisibility(View.VISIBLE);
                            txtCompGroupSelection1.setText(complaintGroupList.get(selectionComplaintGroup.get(i)).getComplainGroupName());
                            break;
                        case 1:
                            txtCompGroupSelection2.setVisibility(View.VISIBLE);
                            txtCompGroupSelection2.setText(complaintGroupList.get(selectionComplaintGroup.get(i)).getComplainGroupName());
                            break;
                        case 2:
                            txtCompGroupSelection3.setVisibility(View.VISIBLE);
                            txtCompGroupSelection3.setText(complaintGroupList.get(selectionComplaintGroup.get(i)).getComplainGroupName());
                            break;
                        case 3:
                            txtCompGroupSelection4.setVisibility(View.VISIBLE);
                            txtCompGroupSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, (selectionCount - 3), getResources().getString(R.string.COMPLAINT_GROUP)));
                            break;
                    }
                    if (i >= selectionCount || i == 3) {
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Replaces the map with a new one built from the selected flags and returns the count. Flags
     * [F, T, F, T] give {0->1, 1->3} and return 2. The complaint branch returns 0 when
     * complaintList is null.
     */
    public int getSelectionCount(int entityType) {
        int index = 0;
        switch (entityType) {
            case 13:
                selectionComplaint = new HashMap<>();
                for (int i = 0; complaintList != null && i < complaintList.size(); i++) {
                    if (complaintList.get(i).isSelected()) {
                        selectionComplaint.put(index, i);
                        index++;
                    }
                }
                break;

            case 14:
                selectionComplaintGroup = new HashMap<>();
                for (int i = 0; i < complaintGroupList.size(); i++) {
                    if (complaintGroupList.get(i).isSelected()) {
                        selectionComplaintGroup.put(index, i);
                        index++;
                    }
                }
                break;
        }
        return index;
    }

    /**
     * Sets the same selected flag on every model of the chosen list; the "all" branch of the first
     * chip uses it with false.
     */
    private void changeSelectionStatus(boolean status, int entityType) {
        switch (entityType) {
            case 13:
                for (int i = 0; i < complaintList.size(); i++) {
                    complaintList.get(i).setSelected(status);
                }
                break;
            case 14:
                for (int i = 0; i < complaintGroupList.size(); i++) {
                    complaintGroupList.get(i).setSelected(status);
                }
                break;
        }
    }

    private void resetComplaintFields(){
        txtComplaintSelection1.setVisibility(View.GONE);
        txtComplaintSelection2.setVisibility(View.GONE);
        txtComplaintSelection3.setVisibility(View.GONE);
        txtComplaintSelection4.setVisibility(View.GONE);
    }

    private void resetCompGroupsFields(){
        txtCompGroupSelection1.setVisibility(View.GONE);
        txtCompGroupSelection2.setVisibility(View.GONE);
        txtCompGroupSelection3.setVisibility(View.GONE);
        txtCompGroupSelection4.setVisibility(View.GONE);
    }

    /**
     * Day and month are zero-padded to two digits, and monthOfYear is used exactly as passed. Day
     * 5, month 3 gives "05-03-" followed by the year.
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth, int type) {
        switch (type) {
            case time_period_from_Callback:
                edtFromTime.setText(new StringBuilder().append(dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : dayOfMonth).append("-").append(monthOfYear < 10 ? "0" + String.valueOf(monthOfYear) : monthOfYear).append("-").append(year));
                break;
            case time_period_to_Callback:
                edtToTime.setText(new StringBuilder().append(dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : dayOfMonth).append("-").append(monthOfYear < 10 ? "0" + String.valueOf(monthOfYear) : monthOfYear).append("-").append(year));
                break;
        }
    }

    /** Asks the user to confirm before leaving the screen. */
    public void onBackPressed() {
        // The answer comes back to onButtonClick with ALERT_QUIT_LOG_CALLBACK.
        utils.showAlert(getContext(), this, getString(R.string.QUIT_LOG), "", getString(R.string.YES), getString(R.string.NO), ALERT_QUIT_LOG_CALLBACK);
    }

    @Override
    public void onButtonClick (boolean leftButtonClicked, int requestCode){
        switch (requestCode) {
            case ALERT_QUIT_LOG_CALLBACK:
                // The fragment is popped from mainContainer only when the right-hand button is
                // pressed.
                if (!leftButtonClicked) {
                    popFragment(R.id.mainContainer);
                }
                break;
        }
    }

    @Override
    public void onButtonClick(boolean leftButtonClicked, int requestCode, int result) {

    }

    /**
     * Each successful response is parsed as JSON with a Status flag; a false Status shows the
     * server's Message. Any exception, and any failed call, shows the raw response string in a
     * snackbar.
     */
    @Override
    public void onServiceResponse(boolean responseStatus, String responseString, int callbackType) {
        if (responseStatus) {
            switch (callbackType) {
                case GET_QUALITY_REPORT_CALLBACK:
                    try {
                        // For the on-screen report, an empty body shows ServerError; for export
                        // and email, an empty body shows nothing.
                        if (!TextUtils.isEmpty(responseString)) {
                            JSONObject root = new JSONObject(responseString);
                            if (root.getBoolean(JsonTags.Status.name())) {
                                parseQualityReportData(responseString);
                            } else {
                                utils.showSnackBar(getActivity(), root.getString(JsonTags.Message.name()), true);
                            }
                        } else {
                            utils.showSnackBar(getActivity(), getString(R.string.ServerError), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        utils.showSnackBar(getActivity(), responseString, true);
                    }
                    break;
                case GET_QUALITY_REPORT_EXPORT_CALLBACK:
                    try {
                        if (!TextUtils.isEmpty(responseString)) {
                            JSONObject root = new JSONObject(responseString);
                            if (root.getBoolean(JsonTags.Status.name())) {
                                // Getting Excel file download URL
                                excelFileURL = root.getJSONObject(JsonTags.Data.name()).getString(JsonTags.ExcelPath.name());
                               // The download does not start directly: first the storage
                               // permission is checked, and the permission callbacks start it.
                               downlaodExcelFile();
                            } else {
                                utils.showSnackBar(getActivity(), root.getString(JsonTags.Message.name()), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        utils.showSnackBar(getActivity(), responseString, true);
                    }

                    break;
                case GET_QUALITY_REPORT_EMAIL_CALLBACK:
                    try {
                        if (!TextUtils.isEmpty(responseString)) {
                            JSONObject root = new JSONObject(responseString);
                            // Email success and failure are reported only through fixed strings,
                            // and no data from the body is shown.
                            if (root.getBoolean(JsonTags.Status.name())){
                                utils.showSnackBar(getActivity(),getString(R.string.MAIL_SENT), false);
                            }else {
                                utils.showSnackBar(getActivity(),getString(R.string.MAIL_NOT_SENT), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        utils.showSnackBar(getActivity(), responseString, true);
                    }
                    break;
            }
        } else {
            utils.showSnackBar(getActivity(), responseString, true);
        }
    }


    /**
     * Starts from a new list, so each search replaces the previous rows. An empty array gives an
     * empty list, and a parse error keeps the rows read before it; setupList runs in every case.
     */
    private void parseQualityReportData(String responseString){
        try{
            dataList = new ArrayList<>();
            JSONObject root = new JSONObject(responseString);
            JSONArray dataArray = root.getJSONObject(JsonTags.Data.name()).getJSONArray(JsonTags.GetComplaintsActionTakenSummary.name());
            if (dataArray.length()>0){
                for (int i=0;i<dataArray.length();i++){
                    JSONObject object = dataArray.getJSONObject(i);
                    QualityReportModel qualityReportModel = new QualityReportModel();
                    // Text fields go through utils.defaultNA before display. The action date is
                    // converted from FOLLOWUP_DATE_TO_SHOW to LOCAL_DATE_FORMAT.
                    qualityReportModel.setFrequency(utils.defaultNA(object.getString(JsonTags.frequency.name())));
                    qualityReportModel.setComplaint(utils.defaultNA(object.getString(JsonTags.complaint.name())));
                    qualityReportModel.setComplaint_group(utils.defaultNA(object.getString(JsonTags.complaint_group.name())));
                    qualityReportModel.setChassis_from(utils.defaultNA(object.getString(JsonTags.chassis_from.name())));
                    qualityReportModel.setChassis_to(utils.defaultNA(object.getString(JsonTags.chassis_to.name())));
                    qualityReportModel.setAction_taken(utils.defaultNA(object.getString(JsonTags.action_taken.name())));
                    qualityReportModel.setRemarks(utils.defaultNA(object.getString(JsonTags.remarks.name())));
                    qualityReportModel.setDate(formatter.formatDate(formatter.FOLLOWUP_DATE_TO_SHOW, object.getString(JsonTags.action_taken_date.name()), formatter.LOCAL_DATE_FORMAT));
                    dataList.add(qualityReportModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupList();
    }

    private void setupList() {
        // Runs right after a search made from the open filter panel, so this toggle collapses the
        // panel and shows the list.
        toggleFilters();
        setFilteredText();
        if (dataList != null && dataList.size() > 0) {
            titleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            rvGeneric.setVisibility(View.VISIBLE);
            txtExcelMessage.setVisibility(View.VISIBLE);
            // The count line uses the RECORDS string with the row count, and 0 is shown when there
            // are no rows.
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            // A new adapter is built for every result set, not updated in place.
            adapter = new QualityReportAdapter(dataList);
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
        // Forwarding the result to the helper is what leads to onPermissionGranted or
        // onPermissionStatusBlocked being called here.
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void downlaodExcelFile() {
        // Requests WRITE_EXTERNAL_STORAGE with request code 1.
        requesterUtils.checkPermission(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        // Both granted callbacks lead to the same download, whichever overload the helper uses.
        downlaodAndSaveExcelFile();
    }

    /**
     * When storage permission is blocked, OK on the alert (request code 1) opens the app's
     * permission screen.
     */
    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults) {
        // The alert uses code 1, and its listener checks that code before acting on the button
        // press.
        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {
            @Override
            public void onButtonClick(boolean leftButtonClicked, int requestCode) {
                switch (requestCode) {
                    case 1:
                        if (!leftButtonClicked)
                            requesterUtils.openPermissionScreen(getActivity());
                        break;
                }
            }

            @Override
            public void onButtonClick(boolean leftButtonClicked, int requestCode, int result) {
            }
        }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE), "", getActivity().getResources().getString(R.string.OK), getActivity().getResources().getString(R.string.CANCEL), 1);
    }


    @Override
    public void onPermissionGranted(int requestCode) {
        downlaodAndSaveExcelFile();
    }

    private void downlaodAndSaveExcelFile() {
        // Needs a URL from a successful export response; otherwise it shows
        // download_url_not_found.
        if (!excelFileURL.equals("")) {
            // The file is passed to a foreground download service with the EXCEL type name.
            utils.downloadInForegroundService(getActivity(), excelFileURL, Extras.EXCEL.name());
        } else {
            utils.showSnackBar(getActivity(), getString(R.string.download_url_not_found), true);
        }
    }

    /**
     * Builds a one-line summary of the active filters, joining parts with " | ". An example is
     * "start - end | 2 <group label> | <complaint label>: NAME". If the summary is empty, txtEmpty
     * is hidden.
     */
    private void setFilteredText(){
        StringBuilder stringBuilder = new StringBuilder();
        if (rd_time_period.isChecked()){
            if (!utils.isEmptyString(edtFromTime.getText().toString().trim())){
                stringBuilder.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }
            if (!utils.isEmptyString(edtToTime.getText().toString().trim())){
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(" - ");
                }
                stringBuilder.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }
        }
        if (rd_month.isChecked()){
            if (spMonth.getSelectedItemPosition()>=0){
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(" | ");
                }
                stringBuilder.append(spMonth.getSelectedItem().toString());
            }
            if (spYear.getSelectedItemPosition()>=0){
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(" ");
                }
                stringBuilder.append(spYear.getSelectedItem().toString());
            }
        }
        if (selectionComplaintGroup!=null && selectionComplaintGroup.size()>0){
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" | ");
            }
            // One selection shows the label and that item's name. More than one shows the count
            // and the label, for example "3 " and then the label.
            if (selectionComplaintGroup.size()==1){
                stringBuilder.append(getResources().getString(R.string.COMPLAINT_GROUP));
                stringBuilder.append(": ");
                stringBuilder.append(complaintGroupList.get(selectionComplaintGroup.get(0)).getComplainGroupName());
            }else{
                stringBuilder.append(String.valueOf(selectionComplaintGroup.size()+" "));
                stringBuilder.append(getString(R.string.COMPLAINT_GROUP));
            }
        }

        if (selectionComplaint!=null && selectionComplaint.size()>0){
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" | ");
            }
            if (selectionComplaint.size()==1){
                stringBuilder.append(getResources().getString(R.string.COMPLAINT));
                stringBuilder.append(": ");
                stringBuilder.append(complaintList.get(selectionComplaint.get(0)).getComplaintName());
            }else{
                stringBuilder.append(String.valueOf(selectionComplaint.size()+" "));
                stringBuilder.append(getString(R.string.COMPLAINT));
            }
        }

        if(stringBuilder.length()>0){
            txtEmpty.setVisibility(View.VISIBLE);
            // The fixed "filtered" caption is drawn in THEME_LIGHT_BLUE and the summary in
            // THEME_BLUE, joined by a space.
            Spannable spannable = new SpannableString(getString(R.string.txt_filtered));
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.setText(spannable);

            Spannable filteredData = new SpannableString(stringBuilder);
            filteredData.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)), 0, filteredData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.append(" ");
            txtEmpty.append(filteredData);
        }else{
            txtEmpty.setVisibility(View.GONE);
        }
    }


    /**
     * Acts only while the filter panel is collapsed (tag UP) and the export icon carries the
     * EXPORT tag, that is, when the last search returned rows.
     */
    public void onMenuClick(View v) {
        if (imgDownArrow.getTag().equals(Extras.UP.name())) {
            if (titleBarFragment.getRightIconTag().equalsIgnoreCase(Extras.EXPORT.name().toString())) {
                // Create an instance of the dialog fragment and show it
                sendDownloadFragment=new SendDownloadDialogFragment();
                sendDownloadFragment.show(getActivity().getSupportFragmentManager(), "sendMail");
                cameFromAlert = true;
            }
        }
    }

    public void makeDownload() {
        // Code 1 selects the Excel export callback, whose response leads to the file download.
        getReport(1);
        sendDownloadFragment.dismiss();
    }

    public void makeSendMail() {
        // Code 0 selects the email callback, which sends IsEmailSend in the request.
        getReport(0);
        sendDownloadFragment.dismiss();
    }
}
