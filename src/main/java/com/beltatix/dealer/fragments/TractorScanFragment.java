/*
 * Looks up a tractor by chassis number, typed in or read from a scanned QR code, and shows its
 * details and owner. Tapping the edit-text's right drawable or completing a scan calls
 * fetchTractorDetails, which POSTs the trimmed number as JSON. onServiceResponse then copies the
 * returned Data fields into tractorScanModel, and setValues renders them. Tapping the call row
 * starts a CALL_PHONE permission check, and the grant callbacks dial the phone number held in the
 * model, so a call depends on an earlier lookup having filled it. chesyNumberlength is set when
 * details are shown and lets the text watcher hide them once the entered number gets shorter.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.customViews.CustomEditText;
import com.beltatix.dealer.customViews.DrawableClickListener;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.TractorScanModel;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class TractorScanFragment extends BaseFragment implements WebServiceCallback, InterfacePermissionRequester, InterfaceAlertDismiss {

    /**
     * Request code given to serviceCalls and compared against which in onServiceResponse.
     */
    private final int TRACTOR_SCAN_CALLBACK = 0;
    /**
     * Request code for the CALL_PHONE check started from the call row.
     */
    final int PERMISSION_CALL_CALLBACK = 0;
    /**
     * Callback id given to the blocked-permission alert and compared in onButtonClick.
     */
    final int ALERT_PERMISSION_CALLBACK = 0;
    PermissionRequesterUtils permissionUtil;
    private View view;
    private Utilities utils;
    private CustomEditText edtChasisNumber;
    private TextView txtModel, txtName, txtBranch, txtChassisNo, txtVehiclePartNo, txtEngineNo, txtManufactureYear, txtNDP, txtTaxAmount;
    private LinearLayout llCustomerInfo, llcall;
    private IntentIntegrator intentQRScan;
    CardView cvTractorDetails;
    TextView txtTractorDetails;
    private TractorScanModel tractorScanModel;
    /**
     * Length of the chassis text when details were last shown; it stays 0 until the first
     * successful lookup.
     */
    int chesyNumberlength = 0;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated only once and then kept, so later calls return the same view
        // without rerunning initViews, and listeners and any shown details stay in place.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tractor_scan, null);
            utils = Utilities.getInstance(getActivity());
            permissionUtil = new PermissionRequesterUtils(getActivity(), this);
            initViews();
        }
        return view;
    }

    /**
     * this method is used to initialise the variables
     */
    private void initViews() {
        utils.recordScreenViews(getActivity(), getString(R.string.TRACTOR_SCAN), TractorScanFragment.class.getSimpleName());
        tractorScanModel = new TractorScanModel();
        edtChasisNumber = (CustomEditText) view.findViewById(R.id.edtChasisNumber);
        txtModel = (TextView) view.findViewById(R.id.txtModel);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtBranch = (TextView) view.findViewById(R.id.txtBranch);
        txtChassisNo = (TextView) view.findViewById(R.id.txtChassisNo);
        txtVehiclePartNo = (TextView) view.findViewById(R.id.txtVehiclePartNo);
        txtEngineNo = (TextView) view.findViewById(R.id.txtEngineNo);
        txtManufactureYear = (TextView) view.findViewById(R.id.txtManufactureYear);
        txtNDP = (TextView) view.findViewById(R.id.txtNDP);
        txtTaxAmount = (TextView) view.findViewById(R.id.txtTaxAmount);
        llCustomerInfo = (LinearLayout) view.findViewById(R.id.llCustomerInfo);
        llcall = (LinearLayout) view.findViewById(R.id.llcall);
        txtTractorDetails = (TextView) view.findViewById(R.id.txtTractorDetails);
        cvTractorDetails = (CardView) view.findViewById(R.id.llTractorDetails);
        // The details card, its header and the call row stay hidden until a lookup succeeds.
        cvTractorDetails.setVisibility(View.GONE);
        txtTractorDetails.setVisibility(View.GONE);
        llcall.setVisibility(View.GONE);
        edtChasisNumber.setDrawableClickListener(new DrawableClickListener() {

            @Override
            public void onEditTextDrawableClick(DrawablePosition target) {
                // Only the right-hand drawable starts a lookup; a tap on any other drawable
                // position is ignored.
                if (target == DrawablePosition.RIGHT) {
                    fetchTractorDetails();
                }
            }
        });

        edtChasisNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the results when characters are deleted. For example, after a 10-character
                // number is looked up, a length of 9 hides them, while typing extra characters
                // leaves them shown.
                if (cvTractorDetails.getVisibility() == View.VISIBLE && s.length() < chesyNumberlength) {
                    txtTractorDetails.setVisibility(View.GONE);
                    cvTractorDetails.setVisibility(View.GONE);
                    llcall.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        llcall.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call itself starts from the grant callbacks.
                permissionUtil.checkPermission(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL_CALLBACK);
            }
        }));
        ((LinearLayout) view.findViewById(R.id.llscanByQrCode)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intentQRScan is assigned at the end of initViews, before any click can arrive,
                // and the scan result comes back through onActivityResult.
                intentQRScan.initiateScan();
            }
        });
        intentQRScan = new IntentIntegrator(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (fragment != null) {
            fragment.setTitleBarVisibility(true);
            fragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.TRACTOR_SCAN), true, 0, false, 0, false, 0);
        }
    }

    /**
     * this method will call when user performs any activity and return result to fragment
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those are passed to the superclass instead.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // Null contents give no lookup and leave the screen unchanged.
            if (result.getContents() != null) {
                String qrCode = result.getContents();
                // A comma-separated code is cut down to its second field, and if that field
                // contains "CH-" its first three characters are dropped, so "T1,CH-ABC123,X"
                // becomes "ABC123". A code without a comma is used whole.
                if (qrCode.contains(",")) {
                    String[] qrCodearr = qrCode.split(",");
                    if (qrCodearr.length > 1) {
                        qrCode = qrCodearr[1];
                        if (qrCode.contains("CH-"))
                            qrCode = qrCode.substring(3);
                    }
                }
                // Setting the text fires the text watcher, so a code shorter than the last
                // looked-up one hides the old details before the new lookup.
                edtChasisNumber.setText(qrCode);
                fetchTractorDetails();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * This method is used to fetch Tractor details from webservice.
     */
    private void fetchTractorDetails() {
        // Without a working connection no request is made and only a snackbar is shown.
        if (utils.isInternetWorking(getContext())) {
            // 1 = POST
            utils.serviceCalls(getContext(), getResources().getString(R.string.TRACTOR_SCAN_URL), 1, getJsonRequest(), true, TRACTOR_SCAN_CALLBACK, TractorScanFragment.this, "");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
        }
    }

    /**
     * Builds the request body with one key, the name of the ChasisNumber constant, holding the
     * trimmed text; if put throws, the empty object "{}" is sent.
     */
    private String getJsonRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JsonTags.ChasisNumber.name(), edtChasisNumber.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void onServiceResponse(boolean status, String response, int which) {
        // When the call fails, the response text is shown as the message.
        if (status) {
            try {
                // A response with another which code, or with an empty body, is ignored.
                if (which == TRACTOR_SCAN_CALLBACK && !TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    // A false Status shows the server's Message. A body that is not JSON, or that
                    // lacks a key, throws into the catch below, which shows the raw response
                    // instead.
                    if (jsonObject.getBoolean(JsonTags.Status.name())) {
                        // Each getString throws on an absent key, which skips setValues, so the
                        // views keep their previous contents.
                        JSONObject jsonDataObject = jsonObject.getJSONObject(JsonTags.Data.name());
                        tractorScanModel.setChasisNo(jsonDataObject.getString(JsonTags.Chasis_No.name()));
                        tractorScanModel.setVehiclePartNo(jsonDataObject.getString(JsonTags.Vehicle_PartNo.name()));
                        tractorScanModel.setEngineNo(jsonDataObject.getString(JsonTags.Engine_No.name()));
                        tractorScanModel.setMfgYear(jsonDataObject.getString(JsonTags.Mfg_year.name()));
                        tractorScanModel.setColor(jsonDataObject.getString(JsonTags.Color.name()));
                        tractorScanModel.setNDP(jsonDataObject.getString(JsonTags.NDP.name()));
                        tractorScanModel.setTaxAmount(jsonDataObject.getString(JsonTags.TaxAmount.name()));
                        tractorScanModel.setCustomerName(jsonDataObject.getString(JsonTags.CustomerName.name()));
                        tractorScanModel.setCustomerPhone(jsonDataObject.getString(JsonTags.CustomerPhone.name()));
                        tractorScanModel.setCustomerLocation(jsonDataObject.getString(JsonTags.CustomerLocation.name()));
                        tractorScanModel.setTractorModel(jsonDataObject.getString(JsonTags.ModelName.name()));
                        setValues();
                    } else {
                        utils.showSnackBar(getActivity(), jsonObject.getString(JsonTags.Message.name()), true);
                    }
                }
            } catch (Exception e) {
                utils.showSnackBar(getActivity(), response, true);
                e.printStackTrace();
            }
        } else {
            utils.showSnackBar(getActivity(), response, true);
        }
    }

    /**
     * It's used to disply the tractor details once service response is success
     */
    private void setValues() {
        // All three are made visible first, and showCustomerInfo below may hide the call row
        // again.
        cvTractorDetails.setVisibility(View.VISIBLE);
        txtTractorDetails.setVisibility(View.VISIBLE);
        llcall.setVisibility(View.VISIBLE);
        // Records the length that the text watcher compares against.
        chesyNumberlength = edtChasisNumber.getText().length();
        txtModel.setText(tractorScanModel.getTractorModel());
        txtName.setText(tractorScanModel.getCustomerName());
        txtBranch.setText(tractorScanModel.getCustomerLocation());
        txtChassisNo.setText(tractorScanModel.getChasisNo());
        txtVehiclePartNo.setText(tractorScanModel.getVehiclePartNo());
        txtEngineNo.setText(tractorScanModel.getEngineNo());
        txtManufactureYear.setText(tractorScanModel.getMfgYear());
        txtNDP.setText(tractorScanModel.getNDP());
        txtTaxAmount.setText(tractorScanModel.getTaxAmount());
        // An empty customer name counts as no customer found, which hides both the customer block
        // and the call row.
        showCustomerInfo(utils.isEmptyString(tractorScanModel.getCustomerName()));
    }

    /**
     * this method is used to show/hide the customer details and call layout
     * depending on whether a customer was found.
     */
    private void showCustomerInfo(boolean isCustomerNotFound) {
        llCustomerInfo.setVisibility(isCustomerNotFound ? View.GONE : View.VISIBLE);
        llcall.setVisibility(isCustomerNotFound ? View.GONE : View.VISIBLE);
    }

    /**
     * Calls the customer of the last looked-up tractor; needs CALL_PHONE granted.
     */
    private void call() {
        // ACTION_CALL dials at once instead of opening the dialer, which is why CALL_PHONE must be
        // granted first.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + tractorScanModel.getCustomerPhone()));
        startActivity(intent);
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        // Both grant callbacks dial the same way and ignore the request code.
        call();
    }

    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults) {
        // The button the user picks comes back through onButtonClick with
        // ALERT_PERMISSION_CALLBACK.
        utils.showAlert(getContext(), this, getResources().getString(R.string.NO_PERMISSION_MSG), "", getResources().getString(R.string.OK), getResources().getString(R.string.CANCEL), ALERT_PERMISSION_CALLBACK);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        call();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to permissionUtil, which was built with this fragment as the
        // listener for its grant and blocked callbacks.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onButtonClick(boolean positiveButton, int callback) {
        // OK reports false: only OK opens the permission settings screen.
        if (!positiveButton && (callback == ALERT_PERMISSION_CALLBACK)) {
            permissionUtil.openPermissionScreen(getContext());
        }
    }

    @Override
    public void onButtonClick(boolean positiveButton, int callback, int id) {
    }
}
