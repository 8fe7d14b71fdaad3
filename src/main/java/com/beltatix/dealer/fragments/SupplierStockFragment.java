/*
 * Builds a supplier stock report screen that can run as a general search (as-on date plus
 * branches) or a part-wise search (chosen parts plus branches). On creation it fetches the
 * dealer's part list from the server and caches it in TblPartsAndDetail. The branch and part
 * pickers return comma-separated IDs, which are matched against the local tables to rebuild
 * branchList and listStockParts with selected flags. A search posts the filters to the stock
 * service, and an AsyncTask parses the reply into StockModel rows for the RecyclerView, the totals
 * and the filter summary. When the last report has rows, the export icon opens a dialog that leads
 * to an Excel download (after a storage permission check) or a server-side email. The maps
 * selectionParts and selectionBranch must be rebuilt by getSelectionCount from the current lists
 * before getSelectedParts or getSelectedBranches read them.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.beltatix.dealer.R;
import com.beltatix.dealer.activities.SelectionActivity;
import com.beltatix.dealer.adapters.StockDetailReportAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.CDMSDealerAppDb;
import com.beltatix.dealer.database.TblDealerBranches;
import com.beltatix.dealer.database.TblPartsAndDetail;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.BranchModel;
import com.beltatix.dealer.models.PartsAndDescriptionModel;
import com.beltatix.dealer.models.StockModel;
import com.beltatix.dealer.pickers.DatePickerUtil;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierStockFragment extends BaseFragment implements
        RadioGroup.OnCheckedChangeListener,
        WebServiceCallback,
        InterfacePermissionRequester,
        InterfaceAlertDismiss {

    /**
     * Request code for the branch picker (selection type 2); onActivityResult uses it to send the
     * returned IDs to the branch list.
     */
    public final int REQUEST_CODE_LOG_SELECTION_COMPLETION = 103;
    /**
     * Request code for the part picker (selection type 5); its result rebuilds listStockParts from
     * TblPartsAndDetail.
     */
    private static final int REQUEST_CODE_PARTS_SELECTION = 121;
    /**
     * Callback ids passed to utils.serviceCalls and matched in onServiceResponse to choose how
     * each reply is parsed.
     */
    final int GET_PART_DETAIL_ID_CALLBACK = 1;
    /**
     * Spacing handed to VerticalSpaceItemDecoration; the decoration is added to rvStock at most
     * once, however many searches run.
     */
    final int VERTICAL_ITEM_SPACE = 10;
    /**
     * Alert id passed to showAlert from onBackPressed; onButtonClick compares the selection with 0
     * to decide whether to leave the screen.
     */
    final int ALERT_QUIT_LOG_CALLBACK = 0;
    final int SUPPLIER_STOCK_CALLBACK = 2;
    /**
     * Export reply: the server returns an ExcelPath, which is stored in excelFileURL and then
     * downloaded.
     */
    final int SUPPLIER_STOCK_CALLBACK_EXCEL_FILE = 3;
    /**
     * Email reply: the server mails the report itself, and only a status snack bar is shown.
     */
    final int SUPPLIER_STOCK_CALLBACK_EMAIL_FILE = 4;
    /**
     * Part chips: the first three show single part numbers, and the fourth summarises how many
     * more are selected.
     */
    TextView txtPartNo1, txtPartNo2, txtPartNo3, txtPartNo4;
    /**
     * Each map links a display slot (0, 1, 2, ...) to an index in listStockParts or branchList.
     * getSelectionCount rebuilds it, and both stay null until the first selection is shown.
     */
    HashMap<Integer, Integer> selectionParts, selectionBranch;
    ArrayList<Integer> hashParts;
    TextView txtCount;
    /**
     * Full part list with a selected flag on each entry. showSelection replaces it with the list
     * built by getSelectionList, and resetFilter empties it.
     */
    ArrayList<PartsAndDescriptionModel> listStockParts;
    /**
     * Rows of the last report. Whether this list is empty decides if the export icon is enabled
     * and if the formula and Excel hints show.
     */
    ArrayList<StockModel> listStockPartsModel;
    EditText edtDate;
    RecyclerView rvStock;
    StockDetailReportAdapter adapter;
    Button btnSearch;
    StringBuffer partNos;
    LinearLayout llPartNoAndDescription,
            llSelectedPartNos, llAsOnDate, llSelectType;
    /**
     * Set by openSelection just before the picker starts. It keeps its previous value if
     * openSelection gets a type other than 2 or 5.
     */
    private int requestCode;
    RelativeLayout rlPartNo;
    RelativeLayout llrv;
    RadioGroup rgSearchType;
    TextView tvMessage;
    ImageView imgDownArrow;
    /**
     * The picker value uses dd-MM-yyyy and the service value uses yyyy-MM-dd. Both are refilled by
     * setDate and by onCheckedChanged.
     */
    String dateToPassToDatePicker = "", dateToPassToService = "";
    ArrayList<BranchModel> branchList;
    RelativeLayout rlBranchTitle, rl_Branch;
    Utilities utils;
    DateTimeFormatter dateTimeFormatter;
    TextView txtFilterMessage;
    /**
     * Guards against opening a second SelectionActivity on a double tap; onResume clears it when
     * the screen comes back.
     */
    private boolean isSelectionScreenClicked = false;
    TextView btnReset;
    LinearLayout llFilter;
    ArrayList<PartsAndDescriptionModel> selectedModels;
    private View dividerView;
    TitleBarFragment fragmentTitleBarFragment;
    LinearLayout llTotalStockValueAndQuantiy, llFormula;
    RelativeLayout llFilters;
    TextView txtTotalStockValue, txtTotalStockQty;
    /**
     * True once a search has been started (not when it has answered). It decides whether the
     * filter toggle shows the record count.
     */
    private boolean reportGenerated;
    SendDownloadDialogFragment sendDownloadFragment;
    /**
     * Filled from the export reply. An empty value means no file path was received, and the
     * download is refused with a message.
     */
    String excelFileURL = "";
    TextView txtExcelMessage;
    PermissionRequesterUtils requesterUtils;
    /**
     * Set in onStop and when the export dialog opens.
     */
    Boolean cameFromAlert = false;
    //Select Branch
    TextView txtBranchSelection1;
    TextView txtBranchSelection2;
    TextView txtBranchSelection3;
    TextView txtBranchSelection4;
    private RadioButton rd_general;
    TextView select_branch;
    TextView select_parts;

    /**
     * Inflates frag_supplier_stock1 and lets initViews bind every view and listener before the
     * root is returned.
     */
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.frag_supplier_stock1, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Wiring order matters here. The radio listener is registered before rgSearchType.check at the
     * end, so that check runs onCheckedChanged, which shows the general panel and writes today's
     * date in both formats.
     */
    private void initViews(View rootView) {

        utils = Utilities.getInstance(getActivity());
        //Record a custom screen view for Analytics
        utils.recordScreenViews(getActivity(),
                getString(R.string.SUPPLIER_STOCK_DETAILS_REPORT), SupplierStockFragment.class.getSimpleName());
        listStockParts = new ArrayList<>();
        dateTimeFormatter = DateTimeFormatter.getInstance(getActivity());
        // Provisional service date; it is overwritten moments later with
        // getCurrentDateAsServerFormat when rd_general is checked at the end of this method.
        dateToPassToService = utils.getCurrentDate();
        selectedModels = new ArrayList<>();
        txtPartNo1 = (TextView) rootView.findViewById(R.id.txtPartNo1);
        txtPartNo2 = (TextView) rootView.findViewById(R.id.txtPartNo2);
        txtPartNo3 = (TextView) rootView.findViewById(R.id.txtPartNo3);
        txtPartNo4 = (TextView) rootView.findViewById(R.id.txtPartNo4);
        txtCount = (TextView) rootView.findViewById(R.id.txtCount);
        edtDate = (EditText) rootView.findViewById(R.id.edtDate);
        llAsOnDate = (LinearLayout) rootView.findViewById(R.id.llAsOnDate);
        llrv = (RelativeLayout) rootView.findViewById(R.id.llrv);
        llSelectType = (LinearLayout) rootView.findViewById(R.id.llSelectType);
        tvMessage = (TextView) rootView.findViewById(R.id.tvMessage);
        rvStock = (RecyclerView) rootView.findViewById(R.id.rvStock);
        imgDownArrow = (ImageView) rootView.findViewById(R.id.imgDownArrow);
        // UP means the results list is hidden and the search panel is showing.
        // changeScreenWithUpDownButton and the llFilters click flip this tag.
        imgDownArrow.setTag(Extras.UP.name());
        txtFilterMessage = (TextView) rootView.findViewById(R.id.txtFilterMessage);
        btnReset = (TextView) rootView.findViewById(R.id.btnReset);
        btnSearch = (Button) rootView.findViewById(R.id.btnSearch);
        txtExcelMessage = (TextView) rootView.findViewById(R.id.txtExcelMessage);

        //Total Stock Value and Quantity
        txtTotalStockValue = (TextView) rootView.findViewById(R.id.txtTotalStockValue);
        txtTotalStockQty = (TextView) rootView.findViewById(R.id.txtTotalStockQty);
        llFilters = (RelativeLayout) rootView.findViewById(R.id.llFilters);
        llTotalStockValueAndQuantiy = (LinearLayout) rootView.findViewById(R.id.llTotalStockValueAndQuantiy);
        llFilter = (LinearLayout) rootView.findViewById(R.id.llFilter);
        select_parts = rootView.findViewById(R.id.select_parts);
        rlBranchTitle = (RelativeLayout) rootView.findViewById(R.id.rlBranchTitle);
        rl_Branch = (RelativeLayout) rootView.findViewById(R.id.rl_Branch);
        dividerView = rootView.findViewById(R.id.dividerView);

        rd_general = (RadioButton) rootView.findViewById(R.id.rd_general);
        //Select Branch
        txtBranchSelection1 = (TextView) rootView.findViewById(R.id.txtBranchSelection1);
        txtBranchSelection2 = (TextView) rootView.findViewById(R.id.txtBranchSelection2);
        txtBranchSelection3 = (TextView) rootView.findViewById(R.id.txtBranchSelection3);
        txtBranchSelection4 = (TextView) rootView.findViewById(R.id.txtBranchSelection4);
        select_branch = rootView.findViewById(R.id.select_branch);
        llFormula = rootView.findViewById(R.id.llFormula);
        llPartNoAndDescription = (LinearLayout) rootView.findViewById(R.id.llPartNoAndDescription);
        llSelectedPartNos = (LinearLayout) rootView.findViewById(R.id.llSelectedPartNos);

        partNos = new StringBuffer();
        requesterUtils = new PermissionRequesterUtils(getActivity(), this);
        rlPartNo = (RelativeLayout) rootView.findViewById(R.id.rlPartNo);
        // The fragment is the click listener for these views, and onClick dispatches on the view
        // id.
        rlPartNo.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        // Focus opens the picker on the first touch of the field. The click listener below covers
        // later taps, when the field already has focus.
        edtDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openDatePicker();
                }
            }
        });
        edtDate.setText(utils.getCurrentDateAsLocalFormat());
        rgSearchType = (RadioGroup) rootView.findViewById(R.id.rgSearchType);
        rgSearchType.setOnCheckedChangeListener(this);
        edtDate.setOnClickListener(this);
        llPartNoAndDescription.setOnClickListener(this);
        rlBranchTitle.setOnClickListener(this);
        llFilters.setOnClickListener(this);
        // The part list is requested as soon as the screen is built, so the local table can be
        // filled before the user opens the part picker.
        handleDataForPartsDetail();
        setCrossIconClicks();
        rgSearchType.check(R.id.rd_general);

    }

    /*GET PARTS LIST FROM SERVER*/
    private void handleDataForPartsDetail() {
        // Requests the dealer's full part list, keyed by the USER_ID preference sent as DealerID.
        // The reply reaches onServiceResponse under GET_PART_DETAIL_ID_CALLBACK and is written to
        // TblPartsAndDetail. Offline, only a snack bar is shown, and the cached table keeps what
        // it had.
        boolean isInternetAvialable = utils.isInternetWorking(getContext());
        if (isInternetAvialable) {
            utils.serviceCalls(getContext(), getResources().getString(R.string.GET_PART_DETAIL_BY_ID_URL),
                    1, getJsonRequestPartsDetail().toString(),
                    true, GET_PART_DETAIL_ID_CALLBACK, this, "");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
        }
    }

    /*GET Stock List From Server*/
    private void handleDataForSupplierStock(boolean isEmailSend, int whichMail) {
        // Chooses flags and callback id together. A plain search uses (false, false) and
        // SUPPLIER_STOCK_CALLBACK. whichMail 1 sets IsExportExcel and uses the Excel callback.
        // whichMail 2 sets IsEmailSend and uses the email callback. With isEmailSend true and any
        // other whichMail, no request is sent.
        boolean isInternetAvialable = utils.isInternetWorking(getContext());
        if (isInternetAvialable) {
            JSONObject jsonRequest = new JSONObject();
            if (isEmailSend) {
                //1 requests the excel file, 2 sends it by mail
                if (whichMail == 1) {
                    utils.serviceCalls(getContext(), getResources().getString(R.string.SUPPLIER_STOCK_URL),
                            1, getJsonRequestSupplierStock(false, true).toString(),
                            true, SUPPLIER_STOCK_CALLBACK_EXCEL_FILE, this, "");
                } else if (whichMail == 2) {
                    utils.serviceCalls(getContext(), getResources().getString(R.string.SUPPLIER_STOCK_URL),
                            1, getJsonRequestSupplierStock(true, false).toString(),
                            true, SUPPLIER_STOCK_CALLBACK_EMAIL_FILE, this, "");

                }

            } else {
                utils.serviceCalls(getContext(), getResources().getString(R.string.SUPPLIER_STOCK_URL),
                        1, getJsonRequestSupplierStock(false, false).toString(),
                        true, SUPPLIER_STOCK_CALLBACK, this, "");
            }
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
        }
    }

    /*REQUEST PARAM FOR PART NO. AND DESCRIPTION*/
    JSONObject getJsonRequestPartsDetail() {
        // Only DealerID is sent; an empty string goes if the USER_ID preference is missing.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JsonTags.DealerID.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*REQUEST PARAM FOR SUPPLIER STOCK*/
    JSONObject getJsonRequestSupplierStock(boolean isSendEmail, boolean isExcelFileSend) {
        // Sends the date only for a general search and the parts only for a part-wise search; the
        // unused key is sent as an empty string. The date uses the service format yyyy-MM-dd.
        // BranchIds are sent for both types. A JSONException is printed, and the partly filled
        // object is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JsonTags.DealerID.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), ""));
            if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_general) {
                jsonObject.put(Extras.Date.name(), dateToPassToService);
            } else {
                jsonObject.put(Extras.Date.name(), "");
            }
            if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_part_wise) {
                jsonObject.put(Extras.Parts.name(), getSelectedParts());
            } else {
                jsonObject.put(Extras.Parts.name(), "");
            }
            jsonObject.put(JsonTags.IsExportExcel.name(), isExcelFileSend);
            jsonObject.put(JsonTags.IsEmailSend.name(), isSendEmail);
            jsonObject.put(JsonTags.BranchIds.name(), getSelectedBranches());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private String getSelectedBranches() {
        // Walks slots 0..size-1 of selectionBranch and maps each slot to its branchList index. For
        // example, branches with IDs 12 and 30 in slots 0 and 1 give "12,30,", keeping the
        // trailing comma. Returns "" before any branch selection has been shown.
        StringBuilder branchIds = new StringBuilder("");
        if (selectionBranch == null)
            return "";
        for (int i = 0; i < selectionBranch.size(); i++) {
            branchIds.append(branchList.get(selectionBranch.get(i)).getBranchID() + ",");
        }
        return branchIds.toString();
    }

    private String getSelectedParts() {
        // Works the same way for parts: slots in selectionParts are mapped through listStockParts,
        // so three selected parts give "P1,P2,P3," with a trailing comma. The map must have been
        // built from the current listStockParts, which showSelection ensures.
        StringBuilder requirement = new StringBuilder("");
        if (selectionParts == null)
            return "";
        for (int i = 0; i < selectionParts.size(); i++) {
            requirement.append(listStockParts.get(selectionParts.get(i)).getPartNo() + ",");
        }
        return requirement.toString();
    }


    @Override
    public void onResume() {
        // Returning from SelectionActivity lands here, so the double-open guard is cleared and the
        // title bar is set up again.
        super.onResume();
        isSelectionScreenClicked = false;
        fragmentTitleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        toggleTitleBar(true);
    }

    private void toggleTitleBar(boolean isVisible) {
        // The title bar fragment is looked up again each time, so a replaced header container is
        // still found.
        fragmentTitleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        fragmentTitleBarFragment.setTitleBarVisibility(isVisible);
        toggleExportIcon();
    }

    private void toggleExportIcon() {

        // Export is offered only when the last report returned rows. The tag is set to match
        // whether the results list is showing, so the next filter tap flips the panel.
        if (listStockPartsModel != null && listStockPartsModel.size() > 0) {
            imgDownArrow.setTag(llrv.getVisibility() == View.VISIBLE ? Extras.DOWN.name() : Extras.UP.name());
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getString(R.string.SUPPLIER_STOCK_DETAILS_REPORT_),
                    true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);

        } else {
            // With no report rows, the side icon slot is left empty instead of showing a disabled
            // export icon.
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getString(R.string.SUPPLIER_STOCK_DETAILS_REPORT_),
                    true, R.drawable.ic_back, false, 0, false, 0);

        }
    }


    @Override
    public void onStop() {
        // Marks that the screen left the foreground, for example while a picker activity or dialog
        // covers it.
        cameFromAlert = true;
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Runs the base class handling first, then dispatches on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlPartNo:
                // Type 5 is the part picker; the branch row below uses type 2.
                openSelection(5);
                break;
            case R.id.edtDate:
                openDatePicker();
                break;
            case R.id.btnSearch:
                // A value of -1 means no radio button is checked.
                if (rgSearchType.getCheckedRadioButtonId() != -1) {
                    if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_general) {
                        // edtDate starts with today's local date, so this check fails only if the
                        // text was cleared.
                        if (edtDate.getText().length() > 0) {
                            // The search panel is hidden and the results panel toggled before the
                            // request goes out. reportGenerated is set here rather than when the
                            // reply arrives.
                            llSelectType.setVisibility(View.GONE);
                            changeScreenWithUpDownButton();
                            handleDataForSupplierStock(false, 0);
                            reportGenerated = true;
                        } else {
                            utils.showSnackBar(getActivity(), getString(R.string.DATE_CANNT_BE_EMPTY), true);
                        }
                    } else if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_part_wise) {
                        // Snapshot of the chosen parts, used by the stock task to build the filter
                        // summary. With no part selected, the request carries an empty Parts
                        // string.
                        selectedModels = getSelectedModelsOnly(listStockParts);
                        changeScreenWithUpDownButton();
                        handleDataForSupplierStock(false, 0);
                        reportGenerated = true;
                    }
                } else {
                    utils.showSnackBar(getActivity(), getString(R.string.KINDLY_SELECT_A_SEARCH_TYPE), true);
                }

                // The request above is asynchronous, so this icon still reflects the previous
                // report. onPostExecute sets it again once new rows arrive.
                if (listStockPartsModel != null && !listStockPartsModel.isEmpty()) {
                    fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
                } else {
                    fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled,
                            Extras.EXPORT_DISABLED.name());
                }

                break;

            case R.id.rlBranchTitle:
                openSelection(2);
                break;

            case R.id.llFilters:
                // Before any search, the toggle hides the count, formula and Excel hint. After a
                // search, the formula and Excel hint depend on whether the last report had rows.
                if (reportGenerated) {
                    if (listStockPartsModel != null && listStockPartsModel.size() > 0) {
                        llFormula.setVisibility(View.VISIBLE);
                        txtExcelMessage.setVisibility(View.VISIBLE);
                    } else {
                        llFormula.setVisibility(View.GONE);
                        txtExcelMessage.setVisibility(View.GONE);
                    }
                    txtCount.setVisibility(View.VISIBLE);
                } else {
                    llFormula.setVisibility(View.GONE);
                    llFilter.setVisibility(View.GONE);
                    txtCount.setVisibility(View.GONE);
                    txtExcelMessage.setVisibility(View.GONE);
                }
                // Same flip as changeScreenWithUpDownButton: UP opens the results and hides the
                // search type panel, and DOWN does the reverse.
                if (imgDownArrow.getTag().equals(Extras.UP.name())) {
                    imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);
                    llrv.setVisibility(View.VISIBLE);
                    llSelectType.setVisibility(View.GONE);
                    imgDownArrow.setTag(Extras.DOWN.name());
                } else {
                    imgDownArrow.setImageResource(R.drawable.ic_searchfilter_close);
                    llrv.setVisibility(View.GONE);
                    llSelectType.setVisibility(View.VISIBLE);
                    imgDownArrow.setTag(Extras.UP.name());
                }

                if (listStockPartsModel != null && !listStockPartsModel.isEmpty()) {
                    fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());

                } else {
                    fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled,
                            Extras.EXPORT_DISABLED.name());
                }

                break;
            case R.id.btnReset:
                //resetting Data
                resetFilter();
                break;
        }
    }

    void changeScreenWithUpDownButton() {
        // Flips between the results view and the search panel by tag. Because it toggles instead
        // of setting a fixed state, calling it while the results already show would hide them.
        if (imgDownArrow.getTag().equals(Extras.UP.name())) {
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);
            llrv.setVisibility(View.VISIBLE);
            llSelectType.setVisibility(View.GONE);


            imgDownArrow.setTag(Extras.DOWN.name());
        } else {
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_close);
            llrv.setVisibility(View.GONE);
            llSelectType.setVisibility(View.VISIBLE);
            imgDownArrow.setTag(Extras.UP.name());
        }
    }

    private void resetFilter() {

        // If part-wise was checked, this fires onCheckedChanged, which restores the general panel
        // and today's date.
        rd_general.setChecked(true);
        if (listStockParts != null) {
            // Only the in-memory lists are emptied; the cached TblPartsAndDetail rows stay, and
            // the pickers rebuild their lists from the tables.
            listStockParts.clear();
        }
        if (branchList != null) {
            branchList.clear();
        }
        // Chips are hidden only when a map exists, since a null map means no chip was ever shown.
        if (selectionParts != null) {
            selectionParts.clear();
            resetAllFields();
        }
        if (selectionBranch != null) {
            selectionBranch.clear();
            resetBranchFields();
        }

        //Reset The Text Field
        select_branch.setText(getString(R.string.SELECT));
        select_parts.setText(getString(R.string.SELECT));


    }

    //Cross Icons Setup
    private void setCrossIconClicks() {
        // Each chip treats a touch-up at or right of its right padding edge as a tap on its cross
        // icon. For example, a chip at screen x 100, 300 wide, with 40 of right padding, reacts to
        // raw x of 360 or more. It then clears that slot's entry, and showSelection re-renders,
        // which rebuilds selectionParts. Every touch is consumed, so the chip never gets a normal
        // click.
        txtPartNo1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtPartNo1.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtPartNo1.getWidth() - txtPartNo1.getTotalPaddingRight())) {
                        listStockParts.get(selectionParts.get(0)).setSelected(false);
                        showSelection(5, listStockParts);
                        return true;
                    }
                }
                return true;
            }
        });
        txtPartNo2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtPartNo2.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtPartNo2.getWidth() - txtPartNo2.getTotalPaddingRight())) {
                        listStockParts.get(selectionParts.get(1)).setSelected(false);
                        showSelection(5, listStockParts);
                        return true;
                    }

                }
                return true;
            }
        });
        txtPartNo3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtPartNo3.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtPartNo3.getWidth() - txtPartNo3.getTotalPaddingRight())) {
                        listStockParts.get(selectionParts.get(2)).setSelected(false);
                        showSelection(5, listStockParts);
                        return true;
                    }
                }
                return true;
            }
        });
        txtPartNo4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtPartNo4.getLocationOnScreen(location);
                    if (event.getRawX() >= (location[0] + txtPartNo4.getWidth() - txtPartNo4.getTotalPaddingRight())) {
                        // The fourth chip stands for every selection from slot 3 on, so all of
                        // them are cleared. With 6 parts selected, slots 3, 4 and 5 are deselected
                        // and three chips remain.
                        for (int i = 0; i < selectionParts.size(); i++) {
                            if (i != 0 && i != 1 && i != 2) {
                                listStockParts.get(selectionParts.get(i)).setSelected(false);
                            }
                        }
                        showSelection(5, listStockParts);
                        return true;
                    }
                }
                return true;
            }
        });

        //Branch Selection
        txtBranchSelection1.setOnTouchListener(new View.OnTouchListener() {
            // Branch chips use the same hit test and slot logic as the part chips, working on
            // branchList and selectionBranch.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    txtBranchSelection1.getLocationOnScreen(location);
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
                        // As with parts, the fourth branch chip clears every selected branch from
                        // slot 3 onward.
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
    }

    //On Date Picker Click
    private void openDatePicker() {
        // Seeds the picker with dateToPassToDatePicker, which onCheckedChanged or setDate fills in
        // dd-MM-yyyy form.
        DatePickerUtil datePickerFragmentUtil = new DatePickerUtil();
        Bundle args = new Bundle();
        args.putString(Extras.SELECTED_DATE.name(), dateToPassToDatePicker);
        datePickerFragmentUtil.setArguments(args);
        datePickerFragmentUtil.show(getFragmentManager(), "datePicker");
    }

    public void setDate(int year, int month, int day) {
        // Zero-pads day and month and builds two strings. Day 5 and month 3 give "05-03-<year>"
        // for the field and "<year>-03-05" for the service. The month is used as given, with no
        // +1, so it must already be 1-based.
        dateToPassToDatePicker = (day < 10 ? "0" + String.valueOf(day) : day) + "-" +
                (month < 10 ? "0" + String.valueOf(month) : month) + "-" + year;
        dateToPassToService = year + "-" +
                (month < 10 ? "0" + String.valueOf(month) : month) +
                "-" + (day < 10 ? "0" + String.valueOf(day) : day);
        edtDate.setText(dateToPassToDatePicker);
    }

    public void openSelection(int whatSelection) {
        // Ignores taps until onResume clears the flag, so a double tap cannot start two pickers.
        if (isSelectionScreenClicked)
            return;
        isSelectionScreenClicked = true;
        Intent intent = new Intent(getContext(), SelectionActivity.class);
        intent.putExtra(Extras.SEARCH_TYPE.name(), whatSelection);
        switch (whatSelection) {
            case 2:
                // Current selections are passed as SELECTED_ITEM only when some exist, so the
                // picker can pre-check them.
                if (branchList != null && branchList.size() > 0 &&
                        !TextUtils.isEmpty(utils.getSelectionListIDs(2,
                                branchList))) {
                    intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(2,
                            branchList));
                }
                requestCode = REQUEST_CODE_LOG_SELECTION_COMPLETION;
                break;
            case 5:
                if (listStockParts != null && listStockParts.size() > 0 &&
                        !TextUtils.isEmpty(utils.getSelectionListIDs(5, listStockParts))) {
                    intent.putExtra(Extras.SELECTED_ITEM.name(), utils.getSelectionListIDs(5, listStockParts));
                }
                requestCode = REQUEST_CODE_PARTS_SELECTION;
                break;
        }
        startActivityForResult(intent, requestCode);
        // Applies the slide-up transition for the picker; it runs after startActivityForResult.
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // A cancelled picker leaves the lists and chips unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PARTS_SELECTION:
                int searchTypePart = intent.getExtras().getInt(Extras.SEARCH_TYPE.name());
                String selectedPartItemPart = intent.getExtras().getString(Extras.SELECTED_ITEM.name());
                HashMap<String, String> hashPart = new HashMap<>();
                // The returned IDs go into a map used as a set. getSelectionList then reloads the
                // full table and marks the matching entries as selected. An empty string splits to
                // a single "" and matches nothing, so nothing ends up selected.
                String selTypePart[] = selectedPartItemPart.split(",");
                for (int i = 0; i < selTypePart.length; i++) {
                    hashPart.put(selTypePart[i], selTypePart[i]);
                }
                showSelection(searchTypePart, getSelectionList(requestCode, hashPart));
                break;
            case REQUEST_CODE_LOG_SELECTION_COMPLETION:
                int searchTypeBranch = intent.getExtras().getInt(Extras.SEARCH_TYPE.name());
                String selectedPartItemsBranch = intent.getExtras().getString(Extras.SELECTED_ITEM.name());
                HashMap<String, String> hashBranch = new HashMap<>();
                String selTypeBranch[] = selectedPartItemsBranch.split(",");
                for (int i = 0; i < selTypeBranch.length; i++) {
                    hashBranch.put(selTypeBranch[i], selTypeBranch[i]);
                }
                showSelection(searchTypeBranch, getSelectionList(requestCode, hashBranch));
                break;
            default:
                // Other request codes go to the ZXing parser first. Results that are not scans are
                // handed to the base class.
                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                if (scanResult != null) {
                    String result = scanResult.getContents();
                } else {
                    super.onActivityResult(requestCode, resultCode, intent);
                }
                break;
        }
    }

    private ArrayList getSelectionList(int requestCode, HashMap<String, String> hashMap) {
        // Rebuilds the full list from the local tables on each picker return, instead of editing
        // the old list. It returns null when the cursor is null or holds no rows. The cursor
        // starts before the first row, so calling moveToNext once per row visits each row exactly
        // once.
        ArrayList arrList = null;

        switch (requestCode) {
            case REQUEST_CODE_PARTS_SELECTION:
                Cursor cursorParts = getContext().getContentResolver().query(TblPartsAndDetail.BASE_CONTENT_URI, null, null, null, null);
                if (cursorParts != null) {
                    if (cursorParts.getCount() > 0) {
                        arrList = new ArrayList<>();
                        for (int i = 0; i < cursorParts.getCount(); i++) {
                            cursorParts.moveToNext();
                            PartsAndDescriptionModel model = new PartsAndDescriptionModel();
                            model.setPartNo(cursorParts.getString(cursorParts.getColumnIndex("PartNumber")));
                            model.setPartDescription(cursorParts.getString(cursorParts.getColumnIndex("PartDescription")));
                            model.setModelId(cursorParts.getString(cursorParts.getColumnIndex("ModelId")));

                            // Part numbers are the keys the part picker returns, so a stored part
                            // is selected when its number is in the returned set.
                            if (hashMap.containsKey(String.valueOf(model.getPartNo()))) {
                                model.setSelected(true);
                            } else {
                                model.setSelected(false);
                            }
                            arrList.add(model);
                        }
                    }
                    cursorParts.close();
                }
                break;
            case REQUEST_CODE_LOG_SELECTION_COMPLETION:
                Cursor cursorAd;
                // The USER_ROLE preference falls back to the same string it is compared with, so a
                // missing preference lists every branch. Any other role sees only branches whose
                // IsAssignedToGM is 1. Both queries are sorted by LOCATION.
                if (utils.getPreference(getActivity(), Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE))) {
                    cursorAd = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI,
                            null, null, null, "LOCATION");
                } else {
                    String selection = "IsAssignedToGM = ? ";
                    String[] selectionArgs = new String[]{"1"};
                    cursorAd = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, selection,
                            selectionArgs, "LOCATION");
                }
                if (cursorAd != null) {
                    if (cursorAd.getCount() > 0) {
                        arrList = new ArrayList<>();
                        for (int i = 0; i < cursorAd.getCount(); i++) {
                            cursorAd.moveToNext();
                            BranchModel model = new BranchModel();
                            // Location and name are upper-cased for display, and BRANCH_ID as text
                            // is the key matched against the returned set.
                            model.setBranchLocation(cursorAd.getString(cursorAd.getColumnIndex("LOCATION")).toUpperCase());
                            model.setBranchCode(cursorAd.getString(cursorAd.getColumnIndex("BRANCH_CODE")));
                            model.setBranchID(cursorAd.getInt(cursorAd.getColumnIndex("BRANCH_ID")));
                            model.setBranchName(cursorAd.getString(cursorAd.getColumnIndex("BRANCH_NAME")).toUpperCase());
                            if (hashMap.containsKey(String.valueOf(model.getBranchID()))) {
                                model.setSelected(true);
                            } else {
                                model.setSelected(false);
                            }
                            arrList.add(model);
                        }
                    }
                    cursorAd.close();
                }
                break;
        }
        return arrList;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so requesterUtils can finish the storage check started in downloadExcelFile.
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showSelection(int searchType, ArrayList arrayList) {
        // Chip refresh for branches (type 2) or parts (type 5). The first element's type decides
        // whether the list replaces branchList or listStockParts. The chips are hidden, then
        // getSelectionCount rebuilds the slot map. The first three selections are written into
        // chips, and the fourth chip shows the remainder. With 5 selected, three names appear and
        // the fourth chip reports 2 more. The break at i == 3 limits this to four chips.
        switch (searchType) {
            case 2:
                if (arrayList.get(0) instanceof BranchModel) {
                    branchList = arrayList;
                    resetBranchFields();
                    int count = getSelectionCount(searchType);
                    if (count > 0) {
                        select_branch.setText(getString(R.string.SELECTED_COUNT, count));
                    } else {
                        select_branch.setText(getString(R.string.SELECT));
                    }
                    for (int i = 0; i < count; i++) {
                        switch (i) {
                            case 0:
                                txtBranchSelection1.setVisibility(View.VISIBLE);
                                txtBranchSelection1.setText(branchList.get((selectionBranch.get(i))).getBranchLocation());
                                break;
                            case 1:
                                txtBranchSelection2.setVisibility(View.VISIBLE);
                                txtBranchSelection2.setText(branchList.get((selectionBranch.get(i))).getBranchLocation());
                                break;
                            case 2:
                                txtBranchSelection3.setVisibility(View.VISIBLE);
                                txtBranchSelection3.setText(branchList.get((selectionBranch.get(i))).getBranchLocation());
                                break;
                            case 3:
                                txtBranchSelection4.setVisibility(View.VISIBLE);
                                txtBranchSelection4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, count - 3,
                                        getResources().getString(R.string.BRANCH_)));
                                break;
                            default:
                                break;
                        }
                        if (i < count && i == 3) {
                            break;
                        }
                    }
                }

                break;
            case 5:
                if (arrayList.get(0) instanceof PartsAndDescriptionModel) {
                    listStockParts = arrayList;
                    resetAllFields();
                    int count = getSelectionCount(searchType);
                    if (count > 0) {
                        select_parts.setText(getString(R.string.SELECTED_COUNT, count));
                    } else {
                        select_parts.setText(getString(R.string.SELECT));
                    }
                    for (int i = 0; i < count; i++) {
                        switch (i) {
                            case 0:
                                txtPartNo1.setVisibility(View.VISIBLE);
                                txtPartNo1.setText((listStockParts.get((selectionParts.get(i))).getPartNo()));
                                break;
                            case 1:
                                txtPartNo2.setVisibility(View.VISIBLE);
                                txtPartNo2.setText((listStockParts.get((selectionParts.get(i))).getPartNo()));
                                break;
                            case 2:
                                txtPartNo3.setVisibility(View.VISIBLE);
                                txtPartNo3.setText((listStockParts.get((selectionParts.get(i))).getPartNo()));
                                break;
                            case 3:
                                txtPartNo4.setVisibility(View.VISIBLE);
                                txtPartNo4.setText(getResources().getString(R.string.MORE_THAN_SELECTION_MSG, count - 3,
                                        getResources().getString(R.string.PARTS_)));
                                break;
                            default:
                                break;
                        }
                        if (i < count && i == 3) {
                            break;
                        }
                    }
                }
                break;
        }
    }

    public void onBackPressed() {
        // Asks for confirmation; onButtonClick pops the fragment only for the positive answer to
        // this alert.
        utils.showAlert(getContext(), this, getString(R.string.QUIT_LOG), "",
                getString(R.string.YES), getString(R.string.NO), ALERT_QUIT_LOG_CALLBACK);
    }

    private void resetAllFields() {
        // Hides the part chips only; the selections and the map are left alone.
        txtPartNo1.setVisibility(View.GONE);
        txtPartNo2.setVisibility(View.GONE);
        txtPartNo3.setVisibility(View.GONE);
        txtPartNo4.setVisibility(View.GONE);
    }

    private void resetBranchFields() {
        txtBranchSelection1.setVisibility(View.GONE);
        txtBranchSelection2.setVisibility(View.GONE);
        txtBranchSelection3.setVisibility(View.GONE);
        txtBranchSelection4.setVisibility(View.GONE);
    }

    public int getSelectionCount(ArrayList<PartsAndDescriptionModel> arrayList) {
        // Counts selected parts directly and, unlike the overload below, leaves the slot maps
        // untouched.
        int count = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).isSelected()) {
                count++;
            }
        }
        return count;
    }

    public int getSelectionCount(int searchType) {
        // Replaces the slot map with a fresh one in list order. Selected parts at indices 2, 5 and
        // 9 give {0:2, 1:5, 2:9}, and 3 is returned. Any searchType other than 2 or 5 returns 0
        // and changes nothing.
        int localCount = 0;
        switch (searchType) {
            case 2:
                selectionBranch = new HashMap<>();
                for (int i = 0; i < branchList.size(); i++) {
                    if (branchList.get(i).isSelected()) {
                        selectionBranch.put(localCount, i);
                        localCount = localCount + 1;
                    }
                }
                break;
            case 5:
                selectionParts = new HashMap<>();
                for (int i = 0; i < listStockParts.size(); i++) {
                    if (listStockParts.get(i).isSelected()) {
                        selectionParts.put(localCount, i);
                        localCount = localCount + 1;
                    }
                }
                break;
        }
        return localCount;
    }

    public ArrayList<PartsAndDescriptionModel> getSelectedModelsOnly(ArrayList<PartsAndDescriptionModel> arrayList) {
        // Keeps the selected entries in list order; an empty input gives an empty list.
        ArrayList<PartsAndDescriptionModel> arrList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).isSelected()) {
                arrList.add(arrayList.get(i));
            }
        }
        return arrList;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rd_general:
                // General search shows the branch row and the date row and hides the part picker.
                // It also resets the date to today in both formats, dropping any date picked
                // earlier.
                rl_Branch.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                rlPartNo.setVisibility(View.GONE);
                llSelectedPartNos.setVisibility(View.GONE);
                tvMessage.setVisibility(View.GONE);
                llAsOnDate.setVisibility(View.VISIBLE);
                edtDate.setText(utils.getCurrentDateAsLocalFormat());
                dateToPassToService = utils.getCurrentDateAsServerFormat();
                dateToPassToDatePicker = utils.getCurrentDateAsLocalFormat();
                break;
            case R.id.rd_part_wise:
                // Part-wise search shows the part picker and hides the date; the branch row keeps
                // its current visibility, and existing part selections are kept.
                rlPartNo.setVisibility(View.VISIBLE);
                llSelectedPartNos.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.GONE);
                llAsOnDate.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onServiceResponse(boolean status, String response, int callbackId) {
        // A failed call shows the raw response text. Within each case, an empty response is
        // ignored without any message.
        if (status) {
            try {
                JSONObject jsonObjectResponse;
                switch (callbackId) {
                    case GET_PART_DETAIL_ID_CALLBACK:
                        if (!TextUtils.isEmpty(response)) {
                            jsonObjectResponse = new JSONObject(response);
                            if (jsonObjectResponse.getBoolean(JsonTags.Status.name())) {
                                retrieveDataFromJson(GET_PART_DETAIL_ID_CALLBACK,
                                        jsonObjectResponse.getJSONArray(JsonTags.Data.name()), 0);
                            } else {
                                utils.showSnackBar(getActivity(),
                                        jsonObjectResponse.getString(JsonTags.Message.name()), true);
                            }
                        }
                        break;
                    case SUPPLIER_STOCK_CALLBACK:
                        if (!TextUtils.isEmpty(response)) {
                            jsonObjectResponse = new JSONObject(response);
                            if (jsonObjectResponse.getBoolean(JsonTags.Status.name())) {
                                // Stock data arrives as an object holding one array per search
                                // type. The key is chosen by the radio checked when the reply
                                // arrives; if that key is absent, the exception handler below
                                // shows the raw response.
                                jsonObjectResponse = jsonObjectResponse.getJSONObject(JsonTags.Data.name());
                                if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_general) {
                                    retrieveDataFromJson(SUPPLIER_STOCK_CALLBACK,
                                            jsonObjectResponse.getJSONArray(JsonTags.objSupplierStock_ResponseDateWiseList.name()),
                                            R.id.rd_general);
                                } else if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_part_wise) {
                                    retrieveDataFromJson(SUPPLIER_STOCK_CALLBACK,
                                            jsonObjectResponse.getJSONArray(JsonTags.objSupplierStockList.name()),
                                            R.id.rd_part_wise);
                                }
                            } else {
                                utils.showSnackBar(getActivity(),
                                        jsonObjectResponse.getString(JsonTags.Message.name()), true);
                            }
                        }
                        break;
                    case SUPPLIER_STOCK_CALLBACK_EXCEL_FILE:
                        if (!TextUtils.isEmpty(response)) {
                            jsonObjectResponse = new JSONObject(response);
                            if (jsonObjectResponse.getBoolean(JsonTags.Status.name())) {
                                // Only the file path is kept here; downloadExcelFile then asks for
                                // storage permission before fetching it.
                                jsonObjectResponse = jsonObjectResponse.getJSONObject(JsonTags.Data.name());
                                excelFileURL = jsonObjectResponse.getString(JsonTags.ExcelPath.name());
                                downloadExcelFile();
                            } else {
                                utils.showSnackBar(getActivity(), jsonObjectResponse.getString(JsonTags.Message.name()), true);
                            }
                        }
                        break;


                    case SUPPLIER_STOCK_CALLBACK_EMAIL_FILE:
                        if (!TextUtils.isEmpty(response)) {
                            // Marks a report as generated before the reply is parsed, so the
                            // filter toggle treats the screen as having results.
                            reportGenerated = true;
                            jsonObjectResponse = new JSONObject(response);
                            if (jsonObjectResponse.getBoolean(JsonTags.Status.name())) {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_SENT), false);
                            } else {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_NOT_SENT), true);
                            }

                        }
                        break;
                }
            } catch (Exception e) {
                // Any exception, including a missing key or a malformed body, ends in a snack bar
                // showing the raw response string.
                e.printStackTrace();
                utils.showSnackBar(getActivity(), response,  true);
            }
        } else {
            utils.showSnackBar(getActivity(), response, true);
        }
    }

    void retrieveDataFromJson(int callBackId, JSONArray jsonArray, int rdId) {
        switch (callBackId) {
            // The part list is stored synchronously on the calling thread, while stock rows are
            // parsed in the background by getListFromJSONArrayStock.
            case GET_PART_DETAIL_ID_CALLBACK:
                saveListFromJson(jsonArray);
                break;
            case SUPPLIER_STOCK_CALLBACK:

                // In a general search, an empty array hides the totals and formula rows. In a
                // part-wise search, the totals row is always hidden and only the formula row
                // follows the array size.
                if (rdId == R.id.rd_general) {
                    if (jsonArray != null && jsonArray.length() == 0) {
                        llTotalStockValueAndQuantiy.setVisibility(View.GONE);
                        llFormula.setVisibility(View.GONE);
                    } else {
                        llTotalStockValueAndQuantiy.setVisibility(View.VISIBLE);
                        llFormula.setVisibility(View.VISIBLE);
                    }
                    new getListFromJSONArrayStock(R.id.rd_general).execute(jsonArray);
                } else if (rdId == R.id.rd_part_wise) {
                    llTotalStockValueAndQuantiy.setVisibility(View.GONE);
                    if (jsonArray != null && jsonArray.length() == 0) {
                        llFormula.setVisibility(View.GONE);
                    } else {
                        llFormula.setVisibility(View.VISIBLE);
                    }
                    new getListFromJSONArrayStock(R.id.rd_part_wise).execute(jsonArray);
                }
                break;
        }
    }

    void saveListFromJson(JSONArray jsonArray) {
        // A new database helper is opened per call, and the finally block closes the database
        // after the transaction ends.
        CDMSDealerAppDb cdmsDB = new CDMSDealerAppDb(getActivity());
        SQLiteDatabase database = cdmsDB.returnDB();
        try {
            // The delete and all inserts commit together. A JSONException skips
            // setTransactionSuccessful, so endTransaction rolls back the delete and every insert
            // made in this call.
            database.beginTransaction();
            // Old part rows are deleted only when the server sent at least one row, so an empty
            // reply keeps the cached list.
            if (jsonArray.length() > 0) {
                database.delete("TblPartsAndDetail", null, null);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The insert is compiled again for every row; each PartNumber, PartDescription and
                // ModelId is passed through utils.stringValueToSave before binding.
                SQLiteStatement sqLiteStatement = database.compileStatement
                        ("Insert into TblPartsAndDetail (PartNumber , PartDescription , ModelId)values (?,?,?)");
                sqLiteStatement.bindString(1, utils.stringValueToSave(jsonObject.getString(JsonTags.PartNumber.name())));
                sqLiteStatement.bindString(2, utils.stringValueToSave(jsonObject.getString(JsonTags.PartDescription.name())));
                sqLiteStatement.bindString(3, utils.stringValueToSave(jsonObject.getString(JsonTags.ModelId.name())));
                sqLiteStatement.execute();
            }
            database.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    class getListFromJSONArray extends AsyncTask<JSONArray, Void, ArrayList<PartsAndDescriptionModel>> {
        /**
         * Builds PartsAndDescriptionModel entries behind a modal progress dialog. They are
         * appended to the shared listStockParts, not to a fresh list, and that same list is
         * returned.
         */
        ProgressDialog progressDialog;
        CDMSDealerAppDb cdmsDB;
        SQLiteDatabase database;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SupplierStockFragment.this.getActivity());
            progressDialog.setMessage(getString(R.string.SAVING_DATA));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<PartsAndDescriptionModel> doInBackground(JSONArray... params) {
            JSONArray jsonArray = params[0];
            // A row missing any of SNo, PartNumber, PartDescription or ModelId throws
            // JSONException and is skipped; the rows after it are still read.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PartsAndDescriptionModel model = new PartsAndDescriptionModel();
                    model.setsNo(jsonObject.getInt(JsonTags.SNo.name()));
                    model.setPartNo(jsonObject.getString(JsonTags.PartNumber.name()));
                    model.setPartDescription(jsonObject.getString(JsonTags.PartDescription.name()));
                    model.setModelId(jsonObject.getString(JsonTags.ModelId.name()));
                    listStockParts.add(model);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return listStockParts;
        }

        @Override
        protected void onPostExecute(ArrayList<PartsAndDescriptionModel> models) {
            super.onPostExecute(models);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    class getListFromJSONArrayStock extends AsyncTask<JSONArray, Void, ArrayList<StockModel>> {
        /**
         * Parses stock rows off the main thread behind a modal progress dialog, then fills the
         * list, totals and filter summary on the main thread.
         */
        ProgressDialog progressDialog;
        /**
         * Running totals for the general search, summed row by row in doInBackground and shown in
         * onPostExecute.
         */
        long totalStockQuantityLong;
        /**
         * Fixed when the task is built, so parsing follows the search type of the request even if
         * the radio changes meanwhile.
         */
        int radioId = 0;
        double totalStockValueDouble = 0;

        public getListFromJSONArrayStock(int radioId) {
            this.radioId = radioId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SupplierStockFragment.this.getActivity());
            progressDialog.setMessage(getString(R.string.SAVING_DATA));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<StockModel> doInBackground(JSONArray... params) {
            ArrayList<StockModel> stockModelArrayList = new ArrayList<>();
            JSONArray jsonArray = params[0];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Part-wise rows carry per-part detail. BinNo and BinLocation are read through
                    // utils.getStringFromJsonObject, while the other fields use the strict
                    // getters, which throw when a key is absent.
                    if (radioId == R.id.rd_part_wise) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        StockModel model = new StockModel();
                        model.setSNo(jsonObject.getInt(JsonTags.SNo.name()));
                        model.setPartNumber(jsonObject.getString(JsonTags.PartNumber.name()));
                        model.setPartDescription(jsonObject.getString(JsonTags.PartDescription.name()));
                        model.setSupplierGroup(jsonObject.getString(JsonTags.SupplierGroup.name()));
                        model.setStockQuantity(jsonObject.getString(JsonTags.StockQuantity.name()));
                        model.setTotalStockValue(jsonObject.getDouble(JsonTags.TotalStockValue.name()));
                        model.setRevisedNDP(jsonObject.getDouble(JsonTags.RevisedNDP.name()));
                        model.setHSNCode(jsonObject.getString(JsonTags.HSNCode.name()));
                        model.setTAX(jsonObject.getDouble(JsonTags.TAX.name()));
                        model.setGST(jsonObject.getInt(JsonTags.GST.name()));
                        model.setNDP(jsonObject.getDouble(JsonTags.NDP.name()));
                        model.setBinNo(utils.getStringFromJsonObject(jsonObject, JsonTags.BinNo.name()));
                        model.setBinLocation(utils.getStringFromJsonObject(jsonObject, JsonTags.BinLocation.name()));
                        stockModelArrayList.add(model);
                    } else if (radioId == R.id.rd_general) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        StockModel model = new StockModel();
                        // General rows are per supplier group. The group name goes into the
                        // PartNumber field, and a label with the part count goes into
                        // SupplierGroup, for the adapter to display. Total is optional and falls
                        // back to "".
                        model.setSupplierGroup(" Available Parts : " + jsonObject.getString(JsonTags.PartCount.name()));
                        model.setPartNumber(jsonObject.getString(JsonTags.SupplierGroup.name()));
                        model.setStockQuantity(jsonObject.getString(JsonTags.StockQuantity.name()));
                        model.setTotalStockValue(jsonObject.getDouble(JsonTags.TotalStockValue.name()));
                        model.setRevisedNDP(jsonObject.getDouble(JsonTags.RevisedNDP.name()));
                        model.setTAX(jsonObject.getDouble(JsonTags.TAX.name()));
                        model.setGST(jsonObject.getInt(JsonTags.GST.name()));
                        model.setNDP(jsonObject.getDouble(JsonTags.NDP.name()));
                        model.setPartCount(jsonObject.getString(JsonTags.PartCount.name()));
                        if (jsonObject.has(JsonTags.Total.name())) {
                            model.setTotal(jsonObject.getString(JsonTags.Total.name()));
                        } else {
                            model.setTotal("");
                        }
                        // Totals are summed from the string values. Rows of "100.5"/"3" and
                        // "200"/"4" give a value of 300.5 and a quantity of 7. StockQuantity must
                        // be an integer string, because Long.parseLong throws
                        // NumberFormatException, which is outside the JSONException catch.
                        totalStockValueDouble = totalStockValueDouble + Double.parseDouble(
                                jsonObject.getString(JsonTags.TotalStockValue.name()));
                        totalStockQuantityLong = totalStockQuantityLong + Long.parseLong(
                                jsonObject.getString(JsonTags.StockQuantity.name()));
                        stockModelArrayList.add(model);
                    }
                } catch (JSONException e) {
                    // A row that throws JSONException is skipped. Its totals are not added,
                    // because the sums come after every required field has been read.
                    e.printStackTrace();
                }
            }
            return stockModelArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<StockModel> models) {
            super.onPostExecute(models);
            // The parsed rows become the report state that the export icon and the filter toggle
            // read.
            listStockPartsModel = models;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            llFilter.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
            txtExcelMessage.setVisibility(View.VISIBLE);
            // Totals are filled only when general search is checked at this point; part-wise keeps
            // the totals row hidden.
            if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_general) {
                txtTotalStockQty.setText(String.valueOf(totalStockQuantityLong));
                txtTotalStockValue.setText(utils.formatToDecimalFormatWithRuppePrefix(totalStockValueDouble));
            }
            // A new adapter is built for each report. The checked radio id tells the adapter which
            // row layout to use.
            adapter = new StockDetailReportAdapter(SupplierStockFragment.this.getActivity(),
                    models, rgSearchType.getCheckedRadioButtonId());
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SupplierStockFragment.this.getActivity());
            rvStock.setLayoutManager(layoutManager);
            // Item decorations stack, so spacing is added only the first time a report is shown.
            if (rvStock.getItemDecorationCount() == 0) {
                rvStock.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
            }
            rvStock.setAdapter(adapter);
            txtCount.setText(getString(R.string.RECORDS, models.size()));
            StringBuilder stringBuilder = new StringBuilder();
            // The summary starts with the FILTER_BY prefix in light blue. General search then
            // appends the general label and the edtDate text, reformatted from the local format to
            // the display format.
            if (rgSearchType.getCheckedRadioButtonId() ==
                    R.id.rd_general) {
                txtFilterMessage.setVisibility(View.VISIBLE);
                //Apply a Color Styling to TextView
                SpannableString spannableString = new SpannableString(getString(R.string.FILTER_BY));
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)),
                        0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtFilterMessage.setText(spannableString);
                spannableString = new SpannableString(stringBuilder);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)),
                        0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtFilterMessage.append(getString(R.string.General_wise_search) + " | "
                        + dateTimeFormatter.formatDate(dateTimeFormatter.LOCAL_DATE_FORMAT,
                        edtDate.getText().toString(),
                        dateTimeFormatter.CONTEST_DATE_TO_SHOW));
            } else if (rgSearchType.getCheckedRadioButtonId() == R.id.rd_part_wise) {
                stringBuilder.append(getString(R.string.Part_wise_search));
                // Part-wise summary: one selected part shows its number, and more show a count.
                // For example, 3 parts give "| 3" followed by the selected-parts text. With none
                // selected, only the label is shown.
                if (selectedModels != null && selectedModels.size() > 0) {
                    if (selectedModels.size() == 1) {
                        stringBuilder.append(" | ");
                        stringBuilder.append(selectedModels.get(0).getPartNo());
                    } else {
                        stringBuilder.append(" | ");
                        stringBuilder.append(selectedModels.size());
                        stringBuilder.append(" ");
                        stringBuilder.append(getResources().getString(R.string.Part_no_desc_selecte));

                    }
                }
                txtFilterMessage.setVisibility(View.VISIBLE);
                //Apply a Color Styling to TextView
                SpannableString spannableString = new SpannableString(getString(R.string.FILTER_BY));
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)),
                        0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtFilterMessage.setText(spannableString);
                spannableString = new SpannableString(stringBuilder);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)),
                        0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtFilterMessage.append(" ");
                txtFilterMessage.append(spannableString);
            }
            if (models.size() > 0) {
                txtExcelMessage.setVisibility(View.VISIBLE);
            } else {
                txtExcelMessage.setVisibility(View.GONE);
            }
            // Enables export only when this report has rows; the tag set here is what onMenuClick
            // checks.
            if (models != null && !models.isEmpty()) {
                fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            } else {
                fragmentTitleBarFragment.changeRightIcon(R.drawable.ic_export_disabled,
                        Extras.EXPORT_DISABLED.name());
            }
        }
    }

    //Show Export Options
    public void onMenuClick(View view) {
        // Reacts only while the icon tag is EXPORT, so the disabled icon does nothing.
        // makeDownload and makeSendMail dismiss sendDownloadFragment, so they depend on this
        // dialog having been created here.
        if (fragmentTitleBarFragment.getRightIconTag().equalsIgnoreCase(Extras.EXPORT.name().toString()))
        {
            sendDownloadFragment = new SendDownloadDialogFragment();
            sendDownloadFragment.show(getActivity().getSupportFragmentManager(), "sendMail");
            cameFromAlert = true;
        }

    }
    //Make Download Of Stock File From Server
    public void makeDownload() {
        // Asks the server for an Excel export; the ExcelPath in the reply starts the permission
        // check and the download.
        handleDataForSupplierStock(true, 1);
        sendDownloadFragment.dismiss();
    }
    //Make Send Mail Of Stock File From Server To user
    public void makeSendMail() {
        // Asks the server to mail the report; the reply only produces a sent or not-sent message.
        handleDataForSupplierStock(true, 2);
        sendDownloadFragment.dismiss();
    }

    //Download The Excel File
    private void downloadExcelFile() {
        // Request code 1 labels this storage permission request. Once it is granted,
        // requesterUtils reports back through onPermissionGranted, which starts the download.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requesterUtils.checkPermission(permissions, 1);
    }

    @Override
    public void onPermissionGranted(int permission, String[] permissions, int[] results) {
        downlaodAndSaveExcelFile();
    }

    private void downlaodAndSaveExcelFile() {
        // An empty path means the export reply gave no file; the download is attempted only with a
        // non-empty URL.
        if (!excelFileURL.equals("")) {
            utils.downloadInForegroundService(getActivity(), excelFileURL,Extras.EXCEL.name());
        } else {
            utils.showSnackBar(getActivity(),  getString(R.string.download_url_not_found),true);
        }
    }

    @Override
    public void onPermissionStatusBlocked(int permission, String[] permissions, int[] results) {
        // The OK and CANCEL alert carries callback 1; only the OK result opens the app's
        // permission settings.
        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {
                    @Override
                    public void onButtonClick(boolean isDismissed, int selection) {
                        // OK (false; CANCEL reports true) of this alert (1) opens the permission
                        // settings screen.
                        if (!isDismissed && selection == 1) {
                            requesterUtils.openPermissionScreen(getActivity());
                        }
                    }

                    @Override
                    public void onButtonClick(boolean isDismissed, int selection, int callBack) {
                    }
                }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE),
                "", getActivity().getResources().getString(R.string.OK),
                getActivity().getResources().getString(R.string.CANCEL), 1);
    }

    @Override
    public void onPermissionGranted(int permission) {
        // Same entry point as the four-argument overload, used when requesterUtils reports a grant
        // without the result arrays.
        downlaodAndSaveExcelFile();
    }

    @Override
    public void onButtonClick(boolean isDismissed, int selection) {
        // Leaves the screen only when the quit alert was answered rather than dismissed, with
        // selection 0 matching ALERT_QUIT_LOG_CALLBACK.
        if (!isDismissed && selection == 0) {
            popFragment(R.id.mainContainer);
        }
    }

    @Override
    public void onButtonClick(boolean isDismissed, int selection, int callBack) {

    }
}
