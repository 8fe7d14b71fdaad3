/*
 * Drives a report screen that filters salesman follow-up counts by a date range or a month, and by
 * tehsil, branch, village and salesman, then asks a web service for the report and lists the rows.
 * Filter choices come back from SelectionActivity as comma-separated IDs. onActivityResult reloads
 * the matching table through the content resolver and flags the chosen rows, and showSelection
 * rebuilds the order-to-position maps that the chips, the summary line and the JSON request all
 * read. Search, export and email share getReport and getJsonRequest and differ only by callback
 * type, which onServiceResponse uses to route each reply. Export first asks for the storage
 * permission, then hands the returned file URL to a download service.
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
import com.beltatix.dealer.adapters.SalesmanwiseReportAdapter;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblDealerBranches;
import com.beltatix.dealer.database.TblDealerVillages;
import com.beltatix.dealer.database.TblEmployees;
import com.beltatix.dealer.database.TblTehsils;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.BranchModel;
import com.beltatix.dealer.models.EmployeeModel;
import com.beltatix.dealer.models.SalesmanReportModel;
import com.beltatix.dealer.models.TehsilModel;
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
 * Besides the view clicks that reach onClick through BaseFragment, the fragment receives its own
 * radio-button changes, web-service replies, permission results and alert button presses.
 */
public class ReportSalesmanwiseFollowUpFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, WebServiceCallback, InterfacePermissionRequester, InterfaceAlertDismiss {


    TextView select_salesmen, select_branch, select_tehsil, select_village;
    RadioButton rdMonth, rdTimePeriod;
    LinearLayout ll_time_period, ll_Month_Year;
    EditText edtFromTime, edtToTime;
    RelativeLayout rl_Village, rl_Tehsil, rl_Branch, rl_Salesman, llFilters, rlBranchTitle, rlTehsilTitle, rlSalesmanTitle, rlVillageTitle;
    ImageView imgDownArrow;
    LinearLayout llSearch, llListLayout;
    Utilities utils;
    Button btnSearch;
    TextView txtTitle, txtTotal, txtEmpty, txtExcelMessage, btnReset, txtCount;
    RecyclerView rvGeneric, recyclerView;
    DateTimeFormatter formatter;
    //selection fields
    TextView txtTehsilSelection1, txtTehsilSelection2, txtTehsilSelection3, txtTehsilSelection4;
    TextView txtBranchSelection1, txtBranchSelection2, txtBranchSelection3, txtBranchSelection4;
    TextView txtVillageSelection1, txtVillageSelection2, txtVillageSelection3, txtVillageSelection4;
    TextView txtSalesmanSelection1, txtSalesmanSelection2, txtSalesmanSelection3, txtSalesmanSelection4;
    /**
     * Each selection map goes from selection order (0, 1, 2, …) to a position in the matching
     * list, and getSelectionCount rebuilds it from the isSelected flags. For example, with list
     * items 2 and 5 selected the map is {0=2, 1=5}, so chip 1 shows item 2 and chip 2 shows item
     * 5, and the request lists their IDs in that order.
     */
    HashMap<Integer, Integer> selectionTehsil;
    HashMap<Integer, Integer> selectionBranch;
    HashMap<Integer, Integer> selectionVillage;
    HashMap<Integer, Integer> selectionEmployee;
    Spinner spMonth, spYear;
    /**
     * Full lists as loaded for the latest selection result, each entry carrying an isSelected
     * flag. They stay null until a selection comes back, which is why resetFilter checks them for
     * null before clearing.
     */
    ArrayList<TehsilModel> tehsilList;
    ArrayList<BranchModel> branchList;
    ArrayList<EmployeeModel> salesmanList;
    private View view;
    ArrayList<VillageModel> villageList;
    /**
     * Rows of the latest search reply. setupList and toggleExportIcon decide from its size whether
     * export is offered.
     */
    List<SalesmanReportModel> dataList;
    PermissionRequesterUtils requesterUtils;
    /**
     * Set by the check*Count methods from whether the backing table has any rows; a false value
     * goes together with hiding that filter row.
     */
    boolean isTehsilCount, isVillageCount, isBranchCount, isSalesmanCount;
    //Recycler view fields
    RecyclerView.LayoutManager rvLayoutManager;
    private SalesmanwiseReportAdapter adapter;
    /**
     * Title bar hosted in headerContainer, looked up again on every onResume through
     * toggleTitleBar. setupList, toggleExportIcon and onMenuClick use it, so it must be set before
     * any of them runs.
     */
    TitleBarFragment fragmentTitleBarFragment;
    private LinearLayout cardView;
    long sum;
    /**
     * Gap in pixels-or-units as VerticalSpaceItemDecoration takes it, placed between report rows.
     */
    int VERTICAL_ITEM_SPACE = 20;
    /**
     * Callback types passed to serviceCalls and handed back in onServiceResponse; getReport maps
     * action -1 to the search type, 0 to email and 1 to export.
     */
    private static final int GET_SALESMAN_WISE_REPORT_CALLBACK = 1, GET_SALESMAN_WISE_REPORT_EXPORT_CALLBACK = 2, GET_SALESMAN_WISE_REPORT_EMAIL_CALLBACK = 3;
    /**
     * Notification types for the date picker. They travel in the picker bundle and come back to
     * setDate, a separate channel from the web-service callback types even though the numbers
     * overlap.
     */
    private final int time_period_from_Callback = 1, time_period_to_Callback = 2;
    /**
     * Request code for SelectionActivity, checked in onActivityResult before any result is read.
     */
    public final int REQUEST_CODE_LOG_SELECTION_COMPLETION = 103;
    /**
     * Alert ID of the quit prompt shown by onBackPressed and matched in onButtonClick.
     */
    public final int ALERT_QUIT_LOG_CALLBACK = 0;
    /**
     * Filled from ExcelPath in the export reply and read once the storage permission is granted;
     * an empty string means no URL has arrived.
     */
    String excelFileURL = "";
    /**
     * True from onDestroyView until the next onAttach.
     */
    private boolean isFromBackStack = false;
    Boolean cameFromAlert = false;
    /**
     * Blocks a second SelectionActivity launch from a quick double tap; onResume clears it when
     * the screen comes back.
     */
    Boolean isSelectionScreenClicked = false;
    /**
     * Created in onMenuClick; makeDownload and makeSendMail dismiss it, so they expect the dialog
     * to have been shown first.
     */
    SendDownloadDialogFragment sendDownloadFragment;

