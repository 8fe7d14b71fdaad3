/*
 * Builds a delivery report screen: the user picks a date range (a from/to pair or a month and
 * year), detail or summary mode, group-by and delivery-mode spinners, and optional model, branch,
 * village and salesman filters, then sends a request and shows the rows in one of two lists. Each
 * filter is held as a list of model objects with a selected flag, and getSelectionCount turns that
 * list into a map from display order to list index. That map drives the chips, the filter summary
 * text and the comma-separated IDs in the JSON request. Selections come back from
 * SelectionActivity through onActivityResult, which rebuilds the list from the local content
 * provider. getReport picks a URL and a call type, and onServiceResponse branches on that call
 * type to fill the detail list or the summary list, report a mailed copy, or start an Excel
 * download behind a storage permission check.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.activities.SelectionActivity;
import com.beltatix.dealer.adapters.ReportTractorStockSummaryAdapter;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblDealerBranches;
import com.beltatix.dealer.database.TblEmployees;
import com.beltatix.dealer.database.TblModelDetail;
import com.beltatix.dealer.database.TblVillages;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.BranchModel;
import com.beltatix.dealer.models.EmployeeModel;
import com.beltatix.dealer.models.ModelModel;
import com.beltatix.dealer.models.ReportDeliveryModel;
import com.beltatix.dealer.models.VillageModel;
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
 * Implements the checked-change, web-service, permission and alert-dismiss callbacks itself, so
 * the radio buttons, the service calls, the permission helper and the quit alert all report back
 * to this instance. Clicks on every view registered with setOnClickListener(this) arrive in
 * onClick, which first hands the view to BaseFragment.
 */
public class ReportDeliveryFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, WebServiceCallback, InterfacePermissionRequester, InterfaceAlertDismiss {

    /**
     * Request code used when starting SelectionActivity; onActivityResult ignores any result whose
     * request code differs.
     */
    public final int REQUEST_CODE_LOG_SELECTION_COMPLETION = 103;
    /**
     * Spacing handed to VerticalSpaceItemDecoration, applied to the detail list (rvGeneric) only.
     */
    int VERTICAL_ITEM_SPACE = 20;
    /**
     * Each filter has four chip views: the first three show single selected names and the fourth
     * shows how many more are selected. Each chip has a cross icon whose touch handling lives in
     * setCrossIconClicks.
     */
    TextView txtVillageSelection1, txtVillageSelection2, txtVillageSelection3, txtVillageSelection4;
    TextView txtBranchSelection1, txtBranchSelection2, txtBranchSelection3, txtBranchSelection4;
    TextView txtModelSelection1, txtModelSelection2, txtModelSelection3, txtModelSelection4;
    TextView txtSalesmanSelection1, txtSalesmanSelection2, txtSalesmanSelection3, txtSalesmanSelection4;

    TitleBarFragment fragmentTitleBarFragment;
    EditText edtFromTime, edtToTime;
    ImageView imgDownArrow;
    DateTimeFormatter formatter;
    RadioButton rdDetail, rdSummary, rdTimePeriod, rdMonth;
    LinearLayout ll_time_period, ll_Month_Year, llListLayout, llGroupBy;
    LinearLayout llSearch;
    RelativeLayout llFilters;
    Spinner spGroupBy;
    Spinner spDeliveryMode;
    Spinner spMonth, spYear;
    TextView btnReset;
    /**
     * Spinner contents; the request sends the selected position of each spinner, not its text, so
     * the order items are added in setSpinners is part of the request contract.
     */
    List<String> listGroupBy;
    List<String> listDeliveryMode;
    TextView txtTitle, txtTotal, txtCount;
    Utilities utils;
    Button btnSearch;
    TextView select_branch, select_village, select_salesmen, select_model;
    /**
     * Full candidate lists for each filter, loaded from the content provider in getSelectionList;
     * each item's selected flag records whether the user picked it.
     */
    ArrayList<EmployeeModel> salesmanList;
    ArrayList<VillageModel> villageList;
    ArrayList<ModelModel> modelList;
    ArrayList<BranchModel> branchList;
    /**
     * Maps from display order to an index in the matching list, rebuilt from scratch by
     * getSelectionCount. For example, if models 1 and 4 are selected, selectionModel holds {0→1,
     * 1→4}. Chips, the summary text and the request IDs all read these maps, so they must be
     * rebuilt whenever a list's selected flags change.
     */
    HashMap<Integer, Integer> selectionEmployee;
    HashMap<Integer, Integer> selectionVillage;
    HashMap<Integer, Integer> selectionBranch;
    HashMap<Integer, Integer> selectionModel;
    /**
     * Summary rows go to recyclerView; detail rows go to rvGeneric.
     */
    RecyclerView recyclerView;
    RecyclerView rvGeneric;
    RecyclerView.LayoutManager rvLayoutManager;
    RelativeLayout rl_Village, rl_Model, rl_Branch, rl_Salesman, rlBranchTitle, rlVillageTitle, rlModelTitle, rlSalesmanTitle;
    /**
     * Rows from the most recent response. Detail and summary results share this list, and
     * isSummaryData tells which kind it currently holds.
     */
    List<ReportDeliveryModel> dataList;
    TextView txtEmpty, txtExcelMessage;
    ReportTractorStockSummaryAdapter adapter;
    /**
     * Running total of the summary Records values, recomputed by getTotalRecords on each summary
     * response.
     */
    long sum;
    /**
     * Set by the check*Count methods when the matching table has at least one row; when a table is
     * empty its filter row is hidden instead.
     */
    boolean isVillageCount = false, isBranchCount = false, isSalesmanCount = false;
    PermissionRequesterUtils requesterUtils;
    /**
     * Path returned by the download response. downlaodAndSaveExcelFile treats the empty string as
     * "no path received" and shows an error instead of downloading.
     */
    String excelFileURL = "";
    /**
     * True after a summary response parses without error. While it is true, onRowClick does not
     * open the detail screen.
     */
    boolean isSummaryData = false;
    /**
     * Inflated layout, cached so that initUI builds the views only once per fragment instance.
     */
    private View view;
    /**
     * Set false in onAttach and true in onDestroyView, marking whether the view was torn down
     * while the fragment stayed alive.
     */
    private boolean isFromBackStack = false;

    public ReportDeliveryFragment() {
    }

    //Call type for service
    final int GET_REPORT_DETAIL_CALLBACK = 0;
    /**
     * getReport hands one of these codes to utils.serviceCalls, and onServiceResponse switches on
     * the same constants to decide how to parse the reply.
     */
    final int GET_REPORT_SUMMARY_CALLBACK = 1;
    final int GET_REPORT_FOR_SEND_CALLBACK = 2;
    final int GET_REPORT_FOR_DOWNLOAD_CALLBACK = 3;

    //alert callback
    final int ALERT_QUIT_LOG_CALLBACK = 0;

