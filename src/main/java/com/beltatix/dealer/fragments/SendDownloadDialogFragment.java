/*
 * Presents a small dialog with two choices, send by email or download, and forwards the chosen
 * action to the report screen in the main container. The target fragment is looked up once, when
 * the dialog builds its view. onClick later tests it against a fixed chain of report types and
 * calls makeSendMail or makeDownload on the first match. Both chains cover the same thirteen types
 * in the same order, so a new report screen has to be added to both to respond to either option. A
 * fragment of any other type gets no action.
 */
package com.beltatix.dealer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.beltatix.dealer.R;

public class SendDownloadDialogFragment extends DialogFragment implements View.OnClickListener {

    TextView txtSendAsEmail, txtDownload;
    LayoutInflater inflater;
    /**
     * Holds the report fragment that was in the main container when the view was created; it is
     * not looked up again on click.
     */
    Fragment fragment;

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, once the dialog window is showing, so the dialog spans the
        // full width while its height follows its content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.send_download_fragment, container, false);
        // Uses the fragment manager this dialog was added to, so the report screen is found only
        // if it sits in R.id.mainContainer of that same manager; otherwise fragment is null and no
        // instanceof test matches.
        fragment = getFragmentManager().findFragmentById(R.id.mainContainer);
        txtSendAsEmail = view.findViewById(R.id.txtSendAsEmail);
        txtDownload = view.findViewById(R.id.txtDownload);
        txtSendAsEmail.setOnClickListener(this);
        txtDownload.setOnClickListener(this);
        // Back press can close the dialog without triggering either action.
        setCancelable(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both options are dispatched by view id to the same target fragment.
        switch (v.getId()) {
            case R.id.txtSendAsEmail:
                // Skips the action if a click arrives after the dialog is detached from its host.
                if (isAdded()) {
                    // The first matching branch wins, which matters only if one of these report
                    // types extends another.
                    if (fragment instanceof ReportDeliveryFragment) {
                        ((ReportDeliveryFragment) fragment).makeSendMail();
                    } else if (fragment instanceof ReportTractorStockFragment) {
                        ((ReportTractorStockFragment) fragment).makeSendMail();
                    } else if (fragment instanceof SupplierStockFragment) {
                        ((SupplierStockFragment) fragment).makeSendMail();
                    } else if (fragment instanceof EnquiryFollowUpFragment) {
                        ((EnquiryFollowUpFragment) fragment).makeSendMail();
                    } else if (fragment instanceof DealerMonthlyReportFragment) {
                        ((DealerMonthlyReportFragment) fragment).makeSendMail();
                    } else if (fragment instanceof TractorBillingAndSalesReportFragment) {
                        ((TractorBillingAndSalesReportFragment) fragment).makeSendMail();
                    } else if (fragment instanceof CustomerWiseSpareSalesReportFragment) {
                        ((CustomerWiseSpareSalesReportFragment) fragment).makeSendMail();
                    } else if (fragment instanceof HSNCodeReport) {
                        ((HSNCodeReport) fragment).makeSendMail();
                    } else if (fragment instanceof ReportServiceDueReportFragment) {
                        ((ReportServiceDueReportFragment) fragment).makeSendMail();
                    } else if (fragment instanceof ReportTotalLeadsFragment) {
                        ((ReportTotalLeadsFragment) fragment).makeSendMail();
                    } else if (fragment instanceof ReportSalesmanwiseFollowUpFragment) {
                        ((ReportSalesmanwiseFollowUpFragment) fragment).makeSendMail();
                    } else if (fragment instanceof QualityReportFragment) {
                        ((QualityReportFragment) fragment).makeSendMail();
                    } else if (fragment instanceof WarrantyClaimsReportsFragment) {
                        ((WarrantyClaimsReportsFragment) fragment).makeSendMail();
                    }
                }
                break;

            case R.id.txtDownload:
                if (isAdded()) {
                    // Mirrors the email chain with makeDownload; the two lists have to be kept in
                    // step.
                    if (fragment instanceof ReportDeliveryFragment) {
                        ((ReportDeliveryFragment) fragment).makeDownload();
                    } else if (fragment instanceof ReportTractorStockFragment) {
                        ((ReportTractorStockFragment) fragment).makeDownload();
                    } else if (fragment instanceof SupplierStockFragment) {
                        ((SupplierStockFragment) fragment).makeDownload();
                    } else if (fragment instanceof EnquiryFollowUpFragment) {
                        ((EnquiryFollowUpFragment) fragment).makeDownload();
                    } else if (fragment instanceof DealerMonthlyReportFragment) {
                        ((DealerMonthlyReportFragment) fragment).makeDownload();
                    } else if (fragment instanceof TractorBillingAndSalesReportFragment) {
                        ((TractorBillingAndSalesReportFragment) fragment).makeDownload();
                    } else if (fragment instanceof CustomerWiseSpareSalesReportFragment) {
                        ((CustomerWiseSpareSalesReportFragment) fragment).makeDownload();
                    } else if (fragment instanceof HSNCodeReport) {
                        ((HSNCodeReport) fragment).makeDownload();
                    } else if (fragment instanceof ReportServiceDueReportFragment) {
                        ((ReportServiceDueReportFragment) fragment).makeDownload();
                    } else if (fragment instanceof ReportTotalLeadsFragment) {
                        ((ReportTotalLeadsFragment) fragment).makeDownload();
                    } else if (fragment instanceof ReportSalesmanwiseFollowUpFragment) {
                        ((ReportSalesmanwiseFollowUpFragment) fragment).makeDownload();
                    }else if (fragment instanceof QualityReportFragment) {
                        ((QualityReportFragment) fragment).makeDownload();
                    } else if (fragment instanceof WarrantyClaimsReportsFragment) {
                        ((WarrantyClaimsReportsFragment) fragment).makeDownload();
                    }

                }
                break;
        }
    }

}
