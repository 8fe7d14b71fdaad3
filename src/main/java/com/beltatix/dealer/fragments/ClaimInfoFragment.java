/*
 * Shows the stored details of one claim, chosen by the CLAIM_ID argument, and lets the user phone
 * the dealer. initUI inflates the layout and calls initViews, which reads the arguments, looks up
 * the views, loads the claim row through the content resolver into a ClaimMgmtModel, copies its
 * fields into the text views and sets row visibility from the claim type. The call button asks
 * PermissionRequesterUtils for CALL_PHONE and forwards the platform result to it, which calls back
 * into one of the requester methods here. A granted permission dials the dealer number held in the
 * model. A blocked permission shows an alert whose button presses come back through onButtonClick.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.database.TblClaimMgmt;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.models.ClaimMgmtModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

public class ClaimInfoFragment extends BaseFragment implements InterfacePermissionRequester, InterfaceAlertDismiss {
    /**
     * Claim row to load, read from the arguments; stays 0 when the CLAIM_ID extra is absent.
     */
    long claimID;
    /**
     * Filled by inflateClaimMgmtModel and stays null if the query returns no row; call() reads the
     * dealer phone number from it.
     */
    ClaimMgmtModel claimMgmtModel;
    TextView txtClaimAmount, txtTypeOfFailure, txtClaimStatus, txtEngineNo, txtInvoiceNo, txtTractorNo, txtInvoiceDate, txtCustomerName,
             txtModel, txtNameDealer, txtLocation, txtDealerCode, txtAWDDDate, txtHoursOperated, txtOperationAtThisTimeOfFailure,
             txtJobCardNo, txtNewTaxInvoiceNo, txtTaxInvoiceNo, txtNewTaxInvoiceDate, txtTaxInvoiceDate;
    /**
     * Dial button; its click starts the CALL_PHONE permission check rather than dialing directly.
     */
    Button btnCall;
    /**
     * Rows holding the AWDD date, customer name and operation at failure; hidden for PDI claims
     * and shown for regular and goodwill claims.
     */
    LinearLayout llCustomerName, llawddDate, llOperationAtFailure;
    PermissionRequesterUtils permissionUtil;
    DateTimeFormatter formatter;
    /**
     * Request code passed to permissionUtil with the CALL_PHONE check.
     */
    final int PERMISSION_CALL_CALLBACK=0;
    /**
     * Alert code given to showAlert; onButtonClick compares against it to recognise the permission
     * alert. It has the same value as the request code but travels through a different callback.
     */
    final int ALERT_PERMISSION_CALLBACK=0;
    /**
     * Defaults to empty, which matches none of the three failure types, so the row visibilities
     * from the layout are kept when the extra is missing.
     */
    String claimType="";
    Utilities utilities;


    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {

        // Inflated without attaching; the base class is expected to attach the returned view.
        View view = inflater.inflate(R.layout.layout_claim_info, container, false);
        initViews(view);

        return view;
    }

    /**
     * Queries the claim table for rows whose claimID equals id and copies the first row's columns
     * into a new model; any further rows are ignored. Each of the four date columns is passed
     * through unchanged when it equals the NA string. Otherwise it is cut to its date part and
     * reformatted. For a value shaped like yyyy-MM-ddTHH:mm:ss, the T becomes a space and split
     * keeps only the part before it. That part is converted from SERVER_DOB_DATE_FORMAT to
     * LOCAL_DOB_DATE_FORMAT.
     */
    private void inflateClaimMgmtModel(long id) {
        Cursor cursor = getContext().getContentResolver().query(TblClaimMgmt.BASE_CONTENT_URI, null, "claimID = ? ",
                                                                new String[]{Long.toString(id)}, null);
        // Replaces the formatter obtained in initViews with a fresh instance for this conversion.
        formatter= new DateTimeFormatter();
        if ((cursor != null) && (cursor.moveToFirst())) {
            claimMgmtModel = new ClaimMgmtModel();
            claimMgmtModel.setInvoiceNo(cursor.getString(cursor.getColumnIndex("invoiceNo")));
            claimMgmtModel.setTypeOffailure(cursor.getString(cursor.getColumnIndex("typeOffailure")));
            claimMgmtModel.setClaimStatus(cursor.getString(cursor.getColumnIndex("claimStatus")));
            claimMgmtModel.setTractorSno(cursor.getString(cursor.getColumnIndex("tractorSno")));
            claimMgmtModel.setEngineSrNo(cursor.getString(cursor.getColumnIndex("engineSrNo")));
            String invocieDate=cursor.getString(cursor.getColumnIndex("invoiceDate"));
            if (invocieDate.equalsIgnoreCase(getString(R.string.NA))) {
                claimMgmtModel.setInvoiceDate(getString(R.string.NA));
            }
            else
                claimMgmtModel.setInvoiceDate(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, invocieDate.replace("T", " ").split(" ")[0], formatter.LOCAL_DOB_DATE_FORMAT));

            claimMgmtModel.setCustomerName(cursor.getString(cursor.getColumnIndex("customerName")));
            String awddDate=cursor.getString(cursor.getColumnIndex("awddDate"));
            if (awddDate.equalsIgnoreCase(getString(R.string.NA))) {
                claimMgmtModel.setAwddDate(getString(R.string.NA));
            }
            else
                claimMgmtModel.setAwddDate(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, awddDate.replace("T", " ").split(" ")[0], formatter.LOCAL_DOB_DATE_FORMAT));

            claimMgmtModel.setHours(cursor.getString(cursor.getColumnIndex("hours")));
            claimMgmtModel.setOperationFailure(cursor.getString(cursor.getColumnIndex("operationFailure")));
            claimMgmtModel.setJobCardNum(cursor.getString(cursor.getColumnIndex("jobCardno")));
            claimMgmtModel.setTaxInvoiceNo(cursor.getString(cursor.getColumnIndex("taxInvoiceNo")));
            String invoiceDate=cursor.getString(cursor.getColumnIndex("taxInvoiceDate"));
            if (invoiceDate.equalsIgnoreCase(getString(R.string.NA))) {
                claimMgmtModel.setTaxInvoiceDate(getString(R.string.NA));
            }
            else
                claimMgmtModel.setTaxInvoiceDate(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, invoiceDate.replace("T", " ").split(" ")[0], formatter.LOCAL_DOB_DATE_FORMAT));

            claimMgmtModel.setNewTaxInvoiceNo(cursor.getString(cursor.getColumnIndex("newTaxInvoiceNo")));
            String newInvoice=cursor.getString(cursor.getColumnIndex("newTaxInvoiceDate"));
            if (newInvoice.equalsIgnoreCase(getString(R.string.NA))) {
                claimMgmtModel.setNewTaxInvoiceDate(getString(R.string.NA));
            }
            else
                claimMgmtModel.setNewTaxInvoiceDate(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, newInvoice.replace("T", " ").split(" ")[0], formatter.LOCAL_DOB_DATE_FORMAT));

            claimMgmtModel.setDealerLocation(cursor.getString(cursor.getColumnIndex("dealerLocation")));
            claimMgmtModel.setDealerCode(cursor.getString(cursor.getColumnIndex("dealerCode")));
            claimMgmtModel.setDealerName(cursor.getString(cursor.getColumnIndex("dealerName")));
            claimMgmtModel.setModel(cursor.getString(cursor.getColumnIndex("model")));
            claimMgmtModel.setClaimDate(cursor.getString(cursor.getColumnIndex("claimDate")));
            claimMgmtModel.setHours(cursor.getString(cursor.getColumnIndex("hours")));
            // Column name differs in case from the others; this number is what call() dials.
            claimMgmtModel.setDealerPhoneNumber(cursor.getString(cursor.getColumnIndex("DealerPhoneNo")));

        }
        // Closed whether or not a row was found, so an empty result does not leak the cursor.
        if (cursor != null) {
            cursor.close();
        }
    }

    private void initViews(View view) {
        // Shared helper used later by onPermissionStatusBlocked to show the alert.
        utilities=Utilities.getInstance(getActivity());
        formatter=DateTimeFormatter.getInstance(getContext());
        // Arguments are optional; without them claimID stays 0 and claimType stays empty.
        if(getArguments()!=null)
        {
            if(getArguments().containsKey(Extras.CLAIM_ID.name()))
                claimID =getArguments().getLong(Extras.CLAIM_ID.name());
            if(getArguments().containsKey(Extras.CLAIM_TYPE.name()))
                claimType=getArguments().getString(Extras.CLAIM_TYPE.name());
        }

        // Registers this fragment as the requester, so permission outcomes arrive at
        // onPermissionGranted or onPermissionStatusBlocked.
        permissionUtil = new PermissionRequesterUtils(getActivity(), this);
        btnCall=view.findViewById(R.id.btnCallCustomer);
        txtClaimAmount=view.findViewById(R.id.txtClaimAmount);
        txtTypeOfFailure=view.findViewById(R.id.txtTypeOfFailure);
        txtClaimStatus=view.findViewById(R.id.txtClaimStatus);
        txtTractorNo=view.findViewById(R.id.txtTractorSrNo);
        txtEngineNo=view.findViewById(R.id.txtEngineSrNo);
        txtInvoiceNo=view.findViewById(R.id.txtInvoiceNo);
        txtInvoiceDate=view.findViewById(R.id.txtInvoiceDate);
        txtCustomerName=view.findViewById(R.id.txtCustomerName);
        txtModel=view.findViewById(R.id.txtModel);
        txtLocation=view.findViewById(R.id.txtLocation);
        txtDealerCode=view.findViewById(R.id.txtDealerCode);
        txtAWDDDate=view.findViewById(R.id.txtAwddDate);
        txtHoursOperated=view.findViewById(R.id.txtHoursOperated);
        txtOperationAtThisTimeOfFailure=view.findViewById(R.id.txtOperationAtThisFailure);
        txtJobCardNo=view.findViewById(R.id.txtJobCardNo);
        txtNameDealer=view.findViewById(R.id.txtNameDealer);
        txtTaxInvoiceNo=view.findViewById(R.id.txtTaxInvoiceNo);
        txtNewTaxInvoiceDate=view.findViewById(R.id.txtNewTaxIncomeDate);
        txtTaxInvoiceDate=view.findViewById(R.id.txtTaxInvoiceDate);
        txtNewTaxInvoiceNo=view.findViewById(R.id.txtNewTaxInvoiceNo);
        llCustomerName=view.findViewById(R.id.llCustomerName);
        llawddDate=view.findViewById(R.id.llawddDate);
        llOperationAtFailure=view.findViewById(R.id.llOperationAtFailure);


        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A single permission is requested, which is why onPermissionGranted only inspects
                // the first grant result.
                permissionUtil.checkPermission(new String[]{Manifest.permission.CALL_PHONE},
                        PERMISSION_CALL_CALLBACK);
            }
        });
        // Runs after every view is found, so the copy below can write into them. When no row
        // exists the block is skipped and the views keep their layout text.
        inflateClaimMgmtModel(claimID);
        if(claimMgmtModel!=null)
        {

            txtTypeOfFailure.setText(claimMgmtModel.getTypeOffailure());
            txtClaimStatus.setText(claimMgmtModel.getClaimStatus());
            txtTractorNo.setText(claimMgmtModel.getTractorSno());
            txtEngineNo.setText(claimMgmtModel.getEngineSrNo());
            txtInvoiceNo.setText(claimMgmtModel.getInvoiceNo());
            txtInvoiceDate.setText(claimMgmtModel.getInvoiceDate());
            txtCustomerName.setText(claimMgmtModel.getCustomerName());
            txtModel.setText(claimMgmtModel.getModel());
            txtNameDealer.setText(claimMgmtModel.getDealerName());
            txtDealerCode.setText(claimMgmtModel.getDealerCode());
            txtLocation.setText(claimMgmtModel.getDealerLocation());
            txtAWDDDate.setText(claimMgmtModel.getAwddDate());
            txtHoursOperated.setText(claimMgmtModel.getHours());
            txtOperationAtThisTimeOfFailure.setText(claimMgmtModel.getOperationFailure());
            txtJobCardNo.setText(claimMgmtModel.getJobCardNum());
            txtNewTaxInvoiceNo.setText(claimMgmtModel.getNewTaxInvoiceNo());
            txtTaxInvoiceNo.setText(claimMgmtModel.getTaxInvoiceNo());
            txtNewTaxInvoiceDate.setText(claimMgmtModel.getNewTaxInvoiceDate());
            txtTaxInvoiceDate.setText(claimMgmtModel.getTaxInvoiceDate());
            // Regular and goodwill claims show all three optional rows. PDI claims hide them with
            // GONE so they take no space. Any other type leaves the rows as the layout defines
            // them.
            if(claimType.equalsIgnoreCase(getString(R.string.TYPE_OF_FAILURE_REGULAR)))
            {
                llawddDate.setVisibility(View.VISIBLE);
                llCustomerName.setVisibility(View.VISIBLE);
                llOperationAtFailure.setVisibility(View.VISIBLE);
            }

            else if(claimType.equalsIgnoreCase(getString(R.string.TYPE_OF_FAILURE_GOODWILL)))
            {
                llawddDate.setVisibility(View.VISIBLE);
                llCustomerName.setVisibility(View.VISIBLE);
                llOperationAtFailure.setVisibility(View.VISIBLE);

            }

            else if(claimType.equalsIgnoreCase(getString(R.string.TYPE_OF_FAILURE_PDI)))
            {
                llawddDate.setVisibility(View.GONE);
                llCustomerName.setVisibility(View.GONE);
                llOperationAtFailure.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onButtonClick(boolean isPositive, int alertCallbackCode) {
        if (!isPositive) {
            if (alertCallbackCode == ALERT_PERMISSION_CALLBACK) {
                permissionUtil.openPermissionScreen(getContext());
            }
        }
    }

    /**
     * The lint check is suppressed because call() is only reached from the permission-granted
     * callbacks.
     */
    @SuppressLint("MissingPermission")
    private void call() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Builds a tel: URI from the model's dealer number, so it depends on inflateClaimMgmtModel
        // having found a row. ACTION_CALL places the call directly instead of opening the dialer.
        intent.setData(Uri.parse("tel:"+claimMgmtModel.getDealerPhoneNumber()));
        getActivity().startActivity(intent);
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        // Dials only when the first, and only, requested permission was granted.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            call();
        }
    }

    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults) {
        // Offers OK and CANCEL on the blocked-permission message, tagged with
        // ALERT_PERMISSION_CALLBACK so onButtonClick can tell which alert answered.
        utilities.showAlert(getContext(),ClaimInfoFragment.this,getResources().getString(R.string.NO_PERMISSION_MSG),"",getResources().getString(R.string.OK),getResources().getString(R.string.CANCEL),ALERT_PERMISSION_CALLBACK);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        call();
    }

    @Override
    public void onButtonClick(boolean isPositive, int alerCallbackCode, int which) {

    }

}
