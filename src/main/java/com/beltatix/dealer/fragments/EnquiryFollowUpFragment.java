/*
 * Builds an enquiry follow-up report screen. The user picks a date range, either a from/to period
 * or a month and year, and can narrow it by salesman, village, model and status before searching.
 * Each filter type is chosen in SelectionActivity and comes back as comma-separated ids.
 * getSelectionList rebuilds the full item list for that type with those ids marked, and
 * showSelection stores it, rebuilds the position-to-index map and shows up to four chips.
 * getReport posts the JSON from getJsonRequest to one URL, and the callback code tells
 * onServiceResponse whether this was a plain report, an Excel export or an email request. The four
 * item lists and four HashMaps must stay in step, because the getSelected* methods, the chip touch
 * handlers and the summary text all read list entries through the map indexes.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.activities.SelectionActivity;
import com.beltatix.dealer.adapters.EnquiryFollowupAdapter;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblEmployees;
import com.beltatix.dealer.database.TblModelDetail;
import com.beltatix.dealer.database.TblVillages;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.EmployeeModel;
import com.beltatix.dealer.models.EnquiryFollowUpModel;
import com.beltatix.dealer.models.EnquiryModel;
import com.beltatix.dealer.models.ModelModel;
import com.beltatix.dealer.models.StatusModel;
import com.beltatix.dealer.models.VillageModel;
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
 * Radio toggles arrive through onCheckedChanged, network results through onServiceResponse,
 * storage-permission outcomes through the permission callbacks, and the quit-confirmation alert
 * through onButtonClick. onClick is an override that first calls the BaseFragment version.
 */
public class EnquiryFollowUpFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, WebServiceCallback, InterfacePermissionRequester, InterfaceAlertDismiss {

    /**
     * Set to true once onMenuClick has shown the send/download dialog.
     */
    Boolean cameFromAlert = false;
    /**
     * Excel download path taken from the export response. An empty string means no path has
     * arrived yet, and downlaodAndSaveExcelFile then shows download_url_not_found instead of
     * downloading.
     */
    String excelFileURL = "";
    /**
     * Created and shown in onMenuClick and dismissed by makeDownload or makeSendMail. Those two
     * methods dereference it, so they depend on onMenuClick having shown the dialog first.
     */
    SendDownloadDialogFragment sendDownloadFragment;
    /**
     * Looked up in onResume. toggleFilters and toggleExportIcon both call into it without a null
     * check.
     */
    TitleBarFragment titleBarFragment = null;
    /**
     * Callback codes 1 to 3 are handed to utils.serviceCalls and passed back to onServiceResponse,
     * which uses them to decide how to read the response. They live in a separate dispatch from
     * the date-picker codes, which reuse the values 1 and 2.
     */
    private static final int GET_ENQUIRY_FOLLOWUP_CALLBACK = 1;
    private static final int GET_ENQUIRY_FOLLOWUP_EXPORT_CALLBACK = 2;
    private static final int GET_ENQUIRY_FOLLOWUP_EMAIL_CALLBACK = 3;
    /**
     * Cached root view, so initUI inflates and wires the layout only once per fragment instance,
     * and a fragment coming back from the back stack keeps its widgets and their state.
     */
    private View view;
    /**
     * Date-picker codes. openDatePicker sends them as NOTIFICATION_TYPE, and they return to
     * setDate as dateCallBack to choose which field is filled.
     */
    private final int time_period_from_Callback = 1;
    private final int time_period_to_Callback = 2;
    /**
     * Request code for SelectionActivity. onActivityResult only handles results that carry this
     * code.
     */
    public final int REQUEST_CODE_LOG_SELECTION_COMPLETION = 103;
    /**
     * Alert id for the quit confirmation. onButtonClick pops the fragment only for this id.
     */
    public final int ALERT_QUIT_LOG_CALLBACK = 0;
    private RecyclerView rvReports;
    private Utilities utils;
    private LinearLayout llListLayout;
    private LinearLayout ll_Month_Year;
    private LinearLayout ll_time_period;
    private LinearLayout llSearch;
    private RadioButton rd_time_period, rd_month;
    private AppCompatEditText edtFromTime, edtToTime;
    private ImageView imgDownArrow;
    private Spinner spMonth, spYear;
    /**
     * Set to true in onDestroyView and back to false in onAttach.
     */
    private boolean isFromBackStack = false;
    /**
     * Guards openSelection against a double tap starting two SelectionActivity instances. onResume
     * clears it once the fragment is showing again.
     */
    private boolean isSelectionScreenClicked = false;
    DateTimeFormatter formatter;
    private RelativeLayout rl_Salesman, rl_Village;
    private TextView select_salesman, select_village, select_model, select_status, btnReset;

    /**
     * Each map goes from selection order (0, 1, 2 and so on) to an index in the matching item
     * list. getSelectionCount replaces the map each time it runs, so its keys are always dense and
     * start at 0.
     */
    private HashMap<Integer, Integer> selectionSalesman, selectionVillage, selectionModel, selectionStatus;

    /**
     * The four chips per filter type. Chips 1 to 3 hold item names and chip 4 holds the "N more"
     * text. Tapping a chip's right-hand icon clears what that chip stands for.
     */
    private TextView txtSalesmanSelection1, txtSalesmanSelection2, txtSalesmanSelection3, txtSalesmanSelection4;
    private TextView txtVillageSelection1, txtVillageSelection2, txtVillageSelection3, txtVillageSelection4;
    private TextView txtModelSelection1, txtModelSelection2, txtModelSelection3, txtModelSelection4;
    private TextView txtStatusSelection1, txtStatusSelection2, txtStatusSelection3, txtStatusSelection4;

    private TextView txtCount, txtHotCount, txtWarmCount, txtColdCount, txtEmpty, txtExcelMessage;

    private LinearLayout llFormula;

    /**
     * Hot, warm and cold totals from the last report. Only element 0 is read.
     */
    private ArrayList<EnquiryModel> listEnquiryStatus;
    /**
     * Rows of the last report. Its size decides whether the export icon shows and whether
     * onMenuClick can open the dialog.
     */
    private ArrayList<EnquiryFollowUpModel> listReports;
    /**
     * Item lists for the four filter types, each rebuilt by getSelectionList and stored by
     * showSelection. An item's isSelected flag is the source of truth that the HashMaps are built
     * from.
     */
    private ArrayList<ModelModel> modelList;
    private ArrayList<EmployeeModel> salesmanList;
    private ArrayList<VillageModel> villageList;
    private ArrayList<StatusModel> statusList;
    PermissionRequesterUtils requesterUtils;
    /**
     * Set on the first non-empty plain-report response, even when its Status is false. It gates
     * the icon swaps in toggleFilters and the dialog in onMenuClick.
     */
    private boolean isGenrated;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {

        // Inflate and wire only on the first call. Later calls return the cached view unchanged.
        if (view == null) {
            // Inflated without a parent. Attaching it to the container is left to the fragment
            // framework.
            view = inflater.inflate(R.layout.fragment_enquiry_follow_up, null);
            utils=Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            initViews();
        }
        return view;
    }

