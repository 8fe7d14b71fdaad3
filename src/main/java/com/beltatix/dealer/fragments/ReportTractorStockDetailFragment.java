/*
 * Shows the details of one tractor stock record passed in the fragment arguments. initUI inflates
 * the layout once, initViews binds every view, and setData fills them, showing "-" for most empty
 * values and the NA string for the branch. The tractor image is red or blue depending on the
 * record's colour. The received-from value decides whether the location and dealer rows are shown.
 * onResume sets the header title and back icon each time the screen returns.
 */
package com.beltatix.dealer.fragments;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.models.ReportTractorStockModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

public class ReportTractorStockDetailFragment extends BaseFragment {
    /**
     * Cached inflated view; the formatter and utilities are created with it only on the first
     * initUI call.
     */
    private View view;
    ReportTractorStockModel selectedReport;
    Utilities utils;
    ImageView imgTractorColor;
    TextView titleDealer, titleLocation, txtModelName, txtBranch, txtMaterialCode, txtLocation, txtChassisNo, txtEngineNo, txtAge,
            txtInvoiceAmt, txtPaymentAmt, txtInvoiceNo, txtInvoiceDate, txtReceivingNo, txtReceivingDate, txtReceivedFrom, txtDealer;
    DateTimeFormatter formatter;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_report_tractor_stock_detail, null);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
        }
        // Runs on every initUI call, so views are bound again and the record is reloaded from the
        // arguments.
        initViews();
        return view;
    }

    private void initViews() {
        // The arguments must hold a ReportTractorStockModel under SELECTED_ITEM; setData uses it
        // without a null check.
        selectedReport = (ReportTractorStockModel) getArguments().getSerializable(Extras.SELECTED_ITEM.name());
        imgTractorColor = (ImageView) view.findViewById(R.id.imgTractorColor);
        txtModelName = (TextView) view.findViewById(R.id.txtModelName);
        txtBranch = (TextView) view.findViewById(R.id.txtBranch);
        txtMaterialCode = (TextView) view.findViewById(R.id.txtMaterialCode);
        txtChassisNo = (TextView) view.findViewById(R.id.txtChassisNo);
        txtEngineNo = (TextView) view.findViewById(R.id.txtEngineNo);
        txtAge = (TextView) view.findViewById(R.id.txtAge);
        txtInvoiceAmt = (TextView) view.findViewById(R.id.txtInvoiceAmt);
        txtPaymentAmt = (TextView) view.findViewById(R.id.txtPaymentAmt);
        txtInvoiceNo = (TextView) view.findViewById(R.id.txtInvoiceNo);
        txtInvoiceDate = (TextView) view.findViewById(R.id.txtInvoiceDate);
        txtReceivingNo = (TextView) view.findViewById(R.id.txtReceivingNo);
        txtReceivingDate = (TextView) view.findViewById(R.id.txtReceivingDate);
        txtReceivedFrom = (TextView) view.findViewById(R.id.txtReceivedFrom);
        txtDealer = (TextView) view.findViewById(R.id.txtDealer);
        txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        titleLocation = (TextView) view.findViewById(R.id.titleLocation);
        titleDealer = (TextView) view.findViewById(R.id.titleDealer);

        setData();
    }

    private void setData() {
        txtModelName.setText(!TextUtils.isEmpty(selectedReport.getModel()) ? selectedReport.getModel() : "-");
        // The branch row shows the record's location and falls back to the NA string rather than
        // "-".
        txtBranch.setText(!TextUtils.isEmpty(selectedReport.getLocation()) ? selectedReport.getLocation() : getResources().getString(R.string.NA));
        txtMaterialCode.setText(!TextUtils.isEmpty(selectedReport.getMaterialCode()) ? selectedReport.getMaterialCode() : "-");
        txtChassisNo.setText(!TextUtils.isEmpty(selectedReport.getChassisNo()) ? selectedReport.getChassisNo() : "-");
        txtEngineNo.setText(!TextUtils.isEmpty(selectedReport.getEngineNo()) ? selectedReport.getEngineNo() : "-");
        txtAge.setText(!TextUtils.isEmpty(selectedReport.getAgeing()) ? selectedReport.getAgeing() : "-");
        txtInvoiceAmt.setText(!TextUtils.isEmpty(selectedReport.getInvoiceAmount()) ? selectedReport.getInvoiceAmount() : "-");
        txtInvoiceNo.setText(!TextUtils.isEmpty(selectedReport.getInvoiceNo()) ? selectedReport.getInvoiceNo() : "-");
        // Formats the date only when the value is non-empty, so the formatter never receives an
        // empty string. It converts the server date-time format to the local date-only format.
        txtInvoiceDate.setText(TextUtils.isEmpty(selectedReport.getInvoiceDate()) ? "-" : formatter.formatDate(formatter.SERVER_DATETIME_FORMAT, selectedReport.getInvoiceDate(), formatter.LOCAL_DATE_FORMAT));
        txtReceivingNo.setText(!TextUtils.isEmpty(selectedReport.getGRNNo()) ? selectedReport.getGRNNo() : "-");
        txtReceivingDate.setText(TextUtils.isEmpty(selectedReport.getGRNDate()) ? "-" : formatter.formatDate(formatter.SERVER_DATETIME_FORMAT, selectedReport.getGRNDate(), formatter.LOCAL_DATE_FORMAT));
        txtReceivedFrom.setText(!TextUtils.isEmpty(selectedReport.getReceivedFrom()) ? selectedReport.getReceivedFrom() : "-");
        txtDealer.setText(!TextUtils.isEmpty(selectedReport.getOtherDealer()) ? selectedReport.getOtherDealer() : "-");

        // Only a colour equal, ignoring case, to the RED string resource gets the red image; every
        // other value, including an empty one, gets blue. getColor must be non-null here.
        if (selectedReport.getColor().equalsIgnoreCase(getResources().getString(R.string.RED))) {
            imgTractorColor.setImageResource(R.drawable.ic_tractor_red);
        } else {
            imgTractorColor.setImageResource(R.drawable.ic_tractor_blue);
        }
        // Unlike the isEmpty check above, this comparison needs a non-null value. Stock received
        // from Beltatix hides the location and dealer rows, and any other source shows them.
        if (selectedReport.getReceivedFrom().equalsIgnoreCase("Beltatix")) {
            txtLocation.setVisibility(View.GONE);
            titleLocation.setVisibility(View.GONE);
            txtDealer.setVisibility(View.GONE);
            titleDealer.setVisibility(View.GONE);
        } else {
            txtLocation.setVisibility(View.VISIBLE);
            titleLocation.setVisibility(View.VISIBLE);
            txtDealer.setVisibility(View.VISIBLE);
            titleDealer.setVisibility(View.VISIBLE);
            // The location text is set only when its row is visible. The N/A fallback here is a
            // literal string, while txtBranch above uses the resource.
            txtLocation.setText(!TextUtils.isEmpty(selectedReport.getLocation()) ? selectedReport.getLocation() : "N/A");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar is assumed to be a TitleBarFragment in headerContainer. Unlike the
        // delivery detail screen, this one sets only the title and leaves visibility alone.
        TitleBarFragment titleBar = (TitleBarFragment) getFragment(R.id.headerContainer);
        titleBar.setHeaderTitleAndSideIcon(getResources().getString(R.string.TRACTOR_STOCK_REGISTER_REPORT), true, R.drawable.ic_back, false, 0,
                false, 0);
    }

    public void onBackPressed() {
        // Removes this screen from mainContainer, which returns the user to the fragment beneath
        // it.
        popFragment(R.id.mainContainer);
    }
}