    //Date Picker Callback
    private final int time_period_from_Callback = 1;
    /**
     * The values 1 and 2 match the numbers openDatePicker passes as NOTIFICATION_TYPE, and setDate
     * switches on them to decide which field to fill.
     */
    private final int time_period_to_Callback = 2;
    /**
     * Kept as a field so that makeDownload and makeSendMail can dismiss it. It is assigned only in
     * onMenuClick, so those two methods depend on that dialog having been shown first.
     */
    SendDownloadDialogFragment sendDownloadFragment;
    Boolean cameFromAlert = false;
    private LinearLayout cardView;
    /**
     * The row passed to the detail screen by onRowClick.
     */
    private ReportDeliveryModel selectedReport;
    /**
     * Guards against launching SelectionActivity twice from quick repeated taps; openSelection
     * sets it and onResume clears it when the user returns.
     */
    Boolean isSelectionScreenClicked = false;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {

        // When the fragment comes back from the back stack, the cached view is returned as-is, so
        // initViews is not run again and the filters and results stay as the user left them.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_report_delivery, null);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            initViews();
        }
        return view;
    }


    private void initViews() {

        // Records a screen view with the title string and class name each time the views are
        // built.
        utils.recordScreenViews(getActivity(), getString(R.string.DELIVERY_REPORT), ReportDeliveryFragment.class.getSimpleName());

        spGroupBy = view.findViewById(R.id.spGroupBy);
        spDeliveryMode = view.findViewById(R.id.spDeliveryMode);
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
        rvGeneric = view.findViewById(R.id.rvGeneric);
        recyclerView = view.findViewById(R.id.recyclerView);
        llListLayout = view.findViewById(R.id.llListLayout);
        llGroupBy = view.findViewById(R.id.llGroupBy);
        txtCount = view.findViewById(R.id.txtCount);
        cardView = view.findViewById(R.id.row);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtTotal = view.findViewById(R.id.txtTotal);
        rl_Village = view.findViewById(R.id.rl_Village);
        rl_Model = view.findViewById(R.id.rl_Model);
        rl_Branch = view.findViewById(R.id.rl_Branch);
        rl_Salesman = view.findViewById(R.id.rl_Salesman);
        rlBranchTitle = view.findViewById(R.id.rlBranchTitle);
        rlModelTitle = view.findViewById(R.id.rlModelTitle);
        rlSalesmanTitle = view.findViewById(R.id.rlSalesmanTitle);
        rlVillageTitle = view.findViewById(R.id.rlVillageTitle);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        txtExcelMessage = view.findViewById(R.id.txtExcelMessage);
        btnReset = view.findViewById(R.id.btnReset);
        imgDownArrow = view.findViewById(R.id.imgDownArrow);
        // The arrow's tag, not its image, is what onMenuClick checks: DOWN means the filter panel
        // is open, and UP means a search has run and results are in view.
        imgDownArrow.setTag(Extras.DOWN.name());

        txtModelSelection1 = view.findViewById(R.id.txtModelSelection1);
        txtModelSelection2 = view.findViewById(R.id.txtModelSelection2);
        txtModelSelection3 = view.findViewById(R.id.txtModelSelection3);
        txtModelSelection4 = view.findViewById(R.id.txtModelSelection4);

        txtBranchSelection1 = view.findViewById(R.id.txtBranchSelection1);
        txtBranchSelection2 = view.findViewById(R.id.txtBranchSelection2);
        txtBranchSelection3 = view.findViewById(R.id.txtBranchSelection3);
        txtBranchSelection4 = view.findViewById(R.id.txtBranchSelection4);

        txtVillageSelection1 = view.findViewById(R.id.txtVillageSelection1);
        txtVillageSelection2 = view.findViewById(R.id.txtVillageSelection2);
        txtVillageSelection3 = view.findViewById(R.id.txtVillageSelection3);
        txtVillageSelection4 = view.findViewById(R.id.txtVillageSelection4);

        txtSalesmanSelection1 = view.findViewById(R.id.txtSalesmanSelection1);
        txtSalesmanSelection2 = view.findViewById(R.id.txtSalesmanSelection2);
        txtSalesmanSelection3 = view.findViewById(R.id.txtSalesmanSelection3);
        txtSalesmanSelection4 = view.findViewById(R.id.txtSalesmanSelection4);

        select_branch = view.findViewById(R.id.select_branch);
        select_salesmen = view.findViewById(R.id.select_salesmen);
        select_model = view.findViewById(R.id.select_model);
        select_village = view.findViewById(R.id.select_village);

        // Passing this makes the fragment the receiver of onPermissionGranted and
        // onPermissionStatusBlocked for the Excel download.
        requesterUtils = new PermissionRequesterUtils(getActivity(), this);
        // A LayoutManager can only be attached to one RecyclerView, so a second instance is
        // created for recyclerView below rather than reusing this one.
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.setNestedScrollingEnabled(false);
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));

        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(rvLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        // These run before the listeners are set; each one hides its filter row when its table is
        // empty, so the user can never open a selection screen with nothing to choose.
        checkVillagesCount();
        checkBranchCount();
        checkSalesmanCount();
        edtFromTime.setOnClickListener(this);
        edtToTime.setOnClickListener(this);
        // Listeners are registered before the setChecked calls below so that checking Time Period
        // and Detail fires onCheckedChanged. That call shows the date row, fills default dates and
        // hides the group-by row.
        rdMonth.setOnCheckedChangeListener(this);
        rdTimePeriod.setOnCheckedChangeListener(this);
        rdDetail.setOnCheckedChangeListener(this);
        rdSummary.setOnCheckedChangeListener(this);
        llFilters.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        rl_Village.setOnClickListener(this);
        rl_Model.setOnClickListener(this);
        rl_Branch.setOnClickListener(this);
        rl_Salesman.setOnClickListener(this);
        rlModelTitle.setOnClickListener(this);
        rlSalesmanTitle.setOnClickListener(this);
        rlBranchTitle.setOnClickListener(this);
        rlVillageTitle.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        rdTimePeriod.setChecked(true);
        rdDetail.setChecked(true);

        // Defaults the range to the first of the current month through today. The from value is
        // built as "01-" plus getCurrentMonth() + 1 plus the year, then passed through formatDate
        // so it takes the LOCAL_DATE_FORMAT shape.
        edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
        edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01" + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
        // The picker opens on focus as well as on click. The first tap only moves focus into the
        // field, and this handler covers that tap; later taps on the already-focused field arrive
        // in onClick.
        edtFromTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openDatePicker(1);
                }
            }
        });
        edtToTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openDatePicker(2);
                }
            }
        });


        // Spinner element
        setSpinners();

        // Wires the cross-icon touch handling on all sixteen chip views; the handlers read the
        // list fields when touched, so they work with whatever list is current at that time.
        setCrossIconClicks();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cleared on each attach, so the flag only reflects destruction of the view since the
        // latest attach.
        isFromBackStack = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFromBackStack = true;
    }

    /**
     * Returns every filter to its starting state. Spinners go to position 0, Time Period and
     * Detail are re-checked, and the default dates are restored. The candidate lists and selection
     * maps are cleared and the chips hidden. Clearing the lists also means the next openSelection
     * sends no pre-selected IDs. dataList and the shown results are left untouched.
     */
    private void resetFilter() {
        rdTimePeriod.setChecked(true);
        rdDetail.setChecked(true);
        spGroupBy.setSelection(0);
        spDeliveryMode.setSelection(0);
        // Lists are cleared in place, not set to null. After this, getSelectionCount sees empty
        // lists and returns 0 until a new selection arrives.
        if (modelList != null) {
            modelList.clear();
        }

        if (villageList != null) {
            villageList.clear();
        }

        if (branchList != null) {
            branchList.clear();
        }

        if (salesmanList != null) {
            salesmanList.clear();
        }
        // Each map is emptied before its chips are hidden. The chip text is not cleared here; it
        // is overwritten the next time showSelection makes a chip visible.
        if (selectionEmployee != null) {
            selectionEmployee.clear();
            resetSalesmanFields();
        }

        if (selectionModel != null) {
            selectionModel.clear();
            resetModelFields();
        }

        if (selectionBranch != null) {
            selectionBranch.clear();
            resetBranchFields();
        }

        if (selectionVillage != null) {
            selectionVillage.clear();
            resetVillageFields();
        }

        // Re-applies the same first-of-month-to-today range that initViews sets. Checking
        // rdTimePeriod above already fills these dates when it was previously unchecked, so this
        // covers the case where it was already checked.
        edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01" + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
        edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));

        select_branch.setText(getString(R.string.SELECT));
        select_salesmen.setText(getString(R.string.SELECT));
        select_model.setText(getString(R.string.SELECT));
        select_village.setText(getString(R.string.SELECT));


    }


    /**
     * Composes the "filtered by" line shown in txtEmpty. The line is built from the active date
     * range, then the salesman, village, model and branch selections, with " | " between parts. A
     * filter with one selection shows its label and the name, for example the SALES_MAN string, ":
     * " and the name. A filter with several selections shows the count and the label, for example
     * "3 " plus the Village string. If nothing contributes any text, txtEmpty is hidden.
     */
    private void setFilteredText() {
        StringBuilder builder = new StringBuilder("");
        // In Time Period mode, each non-empty date is reformatted from LOCAL_DATE_FORMAT to
        // CONTEST_DATE_TO_SHOW, and the two dates are joined with " - " only when both are
        // present.
        if (rdTimePeriod.isChecked()) {
            if (!utils.isEmptyString(edtFromTime.getText().toString().trim())) {
                builder.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }

            if (!utils.isEmptyString(edtToTime.getText().toString().trim())) {
                if (builder.length() > 0) {
                    builder.append(" - ");
                }
                builder.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }
        }

        // In Month mode, the month and year spinner texts are added. A position below 0 means the
        // spinner has no selection, and that part is skipped.
        if (rdMonth.isChecked()) {
            if (!(spMonth.getSelectedItemPosition() < 0)) {
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append(spMonth.getSelectedItem().toString());
            }
            if (!(spYear.getSelectedItemPosition() < 0)) {
                if (builder.length() > 0) {
                    builder.append(" ");
                }
                builder.append(spYear.getSelectedItem().toString());
            }
        }
        // selectionEmployee.get(0) is the list index of the first selected salesman in display
        // order, so this prints the one selected name when exactly one is chosen.
        if (selectionEmployee != null && selectionEmployee.size() > 0) {
            if (builder.length() > 0) {
                builder.append(" | ");
            }
            if (selectionEmployee.size() == 1) {
                builder.append(getResources().getString(R.string.SALES_MAN));
                builder.append(": ");
                builder.append(salesmanList.get(selectionEmployee.get(0)).getNAME());
            } else {
                builder.append(String.valueOf(selectionEmployee.size()) + " ");
                builder.append(getString(R.string.SALES_MAN));
            }
        }

        if (selectionVillage != null && selectionVillage.size() > 0) {
            if (builder.length() > 0) {
                builder.append(" | ");
            }
            if (selectionVillage.size() == 1) {
                builder.append(getResources().getString(R.string.Village));
                builder.append(": ");
                builder.append(villageList.get(selectionVillage.get(0)).getVillageName());
            } else {
                builder.append(String.valueOf(selectionVillage.size()) + " ");
                builder.append(getString(R.string.Village));
            }
        }

        if (selectionModel != null && selectionModel.size() > 0) {
            if (builder.length() > 0) {
                builder.append(" | ");
            }
            if (selectionModel.size() == 1) {
                builder.append(getResources().getString(R.string.Model));
                builder.append(": ");
                builder.append(modelList.get(selectionModel.get(0)).getModelName());
            } else {
                builder.append(String.valueOf(selectionModel.size()) + " ");
                builder.append(getString(R.string.Model));
            }
        }

        if (selectionBranch != null && selectionBranch.size() > 0) {
            if (builder.length() > 0) {
                builder.append(" | ");
            }
            if (selectionBranch.size() == 1) {
                builder.append(getResources().getString(R.string.BRANCH));
                builder.append(": ");
                builder.append(branchList.get(selectionBranch.get(0)).getBranchLocation());
            } else {
                builder.append(String.valueOf(selectionBranch.size()) + " ");
                builder.append(getString(R.string.BRANCH));
            }
        }
        // Two spans are used: the fixed "filtered" label in THEME_LIGHT_BLUE, then a space, then
        // the composed filter text in THEME_BLUE. append keeps each span's colour.
        if (builder.length() > 0) {
            txtEmpty.setVisibility(View.VISIBLE);
            Spannable str1 = new SpannableString(getString(R.string.txt_filtered));
            str1.setSpan(new
                    ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.setText(str1);
            Spannable str2 = new SpannableString(builder);
            str2.setSpan(new
                    ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)), 0, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.append(" ");
            txtEmpty.append(str2);
        } else {
            txtEmpty.setVisibility(View.GONE);
        }
    }


    /**
     * Queries all employee rows only to learn whether any exist. The cursor is closed on both
     * branches so no query result stays open.
     */
    private void checkSalesmanCount() {
        Cursor cursor = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            isSalesmanCount = true;
            cursor.close();

        } else {
            isSalesmanCount = false;
            rl_Salesman.setVisibility(View.GONE);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Branch visibility depends on the role preference. When the stored role equals the USER_ROLE
     * string, all branches count. Otherwise only rows with IsAssignedToGM = 1 count.
     * getSelectionList case 2 repeats this exact split, so the visible row and the selectable list
     * agree.
     */
    private void checkBranchCount() {
        Cursor cursor = null;
        if (utils.getPreference(getActivity(), Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE))) {

            cursor = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, null, null, "LOCATION");
        } else {
            cursor = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, "IsAssignedToGM = ? ", new String[]{"1"}, "LOCATION");
        }
        if (cursor != null && cursor.getCount() > 0) {
            isBranchCount = true;
            cursor.close();
        } else {
            isBranchCount = false;
            rl_Branch.setVisibility(View.GONE);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same pattern as the salesman check: the village filter row is hidden when the villages table
     * returns no rows or the query returns null.
     */
    private void checkVillagesCount() {
        Cursor cursor = getContext().getContentResolver().query(TblVillages.BASE_CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            isVillageCount = true;
            cursor.close();
        } else {
            isVillageCount = false;
            rl_Village.setVisibility(View.GONE);
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Drives which input rows are visible. Checking Month shows the month/year row, and checking
     * Time Period shows the date row and refills its defaults. Detail hides the group-by spinner
     * and Summary shows it, since only the summary request groups its results.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // The year and month adapters are rebuilt each time Month is checked. This resets the
            // spinners to the last year in the list and the current calendar month, and discards
            // the user's previous month choice.
            case R.id.rd_month:
                if (isChecked) {
                    getYearList();
                    getMonthlist();
                    ll_Month_Year.setVisibility(View.VISIBLE);
                } else {
                    ll_Month_Year.setVisibility(View.GONE);
                }
                break;
            // Re-checking Time Period overwrites any dates the user typed earlier with the
            // first-of-month-to-today default.
            case R.id.rd_time_period:
                if (isChecked) {
                    edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01" + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
                    edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
                    ll_time_period.setVisibility(View.VISIBLE);
                } else {
                    ll_time_period.setVisibility(View.GONE);
                }
                break;
            // Both the Detail and Summary cases read the button's own checked state. When one of
            // them is checked, the other's uncheck event sets the same group-by visibility, so the
            // handlers agree whichever fires last.
            case R.id.rd_Detail:
                if (rdDetail.isChecked()) {
                    llGroupBy.setVisibility(View.GONE);
                } else {
                    llGroupBy.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rd_Summary:
                if (rdSummary.isChecked()) {
                    llGroupBy.setVisibility(View.VISIBLE);
                } else {
                    llGroupBy.setVisibility(View.GONE);
                }
                break;

        }

    }


    /**
     * Opens the date picker dialog for the from field (value 1) or the to field (value 2). It
     * passes the field's current text as SELECTED_DATE and the other field's text as
     * SELECTED_DATE_OPPOSITE, so the picker can start on the current value and see the opposite
     * end of the range.
     */
    private void openDatePicker(int value) {
        DatePickerUtil dialogFragment = new DatePickerUtil();
        Bundle bundle = new Bundle();

        // IS_IT_FROM_DATE carries the localized yes/no strings rather than a boolean, so the
        // picker must compare against the same resources.
        switch (value) {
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

        // This same number comes back as the id argument of setDate and selects which field is
        // filled.
        bundle.putInt(Extras.NOTIFICATION_TYPE.name(), value);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getFragmentManager(), "datePicker");
    }


    /**
     * Fills the group-by and delivery-mode spinners. The group-by order (salesman, village, model,
     * tehsil) gives positions 0–3, which getJsonRequest sends as GroupBy and setupSummaryList uses
     * to pick the column title. In delivery mode, position 0 means all modes and is sent as an
     * empty string.
     */
    private void setSpinners() {
        //for group by
        listGroupBy = new ArrayList<>();
        listDeliveryMode = new ArrayList<>();
        listGroupBy.add(getString(R.string.SALES_MAN));
        listGroupBy.add(getString(R.string.Village));
        listGroupBy.add(getString(R.string.Model));
        listGroupBy.add(getString(R.string.Tehsil));
        //for delivery mode
        listDeliveryMode.add(getString(R.string.ALL));
        listDeliveryMode.add(getString(R.string.delivery_chlaan));
        listDeliveryMode.add(getString(R.string.trade_plate));

        // R.id.txtItem is passed as the item view id. The drop-down uses the platform's
        // simple_spinner_dropdown_item layout.
        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), R.id.txtItem, listGroupBy);
        spGroupBy.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        SpinnerAdapter adapter1 = new SpinnerAdapter(getContext(), R.id.txtItem, listDeliveryMode);
        spDeliveryMode.setAdapter(adapter1);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    }

    //year list
    private void getYearList() {
        // Builds the year spinner from utils.getYearList and selects the last entry.
        ArrayList<String> yearLsit = utils.getYearList();
        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), R.id.txtItem, yearLsit);
        spYear.setAdapter(adapter);
        // The size − 1 index selects the final year in the list; on an empty list this would be
        // −1.
        spYear.setSelection(yearLsit.size() - 1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }


    /**
     * Builds the month spinner and selects the current month. Calendar.MONTH is zero-based, so
     * spinner position k is treated as month index k here, in the future-month check in getReport,
     * and in getJsonRequest.
     */
    private void getMonthlist() {
        ArrayList<String> list = utils.getMonthlist(getContext());
        int selctedMonth = Calendar.getInstance().get(Calendar.MONTH);
        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), R.id.txtItem, list);
        spMonth.setAdapter(adapter);
        spMonth.setSelection(selctedMonth);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Export entry point for the title bar's right icon. It opens the send/download dialog only
     * after a search has set the arrow tag to UP and the icon carries the EXPORT tag, which
     * setupList and setupSummaryList set only when rows exist.
     */
    public void onMenuClick(View v) {
        if (imgDownArrow.getTag().equals(Extras.UP.name())) {
            if (fragmentTitleBarFragment.getRightIconTag().equalsIgnoreCase(Extras.EXPORT.name().toString())) {
                sendDownloadFragment = new SendDownloadDialogFragment();
                sendDownloadFragment.show(getActivity().getSupportFragmentManager(), "sendMail");
                cameFromAlert = true;
            }
        }
    }

    /**
     * Requests the Excel export (type 1 → GET_REPORT_FOR_DOWNLOAD_CALLBACK) with the current
     * filters, then closes the send/download dialog.
     */
    public void makeDownload() {
        getReport(1);
        sendDownloadFragment.dismiss();
    }

    /**
     * Requests an emailed copy (type 0 → GET_REPORT_FOR_SEND_CALLBACK) with the current filters,
     * then closes the send/download dialog.
     */
    public void makeSendMail() {
        getReport(0);
        sendDownloadFragment.dismiss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.edtFromTime:
                openDatePicker(1);
                break;
            case R.id.edtToTime:
                openDatePicker(2);
                break;
            // The tag flips to UP as soon as a valid request is sent, before any reply arrives, so
            // export becomes reachable from onMenuClick once the title bar icon is also set.
            case R.id.btnSearch:
                if (validateInput()) {
                    getReport(-1);
                    imgDownArrow.setTag(Extras.UP.name());
                }
                break;
            case R.id.llFilters:
                toggleFilters();
                break;
            // The numbers passed to openSelection are the shared type codes: 0 model, 2 branch, 3
            // village, 4 salesman. SelectionActivity returns the same code as SEARCH_TYPE.
            case R.id.rlVillageTitle:
                openSelection(3);
                break;
            case R.id.rlModelTitle:
                openSelection(0);
                break;
            case R.id.rlBranchTitle:
                openSelection(2);
                break;
            case R.id.rlSalesmanTitle:
                openSelection(4);
                break;
            case R.id.btnReset:
                resetFilter();
                break;
            default:
                break;
        }
    }

    /**
     * Switches between the filter panel (llSearch) and the results (llListLayout), keeping the
     * arrow tag and image in step. setupList and setupSummaryList call this on every response, so
     * each reply flips the panel from whichever state it was in.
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
     * Only the Time Period mode is checked; Month mode always passes. With a from date but no to
     * date, or with both empty, the end-date message is shown. With a to date but no from date,
     * the start-date message is shown. Either way the method returns false and no request is sent.
     */
    private boolean validateInput() {
        if (rdTimePeriod.isChecked()) {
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
        }
        return true;
    }


    private void setCrossIconClicks() {
        //for model
        txtModelSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The action is only examined on ACTION_UP, so a press and release anywhere on the
                // chip counts once.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int[] location = new int[2];
                    txtModelSelection1.getLocationOnScreen(location);
                    // getTotalPaddingRight includes the compound drawable's width, so this tests
                    // whether the finger lifted inside the cross icon at the chip's right edge.
                    // Raw screen X is compared with the chip's screen-left plus its width minus
                    // that padding.
                    if (event.getRawX() >= (location[0] + txtModelSelection1.getWidth() - txtModelSelection1.getTotalPaddingRight())) {
                        // Clears the flag on the model shown in chip 1 (display slot 0).
                        // showSelection then recomputes the selection map from the flags and
                        // redraws every chip, so the remaining selections shift left.
                        modelList.get(selectionModel.get(0)).setSelected(false);
                        showSelection(0, modelList);
                        return true;
                    }
                }
                // The event is consumed even when the touch misses the icon, so a tap on the
                // chip's text does nothing.
                return true;
            }
        });

        txtModelSelection2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int[] location = new int[2];
                    txtModelSelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtModelSelection2.getWidth() - txtModelSelection2.getTotalPaddingRight())) {
                        modelList.get(selectionModel.get(1)).setSelected(false);
                        showSelection(0, modelList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtModelSelection3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int[] location = new int[2];
                    txtModelSelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtModelSelection3.getWidth() - txtModelSelection3.getTotalPaddingRight())) {
                        modelList.get(selectionModel.get(2)).setSelected(false);
                        showSelection(0, modelList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtModelSelection4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int[] location = new int[2];
                    txtModelSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtModelSelection4.getWidth() - txtModelSelection4.getTotalPaddingRight())) {
                        // The fourth chip stands for every selection beyond the third, so its
                        // cross clears slots 3 and up, leaving the first three. For example, with
                        // 6 selected models, slots 3, 4 and 5 are cleared and the count drops to
                        // 3.
                        for (int i = 0; i < selectionModel.size(); i++) {
                            if (i == 0 || i == 1 || i == 2) {
                                continue;
                            } else {
                                modelList.get(selectionModel.get(i)).setSelected(false);
                            }
                        }

                        showSelection(0, modelList);
                        return true;
                    }
                }
                return true;
            }
        });

        //for branches
        txtBranchSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int[] location = new int[2];
                    txtBranchSelection1.getLocationOnScreen(location);
                    // Same icon hit test as the model chips, here removing the branch in display
                    // slot 0 and redrawing through showSelection type 2.
                    if (event.getRawX() >= (location[0] + txtBranchSelection1.getWidth() - txtBranchSelection1.getTotalPaddingRight())) {
                        branchList.get(selectionBranch.get(0)).setSelected(false);
                        showSelection(2, branchList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtBranchSelection2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int[] location = new int[2];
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
                    final int[] location = new int[2];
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
                    final int[] location = new int[2];
                    txtBranchSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtBranchSelection4.getWidth() - txtBranchSelection4.getTotalPaddingRight())) {
                        // Clears every branch selection from slot 3 onward; the three named chips
                        // keep their branches.
                        for (int i = 0; i < selectionBranch.size(); i++) {
                            if (i == 0 || i == 1 || i == 2) {
                                continue;
                            } else {
                                branchList.get(selectionBranch.get(i)).setSelected(false);
                            }
                        }
                        showSelection(2, branchList);
                        return true;
                    }
                }
                return true;
            }
        });

        //for village
        txtVillageSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int[] location = new int[2];
                    txtVillageSelection1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtVillageSelection1.getWidth() - txtVillageSelection1.getTotalPaddingRight())) {
                        // Removes the village in display slot 0 and redraws through showSelection
                        // type 3.
                        villageList.get(selectionVillage.get(0)).setSelected(false);
                        showSelection(3, villageList);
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
                    final int[] location = new int[2];
                    txtVillageSelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtVillageSelection2.getWidth() - txtVillageSelection2.getTotalPaddingRight())) {
                        villageList.get(selectionVillage.get(1)).setSelected(false);
                        showSelection(3, villageList);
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
                    final int[] location = new int[2];
                    txtVillageSelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtVillageSelection3.getWidth() - txtVillageSelection3.getTotalPaddingRight())) {
                        villageList.get(selectionVillage.get(2)).setSelected(false);
                        showSelection(3, villageList);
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
                    final int[] location = new int[2];
                    txtVillageSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtVillageSelection4.getWidth() - txtVillageSelection4.getTotalPaddingRight())) {
                        // Clears every village selection from slot 3 onward and keeps the first
                        // three.
                        for (int i = 0; i < selectionVillage.size(); i++) {
                            if (i == 0 || i == 1 || i == 2) {
                                continue;
                            } else {
                                villageList.get(selectionVillage.get(i)).setSelected(false);
                            }
                        }
                        showSelection(3, villageList);
                        return true;
                    }
                }
                return true;
            }
        });

        //for salesman
        txtSalesmanSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int[] location = new int[2];
                    txtSalesmanSelection1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtSalesmanSelection1.getWidth() - txtSalesmanSelection1.getTotalPaddingRight())) {
                        // Removes the salesman in display slot 0 and redraws through showSelection
                        // type 4.
                        salesmanList.get(selectionEmployee.get(0)).setSelected(false);
                        showSelection(4, salesmanList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtSalesmanSelection2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int[] location = new int[2];
                    txtSalesmanSelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtSalesmanSelection2.getWidth() - txtSalesmanSelection2.getTotalPaddingRight())) {
                        salesmanList.get(selectionEmployee.get(1)).setSelected(false);
                        showSelection(4, salesmanList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtSalesmanSelection3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int[] location = new int[2];
                    txtSalesmanSelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtSalesmanSelection3.getWidth() - txtSalesmanSelection3.getTotalPaddingRight())) {
                        salesmanList.get(selectionEmployee.get(2)).setSelected(false);
                        showSelection(4, salesmanList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtSalesmanSelection4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int[] location = new int[2];
                    txtSalesmanSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtSalesmanSelection4.getWidth() - txtSalesmanSelection4.getTotalPaddingRight())) {
                        // Clears every salesman selection from slot 3 onward and keeps the first
                        // three.
                        for (int i = 0; i < selectionEmployee.size(); i++) {
                            if (i == 0 || i == 1 || i == 2) {
                                continue;
                            } else {
                                salesmanList.get(selectionEmployee.get(i)).setSelected(false);
                            }
                        }
                        showSelection(4, salesmanList);
                        return true;
                    }
                }
                return true;
            }
        });

    }

    /**
     * Launches SelectionActivity for one filter type, passing the IDs that are currently selected
     * so the list opens with them checked. The result comes back in onActivityResult under
     * REQUEST_CODE_LOG_SELECTION_COMPLETION.
     */
    public void openSelection(int val) {
        if(isSelectionScreenClicked)
            return;

        // Set before starting the activity so that a second tap before onResume returns early
        // instead of opening a second selection screen.
        isSelectionScreenClicked = true;
        Intent intent = new Intent(getContext(), SelectionActivity.class);
        intent.putExtra(Extras.SEARCH_TYPE.name(), val);
        // SELECTED_ITEM is added only when the list exists, has items and
        // utils.getSelectionListIDs yields a non-empty string, so a first-time selection starts
        // with nothing preset.
        switch (val) {
            case 0:
                if (modelList != null && modelList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(val, modelList)))
                    intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(val, modelList));
                break;
            case 3:
                if (villageList != null && villageList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(val, villageList)))
                    intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(val, villageList));
                break;
            case 2:
                if (branchList != null && branchList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(val, branchList)))
                    intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(val, branchList));
                break;
            case 4:
                if (salesmanList != null && salesmanList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(val, salesmanList)))
                    intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(val, salesmanList));
                break;
        }

        // startActivityForResult is called on the fragment so the result is routed to this
        // fragment's onActivityResult. The slide animations are applied to the host activity's
        // transition.
        startActivityForResult(intent, REQUEST_CODE_LOG_SELECTION_COMPLETION);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        // Any cancelled or failed selection leaves the current filters unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOG_SELECTION_COMPLETION) {
            int type = data.getExtras().getInt(Extras.SEARCH_TYPE.name());
            String ids = data.getExtras().getString(Extras.SELECTED_ITEM.name());
            HashMap<String, String> social = new HashMap<>();
            // Turns the comma-separated ID string into a lookup set keyed by ID text. For example,
            // "12,15" gives keys "12" and "15", and getSelectionList marks the rows with those IDs
            // as selected. An empty or duplicated ID simply adds a key that matches nothing or
            // overwrites itself.
            String[] idArray = ids.split(",");
            for (int k = 0; k < idArray.length; k++) {
                social.put(idArray[k], idArray[k]);
            }
            // The list is rebuilt from the database rather than kept from before, so rows added or
            // removed locally since the last selection are reflected, and only IDs still present
            // stay selected.
            showSelection(type, getSelectionList(type, social));
        }
    }

    /**
     * Loads every candidate row for one filter type from its content provider table and marks a
     * row selected when its ID, as text, is a key in map. Model, village and branch names are
     * upper-cased. Types 0, 2 and 3 return null when the query returns null or no rows. Type 4
     * always returns a list, possibly empty.
     */
    private ArrayList getSelectionList(int type, HashMap<String, String> map) {
        ArrayList list = null;
        switch (type) {
            case 0:
                // Models come back in provider order; villages are sorted by VILLAGE_NAME,
                // branches by LOCATION and employees by Name.
                Cursor cursor = getContext().getContentResolver().query(TblModelDetail.BASE_CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        list = new ArrayList();
                        for (int k = 0; k < cursor.getCount(); k++) {
                            cursor.moveToNext();
                            ModelModel temp = new ModelModel();
                            temp.setModelId(cursor.getInt(cursor.getColumnIndex("MODEL_ID")));
                            temp.setModelName(cursor.getString(cursor.getColumnIndex("MODEL_NAME")).toUpperCase());
                            // IDs are compared as strings, matching the split text of the
                            // SELECTED_ITEM extra.
                            if (map.containsKey(String.valueOf(temp.getModelId()))) {
                                temp.setSelected(true);
                            } else {
                                temp.setSelected(false);
                            }
                            list.add(temp);
                        }
                    }
                    cursor.close();
                }
                break;
            case 3:
                cursor = getContext().getContentResolver().query(TblVillages.BASE_CONTENT_URI, null, null, null, "VILLAGE_NAME");
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        list = new ArrayList();
                        for (int k = 0; k < cursor.getCount(); k++) {
                            cursor.moveToNext();
                            VillageModel temp = new VillageModel();
                            temp.setVillageId(cursor.getInt(cursor.getColumnIndex("VILLAGE_ID")));
                            temp.setVillageName(cursor.getString(cursor.getColumnIndex("VILLAGE_NAME")).toUpperCase());
                            if (map.containsKey(String.valueOf(temp.getVillageId()))) {
                                temp.setSelected(true);
                            } else {
                                temp.setSelected(false);
                            }
                            list.add(temp);
                        }
                    }
                    cursor.close();
                }
                break;
            case 2:
                // Same role split as checkBranchCount: all branches for the USER_ROLE role,
                // otherwise only those with IsAssignedToGM = 1.
                if (utils.getPreference(getActivity(), Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE))) {
                    cursor = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, null, null, "LOCATION");
                } else {
                    cursor = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, "IsAssignedToGM = ? ", new String[]{"1"}, "LOCATION");
                }
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        list = new ArrayList();
                        for (int k = 0; k < cursor.getCount(); k++) {
                            cursor.moveToNext();
                            BranchModel temp = new BranchModel();
                            temp.setBranchLocation(cursor.getString(cursor.getColumnIndex("LOCATION")).toUpperCase());
                            temp.setBranchCode(cursor.getString(cursor.getColumnIndex("BRANCH_CODE")));
                            temp.setBranchID(cursor.getInt(cursor.getColumnIndex("BRANCH_ID")));
                            temp.setBranchName(cursor.getString(cursor.getColumnIndex("BRANCH_NAME")).toUpperCase());
                            if (map.containsKey(String.valueOf(temp.getBranchID()))) {
                                temp.setSelected(true);
                            } else {
                                temp.setSelected(false);
                            }
                            list.add(temp);
                        }
                    }
                    cursor.close();
                }
                break;
            // Salesmen and sales managers share one list. Salesman rows come first, sorted by name
            // and keyed by SALMAN_ID, then sales manager rows are appended, also sorted by name
            // and keyed by SALMGR_ID.
            case 4:
                cursor = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, "Role = ? ", new String[]{getString(R.string.KEY_ROLE_Salesman)}, "Name");
                // Created before the query, so this type yields an empty list rather than null
                // when neither role has rows.
                list = new ArrayList();
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        for (int k = 0; k < cursor.getCount(); k++) {
                            cursor.moveToNext();
                            EmployeeModel temp = new EmployeeModel();
                            temp.setEmployeeId(cursor.getInt(cursor.getColumnIndex("SALMAN_ID")));
                            temp.setNAME(cursor.getString(cursor.getColumnIndex("Name")).toUpperCase());
                            temp.setSelected(false);
                            if (map.containsKey(String.valueOf(temp.getEmployeeId()))) {
                                temp.setSelected(true);
                            } else {
                                temp.setSelected(false);
                            }
                            list.add(temp);
                        }
                    }
                    cursor.close();
                }
                // The same selection map is checked for both roles, so a salesman and a sales
                // manager sharing an ID value would both be marked selected.
                cursor = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, "Role = ? ", new String[]{getString(R.string.KEY_ROLE_Sales_Manager)}, "Name");
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        for (int k = 0; k < cursor.getCount(); k++) {
                            cursor.moveToNext();
                            EmployeeModel temp = new EmployeeModel();
                            temp.setEmployeeId(cursor.getInt(cursor.getColumnIndex("SALMGR_ID")));
                            temp.setNAME(cursor.getString(cursor.getColumnIndex("Name")).toUpperCase());
                            if (map.containsKey(String.valueOf(temp.getEmployeeId()))) {
                                temp.setSelected(true);
                            } else {
                                temp.setSelected(false);
                            }
                            list.add(temp);
                        }
                    }
                    cursor.close();
                }
                break;
            default:
                break;

        }
        // Returned as a raw ArrayList; showSelection assigns it to the typed field matching the
        // type, so the element class must agree with the type code.
        return list;
    }

    /**
     * Stores the list for a filter type and redraws that filter. It recomputes the selection map,
     * sets the header to "Select" or the selected count, and fills the chips. Chips 1–3 get the
     * first three selected names. Chip 4 shows the overflow message with count − 3. For example,
     * with 5 selected villages, three chips show names and the fourth reports 2 more.
     */
    private void showSelection(int type, ArrayList list) {
        switch (type) {
            case 0:
                resetModelFields();
                // For models the chips are hidden before the list is replaced; the other types
                // replace first. The order does not matter, because hiding only touches the views.
                modelList = list;
                int modelSelectionCount = getSelectionCount(type);
                if (modelSelectionCount > 0) {
                    select_model.setText(getString(R.string.SELECTED_COUNT, modelSelectionCount));
                } else {
                    select_model.setText(getString(R.string.SELECT));
                }
                // The loop runs up to four times at most: case 3 fills the overflow chip and the k
                // == 3 check below ends the loop. Counts above 4 never reach a fifth case.
                for (int k = 0; k < modelSelectionCount; k++) {
                    switch (k) {
                        case 0:
                            txtModelSelection1.setVisibility(View.VISIBLE);
                            txtModelSelection1.setText(modelList.get(selectionModel.get(k)).getModelName());
                            break;
                        case 1:
                            txtModelSelection2.setVisibility(View.VISIBLE);
                            txtModelSelection2.setText(modelList.get(selectionModel.get(k)).getModelName());
                            break;
                        case 2:
                            txtModelSelection3.setVisibility(View.VISIBLE);
                            txtModelSelection3.setText(modelList.get(selectionModel.get(k)).getModelName());
                            break;
                        case 3:
                            txtModelSelection4.setVisibility(View.VISIBLE);
                            txtModelSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, modelSelectionCount - 3, getResources().getString(R.string.Model)));
                            break;
                    }
                    if (k >= modelSelectionCount)
                        break;
                    if (k == 3)
                        break;

                }
                break;
            case 3:
                // The field must be assigned before getSelectionCount, which reads villageList to
                // rebuild selectionVillage.
                villageList = list;
                resetVillageFields();
                int villageSelectionCount = getSelectionCount(type);
                if (villageSelectionCount > 0) {
                    select_village.setText(getString(R.string.SELECTED_COUNT, villageSelectionCount));
                } else {
                    select_village.setText(getString(R.string.SELECT));
                }
                for (int k = 0; k < villageSelectionCount; k++) {
                    switch (k) {
                        case 0:
                            txtVillageSelection1.setVisibility(View.VISIBLE);
                            txtVillageSelection1.setText(villageList.get(selectionVillage.get(k)).getVillageName());
                            break;
                        case 1:
                            txtVillageSelection2.setVisibility(View.VISIBLE);
                            txtVillageSelection2.setText(villageList.get(selectionVillage.get(k)).getVillageName());
                            break;
                        case 2:
                            txtVillageSelection3.setVisibility(View.VISIBLE);
                            txtVillageSelection3.setText(villageList.get(selectionVillage.get(k)).getVillageName());
                            break;
                        case 3:
                            txtVillageSelection4.setVisibility(View.VISIBLE);
                            txtVillageSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, villageSelectionCount - 3, getResources().getString(R.string.Village)));
                            break;
                    }
                    if (k >= villageSelectionCount)
                        break;
                    if (k == 3)
                        break;
                }
                break;
            case 2:
                branchList = list;
                resetBranchFields();
                int branchSelectionCount = getSelectionCount(type);
                if (branchSelectionCount > 0) {
                    select_branch.setText(getString(R.string.SELECTED_COUNT, branchSelectionCount));
                } else {
                    select_branch.setText(getString(R.string.SELECT));
                }
                for (int k = 0; k < branchSelectionCount; k++) {
                    switch (k) {
                        case 0:
                            txtBranchSelection1.setVisibility(View.VISIBLE);
                            txtBranchSelection1.setText(branchList.get(selectionBranch.get(k)).getBranchLocation());
                            break;
                        case 1:
                            txtBranchSelection2.setVisibility(View.VISIBLE);
                            txtBranchSelection2.setText(branchList.get(selectionBranch.get(k)).getBranchLocation());
                            break;
                        case 2:
                            txtBranchSelection3.setVisibility(View.VISIBLE);
                            txtBranchSelection3.setText(branchList.get(selectionBranch.get(k)).getBranchLocation());
                            break;
                        case 3:
                            txtBranchSelection4.setVisibility(View.VISIBLE);
                            // Branch overflow uses the BRANCH_ string in the message, while the
                            // summary line uses BRANCH.
                            txtBranchSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, branchSelectionCount - 3, getResources().getString(R.string.BRANCH_)));
                            break;
                    }
                    if (k >= branchSelectionCount)
                        break;
                    if (k == 3)
                        break;

                }
                break;
            case 4:
                salesmanList = list;
                resetSalesmanFields();
                int salesmanSelectionCount = getSelectionCount(type);
                if (salesmanSelectionCount > 0) {
                    select_salesmen.setText(getString(R.string.SELECTED_COUNT, salesmanSelectionCount));
                } else {
                    select_salesmen.setText(getString(R.string.SELECT));
                }
                for (int k = 0; k < salesmanSelectionCount; k++) {
                    switch (k) {
                        case 0:
                            txtSalesmanSelection1.setVisibility(View.VISIBLE);
                            txtSalesmanSelection1.setText(salesmanList.get(selectionEmployee.get(k)).getNAME());
                            break;
                        case 1:
                            txtSalesmanSelection2.setVisibility(View.VISIBLE);
                            txtSalesmanSelection2.setText(salesmanList.get(selectionEmployee.get(k)).getNAME());
                            break;
                        case 2:
                            txtSalesmanSelection3.setVisibility(View.VISIBLE);
                            txtSalesmanSelection3.setText(salesmanList.get(selectionEmployee.get(k)).getNAME());
                            break;
                        case 3:
                            txtSalesmanSelection4.setVisibility(View.VISIBLE);
                            txtSalesmanSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, salesmanSelectionCount - 3, getResources().getString(R.string.SALES_MAN)));
                            break;
                    }
                    if (k >= salesmanSelectionCount)
                        break;
                    if (k == 3)
                        break;

                }
                break;
        }
    }

    /**
     * Rebuilds the selection map for a type from the selected flags and returns how many items are
     * selected. Keys run 0..count−1 in list order, and values are list indices. For example, flags
     * [F, T, F, T] give {0→1, 1→3} and return 2. Only the model case guards against a null list.
     */
    public int getSelectionCount(int type) {
        int selectionCount = 0;
        switch (type) {
            case 0:
                selectionModel = new HashMap<>();
                for (int k = 0; modelList != null && k < modelList.size(); k++) {
                    if (modelList.get(k).isSelected()) {
                        // Each new map replaces the old one, so callers must not hold on to a
                        // previous map after this runs.
                        selectionModel.put(selectionCount, k);
                        selectionCount = selectionCount + 1;
                    }
                }
                break;
            case 2:
                selectionBranch = new HashMap<>();
                for (int k = 0; k < branchList.size(); k++) {
                    if (branchList.get(k).isSelected()) {
                        selectionBranch.put(selectionCount, k);
                        selectionCount = selectionCount + 1;
                    }
                }
                break;
            case 3:
                selectionVillage = new HashMap<>();
                for (int k = 0; k < villageList.size(); k++) {
                    if (villageList.get(k).isSelected()) {
                        selectionVillage.put(selectionCount, k);
                        selectionCount = selectionCount + 1;
                    }
                }
                break;
            case 4:
                selectionEmployee = new HashMap<>();
                for (int k = 0; k < salesmanList.size(); k++) {
                    if (salesmanList.get(k).isSelected()) {
                        selectionEmployee.put(selectionCount, k);
                        selectionCount = selectionCount + 1;
                    }
                }
                break;
        }
        return selectionCount;
    }

    /**
     * Hides the four model chips. Their text is left as it was and is overwritten the next time
     * they are shown.
     */
    private void resetModelFields() {
        txtModelSelection1.setVisibility(View.GONE);
        txtModelSelection2.setVisibility(View.GONE);
        txtModelSelection3.setVisibility(View.GONE);
        txtModelSelection4.setVisibility(View.GONE);
    }

    private void resetBranchFields() {
        txtBranchSelection1.setVisibility(View.GONE);
        txtBranchSelection2.setVisibility(View.GONE);
        txtBranchSelection3.setVisibility(View.GONE);
        txtBranchSelection4.setVisibility(View.GONE);
    }

    private void resetSalesmanFields() {
        txtSalesmanSelection1.setVisibility(View.GONE);
        txtSalesmanSelection2.setVisibility(View.GONE);
        txtSalesmanSelection3.setVisibility(View.GONE);
        txtSalesmanSelection4.setVisibility(View.GONE);
    }

    private void resetVillageFields() {
        txtVillageSelection1.setVisibility(View.GONE);
        txtVillageSelection2.setVisibility(View.GONE);
        txtVillageSelection3.setVisibility(View.GONE);
        txtVillageSelection4.setVisibility(View.GONE);
    }

    /**
     * Fills the from field (id 1) or the to field (id 2) with the chosen date as day-month-year.
     * Values below 10 are padded with a zero. For example, day 5, month 3 gives "05-03-" followed
     * by the year. The month is written exactly as received.
     */
    public void setDate(int year, int month, int day, int id) {
        switch (id) {
            case time_period_from_Callback:
                edtFromTime.setText(new StringBuilder().append(day<10?"0"+String.valueOf(day):day).append("-").append(month<10?"0"+String.valueOf(month):month).append("-").append(year));
                break;
            case time_period_to_Callback:
                edtToTime.setText(new StringBuilder().append(day<10?"0"+String.valueOf(day):day).append("-").append(month<10?"0"+String.valueOf(month):month).append("-").append(year));
                break;

        }
    }

    /**
     * Sends the report request. type −1 is an on-screen search, 0 is an emailed copy and 1 is an
     * Excel export. The call type is detail or summary from the radio buttons, replaced by the
     * send or download code when type is 0 or 1. The URL is always the detail or summary endpoint.
     * The third argument, 1, and the true flag are passed unchanged to utils.serviceCalls.
     */
    private void getReport(int type) {
        int callType = GET_REPORT_DETAIL_CALLBACK;

        if (rdMonth.isChecked()) { //For Month and year
            Calendar cal = Calendar.getInstance();
            int currentMonth = cal.get(Calendar.MONTH);
            int currentYear = cal.get(Calendar.YEAR);
            // In Month mode a month later than today's month in the current year is refused with a
            // message and no request is sent. For example, position 7 while Calendar.MONTH is 4 in
            // the same year is rejected, but the same position in an earlier year is allowed.
            if (spMonth.getSelectedItemPosition() > currentMonth && spYear.getSelectedItem().toString().equals(String.valueOf(currentYear))) {
                utils.showSnackBar(getActivity(), getString(R.string.valid_month_selection), true);
            } else {
                // The call type is computed in the same way as in the Time Period branch below;
                // only the month check differs between the two branches.
                callType = rdDetail.isChecked() ? GET_REPORT_DETAIL_CALLBACK : GET_REPORT_SUMMARY_CALLBACK;
                if (type == 0) {
                    callType = GET_REPORT_FOR_SEND_CALLBACK;
                } else if (type == 1) {
                    callType = GET_REPORT_FOR_DOWNLOAD_CALLBACK;
                }
                // If neither Detail nor Summary is checked, no request is sent at all.
                if (rdDetail.isChecked()) {
                    utils.serviceCalls(getContext(), getResources().getString(R.string.DElIVERY_DETAIL_REPORT_URL), 1, getJsonRequest(type), true, callType, this, "");
                } else if (rdSummary.isChecked()) {
                    utils.serviceCalls(getContext(), getResources().getString(R.string.DElIVERY_SUMMARY_REPORT_URL), 1, getJsonRequest(type), true, callType, this, "");
                }
            }
        } else { //For Time Period
            callType = rdDetail.isChecked() ? GET_REPORT_DETAIL_CALLBACK : GET_REPORT_SUMMARY_CALLBACK;
            if (type == 0) {
                callType = GET_REPORT_FOR_SEND_CALLBACK;
            } else if (type == 1) {
                callType = GET_REPORT_FOR_DOWNLOAD_CALLBACK;
            }

            if (rdDetail.isChecked()) {
                utils.serviceCalls(getContext(), getResources().getString(R.string.DElIVERY_DETAIL_REPORT_URL), 1, getJsonRequest(type), true, callType, this, "");
            } else if (rdSummary.isChecked()) {
                utils.serviceCalls(getContext(), getResources().getString(R.string.DElIVERY_SUMMARY_REPORT_URL), 1, getJsonRequest(type), true, callType, this, "");
            }
        }
    }

    /**
     * Forwards the permission result to PermissionRequesterUtils, which then calls
     * onPermissionGranted or onPermissionStatusBlocked on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Builds the request body. The export flag depends on type: −1 sends IsExportExcel false, 1
     * sends IsExportExcel true, and 0 sends IsEmailSend 1 with no export flag. The body also
     * carries the dealer id, start and end dates in SERVER_DOB_DATE_FORMAT, the group-by and
     * delivery-mode positions, and four comma-separated ID lists. A JSONException is only printed,
     * so the object built so far is still returned.
     */
    private String getJsonRequest(int type) {
        JSONObject object = new JSONObject();
        try {
            if (type == -1) {
                object.put(JsonTags.IsExportExcel.name(), false);
            } else if (type == 1) {
                object.put(JsonTags.IsExportExcel.name(), true);
            } else if (type == 0) {
                object.put(JsonTags.IsEmailSend.name(), 1);
            }
            // The dealer id is the stored USER_ID preference; the empty string is passed as the
            // third argument.
            object.put(JsonTags.DealerID.name(), utils.getPreference(getContext(), Preferences.USER_ID.name(), ""));
            if (rdTimePeriod.isChecked()) {
                object.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
                object.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
            } else if (rdMonth.isChecked()) {
                // Month mode sends the whole month. The calendar is set to day 1 of the selected
                // year and month, and getActualMaximum gives the last day. For example, February
                // in a leap year gives 29, so the range is "01-2-<year>" to "29-2-<year>" before
                // formatDate converts both.
                int noDays = 0;
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, Integer.parseInt(String.valueOf(spYear.getSelectedItem())));
                // The spinner position is used directly as the zero-based Calendar month, which is
                // why the month list must start with January.
                c.set(Calendar.MONTH, spMonth.getSelectedItemPosition());
                c.set(Calendar.DAY_OF_MONTH, 1);
                noDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                String startDate = "01" + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
                String enDate = noDays + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);

                object.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, startDate, formatter.SERVER_DOB_DATE_FORMAT));
                object.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, enDate, formatter.SERVER_DOB_DATE_FORMAT));
            }
            // GroupBy is sent even for detail requests; the position comes from the spinner order
            // set in setSpinners.
            object.put(JsonTags.GroupBy.name(), spGroupBy.getSelectedItemPosition());
            // Position 0 (all delivery modes) is sent as an empty string; other positions are sent
            // as their number, so the value's JSON type differs between the two cases.
            object.put(JsonTags.DeliveryMode.name(), (spDeliveryMode.getSelectedItemPosition() == 0) ? "" : spDeliveryMode.getSelectedItemPosition());
            // Each list is sent as IDs with a trailing comma, for example "7,9,". A filter with no
            // selections sends "".
            object.put(JsonTags.Salesman.name(), getSelectedSalesman());
            object.put(JsonTags.Village.name(), getSelectedVillages());
            object.put(JsonTags.Branch.name(), getSelectedBranches());
            object.put(JsonTags.Model.name(), getSelectedModels());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Walks selectionVillage in display order and appends each village's ID followed by a comma. A
     * null map means no selection has happened yet and gives "".
     */
    private String getSelectedVillages() {
        if (selectionVillage == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("");
        for (int k = 0; k < selectionVillage.size(); k++) {
            builder.append(villageList.get(selectionVillage.get(k)).getVillageId() + ",");
        }
        return builder.toString();
    }

    /**
     * Same pattern for employees; the IDs can be salesman or sales manager IDs, since both share
     * salesmanList.
     */
    private String getSelectedSalesman() {
        if (selectionEmployee == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("");
        for (int k = 0; k < selectionEmployee.size(); k++) {
            builder.append(salesmanList.get(selectionEmployee.get(k)).getEmployeeId() + ",");
        }
        return builder.toString();
    }

    /**
     * Same pattern for branches, using the BRANCH_ID value read in getSelectionList.
     */
    private String getSelectedBranches() {
        if (selectionBranch == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("");
        for (int k = 0; k < selectionBranch.size(); k++) {
            builder.append(branchList.get(selectionBranch.get(k)).getBranchID() + ",");
        }
        return builder.toString();
    }

    /**
     * Same pattern for models, using MODEL_ID.
     */
    private String getSelectedModels() {
        if (selectionModel == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("");
        for (int k = 0; k < selectionModel.size(); k++) {
            builder.append(modelList.get(selectionModel.get(k)).getModelId() + ",");
        }
        return builder.toString();
    }

    /**
     * Routes each reply by the call type given to getReport. An empty response in a success case
     * does nothing. A false Status shows the server's Message, except for mail replies, which show
     * fixed sent or not-sent strings. Any parse error, and any failed call, shows the raw response
     * text in a snackbar.
     */
    @Override
    public void onServiceResponse(boolean isSuccess, String response, int callType) {
        if (isSuccess) {
            JSONObject jsonObject;
            try {
                switch (callType) {
                    case GET_REPORT_DETAIL_CALLBACK:
                        if (!TextUtils.isEmpty(response)) {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                // Detail rows are read from Data.objDeliveryDetailList; summary
                                // rows come from Data.objDeliverySummary_ResponseList.
                                JSONArray array = jsonObject.getJSONObject(JsonTags.Data.name()).getJSONArray(JsonTags.objDeliveryDetailList.name());
                                saveDetailReportData(array);
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                        break;
                    case GET_REPORT_SUMMARY_CALLBACK:
                        if (!TextUtils.isEmpty(response)) {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                JSONArray array = jsonObject.getJSONObject(JsonTags.Data.name()).getJSONArray(JsonTags.objDeliverySummary_ResponseList.name());
                                saveSummaryReportData(array);
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                        break;
                    // A mail request only reports success or failure; the lists on screen stay as
                    // they were.
                    case GET_REPORT_FOR_SEND_CALLBACK:
                        if (!TextUtils.isEmpty(response)) {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_SENT), false);
                            } else {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_NOT_SENT), true);
                            }
                        }
                        break;
                    case GET_REPORT_FOR_DOWNLOAD_CALLBACK:
                        if (!TextUtils.isEmpty(response)) {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                JSONObject object = jsonObject.getJSONObject(JsonTags.Data.name());
                                // The path is stored before the permission check, because the
                                // download itself runs later in onPermissionGranted, which reads
                                // this field.
                                excelFileURL = object.getString(JsonTags.ExcelPath.name());
                                downlaodExcelFile();
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                        break;

                }
            } catch (Exception e) {
                // The raw response text is also what the user sees when a success reply fails to
                // parse.
                e.printStackTrace();
                utils.showSnackBar(getActivity(), response, true);
            }

        } else {
            utils.showSnackBar(getActivity(), response, true);
        }
    }

    /**
     * Asks for storage write permission under request code 1. When the permission is granted, the
     * download goes through onPermissionGranted; otherwise onPermissionStatusBlocked shows a
     * settings prompt.
     */
    private void downlaodExcelFile() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requesterUtils.checkPermission(permissions, 1);
    }


    /**
     * Replaces dataList with one model per detail row. Each field is read with getString, so a
     * missing key throws. The rows parsed before the failure are kept, and setupList still runs,
     * showing a partial list.
     */
    private void saveDetailReportData(JSONArray array) {
        try {
            isSummaryData = false;
            // A fresh list is made before parsing, so rows from an earlier search never mix with
            // the new ones.
            dataList = new ArrayList<>();
            for (int k = 0; k < array.length(); k++) {
                JSONObject jsonObject = array.getJSONObject(k);
                ReportDeliveryModel model = new ReportDeliveryModel();
                model.setProspectNo(jsonObject.getString(JsonTags.ProspectNo.name()));
                model.setCustomerName(jsonObject.getString(JsonTags.CustomerName.name()));
                model.setFatherName(jsonObject.getString(JsonTags.FatherName.name()));
                model.setVillageName(jsonObject.getString(JsonTags.VillageName.name()));
                model.setTehsilName(jsonObject.getString(JsonTags.TehsilName.name()));
                model.setBranchName(jsonObject.getString(JsonTags.BranchName.name()));
                model.setMobileNumber(jsonObject.getString(JsonTags.MobileNumber.name()));
                model.setModel(String.valueOf(jsonObject.getString(JsonTags.Model.name())));
                model.setChessisNumber(jsonObject.getString(JsonTags.ChassisNo.name()));
                model.setDeliveryDate(jsonObject.getString(JsonTags.DeliveryDate.name()));
                model.setFinanceType(jsonObject.getString(JsonTags.FinanceType.name()));
                model.setSalesManagerName(jsonObject.getString(JsonTags.SalesManagerName.name()));
                model.setBranchLocation(jsonObject.getString(JsonTags.BranchLocation.name()));
                model.setDealerCode(jsonObject.getString(JsonTags.DealerCode.name()));
                dataList.add(model);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        setupList();
    }

    /**
     * Replaces dataList with the group name and record count of each summary row. On a parse
     * error, isSummaryData is reset to false while the rows already added stay in dataList.
     */
    private void saveSummaryReportData(JSONArray array) {
        try {
            isSummaryData = true;
            dataList = new ArrayList<>();
            for (int k = 0; k < array.length(); k++) {
                JSONObject jsonObject = array.getJSONObject(k);
                ReportDeliveryModel model = new ReportDeliveryModel();
                model.setGroupBy(jsonObject.getString(JsonTags.GroupBy.name()));
                model.setRecords(jsonObject.getString(JsonTags.Records.name()));
                dataList.add(model);
            }
        } catch (Exception e) {
            isSummaryData = false;
            e.printStackTrace();
        }
        setupSummaryList();
    }


    /**
     * Shows a summary result. It toggles the filter panel, hides the detail list, refreshes the
     * filter text and sums the records. With rows, it shows the summary card with a column title
     * from the group-by spinner, the row count and the rows in recyclerView using adapter mode 1.
     * Without rows, it hides the card and the Excel message and disables the export icon.
     */
    private void setupSummaryList() {
        toggleFilters();
        rvGeneric.setVisibility(View.GONE);
        setFilteredText();
        // getTotalRecords parses every Records value as a long, so a non-numeric count throws
        // NumberFormatException here.
        Long records = getTotalRecords();

        if (dataList != null && dataList.size() > 0) {
            cardView.setVisibility(View.VISIBLE);
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            // The title follows the spinner's position when the reply arrives, using the same 0–3
            // order as listGroupBy.
            switch (spGroupBy.getSelectedItemPosition()) {
                case 0:
                    txtTitle.setText(getString(R.string.SALES_MAN));
                    break;
                case 1:
                    txtTitle.setText(getString(R.string.Village));
                    break;
                case 2:
                    txtTitle.setText(getString(R.string.Model));
                    break;
                case 3:
                    txtTitle.setText(getString(R.string.Tehsil));
                    break;
            }
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            txtExcelMessage.setVisibility(View.VISIBLE);
            txtTotal.setText(String.valueOf(records));
            txtTotal.setVisibility(View.GONE);
            adapter = new ReportTractorStockSummaryAdapter(dataList, 1);
            recyclerView.setAdapter(adapter);
        } else {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));

            cardView.setVisibility(View.GONE);
            txtExcelMessage.setVisibility(View.GONE);
        }
        toggleExportIcon();
    }

    /**
     * Adds up the Records strings of all rows into the sum field and returns it. For example, rows
     * with "3" and "5" give 8. An empty list gives 0.
     */
    private Long getTotalRecords() {
        sum = 0l;
        for (int k = 0; k < dataList.size(); k++) {
            sum = sum + Long.parseLong(dataList.get(k).getRecords());
        }
        return sum;
    }

    /**
     * Shows a detail result. It toggles the filter panel, hides the summary card and refreshes the
     * filter text. With rows, it shows rvGeneric with adapter mode 2, the row count and the Excel
     * message, and enables export. Without rows, it shows a count of 0 and hides the list and the
     * message.
     */
    private void setupList() {
        toggleFilters();
        cardView.setVisibility(View.GONE);
        setFilteredText();
        if (dataList != null && dataList.size() > 0) {
            rvGeneric.setVisibility(View.VISIBLE);
            txtExcelMessage.setVisibility(View.VISIBLE);
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());

            adapter = new ReportTractorStockSummaryAdapter(dataList, 2);
            rvGeneric.setAdapter(adapter);
        } else {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            txtCount.setText(getResources().getString(R.string.RECORDS, 0));
            rvGeneric.setVisibility(View.GONE);
            txtExcelMessage.setVisibility(View.GONE);
        }
        // Called after the branches above so that the title bar header and the arrow tag are also
        // set from whether dataList has rows.
        toggleExportIcon();

    }

    /**
     * Opens the detail screen for a row of a detail result by passing the row's model as a
     * Serializable argument. Summary rows carry only a group name and a count, so taps on them are
     * ignored.
     */
    public void onRowClick(int pos) {
        if (!isSummaryData) {
            ReportDeliveryDetailFragment fragment;
            Bundle bundle = new Bundle();
            selectedReport = dataList.get(pos);
            fragment = new ReportDeliveryDetailFragment();
            bundle.putSerializable(Extras.SELECTED_ITEM.name(), selectedReport);
            fragment.setArguments(bundle);
            replaceFragment(R.id.mainContainer, fragment, ReportDeliveryDetailFragment.class.getSimpleName(), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the guard here so a new selection screen can be opened once the previous one has
        // returned.
        isSelectionScreenClicked = false;
        toggleTitleBar(true);
    }

    /**
     * Makes the title bar match the current results. With rows, the export icon is enabled and the
     * arrow tag is set to UP so onMenuClick will act. Without rows, the disabled icon is set and
     * the header is drawn without a right icon.
     */
    private void toggleExportIcon() {
        if (dataList != null && dataList.size() > 0) {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            imgDownArrow.setTag(Extras.UP.name());
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.DELIVERY_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);
        } else {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.DELIVERY_REPORT), true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    /**
     * Looks up the title bar fragment hosted in headerContainer each time, so the field always
     * refers to the instance currently attached, then refreshes the export state.
     */
    private void toggleTitleBar(boolean titleBarVisiblity) {
        fragmentTitleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        fragmentTitleBarFragment.setTitleBarVisibility(titleBarVisiblity);
        toggleExportIcon();
    }

    /**
     * Asks for confirmation before leaving the screen; the answer arrives in onButtonClick with
     * ALERT_QUIT_LOG_CALLBACK.
     */
    public void onBackPressed() {
        utils.showAlert(getContext(), this, getString(R.string.QUIT_LOG), "", getString(R.string.YES), getString(R.string.NO), ALERT_QUIT_LOG_CALLBACK);
    }
    /**
     * Either grant callback starts the download using the excelFileURL saved from the download
     * response.
     */
    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        downlaodAndSaveExcelFile();
    }

    /**
     * Hands the saved path to a foreground-service download tagged EXCEL. If no path has been
     * received, an error snackbar is shown instead.
     */
    private void downlaodAndSaveExcelFile() {
        if (!excelFileURL.equals("")) {
            utils.downloadInForegroundService(getActivity(), excelFileURL, Extras.EXCEL.name());
        } else {
            utils.showSnackBar(getActivity(), getString(R.string.download_url_not_found), true);
        }
    }

    /**
     * Shown when storage permission cannot be requested again. The alert uses its own listener, so
     * its buttons do not reach this fragment's onButtonClick.
     */
    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults) {
        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {
            @Override
            public void onButtonClick(boolean isFromLogout, int btnId) {
                // OK on alert 1 opens the app's permission settings.
                if (!isFromLogout && btnId == 1) {
                    requesterUtils.openPermissionScreen(getActivity());
                }
            }

            @Override
            public void onButtonClick(boolean isFromLogout, int btnId, int callbackName) {

            }
        }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE), "", getActivity().getResources().getString(R.string.OK), getActivity().getResources().getString(R.string.CANCEL), 1);
    }

    /**
     * Single-argument form of the grant callback; it takes the same download path as the
     * three-argument form.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        downlaodAndSaveExcelFile();
    }
    /**
     * Pops this screen from mainContainer when the value equals ALERT_QUIT_LOG_CALLBACK (0) and
     * isFromLogout is false; any other value is ignored.
     */
    @Override
    public void onButtonClick(boolean isFromLogout, int buttonValue) {
        switch (buttonValue) {
            case ALERT_QUIT_LOG_CALLBACK:
                if (!isFromLogout) {
                    popFragment(R.id.mainContainer);
                }
                break;
        }
    }

    /**
     * The three-argument alert callback is left empty, so alerts that report through it have no
     * effect here.
     */
    @Override
    public void onButtonClick(boolean isFromLogout, int btnId, int callbackName) {

    }

}
