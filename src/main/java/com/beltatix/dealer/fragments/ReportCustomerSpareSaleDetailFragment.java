/*
 * Shows the details of one spare-sale report passed in the fragment arguments under
 * Extras.SELECTED_ITEM. The header fields and a per-part RecyclerView are filled from that object.
 * Reports with category "3" switch the titles to challan wording, show the branch location, and
 * use the margin instead of the discount. The part rows are copied into detail models and given to
 * the adapter together with the stock-transfer flag.
 */
package com.beltatix.dealer.fragments;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.ReportCustomerSpareSaleDetailAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.models.CustomerDetailsModel;
import com.beltatix.dealer.models.ReportCustomerSpareSaleDetailModel;
import com.beltatix.dealer.models.ReportCustomerSpareSaleModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

public class ReportCustomerSpareSaleDetailFragment extends BaseFragment {
    private static final int CUSTOMER_SPARE_CALLBACK = 0;
    private View view;
    private Utilities utils;
    /**
     * Taken from the arguments in initViews, so the fragment must be created with a serializable
     * ReportCustomerSpareSaleModel under Extras.SELECTED_ITEM.
     */
    private ReportCustomerSpareSaleModel selectedReport;

    private RecyclerView rvGeneric;
    private ArrayList<ReportCustomerSpareSaleDetailModel> dataList;
    private ReportCustomerSpareSaleDetailAdapter adapter;
    private LinearLayoutManager rvLayoutManager;
    private int VERTICAL_ITEM_SPACE = 20;
    TextView txtName, txtDescription, txtInvoiceNo, txtInvoiceDate, txtStockQty, txtNetAmount, txtDiscount, txtLocation;
    TextView titleInvoiceQty, titleInvoiceDate, titleInvoiceNo;
    /**
     * Set in initViews and passed to the adapter so the rows can switch their layout for stock
     * transfers.
     */
    boolean isStockTransfer = false;
    DateTimeFormatter formatter;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated once and reused; initViews still runs on every call, so the widgets
        // are rebound and refilled from the same report.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_customer_spare_sale_detail, null);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
        }
        initViews();
        return view;
    }

    private void initViews() {
        selectedReport = (ReportCustomerSpareSaleModel) getArguments().getSerializable(Extras.SELECTED_ITEM.name());
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        txtInvoiceNo = (TextView) view.findViewById(R.id.txtInvoiceNo);
        txtInvoiceDate = (TextView) view.findViewById(R.id.txtInvoiceDate);
        txtStockQty = (TextView) view.findViewById(R.id.txtStockQty);
        rvGeneric = (RecyclerView) view.findViewById(R.id.rvGeneric);
        txtNetAmount = (TextView) view.findViewById(R.id.txtNetAmount);
        txtDiscount = (TextView) view.findViewById(R.id.txtDiscount);
        titleInvoiceQty = (TextView) view.findViewById(R.id.titleInvoiceQty);
        titleInvoiceDate = (TextView) view.findViewById(R.id.titleInvoiceDate);
        titleInvoiceNo = (TextView) view.findViewById(R.id.titleInvoiceNo);
        txtLocation = (TextView) view.findViewById(R.id.txtLocation);

        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.setNestedScrollingEnabled(false);
        // Because the view is reused, initViews can run more than once on the same RecyclerView;
        // the count check stops spacing decorations from stacking.
        if (rvGeneric.getItemDecorationCount() == 0)
            rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));

        // category "3" is a stock transfer, shown with challan titles
        if (selectedReport.getCategoryId().equals("3")) {
            isStockTransfer = true;
            titleInvoiceQty.setText(getString(R.string.QTY_).toUpperCase());
            titleInvoiceDate.setText(getString(R.string.challanDate).toUpperCase());
            titleInvoiceNo.setText(getString(R.string.chllanNo).toUpperCase());
        } else
            isStockTransfer = false;

        txtName.setText(!TextUtils.isEmpty(selectedReport.getCustomerName()) ? selectedReport.getCustomerName() : "N/A");
        if (isStockTransfer) {
            txtLocation.setVisibility(View.VISIBLE);
            txtLocation.setText(TextUtils.isEmpty(selectedReport.getBranchLocation()) ? "N/A" : selectedReport.getBranchLocation());
            // Compared as a string, so only the exact text "0.0" hides the margin line; values
            // such as "0" or "0.00" still show it.
            if (selectedReport.getMarginAmount().equals("0.0"))
                txtDiscount.setVisibility(View.GONE);
            else {
                txtDiscount.setVisibility(View.VISIBLE);
                txtDiscount.setText(getString(R.string.MARGIN) + " " + selectedReport.getMarginAmount());
            }

        } else {
            txtLocation.setVisibility(View.GONE);
            if (selectedReport.getDiscount().equalsIgnoreCase("0.0"))
                txtDiscount.setVisibility(View.GONE);
            else {
                txtDiscount.setVisibility(View.VISIBLE);
                txtDiscount.setText(getString(R.string.DISCOUNT) + " " + selectedReport.getDiscount());
            }
        }
        txtDescription.setText(selectedReport.getDescription());
        // The server date has its "T" separator turned into a space, and the text before the first
        // space is kept, so only the date part is reformatted from the server format into the
        // local one.
        txtInvoiceDate.setText(formatter.formatDate(formatter.SERVER_DOB_DATE_FORMAT, selectedReport.getInvoiceDate().replace("T", " ").split(" ")[0], formatter.LOCAL_DATE_FORMAT));
        txtInvoiceNo.setText(selectedReport.getInvoiceNo());
        txtStockQty.setText(selectedReport.getPartCount());
        // The net amount is stored as text and parsed here; text that is not numeric makes
        // parseDouble throw NumberFormatException.
        txtNetAmount.setText(utils.formatToDecimalFormatWithRuppePrefix(Double.parseDouble(selectedReport.getNetAmount())));
        setDetails(selectedReport.getCustomerDetails());
    }

    @Override
    public void onResume() {
        super.onResume();
        toggleTitleBar(true);

    }

    private void toggleTitleBar(boolean hideTitlebar) {
        final TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        // Assumes a TitleBarFragment is present in headerContainer, since there is no null check
        // here, unlike the one in ReferFriendFragment.
        fragment.setHeaderTitleAndSideIcon(getResources()
                .getString(R.string.CUSTOMER_WISE_SPARE_SALE_DETAIL), true, R.drawable.ic_back, false, 0, false, 0);
        fragment.setTitleBarVisibility(hideTitlebar);
    }

    /**
     * method to take care of any work which needs to be done as soon as
     * back button is pressed
     */
    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    /**
     * Copies each CustomerDetailsModel field for field into the adapter's row model. If anything
     * throws part way, the rows copied so far are kept. A null list throws straight away, leaving
     * dataList empty so setupList hides the RecyclerView.
     */
    private void setDetails(ArrayList<CustomerDetailsModel> list) {
        dataList = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                ReportCustomerSpareSaleDetailModel obj = new ReportCustomerSpareSaleDetailModel();
                obj.setPartDescription(list.get(i).getPartDescription());
                obj.setCode(list.get(i).getCode());
                obj.setHsnCode(list.get(i).getHsnCode());
                obj.setDiscount(list.get(i).getDiscount());
                obj.setGST(list.get(i).getGST());
                obj.setTaxAmount(list.get(i).getTaxAmount());
                obj.setSellingPrice(list.get(i).getSellingPrice());
                obj.setQty(list.get(i).getQty());
                obj.setDescription(list.get(i).getDescription());
                obj.setSubAmount(list.get(i).getSubAmount());
                obj.setPartsSellPrice(list.get(i).getPartsSellPrice());
                dataList.add(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupList();

    }

    private void setupList() {
        // With no rows the RecyclerView is hidden instead of being shown empty; otherwise a new
        // adapter is created on each call.
        if (dataList != null && dataList.size() > 0) {
            rvGeneric.setVisibility(View.VISIBLE);
            adapter = new ReportCustomerSpareSaleDetailAdapter(dataList, isStockTransfer);
            rvGeneric.setAdapter(adapter);
        } else
            rvGeneric.setVisibility(View.GONE);
    }
}
