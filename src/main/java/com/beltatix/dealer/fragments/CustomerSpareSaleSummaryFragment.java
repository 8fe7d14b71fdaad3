/*
 * Shows a customer spare-part sales summary from a list passed in the fragment arguments. initUI
 * inflates and caches the layout once, then initViews reads the category and list, sets up the
 * RecyclerView, and either fills the totals and attaches an adapter or hides them and shows a
 * record count. Totals and rows come only from the first list element: its totals and its
 * getCustomerWalkInModels list. Category 3 builds the adapter with true, any other category with
 * false.
 */
package com.beltatix.dealer.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.ReportCustomerSpareSummaryAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.models.CustomerSpareSaleSummaryModel;
import com.beltatix.dealer.utils.DateTimeFormatter;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

public class CustomerSpareSaleSummaryFragment extends BaseFragment {

    private View view;
    private Utilities utils;
    private DateTimeFormatter formatter;

    /**
     * Stays 0 when the CATAGORY key is absent, which selects the false adapter mode.
     */
    int categoryType;
    ArrayList<CustomerSpareSaleSummaryModel> list;
    private ReportCustomerSpareSummaryAdapter adapter;


    /**
     * Spacing passed to VerticalSpaceItemDecoration between rows.
     */
    private int VERTICAL_ITEM_SPACE = 20;
    private RecyclerView rvGeneric;
    private LinearLayoutManager rvLayoutManager;

    TextView txtTotalInvoices, txtInvoiceValue, txtInvoiceQty, txtCount;
    LinearLayout llTotalInvoices, llInvoiceQty, llInvoiceValue, llTotalData;


    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_report_customer_spare_sale_summary, null);
            utils = Utilities.getInstance(getActivity());
            formatter = DateTimeFormatter.getInstance(getContext());
        }
        initViews();

        return view;

    }

    private void initViews() {
        if (getArguments() != null) {
            // The list is read only when CATAGORY is present; the visibility logic below requires
            // list to be set.
            if (getArguments().containsKey(Extras.CATAGORY.name())) {
                categoryType = getArguments().getInt(Extras.CATAGORY.name());
                list = (ArrayList<CustomerSpareSaleSummaryModel>) getArguments().getSerializable(Extras.SELECTED_ITEM.name());
            }
        }
        txtTotalInvoices = (TextView) view.findViewById(R.id.txtTotalInvoices);
        txtInvoiceValue = (TextView) view.findViewById(R.id.txtInvoiceValue);
        txtInvoiceQty = (TextView) view.findViewById(R.id.txtInvoiceQty);
        rvGeneric = (RecyclerView) view.findViewById(R.id.rvGeneric);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        llTotalInvoices = (LinearLayout) view.findViewById(R.id.llTotalInvoices);
        llInvoiceQty = (LinearLayout) view.findViewById(R.id.llInvoiceQty);
        llInvoiceValue = (LinearLayout) view.findViewById(R.id.llInvoiceValue);
        llTotalData = (LinearLayout) view.findViewById(R.id.llTotalData);
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.setNestedScrollingEnabled(false);
        // initViews reruns whenever initUI reuses the cached view, so without this check
        // decorations would stack, e.g. 20 becoming 40 on the second visit.
        if (rvGeneric.getItemDecorationCount() == 0) {
            rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        }
        // Non-empty list: show totals and rows taken from element 0.
        if (list.size() > 0) {
            txtCount.setVisibility(View.GONE);
            llTotalData.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.VISIBLE);
            txtTotalInvoices.setText((list.get(0)).getTotalInvoice());
            // The invoice value arrives as a string and is parsed before being formatted with the
            // rupee prefix; non-numeric text throws NumberFormatException.
            txtInvoiceValue.setText(utils.formatToDecimalFormatWithRuppePrefix(Double.parseDouble((list.get(0)).getInvoiceValue())));
            txtInvoiceQty.setText((list.get(0)).getInvoiceQty());
            setAdapter();
        } else {
            llTotalData.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.GONE);
            txtCount.setVisibility(View.VISIBLE);
            // Empty branch, so the RECORDS string is formatted with a count of 0.
            txtCount.setText(getResources().getString(R.string.RECORDS, list.size()));

        }
    }

    private void setAdapter() {
        // Also guards direct calls; an empty or null list hides the RecyclerView instead.
        if (list != null && list.size() > 0) {
            // Category 3 passes true to the adapter and every other value passes false; both show
            // the walk-in models of element 0.
            if (categoryType == 3) {
                rvGeneric.setVisibility(View.VISIBLE);
                adapter = new ReportCustomerSpareSummaryAdapter(list.get(0).getCustomerWalkInModels(), true);
                rvGeneric.setAdapter(adapter);
            } else {
                rvGeneric.setVisibility(View.VISIBLE);
                adapter = new ReportCustomerSpareSummaryAdapter(list.get(0).getCustomerWalkInModels(), false);
                rvGeneric.setAdapter(adapter);
            }
        } else {
            rvGeneric.setVisibility(View.GONE);
        }
    }
}
