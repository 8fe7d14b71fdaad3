/*
 * Runs a service-due report screen. The user filters by a date range or by a month and year, and
 * can also pick branches, tehsils and villages. The fragment posts those filters as JSON through
 * Utilities.serviceCalls and shows the returned rows in a RecyclerView. Picks come back from
 * SelectionActivity as comma-separated IDs and are rebuilt from content-provider rows into model
 * lists. Selection maps index those lists, and the summary text, the request builder and the chip
 * cross icons all read them. When rows exist, the title-bar export icon opens a dialog that
 * re-sends the same filters for an emailed or downloaded Excel report, and a download first waits
 * for storage permission.
 */
package com.beltatix.dealer.fragments;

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
import com.beltatix.dealer.adapters.ServiceDueAdapter;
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
import com.beltatix.dealer.models.ReportServiceDueModel;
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
 * The fragment acts as its own listener for radio changes, clicks, web-service replies, permission
 * results and alert buttons. Most callbacks below are therefore told apart by view ID, request
 * code or alert ID rather than by separate listener objects.
 */
public class ReportServiceDueReportFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        WebServiceCallback, InterfacePermissionRequester, InterfaceAlertDismiss {
    /**
     * Alert ID passed to showAlert in onBackPressed and checked again in onButtonClick to decide
     * whether to leave the screen.
     */
    private static final int ALERT_QUIT_LOG_CALLBACK = 0;
    /**
     * Codes 1 to 3 are the reqType given to serviceCalls and routed back into onServiceResponse.
     * getJsonRequest also switches on these same numbers to set the export or email flag.
     */
    private static final int GET_SERVICE_DUE_CALLBACK = 1;
    private static final int GET_SERVICE_DUE_EXPORT_CALLBACK = 2;
    private static final int GET_SERVICE_DUE_EMAIL_CALLBACK = 3;
    int VERTICAL_ITEM_SPACE = 20;
    /**
     * Codes that tell the from-date and the to-date apart across the date-picker round trip.
     */
    private final int time_period_from_Callback = 1;
    private final int time_period_to_Callback = 2;
    /**
     * Request code for SelectionActivity; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public final int REQUEST_CODE_LOG_SELECTION_COMPLETION = 103;
    Spinner spMonth, spYear;
    RadioButton rdMonth, rdTimePeriod;
    EditText edtFromTime, edtToTime;
    RelativeLayout llFilters;
    RelativeLayout rl_Village, rl_Tehsil, rl_Branch, rlBranchTitle, rlTehsilTitle, rlVillageTitle;
    TextView select_branch, txtBranchSelection1, txtBranchSelection2, txtBranchSelection3, txtBranchSelection4;
    TextView select_tehsil, txtTehsilSelection1, txtTehsilSelection2, txtTehsilSelection3, txtTehsilSelection4;
    TextView select_village, txtVillageSelection1, txtVillageSelection2, txtVillageSelection3, txtVillageSelection4;

    LinearLayout ll_Month_Year, ll_time_period, llSearch;
    Utilities utils;
    ArrayList<BranchModel> branchList;
    ArrayList<TehsilModel> tehsilList;
    ArrayList<VillageModel> villageList;
    /**
     * Set by the check*Count methods to record whether the matching table returned any rows when
     * the view was built.
     */
    boolean isVillageCount = false, isBranchCount = false, isTehsilCount = false;
    /**
     * Each map sends a selection ordinal (0, 1, 2 …) to the index of that item in the matching
     * list. If items at list indices 1 and 4 are selected, the map is {0→1, 1→4}.
     * getSelectionCount rebuilds the maps, so a map is valid only against the list it was built
     * from.
     */
    HashMap<Integer, Integer> selectionVillage;
    HashMap<Integer, Integer> selectionTehsil;
    HashMap<Integer, Integer> selectionBranch;
    DateTimeFormatter formatter;
    LinearLayout llListLayout;
    LinearLayout llGroupBy;
    TextView txtCount;
    TextView txtTitle;
    TextView txtEmpty;
    TextView txtExcelMessage;
    TextView txtTotal;
    private LinearLayout cardView;
    ImageView imgDownArrow;
    RecyclerView rvGeneric;
    RecyclerView.LayoutManager rvLayoutManager;
    ServiceDueAdapter adapter;
    long sum;
    List<ReportServiceDueModel> dataList;
    TitleBarFragment fragmentTitleBarFragment;
    /**
     * Set from ExcelPath in the export reply; while it is empty, the download step shows a
     * not-found message instead of downloading.
     */
    String excelFileURL = "";
    Button btnSearch;
    private View view;
    PermissionRequesterUtils requesterUtils;
    SendDownloadDialogFragment sendDownloadFragment;
    /**
     * Records that the view has been destroyed since the last attach; the cached view field
     * survives that, so initUI hands back the same view afterwards.
     */
    private boolean isFromBackStack = false;
    Boolean cameFromAlert = false;
    private ReportServiceDueModel selectedReport;
    TextView btnReset;
    /**
     * Double-tap guard for openSelection.
     */
    Boolean isSelectionScreenClicked = false;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is kept in a field. When the fragment comes back, the same view with
        // its filters and list is reused, and initViews does not run again.
        if (view == null) {
            // Inflated without a parent, so no layout params from the container are applied at
            // inflation.
            view = inflater.inflate(R.layout.layout_service_due, null);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            initViews();
        }
        return view;
    }

    private void initViews() {
        // Logs the screen view once per fresh inflation, since initViews runs only from the first
        // initUI call.
        utils.recordScreenViews(getActivity(), getString(R.string.SERVICE_DUE_REPORT), ReportServiceDueReportFragment.class.getSimpleName());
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
        llListLayout = view.findViewById(R.id.llListLayout);
        llGroupBy = view.findViewById(R.id.llGroupBy);
        rvGeneric = view.findViewById(R.id.rvGeneric);
        txtCount = view.findViewById(R.id.txtCount);
        cardView = view.findViewById(R.id.row);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtTotal = view.findViewById(R.id.txtTotal);
        rl_Village = view.findViewById(R.id.rl_Village);
        rl_Tehsil = view.findViewById(R.id.rl_Tehsil);
        rl_Branch = view.findViewById(R.id.rl_Branch);
        rlBranchTitle = view.findViewById(R.id.rlBranchTitle);
        rlTehsilTitle = view.findViewById(R.id.rlTehsilTitle);
        rlVillageTitle = view.findViewById(R.id.rlVillageTitle);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        txtExcelMessage = view.findViewById(R.id.txtExcelMessage);
        btnReset = view.findViewById(R.id.btnReset);
        imgDownArrow = view.findViewById(R.id.imgDownArrow);
        // The arrow's tag, not its image, carries the state: DOWN means the filter panel is open
        // and UP means the list is showing. onMenuClick offers export only while the tag reads UP.
        imgDownArrow.setTag(Extras.DOWN.name());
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
        select_branch = view.findViewById(R.id.select_branch);
        select_tehsil = view.findViewById(R.id.select_tehsil);
        select_village = view.findViewById(R.id.select_village);
        requesterUtils = new PermissionRequesterUtils(getActivity(), this);
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is disabled so the RecyclerView does not take part in nested scroll
        // dispatch with an enclosing scrolling parent.
        rvGeneric.setNestedScrollingEnabled(false);
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        // Each check queries its table once and hides the matching filter row when the table has
        // no rows.
        checkVillagesCount();
        checkBranchCount();
        checkTehsilCount();

        // All these views share the fragment as listener; onClick switches on the view ID to tell
        // them apart.
        edtFromTime.setOnClickListener(this);
        edtToTime.setOnClickListener(this);
        rdMonth.setOnCheckedChangeListener(this);
        rdTimePeriod.setOnCheckedChangeListener(this);
        llFilters.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        rl_Village.setOnClickListener(this);
        rl_Tehsil.setOnClickListener(this);
        rl_Branch.setOnClickListener(this);
        rlTehsilTitle.setOnClickListener(this);
        rlBranchTitle.setOnClickListener(this);
        rlVillageTitle.setOnClickListener(this);
        btnReset.setOnClickListener(this);

        //set default filters
        rdTimePeriod.setChecked(true);
        // onCheckedChanged already fills these dates when the radio changes state. Writing them
        // here as well keeps the defaults when the radio was already checked, since setChecked
        // does not notify on an unchanged state.
        edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
        // The +1 treats getCurrentMonth as zero-based, so month index 2 gives "01-3-<year>".
        // formatDate then re-parses that text and emits it in LOCAL_DATE_FORMAT.
        edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01" + "-" + (formatter.getCurrentMonth() + 1)
                + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));

        // The picker also opens whenever the field gains focus, in addition to the onClick path.
        edtFromTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openDatePicker(time_period_from_Callback);
                }
            }
        });
        edtToTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openDatePicker(time_period_to_Callback);
                }
            }
        });
        // The chip touch handlers are attached once here. They read the list and selection-map
        // fields at touch time, so they follow whatever showSelection last stored.
        setCrossIconClicks();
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
     * Returns every filter to its startup values. Lists are cleared rather than nulled, so later
     * null checks still pass and getSelected* then produce empty ID strings from the cleared maps.
     */
    private void resetFilter() {
        // If the time-period radio is already checked this notifies nothing, which is why the
        // dates are reset explicitly below; the month and year spinners are left as they are.
        rdTimePeriod.setChecked(true);

        if (tehsilList != null) {
            tehsilList.clear();
        }
        if (villageList != null) {
            villageList.clear();
        }
        if (branchList != null) {
            branchList.clear();
        }
        if (selectionTehsil != null) {
            selectionTehsil.clear();
            // Chips are hidden only when a selection map exists, which happens once showSelection
            // has run for that filter.
            resetTehsilFileds();
        }
        if (selectionBranch != null) {
            selectionBranch.clear();
            resetBranchFields();
        }
        if (selectionVillage != null) {
            selectionVillage.clear();
            resetVillageFields();
        }
        edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01" + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
        edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));

        // The headers go back to the plain SELECT label that showSelection uses for zero
        // selections.
        select_branch.setText(getString(R.string.SELECT));
        select_tehsil.setText(getString(R.string.SELECT));
        select_village.setText(getString(R.string.SELECT));

    }

    /**
     * Builds a one-line summary of the active filters, joined by " | ", for example "<from> - <to>
     * | 2 Village | Branch: <location>". It shows the summary in txtEmpty with a light-blue label
     * and a blue body, and hides the line when there are no parts.
     */
    private void setFilteredText() {
        StringBuilder sbPeriod = new StringBuilder();

        if (rdTimePeriod.isChecked()) {
            if (!utils.isEmptyString(edtFromTime.getText().toString().trim())) {
                // Dates are converted from the field's LOCAL_DATE_FORMAT to CONTEST_DATE_TO_SHOW
                // for display only; getJsonRequest does its own conversion for the request.
                sbPeriod.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }
            if (!utils.isEmptyString(edtToTime.getText().toString().trim())) {
                if (sbPeriod.length() > 0) {
                    sbPeriod.append(" - ");
                }
                sbPeriod.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }
        }
        if (rdMonth.isChecked()) {
            // A position of 0 or more means an item is selected; getSelectedItemPosition returns
            // -1 when none is.
            if (spMonth.getSelectedItemPosition() >= 0) {
                if (sbPeriod.length() > 0) {
                    sbPeriod.append(" | ");
                }
                sbPeriod.append(spMonth.getSelectedItem().toString());
            }
            if (spYear.getSelectedItemPosition() >= 0) {
                if (sbPeriod.length() > 0) {
                    sbPeriod.append(" ");
                }
                sbPeriod.append(spYear.getSelectedItem().toString());
            }
        }
        if (selectionVillage != null && selectionVillage.size() > 0) {
            if (sbPeriod.length() > 0) {
                sbPeriod.append(" | ");
            }
            // A single pick shows its name, and selectionVillage.get(0) gives the list index of
            // that first selected village. More picks show only the count, for example "3
            // Village".
            if (selectionVillage.size() == 1) {
                sbPeriod.append(getResources().getString(R.string.Village));
                sbPeriod.append(": ");
                sbPeriod.append(villageList.get(selectionVillage.get(0)).getVillageName());
            } else {
                sbPeriod.append(String.valueOf(selectionVillage.size()) + " ");
                sbPeriod.append(getString(R.string.Village));
            }
        }
        if (selectionTehsil != null && selectionTehsil.size() > 0) {
            if (sbPeriod.length() > 0) {
                sbPeriod.append(" | ");
            }
            if (selectionTehsil.size() == 1) {
                sbPeriod.append(getResources().getString(R.string.Tehsil));
                sbPeriod.append(": ");
                sbPeriod.append(tehsilList.get(selectionTehsil.get(0)).getTehsilName());
            } else {
                sbPeriod.append(String.valueOf(selectionTehsil.size()) + " ");
                sbPeriod.append(getString(R.string.Tehsil));
            }
        }
        // Branches are named by location, matching the chip text that showSelection sets.
        if (selectionBranch != null && selectionBranch.size() > 0) {
            if (sbPeriod.length() > 0) {
                sbPeriod.append(" | ");
            }
            if (selectionBranch.size() == 1) {
                sbPeriod.append(getResources().getString(R.string.BRANCH));
                sbPeriod.append(": ");
                sbPeriod.append(branchList.get(selectionBranch.get(0)).getBranchLocation());
            } else {
                sbPeriod.append(String.valueOf(selectionBranch.size()) + " ");
                sbPeriod.append(getString(R.string.BRANCH));
            }
        }

        if (sbPeriod.length() > 0) {
            txtEmpty.setVisibility(View.VISIBLE);

            Spannable spanText1 = new SpannableString(getString(R.string.txt_filtered));
            spanText1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)), 0, spanText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.setText(spanText1);

            Spannable spanText2 = new SpannableString(sbPeriod);
            spanText2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)), 0, spanText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.append(" ");
            txtEmpty.append(spanText2);
        } else {
            txtEmpty.setVisibility(View.GONE);
        }
    }

    private void checkBranchCount() {
        Cursor c=null;
        // The stored role is read with the USER_ROLE string as its default, so a missing
        // preference counts as that role. That role sees every branch, and any other role sees
        // only rows with IsAssignedToGM = 1. getSelectionList case 2 runs the same query, and the
        // two must stay alike so this visibility matches the list shown later.
        if (utils.getPreference(getActivity(), Preferences.USER_ROLE.name(),
                getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE))) {
            c = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, null, null, "LOCATION");
        } else {
            c = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null,
                    "IsAssignedToGM = ? ", new String[]{"1"}, "LOCATION");
        }

        // The cursor is needed only for its row count, so it is closed on both paths before the
        // row visibility is set.
        if (c != null && c.getCount() > 0) {
            isBranchCount = true;
            c.close();
            rl_Branch.setVisibility(View.VISIBLE);
        } else {
            isBranchCount = false;
            if (c != null) {
                c.close();
            }
            rl_Branch.setVisibility(View.GONE);
        }
    }

    private void checkTehsilCount() {
        Cursor c;
        // Counts all tehsil rows with no filter or sort; only whether any exist matters here.
        c = getContext().getContentResolver().query(TblTehsils.BASE_CONTENT_URI, null, null, null, null);
        if (c != null && c.getCount() > 0) {
            isTehsilCount = true;
            c.close();
            rl_Tehsil.setVisibility(View.VISIBLE);
        } else {
            isTehsilCount = false;
            if (c != null) {
                c.close();
            }
            rl_Tehsil.setVisibility(View.GONE);
        }
    }

    private void checkVillagesCount() {
        // Same pattern as checkTehsilCount for the village table: rl_Village is shown only when at
        // least one row exists.
        Cursor c = getContext().getContentResolver().query(TblDealerVillages.BASE_CONTENT_URI, null, null, null, null);
        if (c != null && c.getCount() > 0) {
            isVillageCount = true;
            c.close();
            rl_Village.setVisibility(View.VISIBLE);
        } else {
            isVillageCount = false;
            if (c != null) {
                c.close();
            }
            rl_Village.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each radio reports both its checked and unchecked transitions, so switching mode shows
        // the chosen mode's row and hides the other one.
        switch (buttonView.getId()) {
            case R.id.rd_month:
                if (isChecked) {
                    // The spinner adapters are rebuilt on every switch to month mode, which also
                    // resets the picks to the current month and year.
                    getYearList();
                    getMonthlist();
                    ll_Month_Year.setVisibility(View.VISIBLE);
                } else {
                    ll_Month_Year.setVisibility(View.GONE);
                }
                break;

            case R.id.rd_time_period:
                if (isChecked) {
                    // Switching back to a time period discards any chosen dates and restores the
                    // first of this month through today.
                    edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01" + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
                    edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
                    ll_time_period.setVisibility(View.VISIBLE);
                } else {
                    ll_time_period.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * To open Date Picker screen
     *
     * @param type
     */
    private void openDatePicker(int type) {
        // Create a DialogFragment for the date picker
        DatePickerUtil newFragment = new DatePickerUtil();
        Bundle args = new Bundle();
        // Each branch passes a yes/no flag for which end is being picked, the field's own date,
        // and the other field's date as SELECTED_DATE_OPPOSITE for the picker to read.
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

        // The type travels as NOTIFICATION_TYPE, and setDate switches on the same 1 and 2 values
        // to choose which field to fill.
        args.putInt(Extras.NOTIFICATION_TYPE.name(), type);
        newFragment.setArguments(args);
        newFragment.show(getFragmentManager(), "datePicker");
    }

    private void getYearList() {
        ArrayList<String> yearlist = utils.getYearList();
        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), R.id.txtItem, yearlist);
        spYear.setAdapter(adapter);
        /*Select current year by default*/
        spYear.setSelection(yearlist.size() - 1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Method for get months and add to local variable
     */
    private void getMonthlist() {
        ArrayList<String> monthlist = utils.getMonthlist(getContext());
        // Calendar.MONTH is zero-based and is used directly as a spinner position, so this lines
        // up only if the month list starts with January.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), R.id.txtItem, monthlist);
        spMonth.setAdapter(adapter);
        spMonth.setSelection(currentMonth);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void onMenuClick(View view) {
        // Export is offered only when the arrow tag reads UP and the title bar's right icon
        // carries the EXPORT tag, which toggleExportIcon sets when rows exist. Otherwise the click
        // does nothing.
        if (imgDownArrow.getTag().equals(Extras.UP.name())) {
            if (fragmentTitleBarFragment.getRightIconTag().equalsIgnoreCase(Extras.EXPORT.name().toString())) {
                sendDownloadFragment = new SendDownloadDialogFragment();
                sendDownloadFragment.show(getActivity().getSupportFragmentManager(), "sendMail");
                cameFromAlert=true;
            }
        }
    }

    /**
     * Called from the dialog. Argument 1 maps to the export request code in getReport, and the
     * dialog is dismissed after the request starts. sendDownloadFragment is assigned only in
     * onMenuClick, so this must come after that call.
     */
    public void makeDownload(){
        getReport(1);
        sendDownloadFragment.dismiss();
    }

    /**
     * Argument 0 maps to the email request, which sends IsEmailSend instead of asking for rows to
     * display.
     */
    public void makeSendMail(){
        getReport(0);
        sendDownloadFragment.dismiss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnReset:
                resetFilter();
                break;

            case R.id.btnSearch:
                if (validateInput()) {
                    // -1 selects the plain list request. The arrow tag is set to UP at once,
                    // before any reply arrives.
                    getReport(-1);
                    imgDownArrow.setTag(Extras.UP.name());
                }
                break;

            case R.id.edtFromTime:
                openDatePicker(time_period_from_Callback);
                break;

            case R.id.edtToTime:
                openDatePicker(time_period_to_Callback);
                break;

            case R.id.llFilters:
                toggleFilters();
                break;

         // The codes 12, 11 and 2 stand for village, tehsil and branch. They are passed to
         // SelectionActivity as SEARCH_TYPE and reused by getSelectionList, showSelection and
         // getSelectionCount.
         case R.id.rlVillageTitle:
                openSelection(12);
                break;

            case R.id.rlTehsilTitle:
                openSelection(11);
                break;

            case R.id.rlBranchTitle:
                openSelection(2);
                break;

        }
    }

    private void getReport(int isForExcel) {
        // Maps the argument to a request code: -1 gives list, 1 gives export and 0 gives email,
        // and any other value keeps the list code. The filters built by getJsonRequest are then
        // sent to the service-due URL.
        int reqType = GET_SERVICE_DUE_CALLBACK;
        if (isForExcel == -1) {
            reqType = GET_SERVICE_DUE_CALLBACK;
        } else if (isForExcel == 1) {
            reqType = GET_SERVICE_DUE_EXPORT_CALLBACK;
        } else if (isForExcel == 0) {
            reqType = GET_SERVICE_DUE_EMAIL_CALLBACK;
        }
        if (rdMonth.isChecked()) {
            Calendar cal = Calendar.getInstance();
            int currentMonth = cal.get(Calendar.MONTH);
            int currentYear = cal.get(Calendar.YEAR);
            // In month mode, a month later than the current one in the current year is refused
            // with a snackbar and no request. With current month index 4 and position 7 picked for
            // this year, the call stops here, while the same position for an earlier year goes
            // through. The year is compared as spinner text against the current year's string.
            if (spMonth.getSelectedItemPosition() > currentMonth && spYear.getSelectedItem().toString().equals(String.valueOf(currentYear))) {
                utils.showSnackBar(getActivity(), getString(R.string.valid_month_selection), true);
            } else {
                utils.serviceCalls(getContext(), getResources()
                                .getString(R.string.SERVICE_DUE_DATE_REPORT_URL), 1, getJsonRequest(reqType),
                        true, reqType, this, "");
            }
        } else {
            utils.serviceCalls(getContext(), getResources()
                            .getString(R.string.SERVICE_DUE_DATE_REPORT_URL), 1, getJsonRequest(reqType),
                    true, reqType, this, "");
        }
    }

    private void toggleFilters() {
        // Flips between the filter panel and the list, and the arrow tag and icon follow: UP with
        // the list, DOWN with the filters.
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

    private boolean validateInput() {
        // Only time-period mode is checked, and month mode passes straight through. With both
        // dates empty the end-date message is shown, not the start-date one.
        if (rdTimePeriod.isChecked()) {
            if (utils.isEmptyString(edtFromTime.getText().toString().trim())) {
                if (utils.isEmptyString(edtToTime.getText().toString().trim())) {
                    utils.showSnackBar(getContext(), getString(R.string.SELECT_END_DATE), true);
                    return false;
                }
                utils.showSnackBar(getContext(), getString(R.string.SELECT_START_DATE), true);
                return false;
            } else if (utils.isEmptyString(edtToTime.getText().toString().trim())) {
                utils.showSnackBar(getContext(), getString(R.string.SELECT_END_DATE), true);
                return false;
            }
        }
        return true;
    }

    private void setCrossIconClicks() {
        // Each chip has a cross at its right edge. On ACTION_UP, the raw screen X is compared with
        // the chip's screen left plus its width minus its total right padding, which is where the
        // right compound drawable begins. Chips 1–3 drop the item at selection ordinals 0–2, and
        // chip 4 drops every ordinal from 3 up.
        txtTehsilSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtTehsilSelection1.getLocationOnScreen(location);

                    // Example: a chip at screen X 100, 300 wide with 40 of total right padding
                    // accepts lifts at X 360 or more.
                    if (event.getRawX() >= (location[0] + txtTehsilSelection1.getWidth() - txtTehsilSelection1.getTotalPaddingRight())) {
                        // Clearing the model flag is enough, because showSelection recounts from
                        // the flags, rebuilds the map and redraws all chips for this type.
                        tehsilList.get(selectionTehsil.get(0)).setSelected(false);
                        showSelection(11, tehsilList);
                        return true;
                    }
                }
                // Every touch is consumed, inside or outside the cross, so a tap on the chip body
                // does nothing else.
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
                        // The loop skips ordinals 0–2, which have their own chips. With six
                        // selected, ordinals 3, 4 and 5 are cleared and three remain.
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

        txtBranchSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtBranchSelection1.getLocationOnScreen(location);

                    if (event.getRawX() >= (location[0] + txtBranchSelection1.getWidth() - txtBranchSelection1.getTotalPaddingRight())) {
                        // Same handling as the tehsil chips, with type 2 and branchList.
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
                        for (int i = 0; i < selectionBranch.size(); i++) {
                            if (i != 0 && i != 1 && i != 2) {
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


        txtVillageSelection1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtVillageSelection1.getLocationOnScreen(location);

                    if (event.getRawX() >= (location[0] + txtVillageSelection1.getWidth() - txtVillageSelection1.getTotalPaddingRight())) {
                        // The village chips follow the tehsil pattern with type 12 and
                        // villageList.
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
    }


    public void openSelection(int type) {
        if (isSelectionScreenClicked) {
            return;/* make sure user can't double tap the selection button when already clicked */
        }
        isSelectionScreenClicked = true;
        // Launches SelectionActivity for the given type. When that filter already has picks,
        // SELECTED_ITEM is filled with the IDs from utils.getSelectionListIDs.
        Intent in = new Intent(getContext(), SelectionActivity.class);
        in.putExtra(Extras.SEARCH_TYPE.name(), type);

        switch (type) {
            case 2:
                if (branchList != null && branchList.size() > 0) {
                    if (!TextUtils.isEmpty(utils.getSelectionListIDs(type, branchList))) {
                        in.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(type, branchList));
                    }
                }
                break;

            case 11:
                if (tehsilList != null && tehsilList.size() > 0) {
                    if (!TextUtils.isEmpty(utils.getSelectionListIDs(type, tehsilList))) {
                        in.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(type, tehsilList));
                    }
                }
                break;

            case 12:
                if (villageList != null && villageList.size() > 0) {
                    if (!TextUtils.isEmpty(utils.getSelectionListIDs(type, villageList))) {
                        in.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(type, villageList));
                    }
                }
                break;
        }
        startActivityForResult(in, REQUEST_CODE_LOG_SELECTION_COMPLETION);
        // Applied right after startActivityForResult so the slide animations replace the default
        // transition for this launch.
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String selectedItem;

        // Cancelled results leave the current selections and chips untouched.
        if (resultCode == Activity.RESULT_OK) {
            /* If handling multiple return calls, be sure to handle the default case at the end. */
            switch (requestCode) {
                case REQUEST_CODE_LOG_SELECTION_COMPLETION:
                    int searchType = data.getExtras().getInt(Extras.SEARCH_TYPE.name());
                    selectedItem = data.getExtras().getString(Extras.SELECTED_ITEM.name());
                    HashMap<String, String> selectedIDs = new HashMap<>();
                    // The comma-separated IDs go into a map used as a set: "5,9" yields the keys
                    // "5" and "9". getSelectionList compares them as text with String.valueOf of
                    // each row's ID, so IDs must arrive without spaces or padding.
                    String[] IDs = selectedItem.split(",");
                    for (int i = 0; i < IDs.length; i++) {
                        selectedIDs.put(IDs[i], IDs[i]);
                    }
                    // The list is re-read from the database on each return, so the models reflect
                    // the current table rows plus the returned picks.
                    showSelection(searchType, getSelectionList(searchType, selectedIDs));
                    break;

                default:
            }
        }
    }

    /**
     * Builds a fresh model list for the type from its table, marking a row selected when its ID is
     * in selectedIDs. Types 2, 11 and 12 return null when the cursor is null or has no rows. Type
     * 4 returns a list, possibly empty, and any other type returns null.
     */
    private ArrayList getSelectionList(int type, HashMap<String, String> selectedIDs) {
        Cursor c;
        ArrayList listData = null;
        switch (type) {
            case 2:
                // Same role rule and LOCATION order as checkBranchCount.
                if (utils.getPreference(getActivity(), Preferences.USER_ROLE.name(),
                        getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE))) {
                    c = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, null, null, "LOCATION");
                } else {
                    c = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null,
                            "IsAssignedToGM = ? ", new String[]{"1"}, "LOCATION");
                }

                if (c != null) {
                    if (c.getCount() > 0) {
                        listData = new ArrayList<BranchModel>();
                        BranchModel contentModel = null;
                        // The cursor starts before the first row, so moveToNext at the top of each
                        // pass lands on row i.
                        for (int i = 0; i < c.getCount(); i++) {
                            c.moveToNext();
                            contentModel = new BranchModel();
                            // Location and name are upper-cased here, so chips and the summary
                            // show them in capitals.
                            contentModel.setBranchLocation(c.getString(c.getColumnIndex("LOCATION")).toUpperCase());
                            contentModel.setBranchCode(c.getString(c.getColumnIndex("BRANCH_CODE")));
                            contentModel.setBranchID(c.getInt(c.getColumnIndex("BRANCH_ID")));
                            contentModel.setBranchName(c.getString(c.getColumnIndex("BRANCH_NAME")).toUpperCase());
                            if (selectedIDs.containsKey(String.valueOf(contentModel.getBranchID()))) {
                                contentModel.setSelected(true);
                            } else {
                                contentModel.setSelected(false);
                            }
                            listData.add(contentModel);
                        }
                    }
                    c.close();
                }
                break;

            // Type 4 merges two queries into one list: salesmen keyed by SALMAN_ID, then sales
            // managers keyed by SALMGR_ID, each ordered by Name. Because IDs are matched as text,
            // one selected ID marks matching rows in both groups.
            case 4: {
                c = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null,
                        "Role = ? ", new String[]{getString(R.string.KEY_ROLE_Salesman)}, "Name");
                listData = new ArrayList<EmployeeModel>();
                EmployeeModel contentModel = null;
                if (c != null) {
                    if (c.getCount() > 0) {
                        for (int i = 0; i < c.getCount(); i++) {
                            c.moveToNext();
                            contentModel = new EmployeeModel();
                            contentModel.setEmployeeId(c.getInt(c.getColumnIndex("SALMAN_ID")));
                            contentModel.setNAME(c.getString(c.getColumnIndex("Name")).toUpperCase());
                            contentModel.setSelected(false);
                            if (selectedIDs.containsKey(String.valueOf(contentModel.getEmployeeId()))) {
                                contentModel.setSelected(true);
                            } else {
                                contentModel.setSelected(false);
                            }
                            listData.add(contentModel);
                        }
                    }
                    c.close();
                }

                c = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null,
                        "Role = ? ", new String[]{getString(R.string.KEY_ROLE_Sales_Manager)}, "Name");

                if (c != null) {
                    if (c.getCount() > 0) {
                        for (int i = 0; i < c.getCount(); i++) {
                            c.moveToNext();
                            contentModel = new EmployeeModel();
                            contentModel.setEmployeeId(c.getInt(c.getColumnIndex("SALMGR_ID")));
                            contentModel.setNAME(c.getString(c.getColumnIndex("Name")).toUpperCase());
                            if (selectedIDs.containsKey(String.valueOf(contentModel.getEmployeeId()))) {
                                contentModel.setSelected(true);
                            } else {
                                contentModel.setSelected(false);
                            }
                            listData.add(contentModel);
                        }
                    }
                    c.close();
                }
                break;
            }

            case 11:
                // Ordered by TEHSIL_NAME, so the ordinals later built by getSelectionCount follow
                // the provider's name order.
                c = getContext().getContentResolver().query(TblTehsils.BASE_CONTENT_URI, null, null, null, "TEHSIL_NAME");
                if (c != null) {
                    if (c.getCount() > 0) {
                        listData = new ArrayList<TehsilModel>();
                        TehsilModel contentModel = null;
                        for (int i = 0; i < c.getCount(); i++) {
                            c.moveToNext();
                            contentModel = new TehsilModel();
                            contentModel.setTehsilId(c.getInt(c.getColumnIndex("TEHSIL_ID")));
                            contentModel.setTehsilName(c.getString(c.getColumnIndex("TEHSIL_NAME")).toUpperCase());
                            if (selectedIDs.containsKey(String.valueOf(contentModel.getTehsilId()))) {
                                contentModel.setSelected(true);
                            } else {
                                contentModel.setSelected(false);
                            }
                            listData.add(contentModel);
                        }
                    }
                    c.close();
                }
                break;

            case 12:
                c = getContext().getContentResolver().query(TblDealerVillages.BASE_CONTENT_URI, null, null, null, "VILLAGE_NAME");
                if (c != null) {
                    if (c.getCount() > 0) {
                        listData = new ArrayList<VillageModel>();
                        VillageModel contentModel = null;
                        for (int i = 0; i < c.getCount(); i++) {
                            c.moveToNext();
                            contentModel = new VillageModel();
                            contentModel.setVillageId(c.getInt(c.getColumnIndex("VILLAGE_ID")));
                            contentModel.setVillageName(c.getString(c.getColumnIndex("VILLAGE_NAME")).toUpperCase());
                            if (selectedIDs.containsKey(String.valueOf(contentModel.getVillageId()))) {
                                contentModel.setSelected(true);
                            } else {
                                contentModel.setSelected(false);
                            }
                            listData.add(contentModel);
                        }
                    }
                    c.close();
                }
                break;
        }

        return listData;
    }

    private void showSelection(int type, ArrayList listData) {
        int selectionCount;
        // Stores listData as the list for the type, hides all four chips and recounts through
        // getSelectionCount, which also rebuilds the map. It then sets the header and fills chips:
        // the first three with names, the fourth with the leftover count. Five selected tehsils
        // fill three named chips and a fourth built from MORE_THAN_SELECTION_MSG with 2.
        switch (type) {
            case 2://branch
                branchList = listData;
                resetBranchFields();
                // The count must be taken after the list is replaced, since the rebuilt map's
                // indices point into this list.
                selectionCount = getSelectionCount(type);
                if (selectionCount > 0) {
                    select_branch.setText(getString(R.string.SELECTED_COUNT, selectionCount));
                } else {
                    select_branch.setText(getString(R.string.SELECT));
                }

                for (int i = 0; i < selectionCount; i++) {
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
                            // The fourth chip counts the items not named in chips 1–3: seven
                            // selected gives 7 - 3 = 4.
                            txtBranchSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG,
                                    selectionCount - 3, getResources().getString(R.string.BRANCH_)));
                            break;
                    }

                    // Stops after the fourth chip, so any count above four still uses only four
                    // views.
                    if (i >= selectionCount || i == 3) {
                        break;
                    }
                }
                break;

            case 11:
                tehsilList = listData;
                resetTehsilFileds();
                selectionCount = getSelectionCount(type);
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
                            txtTehsilSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG,
                                    selectionCount - 3, getResources().getString(R.string.Tehsil)));
                            break;
                    }

                    if (i >= selectionCount || i == 3) {
                        break;
                    }
                }
                break;

            case 12:
                villageList = listData;
                resetVillageFields();
                selectionCount = getSelectionCount(type);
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
                            txtVillageSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG,
                                    selectionCount - 3, getResources().getString(R.string.Village)));
                            break;
                    }

                    if (i >= selectionCount || i == 3) {
                        break;
                    }
                }
                break;
        }
    }

    public int getSelectionCount(int type) {
        // Replaces the map for the type and walks the list in order, putting ordinal → list index
        // for each selected model, so the count equals the map size. Selections at indices 0, 3
        // and 5 give {0→0, 1→3, 2→5} and return 3. The list for the type must be non-null, and
        // other types return 0 without touching any map.
        int selectionCount = 0;

        switch (type) {
            case 2:
                selectionBranch = new HashMap<Integer, Integer>();
                for (int i = 0; i < branchList.size(); i++) {
                    if (branchList.get(i).isSelected()) {
                        selectionBranch.put(selectionCount, i);
                        selectionCount++;
                    }
                }
                break;

            case 11:
                selectionTehsil = new HashMap<Integer, Integer>();
                for (int i = 0; i < tehsilList.size(); i++) {
                    if (tehsilList.get(i).isSelected()) {
                        selectionTehsil.put(selectionCount, i);
                        selectionCount++;
                    }
                }
                break;
            case 12:
                selectionVillage = new HashMap<Integer, Integer>();
                for (int i = 0; i < villageList.size(); i++) {
                    if (villageList.get(i).isSelected()) {
                        selectionVillage.put(selectionCount, i);
                        selectionCount++;
                    }
                }
                break;
        }
        return selectionCount;
    }

    private void resetTehsilFileds() {
        // Hides the four tehsil chips; showSelection re-shows only as many as there are
        // selections.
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

    private void resetVillageFields() {
        txtVillageSelection1.setVisibility(View.GONE);
        txtVillageSelection2.setVisibility(View.GONE);
        txtVillageSelection3.setVisibility(View.GONE);
        txtVillageSelection4.setVisibility(View.GONE);
    }

    /**
     * To handle the click event of DatePicker
     */
    public void setDate(int year, final int month, final int day, int type) {
        // Writes the picked date into the field chosen by type as day-month-year, padding day and
        // month to two digits: day 5 and month 3 give "05-03-" followed by the year. The month is
        // written as received, without adding one, and other type values change nothing.
        switch (type) {
            case time_period_from_Callback:
                edtFromTime.setText(new StringBuilder()
                        .append((day < 10) ? "0" + String.valueOf(day) : day).append("-").append((month < 10) ? "0" + String.valueOf(month) : month).append("-")
                        .append(year).toString());
                break;
            case time_period_to_Callback:
                edtToTime.setText(new StringBuilder()
                        .append((day < 10) ? "0" + String.valueOf(day) : day).append("-").append((month < 10) ? "0" + String.valueOf(month) : month).append("-")
                        .append(year).toString());
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to the helper built in initViews, which holds this fragment as its
        // InterfacePermissionRequester.
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private String getJsonRequest(int isForExcel) {
        // Receives a request code, not getReport's -1/0/1. Code 1 sends IsExportExcel false, code
        // 2 sends IsExportExcel true, and code 3 sends IsEmailSend 1 with no IsExportExcel key.
        // DealerID comes from the USER_ID preference, defaulting to empty.
        JSONObject object = new JSONObject();
        try {
            if (isForExcel == 1) {
                object.put(JsonTags.IsExportExcel.name(), false);
            } else if (isForExcel == 2) {
                object.put(JsonTags.IsExportExcel.name(), true);
            } else if (isForExcel == 3) {
                object.put(JsonTags.IsEmailSend.name(), 1);
            }
            object.put(JsonTags.DealerID.name(), utils.getPreference(getContext(), Preferences.USER_ID.name(), ""));
            if (rdTimePeriod.isChecked()) {
                // The field dates are converted from LOCAL_DATE_FORMAT to SERVER_DOB_DATE_FORMAT
                // for the server.
                object.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
                object.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
            } else if (rdMonth.isChecked()) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.parseInt(String.valueOf(spYear.getSelectedItem())));
                calendar.set(Calendar.MONTH, spMonth.getSelectedItemPosition());
                // The day is set to 1 before any field is read back. Otherwise a current day such
                // as the 31st could roll a shorter chosen month into the next one when the
                // calendar recomputes.
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                // getActualMaximum gives the month's last day. February of a leap year gives 29,
                // so the range becomes "01-2-<year>" to "29-2-<year>" before conversion.
                int activeDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                String strStratDate = "01" + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
                String strEndDate = activeDays + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
                object.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, strStratDate, formatter.SERVER_DOB_DATE_FORMAT));
                object.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, strEndDate, formatter.SERVER_DOB_DATE_FORMAT));
            }
            // Each filter is sent as a comma-joined ID string with a trailing comma, such as
            // "5,9,", or as an empty string when nothing is chosen.
            object.put(JsonTags.Village.name(), getSelectedVillages());
            object.put(JsonTags.Branch.name(), getSelectedBranches());
            object.put(JsonTags.Tehsil.name(), getSelectedTehsils());
        } catch (JSONException e) {
            // A JSONException is only printed, and whatever keys were put before it are still
            // sent.
            e.printStackTrace();
        }
        return object.toString();
    }


    private String getSelectedVillages() {
        // Walks the selection map by ordinal and appends each village ID plus a comma. With map
        // {0→1, 1→4} and IDs 5 and 9 at those indices, it returns "5,9,". Before any selection it
        // returns "".
        if (selectionVillage == null) {
            return "";
        }
        StringBuilder selectedIDs = new StringBuilder("");
        for (int i = 0; i < selectionVillage.size(); i++) {
            selectedIDs.append(villageList.get(selectionVillage.get(i)).getVillageId() + ",");
        }
        return selectedIDs.toString();
    }

    private String getSelectedBranches() {
        // Same scheme as getSelectedVillages, using BranchID values from branchList.
        if (selectionBranch == null) {
            return "";
        }
        StringBuilder selectedIDs = new StringBuilder("");
        for (int i = 0; i < selectionBranch.size(); i++) {
            selectedIDs.append(branchList.get(selectionBranch.get(i)).getBranchID() + ",");
        }
        return selectedIDs.toString();
    }

    private String getSelectedTehsils() {
        // Same scheme, using TehsilId values from tehsilList.
        if (selectionTehsil == null) {
            return "";
        }
        StringBuilder selectedIDs = new StringBuilder("");
        for (int i = 0; i < selectionTehsil.size(); i++) {
            selectedIDs.append(tehsilList.get(selectionTehsil.get(i)).getTehsilId() + ",");
        }
        return selectedIDs.toString();
    }

    @Override
    public void onServiceResponse(boolean success, String result, int reqType) {
        if (success) {
            try {
                // Routes the reply by request code. The list reply holds Data as a string wrapping
                // an object with ServiceDueReportList, and the export reply holds Data as an
                // object with ExcelPath. The email reply only reports success or failure. An empty
                // body shows a server-error message for the list request but is ignored for export
                // and email.
                switch (reqType) {
                    case GET_SERVICE_DUE_CALLBACK:
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                // Data is read with getString here and parsed again inside
                                // parseServiceDueData.
                                parseServiceDueData(jsonObject.getString(JsonTags.Data.name()));
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        } else {
                            utils.showSnackBar(getActivity(), getString(R.string.ServerError), true);
                        }
                        break;

                    case GET_SERVICE_DUE_EXPORT_CALLBACK:
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                JSONObject dataObj = jsonObject.getJSONObject(JsonTags.Data.name());
                                excelFileURL = dataObj.getString(JsonTags.ExcelPath.name());
                                // The path is stored first because the download runs later, from
                                // the permission-granted callback.
                                downlaodExcelFile();
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                        break;

                    case GET_SERVICE_DUE_EMAIL_CALLBACK:
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_SENT), false);
                            } else {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_NOT_SENT), true);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or missing-key error lands here, and the raw reply text is shown as
                // the message.
                utils.showSnackBar(getActivity(), result, true);
            }
        } else {
            utils.showSnackBar(getActivity(), result, true);
        }
    }

    private void downlaodExcelFile() {
        String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        /* Forcefully asking for permissions to download the excel file. */
        requesterUtils.checkPermission(PERMISSIONS, 1);
    }

    private void parseServiceDueData(String result) {
        ReportServiceDueModel model;
        try {
            // dataList is replaced before parsing, so an earlier result is dropped even if this
            // one fails. Rows parsed before an error are kept, and setupList runs either way. Each
            // row needs all eight keys, since getString throws on a missing one, which ends the
            // loop at that row.
            dataList = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray(JsonTags.ServiceDueReportList.name());
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    model = new ReportServiceDueModel();
                    model.setCustomerName(jsonObject.getString(JsonTags.CustomerName.name()));
                    model.setVillageName(jsonObject.getString(JsonTags.Village.name()));
                    model.setTehsilName(jsonObject.getString(JsonTags.Tehsil.name()));
                    model.setMobileNumber(jsonObject.getString(JsonTags.CustomerMobile.name()));
                    model.setModel(String.valueOf(jsonObject.getString(JsonTags.Model.name())));
                    model.setChassisNumber(jsonObject.getString(JsonTags.ChassisNumber.name()));
                    model.setServiceDueDate(jsonObject.getString(JsonTags.ServiceDueDate.name()));
                    model.setDistrict(jsonObject.getString(JsonTags.District.name()));
                    dataList.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupList();
    }


    private void setupList() {
        // Flips the filter panel through toggleFilters; after a search made from the open panel,
        // this closes it and reveals the list. Then it either binds a new ServiceDueAdapter with
        // export enabled or shows zero records with export disabled.
        toggleFilters();
        setFilteredText();
        if ( dataList!= null && dataList.size() > 0) {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            rvGeneric.setVisibility(View.VISIBLE);
            txtExcelMessage.setVisibility(View.VISIBLE);
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            adapter = new ServiceDueAdapter( dataList);
            rvGeneric.setAdapter(adapter);
        } else {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            txtCount.setText(getResources().getString(R.string.RECORDS, 0));
            rvGeneric.setVisibility(View.GONE);
            txtExcelMessage.setVisibility(View.GONE);
        }
        // toggleExportIcon also rebuilds the header and, when rows exist, sets the arrow tag to
        // UP, which onMenuClick needs.
        toggleExportIcon();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the guard here lets openSelection work again once SelectionActivity has
        // returned to this screen.
        isSelectionScreenClicked = false;
        // The title bar is looked up on every resume. fragmentTitleBarFragment stays null until
        // the first onResume, and onMenuClick, setupList and toggleExportIcon all use it.
        toggleTitleBar(true);
    }

    private void toggleExportIcon() {
        // With rows, the header shows the back and export icons and the arrow tag becomes UP.
        // Without rows, the right icon gets the disabled tag and the header shows no export icon.
        if(dataList != null && dataList.size() > 0) {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            imgDownArrow.setTag(Extras.UP.name());
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.SERVICE_DUE_REPORT), true,
                    R.drawable.ic_back, true, R.drawable.ic_export, false, 0);
        } else {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.SERVICE_DUE_REPORT), true,
                    R.drawable.ic_back, false, 0, false, 0);
        }
    }

    private void toggleTitleBar(boolean show) {
        // Casts whatever sits in R.id.headerContainer, so that container must hold a
        // TitleBarFragment.
        fragmentTitleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        fragmentTitleBarFragment.setTitleBarVisibility(show);
        toggleExportIcon();
    }

    public void onBackPressed() {
        // Asks before leaving; the answer comes back through onButtonClick with
        // ALERT_QUIT_LOG_CALLBACK.
        utils.showAlert(getContext(), this, getString(R.string.QUIT_LOG),
                "", getString(R.string.YES), getString(R.string.NO), ALERT_QUIT_LOG_CALLBACK);
    }

    @Override
    public void onButtonClick(boolean isPositive, int from) {
        // Pops R.id.mainContainer only on the non-positive result for this alert ID; any other
        // result keeps the screen.
        if (!isPositive && from == ALERT_QUIT_LOG_CALLBACK) {
            popFragment(R.id.mainContainer);
        }
    }

    @Override
    public void onPermissionGranted(int requestType, String[] permisions, int[] grantResults) {
        // Both permission-granted overloads lead to the same step, which uses the excelFileURL
        // saved from the export reply.
        downlaodAndSaveExcelFile();
    }

    private void downlaodAndSaveExcelFile() {
        // An empty URL, whether the initial value or an empty ExcelPath, shows a not-found message
        // instead of starting the download.
        if (!excelFileURL.equals("")) {
            utils.downloadInForegroundService(getActivity(), excelFileURL, Extras.EXCEL.name());
        } else {
            utils.showSnackBar(getActivity(), getString(R.string.download_url_not_found), true);
        }
    }

    @Override
    public void onPermissionStatusBlocked(int requestType, String[] permisions, int[] grantResults) {
        // When storage permission is blocked, an alert with ID 1 explains it; a non-positive click
        // on that alert opens the app's permission screen through the helper.
        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {
            @Override
            public void onButtonClick(boolean isPositive, int from) {
                if (!isPositive && from == 1) {
                    requesterUtils.openPermissionScreen(getActivity());
                }
            }

            @Override
            public void onButtonClick(boolean isPositive, int from, int ID) {
            }

        }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE),
                "", getActivity().getResources().getString(R.string.OK), getActivity().getResources().getString(R.string.CANCEL), 1);
    }

    @Override
    public void onPermissionGranted(int requestType) {
        downlaodAndSaveExcelFile();
    }

    @Override
    public void onButtonClick(boolean isForCancel, int from, int ID) {

    }
}