    /**
     * Inflates only on the first call and keeps the view in a field, so when the fragment comes
     * back from the back stack the same view, listeners and filter state are reused and initViews
     * does not run again. utils and formatter are set here before initViews because it uses both.
     */
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_salesman_wise_report, null);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            initViews();
        }
        return view;
    }

    /**
     * Binds every view, sets up the result list, hides filter rows whose tables are empty, wires
     * listeners and fills the default date range. The order matters: the listeners on the radios
     * are attached before rdTimePeriod is checked, so that check fires onCheckedChanged and shows
     * the time-period panel.
     */
    private void initViews() {
        utils.recordScreenViews(getActivity(), getString(R.string.SALESMAN_WISE_REPORT), ReportSalesmanwiseFollowUpFragment.class.getSimpleName());

        spMonth = view.findViewById(R.id.spMonth);
        spYear = view.findViewById(R.id.spYear);
        rdMonth = view.findViewById(R.id.rd_month);
        rdTimePeriod = view.findViewById(R.id.rd_time_period);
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
        txtCount = view.findViewById(R.id.txtCount);
        cardView = view.findViewById(R.id.row);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtTotal = view.findViewById(R.id.txtTotal);
        rl_Village = view.findViewById(R.id.rl_Village);
        rl_Tehsil = view.findViewById(R.id.rl_Tehsil);
        rl_Branch = view.findViewById(R.id.rl_Branch);
        rl_Salesman = view.findViewById(R.id.rl_Salesman);
        rlBranchTitle = view.findViewById(R.id.rlBranchTitle);
        rlTehsilTitle = view.findViewById(R.id.rlTehsilTitle);
        rlSalesmanTitle = view.findViewById(R.id.rlSalesmanTitle);
        rlVillageTitle = view.findViewById(R.id.rlVillageTitle);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        txtExcelMessage = view.findViewById(R.id.txtExcelMessage);
        btnReset = view.findViewById(R.id.btnReset);
        imgDownArrow = view.findViewById(R.id.imgDownArrow);
        // The arrow's tag records which panel is open: DOWN while the filter form shows, UP once
        // results show. onMenuClick and toggleFilters depend on it.
        imgDownArrow.setTag(Extras.DOWN.name());

        //selection fields
        txtTehsilSelection1 = view.findViewById(R.id.txtTehsilSelection1);
        txtTehsilSelection2 = view.findViewById(R.id.txtTehsilSelection2);
        txtTehsilSelection3 = view.findViewById(R.id.txtTehsilSelection3);
        txtTehsilSelection4 = view.findViewById(R.id.txtTehsilSelection4);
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

        select_tehsil = view.findViewById(R.id.select_tehsil);
        select_branch = view.findViewById(R.id.select_branch);
        select_salesmen = view.findViewById(R.id.select_salesmen);
        select_village = view.findViewById(R.id.select_village);

        // Permission results are routed through this helper with the fragment as its listener,
        // which leads to onPermissionGranted or onPermissionStatusBlocked below.
        requesterUtils = new PermissionRequesterUtils(getActivity(), this);
        //Recycler view layout manager
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.setNestedScrollingEnabled(false);
        // Nested scrolling is turned off so the list scrolls with its parent.
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));

        //check Tehsil, Village, branch, and salesman count
        checkVillagesCount();
        checkBranchCount();
        checkSalesmanCount();
        checkTehsilCount();

        // The date fields open the picker on click, and the focus listeners below cover taps that
        // only move focus.
        edtFromTime.setOnClickListener(this);
        edtToTime.setOnClickListener(this);
        rdMonth.setOnCheckedChangeListener(this);
        rdTimePeriod.setOnCheckedChangeListener(this);
        llFilters.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        rl_Village.setOnClickListener(this);
        rl_Tehsil.setOnClickListener(this);
        rl_Branch.setOnClickListener(this);
        rl_Salesman.setOnClickListener(this);
        rlTehsilTitle.setOnClickListener(this);
        rlSalesmanTitle.setOnClickListener(this);
        rlBranchTitle.setOnClickListener(this);
        rlVillageTitle.setOnClickListener(this);
        btnReset.setOnClickListener(this);

        // Checking the radio fires onCheckedChanged, which already writes the default range; the
        // two setText calls after it write the same values.
        rdTimePeriod.setChecked(true);
        edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
        // The from date is the first of the current month. The string "01-" + (getCurrentMonth() +
        // 1) + "-" + getCurrentYear() is parsed and written again in LOCAL_DATE_FORMAT, while the
        // to date is today in the same format.
        edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));

        // A tap that only moves focus into an EditText does not produce a click, so the focus
        // listener opens the picker in that case too.
        edtFromTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openDatePicker(time_period_from_Callback);
                }
            }
        });
        edtToTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openDatePicker(time_period_to_Callback);
                }
            }
        });
        // Cross-icon handling on the selection chips is set up last, once every chip view is
        // bound.
        setCrossIconClicks();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cleared on each attach; onDestroyView sets it again when the view goes away.
        isFromBackStack = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFromBackStack = true;
    }

    /**
     * Restores the defaults: time-period mode, the first-of-month-to-today range, empty lists and
     * selection maps, hidden chips and SELECT labels on the four filter rows. It leaves dataList
     * and the shown results as they are until the next search.
     */
    private void resetFilter() {
        rdTimePeriod.setChecked(true);
        if (tehsilList != null) tehsilList.clear();
        if (villageList != null) villageList.clear();
        if (branchList != null) branchList.clear();
        if (salesmanList != null) salesmanList.clear();

        // Chips are hidden only when a map exists; a null map means nothing was ever selected, so
        // its chips were never made visible.
        if (selectionEmployee != null) {
            selectionEmployee.clear();
            resetSalesmanFields();
        }
        if (selectionTehsil != null) {
            selectionTehsil.clear();
            resetTehsilFields();
        }
        if (selectionBranch != null) {
            selectionBranch.clear();
            resetBranchFields();
        }
        if (selectionVillage != null) {
            selectionVillage.clear();
            resetVillageFields();
        }

        // Written again after the radio change, so the range is the default even when time-period
        // mode was already checked and no change event fired.
        edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
        edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));

        select_branch.setText(getString(R.string.SELECT));
        select_salesmen.setText(getString(R.string.SELECT));
        select_tehsil.setText(getString(R.string.SELECT));
        select_village.setText(getString(R.string.SELECT));
    }

    /**
     * Builds the one-line summary above the results from the active date mode and each non-empty
     * selection map, with parts joined by " | ". A single selected item shows its label, ": " and
     * its name; several show the count and the label. For example, one salesman and three villages
     * give "<SALES_MAN>: NAME | 3 <Village>" after the dates.
     */
    private void setFilteredText() {
        StringBuilder stringBuilder = new StringBuilder();
        if (rdTimePeriod.isChecked()) {
            if (!utils.isEmptyString(edtFromTime.getText().toString().trim())) {
                // Dates are shown converted from LOCAL_DATE_FORMAT to CONTEST_DATE_TO_SHOW, and
                // the " - " goes in only when a from date was written first.
                stringBuilder.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }
            if (!utils.isEmptyString(edtToTime.getText().toString().trim())) {
                if (stringBuilder.length() > 0) stringBuilder.append(" - ");
                stringBuilder.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }
        }
        if (rdMonth.isChecked()) {
            int selectedItemPosition = spMonth.getSelectedItemPosition();
            if (selectedItemPosition >= 0) {
                if (stringBuilder.length() > 0) stringBuilder.append(" | ");
                stringBuilder.append(spMonth.getSelectedItem().toString());
            }
            int yearNextPositon = spYear.getSelectedItemPosition();
            if (yearNextPositon >= 0) {
                // Month and year are separated by a single space, giving "<month> <year>".
                if (stringBuilder.length() > 0) stringBuilder.append(" ");
                stringBuilder.append(spYear.getSelectedItem().toString());
            }
        }
        if (selectionEmployee != null && selectionEmployee.size() > 0) {
            if (stringBuilder.length() > 0) stringBuilder.append(" | ");
            if (selectionEmployee.size() == 1) {
                stringBuilder.append(getResources().getString(R.string.SALES_MAN));
                stringBuilder.append(": ");
                // selectionEmployee.get(0) is the list position of the first selected entry, so
                // the name comes from the salesmanList the map was built from.
                stringBuilder.append(salesmanList.get(selectionEmployee.get(0)).getNAME());
            } else {
                stringBuilder.append(String.valueOf(selectionEmployee.size() + " "));
                stringBuilder.append(getString(R.string.SALES_MAN));
            }
        }
        if (selectionVillage != null && selectionVillage.size() > 0) {
            if (stringBuilder.length() > 0) stringBuilder.append(" | ");
            if (selectionVillage.size() == 1) {
                stringBuilder.append(getResources().getString(R.string.Village));
                stringBuilder.append(": ");
                stringBuilder.append(villageList.get(selectionVillage.get(0)).getVillageName());
            } else {
                stringBuilder.append(String.valueOf(selectionVillage.size() + " "));
                stringBuilder.append(getString(R.string.Village));
            }
        }

        if (selectionTehsil != null && selectionTehsil.size() > 0) {
            if (stringBuilder.length() > 0) stringBuilder.append(" | ");
            if (selectionTehsil.size() == 1) {
                stringBuilder.append(getResources().getString(R.string.Tehsil));
                stringBuilder.append(": ");
                stringBuilder.append(tehsilList.get(selectionTehsil.get(0)).getTehsilName());
            } else {
                stringBuilder.append(String.valueOf(selectionTehsil.size() + " "));
                stringBuilder.append(getString(R.string.Tehsil));
            }
        }

        if (selectionBranch != null && selectionBranch.size() > 0) {
            if (stringBuilder.length() > 0) stringBuilder.append(" | ");
            if (selectionBranch.size() == 1) {
                stringBuilder.append(getResources().getString(R.string.BRANCH));
                stringBuilder.append(": ");
                stringBuilder.append(branchList.get(selectionBranch.get(0)).getBranchLocation());
            } else {
                stringBuilder.append(String.valueOf(selectionBranch.size() + " "));
                stringBuilder.append(getString(R.string.BRANCH));
            }
        }
        // The summary is drawn as the txt_filtered label in light blue, a space, then the criteria
        // in theme blue; with no criteria at all the line is hidden.
        if (stringBuilder.length() > 0) {
            txtEmpty.setVisibility(View.VISIBLE);
            Spannable wordtoSpan = new SpannableString(getString(R.string.txt_filtered));
            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.setText(wordtoSpan);

            wordtoSpan = new SpannableString(stringBuilder);
            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.append(" ");
            txtEmpty.append(wordtoSpan);
        } else {
            txtEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Queries the whole employee table only for its row count; with no rows the salesman filter
     * row is hidden. The cursor is closed on both branches. The selection list itself later
     * filters by role, while this check counts any employee.
     */
    private void checkSalesmanCount() {
        Cursor salesmanWiseCursor = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, null, null, null);
        if (salesmanWiseCursor != null && salesmanWiseCursor.getCount() > 0) {
            isSalesmanCount = true;
            salesmanWiseCursor.close();
        } else {
            isSalesmanCount = false;
            rl_Salesman.setVisibility(View.GONE);
            if (salesmanWiseCursor != null) salesmanWiseCursor.close();
        }
    }

    /**
     * Uses the same role test as the branch case of getSelectionList. When the stored USER_ROLE
     * equals the USER_ROLE string resource every branch counts; otherwise only rows with
     * IsAssignedToGM = 1 do. The row therefore hides exactly when this user's branch list would be
     * empty.
     */
    private void checkBranchCount() {
        Cursor salesmanWiseCursor;
        if (utils.getPreference(getActivity(), Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE))) {
            salesmanWiseCursor = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, null, null, "LOCATION");
        } else {
            salesmanWiseCursor = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, "IsAssignedToGM = ? ", new String[]{"1"}, "LOCATION");
        }
        if (salesmanWiseCursor != null && salesmanWiseCursor.getCount() > 0) {
            isBranchCount = true;
            salesmanWiseCursor.close();
        } else {
            isBranchCount = false;
            rl_Branch.setVisibility(View.GONE);
            if (salesmanWiseCursor != null) salesmanWiseCursor.close();
        }
    }

    /**
     * Hides the village filter row when the village table has no rows.
     */
    private void checkVillagesCount() {
        Cursor villagesCursor = getContext().getContentResolver().query(TblDealerVillages.BASE_CONTENT_URI, null, null, null, null);
        if (villagesCursor != null && villagesCursor.getCount() > 0) {
            isVillageCount = true;
            villagesCursor.close();
        } else {
            isVillageCount = false;
            rl_Village.setVisibility(View.GONE);
            if (villagesCursor != null) villagesCursor.close();
        }
    }

    /**
     * Hides the tehsil filter row when the tehsil table has no rows.
     */
    private void checkTehsilCount() {
        Cursor salesmanWiseCursor = getContext().getContentResolver().query(TblTehsils.BASE_CONTENT_URI, null, null, null, null);
        if (salesmanWiseCursor != null && salesmanWiseCursor.getCount() > 0) {
            isTehsilCount = true;
            salesmanWiseCursor.close();
        } else {
            isTehsilCount = false;
            rl_Tehsil.setVisibility(View.GONE);
            if (salesmanWiseCursor != null) salesmanWiseCursor.close();
        }
    }

    /**
     * Shows the panel of whichever radio became checked and hides the other's as it is unchecked.
     * Choosing month rebuilds both spinners, so they return to the current month and the last year
     * each time. Choosing time period resets the range to the first of this month through today,
     * which discards any dates picked earlier.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rd_month:
                if (isChecked) {
                    getYearList();
                    getMonthlist();
                    ll_Month_Year.setVisibility(View.VISIBLE);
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
            default:
                break;
        }
    }

    /**
     * Passes DatePickerUtil which field is edited (yes or no for "from"), the current text of both
     * fields and the notification type. The picker sends that type back with the chosen date to
     * setDate.
     */
    private void openDatePicker(int notificationType) {
        DatePickerUtil newFragment = new DatePickerUtil();
        Bundle bundle = new Bundle();
        switch (notificationType) {
            case time_period_from_Callback:
                bundle.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.yes));
                bundle.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtToTime.getText().toString());
                bundle.putString(Extras.SELECTED_DATE.name(), edtFromTime.getText().toString().trim());
                break;
            case time_period_to_Callback:
                bundle.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.no));
                bundle.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtFromTime.getText().toString());
                bundle.putString(Extras.SELECTED_DATE.name(), edtToTime.getText().toString().trim());
                break;
        }
        bundle.putInt(Extras.NOTIFICATION_TYPE.name(), notificationType);
        newFragment.setArguments(bundle);
        // Shown through getFragmentManager() under the tag "datePicker".
        newFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * The year spinner starts on the last entry of utils.getYearList().
     */
    private void getYearList() {
        ArrayList<String> list = utils.getYearList();
        SpinnerAdapter monthAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, list);
        spYear.setAdapter(monthAdapter);
        // setSelection is called before the drop-down resource is set on the adapter; both act on
        // the same adapter object.
        spYear.setSelection(list.size() - 1);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * The month spinner starts at today's zero-based Calendar.MONTH. getReport and getJsonRequest
     * read the same spinner position back as a Calendar.MONTH value, so position and month index
     * must stay aligned.
     */
    private void getMonthlist() {
        ArrayList<String> list = utils.getMonthlist(getContext());
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        SpinnerAdapter monthAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, list);
        spMonth.setAdapter(monthAdapter);
        spMonth.setSelection(currentMonth);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Opens the send/download dialog only while results are showing (arrow tag UP) and the title
     * bar's right icon carries the EXPORT tag, which is set only when dataList has rows. Otherwise
     * the menu tap does nothing.
     */
    public void onMenuClick(View v) {
        if (imgDownArrow.getTag().equals(Extras.UP.name()) && fragmentTitleBarFragment.getRightIconTag().equalsIgnoreCase(Extras.EXPORT.name().toString())) {
            sendDownloadFragment = new SendDownloadDialogFragment();
            sendDownloadFragment.show(getActivity().getSupportFragmentManager(), "sendMail");
            cameFromAlert = true;
        }
    }

    /**
     * Runs the report again with action 1, so the reply carries an Excel path instead of rows,
     * then closes the dialog.
     */
    public void makeDownload() {
        getReport(1);
        sendDownloadFragment.dismiss();
    }

    /**
     * Action 0 asks the server to email the report; the reply only tells whether the mail went.
     */
    public void makeSendMail() {
        getReport(0);
        sendDownloadFragment.dismiss();
    }

    /**
     * BaseFragment handles the click first. The filter title rows then open SelectionActivity with
     * type 11 (tehsil), 4 (salesman), 2 (branch) or 12 (village), the same codes used in
     * openSelection, getSelectionList and showSelection.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.edtToTime:
                openDatePicker(time_period_to_Callback);
                break;
            case R.id.edtFromTime:
                openDatePicker(time_period_from_Callback);
                break;
            case R.id.llFilters:
                toggleFilters();
                break;
            case R.id.btnSearch:
                if (validateInput()) {
                    getReport(-1);
                    // The tag turns UP as soon as the request is sent, before the reply arrives.
                    imgDownArrow.setTag(Extras.UP.name());
                }
                break;
            case R.id.rlTehsilTitle:
                openSelection(11);
                break;
            case R.id.rlSalesmanTitle:
                openSelection(4);
                break;
            case R.id.rlBranchTitle:
                openSelection(2);
                break;
            case R.id.rlVillageTitle:
                openSelection(12);
                break;
            case R.id.btnReset:
                resetFilter();
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the filter form and the result list and keeps the arrow tag and icon in step. It
     * chooses by llSearch visibility, not by the tag, so two calls return to the starting state;
     * setupList calls it once for each search reply.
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
     * Only time-period mode is checked; month mode always passes. A filled from date with an empty
     * to date asks for the end date, and so do two empty fields. An empty from date with a filled
     * to date asks for the start date.
     */
    private boolean validateInput() {
        if (rdTimePeriod.isChecked()) {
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
        }
        return true;
    }

    /**
     * Each chip shows a cross drawable on its right. A tap counts as hitting it when the raw
     * screen X is at or past the chip's left edge plus its width minus its total right padding;
     * for example, a chip at x 100 that is 300 wide with 60 right padding reacts from x 340. Chips
     * 1 to 3 clear the item at selection order 0 to 2, and chip 4 clears every item from order 3
     * on. showSelection then redraws the chips and rebuilds the map.
     */
    private void setCrossIconClicks() {
        txtTehsilSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // DRAWABLE_RIGHT is 0 here and picks the X entry of the array filled by
                    // getLocationOnScreen.
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtTehsilSelection1.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtTehsilSelection1.getWidth() - txtTehsilSelection1.getTotalPaddingRight()) {
                        // Clearing the flag is enough, because showSelection recounts from the
                        // flags and builds a new selectionTehsil.
                        tehsilList.get(selectionTehsil.get(0)).setSelected(false);
                        showSelection(11, tehsilList);
                        return true;
                    }
                }
                // Every touch is consumed, including taps outside the cross, so the chip itself
                // gets no further touch handling.
                return true;
            }
        });
        txtTehsilSelection2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtTehsilSelection2.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtTehsilSelection2.getWidth() - txtTehsilSelection2.getTotalPaddingRight()) {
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
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtTehsilSelection3.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtTehsilSelection3.getWidth() - txtTehsilSelection3.getTotalPaddingRight()) {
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
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtTehsilSelection4.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtTehsilSelection4.getWidth() - txtTehsilSelection4.getTotalPaddingRight()) {
                        // Orders 0 to 2 belong to the first three chips; this loop clears only the
                        // rest, which chip 4 sums up as "more".
                        for (int i = 0; i < selectionTehsil.size(); i++) {
                            if (i != 0 && i != 1 && i != 2)
                                tehsilList.get(selectionTehsil.get(i)).setSelected(false);
                        }
                        showSelection(11, tehsilList);
                        return true;
                    }
                }
                return true;
            }
        });

        // Branch chips follow the same pattern with type 2, branchList and selectionBranch.
        txtBranchSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtBranchSelection1.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtBranchSelection1.getWidth() - txtBranchSelection1.getTotalPaddingRight()) {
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
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtBranchSelection2.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtBranchSelection2.getWidth() - txtBranchSelection2.getTotalPaddingRight()) {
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
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtBranchSelection3.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtBranchSelection3.getWidth() - txtBranchSelection3.getTotalPaddingRight()) {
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
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtBranchSelection4.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtBranchSelection4.getWidth() - txtBranchSelection4.getTotalPaddingRight()) {
                        // As with tehsils, only selection orders 3 and above are cleared by the
                        // fourth branch chip.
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

        // Village chips follow the same pattern with type 12, villageList and selectionVillage.
        txtVillageSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtVillageSelection1.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtVillageSelection1.getWidth() - txtVillageSelection1.getTotalPaddingRight()) {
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
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtVillageSelection2.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtVillageSelection2.getWidth() - txtVillageSelection2.getTotalPaddingRight()) {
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
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtVillageSelection3.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtVillageSelection3.getWidth() - txtVillageSelection3.getTotalPaddingRight()) {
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
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtVillageSelection4.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtVillageSelection4.getWidth() - txtVillageSelection4.getTotalPaddingRight()) {
                        for (int i = 0; i < selectionVillage.size(); i++) {
                            if (i != 0 && i != 1 && i != 2)
                                villageList.get(selectionVillage.get(i)).setSelected(false);
                        }
                        showSelection(12, villageList);
                        return true;
                    }
                }
                return true;
            }
        });

        // Salesman chips follow the same pattern with type 4, salesmanList and selectionEmployee.
        txtSalesmanSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtSalesmanSelection1.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtSalesmanSelection1.getWidth() - txtSalesmanSelection1.getTotalPaddingRight()) {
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
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtSalesmanSelection2.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtSalesmanSelection2.getWidth() - txtSalesmanSelection2.getTotalPaddingRight()) {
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
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtSalesmanSelection3.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtSalesmanSelection3.getWidth() - txtSalesmanSelection3.getTotalPaddingRight()) {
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
                    final int DRAWABLE_RIGHT = 0;
                    int leftedge[] = new int[2];
                    txtSalesmanSelection4.getLocationOnScreen(leftedge);
                    if (event.getRawX() >= leftedge[DRAWABLE_RIGHT] + txtSalesmanSelection4.getWidth() - txtSalesmanSelection4.getTotalPaddingRight()) {
                        // The fourth salesman chip clears every selection from order 3 on and
                        // leaves the three named chips selected.
                        for (int i = 0; i < selectionEmployee.size(); i++) {
                            if (i != 0 && i != 1 && i != 2)
                                salesmanList.get(selectionEmployee.get(i)).setSelected(false);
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
     * Starts SelectionActivity for the given type. When the current list has selections, it passes
     * their IDs from utils.getSelectionListIDs under SELECTED_ITEM so the picker can open with
     * them chosen; with no list yet no IDs are sent.
     */
    public void openSelection(int searchType) {
        if (isSelectionScreenClicked) {
            return;
        }
        // Set before starting the activity, so a second tap that lands before onResume returns at
        // the top.
        isSelectionScreenClicked = true;
        Intent intent = new Intent(getContext(), SelectionActivity.class);
        intent.putExtra(Extras.SEARCH_TYPE.name(), searchType);
        switch (searchType) {
            case 11: {
                if (tehsilList != null && tehsilList.size() > 0) {
                    if (!TextUtils.isEmpty(utils.getSelectionListIDs(11, tehsilList)))
                        intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(11, tehsilList));
                }
            }
            break;
            case 12: {
                if (villageList != null && villageList.size() > 0) {
                    if (!TextUtils.isEmpty(utils.getSelectionListIDs(12, villageList)))
                        intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(12, villageList));
                }
            }
            break;
            case 2: {
                if (branchList != null && branchList.size() > 0) {
                    if (!TextUtils.isEmpty(utils.getSelectionListIDs(2, branchList)))
                        intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(2, branchList));
                }
            }
            break;
            case 4: {
                if (salesmanList != null && salesmanList.size() > 0) {
                    if (!TextUtils.isEmpty(utils.getSelectionListIDs(4, salesmanList))) {
                        intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(4, salesmanList));
                    }
                }
            }
            break;

        }
        // The result comes back to onActivityResult under REQUEST_CODE_LOG_SELECTION_COMPLETION.
        startActivityForResult(intent, REQUEST_CODE_LOG_SELECTION_COMPLETION);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
    }

    /**
     * Only successful returns with this request code are handled. The comma-separated IDs become
     * keys of a map for lookup; for example, "4,9" gives keys "4" and "9". getSelectionList then
     * reloads the whole table and flags the rows whose ID is a key, and showSelection swaps in the
     * new list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOG_SELECTION_COMPLETION) {
            int searchType = data.getExtras().getInt(Extras.SEARCH_TYPE.name());
            String selectedIDs = data.getExtras().getString(Extras.SELECTED_ITEM.name());
            HashMap<String, String> hashMap = new HashMap<>();
            String[] array = selectedIDs.split(",");
            for (int i = 0; i < array.length; i++) {
                hashMap.put(array[i], array[i]);
            }
            showSelection(searchType, getSelectionList(searchType, hashMap));
        }
    }

    /**
     * Reads the table for the type through the content resolver and builds models with upper-cased
     * names, flagging each model whose ID, as a string, is a key in hashMap. For types 11, 12 and
     * 2 the result is null when the cursor is null or has no rows; type 4 always returns a list,
     * possibly empty.
     */
    private ArrayList getSelectionList(int searchType, HashMap<String, String> hashMap) {
        ArrayList myList = null;
        Cursor currentCursor = null;
        switch (searchType) {
            case 11: {
                currentCursor = getContext().getContentResolver().query(TblTehsils.BASE_CONTENT_URI, null, null, null, null);
                if (currentCursor != null) {
                    if (currentCursor.getCount() > 0) {
                        myList = new ArrayList();
                        // Loops by row count with moveToNext from the cursor's start position
                        // before the first row, so pass i reads row i.
                        for (int i = 0; i < currentCursor.getCount(); i++) {
                            currentCursor.moveToNext();
                            TehsilModel tehsilModel = new TehsilModel();
                            tehsilModel.setTehsilId(currentCursor.getInt(currentCursor.getColumnIndex("TEHSIL_ID")));
                            tehsilModel.setTehsilName(currentCursor.getString(currentCursor.getColumnIndex("TEHSIL_NAME")).toUpperCase());
                            if (hashMap.containsKey(String.valueOf(tehsilModel.getTehsilId())))
                                tehsilModel.setSelected(true);
                            else
                                tehsilModel.setSelected(false);
                            myList.add(tehsilModel);
                        }
                    }
                    currentCursor.close();
                }
            }
            break;
            case 12: {
                currentCursor = getContext().getContentResolver().query(TblDealerVillages.BASE_CONTENT_URI, null, null, null, "VILLAGE_NAME");
                if (currentCursor != null) {
                    if (currentCursor.getCount() > 0) {
                        myList = new ArrayList();
                        for (int i = 0; i < currentCursor.getCount(); i++) {
                            currentCursor.moveToNext();
                            VillageModel villageModel = new VillageModel();
                            villageModel.setVillageId(currentCursor.getInt(currentCursor.getColumnIndex("VILLAGE_ID")));
                            villageModel.setVillageName(currentCursor.getString(currentCursor.getColumnIndex("VILLAGE_NAME")).toUpperCase());
                            if (hashMap.containsKey(String.valueOf(villageModel.getVillageId())))
                                villageModel.setSelected(true);
                            else
                                villageModel.setSelected(false);
                            myList.add(villageModel);
                        }
                    }
                    currentCursor.close();
                }
            }
            break;
            case 2: {
                // Same role test as checkBranchCount, so the picker result and the count check see
                // the same branch rows, both ordered by LOCATION.
                if (utils.getPreference(getActivity(), Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE))) {
                    currentCursor = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, null, null, "LOCATION");
                } else {
                    currentCursor = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, "IsAssignedToGM = ? ", new String[]{"1"}, "LOCATION");
                }
                if (currentCursor != null) {
                    if (currentCursor.getCount() > 0) {
                        myList = new ArrayList();
                        for (int i = 0; i < currentCursor.getCount(); i++) {
                            currentCursor.moveToNext();
                            BranchModel branchModel = new BranchModel();
                            branchModel.setBranchLocation(currentCursor.getString(currentCursor.getColumnIndex("LOCATION")).toUpperCase());
                            branchModel.setBranchCode(currentCursor.getString(currentCursor.getColumnIndex("BRANCH_CODE")));
                            branchModel.setBranchID(currentCursor.getInt(currentCursor.getColumnIndex("BRANCH_ID")));
                            branchModel.setBranchName(currentCursor.getString(currentCursor.getColumnIndex("BRANCH_NAME")).toUpperCase());
                            if (hashMap.containsKey(String.valueOf(branchModel.getBranchID())))
                                branchModel.setSelected(true);
                            else
                                branchModel.setSelected(false);
                            myList.add(branchModel);
                        }
                    }
                    currentCursor.close();
                }
            }
            break;
            // Salesman choices combine two queries: employees with the salesman role, keyed by
            // SALMAN_ID, then sales managers, keyed by SALMGR_ID, each ordered by Name and
            // appended in that order. Both sets share one ID space in hashMap, so a returned ID
            // flags any row with that number in either set.
            case 4: {
                currentCursor = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, "Role = ? ", new String[]{getString(R.string.KEY_ROLE_Salesman)}, "Name");
                myList = new ArrayList();
                if (currentCursor != null) {
                    if (currentCursor.getCount() > 0) {

                        for (int i = 0; i < currentCursor.getCount(); i++) {
                            currentCursor.moveToNext();
                            EmployeeModel employeeModel = new EmployeeModel();
                            employeeModel.setEmployeeId(currentCursor.getInt(currentCursor.getColumnIndex("SALMAN_ID")));
                            employeeModel.setNAME(currentCursor.getString(currentCursor.getColumnIndex("Name")).toUpperCase());
                            employeeModel.setSelected(false);
                            if (hashMap.containsKey(String.valueOf(employeeModel.getEmployeeId())))
                                employeeModel.setSelected(true);
                            else
                                employeeModel.setSelected(false);
                            myList.add(employeeModel);
                        }
                    }
                    currentCursor.close();
                }
                currentCursor = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, "Role = ? ", new String[]{getString(R.string.KEY_ROLE_Sales_Manager)}, "Name");
                if (currentCursor != null) {
                    if (currentCursor.getCount() > 0) {
                        for (int i = 0; i < currentCursor.getCount(); i++) {
                            currentCursor.moveToNext();
                            EmployeeModel employeeModel = new EmployeeModel();
                            employeeModel.setEmployeeId(currentCursor.getInt(currentCursor.getColumnIndex("SALMGR_ID")));
                            employeeModel.setNAME(currentCursor.getString(currentCursor.getColumnIndex("Name")).toUpperCase());
                            if (hashMap.containsKey(String.valueOf(employeeModel.getEmployeeId())))
                                employeeModel.setSelected(true);
                            else
                                employeeModel.setSelected(false);
                            myList.add(employeeModel);
                        }
                    }
                    currentCursor.close();
                }
            }
            break;
        }
        return myList;
    }

    /**
     * Stores the list for the type, recounts the selections, sets the row header to the count or
     * to SELECT, and shows up to four chips: three names and, from a fourth selection on, a "more"
     * chip reading count minus 3. For example, six selected villages show three names and a chip
     * for 3 more.
     */
    private void showSelection(int searchType, ArrayList arrayList) {
        switch (searchType) {
            case 11:
                resetTehsilFields();
                // The list must be assigned before getSelectionCount, which reads the field and
                // not the argument.
                tehsilList = arrayList;
                int count = getSelectionCount(11);
                if (count > 0) {
                    select_tehsil.setText(getString(R.string.SELECTED_COUNT, count));
                } else {
                    select_tehsil.setText(getString(R.string.SELECT));
                }

                for (int i = 0; i < count; i++) {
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
                            txtTehsilSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, (count - 3), getResources().getString(R.string.Tehsil)));
                            break;
                    }
                    // Stops after the fourth chip even when more items are selected.
                    if (i >= count || i == 3)
                        break;
                }
                break;
            case 2:
                resetBranchFields();
                branchList = arrayList;
                int count1 = getSelectionCount(2);
                if (count1 > 0) {
                    select_branch.setText(getString(R.string.SELECTED_COUNT, count1));
                } else {
                    select_branch.setText(getString(R.string.SELECT));
                }
                for (int i = 0; i < count1; i++) {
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
                            txtBranchSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, (count1 - 3), getResources().getString(R.string.BRANCH_)));
                            break;
                    }
                    if (i >= count1 || i == 3)
                        break;
                }
                break;
            case 12:
                // For villages and salesmen the list is assigned before the chips are hidden; only
                // the assignment before getSelectionCount matters for the count.
                villageList = arrayList;
                resetVillageFields();
                int count2 = getSelectionCount(12);
                if (count2 > 0) {
                    select_village.setText(getString(R.string.SELECTED_COUNT, count2));
                } else {
                    select_village.setText(getString(R.string.SELECT));
                }

                for (int i = 0; i < count2; i++) {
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
                            txtVillageSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, (count2 - 3), getResources().getString(R.string.Village)));
                            break;
                    }
                    if (i >= count2 || i == 3) {
                        break;
                    }
                }
                break;
            case 4:
                salesmanList = arrayList;
                resetSalesmanFields();
                int count4 = getSelectionCount(4);
                if (count4 > 0) {
                    select_salesmen.setText(getString(R.string.SELECTED_COUNT, count4));
                } else {
                    select_salesmen.setText(getString(R.string.SELECT));
                }
                for (int i = 0; i < count4; i++) {
                    switch (i) {
                        case 0:
                            txtSalesmanSelection1.setVisibility(View.VISIBLE);
                            txtSalesmanSelection1.setText(salesmanList.get(selectionEmployee.get(i)).getNAME());
                            break;
                        case 1:
                            txtSalesmanSelection2.setVisibility(View.VISIBLE);
                            txtSalesmanSelection2.setText(salesmanList.get(selectionEmployee.get(i)).getNAME());
                            break;
                        case 2:
                            txtSalesmanSelection3.setVisibility(View.VISIBLE);
                            txtSalesmanSelection3.setText(salesmanList.get(selectionEmployee.get(i)).getNAME());
                            break;
                        case 3:
                            txtSalesmanSelection4.setVisibility(View.VISIBLE);
                            txtSalesmanSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, (count4 - 3), getResources().getString(R.string.SALES_MAN)));
                            break;
                    }
                    if (i >= count4 || i == 3)
                        break;
                }
                break;
        }
    }

    /**
     * Replaces the map for the type with a new one built from the isSelected flags in list order
     * and returns how many were set. It reads the list field, so it must run after showSelection
     * has stored the new list.
     */
    public int getSelectionCount(int selectType) {
        int count = 0;
        switch (selectType) {
            case 11:
                selectionTehsil = new HashMap<>();
                for (int i = 0; i < tehsilList.size(); i++) {
                    if (tehsilList.get(i).isSelected()) {
                        selectionTehsil.put(count, i);
                        count++;
                    }
                }
                break;
            case 2:
                selectionBranch = new HashMap<>();
                for (int i = 0; i < branchList.size(); i++) {
                    if (branchList.get(i).isSelected()) {
                        selectionBranch.put(count, i);
                        count++;
                    }
                }
                break;
            case 12:
                selectionVillage = new HashMap<>();
                for (int i = 0; i < villageList.size(); i++) {
                    if (villageList.get(i).isSelected()) {
                        selectionVillage.put(count, i);
                        count++;
                    }
                }
                break;
            case 4:
                selectionEmployee = new HashMap<>();
                for (int i = 0; i < salesmanList.size(); i++) {
                    if (salesmanList.get(i).isSelected()) {
                        selectionEmployee.put(count, i);
                        count++;
                    }
                }
                break;
        }
        return count;
    }

    /**
     * Hides all four tehsil chips; showSelection then shows only the ones it fills.
     */
    private void resetTehsilFields() {
        txtTehsilSelection1.setVisibility(View.GONE);
        txtTehsilSelection2.setVisibility(View.GONE);
        txtTehsilSelection3.setVisibility(View.GONE);
        txtTehsilSelection4.setVisibility(View.GONE);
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
     * Called with the date chosen in the picker, where the notification type picks the field. Day
     * and month below 10 are zero-padded and joined with dashes, so day 5 and month 3 give
     * "05-03-" followed by the year.
     */
    public void setDate(final int year, final int monthOfYear, final int dayOfMonth, int notificationType) {
        switch (notificationType) {
            case time_period_from_Callback:
                edtFromTime.setText((new StringBuilder().append(dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : dayOfMonth).append("-").append(monthOfYear < 10 ? "0" + String.valueOf(monthOfYear) : monthOfYear).append("-").append(year)).toString());
                break;
            case time_period_to_Callback:
                edtToTime.setText((new StringBuilder().append(dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : dayOfMonth).append("-").append(monthOfYear < 10 ? "0" + String.valueOf(monthOfYear) : monthOfYear).append("-").append(year)).toString());
                break;
        }
    }

    /**
     * Maps the action to a callback type, where -1 is search, 0 is email and 1 is export, and
     * sends one request. Any other value keeps the search type.
     */
    private void getReport(int actionType) {
        int callbackType = GET_SALESMAN_WISE_REPORT_CALLBACK;
        if (actionType == -1) {
            callbackType = GET_SALESMAN_WISE_REPORT_CALLBACK;
        } else if (actionType == 0) {
            callbackType = GET_SALESMAN_WISE_REPORT_EMAIL_CALLBACK;
        } else if (actionType == 1) {
            callbackType = GET_SALESMAN_WISE_REPORT_EXPORT_CALLBACK;
        }
        if (rdMonth.isChecked()) {
            Calendar calendar = Calendar.getInstance();
            int currentMonth = calendar.get(Calendar.MONTH);
            int currentYear = calendar.get(Calendar.YEAR);

            int selectedMonth = spMonth.getSelectedItemPosition();
            // In month mode, a month later than the current one in the current year is refused
            // with a message and no request is sent. For example, with today in the fourth month,
            // the sixth month of this year is blocked, but the sixth month of last year is not.
            if (selectedMonth > currentMonth && spYear.getSelectedItem().toString().equals(String.valueOf(currentYear))) {
                utils.showSnackBar(getActivity(), getString(R.string.valid_month_selection), true);
            } else {
                // Posts the body from getJsonRequest to SALESMAN_FOLLOWUP_REPORT_URL; the callback
                // type comes back in onServiceResponse and picks how the reply is read.
                utils.serviceCalls(getContext(), getResources().getString(R.string.SALESMAN_FOLLOWUP_REPORT_URL), 1, getJsonRequest(callbackType), true, callbackType, this, "");
            }
        } else {
            utils.serviceCalls(getContext(), getResources().getString(R.string.SALESMAN_FOLLOWUP_REPORT_URL), 1, getJsonRequest(callbackType), true, callbackType, this, "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded to requesterUtils, created in initViews with this fragment as its
        // InterfacePermissionRequester.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds the request body from a mode flag (IsExportExcel false or true, or IsEmailSend 1),
     * DealerID from the USER_ID preference, StartDate and EndDate in SERVER_DOB_DATE_FORMAT, and
     * the four comma-terminated ID strings. A JSONException is only printed, so the string holds
     * whichever keys were put before it.
     */
    private String getJsonRequest(int callbackType) {
        JSONObject json = new JSONObject();
        try {
            if (callbackType == GET_SALESMAN_WISE_REPORT_CALLBACK) {
                json.put(JsonTags.IsExportExcel.name(), false);
            } else if (callbackType == GET_SALESMAN_WISE_REPORT_EXPORT_CALLBACK) {
                json.put(JsonTags.IsExportExcel.name(), true);
            } else if (callbackType == GET_SALESMAN_WISE_REPORT_EMAIL_CALLBACK) {
                json.put(JsonTags.IsEmailSend.name(), 1);
            }

            json.put(JsonTags.DealerID.name(), utils.getPreference(getContext(), Preferences.USER_ID.name(), ""));
            if (rdTimePeriod.isChecked()) {
                // Time-period dates are converted from LOCAL_DATE_FORMAT, the format setDate and
                // the defaults write, to the server format.
                json.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
                json.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
            } else if (rdMonth.isChecked()) {
                // Month mode spans the whole chosen month. The calendar is set to day 1 of the
                // spinner month and year, and getActualMaximum gives the last day, for example 30
                // for the fourth month or 28 or 29 for the second.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.parseInt(String.valueOf(spYear.getSelectedItem())));
                calendar.set(Calendar.MONTH, spMonth.getSelectedItemPosition());
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                int lastDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // The month is written as calendar month + 1 without padding and then passed
                // through formatDate, just as the default from date is.
                String firstDate = "01-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
                String endDate = lastDate + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
                json.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, firstDate, formatter.SERVER_DOB_DATE_FORMAT));
                json.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, endDate, formatter.SERVER_DOB_DATE_FORMAT));
            }
            // With no selection the ID strings are empty, so the server receives "" for a
            // dimension nobody filtered.
            json.put(JsonTags.Salesman.name(), getSelectedSalesman());
            json.put(JsonTags.Branch.name(), getSelectedBranches());
            json.put(JsonTags.Tehsil.name(), getSelectedTehsils());
            json.put(JsonTags.Village.name(), getSelectedVillages());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Joins the IDs of the selected villages in selection order, each followed by a comma, for
     * example "7,12,". A null or empty map gives "".
     */
    private String getSelectedVillages() {
        if (selectionVillage == null) return "";
        StringBuilder villages = new StringBuilder("");
        for (int i = 0; i < selectionVillage.size(); i++) {
            villages.append(villageList.get(selectionVillage.get(i)).getVillageId() + ",");
        }
        return villages.toString();
    }

    /**
     * Same pattern as getSelectedVillages over selectionEmployee; salesmen and sales managers both
     * contribute their own ID field.
     */
    private String getSelectedSalesman() {
        if (selectionEmployee == null) return "";
        StringBuilder employees = new StringBuilder("");
        for (int i = 0; i < selectionEmployee.size(); i++) {
            employees.append(salesmanList.get(selectionEmployee.get(i)).getEmployeeId() + ",");
        }
        return employees.toString();
    }

    /**
     * Same pattern over selectionBranch, using BRANCH_ID values.
     */
    private String getSelectedBranches() {
        if (selectionBranch == null) return "";
        StringBuilder branches = new StringBuilder("");
        for (int i = 0; i < selectionBranch.size(); i++) {
            branches.append(branchList.get(selectionBranch.get(i)).getBranchID() + ",");
        }
        return branches.toString();
    }

    /**
     * Same pattern over selectionTehsil, using TEHSIL_ID values.
     */
    private String getSelectedTehsils() {
        if (selectionTehsil == null) return "";
        StringBuilder tehsils = new StringBuilder("");
        for (int i = 0; i < selectionTehsil.size(); i++) {
            tehsils.append(tehsilList.get(selectionTehsil.get(i)).getTehsilId() + ",");
        }
        return tehsils.toString();
    }


    /**
     * On success the callback type selects the handling. A search reply with Status true is parsed
     * and listed, and a false Status shows its Message. An export reply stores ExcelPath and
     * starts the permission check, and an email reply shows sent or not sent. A failed call shows
     * the raw response as the message.
     */
    @Override
    public void onServiceResponse(boolean isSuccuss, String response, int callbackType) {
        if (isSuccuss) {
            switch (callbackType) {
                case GET_SALESMAN_WISE_REPORT_CALLBACK:
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = new JSONObject(response);
                            if (json.getBoolean(JsonTags.Status.name())) {
                                parseSalesmanWiseData(json.getString(JsonTags.Data.name()));
                            } else {
                                utils.showSnackBar(getActivity(), json.getString(JsonTags.Message.name()), true);
                            }
                        } else {
                            // Only the search branch reports an empty body; export and email
                            // replies with an empty body show nothing.
                            utils.showSnackBar(getActivity(), getString(R.string.ServerError), true);
                        }
                    } catch (Exception e) {
                        // Any parse failure shows the raw response text as the message.
                        e.printStackTrace();
                        utils.showSnackBar(getActivity(), response, true);
                    }
                    break;
                case GET_SALESMAN_WISE_REPORT_EXPORT_CALLBACK:
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = new JSONObject(response);
                            if (json.getBoolean(JsonTags.Status.name())) {
                                // Export replies carry Data as an object holding ExcelPath, while
                                // the search reply's Data is taken as a string and parsed again in
                                // parseSalesmanWiseData.
                                JSONObject data = json.getJSONObject(JsonTags.Data.name());
                                excelFileURL = data.getString(JsonTags.ExcelPath.name());
                                // The URL is kept in excelFileURL because the download happens
                                // only after the permission check returns.
                                downlaodExcelFile();
                            } else {
                                utils.showSnackBar(getActivity(), json.getString(JsonTags.Message.name()), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        utils.showSnackBar(getActivity(), response, true);
                    }
                    break;
                case GET_SALESMAN_WISE_REPORT_EMAIL_CALLBACK:
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = new JSONObject(response);
                            if (json.getBoolean(JsonTags.Status.name())) {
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
                default:
                    break;
            }
        } else {
            utils.showSnackBar(getActivity(), response, true);
        }
    }

    /**
     * Replaces dataList with rows from the GetSalesmanFollowUpSummary array inside Data, reading
     * every field as a string. If parsing stops early, the rows read so far remain, and setupList
     * runs in every case, so the screen always moves to the result view.
     */
    private void parseSalesmanWiseData(String data) {
        try {
            dataList = new ArrayList<>();
            JSONObject main = new JSONObject(data);
            JSONArray array = main.getJSONArray(JsonTags.GetSalesmanFollowUpSummary.name());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                SalesmanReportModel model = new SalesmanReportModel();
                model.setSalesmanName(object.getString(JsonTags.Salesman.name()));
                model.setBranchName(object.getString(JsonTags.Branch.name()));
                model.setBranchLocation(object.getString(JsonTags.Location.name()));
                model.setMobileNumber(object.getString(JsonTags.Mobile.name()));
                model.setCompletedFollowUps(object.getString(JsonTags.CompletedFollowUps.name()));
                model.setPendingFollowUps(object.getString(JsonTags.PendingFollowUps.name()));
                dataList.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupList();

    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request type 1. A granted result ends in
     * downlaodAndSaveExcelFile and a blocked one in onPermissionStatusBlocked.
     */
    private void downlaodExcelFile() {
        requesterUtils.checkPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Switches to the result view, writes the summary line and either fills the list and enables
     * export or shows zero records and disables it. When there are no rows the previous adapter
     * stays attached but the list is hidden.
     */
    private void setupList() {
        toggleFilters();
        setFilteredText();
        if (dataList != null && dataList.size() > 0) {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());

            rvGeneric.setVisibility(View.VISIBLE);
            txtExcelMessage.setVisibility(View.VISIBLE);
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            // A new adapter is built for each result set rather than updating the old one.
            adapter = new SalesmanwiseReportAdapter(dataList);
            rvGeneric.setAdapter(adapter);
        } else {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            txtCount.setText(getResources().getString(R.string.RECORDS, 0));
            rvGeneric.setVisibility(View.GONE);
            txtExcelMessage.setVisibility(View.GONE);
        }
        // toggleExportIcon repeats the icon choice and also resets the header title and side icons
        // to match.
        toggleExportIcon();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here re-enables openSelection after SelectionActivity closes.
        isSelectionScreenClicked = false;
        toggleTitleBar(true);
    }

    /**
     * With rows, it shows the export icon, marks the arrow UP and sets the header with back and
     * export icons. Without rows, the icon tag becomes EXPORT_DISABLED, which onMenuClick refuses,
     * and the header shows only the back icon.
     */
    private void toggleExportIcon() {
        if (dataList != null && dataList.size() > 0) {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            imgDownArrow.setTag(Extras.UP.name());
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.SALESMAN_WISE_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);
        } else {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.SALESMAN_WISE_REPORT), true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    /**
     * Looks up the title bar fragment in headerContainer each time, so the field always points at
     * the current instance before it is used.
     */
    private void toggleTitleBar(boolean isVisible) {
        fragmentTitleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        fragmentTitleBarFragment.setTitleBarVisibility(isVisible);
        toggleExportIcon();
    }

    /**
     * Asks before leaving; the answer comes back to onButtonClick with ALERT_QUIT_LOG_CALLBACK.
     */
    public void onBackPressed() {
        utils.showAlert(getContext(), this, getString(R.string.QUIT_LOG), "", getString(R.string.YES), getString(R.string.NO), ALERT_QUIT_LOG_CALLBACK);
    }

    @Override
    public void onPermissionGranted(int type, String[] permissions, int[] grantResults) {
        // Both granted callbacks lead to the same download step.
        downlaodAndSaveExcelFile();
    }


    /**
     * Starts the foreground download of the stored URL as an Excel file, or shows
     * download_url_not_found when no export reply has filled it.
     */
    private void downlaodAndSaveExcelFile() {
        if (!excelFileURL.equals("")) {
            utils.downloadInForegroundService(getActivity(), excelFileURL, Extras.EXCEL.name());
        } else {
            utils.showSnackBar(getActivity(), getString(R.string.download_url_not_found), true);
        }
    }

    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults) {

        // The alert gets its own anonymous listener rather than this fragment, so its callback
        // value 1 stays apart from the quit alert's 0 handled in onButtonClick below.
        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {
            @Override
            public void onButtonClick(boolean isOkButton, int callbackId, int position) {

            }

            @Override
            public void onButtonClick(boolean isOkButton, int callBackValue) {
                // Callback value 1 is the alert ID passed below. Its OK button leads to the app's
                // permission settings; Cancel does nothing.
                if (!isOkButton && callBackValue == 1) {
                    requesterUtils.openPermissionScreen(getActivity());
                }
            }
        }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE), "", getActivity().getResources().getString(R.string.OK), getActivity().getResources().getString(R.string.CANCEL), 1);
    }

    @Override
    public void onPermissionGranted(int type) {
        downlaodAndSaveExcelFile();
    }

    /**
     * Pops the fragment off mainContainer when the quit alert reports isOkButton false for
     * callback 0; any other combination leaves the screen as it is.
     */
    @Override
    public void onButtonClick(boolean isOkButton, int callBackValue) {
        if (!isOkButton && callBackValue == 0) {
            popFragment(R.id.mainContainer);
        }
    }

    /**
     * The three-argument alert callback is not acted on by this screen.
     */
    @Override
    public void onButtonClick(boolean isOkButton, int callbackId, int position) {

    }
}
