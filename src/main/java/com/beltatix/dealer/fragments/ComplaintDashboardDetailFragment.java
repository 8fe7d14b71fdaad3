/*
 * Loads the customer complaints matching a status and colour from fragment arguments and the saved
 * date range, then shows them in a searchable list. It can also ask the server to export the same
 * list as an Excel file, download it into the public Downloads folder and open it.
 * getCustomerDetails builds the request through getJsonRequest and posts it, and onServiceResponse
 * routes the reply by request code, either to parseComplaintsData and setAdapter or to the
 * download path. Downloading and phone calls first go through PermissionRequesterUtils, whose
 * grant callbacks re-enter by request code. The field excelFileURL first holds the server URL and
 * then, after a successful download, the local path that openPDF reads.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.ComplaintSummaryDetailAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.CustomEditText;
import com.beltatix.dealer.customViews.DrawableClickListener;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.ComplaintDashboardModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.FileDownloaderUtil;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own web-service, permission, alert-button and search-box listener, so each callback
 * is told apart only by the integer codes declared below.
 */
public class ComplaintDashboardDetailFragment extends BaseFragment implements WebServiceCallback, InterfacePermissionRequester, InterfaceAlertDismiss, TextWatcher {
    /**
     * PERMISSION_DOWNLOAD_CALLBACK and CUSTOMER_COMPLAINTS_DETAIL_CALLBACK share the value 1, so a
     * switch case on either one also matches the other.
     */
    private static final int PERMISSION_DOWNLOAD_CALLBACK = 1;
    private static final int CUSTOMER_COMPLAINTS_DETAIL_CALLBACK = 1;
    private static final int EXPORT_EXCEL_CALLBACK = 2;
    private static final int OPEN_PDF_CALLBACK = 3;
    /**
     * Both constants equal 15; only PERMISSION_CALL_CALLBACK is used in the switches below.
     */
    final int PERMISSION_CALL_CALLBACK = 15;
    final int ALERT_PERMISSION_CALLBACK = 15;

