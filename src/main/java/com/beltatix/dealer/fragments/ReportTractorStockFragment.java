/*
 * Shows a tractor stock register report: the user picks either a single as-on date or a from/to
 * period, optional model, dealer and branch selections, a chassis number (typed or read from a QR
 * scan) and three source toggles, and a search posts these as JSON and lists the returned rows in
 * a RecyclerView. Model, dealer and branch picks are made in SelectionActivity and come back as
 * comma-separated IDs. They are rebuilt into full lists from local content-provider tables and
 * tracked in per-type maps from display order to list index, which drive both the chip views and
 * the request. The same request builder, with different flags, fetches the list, asks the server
 * to email it, or returns an Excel path that is downloaded once storage permission is granted.
 * onResume must run before any response is handled, because it binds the title bar fragment that
 * setupList and the export menu use.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.beltatix.dealer.R;
import com.beltatix.dealer.activities.SelectionActivity;
import com.beltatix.dealer.adapters.ReportTractorStockSummaryAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblDealerBranches;
import com.beltatix.dealer.database.TblModelDetail;
import com.beltatix.dealer.database.TblVendorDealers;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.BranchModel;
import com.beltatix.dealer.models.DealerModel;
import com.beltatix.dealer.models.ModelModel;
import com.beltatix.dealer.models.ReportTractorStockModel;
import com.beltatix.dealer.pickers.DatePickerUtil;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for check changes, for clicks registered with setOnClickListener(this),
 * for web-service responses, permission results and alert buttons, so each handler switches on a
 * view ID or a callback code to tell its sources apart.
 */
public class ReportTractorStockFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, WebServiceCallback, InterfacePermissionRequester, InterfaceAlertDismiss {

    /**
     * Cached root view; initUI inflates and wires it only while this is null, so a fragment that
     * comes back from the back stack keeps its filters, selections and list.
     */
    private View view;
    Utilities utils;
    DateTimeFormatter formatter;
    EditText edtFromTime, edtToTime, edtTime, edtChassis;
    CheckBox cbkAll;
    ToggleButton tgDealer, tgBranch, tgBilling;
    RelativeLayout rlDealerTitle, rlBranchTitle, rlModelTitle, rl_Dealer, rl_Branch;
    RelativeLayout llFilters;
    LinearLayout llSearch, llListLayout, llMultiSelection, ll_as_on_date, ll_time_period;
    Button btnSearch;
    RecyclerView rvGeneric;
    RadioButton rdDate, rdTimePeriod;
    ArrayList<DealerModel> dealerList;
    ArrayList<BranchModel> branchList;
    ArrayList<ModelModel> modelList;
    /**
     * Each map goes from display position (0, 1, 2, ...) to the index of a selected item in the
     * matching list; getSelectionCount rebuilds it, and the chips, filter summary and request all
     * read through it.
     */
    HashMap<Integer, Integer> selectionDealer, selectionBranch, selectionModel;
    int VERTICAL_ITEM_SPACE = 20;
    /**
     * Callback codes passed to the web-service call and matched again in onServiceResponse;
     * getReport maps its own -1/0/1 argument onto these values.
     */
    final int GET_REPORT_CALLBACK = 0;
    final int GET_REPORT_FOR_DOWNLOAD_CALLBACK = 1;
    final int GET_REPORT_FOR_SEND_CALLBACK = 2;
    /**
     * Button code given to the quit alert in onBackPressed and checked in onButtonClick.
     */
    final int ALERT_QUIT_LOG_CALLBACK = 0;
    private EditText edtChasisNumber;
    Boolean cameFromAlert = false;
    RadioGroup rgSearchType;
    /**
     * Codes that tell the date picker, through the NOTIFICATION_TYPE argument, which field it is
     * filling; setDate receives the same code and switches on it.
     */
    private final int time_period_from_Callback = 1;
    private final int time_period_to_Callback = 2;
    private final int AS_OnDate_Callback = 3;
    TextView select_dealer, select_model, select_branch;
    /**
     * Request code for SelectionActivity; onActivityResult treats every other code with RESULT_OK
     * as a possible QR scan result.
     */
    public final int REQUEST_CODE_LOG_SELECTION_COMPLETION = 103;
    PermissionRequesterUtils requesterUtils;
    TextView btnReset, txtEmpty, txtModelSelection1, txtModelSelection2, txtModelSelection3, txtModelSelection4,
            txtDealerSelection1, txtDealerSelection2, txtDealerSelection3, txtDealerSelection4, txtBranchSelection1,
            txtBranchSelection2, txtBranchSelection3, txtBranchSelection4, txtExcelMessage;
    RecyclerView.LayoutManager rvLayoutManager;
    TextView txtCount;
    /**
     * QR scanner launcher; its result comes back through onActivityResult and is parsed with
     * IntentIntegrator.parseActivityResult.
     */
    private IntentIntegrator intentQRScan;

