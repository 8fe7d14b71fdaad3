/*
 * Shows one customer record passed in the fragment arguments and lets the user phone that
 * customer. initUI inflates and caches the layout and helpers once, then initViews binds the views
 * and getData reads the MarketRecoveryModelWiseModel and fills the text fields. Tapping the call
 * button asks PermissionRequesterUtils for CALL_PHONE, which answers through onPermissionGranted
 * (place the call) or onPermissionStatusBlocked (show an alert answered in onButtonClick).
 * onRequestPermissionsResult must keep forwarding system results to that helper, or none of those
 * callbacks fire.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.models.MarketRecoveryModelWiseModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

public class CustomerDetailsFragment extends BaseFragment implements InterfacePermissionRequester, InterfaceAlertDismiss {
    /**
     * permission
     */
    final int PERMISSION_CALL_CALLBACK = 0;
    /**
     * Equal to PERMISSION_CALL_CALLBACK (both 0), so onButtonClick's check against
     * PERMISSION_CALL_CALLBACK also matches the blocked-permission alert raised with this id.
     */
    final int ALERT_PERMISSION_CALLBACK = 0;
    // View
    private View view;
    // Utility Classes
    Utilities utils;
    DateTimeFormatter formatter;
    PermissionRequesterUtils permissionUtil;
    MarketRecoveryModelWiseModel details;
    // TextView
    TextView txtAging, txtModelName, txtName, txtBalance, txtBranch, txtServiceBal, txtDOD;


    // Button
    Button btnCall;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Checking for Null value
        if (view == null) {
            // Inflated without a parent, and kept in the field, so returning to this fragment
            // reuses the same view tree instead of inflating again.
            view = inflater.inflate(R.layout.layout_customer_details, null);
            // Getting Instances
            utils = Utilities.getInstance(getActivity());
            permissionUtil = new PermissionRequesterUtils(getActivity(), this);
            formatter = DateTimeFormatter.getInstance(getContext());
        }

        // Runs on every initUI call, even with a reused view, so views are re-bound and the
        // arguments re-read each time.
        initViews(); // Calling the UI callback to initialize the UI

        return view;
    }

    private void initViews() {
        // TextView
        txtModelName = (TextView) view.findViewById(R.id.txtModelName);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtBranch = (TextView) view.findViewById(R.id.txtBranch);
        txtAging = (TextView) view.findViewById(R.id.txtAging);
        txtBalance = (TextView) view.findViewById(R.id.txtBalance);
        txtDOD = (TextView) view.findViewById(R.id.txtDOD);
        txtServiceBal = (TextView) view.findViewById(R.id.txtServiceBal);
        //Button
        btnCall = (Button) view.findViewById(R.id.btnCall);
        // The fragment itself is the listener; taps arrive in onClick below.
        btnCall.setOnClickListener(this);
        getData();
    }

    /**
     * Method is used to retrieve all data sent from previous fragment and set on view
     */
    private void getData() {
        // Precondition: arguments must be set and hold a MarketRecoveryModelWiseModel under the
        // SELECTED_ITEM name, since every line below dereferences details.
        details = (MarketRecoveryModelWiseModel) getArguments().getSerializable(Extras.SELECTED_ITEM.name());
        txtAging.setText(String.valueOf(details.getAge()));
        txtModelName.setText(details.getModelName());
        txtName.setText(details.getCustomerName());
        txtBranch.setText(details.getAddress());
        // Balance arrives as a string; text that is not a number makes parseDouble throw
        // NumberFormatException.
        txtBalance.setText(utils.formatToDecimalFormat(Double.parseDouble(details.getBalance())));
        // A server value of the form date + "T" + time becomes date + " " + time, and split("
        // ")[0] keeps only the date, which is then converted from the server format to the local
        // display format; a value already using a space gives the same date.
        txtDOD.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, details.getDeliveryDate().replace("T", " ").split(" ")[0], formatter.LOCAL_DOB_DATE_FORMAT));
        txtServiceBal.setText(utils.formatToDecimalFormat(Double.parseDouble(details.getServiceBalance())));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header fragment may not be attached yet, hence the null check before updating its
        // title and back icon.
        TitleBarFragment titleBar = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBar != null) {
            titleBar.setTitleBarVisibility(true); // Visibility of the Header
            // Setting the Header Values
            titleBar.setHeaderTitleAndSideIcon(getResources().getString(R.string.CUSTOMER_DETAIL_TITLE),
                    true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnCall) {
            // The outcome comes back asynchronously through onPermissionGranted or
            // onPermissionStatusBlocked, not here.
            permissionUtil.checkPermission(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL_CALLBACK);
        }
    }

    /**
     * Initiates the Phone Call
     */
    private void call() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // ACTION_CALL dials at once without the dialer's confirmation, which is why CALL_PHONE
        // must be granted first.
        intent.setData(Uri.parse("tel:" + details.getMobile()));
        startActivity(intent);
    }


    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    @Override
    public void onButtonClick(boolean positiveButton, int callback) {
        // A positive answer does nothing; a non-positive answer on callback 0, which includes the
        // blocked-permission alert, goes on to openPermissionScreen.
        if (!positiveButton && (callback == PERMISSION_CALL_CALLBACK)) {
            permissionUtil.openPermissionScreen(getContext());
        }
    }

    /**
     * This three-argument overload takes no action.
     */
    @Override
    public void onButtonClick(boolean b, int i, int i1) {

    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        // Only one permission request is made, so the call is placed without checking requestCode.
        call();
    }

    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults) {
        // Shown when the permission cannot be requested normally; the user's choice returns in
        // onButtonClick with ALERT_PERMISSION_CALLBACK.
        utils.showAlert(getContext(), this, getResources().getString(R.string.NO_PERMISSION_MSG), "", getResources().getString(R.string.OK), getResources().getString(R.string.CANCEL), ALERT_PERMISSION_CALLBACK);
    }

    @Override
    public void onPermissionGranted(int requestCode) {

        // Same as the three-argument variant: any grant places the call.
        call();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Required so permissionUtil can turn the system result into the granted or blocked
        // callbacks.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