    private void initViews() {

        // utils and formatter must be set before recordScreenViews and the default date text
        // further down use them.
        utils=Utilities.getInstance(getActivity());
        formatter = DateTimeFormatter.getInstance(getContext());
        utils.recordScreenViews(getActivity(),getString(R.string.ENQUIRY_FOLLOWUP_REPORT), EnquiryFollowUpFragment.class.getSimpleName());

        imgDownArrow = (ImageView) view.findViewById(R.id.imgDownArrow);
        // The UP tag is what onMenuClick checks before opening the export dialog. toggleFilters
        // sets it to DOWN and toggleExportIcon sets it back to UP whenever report rows exist.
        imgDownArrow.setTag(Extras.UP.name());
        llListLayout = (LinearLayout) view.findViewById(R.id.llListLayout);
        ll_Month_Year = (LinearLayout) view.findViewById(R.id.ll_Month_Year);
        ll_time_period = (LinearLayout) view.findViewById(R.id.ll_time_period);
        llSearch = (LinearLayout) view.findViewById(R.id.llSearch);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        txtHotCount = (TextView) view.findViewById(R.id.txtHotCount);
        txtWarmCount = (TextView) view.findViewById(R.id.txtWarmCount);
        txtColdCount = (TextView) view.findViewById(R.id.txtColdCount);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        txtExcelMessage = (TextView) view.findViewById(R.id.txtExcelMessage);
        select_salesman = (TextView) view.findViewById(R.id.select_salesman);
        select_village = (TextView) view.findViewById(R.id.select_village);
        select_model = (TextView) view.findViewById(R.id.select_model);
        select_status = (TextView) view.findViewById(R.id.select_status);
        rvReports = (RecyclerView) view.findViewById(R.id.rvReports);
        llListLayout = (LinearLayout) view.findViewById(R.id.llListLayout);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvReports.setLayoutManager(mLayoutManager);
        rvReports.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off, so the list scrolls together with its scrolling parent instead
        // of on its own.
        rvReports.setNestedScrollingEnabled(false);
        // Adds 20 units of vertical space between report rows.
        rvReports.addItemDecoration(new VerticalSpaceItemDecoration(20));

        rd_time_period = (RadioButton) view.findViewById(R.id.rd_time_period);
        rd_time_period.setOnCheckedChangeListener(this);

        rd_month = (RadioButton) view.findViewById(R.id.rd_month);
        rd_month.setOnCheckedChangeListener(this);

        edtFromTime = (AppCompatEditText) view.findViewById(R.id.edtFromTime);
        edtFromTime.setOnClickListener(this);

        edtToTime = (AppCompatEditText) view.findViewById(R.id.edtToTime);
        edtToTime.setOnClickListener(this);

        spMonth = (Spinner) view.findViewById(R.id.spMonth);
        spYear = (Spinner) view.findViewById(R.id.spYear);

        rl_Salesman = (RelativeLayout) view.findViewById(R.id.rl_Salesman);
        rl_Salesman.setOnClickListener(this);

        rl_Village = (RelativeLayout) view.findViewById(R.id.rl_Village);
        rl_Village.setOnClickListener(this);

        ((RelativeLayout) view.findViewById(R.id.rl_Model)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.rl_status)).setOnClickListener(this);

        Button btnSearch = (Button) view.findViewById(R.id.btnSearch);
        llFormula = (LinearLayout) view.findViewById(R.id.llFormula);
        btnSearch.setOnClickListener(this);
        btnReset = (TextView) view.findViewById(R.id.btnReset);
        btnReset.setOnClickListener(this);