    private TitleBarFragment titleBarFragment;
    private View view;
    private Utilities utils;
    private DateTimeFormatter formatter;
    private List<ComplaintDashboardModel> listComplaints;
    private PermissionRequesterUtils requesterUtils;
    /**
     * excelFileURL starts empty, which downlaodAndSaveExcelFile treats as no link; customerMobile
     * is filled by callCustomer just before the call permission check.
     */
    private String complaintStatus = "", excelFileURL = "", customerMobile = "";
    private RecyclerView rvComplaints;
    private ComplaintSummaryDetailAdapter adapter;
    private TextView txtComplaintsCount, txtEmpty, txtExcelMessage;
    private CustomEditText edtSearch;
    private String compColor;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_complaint_summary_detail, null);
        utils = Utilities.getInstance(getActivity());
        formatter = DateTimeFormatter.getInstance(getActivity());
        initViews();
        return view;
    }

    /**
     * Arguments are optional; without them the status stays empty and the colour stays null, and
     * both are still sent in the request.
     */
    private void initViews() {
        if (getArguments() != null) {
            complaintStatus = getArguments().getString(Extras.COMP_STATUS.name());
            compColor = getArguments().getString(Extras.COMP_COLOR.name());
        }
        listComplaints = new ArrayList<>();
        requesterUtils = new PermissionRequesterUtils(getActivity(), this);
        txtComplaintsCount = view.findViewById(R.id.tvCount);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        txtExcelMessage = view.findViewById(R.id.txtExcelMessage);
        rvComplaints = view.findViewById(R.id.rvGeneric);
        edtSearch = view.findViewById(R.id.edtSearch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvComplaints.setLayoutManager(layoutManager);
        rvComplaints.setItemAnimator(new DefaultItemAnimator());
        rvComplaints.addItemDecoration(new VerticalSpaceItemDecoration(20));
        edtSearch.addTextChangedListener(this);
        // Tapping the right-hand drawable clears the search text, which fires onTextChanged and
        // resets the adapter filter to an empty keyword.
        edtSearch.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onEditTextDrawableClick(DrawablePosition target) {
                if (target == DrawablePosition.RIGHT) {
                    edtSearch.getText().clear();
                }
            }
        });
        // The first load passes the value 1, which getJsonRequest reads as a plain list request
        // with isExportExcel set to false.
        getCustomerDetails(PERMISSION_DOWNLOAD_CALLBACK);
    }

    /**
     * The callback argument selects the kind of request (list or export); offline, the current
     * list is redrawn, which is empty on first load.
     */
    public void getCustomerDetails(int callback) {
        if (utils.isInternetWorking(getContext())) {
            // The request is posted with CUSTOMER_COMPLAINTS_DETAIL_CALLBACK, and the callback
            // value is passed along as well; onServiceResponse handles both code 1 and code 2
            // replies.
            utils.serviceCalls(getContext(), getResources().getString(R.string.GET_CUSTOMER_COMPLAINTS_SUMMARY_DETAILS_URL), CUSTOMER_COMPLAINTS_DETAIL_CALLBACK, getJsonRequest(callback), true, callback, this, "");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
            setAdapter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        super.onResume();
        titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            toggleExportIcon();
        }
    }

    /**
     * With at least one complaint the header shows an active export icon; otherwise it shows the
     * disabled icon and no right-side icon.
     */
    private void toggleExportIcon() {
        if (listComplaints != null && listComplaints.size() > 0) {
            titleBarFragment.changeRightIcon(R.drawable.ic_export, Extras.EXPORT.name());
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.CUSTOMER_COMPLAINT),
                    true, R.drawable.ic_back, true, R.drawable.ic_export, false, 0);
        } else {
            titleBarFragment.changeRightIcon(R.drawable.ic_export_disabled, Extras.EXPORT_DISABLED.name());
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.CUSTOMER_COMPLAINT),
                    true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    /**
     * Builds the JSON body from the saved start and end dates, a dealer id, the status, the colour
     * and an export flag. JSON errors are only printed, so a partly built body can still be sent.
     */
    private String getJsonRequest(int callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JsonTags.StartDate.name(), utils.getPreference(getContext(), Preferences.START_DATE.name(), ""));
            jsonObject.put(JsonTags.EndDate.name(), utils.getPreference(getContext(), Preferences.END_DATE.name(), ""));
            // A missing role preference defaults to the R.string.USER_ROLE value, so that case
            // takes the USER_ID branch; any other role sends GM_ID as the dealer id.
            if (utils.getPreference(getActivity(), Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE))) {
                jsonObject.put(JsonTags.dealerId.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), ""));
            } else {
                jsonObject.put(JsonTags.dealerId.name(), utils.getPreference(getActivity(), Preferences.GM_ID.name(), ""));
            }
            jsonObject.put(JsonTags.status.name(), complaintStatus);
            jsonObject.put(JsonTags.color.name(), compColor);
            // Only codes 1 and 2 set isExportExcel; any other code leaves the field out of the
            // request.
            switch (callback) {
                case PERMISSION_DOWNLOAD_CALLBACK:
                    jsonObject.put(JsonTags.isExportExcel.name(), false);
                    break;

                case EXPORT_EXCEL_CALLBACK:
                    jsonObject.put(JsonTags.isExportExcel.name(), true);
                    break;
            }

        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * A failed call shows the response text. A successful one is parsed as JSON with a Status
     * flag, and the request code picks the list or the export handling.
     */
    @Override
    public void onServiceResponse(boolean isSuccess, String response, int requestCode) {
        if (isSuccess) {
            JSONObject object;
            switch (requestCode) {
                case CUSTOMER_COMPLAINTS_DETAIL_CALLBACK:
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            object = new JSONObject(response);
                            // A false Status shows the server Message and redraws the list as it
                            // stood, so older results stay visible.
                            if (object.getBoolean(JsonTags.Status.name())) {
                                parseComplaintsData(object.getJSONObject(JsonTags.Data.name()));
                            } else {
                                utils.showSnackBar(getActivity(), object.getString(JsonTags.Message.name()), true);
                                setAdapter();
                            }
                        }
                    } catch (Exception exception) {
                        // A parse error shows the raw response as the message; an empty response
                        // in this branch is ignored silently.
                        utils.showSnackBar(getActivity(), response, true);
                        exception.printStackTrace();
                    }
                    break;

                case EXPORT_EXCEL_CALLBACK:
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            object = new JSONObject(response);
                            if (object.getBoolean(JsonTags.Status.name())) {
                                // Stores the server path of the export in excelFileURL, and the
                                // download then waits for the storage permission.
                                excelFileURL = object.getJSONObject(JsonTags.Data.name()).getString(JsonTags.ExcelPath.name());
                                downlaodExcelFile();
                            } else {
                                utils.showSnackBar(getActivity(), object.getString(JsonTags.Message.name()), true);
                            }
                        } else {
                            utils.showSnackBar(getActivity(), getString(R.string.ServerError), true);
                        }
                    } catch (Exception exception) {
                        utils.showSnackBar(getActivity(), response, true);
                        exception.printStackTrace();
                    }
                    break;
            }
        } else {
            utils.showSnackBar(getActivity(), response, true);
        }
    }

    /**
     * Permission results are handed to PermissionRequesterUtils, which calls back into
     * onPermissionGranted or onPermissionStatusBlocked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void downlaodExcelFile() {
        requesterUtils.checkPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_DOWNLOAD_CALLBACK);
    }

    /**
     * Runs after the storage permission is granted. The file name is taken from the last slash
     * onward, so a path like a/b/report.xlsx gives /report.xlsx, which File still puts inside the
     * Downloads folder.
     */
    private void downlaodAndSaveExcelFile() {
        if (!excelFileURL.equals("")) {
            DownloadFile downloadFile = new DownloadFile();
            downloadFile.execute(excelFileURL, excelFileURL.substring(excelFileURL.lastIndexOf('/'), excelFileURL.length()));
        } else {
            utils.showSnackBar(getActivity(), getString(R.string.download_url_not_found), true);
        }
    }

    /**
     * The number is kept in a field because the call itself runs later, from the
     * permission-granted callback.
     */
    public void callCustomer(String mobile) {
        customerMobile = mobile;
        requesterUtils.checkPermission(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL_CALLBACK);
    }

    /**
     * Only the positive button acts: code 15 opens the app permission settings, and
     * OPEN_PDF_CALLBACK opens the file whose path is now in excelFileURL.
     */
    @Override
    public void onButtonClick(boolean negativeBtn, int callback) {
        if (!negativeBtn)
            switch (callback) {
                case PERMISSION_CALL_CALLBACK:
                    requesterUtils.openPermissionScreen(getContext());
                    break;

                case OPEN_PDF_CALLBACK:
                    openPDF(excelFileURL);
                    break;
            }
    }

    /**
     * Same handling as the two-argument form; the extra requestCode is not read.
     */
    @Override
    public void onButtonClick(boolean negativeBtn, int callback, int requestCode) {
        if (!negativeBtn)
            switch (callback) {
                case PERMISSION_CALL_CALLBACK:
                    requesterUtils.openPermissionScreen(getContext());
                    break;

                case OPEN_PDF_CALLBACK:
                    openPDF(excelFileURL);
                    break;
            }
    }

    /**
     * ACTION_CALL dials straight away without a confirmation screen, which is why it runs only
     * after CALL_PHONE is granted.
     */
    private void call() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + customerMobile));
        startActivity(intent);
    }

    /**
     * Resumes the action that waited on the permission: placing the call, or starting the download
     * once storage access is given.
     */
    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantPermissionResults) {
        switch (requestCode) {
            case PERMISSION_CALL_CALLBACK:
                call();
                break;

            case PERMISSION_DOWNLOAD_CALLBACK:
                downlaodAndSaveExcelFile();
                break;

        }
    }

    /**
     * Both blocked cases show an alert with code 15, so OK in either alert leads to the app
     * permission settings screen.
     */
    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CALL_CALLBACK:
                utils.showAlert(getContext(), this, getResources().getString(R.string.NO_PERMISSION_MSG), "",
                        getResources().getString(R.string.OK), getResources().getString(R.string.CANCEL), PERMISSION_CALL_CALLBACK);
                break;

            case PERMISSION_DOWNLOAD_CALLBACK:
                utils.showAlert(getContext(), this, getResources().getString(R.string.NO_PERMISSION_STORAGE), "",
                        getResources().getString(R.string.OK), getResources().getString(R.string.CANCEL), PERMISSION_CALL_CALLBACK);
                break;
        }
    }

    /**
     * Single-argument variant of the grant callback with the same routing as above.
     */
    @Override
    public void onPermissionGranted(int callback) {
        switch (callback) {
            case PERMISSION_CALL_CALLBACK:
                call();
                break;

            case PERMISSION_DOWNLOAD_CALLBACK:
                downlaodAndSaveExcelFile();
                break;

        }
    }

    /**
     * Opens the downloaded Excel file in a chooser
     *
     * @param filePath path of the local file
     */
    private void openPDF(String filePath) {
        // On API levels above M a content URI is built through this app's FileProvider authority
        // (package name plus .provider); older levels use a plain file URI.
        Uri uri;
        //To be used for launching the intent to view the file
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

            //Newer versions need a content URI from the FileProvider
            File newFile = new File(filePath);
            uri = FileProvider.getUriForFile(this.getContext(), this.getContext().getPackageName() + ".provider", newFile);

        } else {
            //For lower versions
            uri = Uri.fromFile(new File(filePath));
        }
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(uri, "application/vnd.ms-excel");
        // The read-grant flag lets the chosen viewer open the content URI without its own storage
        // access.
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Wrapping the intent in a chooser makes the user pick a viewer each time;
        // ActivityNotFoundException is caught when no app can open it.
        Intent intent = Intent.createChooser(pdfIntent, "Select Application");
        try {
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            //When no Application found which can open the file
            utils.showSnackBar(getActivity(), getString(R.string.MSG_NO_APPS), false);
        }

    }

    /**
     * Showing file download message on screen
     */
    private void downloadedPDFMessage() {
        // Asks whether to open the saved file now; choosing Open comes back through onButtonClick
        // with OPEN_PDF_CALLBACK.
        utils.showAlert(getActivity(), this, getString(R.string.FILE_SAVED_MESSAGE), "",
                getString(R.string.OPEN), getString(R.string.LATER), OPEN_PDF_CALLBACK, EXPORT_EXCEL_CALLBACK);
    }

    /**
     * Clears the list before parsing, so an error partway through leaves only the items read so
     * far. The finally block redraws the screen either way.
     */
    private void parseComplaintsData(JSONObject data) {
        listComplaints.clear();
        try {
            JSONArray arrayData = data.getJSONArray(JsonTags.CustComplaint.name());
            // Each element of CustComplaint becomes one ComplaintDashboardModel, with its fields
            // read by name through getStringFromJsonObject.
            if (arrayData != null && arrayData.length() > 0) {
                for (int index = 0; index < arrayData.length(); index++) {
                    JSONObject customerComplaints = arrayData.getJSONObject(index);
                    ComplaintDashboardModel complaintModel = new ComplaintDashboardModel();
                    complaintModel.setComplaintNo(utils.getStringFromJsonObject(customerComplaints, JsonTags.complaintNo.name()));
                    complaintModel.setComplaintStatus(utils.getStringFromJsonObject(customerComplaints, JsonTags.ComplaintStatus.name()));
                    complaintModel.setRegion(utils.getStringFromJsonObject(customerComplaints, JsonTags.Region.name()));
                    complaintModel.setState(utils.getStringFromJsonObject(customerComplaints, JsonTags.state.name()));
                    complaintModel.setComplaintDept(utils.getStringFromJsonObject(customerComplaints, JsonTags.complaintdept.name()));
                    complaintModel.setComplaintDate(utils.getStringFromJsonObject(customerComplaints, JsonTags.complaintDate.name()));
                    complaintModel.setComplaintType(utils.getStringFromJsonObject(customerComplaints, JsonTags.complainttype.name()));
                    complaintModel.setCustomerName(utils.getStringFromJsonObject(customerComplaints, JsonTags.customerName.name()));
                    complaintModel.setMobile(utils.getStringFromJsonObject(customerComplaints, JsonTags.mobile.name()));
                    complaintModel.setVillage(utils.getStringFromJsonObject(customerComplaints, JsonTags.village.name()));
                    complaintModel.setTehsil(utils.getStringFromJsonObject(customerComplaints, JsonTags.tehsil.name()));
                    complaintModel.setDistrict(utils.getStringFromJsonObject(customerComplaints, JsonTags.district.name()));
                    complaintModel.setComplaintCategory(utils.getStringFromJsonObject(customerComplaints, JsonTags.ComplaintCategory.name()));
                    listComplaints.add(complaintModel);
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        } finally {
            setAdapter();
        }
    }

    /**
     * Refreshes the header icons and the count, then shows either the list with the export hint or
     * the empty-state text.
     */
    private void setAdapter() {
        if (titleBarFragment != null) {
            toggleExportIcon();
        }
        txtComplaintsCount.setText(getString(R.string.COMPLAINT_COUNT, listComplaints.size()));
        if (listComplaints.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            txtExcelMessage.setVisibility(View.VISIBLE);
            rvComplaints.setVisibility(View.VISIBLE);
            // A new adapter is built on every refresh, so any search filter in place is dropped
            // until the user types again.
            adapter = new ComplaintSummaryDetailAdapter(listComplaints);
            rvComplaints.setAdapter(adapter);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            rvComplaints.setVisibility(View.GONE);
            txtExcelMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the count label to a given number instead of the full list size.
     */
    public void updateCount(int count) {
        txtComplaintsCount.setText(getString(R.string.COMPLAINT_COUNT, count));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Filtering runs on each keystroke; beforeTextChanged and afterTextChanged are left empty.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        search(charSequence);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Before the first non-empty load there is no adapter, and typed text is ignored.
     */
    private void search(CharSequence keyword) {
        if (adapter != null) {
            adapter.getFilter().filter(keyword.toString());
        }
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    /**
     * The header's right-side button asks the server again, this time with the export code 2.
     */
    public void onMenuClick(View view) {
        getCustomerDetails(EXPORT_EXCEL_CALLBACK);
    }

    /**
     * Inner AsyncTask that can reach the fragment's fields. It takes the URL and file name, and
     * reports whether the download succeeded.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadFile extends AsyncTask<String, Void, Boolean> {
        private ProgressDialog bar;
        private String savedPath;

        /**
         * Shows a progress dialog that can't be cancelled while the download runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bar = new ProgressDialog(getActivity());
            bar.setCancelable(false);
            bar.setMessage(getActivity().getResources().getString(R.string.DOWNLOADING));
            bar.show();
        }

        /**
         * Runs off the main thread, saving into the public Downloads folder (created if needed),
         * and records the target path for onPostExecute.
         */
        @Override
        protected Boolean doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getPath();
            File folder = new File(extStorageDirectory);
            folder.mkdirs();

            File pdfFile = new File(folder, fileName);
            savedPath = pdfFile.getPath();
            try {
                // A failure to create the file is only printed; the download is attempted anyway
                // and its result decides success.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return FileDownloaderUtil.downloadFile(fileUrl, pdfFile);
        }

        /**
         * Closes the dialog, then either saves the local path for opening and offers to open it,
         * or shows a download-failed message.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (bar.isShowing()) {
                bar.dismiss();
            }
            if (result) {
                excelFileURL = savedPath;
                downloadedPDFMessage();
            } else {
                utils.showSnackBar(getActivity(), getString(R.string.DOWNLOAD_FAILED), true);
            }
        }
    }

}
