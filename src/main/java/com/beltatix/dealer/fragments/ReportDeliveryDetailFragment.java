/*
 * Shows one delivery report record passed in the fragment arguments and lets the user phone that
 * record's customer. initUI inflates the layout once and keeps it in a field. initViews then reads
 * the model, binds the text views and the call button, and setData fills them, using the NA string
 * for any empty value. A tap on call asks PermissionRequesterUtils for CALL_PHONE. The helper
 * answers through onPermissionGranted, which dials, or through onPermissionStatusBlocked, which
 * shows an alert whose answer comes back in onButtonClick; onRequestPermissionsResult forwards the
 * system result so this loop can finish.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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
import com.beltatix.dealer.models.ReportDeliveryModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

public class ReportDeliveryDetailFragment extends BaseFragment implements InterfacePermissionRequester,InterfaceAlertDismiss {
    /**
     * Inflated view, cached so that a second initUI call reuses the same layout instead of
     * inflating a new one.
     */
    private View view;
    private ReportDeliveryModel selectedReport;
    private Utilities utils;
    DateTimeFormatter formatter;

    /**
     * Request code given to the permission helper; it has the same value as
     * ALERT_PERMISSION_CALLBACK, but the two are used on different channels (permission results
     * and alert answers).
     */
    final int PERMISSION_CALL_CALLBACK = 0;
    PermissionRequesterUtils permissionUtil;
    TextView txtModelName, txtBranch, txtFatherName, txtNPCC, txtModelDelivered,
            txtChassisNo, txtDeliveryDate, txtFinanceType,txtCode,txtBranchName,txtDealerBranch,
            txtSalesMan;
    /**
     * Dialog id for the permission alert, checked in onButtonClick to tell this alert apart from
     * other dialogs.
     */
    final int ALERT_PERMISSION_CALLBACK = 0;
    Button call_customer;
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The view and its helpers are created only on the first call; initViews below still runs
        // on every call, so arguments are read and views are bound again each time.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_report_delivery_detail, null);
            utils = Utilities.getInstance(getActivity());
            permissionUtil = new PermissionRequesterUtils(getActivity(), this);
            formatter = DateTimeFormatter.getInstance(getContext());
        }
        initViews();
        return view;
    }

    private void initViews() {
        // The arguments must carry a ReportDeliveryModel under SELECTED_ITEM, because setData
        // reads it without a null check.
        selectedReport = (ReportDeliveryModel) getArguments().getSerializable(Extras.SELECTED_ITEM.name());
        txtModelName = (TextView) view.findViewById(R.id.txtModelName);
        txtBranch = (TextView) view.findViewById(R.id.txtBranch);
        txtFatherName = (TextView) view.findViewById(R.id.txtFatherName);
        txtNPCC = (TextView) view.findViewById(R.id.txtNPCC);
        txtModelDelivered = (TextView) view.findViewById(R.id.txtModelDelivered);
        txtChassisNo = (TextView) view.findViewById(R.id.txtChassisNo);
        txtDeliveryDate = (TextView) view.findViewById(R.id.txtDeliveryDate);
        txtFinanceType = (TextView) view.findViewById(R.id.txtFinanceType);
        call_customer = view.findViewById(R.id.btnCall);
        call_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call happens only after this check succeeds, through the onPermissionGranted
                // callbacks.
                permissionUtil.checkPermission(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL_CALLBACK);
            }
        });

        setData();
    }

    private void setData() {
        txtModelName.setText(!TextUtils.isEmpty(selectedReport.getCustomerName()) ? selectedReport.getCustomerName() : getResources().getString(R.string.NA));
        // Village and tehsil fill the two slots of the concat_two string, and each falls back to
        // NA on its own, so a missing tehsil still shows the village.
        txtBranch.setText(getResources().getString(R.string.concat_two,!TextUtils.isEmpty(selectedReport.getVillageName()) ? selectedReport.getVillageName() : getResources().getString(R.string.NA),!TextUtils.isEmpty(selectedReport.getTehsilName()) ? selectedReport.getTehsilName() : getResources().getString(R.string.NA)));
        txtFatherName.setText(!TextUtils.isEmpty(selectedReport.getFatherName()) ? selectedReport.getFatherName() : getResources().getString(R.string.NA));
        txtNPCC.setText(!TextUtils.isEmpty(selectedReport.getProspectNo()) ? selectedReport.getProspectNo() : getResources().getString(R.string.NA));
        txtModelDelivered.setText(!TextUtils.isEmpty(selectedReport.getModel()) ? selectedReport.getModel() : getResources().getString(R.string.NA));
        txtChassisNo.setText(!TextUtils.isEmpty(selectedReport.getChessisNumber()) ? selectedReport.getChessisNumber() : getResources().getString(R.string.NA));
        // Keeps only the date part of the server value: once 'T' is replaced by a space, split("
        // ")[0] takes the text before the first space, and a value with neither 'T' nor a space
        // passes through whole. The delivery date must be non-null, since replace is called on it
        // directly.
        txtDeliveryDate.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, selectedReport.getDeliveryDate().replace("T", " ").split(" ")[0], formatter.LOCAL_DATE_FORMAT));
        txtFinanceType.setText(!TextUtils.isEmpty(selectedReport.getFinanceType()) ? selectedReport.getFinanceType() : getResources().getString(R.string.NA));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar is set on each resume, so it is restored when the user comes back from
        // another screen.
        toggleTitleBar(true);
    }

    private void toggleTitleBar(boolean isVisble) {
        // Assumes the fragment in headerContainer is a TitleBarFragment; the cast and the calls
        // that follow have no null check.
        TitleBarFragment titleBar = (TitleBarFragment) getFragment(R.id.headerContainer);
        titleBar.setHeaderTitleAndSideIcon(getResources().getString(R.string.DELIVERY_REPORT_DETAIL), true, R.drawable.ic_back, false, 0, false, 0);
        titleBar.setTitleBarVisibility(isVisble);
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    /**
     * Places the call directly with ACTION_CALL, which is why CALL_PHONE has to be granted before
     * this runs.
     */
    private void call() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + selectedReport.getMobileNumber()));
        startActivity(intent);
    }

    /**
     * Both onPermissionGranted overloads end in call(), so the call goes ahead whichever form the
     * helper uses.
     */
    @Override
    public void onPermissionGranted(int requestCode, String[] permission, int[] grantResults) {
        call();
    }

    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permission, int[] grantResults) {
        // The alert has an empty title, and its answer comes back to onButtonClick with
        // ALERT_PERMISSION_CALLBACK as the dialog id.
        utils.showAlert(getContext(), this, getResources().getString(R.string.NO_PERMISSION_MSG), "", getResources().getString(R.string.OK), getResources().getString(R.string.CANCEL), ALERT_PERMISSION_CALLBACK);

    }

    @Override
    public void onPermissionGranted(int requestCode) {
        call();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward the helper would never learn the outcome of the system dialog, and
        // neither the call nor the alert would follow.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onButtonClick(boolean isYesClicked, int dialogId) {
        // Only a false answer for the permission alert opens the permission settings screen; a
        // true answer closes the alert and nothing more happens.
        if (!isYesClicked) {
            if (dialogId == ALERT_PERMISSION_CALLBACK) {
                permissionUtil.openPermissionScreen(getContext());
            }
        }
    }

    /**
     * The radio-button form of the alert callback is not used here, so it does nothing.
     */
    @Override
    public void onButtonClick(boolean isOkClicked, int dialogId, int radioButtonIndex) {

    }
}