        // If this changes the checked state, onCheckedChanged runs and fills both date fields and
        // shows the period panel. The two setText calls below then set the same defaults either
        // way.
        rd_time_period.setChecked(true);
        edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
        // The from date defaults to the first day of the current month. getCurrentMonth is used
        // with +1, so with a month value of 2 the string "01-3-<year>" is built and re-formatted
        // in LOCAL_DATE_FORMAT.
        edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));

        // Both checks hide their filter row, so they must run after rl_Village and rl_Salesman are
        // assigned above.
        checkVillagesCount();

        checkSalesmanCount();

        // Permission results are sent back to this fragment, which is the
        // InterfacePermissionRequester it is given.
        requesterUtils = new PermissionRequesterUtils(getActivity(), this);
        ((RelativeLayout) view.findViewById(R.id.llFilters)).setOnClickListener(this);

        txtSalesmanSelection1 = (TextView) view.findViewById(R.id.txtSalesmanSelection1);

        txtSalesmanSelection2 = (TextView) view.findViewById(R.id.txtSalesmanSelection2);

        txtSalesmanSelection3 = (TextView) view.findViewById(R.id.txtSalesmanSelection3);

        txtSalesmanSelection4 = (TextView) view.findViewById(R.id.txtSalesmanSelection4);

        txtVillageSelection1 = (TextView) view.findViewById(R.id.txtVillageSelection1);

        txtVillageSelection2 = (TextView) view.findViewById(R.id.txtVillageSelection2);

        txtVillageSelection3 = (TextView) view.findViewById(R.id.txtVillageSelection3);

        txtVillageSelection4 = (TextView) view.findViewById(R.id.txtVillageSelection4);

        txtModelSelection1 = (TextView) view.findViewById(R.id.txtModelSelection1);

        txtModelSelection2 = (TextView) view.findViewById(R.id.txtModelSelection2);

        txtModelSelection3 = (TextView) view.findViewById(R.id.txtModelSelection3);

        txtModelSelection4 = (TextView) view.findViewById(R.id.txtModelSelection4);

        txtStatusSelection1 = (TextView) view.findViewById(R.id.txtStatusSelection1);

        txtStatusSelection2 = (TextView) view.findViewById(R.id.txtStatusSelection2);

        txtStatusSelection3 = (TextView) view.findViewById(R.id.txtStatusSelection3);

        txtStatusSelection4 = (TextView) view.findViewById(R.id.txtStatusSelection4);

        // Must run after all sixteen chip views are found, because the touch listeners capture
        // those fields.
        setCrossIconClicks();
    }

    // Hides the salesman filter when no employees are stored.
    private void checkSalesmanCount() {
        String selectionKeyName = null;
        String[] selectionKeyValue = null;
        String sortOrder = null;
        // Queries every row with no projection, selection or sort, only to see whether any exist.
        // This counts employees of any Role, while getSelectionList type 4 loads only the salesman
        // and sales-manager roles.
        Cursor cursor = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, selectionKeyName, selectionKeyValue, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            // The cursor is closed on both branches, and the row is hidden when the query returns
            // null or zero rows.
            cursor.close();
        } else {
            if (cursor != null)
                cursor.close();
            rl_Salesman.setVisibility(View.GONE);
        }
    }

    /**
     * Same check as checkSalesmanCount for TblVillages. The village row is hidden when the query
     * gives null or an empty cursor.
     */
    private void checkVillagesCount() {
        String selectionKeyName = null;
        String[] selectionKeyValue = null;
        String sortOrder = null;
        Cursor cursor = getContext().getContentResolver().query(TblVillages.BASE_CONTENT_URI, null, selectionKeyName, selectionKeyValue, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
        } else {
            if (cursor != null)
                cursor.close();
            rl_Village.setVisibility(View.GONE);
        }
    }

    /**
     * Runs again after SelectionActivity closes, so the double-tap guard is cleared here. The
     * header is first drawn with the disabled export icon, and toggleExportIcon then replaces it
     * according to listReports.
     */
    @Override
    public void onResume() {
        super.onResume();
        isSelectionScreenClicked = false;
        titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (null != titleBarFragment) {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getString(R.string.ENQUIRY_FOLLOWUP_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export_disabled, false, 0);
        }
        toggleExportIcon();
    }

    /**
     * Marks the fragment as freshly attached and not restored from the back stack.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isFromBackStack = false;
    }

    /**
     * The fragment instance stays alive on the back stack after its view is destroyed. The cached
     * view field lets initUI reuse it later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFromBackStack = true;
    }

    /**
     * The two radio buttons act as a pair, so one toggle usually delivers a checked event for one
     * button and an unchecked event for the other. Each branch shows or hides its own panel.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.rd_month:
                if (b) {
                    ll_Month_Year.setVisibility(View.VISIBLE);
                    // Spinners are rebuilt on every switch to month mode, so the selection resets
                    // to the current month and the last year in the list.
                    getYearList();
                    getMonthlist();
                } else {
                    ll_Month_Year.setVisibility(View.GONE);
                }
                break;
            case R.id.rd_time_period:
                if (b) {
                    // Switching back to period mode throws away any dates picked before and
                    // restores the first of this month through to today.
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
     * Filter rows open SelectionActivity with a type code: 0 is model, 3 is village, 4 is salesman
     * and 7 is status. The same codes drive getSelectionList, showSelection, getSelectionCount,
     * changeSelectionStatus and utils.getSelectionListIDs.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnReset:
                resetFilter();
                break;

            case R.id.btnSearch:
                // Extras.NONE matches neither EXPORT nor EMAIL in getReport, so a normal search
                // always takes the plain-report callback.
                if (validateInput())
                    getReport(Extras.NONE.name());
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

            case R.id.rl_Model:
                openSelection(0);
                break;

            case R.id.rl_status:
                openSelection(7);
                break;

            case R.id.rl_Salesman:
                openSelection(4);
                break;

            case R.id.rl_Village:
                openSelection(3);
                break;
        }
    }

    /**
     * Switches between the search panel and the results panel and flips the arrow icon. The export
     * icon only changes once a report has been generated. toggleExportIcon runs last and redraws
     * the whole header, so the final icon depends on listReports and not on which panel is
     * visible.
     */
    private void toggleFilters() {
        if (llSearch.getVisibility() == View.VISIBLE) {
            llSearch.setVisibility(View.GONE);
            llListLayout.setVisibility(View.VISIBLE);
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);
            imgDownArrow.setTag(Extras.DOWN.name());

            if (isGenrated) {
                titleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            }
        } else {
            llSearch.setVisibility(View.VISIBLE);
            llListLayout.setVisibility(View.GONE);
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_close);
            imgDownArrow.setTag(Extras.UP.name());

            if (isGenrated) {
                titleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            }
        }
        toggleExportIcon();
    }

    /**
     * With rows present, the header gets the active export icon and the arrow tag is forced to UP,
     * which is what allows onMenuClick to open the dialog. Without rows, the right-hand icon is
     * removed.
     */
    private void toggleExportIcon() {
        if (null != listReports && listReports.size() > 0) {
            imgDownArrow.setTag(Extras.UP.name());
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.ENQUIRY_FOLLOWUP_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);
        } else {
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.ENQUIRY_FOLLOWUP_REPORT), true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    /**
     * Returns false after showing a snackbar when a required date part is missing. In period mode
     * an empty end date is reported first, so with both fields empty the user sees
     * SELECT_END_DATE. Spinner positions are -1 when nothing is selected, which is what the < 0
     * checks test.
     */
    private boolean validateInput() {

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
            // A chosen month needs a chosen year. With no month but a year selected, the inner
            // check below is always true, so SELECT_MONTH is shown and false returned.
            if (spMonth.getSelectedItemPosition() >= 0) {
                if (spYear.getSelectedItemPosition() < 0) {
                    utils.showSnackBar(getContext(), getString(R.string.SELECT_YEAR), true);
                    return false;
                }
            } else {
                if (spYear.getSelectedItemPosition() >= 0) {
                    if (spMonth.getSelectedItemPosition() < 0) {
                        utils.showSnackBar(getContext(), getString(R.string.SELECT_MONTH), true);
                        return false;
                    }
                } else {
                    utils.showSnackBar(getContext(), getString(R.string.SELECT_YEAR), true);
                }
            }

        } else {
            // Reached only when neither radio button is checked.
            utils.showSnackBar(getContext(), getString(R.string.SELECT_DATE_TYPE), true);
            return false;
        }
        return true;
    }

    /**
     * Sends one POST-style request for the current filters once there is a network connection.
     * excelAction chooses between export (EXPORT), email (EMAIL) or the plain report (anything
     * else). The JSON flags and the callback code are chosen together, so the response is parsed
     * the way it was requested.
     */
    private void getReport(String excelAction) {

        if (utils.isInternetWorking(getContext())) {
            if (rd_month.isChecked()) {
                Calendar c = Calendar.getInstance();
                int currentMonth = c.get(Calendar.MONTH);
                int currentYear = c.get(Calendar.YEAR);
                // Blocks a month later than this one in the current year. Spinner position and
                // Calendar.MONTH are both zero-based, so with the current month at index 4,
                // picking position 6 in the current year shows valid_month_selection and sends
                // nothing. Any month in another year passes.
                if (spMonth.getSelectedItemPosition() > currentMonth && spYear.getSelectedItem().toString().equals(String.valueOf(currentYear))) {
                    utils.showSnackBar(getActivity(), getString(R.string.valid_month_selection), true);
                } else {

                    if (excelAction.equalsIgnoreCase(Extras.EXPORT.name())) {
                        utils.serviceCalls(getContext(), getResources().getString(R.string.ENQUIRY_FOLLOWUP_URL), 1, getJsonRequest(true, false), true, GET_ENQUIRY_FOLLOWUP_EXPORT_CALLBACK, this, "");
                    } else if (excelAction.equalsIgnoreCase(Extras.EMAIL.name()))
                        utils.serviceCalls(getContext(), getResources().getString(R.string.ENQUIRY_FOLLOWUP_URL), 1, getJsonRequest(false, true), true, GET_ENQUIRY_FOLLOWUP_EMAIL_CALLBACK, this, "");
                    else
                        utils.serviceCalls(getContext(), getResources().getString(R.string.ENQUIRY_FOLLOWUP_URL), 1, getJsonRequest(false, false), true, GET_ENQUIRY_FOLLOWUP_CALLBACK, this, "");
                }
            } else {
                // Period mode has no future check here. The dates go straight into the request.
                if (excelAction.equalsIgnoreCase(Extras.EXPORT.name())) {
                    utils.serviceCalls(getContext(), getResources().getString(R.string.ENQUIRY_FOLLOWUP_URL), 1, getJsonRequest(true, false), true, GET_ENQUIRY_FOLLOWUP_EXPORT_CALLBACK, this, "");
                } else if (excelAction.equalsIgnoreCase(Extras.EMAIL.name()))
                    utils.serviceCalls(getContext(), getResources().getString(R.string.ENQUIRY_FOLLOWUP_URL), 1, getJsonRequest(false, true), true, GET_ENQUIRY_FOLLOWUP_EMAIL_CALLBACK, this, "");
                else
                    utils.serviceCalls(getContext(), getResources().getString(R.string.ENQUIRY_FOLLOWUP_URL), 1, getJsonRequest(false, false), true, GET_ENQUIRY_FOLLOWUP_CALLBACK, this, "");
            }
        } else {
            utils.showSnackBar(getContext(), getString(R.string.InternetError), true);
        }
    }

    /**
     * Builds the request body with the dealer id from preferences, StartDate and EndDate in
     * SERVER_DOB_DATE_FORMAT, an empty GroupBy, the four comma-separated filter id strings, a
     * boolean IsExportExcel and an IsEmailSend of 1 or 0. A JSONException is only printed, and the
     * fields put so far are still returned.
     */
    private String getJsonRequest(boolean isExport, boolean isEmail) {

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put(JsonTags.DealerID.name(), utils.getPreference(getContext(), Preferences.USER_ID.name(), ""));

            if (rd_time_period.isChecked()) {
                // Period mode converts the two visible dates from LOCAL_DATE_FORMAT to the server
                // format.
                jsonData.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
                jsonData.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.SERVER_DOB_DATE_FORMAT));
            } else if (rd_month.isChecked()) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, Integer.parseInt(String.valueOf(spYear.getSelectedItem())));
                c.set(Calendar.MONTH, spMonth.getSelectedItemPosition());
                // DATE is set to 1 before any field is read. Calendar only recomputes on a get, so
                // a current day such as 31 cannot roll a shorter chosen month into the next one.
                c.set(Calendar.DATE, 1);
                int lastDate = c.getActualMaximum(Calendar.DATE);
                String from = "01-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
                // The range covers the whole chosen month. For position 1 in a leap year, lastDate
                // is 29, giving from "01-2-<year>" and to "29-2-<year>" before formatting.
                String to = lastDate + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);

                jsonData.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, from, formatter.SERVER_DOB_DATE_FORMAT));
                jsonData.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, to, formatter.SERVER_DOB_DATE_FORMAT));
            }

            jsonData.put(JsonTags.GroupBy.name(), "");
            // Each filter is sent as ids joined with a trailing comma, such as "12,15,". The
            // string is empty when the map is null or has no entries.
            jsonData.put(JsonTags.Salesman.name(), getSelectedSalesman());
            jsonData.put(JsonTags.Village.name(), getSelectedVillages());
            jsonData.put(JsonTags.Model.name(), getSelectedModels());
            jsonData.put(JsonTags.Status.name(), getSelectedStatus());
            jsonData.put(JsonTags.IsExportExcel.name(), isExport);

            if (isEmail)
                jsonData.put(JsonTags.IsEmailSend.name(), 1);
            else
                jsonData.put(JsonTags.IsEmailSend.name(), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonData.toString();
    }

    /**
     * Walks keys 0 to size-1 of selectionSalesman. That works only because getSelectionCount fills
     * the map with dense keys from 0, and each value is an index into salesmanList.
     */
    private String getSelectedSalesman() {

        if (selectionSalesman == null)
            return "";
        else {
            StringBuilder salesman = new StringBuilder("");
            for (int i = 0; i < selectionSalesman.size(); i++) {
                salesman.append(salesmanList.get(selectionSalesman.get(i)).getEmployeeId()).append(",");
            }
            return salesman.toString();
        }
    }

    /**
     * Same pattern as getSelectedSalesman, reading village ids from villageList through
     * selectionVillage.
     */
    private String getSelectedVillages() {
        if (selectionVillage == null)
            return "";
        else {
            StringBuilder salesman = new StringBuilder("");
            for (int i = 0; i < selectionVillage.size(); i++) {
                salesman.append(villageList.get(selectionVillage.get(i)).getVillageId()).append(",");
            }
            return salesman.toString();
        }
    }

    /**
     * Model ids come from modelList through the indexes in selectionModel.
     */
    private String getSelectedModels() {
        if (selectionModel == null)
            return "";
        else {
            StringBuilder salesman = new StringBuilder("");
            for (int i = 0; i < selectionModel.size(); i++) {
                salesman.append(modelList.get(selectionModel.get(i)).getModelId()).append(",");
            }
            return salesman.toString();
        }
    }

    /**
     * Status codes come from the string array loaded in getSelectionList case 7, so this sends
     * codes and not display names.
     */
    private String getSelectedStatus() {
        if (selectionStatus == null)
            return "";
        else {
            StringBuilder salesman = new StringBuilder("");
            for (int i = 0; i < selectionStatus.size(); i++) {
                salesman.append(statusList.get(selectionStatus.get(i)).getStatusCode()).append(",");
            }
            return salesman.toString();
        }
    }

    /**
     * Gives the picker the field's current text as SELECTED_DATE and the other field's text as
     * SELECTED_DATE_OPPOSITE, plus a yes/no flag for the from side. The callback type goes in
     * NOTIFICATION_TYPE so setDate can fill the right field.
     */
    private void openDatePicker(int datePickerCallBackType) {
        DatePickerUtil newFragment = new DatePickerUtil();
        Bundle args = new Bundle();
        switch (datePickerCallBackType) {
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
        args.putInt(Extras.NOTIFICATION_TYPE.name(), datePickerCallBackType);
        newFragment.setArguments(args);
        // Shown with the tag "datePicker" through getFragmentManager.
        newFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * Clears all four item lists and selection maps, hides the chips, restores the SELECT labels
     * and resets both dates. Report rows already shown stay on screen. Because the lists are
     * emptied, the next openSelection sends no SELECTED_ITEM.
     */
    private void resetFilter() {

        // Checking the period button may also run onCheckedChanged, which hides the month panel
        // when rd_month becomes unchecked.
        rd_time_period.setChecked(true);

        //Clear all Selection
        if (modelList != null)
            modelList.clear();

        if (villageList != null)
            villageList.clear();

        if (statusList != null)
            statusList.clear();

        if (salesmanList != null)
            salesmanList.clear();

        // Each map is cleared only if it exists. Its chips are hidden at the same time so the
        // screen matches the empty selection.
        if (selectionSalesman != null) {
            selectionSalesman.clear();
            resetSalesmanFields();
        }

        if (selectionModel != null) {
            selectionModel.clear();
            resetModelFields();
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
        select_salesman.setText(getString(R.string.SELECT));
        select_model.setText(getString(R.string.SELECT));
        select_village.setText(getString(R.string.SELECT));
        select_status.setText(getString(R.string.SELECT));
    }

    /**
     * Fills the year spinner from utils and selects the last entry.
     */
    private void getYearList() {

        ArrayList<String> years = utils.getYearList();
        SpinnerAdapter spinnerArrayAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, years);
        spYear.setAdapter(spinnerArrayAdapter);
        spYear.setSelection(years.size() - 1);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Selects the position equal to Calendar.MONTH. That relies on the list from utils starting
     * with the first month, the same assumption getReport and getJsonRequest make when they treat
     * the position as a month index.
     */
    private void getMonthlist() {

        ArrayList<String> list = utils.getMonthlist(getContext());
        int currentMonthPosition = Calendar.getInstance().get(Calendar.MONTH);
        SpinnerAdapter spinnerArrayAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, list);
        spMonth.setAdapter(spinnerArrayAdapter);
        spMonth.setSelection(currentMonthPosition);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    }

    /**
     * Opens SelectionActivity for one filter type and passes the ids already selected, so the
     * picker can show them ticked. The result returns through onActivityResult with
     * REQUEST_CODE_LOG_SELECTION_COMPLETION.
     */
    public void openSelection(int type) {
        // A second tap before onResume runs is ignored.
        if (isSelectionScreenClicked) {
            return;
        }
        isSelectionScreenClicked = true;
        Intent i = new Intent(getContext(), SelectionActivity.class);
        i.putExtra(Extras.SEARCH_TYPE.name(), type);
        switch (type) {
            case 0:
                // SELECTED_ITEM is only sent when the list exists, has items and utils returns a
                // non-empty id string for it.
                if (modelList != null && modelList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(0, modelList)))
                    i.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(0, modelList));
                break;

            case 3:
                if (villageList != null && villageList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(3, villageList)))
                    i.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(3, villageList));
                break;

            case 4:
                if (salesmanList != null && salesmanList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(4, salesmanList)))
                    i.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(4, salesmanList));
                break;

            case 7:
                if (statusList != null && statusList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(7, statusList)))
                    i.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(7, statusList));
                break;
        }
        startActivityForResult(i, REQUEST_CODE_LOG_SELECTION_COMPLETION);

        // Replaces the default activity transition with the slide animations.
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
    }

    /**
     * Cancelled or failed selections return early, so the previous filters stay as they were. For
     * the selection request, the returned ids are put into a map keyed by id string, and the
     * matching list is rebuilt and shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_LOG_SELECTION_COMPLETION:
                int searchType = data.getExtras().getInt(Extras.SEARCH_TYPE.name());
                String selectecFilters = data.getExtras().getString(Extras.SELECTED_ITEM.name());
                HashMap<String, String> map = new HashMap<>();
                // String.split drops trailing empty strings, so "3,7," gives ["3", "7"]. An empty
                // result string gives [""], and that key matches no item id.
                String[] array = selectecFilters.split(",");
                for (int i = 0; i < array.length; i++) {
                    map.put(array[i], array[i]);
                }
                showSelection(searchType, getSelectionList(searchType, map));
                break;
        }
    }

    /**
     * Builds a fresh list for a filter type from its source and marks each item selected when its
     * id or code is a key in map. Models and villages return null when their cursor is null or
     * empty. Salesmen return an empty list in that case because the list is created before the
     * query. Status items always come from the two string arrays.
     */
    private ArrayList getSelectionList(int type, HashMap<String, String> map) {
        ArrayList list = null;
        switch (type) {
            case 0:

                String selectionKeyName = null;
                String[] selectionKeyValue = null;
                String sortOrder = null;

                Cursor cursor = getContext().getContentResolver().query(TblModelDetail.BASE_CONTENT_URI, null, selectionKeyName, selectionKeyValue, sortOrder);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        list = new ArrayList();

                        // The cursor starts before the first row, so moveToNext is called once per
                        // row. Names are upper-cased for display.
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToNext();
                            ModelModel vendorModel = new ModelModel();
                            vendorModel.setModelId(cursor.getInt(cursor.getColumnIndex("MODEL_ID")));
                            vendorModel.setModelName(cursor.getString(cursor.getColumnIndex("MODEL_NAME")).toUpperCase());
                            if (map.containsKey(String.valueOf(vendorModel.getModelId())))
                                vendorModel.setSelected(true);
                            else
                                vendorModel.setSelected(false);
                            list.add(vendorModel);
                        }
                    }
                    cursor.close();
                }
                break;

            // Statuses pair R.array.arrEnquiries with R.array.arrEnquiriesCodes by index, so the
            // code array must have at least as many entries as the name array.
            case 7:
                list = new ArrayList();
                int index = 0;
                String[] status = getResources().getStringArray(R.array.arrEnquiries);
                String[] statusCode = getResources().getStringArray(R.array.arrEnquiriesCodes);

                for (String name : status) {
                    StatusModel statusModel = new StatusModel();
                    statusModel.setStatusName(status[index]);
                    statusModel.setStatusCode(statusCode[index]);
                    if (map.containsKey(String.valueOf(statusModel.getStatusCode())))
                        statusModel.setSelected(true);
                    else
                        statusModel.setSelected(false);
                    list.add(statusModel);
                    index++;
                }
                break;

            case 3:
                String selectionKeyName5 = null;
                String[] selectionKeyValue5 = null;
                // Villages are sorted by VILLAGE_NAME. Models have no sort order.
                String sortOrder5 = "VILLAGE_NAME";
                Cursor cursor5 = getContext().getContentResolver().query(TblVillages.BASE_CONTENT_URI, null, selectionKeyName5, selectionKeyValue5, sortOrder5);

                if (cursor5 != null) {
                    if (cursor5.getCount() > 0) {
                        list = new ArrayList();

                        for (int i = 0; i < cursor5.getCount(); i++) {
                            cursor5.moveToNext();
                            VillageModel vendorModel = new VillageModel();
                            vendorModel.setVillageId(cursor5.getInt(cursor5.getColumnIndex("VILLAGE_ID")));
                            vendorModel.setVillageName(cursor5.getString(cursor5.getColumnIndex("VILLAGE_NAME")).toUpperCase());
                            if (map.containsKey(String.valueOf(vendorModel.getVillageId())))
                                vendorModel.setSelected(true);
                            else
                                vendorModel.setSelected(false);
                            list.add(vendorModel);
                        }
                    }
                    cursor5.close();
                }
                break;

            case 4:
                // Salesmen (Role KEY_ROLE_Salesman, id from SALMAN_ID) are added first, sorted by
                // Name. Sales managers (KEY_ROLE_Sales_Manager, id from SALMGR_ID) are appended
                // after them, so the list holds two sorted blocks.
                Cursor cursor2 = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, "Role = ? ", new String[]{getString(R.string.KEY_ROLE_Salesman)}, "Name");
                list = new ArrayList();
                if (cursor2 != null) {
                    if (cursor2.getCount() > 0) {
                        for (int i = 0; i < cursor2.getCount(); i++) {
                            cursor2.moveToNext();
                            EmployeeModel salesmen = new EmployeeModel();
                            salesmen.setEmployeeId(cursor2.getInt(cursor2.getColumnIndex("SALMAN_ID")));
                            salesmen.setNAME(cursor2.getString(cursor2.getColumnIndex("Name")).toUpperCase());
                            salesmen.setSelected(false);
                            if (map.containsKey(String.valueOf(salesmen.getEmployeeId())))
                                salesmen.setSelected(true);
                            else
                                salesmen.setSelected(false);
                            list.add(salesmen);
                        }
                    }
                    cursor2.close();
                }

                Cursor cursor1 = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, "Role = ? ", new String[]{getString(R.string.KEY_ROLE_Sales_Manager)}, "Name");

                if (cursor1 != null) {
                    if (cursor1.getCount() > 0) {
                        for (int i = 0; i < cursor1.getCount(); i++) {
                            cursor1.moveToNext();
                            EmployeeModel salesmen = new EmployeeModel();
                            salesmen.setEmployeeId(cursor1.getInt(cursor1.getColumnIndex("SALMGR_ID")));
                            salesmen.setNAME(cursor1.getString(cursor1.getColumnIndex("Name")).toUpperCase());
                            if (map.containsKey(String.valueOf(salesmen.getEmployeeId())))
                                salesmen.setSelected(true);
                            else
                                salesmen.setSelected(false);
                            list.add(salesmen);
                        }
                    }
                    cursor1.close();
                }
                break;
        }
        // Can return null for types 0 and 3. showSelection then stores null as the list.
        return list;
    }

    // A tap on the right-hand drawable (the cross icon) of a selection chip removes that selection.
    private void setCrossIconClicks() {

        // A touch counts as a tap on the cross icon when, on ACTION_UP, the raw X is at or right
        // of the view's screen left plus width minus total right padding. For a chip at x=100 with
        // width 300 and right padding plus drawable of 48, raw X of 352 or more removes the
        // selection. The listener returns true for every event, so the chip consumes all touches.
        txtSalesmanSelection1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtSalesmanSelection1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtSalesmanSelection1.getWidth() - txtSalesmanSelection1.getTotalPaddingRight())) {
                        // When the chip shows the ALL_SALESMAN label, the whole selection is
                        // dropped. Otherwise only the item at selection position 0 is unselected.
                        // showSelection then rebuilds the map and chips from the flags.
                        if (txtSalesmanSelection1.getText().equals(getString(R.string.ALL_SALESMAN))) {
                            selectionSalesman.clear();
                            changeSelectionStatus(false, 4);
                        } else {
                            int iSelectedIndex = selectionSalesman.get(0);
                            salesmanList.get(iSelectedIndex).setSelected(false);
                        }
                        showSelection(4, salesmanList);
                        return true;
                    }
                }
                return true;
            }
        });

        // The second chip always stands for selection position 1, which holds while showSelection
        // keeps chips and map in step.
        txtSalesmanSelection2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtSalesmanSelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtSalesmanSelection2.getWidth() - txtSalesmanSelection2.getTotalPaddingRight())) {
                        int iSelectedIndex = selectionSalesman.get(1);
                        salesmanList.get(iSelectedIndex).setSelected(false);
                        showSelection(4, salesmanList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtSalesmanSelection3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtSalesmanSelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtSalesmanSelection3.getWidth() - txtSalesmanSelection3.getTotalPaddingRight())) {
                        int iSelectedIndex = selectionSalesman.get(2);
                        salesmanList.get(iSelectedIndex).setSelected(false);
                        showSelection(4, salesmanList);
                        return true;
                    }
                }
                return true;
            }
        });

        // The fourth chip is the "N more" overflow. It unselects every selection from position 3
        // onward. With six selected, positions 3, 4 and 5 are cleared and the three named chips
        // remain.
        txtSalesmanSelection4.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtSalesmanSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtSalesmanSelection4.getWidth() - txtSalesmanSelection4.getTotalPaddingRight())) {
                        for (int i = 0; i < selectionSalesman.size(); i++) {
                            if (i != 0 && i != 1 && i != 2) {
                                int iSelectedIndex = selectionSalesman.get(i);
                                salesmanList.get(iSelectedIndex).setSelected(false);
                            }
                        }
                        showSelection(4, salesmanList);
                        return true;
                    }
                }
                return true;
            }
        });

        // Village chips follow the salesman pattern, with ALL_VILLAGES as the clear-all label on
        // the first chip.
        txtVillageSelection1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtVillageSelection1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtVillageSelection1.getWidth() - txtVillageSelection1.getTotalPaddingRight())) {
                        if (txtVillageSelection1.getText().equals(getString(R.string.ALL_VILLAGES))) {
                            selectionVillage.clear();
                            changeSelectionStatus(false, 3);
                        } else {
                            int iSelectedIndex = selectionVillage.get(0);
                            villageList.get(iSelectedIndex).setSelected(false);
                        }
                        showSelection(3, villageList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtVillageSelection2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtVillageSelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtVillageSelection2.getWidth() - txtVillageSelection2.getTotalPaddingRight())) {
                        int iSelectedIndex = selectionVillage.get(1);
                        villageList.get(iSelectedIndex).setSelected(false);
                        showSelection(3, villageList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtVillageSelection3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtVillageSelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtVillageSelection3.getWidth() - txtVillageSelection3.getTotalPaddingRight())) {
                        int iSelectedIndex = selectionVillage.get(2);
                        villageList.get(iSelectedIndex).setSelected(false);
                        showSelection(3, villageList);
                        return true;
                    }
                }
                return true;
            }
        });

        // Clears village selections from position 3 onward, the ones summed up by the overflow
        // chip.
        txtVillageSelection4.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtVillageSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtVillageSelection4.getWidth() - txtVillageSelection4.getTotalPaddingRight())) {
                        for (int i = 0; i < selectionVillage.size(); i++) {
                            if (i != 0 && i != 1 && i != 2) {
                                int iSelectedIndex = selectionVillage.get(i);
                                villageList.get(iSelectedIndex).setSelected(false);
                            }
                        }
                        showSelection(3, villageList);
                        return true;
                    }
                }
                return true;
            }
        });

        // Model chips follow the same hit test, with ALL_MODELS as the clear-all label.
        txtModelSelection1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtModelSelection1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtModelSelection1.getWidth() - txtModelSelection1.getTotalPaddingRight())) {
                        if (txtModelSelection1.getText().equals(getString(R.string.ALL_MODELS))) {
                            selectionModel.clear();
                            changeSelectionStatus(false, 0);
                        } else {
                            int iSelectedIndex = selectionModel.get(0);
                            modelList.get(iSelectedIndex).setSelected(false);
                        }
                        showSelection(0, modelList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtModelSelection2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtModelSelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtModelSelection2.getWidth() - txtModelSelection2.getTotalPaddingRight())) {
                        int iSelectedIndex = selectionModel.get(1);
                        modelList.get(iSelectedIndex).setSelected(false);
                        showSelection(0, modelList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtModelSelection3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtModelSelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtModelSelection3.getWidth() - txtModelSelection3.getTotalPaddingRight())) {
                        int iSelectedIndex = selectionModel.get(2);
                        modelList.get(iSelectedIndex).setSelected(false);
                        showSelection(0, modelList);
                        return true;
                    }
                }
                return true;
            }
        });

        // Clears model selections from position 3 onward.
        txtModelSelection4.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtModelSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtModelSelection4.getWidth() - txtModelSelection4.getTotalPaddingRight())) {
                        for (int i = 0; i < selectionModel.size(); i++) {
                            if (i != 0 && i != 1 && i != 2) {
                                int iSelectedIndex = selectionModel.get(i);
                                modelList.get(iSelectedIndex).setSelected(false);
                            }
                        }
                        showSelection(0, modelList);
                        return true;
                    }
                }
                return true;
            }
        });

        // Status chips follow the same pattern, with ALL_STATUS as the clear-all label.
        txtStatusSelection1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtStatusSelection1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtStatusSelection1.getWidth() - txtStatusSelection1.getTotalPaddingRight())) {
                        if (txtStatusSelection1.getText().equals(getString(R.string.ALL_STATUS))) {
                            selectionStatus.clear();
                            changeSelectionStatus(false, 7);
                        } else {
                            int iSelectedIndex = selectionStatus.get(0);
                            statusList.get(iSelectedIndex).setSelected(false);
                        }
                        showSelection(7, statusList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtStatusSelection2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtStatusSelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtStatusSelection2.getWidth() - txtStatusSelection2.getTotalPaddingRight())) {
                        int iSelectedIndex = selectionStatus.get(1);
                        statusList.get(iSelectedIndex).setSelected(false);
                        showSelection(7, statusList);
                        return true;
                    }
                }
                return true;
            }
        });

        txtStatusSelection3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtStatusSelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtStatusSelection3.getWidth() - txtStatusSelection3.getTotalPaddingRight())) {
                        int iSelectedIndex = selectionStatus.get(2);
                        statusList.get(iSelectedIndex).setSelected(false);
                        showSelection(7, statusList);
                        return true;
                    }
                }
                return true;
            }
        });

        // Clears status selections from position 3 onward.
        txtStatusSelection4.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtStatusSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtStatusSelection4.getWidth() - txtStatusSelection4.getTotalPaddingRight())) {
                        for (int i = 0; i < selectionStatus.size(); i++) {
                            if (i != 0 && i != 1 && i != 2) {
                                int iSelectedIndex = selectionStatus.get(i);
                                statusList.get(iSelectedIndex).setSelected(false);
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
     * Stores list as the item list for its type, hides that type's chips, rebuilds the selection
     * map and then shows the chips again. The header shows SELECTED_COUNT or SELECT. Chips 1 to 3
     * get the names at positions 0 to 2, and chip 4 gets MORE_THAN_SELECTION_MSG with count minus
     * 3. Five selected models show three names and "2 more".
     */
    private void showSelection(int type, ArrayList list) {

        int selectionCount = 0;
        switch (type) {

            case 0:
                // The raw list is assigned unchecked, so the caller must pass a list of the
                // element type matching type.
                modelList = list;
                resetModelFields();
                // Must run after the list is assigned, because getSelectionCount reads the list
                // field to rebuild selectionModel.
                selectionCount = getSelectionCount(0);
                if (selectionCount > 0)
                    (select_model).setText(getString(R.string.SELECTED_COUNT, selectionCount));
                else
                    (select_model).setText(getString(R.string.SELECT));
                for (int i = 0; i < selectionCount; i++) {
                    switch (i) {
                        case 0:
                            txtModelSelection1.setVisibility(View.VISIBLE);
                            txtModelSelection1.setText(modelList.get(selectionModel.get(i)).getModelName());
                            break;

                        case 1:
                            txtModelSelection2.setVisibility(View.VISIBLE);
                            txtModelSelection2.setText(modelList.get(selectionModel.get(i)).getModelName());
                            break;

                        case 2:
                            txtModelSelection3.setVisibility(View.VISIBLE);
                            txtModelSelection3.setText(modelList.get(selectionModel.get(i)).getModelName());
                            break;

                        case 3:
                            txtModelSelection4.setVisibility(View.VISIBLE);
                            txtModelSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, (selectionCount - 3), getResources().getString(R.string.Model)));
                            break;
                    }
                    // This break sits outside the inner switch, so it leaves the for loop once the
                    // overflow chip is filled.
                    if (i < selectionCount && i == 3) {
                        break;
                    }
                }
                break;

            case 7:
                // Status selections use the same layout, with the STATUS word in the overflow
                // text.
                statusList = list;
                resetStatusFields();
                selectionCount = getSelectionCount(7);
                if (selectionCount > 0)
                    (select_status).setText(getString(R.string.SELECTED_COUNT, selectionCount));
                else
                    (select_status).setText(getString(R.string.SELECT));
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
                            txtStatusSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, (selectionCount - 3), getResources().getString(R.string.STATUS)));
                            break;
                    }
                    if (i < selectionCount && i == 3) {
                        break;
                    }
                }
                break;

            case 3:
                // Village selections use the same layout, with the Village word in the overflow
                // text.
                villageList = list;
                resetVillageFields();
                selectionCount = getSelectionCount(3);
                if (selectionCount > 0)
                    (select_village).setText(getString(R.string.SELECTED_COUNT, selectionCount));
                else
                    (select_village).setText(getString(R.string.SELECT));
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
                            txtVillageSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, (selectionCount - 3), getResources().getString(R.string.Village)));
                            break;
                    }
                    if (i < selectionCount && i == 3) {
                        break;
                    }
                }
                break;

            case 4:
                // Salesman selections use the same layout, with the SALES_MAN word in the overflow
                // text.
                salesmanList = list;
                resetSalesmanFields();
                selectionCount = getSelectionCount(4);
                if (selectionCount > 0)
                    (select_salesman).setText(getString(R.string.SELECTED_COUNT, selectionCount));
                else
                    (select_salesman).setText(getString(R.string.SELECT));
                for (int i = 0; i < selectionCount; i++) {
                    switch (i) {
                        case 0:
                            txtSalesmanSelection1.setVisibility(View.VISIBLE);
                            txtSalesmanSelection1.setText(salesmanList.get(selectionSalesman.get(i)).getNAME());
                            break;

                        case 1:
                            txtSalesmanSelection2.setVisibility(View.VISIBLE);
                            txtSalesmanSelection2.setText(salesmanList.get(selectionSalesman.get(i)).getNAME());
                            break;

                        case 2:
                            txtSalesmanSelection3.setVisibility(View.VISIBLE);
                            txtSalesmanSelection3.setText(salesmanList.get(selectionSalesman.get(i)).getNAME());
                            break;

                        case 3:
                            txtSalesmanSelection4.setVisibility(View.VISIBLE);
                            txtSalesmanSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, (selectionCount - 3), getResources().getString(R.string.SALES_MAN)));
                            break;
                    }
                    if (i < selectionCount && i == 3) {
                        break;
                    }
                }
                break;
        }
    }

    // Rebuilds the map of selection order to list index and returns how many items are selected.
    public int getSelectionCount(int type) {
        int iSelectionCount = 0;
        switch (type) {

            case 0:
                // Selected items at indexes 2 and 5 give the map {0→2, 1→5} and a count of 2. Only
                // the model branch tolerates a null list. The other three read size() directly.
                selectionModel = new HashMap<>();
                for (int i = 0; modelList != null && i < modelList.size(); i++) {
                    if (modelList.get(i).isSelected()) {
                        selectionModel.put(iSelectionCount, i);
                        iSelectionCount++;
                    }
                }
                break;

            case 3:
                selectionVillage = new HashMap<>();
                for (int i = 0; i < villageList.size(); i++) {
                    if (villageList.get(i).isSelected()) {
                        selectionVillage.put(iSelectionCount, i);
                        iSelectionCount++;
                    }
                }
                break;

            case 4:
                selectionSalesman = new HashMap<>();
                for (int i = 0; i < salesmanList.size(); i++) {
                    if (salesmanList.get(i).isSelected()) {
                        selectionSalesman.put(iSelectionCount, i);
                        iSelectionCount++;
                    }
                }
                break;

            case 7:
                selectionStatus = new HashMap<>();
                for (int i = 0; i < statusList.size(); i++) {
                    if (statusList.get(i).isSelected()) {
                        selectionStatus.put(iSelectionCount, i);
                        iSelectionCount++;
                    }
                }
                break;
        }
        return iSelectionCount;
    }

    /**
     * Sets every item of the chosen list to status. It is called only with false, from the
     * clear-all branch of the first chip of each type.
     */
    private void changeSelectionStatus(boolean status, int type) {
        switch (type) {

            case 0:
                for (int i = 0; i < modelList.size(); i++) {
                    modelList.get(i).setSelected(status);
                }
                break;

            case 3:
                for (int i = 0; i < villageList.size(); i++) {
                    villageList.get(i).setSelected(status);
                }
                break;

            case 4:
                for (int i = 0; i < salesmanList.size(); i++) {
                    salesmanList.get(i).setSelected(status);
                }
                break;

            case 7:
                for (int i = 0; i < statusList.size(); i++) {
                    statusList.get(i).setSelected(status);
                }
                break;
        }
    }

    /**
     * Hides the chips but leaves their text, which showSelection overwrites before showing them
     * again.
     */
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

    private void resetModelFields() {
        txtModelSelection1.setVisibility(View.GONE);
        txtModelSelection2.setVisibility(View.GONE);
        txtModelSelection3.setVisibility(View.GONE);
        txtModelSelection4.setVisibility(View.GONE);
    }

    private void resetStatusFields() {
        txtStatusSelection1.setVisibility(View.GONE);
        txtStatusSelection2.setVisibility(View.GONE);
        txtStatusSelection3.setVisibility(View.GONE);
        txtStatusSelection4.setVisibility(View.GONE);
    }

    /**
     * Writes the picked date into the field chosen by dateCallBack as day-month-year, zero-padding
     * values below 10. monthOfYear is written as passed, with no +1, so (year, 3, 7) gives
     * "07-03-<year>".
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth, int dateCallBack) {
        switch (dateCallBack) {
            case time_period_from_Callback:
                edtFromTime.setText(new StringBuilder()
                        .append(dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : dayOfMonth).append("-")
                        .append(monthOfYear < 10 ? "0" + String.valueOf(monthOfYear) : monthOfYear).append("-")
                        .append(year).toString());
                break;

            case time_period_to_Callback:
                edtToTime.setText(new StringBuilder()
                        .append(dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : dayOfMonth).append("-")
                        .append(monthOfYear < 10 ? "0" + String.valueOf(monthOfYear) : monthOfYear).append("-")
                        .append(year).toString());
                break;
        }
    }

    /**
     * Only asks for confirmation. The fragment is popped in onButtonClick when the alert answers
     * with ALERT_QUIT_LOG_CALLBACK and isClose false.
     */
    public void onBackPressed() {
        utils.showAlert(getContext(), this, getString(R.string.QUIT_LOG), "", getString(R.string.YES), getString(R.string.NO), ALERT_QUIT_LOG_CALLBACK);
    }

    /**
     * A failed call shows the response text. An empty successful response changes nothing. For the
     * plain report, a true Status hands Data to parseEnquiryFollowup and a false one shows the
     * server Message. Any parse exception shows the raw response.
     */
    @Override
    public void onServiceResponse(boolean result, String response, int callBackType) {
        if (result) {

            switch (callBackType) {
                case GET_ENQUIRY_FOLLOWUP_CALLBACK:
                    try {
                        if (!(TextUtils.isEmpty(response))) {
                            // Set before Status is read, so a report call that returns Status
                            // false still counts as generated.
                            isGenrated = true;

                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                parseEnquiryFollowup(jsonObject.getString(JsonTags.Data.name()));
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        utils.showSnackBar(getActivity(), response, true);
                    }
                    break;

                case GET_ENQUIRY_FOLLOWUP_EXPORT_CALLBACK:
                    try {
                        if (!(TextUtils.isEmpty(response))) {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                // Export success stores Data.ExcelPath and then asks for storage
                                // permission. The download starts only after permission is
                                // granted.
                                excelFileURL = jsonObject.getJSONObject(JsonTags.Data.name()).getString(JsonTags.ExcelPath.name());
                                downlaodExcelFile();
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        utils.showSnackBar(getActivity(), response, true);
                    }
                    break;

                case GET_ENQUIRY_FOLLOWUP_EMAIL_CALLBACK:
                    try {
                        if (!(TextUtils.isEmpty(response))) {
                            JSONObject jsonObject = new JSONObject(response);
                            // The email outcome depends only on Status. The server Message is not
                            // shown here.
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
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
     * Forwards permission results so requesterUtils can call onPermissionGranted or
     * onPermissionStatusBlocked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void downlaodExcelFile() {
        // Request code 1 for the WRITE_EXTERNAL_STORAGE check. Granting it leads to
        // downlaodAndSaveExcelFile.
        requesterUtils.checkPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {

        downlaodAndSaveExcelFile();
    }

    /**
     * Shows NO_PERMISSION_STORAGE with OK and CANCEL. When the alert reports isClose false for
     * callback 1, the permission settings screen opens.
     */
    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults) {

        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {
            @Override
            public void onButtonClick(boolean isClose, int callbackType) {
                if (!isClose && callbackType == 1) {
                    requesterUtils.openPermissionScreen(getActivity());
                }
            }

            @Override
            public void onButtonClick(boolean isClose, int callbackType, int requestCode) {
            }
        }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE), "", getActivity().getResources().getString(R.string.OK), getActivity().getResources().getString(R.string.CANCEL), 1);
    }

    /**
     * Both granted overloads lead to the same download, whichever form requesterUtils reports.
     */
    @Override
    public void onPermissionGranted(int requestCode) {

        downlaodAndSaveExcelFile();
    }

    /**
     * Hands the stored path to a foreground download service tagged EXCEL, unless no path was
     * received.
     */
    private void downlaodAndSaveExcelFile() {
        if (!excelFileURL.equals("")) {
            utils.downloadInForegroundService(getActivity(), excelFileURL,Extras.EXCEL.name());
        } else {
            utils.showSnackBar(getActivity(), getString(R.string.download_url_not_found), true);
        }
    }

    /**
     * Replaces listReports and listEnquiryStatus with fresh lists, fills one row per entry of
     * objEnquiryFollowup_Response and reads the totals from the first entry of TotalEnquiryCount.
     * A missing key throws. The catch shows ServerError, and setListAdapter still runs with any
     * rows added before the failure.
     */
    private void parseEnquiryFollowup(String data) {
        try {
            listReports = new ArrayList<EnquiryFollowUpModel>();
            listEnquiryStatus = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray(JsonTags.objEnquiryFollowup_Response.name());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                EnquiryFollowUpModel model = new EnquiryFollowUpModel();
                model.setCustomerName(object.getString(JsonTags.CustomerName.name()));
                model.setFatherName(object.getString(JsonTags.FatherName.name()));
                model.setVillage(object.getString(JsonTags.Village.name()));
                model.setPhone(object.getString(JsonTags.Phone.name()));
                model.setModel(object.getString(JsonTags.Model.name()));
                model.setEnquiryDate(object.getString(JsonTags.EnquiryDate.name()));
                model.setExpectedDate(object.getString(JsonTags.ExpectedDate.name()));
                model.setFollowUpDate(object.getString(JsonTags.FollowUpDate.name()));
                model.setSalesManName(object.getString(JsonTags.SalesManName.name()));
                model.setEnqID(object.getString(JsonTags.enqID.name()));
                model.setCurrentStatus(object.getString(JsonTags.CurrentStatus.name()));
                listReports.add(model);
            }

            JSONArray jsonArrayEnquiryStatus = jsonObject.getJSONArray(JsonTags.TotalEnquiryCount.name());
            // With no count entry, the three totals are set to "0" here, because setListAdapter
            // only writes counts when listEnquiryStatus has an element.
            if (jsonArrayEnquiryStatus.length() > 0) {
                JSONObject object = jsonArrayEnquiryStatus.getJSONObject(0);
                EnquiryModel enquiryModel = new EnquiryModel();
                enquiryModel.setHotEnquiryCount(utils.validateLong(object.getLong(JsonTags.Hot.name())));
                enquiryModel.setWarmEnquiryCount(utils.validateLong(object.getLong(JsonTags.Warm.name())));
                enquiryModel.setColdEnquiryCount(utils.validateLong(object.getLong(JsonTags.Cold.name())));
                listEnquiryStatus.add(enquiryModel);
            } else {
                txtHotCount.setText("0");
                txtWarmCount.setText("0");
                txtColdCount.setText("0");
            }
        } catch (JSONException e) {
            utils.showSnackBar(getContext(), getString(R.string.ServerError), true);
        }
        setListAdapter();
    }

    /**
     * Called after each parsed report. toggleFilters hides the search panel, since search is
     * pressed from there, and writes the filter summary. The list layout is then forced visible. A
     * non-empty result gets a new adapter and the record count. An empty one shows a count of 0
     * and hides the rows, totals and Excel message.
     */
    private void setListAdapter() {
        toggleFilters();
        setFilteredText();
        llListLayout.setVisibility(View.VISIBLE);


        if (listReports != null && listReports.size() > 0) {
            // The hot, warm and cold counts are taken from the first enquiry-status entry, and
            // only when there are report rows and a count entry exists.
            if (listEnquiryStatus != null && listEnquiryStatus.size() > 0) {
                txtHotCount.setText(String.valueOf(listEnquiryStatus.get(0).getHotEnquiryCount()));
                txtWarmCount.setText(String.valueOf(listEnquiryStatus.get(0).getWarmEnquiryCount()));
                txtColdCount.setText(String.valueOf(listEnquiryStatus.get(0).getColdEnquiryCount()));
            }
            llFormula.setVisibility(View.VISIBLE);
            rvReports.setVisibility(View.VISIBLE);
            txtExcelMessage.setVisibility(View.VISIBLE);
            txtCount.setText(getResources().getString(R.string.RECORDS, listReports.size()));

            EnquiryFollowupAdapter adapter = new EnquiryFollowupAdapter(listReports);
            rvReports.setAdapter(adapter);
        } else {
            // listReports is never null here, because parseEnquiryFollowup assigns it before
            // anything in its try block can throw.
            txtCount.setText(getResources().getString(R.string.RECORDS, listReports.size()));
            txtExcelMessage.setVisibility(View.GONE);
            rvReports.setVisibility(View.GONE);
            llFormula.setVisibility(View.GONE);
        }
        toggleExportIcon();
    }

    /**
     * Builds the "filtered by" line shown in txtEmpty from the date range or month and year, plus
     * the salesman, village and model selections. Each part after the first is preceded by " | ",
     * for example "<from> - <to> | Salesman: NAME | 3 Village". Status selections are not part of
     * this summary.
     */
    private void setFilteredText() {
        StringBuilder sbFiltereddata = new StringBuilder();
        if (rd_time_period.isChecked()) {
            if (!utils.isEmptyString(edtFromTime.getText().toString().trim())) {
                sbFiltereddata.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }
            if (!utils.isEmptyString(edtToTime.getText().toString().trim())) {
                if (sbFiltereddata.length() > 0)
                    sbFiltereddata.append(" - ");
                sbFiltereddata.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }
        }

        if (rd_month.isChecked()) {
            if (spMonth.getSelectedItemPosition() >= 0) {
                if (sbFiltereddata.length() > 0)
                    sbFiltereddata.append(" | ");
                sbFiltereddata.append(spMonth.getSelectedItem().toString());
            }
            if (spYear.getSelectedItemPosition() >= 0) {
                if (sbFiltereddata.length() > 0)
                    sbFiltereddata.append(" ");
                sbFiltereddata.append(spYear.getSelectedItem().toString());
            }
        }

        if (selectionSalesman != null && selectionSalesman.size() > 0) {
            if (sbFiltereddata.length() > 0)
                sbFiltereddata.append(" | ");
            // A single selection shows the label and the item name. Several show only the count
            // and the label.
            if (selectionSalesman.size() == 1) {
                sbFiltereddata.append(getResources().getString(R.string.SALES_MAN));
                sbFiltereddata.append(": ");
                sbFiltereddata.append(salesmanList.get(selectionSalesman.get(0)).getNAME());
            } else {
                sbFiltereddata.append(String.valueOf(selectionSalesman.size()) + " ");
                sbFiltereddata.append(getString(R.string.SALES_MAN));
            }
        }

        if (selectionVillage != null && selectionVillage.size() > 0) {
            if (sbFiltereddata.length() > 0)
                sbFiltereddata.append(" | ");
            if (selectionVillage.size() == 1) {
                sbFiltereddata.append(getResources().getString(R.string.Village));
                sbFiltereddata.append(": ");
                sbFiltereddata.append(villageList.get(selectionVillage.get(0)).getVillageName());
            } else {
                sbFiltereddata.append(String.valueOf(selectionVillage.size()) + " ");
                sbFiltereddata.append(getString(R.string.Village));
            }
        }

        if (selectionModel != null && selectionModel.size() > 0) {
            if (sbFiltereddata.length() > 0)
                sbFiltereddata.append(" | ");
            if (selectionModel.size() == 1) {
                sbFiltereddata.append(getResources().getString(R.string.Model));
                sbFiltereddata.append(": ");
                sbFiltereddata.append(modelList.get(selectionModel.get(0)).getModelName());
            } else {
                sbFiltereddata.append(String.valueOf(selectionModel.size()) + " ");
                sbFiltereddata.append(getString(R.string.Model));
            }
        }

        // The "filtered" label is coloured THEME_LIGHT_BLUE and the summary after it THEME_BLUE,
        // joined by a space. With no parts at all, the view is hidden.
        if (sbFiltereddata.length() > 0) {
            txtEmpty.setVisibility(View.VISIBLE);
            Spannable filtered = new SpannableString(getString(R.string.txt_filtered));
            filtered.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)), 0, filtered.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.setText(filtered);

            Spannable filteredData = new SpannableString(sbFiltereddata);
            filteredData.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)), 0, filteredData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.append(" ");
            txtEmpty.append(filteredData);

        } else {
            txtEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the detail screen for the row at pos, passing its enqID. pos must be a valid index
     * into the current listReports.
     */
    public void onRowClick(int pos) {
        Fragment fragment = new EnquiryFollowupDetailFragment();
        Bundle args = new Bundle();
        args.putString(Extras.enqID.name(), listReports.get(pos).getEnqID());
        fragment.setArguments(args);
        replaceFragment(R.id.mainContainer, fragment, EnquiryFollowupDetailFragment.class.getSimpleName(), true);
    }

    /**
     * Opens the send/download dialog only after a report was generated and while the arrow tag is
     * UP, which toggleExportIcon guarantees when rows exist.
     */
    public void onMenuClick(View view) {
        if (isGenrated) {
            if (imgDownArrow.getTag().equals(Extras.UP.name())) {
                sendDownloadFragment = new SendDownloadDialogFragment();
                sendDownloadFragment.show(getActivity().getSupportFragmentManager(), "sendMail");
                cameFromAlert = true;
            }
        }

    }

    /**
     * Sends the current filters again with IsExportExcel true. The reply, through
     * GET_ENQUIRY_FOLLOWUP_EXPORT_CALLBACK, carries the Excel path.
     */
    public void makeDownload() {
        getReport(Extras.EXPORT.name());
        sendDownloadFragment.dismiss();
    }

    /**
     * Sends the current filters again with IsEmailSend 1. The reply only reports whether the mail
     * went out.
     */
    public void makeSendMail() {
        getReport(Extras.EMAIL.name());
        sendDownloadFragment.dismiss();
    }

    /**
     * Pops this fragment from mainContainer when the quit alert is answered with isClose false.
     */
    @Override
    public void onButtonClick(boolean isClose, int callbackType) {
        if (!isClose) {
            switch (callbackType) {
                case ALERT_QUIT_LOG_CALLBACK:
                    popFragment(R.id.mainContainer);
                    break;
            }
        }
    }

    @Override
    public void onButtonClick(boolean isClose, int callbackType, int requestCode) {

    }
}
