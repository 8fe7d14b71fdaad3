/*
 * Shows a dealer's monthly report for one chosen month and year, and lets the user email that
 * report or download it as an Excel file. The user picks a month and year in two spinners, and the
 * search button calls getReport. getReport rejects a month later than the current one in the
 * current year, builds a JSON request holding the dealer id and the month's first and last day,
 * and sends it through Utilities.serviceCalls with a callback id. onServiceResponse branches on
 * that id: it fills the detail views, reports mail status, or stores an Excel path and asks for
 * storage permission before downloading. The last fetched list, arrData, decides whether details
 * and the export icon show, and every export-icon update relies on the title bar fragment that
 * onResume looks up.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, web-service, permission and alert listener, so each callback branches on
 * a view id, a callback id or a dialog type to tell its sources apart.
 */
public class DealerMonthlyReportFragment extends BaseFragment implements InterfacePermissionRequester, WebServiceCallback, InterfaceAlertDismiss {
    /**
     * Inflated once and reused, so returning to this fragment keeps the same views and spinner
     * selections instead of building new ones.
     */
    private View view;
    Spinner spYear, spMonth;
    TextView btnReset;
    LinearLayout ll_Month_Year;
    ScrollView hscrollViewMain;
    LinearLayout llSearch, llDetail;
    Button btnSearch;
    RadioButton rdMonth;
    RelativeLayout llFilters;
    TextView txtSparesPlan, txtSparesActual, txtSparesRetail, txtOilPlan, txtOilActual, txtOilRetail, txtWarrantyValue, txtUWService, txtUWRepair, txtPWService, txtPWRepair, txtTotalJob, txtDoorStepJobs, txtSameDayService, txtRepeatJob, txtEngineOverhaulBilling, txtEngineOverhaulNumber, txtNewBranchCount, txtBranchLocation, txtSFSCount, txtCustomerCount, txtSpareRetail, txtXMOilRetail, txtSC5Count, txtSC5CustomerCount, txtSC5SpareRetail, txtSC5XMOilRetail, txtFDFLValue, txtTractorCount, txtTransactions;
    TextView txtTotal, txtTitle, txtEmpty, txtCount;
    ArrayList<String> month;
    TitleBarFragment fragmentTitleBarFragment;
    DateTimeFormatter formatter;
    Utilities utils;
    ImageView imgDownArrow;
    int VERTICAL_ITEM_SPACE = 20;
    /**
     * Holds the list from the last successful view request; null until then. toggleFilters and
     * toggleExportIcon read it to decide what to show.
     */
    JSONArray arrData;
    private boolean isFromBackStack = false;
    /**
     * The first three ids tag service requests and come back in onServiceResponse.
     * ALERT_QUIT_LOG_CALLBACK is a dialog type for the quit alert. It shares the value 0 with
     * DEALER_MONTHLY_CALLBACK without clashing, because the two are checked in different
     * callbacks.
     */
    final int DEALER_MONTHLY_CALLBACK = 0, GET_REPORT_FOR_SEND_CALLBACK = 1, GET_REPORT_FOR_DOWNLOAD_CALLBACK = 2, ALERT_QUIT_LOG_CALLBACK = 0;
    SendDownloadDialogFragment sendDownloadFragment;
    PermissionRequesterUtils requesterUtils;
    /**
     * Set only from a successful download response; downlaodAndSaveExcelFile treats the empty
     * string as no path received.
     */
    String excelFileURL = "";

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflation and setup run only on the first call; later calls return the cached view, so
        // listeners and spinner adapters are not attached twice.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_report_dealer_monthly, null);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
            initViews();
        }
        return view;
    }

    private void initViews() {
        // Records the screen view before any widget lookup, so it is logged once per inflation
        // rather than on every resume.
        utils.recordScreenViews(getActivity(), getString(R.string.DEALER_MONTHLY_REPORT), DealerMonthlyReportFragment.class.getSimpleName());
        spMonth = (Spinner) view.findViewById(R.id.spMonth);
        spYear = (Spinner) view.findViewById(R.id.spYear);
        rdMonth = (RadioButton) view.findViewById(R.id.rd_month);
        rdMonth.setChecked(true);
        ll_Month_Year = (LinearLayout) view.findViewById(R.id.ll_Month_Year);
        llFilters = (RelativeLayout) view.findViewById(R.id.llFilters);
        llSearch = (LinearLayout) view.findViewById(R.id.llSearch);
        btnSearch = (Button) view.findViewById(R.id.btnSearch);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTotal = (TextView) view.findViewById(R.id.txtTotal);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        btnReset = (TextView) view.findViewById(R.id.btnReset);
        imgDownArrow = (ImageView) view.findViewById(R.id.imgDownArrow);
        hscrollViewMain = (ScrollView) view.findViewById(R.id.scrollView);
        // The arrow's tag, not its image, is what onMenuClick reads, so it must start as DOWN to
        // keep the export dialog closed until a search has run.
        imgDownArrow.setTag(Extras.DOWN.name());
        requesterUtils = new PermissionRequesterUtils(getActivity(), this);

        txtSparesPlan = (TextView) view.findViewById(R.id.txtSparesPlan);
        txtSparesActual = (TextView) view.findViewById(R.id.txtSparesActual);
        txtSparesRetail = (TextView) view.findViewById(R.id.txtSparesRetail);
        txtOilPlan = (TextView) view.findViewById(R.id.txtOilPlan);
        txtOilActual = (TextView) view.findViewById(R.id.txtOilActual);
        txtOilRetail = (TextView) view.findViewById(R.id.txtOilRetail);
        txtWarrantyValue = (TextView) view.findViewById(R.id.txtWarrantyValue);
        txtUWService = (TextView) view.findViewById(R.id.txtUWService);
        txtUWRepair = (TextView) view.findViewById(R.id.txtUWRepair);
        txtPWService = (TextView) view.findViewById(R.id.txtPWService);
        txtPWRepair = (TextView) view.findViewById(R.id.txtPWRepair);
        txtTotalJob = (TextView) view.findViewById(R.id.txtTotalJob);
        txtDoorStepJobs = (TextView) view.findViewById(R.id.txtDoorStepJobs);
        txtSameDayService = (TextView) view.findViewById(R.id.txtSameDayService);
        txtRepeatJob = (TextView) view.findViewById(R.id.txtRepeatJob);
        txtEngineOverhaulBilling = (TextView) view.findViewById(R.id.txtEngineOverhaulBilling);
        txtEngineOverhaulNumber = (TextView) view.findViewById(R.id.txtEngineOverhaulNumber);
        txtNewBranchCount = (TextView) view.findViewById(R.id.txtNewBranchCount);
        txtBranchLocation = (TextView) view.findViewById(R.id.txtBranchLocation);
        txtSFSCount = (TextView) view.findViewById(R.id.txtSFSCount);
        txtCustomerCount = (TextView) view.findViewById(R.id.txtCustomerCount);
        txtSpareRetail = (TextView) view.findViewById(R.id.txtSpareRetail);
        txtXMOilRetail = (TextView) view.findViewById(R.id.txtXMOilRetail);
        txtSC5Count = (TextView) view.findViewById(R.id.txtSC5Count);
        txtSC5CustomerCount = (TextView) view.findViewById(R.id.txtSC5CustomerCount);
        txtSC5SpareRetail = (TextView) view.findViewById(R.id.txtSC5SpareRetail);
        txtSC5XMOilRetail = (TextView) view.findViewById(R.id.txtSC5XMOilRetail);
        txtFDFLValue = (TextView) view.findViewById(R.id.txtFDFLValue);
        txtTractorCount = (TextView) view.findViewById(R.id.txtTractorCount);
        txtTransactions = (TextView) view.findViewById(R.id.txtTransactions);
        llDetail = (LinearLayout) view.findViewById(R.id.llDetail);

        // All three listeners point at this fragment's onClick, which tells them apart by view id.
        llFilters.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        ll_Month_Year.setVisibility(View.VISIBLE);
        // The year list is filled before the month list, so getReport can read both spinners once
        // either one has an adapter.
        getYearList();
        getMonthList();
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
     * Expects callBackType -1 for viewing, 0 for email and 1 for download, and maps these onto the
     * callback ids. For example, makeSendMail passes 0, which becomes GET_REPORT_FOR_SEND_CALLBACK
     * (1), and makeDownload passes 1, which becomes GET_REPORT_FOR_DOWNLOAD_CALLBACK (2).
     */
    private void getReport(int callBackType) {
        Calendar calendar = Calendar.getInstance();
        int mCalender = calendar.get(calendar.MONTH);
        int mYear = calendar.get(calendar.YEAR);
        // Spinner positions run 0 to 11, like Calendar.MONTH. So in March (MONTH 2) of the current
        // year, picking April (position 3) shows the snackbar and sends nothing, while April of an
        // earlier year passes.
        if (spMonth.getSelectedItemPosition() > mCalender && spYear.getSelectedItem().toString().equals(String.valueOf(mYear))) {
            utils.showSnackBar(getActivity(), getString(R.string.valid_month_selection), true);
        } else {
            if (callBackType == -1) {
                callBackType = DEALER_MONTHLY_CALLBACK;
            } else if (callBackType == 0) {
                callBackType = GET_REPORT_FOR_SEND_CALLBACK;
            } else if (callBackType == 1) {
                callBackType = GET_REPORT_FOR_DOWNLOAD_CALLBACK;
            } else {
                callBackType = DEALER_MONTHLY_CALLBACK;
            }
            // The mapped callBackType serves both as the request flags in getJsonRequest and as
            // the id that onServiceResponse later receives.
            utils.serviceCalls(getContext(), getResources().getString(R.string.DEALER_MONTHLY_REPORT_URL), 1, getJsonRequest(callBackType), true, callBackType, this, "");
        }
    }

    /**
     * The two flags select the server action. Viewing sends IsExportExcel false with IsEmailSend
     * 0, download sends true with 0, and email sends false with 1. Any other id leaves both keys
     * out.
     */
    private String getJsonRequest(int callBackType) {
        JSONObject json = new JSONObject();
        try {
            json.put(JsonTags.DealerID.name(), utils.getPreference(getContext(), Preferences.USER_ID.name(), ""));
            if (callBackType == DEALER_MONTHLY_CALLBACK) {
                json.put(JsonTags.IsExportExcel.name(), false);
                json.put(JsonTags.IsEmailSend.name(), 0);
            } else if (callBackType == GET_REPORT_FOR_DOWNLOAD_CALLBACK) {
                json.put(JsonTags.IsExportExcel.name(), true);
                json.put(JsonTags.IsEmailSend.name(), 0);
            } else if (callBackType == GET_REPORT_FOR_SEND_CALLBACK) {
                json.put(JsonTags.IsExportExcel.name(), false);
                json.put(JsonTags.IsEmailSend.name(), 1);
            }
            Calendar calendar = Calendar.getInstance();
            // The year comes from parsing the spinner's text, so every entry from
            // utils.getYearList must be numeric or parseInt throws. A NumberFormatException is not
            // caught here.
            calendar.set(Calendar.YEAR, Integer.parseInt(String.valueOf(spYear.getSelectedItem())));
            calendar.set(Calendar.MONTH, spMonth.getSelectedItemPosition());
            // The day is fixed at 1 so that the current day, such as 31, cannot carry a shorter
            // selected month into the next one when the fields are resolved. It also makes
            // getActualMaximum measure the selected month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int maxDay = calendar.getActualMaximum(calendar.DAY_OF_MONTH);
            // Both strings are built as day-month-year without zero padding. For February of a
            // leap year, maxDay is 29, giving start 01-2-<year> and end 29-2-<year>. formatDate
            // then converts them from LOCAL_DATE_FORMAT to SERVER_DOB_DATE_FORMAT.
            String startDate = "01" + "-" + (calendar.get(calendar.MONTH) + 1) + "-" + calendar.get(calendar.YEAR);
            String endDate = maxDay + "-" + (calendar.get(calendar.MONTH) + 1) + "-" + calendar.get(calendar.YEAR);
            json.put(JsonTags.StartDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, startDate, formatter.SERVER_DOB_DATE_FORMAT));
            json.put(JsonTags.EndDate.name(), formatter.formatDate(formatter.LOCAL_DATE_FORMAT, endDate, formatter.SERVER_DOB_DATE_FORMAT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void onServiceResponse(boolean isSuccess, String jsonResponse, int callbackId) {
        if (isSuccess) {
            try {
                switch (callbackId) {
                    case DEALER_MONTHLY_CALLBACK:
                        if (!TextUtils.isEmpty(jsonResponse)) {
                            JSONObject jObj = new JSONObject(jsonResponse);
                            if (jObj.getBoolean(JsonTags.Status.name())) {
                                // Overwrites arrData before display, so the export icon and the
                                // detail toggle reflect this latest response even if setDetails
                                // then fails partway.
                                arrData = jObj.getJSONObject(JsonTags.Data.name()).getJSONArray(JsonTags.objMonthlyDealerReportList.name());
                                setDetails(arrData);
                            } else {
                                utils.showSnackBar(getActivity(), jObj.getString(JsonTags.Message.name()), true);
                            }
                        }
                        break;
                    case GET_REPORT_FOR_SEND_CALLBACK:
                        if (!TextUtils.isEmpty(jsonResponse)) {
                            JSONObject jObj = new JSONObject(jsonResponse);
                            if (jObj.getBoolean(JsonTags.Status.name())) {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_SENT), false);
                            } else {
                                utils.showSnackBar(getActivity(), getString(R.string.MAIL_NOT_SENT), true);
                            }
                        }
                        break;
                    case GET_REPORT_FOR_DOWNLOAD_CALLBACK:
                        if (!TextUtils.isEmpty(jsonResponse)) {
                            JSONObject jObj = new JSONObject(jsonResponse);
                            if (jObj.getBoolean(JsonTags.Status.name())) {
                                // The path is saved to a field because the download itself waits
                                // for the permission callbacks, which have no access to this
                                // response.
                                excelFileURL = jObj.getJSONObject(JsonTags.Data.name()).getString(JsonTags.ExcelPath.name());
                                downlaodExcelFile();
                            } else {
                                utils.showSnackBar(getActivity(), jObj.getString(JsonTags.Message.name()), true);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                utils.showSnackBar(getActivity(), jsonResponse, true);
            }
        } else {
            utils.showSnackBar(getActivity(), jsonResponse, true);
        }
    }

    /**
     * Calls toggleFilters first, so a visible search panel collapses and the detail area appears
     * when arrData has a first entry. Each loop pass writes to the same views, so with several
     * entries the last one is what stays on screen. Money fields go through formatToDecimalFormat,
     * while counts are shown as the server sends them.
     */
    private void setDetails(JSONArray jsonArray) {
        toggleFilters();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                txtSparesPlan.setText(utils.formatToDecimalFormat(jsonObject.getDouble(JsonTags.Spares_Plan.name())));
                txtSparesActual.setText(utils.formatToDecimalFormat(jsonObject.getDouble(JsonTags.Spares_Actual.name())));
                txtSparesRetail.setText(utils.formatToDecimalFormat(jsonObject.getDouble(JsonTags.Spares_Retail_Amount.name())));
                txtOilPlan.setText(utils.formatToDecimalFormat(jsonObject.getDouble(JsonTags.OilPlan.name())));
                txtOilActual.setText(utils.formatToDecimalFormat(jsonObject.getDouble(JsonTags.XM_Oil_actual.name())));
                txtOilRetail.setText(utils.formatToDecimalFormat(jsonObject.getDouble(JsonTags.XM_Oil_Retail_Unit.name())));
                txtWarrantyValue.setText(utils.formatToDecimalFormat(jsonObject.getDouble(JsonTags.Warranty.name())));
                txtUWService.setText(jsonObject.getString(JsonTags.FreeServices.name()));
                txtUWRepair.setText(jsonObject.getString(JsonTags.UnderWarrantyRepair.name()));
                txtPWService.setText(jsonObject.getString(JsonTags.PW_Service.name()));
                txtPWRepair.setText(jsonObject.getString(JsonTags.PW_Repair.name()));
                txtTotalJob.setText(jsonObject.getString(JsonTags.TotalJobs.name()));
                txtDoorStepJobs.setText(jsonObject.getString(JsonTags.DoorSteps.name()));
                txtSameDayService.setText(jsonObject.getString(JsonTags.SameDayService.name()));
                txtRepeatJob.setText(jsonObject.getString(JsonTags.Repeat_Jobs.name()));
                txtEngineOverhaulBilling.setText(utils.formatToDecimalFormat(jsonObject.getDouble(JsonTags.EngineOverHaulBilling.name())));
                txtEngineOverhaulNumber.setText(jsonObject.getString(JsonTags.NoEngineOverHaul.name()));
                txtSFSCount.setText(jsonObject.getString(JsonTags.No_SfS_Count.name()));
                txtCustomerCount.setText(jsonObject.getString(JsonTags.No_SfS_Cust.name()));
                txtSpareRetail.setText(utils.formatToDecimalFormat(jsonObject.getDouble(JsonTags.Sfs_Spare_Retail.name())));
                txtXMOilRetail.setText(utils.formatToDecimalFormat(jsonObject.getDouble(JsonTags.SFSXMOilRetail.name())));
                txtSC5Count.setText(jsonObject.getString(JsonTags.NoSC5.name()));
                txtSC5CustomerCount.setText(jsonObject.getString(JsonTags.NoSC5Customer.name()));
                txtSC5SpareRetail.setText(utils.formatToDecimalFormat(jsonObject.getDouble(JsonTags.SC5SparesRetail.name())));
                txtSC5XMOilRetail.setText(utils.formatToDecimalFormat(jsonObject.getDouble(JsonTags.SC5XMOilRetail.name())));
                txtFDFLValue.setText(jsonObject.getString(JsonTags.FDFL.name()));
                txtTractorCount.setText(jsonObject.getString(JsonTags.NoTractotors.name()));
                txtTransactions.setText(jsonObject.getString(JsonTags.NoTransaction.name()));
                txtNewBranchCount.setText(jsonObject.getString(JsonTags.BranchCount.name()));
                String str= jsonObject.getString(JsonTags.BranchLocation.name());
                // An empty location string is shown as the NA resource text instead of a blank
                // field.
                txtBranchLocation.setText(str.equals("")?getString(R.string.NA):str);
            }
            setFilteredText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        toggleExportIcon();
    }

    /**
     * The dialog opens only while the arrow tag is UP. The tag becomes UP after a search, when
     * toggleFilters hides the panel, or when toggleExportIcon finds data.
     */
    void onMenuClick(View view){
        if(imgDownArrow.getTag().equals(Extras.UP.name())){
            sendDownloadFragment = new SendDownloadDialogFragment();
            sendDownloadFragment.show(getActivity().getSupportFragmentManager(), "sendMail");
        }

    }

    /**
     * Relies on onMenuClick having created sendDownloadFragment. The dialog is dismissed right
     * after the request is queued, without waiting for the response.
     */
    public void makeDownload(){
        getReport(1);
        sendDownloadFragment.dismiss();
    }

    public void makeSendMail(){
        getReport(0);
        sendDownloadFragment.dismiss();
    }

    private void setFilteredText() {
        // Joins the selected month and year names, for example "March" and a year, into the text
        // shown after the coloured filter label.
        String filteredText = spMonth.getSelectedItem().toString() + " " + spYear.getSelectedItem().toString();

        if (filteredText.length() > 0) {
            txtEmpty.setVisibility(View.VISIBLE);
            // Builds two spans so the label and the selected month and year get different theme
            // colours in the same TextView. Append is used after setText so the first span is
            // kept.
            Spannable wordToSpan = new SpannableString(getString(R.string.txt_filtered));
            wordToSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_LIGHT_BLUE)), 0, wordToSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.setText(wordToSpan);

            Spannable filterText = new SpannableString(filteredText);
            filterText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)), 0, filterText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtEmpty.append(" ");
            txtEmpty.append(filterText);
        } else {
            txtEmpty.setVisibility(View.GONE);
        }

        toggleExportIcon();
    }

    private void getYearList() {
        ArrayList<String> years = utils.getYearList();
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, years);
        spYear.setAdapter(spinnerAdapter);
        // Selects the last year in the list as the default, which resetFilter also relies on.
        spYear.setSelection(years.size() - 1);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    private void getMonthList() {
        month = utils.getMonthlist(getContext());
        // The current month index picks the default month, so the month list must be ordered
        // January first to line up with Calendar.MONTH.
        int mCalender = Calendar.getInstance().get(Calendar.MONTH);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, month);
        spMonth.setAdapter(spinnerAdapter);
        spMonth.setSelection(mCalender);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public void onClick(View v) {
        // Calls the base class first so its own click handling runs before this fragment's cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llFilters:
                toggleFilters();
                break;
            case R.id.btnSearch:
                // Scrolls back to the top before the request, so results that replace the search
                // panel are seen from their start.
                hscrollViewMain.scrollTo(0, 0);
                getReport(-1);
                // Sets the tag before any response arrives, so the export dialog can open even
                // while the request is still running.
                imgDownArrow.setTag(Extras.UP.name());
                break;
            case R.id.btnReset:
                resetFilter();
                break;

        }
    }

    /**
     * Switches between the search panel and the results, and the arrow icon and tag follow.
     * isNull(0) is also true for an empty array, so the details stay hidden when the server sent
     * no rows.
     */
    private void toggleFilters() {
        if (llSearch.getVisibility() == View.VISIBLE) {
            llSearch.setVisibility(View.GONE);
            if (arrData != null && !arrData.isNull(0)) {
                llDetail.setVisibility(View.VISIBLE);
                txtEmpty.setVisibility(View.VISIBLE);
                txtCount.setVisibility(View.VISIBLE);
            }
            imgDownArrow.setTag(Extras.UP.name());
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_open);
        } else {
            llSearch.setVisibility(View.VISIBLE);
            llDetail.setVisibility(View.GONE);
            txtEmpty.setVisibility(View.GONE);
            txtCount.setVisibility(View.GONE);
            imgDownArrow.setImageResource(R.drawable.ic_searchfilter_close);
            imgDownArrow.setTag(Extras.DOWN.name());
        }
        toggleExportIcon();
    }

    /**
     * Restores the same defaults as first setup, the last year and the current month, but does not
     * fetch the report again.
     */
    private void resetFilter() {
        ArrayList<String> year = utils.getYearList();
        spYear.setSelection(year.size() - 1);
        int mCalender = Calendar.getInstance().get(Calendar.MONTH);
        spMonth.setSelection(mCalender);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to requesterUtils, which then calls back onPermissionGranted or
        // onPermissionStatusBlocked.
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void downlaodExcelFile() {
        // Uses request code 1. When the permission is granted, the download continues in one of
        // the onPermissionGranted overloads rather than here.
        requesterUtils.checkPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        // Both onPermissionGranted overloads lead to the same download, whichever one
        // requesterUtils invokes.
        downlaodAndSaveExcelFile();
    }

    private void downlaodAndSaveExcelFile() {
        // A successful response can still store an empty path, so this check keeps an empty URL
        // from reaching the download service.
        if (!excelFileURL.equals("")) {
            utils.downloadInForegroundService(getActivity(), excelFileURL, Extras.EXCEL.name());
        } else {
            utils.showSnackBar(getActivity(), getString(R.string.download_url_not_found), true);
        }
    }

    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults) {
        // Shown when storage permission is blocked. The alert's first button opens the permission
        // settings screen instead of asking again.
        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {
            @Override
            public void onButtonClick(boolean isAll, int dialogType) {
                // Dialog type 1 is the value passed to showAlert below, so this reacts only to
                // this storage alert, and only to OK (CANCEL reports true).
                if (!isAll && dialogType == 1) {
                    requesterUtils.openPermissionScreen(getActivity());
                }
            }

            @Override
            public void onButtonClick(boolean isAll, int dialogType, int value) {

            }
        }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE), "", getActivity().getResources().getString(R.string.OK), getActivity().getResources().getString(R.string.CANCEL), 1);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        downlaodAndSaveExcelFile();
    }

    @Override
    public void onResume() {
        super.onResume();
        toggleTitleBar(true);
    }

    private void toggleTitleBar(boolean isVisible) {
        // Caches the header fragment in a field. toggleExportIcon dereferences that field, so any
        // call to it that comes before the first onResume would find it null.
        fragmentTitleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        // First sets the disabled export icon, and toggleExportIcon then replaces it with the
        // enabled icon or with no icon, depending on arrData.
        fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.DEALER_MONTHLY_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export_disabled, false, 0);
        fragmentTitleBarFragment.setTitleBarVisibility(isVisible);
        toggleExportIcon();
    }

    private void toggleExportIcon() {
        // Any non-empty arrData enables the export icon and forces the arrow tag to UP, so the
        // export dialog can open even while the search panel is visible.
        if (arrData != null && arrData.length() > 0) {
            imgDownArrow.setTag(Extras.UP.name());
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.DEALER_MONTHLY_REPORT), true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);
        } else {
            fragmentTitleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.DEALER_MONTHLY_REPORT), true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    public void onBackPressed() {
        // Asks for confirmation before leaving. The answer returns through onButtonClick with
        // dialog type ALERT_QUIT_LOG_CALLBACK.
        utils.showAlert(getContext(), this, getString(R.string.QUIT_LOG), "", getString(R.string.YES), getString(R.string.NO), ALERT_QUIT_LOG_CALLBACK);
    }

    @Override
    public void onButtonClick(boolean isAll, int dialogType) {
        // Following the alert convention above, isAll false marks the first button, here YES. Only
        // that button pops this fragment from the main container, and NO leaves the screen
        // unchanged.
        if (!isAll && dialogType == ALERT_QUIT_LOG_CALLBACK) {
            popFragment(R.id.mainContainer);
        }
    }

    @Override
    public void onButtonClick(boolean isAll, int dialogType, int value) {

    }
}