    /**
     * Report rows from the last successful search; null until the first one, and its size decides
     * whether export is offered.
     */
    List<ReportTractorStockModel> dataList;
    /**
     * Set in toggleTitleBar on each resume; setupList, toggleExportIcon and onMenuClick use it
     * without a null check.
     */
    TitleBarFragment fragmentTitleBarFragment;
    ReportTractorStockSummaryAdapter adapter;
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            // Inflated with no parent, so layout parameters of the root come from the layout file
            // alone.
            view = inflater.inflate(R.layout.layout_report_tractor_stock, null);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            initViews();
        }
        return view;
    }

    private void initViews() {
        utils.recordScreenViews(getActivity(), getString(R.string.TRACTOR_STOCK_REGISTER_REPORT), ReportTractorStockFragment.class.getSimpleName());

        requesterUtils = new PermissionRequesterUtils(getActivity(), this);

        edtFromTime = view.findViewById(R.id.edtFromTime);
        edtToTime = view.findViewById(R.id.edtToTime);
        edtChassis = view.findViewById(R.id.edtChassis);
        cbkAll = view.findViewById(R.id.cbkAll);
        tgDealer = view.findViewById(R.id.tgDealer);
        tgBranch = view.findViewById(R.id.tgBranch);
        tgBilling = view.findViewById(R.id.tgBilling);
        rlDealerTitle = view.findViewById(R.id.rlDealerTitle);
        rlBranchTitle = view.findViewById(R.id.rlBranchTitle);
        rl_Branch = view.findViewById(R.id.rl_Branch);
        rl_Dealer = view.findViewById(R.id.rl_Dealer);
        llFilters = view.findViewById(R.id.llFilters);
        llSearch = view.findViewById(R.id.llSearch);
        btnSearch = view.findViewById(R.id.btnSearch);
        rvGeneric = view.findViewById(R.id.rvGeneric);
        rdDate = view.findViewById(R.id.rd_As_On_Date);
        rdTimePeriod = view.findViewById(R.id.rd_time_period);
        ll_time_period = view.findViewById(R.id.ll_time_period);
        ll_as_on_date = view.findViewById(R.id.ll_as_on_date);
        edtTime = view.findViewById(R.id.edtTime);
        llMultiSelection = view.findViewById(R.id.llMultiSelection);
        // Bound to the same view ID as edtChassis, so the scanned text written here is the chassis
        // value that getJsonRequest reads.
        edtChasisNumber = view.findViewById(R.id.edtChassis);
        rlModelTitle = view.findViewById(R.id.rlModelTitle);
        btnReset = view.findViewById(R.id.btnReset);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        txtCount = view.findViewById(R.id.txtCount);
        txtExcelMessage = view.findViewById(R.id.txtExcelMessage);
        imgDownArrow = view.findViewById(R.id.imgDownArrow);
        // Starts as DOWN (search panel shown); toggleFilters and toggleExportIcon switch it, and
        // onMenuClick only opens the export dialog while it is UP.
        imgDownArrow.setTag(Extras.DOWN.name());
        rgSearchType = view.findViewById(R.id.rgSearchType);
        llListLayout = view.findViewById(R.id.llListLayout);
        txtModelSelection1 = view.findViewById(R.id.txtModelSelection1);
        txtModelSelection2 = view.findViewById(R.id.txtModelSelection2);
        txtModelSelection3 = view.findViewById(R.id.txtModelSelection3);
        txtModelSelection4 = view.findViewById(R.id.txtModelSelection4);
        txtDealerSelection1 = view.findViewById(R.id.txtDealerSelection1);
        txtDealerSelection2 = view.findViewById(R.id.txtDealerSelection2);
        txtDealerSelection3 = view.findViewById(R.id.txtDealerSelection3);
        txtDealerSelection4 = view.findViewById(R.id.txtDealerSelection4);
        txtBranchSelection1 = view.findViewById(R.id.txtBranchSelection1);
        txtBranchSelection2 = view.findViewById(R.id.txtBranchSelection2);
        txtBranchSelection3 = view.findViewById(R.id.txtBranchSelection3);
        txtBranchSelection4 = view.findViewById(R.id.txtBranchSelection4);
        select_branch = view.findViewById(R.id.select_branch);
        select_dealer = view.findViewById(R.id.select_dealer);
        select_model = view.findViewById(R.id.select_model);

        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.setNestedScrollingEnabled(false);
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));

        LinearLayout scanQR = (LinearLayout) view.findViewById(R.id.llscanByQrCode);
        scanQR.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // intentQRScan is assigned just after this listener is set, before any click can
                // arrive, so it is never null here.
                intentQRScan.initiateScan();
            }
        });
        intentQRScan = new IntentIntegrator(getActivity());


        // Dealer and branch toggles get this listener only later, in checkDealerCount and
        // getBranchData, and only when their tables have rows.
        cbkAll.setOnCheckedChangeListener(this);
        tgBilling.setOnCheckedChangeListener(this);
        edtFromTime.setOnClickListener(this);
        llFilters.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        edtTime.setOnClickListener(this);
        edtToTime.setOnClickListener(this);
        rlModelTitle.setOnClickListener(this);
        rlDealerTitle.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        rlBranchTitle.setOnClickListener(this);
        // Radio listeners are attached before rdDate is checked, so checking it runs
        // onCheckedChanged, which shows the as-on-date panel and fills edtTime.
        rdDate.setOnCheckedChangeListener(this);
        rdTimePeriod.setOnCheckedChangeListener(this);

        rdDate.setChecked(true);
        // Default dates: today for the end and the as-on date, and for the start a day-01 string
        // built from the formatter's month plus one and its year, passed through formatDate in the
        // local format.
        edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
        edtTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
        edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01" + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));

        setSpinners();
        // These two queries decide whether the dealer and branch toggles are shown; they run
        // before the first search and are not repeated on resume.
        checkDealerCount();
        getBranchData();
        // Focus listeners open the picker when a tap gives the field focus, and the click
        // listeners set above cover taps on a field that already has focus, so either path shows
        // the picker.
        edtTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {
                    openDatePicker(AS_OnDate_Callback);
                }
            }
        });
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

        // Touch handlers on the selection chips must be in place before any chip becomes visible
        // in showSelection.
        setCrossIconClicks();
    }

    /**
     * Row opened by onRowClick and passed on to the detail fragment.
     */
    ReportTractorStockModel selectedReport;
    SendDownloadDialogFragment sendDownloadFragment;
    ImageView imgDownArrow;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        isFromBackStack = false;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        this.isFromBackStack = true;
    }

    // A tap on the right-hand (cross) drawable of a selection chip deselects that item
    private void setCrossIconClicks() {

        txtModelSelection1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every event is consumed (true) whether or not it hits the cross, so the chip
                // never gets a normal click.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtModelSelection1.getLocationOnScreen(location);
                    // Example: a chip at screen X 100, 300 wide with 60 of right padding, makes a
                    // release at raw X 340 or more (100 + 300 - 60) deselect the item.
                    if (event.getRawX() >= (location[0]
                            + txtModelSelection1.getWidth() - txtModelSelection1.getTotalPaddingRight())) {
                        // selectionModel.get(0) is the list index of the first selected model;
                        // clearing its flag and calling showSelection rebuilds the map and chips
                        // without it.
                        modelList.get(selectionModel.get(0)).setSelected(false);
                        showSelection(0, modelList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtModelSelection2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtModelSelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0]
                            + txtModelSelection2.getWidth() - txtModelSelection2.getTotalPaddingRight())) {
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
                    int[] location = new int[2];
                    txtModelSelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0]
                            + txtModelSelection3.getWidth() - txtModelSelection3.getTotalPaddingRight())) {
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
                    int[] location = new int[2];
                    txtModelSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0]
                            + txtModelSelection4.getWidth() - txtModelSelection4.getTotalPaddingRight())) {
                        // Chip 4 stands for every selection past the third, so positions 0, 1 and
                        // 2 are skipped and all others are deselected together.
                        for (int i = 0; i < selectionModel.size(); i++) {
                            if (i != 0 && i != 1 && i != 2) {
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

        // Branch chips follow the same pattern against branchList and selectionBranch, and redraw
        // with search type 2.
        txtBranchSelection1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtBranchSelection1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0]
                            + txtBranchSelection1.getWidth() - txtBranchSelection1.getTotalPaddingRight())) {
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
                    if (event.getRawX() >= (location[0]
                            + txtBranchSelection2.getWidth() - txtBranchSelection2.getTotalPaddingRight())) {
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
                    if (event.getRawX() >= (location[0]
                            + txtBranchSelection3.getWidth() - txtBranchSelection3.getTotalPaddingRight())) {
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
                    if (event.getRawX() >= (location[0]
                            + txtBranchSelection4.getWidth() - txtBranchSelection4.getTotalPaddingRight())) {
                        // Clears every branch from display position 3 onward, matching what chip 4
                        // summarises.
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

        // Dealer chips follow the same pattern against dealerList and selectionDealer, and redraw
        // with search type 1.
        txtDealerSelection1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtDealerSelection1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0]
                            + txtDealerSelection1.getWidth() - txtDealerSelection1.getTotalPaddingRight())) {
                        dealerList.get(selectionDealer.get(0)).setSelected(false);
                        showSelection(1, dealerList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtDealerSelection2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtDealerSelection2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0]
                            + txtDealerSelection2.getWidth() - txtDealerSelection2.getTotalPaddingRight())) {
                        dealerList.get(selectionDealer.get(1)).setSelected(false);
                        showSelection(1, dealerList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtDealerSelection3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtDealerSelection3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0]
                            + txtDealerSelection3.getWidth() - txtDealerSelection3.getTotalPaddingRight())) {
                        dealerList.get(selectionDealer.get(2)).setSelected(false);
                        showSelection(1, dealerList);
                        return true;
                    }
                }
                return true;
            }
        });
        txtDealerSelection4.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtDealerSelection4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0]
                            + txtDealerSelection4.getWidth() - txtDealerSelection4.getTotalPaddingRight())) {
                        for (int i = 0; i < selectionDealer.size(); i++) {
                            if (i != 0 && i != 1 && i != 2) {
                                dealerList.get(selectionDealer.get(i)).setSelected(false);
                            }
                        }
                        showSelection(1, dealerList);
                        return true;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only RESULT_OK is acted on; a cancelled selection or scan leaves the fields as they
        // were.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_CODE_LOG_SELECTION_COMPLETION) {
                    // The selection screen returns its search type (0 model, 1 dealer, 2 branch)
                    // and the chosen IDs as one comma-separated string.
                    int searchType = intent.getExtras().getInt(Extras.SEARCH_TYPE.name());
                    String slectedIds = intent.getExtras().getString(Extras.SELECTED_ITEM.name());
                    HashMap<String, String> selectedItemIDs = new HashMap<>();
                    // IDs go into a map keyed by the ID string only for containsKey lookups;
                    // example "3,7" gives keys "3" and "7", and repeated IDs collapse to one key.
                    String[] idArray = slectedIds.split(",");
                    for (int i = 0; i < idArray.length; i++) {
                        selectedItemIDs.put(idArray[i], idArray[i]);
                    }
                    // The full list is reloaded from the table with selection flags set from these
                    // IDs, then showSelection replaces the stored list and redraws the chips.
                    showSelection(searchType, getSelectionList(searchType, selectedItemIDs));
                } else {
                    // Any other request code is offered to the ZXing parser; a null result means
                    // it was not a scan, and the call goes on to the base class.
                    IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                    if (scanningResult != null) {
                        if (scanningResult.getContents() != null) {
                            String scanContent = scanningResult.getContents();
                            // A scanned value holding a comma is split and its second piece kept;
                            // if that piece contains "CH-", its first three characters are
                            // dropped. Example: "X,CH-123" gives "CH-123" and then "123", and a
                            // value with no comma is used as is.
                            if (scanContent.contains(",")) {
                                String[] chassisNumber = scanContent.split(",");
                                if (chassisNumber.length > 1) {
                                    scanContent = chassisNumber[1];
                                    if (scanContent.contains("CH-")) {
                                        scanContent = scanContent.substring(3);
                                    }
                                }
                            }
                            edtChasisNumber.setText(scanContent);
                        }
                    } else {
                        super.onActivityResult(requestCode, resultCode, intent);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the full model, dealer or branch list for the given search type from its table,
     * marking each item selected when its ID string is a key in selectedItemIDs. Returns null when
     * the query gives no cursor or no rows, and an unknown type also gives null.
     */
    private ArrayList getSelectionList(int searchType, HashMap selectedItemIDs) {

        ArrayList selectionList = null;

        switch (searchType) {
            case 0:
                Cursor models = getContext().getContentResolver().query(TblModelDetail.BASE_CONTENT_URI, null, null, null, null);
                if (models != null) {
                    if (models.getCount() > 0) {
                        selectionList = new ArrayList<>();
                        // The cursor starts before the first row, so moveToNext at the top of each
                        // pass lands on row index; the loop runs exactly getCount times.
                        for (int index = 0; index < models.getCount(); index++) {
                            models.moveToNext();
                            ModelModel item = new ModelModel();
                            item.setModelId(models.getInt(models.getColumnIndex("MODEL_ID")));
                            item.setModelName(models.getString(models.getColumnIndex("MODEL_NAME")).toUpperCase());
                            // The numeric model ID is turned into a string because the selection
                            // map is keyed by the split strings.
                            if (selectedItemIDs.containsKey(String.valueOf(item.getModelId()))) {
                                item.setSelected(true);
                            } else {
                                item.setSelected(false);
                            }
                            selectionList.add(item);
                        }
                    }
                    models.close();
                }
                break;

            case 1:
                Cursor dealers = getContext().getContentResolver().query(TblVendorDealers.BASE_CONTENT_URI, null, null, null, null);
                if (dealers != null) {
                    if (dealers.getCount() > 0) {
                        selectionList = new ArrayList<>();
                        for (int index = 0; index < dealers.getCount(); index++) {
                            dealers.moveToNext();
                            DealerModel item = new DealerModel();
                            item.setDealerID(dealers.getString(dealers.getColumnIndex("DealerId")));
                            item.setDealerCode(dealers.getString(dealers.getColumnIndex("DealerCode")));
                            item.setLocation(dealers.getString(dealers.getColumnIndex("Location")).toUpperCase());
                            item.setName(dealers.getString(dealers.getColumnIndex("Name")).toUpperCase());
                            if (selectedItemIDs.containsKey(String.valueOf(item.getDealerID()))) {
                                item.setSelected(true);
                            } else {
                                item.setSelected(false);
                            }
                            selectionList.add(item);
                        }
                    }
                    dealers.close();
                }
                break;

            case 2:
                Cursor branches;
                // The branch query matches getBranchData: when the stored role preference equals
                // the USER_ROLE string (also the default when nothing is stored) all branches are
                // listed, otherwise only rows with IsAssignedToGM = 1; both are sorted by
                // LOCATION.
                if (utils.getPreference(getActivity(), Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE))) {
                    branches = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, null, null, "LOCATION");
                } else {
                    branches = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, "IsAssignedToGM = ? ", new String[]{"1"}, "LOCATION");
                }

                if (branches != null) {
                    if (branches.getCount() > 0) {
                        selectionList = new ArrayList<>();
                        for (int index = 0; index < branches.getCount(); index++) {
                            branches.moveToNext();
                            BranchModel item = new BranchModel();
                            // Location and name are stored in upper case; the chips and the filter
                            // summary show the location.
                            item.setBranchLocation(branches.getString(branches.getColumnIndex("LOCATION")).toUpperCase());
                            item.setBranchCode(branches.getString(branches.getColumnIndex("BRANCH_CODE")));
                            item.setBranchID(branches.getInt(branches.getColumnIndex("BRANCH_ID")));

                            item.setBranchName(branches.getString(branches.getColumnIndex("BRANCH_NAME")).toUpperCase());
                            if (selectedItemIDs.containsKey(String.valueOf(item.getBranchID()))) {
                                item.setSelected(true);
                            } else {
                                item.setSelected(false);
                            }
                            selectionList.add(item);
                        }
                    }
                    branches.close();
                }
                break;
        }
        // The cursor is closed before returning, so the list holds copied values and nothing stays
        // tied to the query.
        return selectionList;
    }

    /**
     * Stores the given list as the current model, dealer or branch list, rebuilds that type's
     * position map and shows up to four chips: the first three selected names, then one "more"
     * chip counting the rest.
     */
    private void showSelection(int searchType, ArrayList selectionList) {

        switch (searchType) {
            case 0:
                resetModelFields();
                modelList = selectionList;
                // getSelectionCount replaces selectionModel with a fresh map, so any index cached
                // from before this call is no longer valid.
                int count = getSelectionCount(0);
                // The header reads "select" when nothing is chosen and a selected count otherwise.
                if (count > 0) {
                    select_model.setText(getString(R.string.SELECTED_COUNT, count));
                } else {
                    select_model.setText(getString(R.string.SELECT));
                }
                // Example: five selected models show chips 1 to 3 with their names and chip 4 with
                // the more-than message for 5 - 3 = 2 items, after which the loop stops at
                // position 3.
                for (int i = 0; i < count; i++) {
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
                            txtModelSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, count - 3, getResources().getString(R.string.Model).toUpperCase()));
                            break;
                    }
                    // i is always below count inside the loop, so only the i == 3 test ends it
                    // early, once the fourth chip is filled.
                    if (i >= count) {
                        break;
                    } else if (i == 3) {
                        break;
                    }
                }

                break;

            case 1:
                dealerList = selectionList;
                resetDealerFields();
                count = getSelectionCount(1);
                if (count > 0) {
                    select_dealer.setText(getString(R.string.SELECTED_COUNT, count));
                } else {
                    select_dealer.setText(getString(R.string.SELECT));
                }
                for (int i = 0; i < count; i++) {
                    switch (i) {
                        case 0:
                            txtDealerSelection1.setVisibility(View.VISIBLE);
                            txtDealerSelection1.setText(dealerList.get(selectionDealer.get(i)).getLocation());
                            break;

                        case 1:
                            txtDealerSelection2.setVisibility(View.VISIBLE);
                            txtDealerSelection2.setText(dealerList.get(selectionDealer.get(i)).getLocation());
                            break;

                        case 2:
                            txtDealerSelection3.setVisibility(View.VISIBLE);
                            txtDealerSelection3.setText(dealerList.get(selectionDealer.get(i)).getLocation());
                            break;

                        case 3:
                            txtDealerSelection4.setVisibility(View.VISIBLE);
                            // Dealer chips 1 to 3 show each dealer's location, and the fourth
                            // counts the remaining dealers.
                            txtDealerSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, count - 3, getResources().getString(R.string.DEALER)));
                            break;
                    }
                    if (i >= count) {
                        break;
                    } else if (i == 3) {
                        break;
                    }
                }
                break;

            case 2:
                branchList = selectionList;
                resetBranchFields();
                count = getSelectionCount(2);
                if (count > 0) {
                    select_branch.setText(getString(R.string.SELECTED_COUNT, count));
                } else {
                    select_branch.setText(getString(R.string.SELECT));
                }
                for (int i = 0; i < count; i++) {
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
                            // Branch chips 1 to 3 show each branch's location, and the fourth
                            // counts the remaining branches.
                            txtBranchSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, count - 3, getResources().getString(R.string.BRANCH_)));
                            break;
                    }
                    if (i >= count) {
                        break;
                    } else if (i == 3) {
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Hides all four chips of a group so showSelection can make visible only as many as the new
     * count needs.
     */
    private void resetBranchFields() {
        txtBranchSelection1.setVisibility(View.GONE);
        txtBranchSelection2.setVisibility(View.GONE);
        txtBranchSelection3.setVisibility(View.GONE);
        txtBranchSelection4.setVisibility(View.GONE);
    }

    private void resetDealerFields() {
        txtDealerSelection1.setVisibility(View.GONE);
        txtDealerSelection2.setVisibility(View.GONE);
        txtDealerSelection3.setVisibility(View.GONE);
        txtDealerSelection4.setVisibility(View.GONE);
    }

    private void resetModelFields() {
        txtModelSelection1.setVisibility(View.GONE);
        txtModelSelection2.setVisibility(View.GONE);
        txtModelSelection3.setVisibility(View.GONE);
        txtModelSelection4.setVisibility(View.GONE);
    }

    /**
     * Opens the date picker for one of the three date fields. For the period fields it also passes
     * the opposite field's date and whether this is the start, which the picker can use to bound
     * the range; the as-on date sends only its own value.
     */
    private void openDatePicker(int type) {
        DatePickerUtil date = new DatePickerUtil();
        Bundle args = new Bundle();
        switch (type) {
            case time_period_from_Callback:
                // IS_IT_FROM_DATE carries the localised yes/no strings, not a boolean.
                args.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.yes));
                args.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtToTime.getText().toString());
                args.putString(Extras.SELECTED_DATE.name(), edtFromTime.getText().toString().trim());
                break;

            case time_period_to_Callback:
                args.putString(Extras.IS_IT_FROM_DATE.name(), getString(R.string.no));
                args.putString(Extras.SELECTED_DATE_OPPOSITE.name(), edtFromTime.getText().toString());
                args.putString(Extras.SELECTED_DATE.name(), edtToTime.getText().toString().trim());
                break;
            case AS_OnDate_Callback:
                args.putString(Extras.SELECTED_DATE.name(), edtTime.getText().toString().trim());
                break;
        }

        // The field code travels with the picker so setDate knows which field to fill when the
        // date comes back.
        args.putInt(Extras.NOTIFICATION_TYPE.name(), type);
        date.setArguments(args);
        date.show(getFragmentManager(), "datePicker");
    }

    /**
     * Opens the send/download dialog only when the list panel is showing (tag UP) and the title
     * bar's right icon carries the EXPORT tag set after a non-empty result.
     */
    void onMenuClick(View v) {

        if (imgDownArrow.getTag().equals(Extras.UP.name()) && fragmentTitleBarFragment.getRightIconTag().equalsIgnoreCase(Extras.EXPORT.name().toString())) {
            sendDownloadFragment = new SendDownloadDialogFragment();
            sendDownloadFragment.show(getActivity().getSupportFragmentManager(), "sendMail");
            cameFromAlert = true;
        }
    }

    /**
     * Called from the send/download dialog; getReport(1) asks for an Excel export and getReport(0)
     * asks the server to email the report, and either way the dialog is dismissed right after the
     * request starts.
     */
    public void makeDownload() {
        getReport(1);
        sendDownloadFragment.dismiss();
    }

    public void makeSendMail() {
        getReport(0);
        sendDownloadFragment.dismiss();
    }

    /**
     * Queries branches with the same role rule as getSelectionList only to count them: with rows,
     * the branch toggle gets its listener and isBranchCount is true, and with none the toggle is
     * hidden and never reacts.
     */
    private void getBranchData() {

        Cursor branch;
        if (utils.getPreference(getActivity(), Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE))) {
            branch = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, null, null, "LOCATION");
        } else {
            branch = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, "IsAssignedToGM = ? ", new String[]{"1"}, "LOCATION");
        }

        if (branch != null && branch.getCount() > 0) {
            tgBranch.setOnCheckedChangeListener(this);
            isBranchCount = true;
            branch.close();
        } else {
            isBranchCount = false;
            tgBranch.setVisibility(View.GONE);
            if (branch != null) {
                branch.close();
            }
        }
    }

    /**
     * Counts dealer rows; with none the dealer toggle is hidden, gets no listener, and "all"
     * leaves it unchecked.
     */
    private void checkDealerCount() {

        Cursor dealer = getContext().getContentResolver().query(TblVendorDealers.BASE_CONTENT_URI, null, null, null, null);
        if (dealer != null && dealer.getCount() > 0) {
            tgDealer.setOnCheckedChangeListener(this);
            isDealerCount = true;
            dealer.close();
        } else {
            isDealerCount = false;
            tgDealer.setVisibility(View.GONE);
            if (dealer != null) {
                dealer.close();
            }
        }
    }

    /**
     * Set by the count checks at startup; the "all" checkbox only turns on a toggle whose table
     * had rows.
     */
    private boolean isBranchCount = false, isDealerCount = false;
    /**
     * isSelectionScreenClicked blocks a second launch of the selection screen until onResume
     * clears it.
     */
    private boolean isSelectionScreenClicked = false, isFromBackStack = false;
    /**
     * Excel path from the last download response; an empty value makes downlaodAndSaveExcelFile
     * show a not-found message.
     */
    private String excelFileURL = "";
    /**
     * Two guards against feedback loops: isALL marks a programmatic change of the "all" checkbox
     * made by checkChangeStatus, and isCBKAll marks toggles being set by the "all" checkbox.
     */
    private boolean isALL = false, isCBKAll = false;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            // A user change of "all" copies its state to the three toggles, with isCBKAll keeping
            // each toggle handler from calling checkChangeStatus back. When checkChangeStatus
            // changed "all" itself, isALL is set, so the toggles are left alone and the flag is
            // simply cleared.
            case R.id.cbkAll:
                if (!isALL) {
                    isCBKAll = true;
                    // A toggle whose table had no rows is forced off rather than following "all".
                    if (isDealerCount) {
                        tgDealer.setChecked(isChecked);
                    } else {
                        tgDealer.setChecked(false);
                    }
                    if (isBranchCount) {
                        tgBranch.setChecked(isChecked);
                    } else {
                        tgBranch.setChecked(false);
                    }
                    tgBilling.setChecked(isChecked);
                    isALL = false;
                    isCBKAll = false;
                } else {
                    isALL = false;
                }
                break;

            // Choosing the as-on mode resets its date to today, and choosing the period mode
            // resets the range to the first of the month through today, so switching modes always
            // discards earlier picks.
            case R.id.rd_As_On_Date:
                if (isChecked) {
                    edtTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
                    ll_as_on_date.setVisibility(View.VISIBLE);
                } else {
                    ll_as_on_date.setVisibility(View.GONE);
                }
                break;

            case R.id.rd_time_period:
                if (isChecked) {
                    edtFromTime.setText(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, "01" + "-" + (formatter.getCurrentMonth() + 1) + "-" + formatter.getCurrentYear(), formatter.LOCAL_DATE_FORMAT));
                    edtToTime.setText(formatter.getCurrentDate(formatter.LOCAL_DATE_FORMAT));
                    ll_time_period.setVisibility(View.VISIBLE);
                } else {
                    ll_time_period.setVisibility(View.GONE);
                }
                break;

            // A user change of any toggle re-evaluates "all": it becomes checked once all three
            // are on and unchecked when any is off.
            case R.id.tgBilling:
                if (!isCBKAll) {
                    checkChangeStatus();
                }
                break;

            // The branch and dealer toggles also show or hide their selection rows, and this part
            // runs even while "all" is driving the change.
            case R.id.tgBranch:
                if (!isCBKAll) {
                    checkChangeStatus();
                }
                if (isChecked) {
                    rl_Branch.setVisibility(View.VISIBLE);
                } else {
                    rl_Branch.setVisibility(View.GONE);
                }
                break;

            case R.id.tgDealer:
                if (!isCBKAll) {
                    checkChangeStatus();
                }
                if (isChecked) {
                    rl_Dealer.setVisibility(View.VISIBLE);
                } else {
                    rl_Dealer.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {

            case R.id.edtFromTime:
                openDatePicker(time_period_from_Callback);
                break;

            case R.id.llFilters:
                toggleFilters();
                break;

            case R.id.btnSearch:
                // A search only runs when the dates pass validation; the arrow tag is then set to
                // UP so the export menu can act on the results.
                if (validateInput()) {
                    getReport(-1);
                    imgDownArrow.setTag(Extras.UP.name());
                }
                break;

            case R.id.edtTime:
                openDatePicker(AS_OnDate_Callback);
                break;

            case R.id.rlModelTitle:
                openSelection(0);
                break;

            case R.id.rlDealerTitle:
                openSelection(1);
                break;

            case R.id.rlBranchTitle:
                openSelection(2);
                break;

            case R.id.btnReset:
                resetFilter();
                break;

            case R.id.edtToTime:
                openDatePicker(time_period_to_Callback);
                break;
        }
    }

    /**
     * Returns the form to its start state: the as-on mode with today's date, all toggles off,
     * every list, position map and chip cleared, and the chassis field emptied. The date-mode and
     * toggle changes go through onCheckedChanged, so their panels update too.
     */
    private void resetFilter() {
        rdDate.setChecked(true);
        // "all" is unchecked while isALL is false, so if it was on, its handler also turns the
        // three toggles off.
        cbkAll.setChecked(false);
        tgBranch.setChecked(false);
        tgDealer.setChecked(false);
        tgBilling.setChecked(false);
        if (modelList != null) {
            modelList.clear();
        }
        if (dealerList != null) {
            dealerList.clear();
        }
        if (branchList != null) {
            branchList.clear();
        }
        if (selectionDealer != null) {
            selectionDealer.clear();
            resetDealerFields();
        }
        if (selectionModel != null) {
            selectionModel.clear();
            resetModelFields();
        }
        if (selectionBranch != null) {
            selectionBranch.clear();
            resetBranchFields();
        }
        edtChasisNumber.getText().clear();
        select_dealer.setText(getString(R.string.SELECT));
        select_model.setText(getString(R.string.SELECT));
        select_branch.setText(getString(R.string.SELECT));
    }

    /**
     * Starts SelectionActivity for models (0), dealers (1) or branches (2), passing any already
     * chosen IDs so the screen can pre-mark them; the result comes back in onActivityResult with
     * REQUEST_CODE_LOG_SELECTION_COMPLETION.
     */
    public void openSelection(int searchType) {
        // Guards against a double tap starting two selection screens; onResume resets the flag
        // when the user comes back.
        if (isSelectionScreenClicked) {
            return;
        }
        isSelectionScreenClicked = true;
        Intent viewDealerList = new Intent(getContext(), SelectionActivity.class);
        viewDealerList.putExtra(Extras.SEARCH_TYPE.name(), searchType);
        switch (searchType) {

            case 0:
                // SELECTED_ITEM is added only when the list exists, is not empty and yields a
                // non-empty ID string, so a first visit opens with nothing marked.
                if (modelList != null && modelList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(searchType, modelList))) {
                    viewDealerList.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(searchType, modelList));
                }
                break;

            case 1:
                if (dealerList != null && dealerList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(searchType, dealerList))) {
                    viewDealerList.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(searchType, dealerList));
                }
                break;

            case 2:
                if (branchList != null && branchList.size() > 0 && !TextUtils.isEmpty(utils.getSelectionListIDs(searchType, branchList))) {
                    viewDealerList.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(searchType, branchList));
                }
                break;
        }
        startActivityForResult(viewDealerList, REQUEST_CODE_LOG_SELECTION_COMPLETION);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
    }

    /**
     * Keeps "all" in step with the three toggles; isALL is raised before changing it so its
     * handler only clears the flag and does not push the state back onto the toggles.
     */
    private void checkChangeStatus() {

        if (tgDealer.isChecked() && tgBranch.isChecked() && tgBilling.isChecked()) {
            if (!cbkAll.isChecked()) {
                isALL = true;
                cbkAll.setChecked(true);
            }
        } else {
            if (cbkAll.isChecked()) {
                isALL = true;
                cbkAll.setChecked(false);
            }
        }
    }

    /**
     * Maps the caller's type to a callback code: -1 or any unknown value gives the on-screen
     * report, 0 the email request and 1 the Excel export. The code sets the request flags in
     * getJsonRequest and is handed to the service call, so the matching branch in
     * onServiceResponse handles the reply.
     */
    private void getReport(int type) {
        int callbackType = 0;
        if (type == -1) {
            callbackType = GET_REPORT_CALLBACK;
        } else if (type == 0) {
            callbackType = GET_REPORT_FOR_SEND_CALLBACK;
        } else if (type == 1) {
            callbackType = GET_REPORT_FOR_DOWNLOAD_CALLBACK;
        } else {
            callbackType = GET_REPORT_CALLBACK;
        }
        utils.serviceCalls(getContext(), getResources().getString(R.string.TRACTOR_STOCK_REGISTER_URL), 1, getJsonRequest(callbackType), true, callbackType, this, "");
    }

    /**
     * Builds the report request from the current form. The export and email flags follow the
     * callback code, the dates follow the checked radio button, and Branch and OtherDealers are
     * empty unless their toggle is on, while Model and ChasisNo are always sent.
     */
    private String getJsonRequest(int type) {

        JSONObject request = new JSONObject();
        try {
            // The DealerID is the stored USER_ID preference, with an empty string when none is
            // stored.
            request.put(JsonTags.DealerID.name(), utils.getPreference(getContext(), Preferences.USER_ID.name(), ""));
            if (type == GET_REPORT_CALLBACK) {
                request.put(JsonTags.IsExportExcel.name(), false);
                request.put(JsonTags.IsEmailSend.name(), 0);
            } else if (type == 1) {
                request.put(JsonTags.IsExportExcel.name(), true);
                request.put(JsonTags.IsEmailSend.name(), 0);
            } else if (type == 2) {
                request.put(JsonTags.IsExportExcel.name(), false);
                request.put(JsonTags.IsEmailSend.name(), 1);
            }

            // The as-on mode sends an empty StartDate and only the end date, while the period mode
            // sends both; each date is converted from the local display format to the server
            // format.
            if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_As_On_Date) {
                request.put(JsonTags.StartDate.name(), "");
                request.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtTime.getText().toString().trim(), formatter.SERVER_DATETIME_FORMAT));
            } else if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_time_period) {
                request.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.SERVER_DATETIME_FORMAT));
                request.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.SERVER_DATETIME_FORMAT));
            }

            request.put(JsonTags.Type.name(), getTypeFilter());
            request.put(JsonTags.Branch.name(), tgBranch.isChecked() ? getSelectedBranches() : "");
            request.put(JsonTags.Model.name(), getSelectedModels());
            request.put(JsonTags.ChasisNo.name(), edtChassis.getText().toString().trim());
            request.put(JsonTags.OtherDealers.name(), tgDealer.isChecked() ? getSelectedDealers() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

    /**
     * Only the period mode is checked: an empty end date shows the end-date message, and an empty
     * start with a filled end shows the start-date message. The as-on mode always passes, as its
     * field is filled whenever the mode is chosen.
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

    /**
     * Lists the chosen sources in a fixed order, each followed by ", "; example: billing and
     * branch on give "Billing, Branch, ", and all off give an empty string.
     */
    private String getTypeFilter() {

        String type = "";
        type += (tgBilling.isChecked() ? "Billing, " : "");
        type += (tgDealer.isChecked() ? "Other Dealer, " : "");
        type += (tgBranch.isChecked() ? "Branch, " : "");
        return type;
    }

    /**
     * Joins the selected branch IDs in display order, each followed by a comma; example: IDs 4 and
     * 9 give "4,9,". A map not built yet gives "".
     */
    private String getSelectedBranches() {

        StringBuilder selectedIds = new StringBuilder("");
        if (selectionBranch == null) {
            return "";
        }
        for (int i = 0; i < selectionBranch.size(); i++) {
            selectedIds.append(branchList.get(selectionBranch.get(i)).getBranchID() + ",");
        }
        return selectedIds.toString();
    }

    /**
     * Same joining for model IDs; the result is sent whether or not any model toggle exists, since
     * models have none.
     */
    private String getSelectedModels() {
        if (selectionModel == null) {
            return "";
        }
        StringBuilder selectedIds = new StringBuilder("");
        for (int i = 0; i < selectionModel.size(); i++) {
            selectedIds.append(modelList.get(selectionModel.get(i)).getModelId() + ",");
        }
        return selectedIds.toString();
    }

    private String getSelectedDealers() {
        if (selectionDealer == null) {
            return "";
        }
        StringBuilder selectedIds = new StringBuilder("");
        for (int i = 0; i < selectionDealer.size(); i++) {
            selectedIds.append(dealerList.get(selectionDealer.get(i)).getDealerID() + ",");
        }
        return selectedIds.toString();
    }

    /**
     * Flips between the search panel and the result list; the arrow tag records which is showing
     * (UP means the list) and the icon changes with it.
     */
    private void toggleFilters() {
        if (llSearch.getVisibility() == View.VISIBLE) {
            llSearch.setVisibility(View.GONE);
            llListLayout.setVisibility(View.VISIBLE);
            imgDownArrow.setTag(Extras.UP.name());
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);
        } else {
            llSearch.setVisibility(View.VISIBLE);
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_close);
            llListLayout.setVisibility(View.GONE);
            imgDownArrow.setTag(Extras.DOWN.name());
        }
    }

    /**
     * Called back by the date picker with the code set in openDatePicker; day and month are
     * zero-padded as given. Example: day 5 and month 3 give "05-03-" followed by the year.
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth, int type) {

        switch (type) {
            case time_period_from_Callback:
                edtFromTime.setText((dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : dayOfMonth) + "-"
                        + (monthOfYear < 10 ? "0" + String.valueOf(monthOfYear) : monthOfYear) + "-"
                        + year);
                break;

            case time_period_to_Callback:
                edtToTime.setText((dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : dayOfMonth) + "-"
                        + (monthOfYear < 10 ? "0" + String.valueOf(monthOfYear) : monthOfYear) + "-"
                        + year);
                break;

            case AS_OnDate_Callback:
                edtTime.setText((dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : dayOfMonth) + "-"
                        + (monthOfYear < 10 ? "0" + String.valueOf(monthOfYear) : monthOfYear) + "-"
                        + year);
                break;
        }
    }

    /**
     * Handles replies to the three report requests. A failed call shows the response text, and any
     * exception while parsing shows the raw response in a snackbar. An empty response on success
     * does nothing.
     */
    @Override
    public void onServiceResponse(boolean isSuccess, String response, int callBackCode) {
        if (isSuccess) {
            try {
                switch (callBackCode) {
                    case GET_REPORT_CALLBACK:
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = new JSONObject(response);
                            // A false Status shows the server Message; a true one reads the row
                            // array from Data and hands it to saveDashboardData.
                            if (jsonObject.getBoolean(JsonTags.Status.name())) {
                                JSONObject objMain = jsonObject.getJSONObject(JsonTags.Data.name());
                                JSONArray objArray = objMain.getJSONArray(JsonTags.objTractorStockRegisterList.name());
                                saveDashboardData(objArray);
                            } else {
                                utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                            }
                        }
                        break;

                    case GET_REPORT_FOR_DOWNLOAD_CALLBACK:
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = new JSONObject(response);
                            if (json.getBoolean(JsonTags.Status.name())) {
                                JSONObject objMain = json.getJSONObject(JsonTags.Data.name());
                                // The Excel path is kept in a field because the download runs only
                                // after the permission check, which may come back later through
                                // onPermissionGranted.
                                excelFileURL = objMain.getString(JsonTags.ExcelPath.name());
                                downlaodExcelFile();
                            } else {
                                utils.showSnackBar(getActivity(), json.getString(JsonTags.Message.name()), true);
                            }
                        }
                        break;

                    case GET_REPORT_FOR_SEND_CALLBACK:
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = new JSONObject(response);
                            if (json.getBoolean(JsonTags.Status.name())) {
                                // The email request needs only the Status flag; the message text
                                // comes from local strings.
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_SENT), false);
                            } else {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_NOT_SENT), true);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                utils.showSnackBar(getActivity(), response, true);
            }
        } else {
            utils.showSnackBar(getActivity(), response, true);
        }
    }

    /**
     * Permission results are forwarded to the requester, which reports back through
     * onPermissionGranted or onPermissionStatusBlocked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks for write storage permission with request code 1; the download itself starts from the
     * granted callback.
     */
    private void downlaodExcelFile() {
        requesterUtils.checkPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }

    /**
     * Handles the quit alert from onBackPressed: a non-positive result with code 0 pops this
     * fragment from mainContainer, and anything else keeps it open.
     */
    @Override
    public void onButtonClick(boolean isPositive, int buttonCode) {
        if (!isPositive && buttonCode == 0) {
            popFragment(R.id.mainContainer);
        }
    }

    @Override
    public void onButtonClick(boolean isPositive, int buttonCode, int alertType) {

    }

    /**
     * Turns the response array into report models and shows them. If any field is missing or
     * malformed, the exception stops parsing, the rows read so far are kept, and setupList still
     * runs.
     */
    private void saveDashboardData(JSONArray objArray) {
        try {
            dataList = new ArrayList<>();
            for (int index = 0; index < objArray.length(); index++) {
                JSONObject json = objArray.getJSONObject(index);
                ReportTractorStockModel model = new ReportTractorStockModel();
                model.setAgeing(json.getString(JsonTags.Ageing.name()));
                model.setChassisNo(json.getString(JsonTags.ChassisNo.name()));
                model.setEngineNo(json.getString(JsonTags.EngineNo.name()));
                model.setMaterialCode(json.getString(JsonTags.MaterialCode.name()));
                model.setModel(json.getString(JsonTags.Model.name()));
                model.setGRNNo(json.getString(JsonTags.GRNNo.name()));
                // Server timestamps have a "T" between date and time, which is replaced by a space
                // for display.
                model.setGRNDate(json.getString(JsonTags.GRNDate.name()).replace("T", " "));
                model.setInvoiceNo(utils.validateStringToLong(json.getString(JsonTags.InvoiceNo.name())));
                model.setInvoiceDate(json.getString(JsonTags.InvoiceDate.name()).replace("T", " "));
                model.setInvoiceAmount(utils.formatToDecimalFormat(json.getDouble(JsonTags.PurchaseAmount.name())));
                // A ReceivedFrom of "Billing", in any case, is shown as a fixed display name;
                // other sources keep their text.
                model.setReceivedFrom(json.getString(JsonTags.ReceivedFrom.name()).equalsIgnoreCase("Billing") ? "Beltatix" : json.getString(JsonTags.ReceivedFrom.name()));
                model.setType(json.getString(JsonTags.Type.name()));
                model.setPurchaseAmount(utils.formatToDecimalFormat(json.getDouble(JsonTags.PurchaseAmount.name())));
                model.setLocation(json.getString(JsonTags.Location.name()));
                model.setOtherDealer(json.getString(JsonTags.OtherDealerName.name()));
                model.setColor(json.getString(JsonTags.Color.name()));

                dataList.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupList();
    }

    /**
     * Builds the summary line shown above the results, such as a start - end range followed by " |
     * Dealer: X | 2 Model". One selection is named by its location or name, several are given as a
     * count, and dealer and branch parts appear only while their toggle is on.
     */
    private void setFilteredText() {
        StringBuilder builder = new StringBuilder();

        if (rdTimePeriod.isChecked()) {
            if (!utils.isEmptyString(edtFromTime.getText().toString().trim())) {
                builder.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtFromTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }

            if (!utils.isEmptyString(edtToTime.getText().toString().trim())) {
                if (builder.length() > 0)
                    builder.append(" - ");
                builder.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtToTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }
        }

        if (rdDate.isChecked()) {
            if (!utils.isEmptyString(edtTime.getText().toString().trim())) {
                builder.append(formatter.formatDate(formatter.LOCAL_DATE_FORMAT, edtTime.getText().toString().trim(), formatter.CONTEST_DATE_TO_SHOW));
            }
        }

        if (tgDealer.isChecked()) {
            if (selectionDealer != null) {
                if (selectionDealer.size() > 0) {
                    if (builder.length() > 0)
                        builder.append(" | ");
                    if (selectionDealer.size() == 1) {
                        builder.append(getResources().getString(R.string.DEALER));
                        builder.append(": ");
                        builder.append(dealerList.get(selectionDealer.get(0)).getLocation());
                    } else {
                        builder.append(String.valueOf(selectionDealer.size()) + " ");
                        builder.append(getString(R.string.DEALER));
                    }
                }
            }
        }
        // Models have no toggle, so any selected model always adds to the summary.
        if (selectionModel != null) {
            if (selectionModel.size() > 0) {
                if (builder.length() > 0)
                    builder.append(" | ");
                if (selectionModel.size() == 1) {
                    builder.append(getResources().getString(R.string.Model));
                    builder.append(": ");
                    builder.append(modelList.get(selectionModel.get(0)).getModelName());
                } else {
                    builder.append(String.valueOf(selectionModel.size()) + " ");
                    builder.append(getString(R.string.Model));
                }
            }
        }
        if (tgBranch.isChecked()) {
            if (selectionBranch != null) {
                if (selectionBranch.size() > 0) {
                    if (builder.length() > 0)
                        builder.append(" | ");
                    if (selectionBranch.size() == 1) {
                        builder.append(getResources().getString(R.string.BRANCH));
                        builder.append(": ");
                        builder.append(branchList.get(selectionBranch.get(0)).getBranchLocation());
                    } else {
                        builder.append(String.valueOf(selectionBranch.size()) + " ");
                        builder.append(getString(R.string.BRANCH));
                    }
                }
            }
        }
        // The summary view is shown only when some filter text exists: the "filtered" label in
        // light blue, then a space and the filter text in the darker theme blue.
        if (builder.length() > 0) {
            txtEmpty.setVisibility(View.VISIBLE);
            Spannable wordtoSpan = new SpannableString(getString(R.string.txt_filtered));
            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.setText(wordtoSpan);

            wordtoSpan = new SpannableString(builder);
            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.append(" ");
            txtEmpty.append(wordtoSpan);
        } else {
            txtEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the results after a search: the panel is flipped to the list, the summary is
     * refreshed, and with rows the export icon, record count and adapter are set, while with none
     * the count shows 0 and the list and Excel message are hidden.
     */
    private void setupList() {
        // toggleFilters flips rather than sets, so this shows the list only when the search panel
        // was showing at the time of the search.
        toggleFilters();
        setFilteredText();
        if (dataList != null && dataList.size() > 0) {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            rvGeneric.setVisibility(View.VISIBLE);
            txtExcelMessage.setVisibility(View.VISIBLE);
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            adapter = new ReportTractorStockSummaryAdapter(dataList);
            rvGeneric.setAdapter(adapter);
        } else {
            fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            txtCount.setText(getResources().getString(R.string.RECORDS, 0));
            rvGeneric.setVisibility(View.GONE);
            txtExcelMessage.setVisibility(View.GONE);
        }
        // Runs after changeRightIcon and sets the header again, so for a non-empty list the arrow
        // tag is also forced to UP.
        toggleExportIcon();
    }

    /**
     * Opens the detail screen for the tapped row, passing the row model as a serializable argument
     * and adding the change to the back stack.
     */
    public void onRowClick(int position) {

        selectedReport = dataList.get(position);
        ReportTractorStockDetailFragment fragment = new ReportTractorStockDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(Extras.SELECTED_ITEM.name(), selectedReport);
        fragment.setArguments(args);
        replaceFragment(R.id.mainContainer, fragment, ReportTractorStockDetailFragment.class.getSimpleName(), true);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The user has come back, possibly from the selection screen, so a new selection screen
        // may be opened again.
        isSelectionScreenClicked = false;
        toggleTitleBar(true);
    }

    /**
     * Looks up the title bar fragment again on each resume and resets its title and back icon;
     * toggleExportIcon then decides whether the export icon is shown for the current data.
     */
    private void toggleTitleBar(boolean visible) {
        fragmentTitleBarFragment = ((TitleBarFragment) getFragment(R.id.headerContainer));
        fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.TRACTOR_STOCK_REGISTER_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export_disabled, false, 0);
        fragmentTitleBarFragment.setTitleBarVisibility(visible);
        toggleExportIcon();
    }

    /**
     * With rows, the export icon is shown and the arrow tag set to UP; with none, the header shows
     * no right icon.
     */
    private void toggleExportIcon() {
        if (dataList != null && dataList.size() > 0) {
            imgDownArrow.setTag(Extras.UP.name());
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.TRACTOR_STOCK_REGISTER_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);
        } else {
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.TRACTOR_STOCK_REGISTER_REPORT), true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    /**
     * Back does not leave at once: it shows a quit alert with code 0, and onButtonClick decides
     * whether to pop.
     */
    public void onBackPressed() {
        utils.showAlert(getContext(), this, getString(R.string.QUIT_LOG), "", getString(R.string.YES), getString(R.string.NO), ALERT_QUIT_LOG_CALLBACK);
    }

    /**
     * Rebuilds the position map for one type by scanning its list in order, and returns how many
     * items are selected. The list must not be null when this runs; an unknown type gives 0 and
     * leaves every map unchanged.
     */
    public int getSelectionCount(int searchType) {
        int count = 0;
        switch (searchType) {
            case 0:
                selectionModel = new HashMap<>();
                count = 0;
                for (int i = 0; i < modelList.size(); i++) {
                    if (modelList.get(i).isSelected()) {
                        // Example: selected items at list indices 2 and 5 give the map {0 -> 2, 1
                        // -> 5} and a count of 2.
                        selectionModel.put(count, i);
                        count++;
                    }
                }
                break;
            case 1:
                selectionDealer = new HashMap<>();
                count = 0;
                for (int i = 0; i < dealerList.size(); i++) {
                    if (dealerList.get(i).isSelected()) {
                        selectionDealer.put(count, i);
                        count++;
                    }
                }
                break;
            case 2:
                selectionBranch = new HashMap<>();
                count = 0;
                for (int i = 0; i < branchList.size(); i++) {
                    if (branchList.get(i).isSelected()) {
                        selectionBranch.put(count, i);
                        count++;
                    }
                }
                break;
        }
        return count;
    }

    /**
     * Both granted callbacks start the same download of the stored Excel path.
     */
    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {

        downlaodAndSaveExcelFile();
    }

    /**
     * Hands the stored path to a foreground download service tagged as Excel; when no path has
     * been received, a not-found message is shown.
     */
    private void downlaodAndSaveExcelFile() {

        if (!excelFileURL.equals("")) {
            utils.downloadInForegroundService(getActivity(), excelFileURL, Extras.EXCEL.name());
        } else {
            utils.showSnackBar(getActivity(), getString(R.string.download_url_not_found), true);
        }
    }

    /**
     * The permission can no longer be requested from the app. OK on this alert (code 1) opens
     * the app's permission settings.
     */
    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults) {

        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {

            @Override
            public void onButtonClick(boolean isPositive, int buttonCode) {

                if (!isPositive && buttonCode == 1) {
                    requesterUtils.openPermissionScreen(getActivity());
                }
            }

            @Override
            public void onButtonClick(boolean isPositive, int buttonCode, int alertType) {

            }
        }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE), "", getActivity().getResources().getString(R.string.OK), getActivity().getResources().getString(R.string.CANCEL), 1);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        downlaodAndSaveExcelFile();
    }

    private void setSpinners() {
    }

}
