/*
 * Lists tractor detail rows for the filter chosen in the parent pager fragment, read from a
 * content provider either dealership-wise or sales-manager-wise. initUI inflates the layout once
 * and calls initViews, which captures the filter, sets up the RecyclerView and calls refresh.
 * refresh runs one of two queries; each fills its own list and hands off to setupList, which
 * installs a new adapter with the row count or shows the empty message. search and updateCount act
 * on that adapter and count label, so they rely on initViews having run.
 */
package com.beltatix.dealer.fragments;

import android.content.ContentResolver;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.TractorDetailDealerWiseAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblTractorDetailsDealershipWise;
import com.beltatix.dealer.database.TblTractorDetailsSalesManagerWise;
import com.beltatix.dealer.models.FilterTypeModel;
import com.beltatix.dealer.models.TractorDetailModelDealerWise;
import com.beltatix.dealer.models.TractorDetailModelSalesManagerWise;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class TractorDetailDealerWiseFragment extends BaseFragment {
    int VERTICAL_ITEM_SPACE = 20;
    RecyclerView.LayoutManager rvLayoutManager;
    private View view;
    TextView txtEmpty, txtCount;
    RecyclerView rvGeneric;
    Utilities utils;
    List<TractorDetailModelDealerWise> dataListDealer;
    List<TractorDetailModelSalesManagerWise> dataListSales;
    TractorDetailDealerWiseAdapter adapter;
    FilterTypeModel selectedFilter;
    TractorDetailModelDealerWise selectedDealer;
    /**
     * Picks the table and list that refresh and setupList use; true unless the arguments bundle
     * says otherwise.
     */
    boolean isDealerWise = true;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is cached, so later calls return the same view and skip initViews,
        // keeping the loaded list and adapter.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_tractor_detail, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }


    public void onRowClick(int position) {
    }

    public void initViews() {
        // The filter must be read before refresh because both queries bind selectedFilter's
        // identifier, and it is only set when the parent is a TractorSalesPagerFragment.
        getFilter();
        rvGeneric = (RecyclerView) view.findViewById(R.id.rvGeneric);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        txtEmpty.setText(getResources().getString(R.string.NO_DETAILS));
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));

        if (getArguments() != null) {
            // Bundle.getBoolean returns false for a missing key, so an arguments bundle without
            // this key switches to sales-manager mode; only a null bundle keeps the default true.
            isDealerWise = getArguments().getBoolean(Extras.DEALERSHIP_WISE.name());
        }
        refresh();
    }

    /**
     * Uses the filter captured in initViews and does not call getFilter, so a changed parent
     * filter is only picked up after getFilter is called again.
     */
    public void refresh() {
        if (isDealerWise) {
            getDealershipData();
        } else {
            getSalesManagerData();
        }
    }

    private void getSalesManagerData() {
        ContentResolver resolver;
        Cursor cursor;
        resolver = getContext().getContentResolver();
        // Selects only rows whose FILTER_TYPE equals the filter identifier; the list is rebuilt on
        // every call, so a null cursor or zero rows leaves it empty and setupList shows the empty
        // message.
        cursor = resolver.query(TblTractorDetailsSalesManagerWise.BASE_CONTENT_URI, null, "FILTER_TYPE = ? ", new String[]{selectedFilter.getIdentifier()}, null);
        dataListSales = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            // The cursor starts before the first row, and one moveToNext per counted row reads
            // each row once.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                TractorDetailModelSalesManagerWise model = new TractorDetailModelSalesManagerWise();
                model.setBranchID(cursor.getString(cursor.getColumnIndex("BranchId")));
                model.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
                model.setTarget(cursor.getString(cursor.getColumnIndex("Target")));
                // This table keeps the sold count under TractorSold, where the dealership table
                // uses TRACTOR_SOLD; name and user ID are read only in this mode.
                model.setTractorSold(cursor.getString(cursor.getColumnIndex("TractorSold")));
                model.setName(cursor.getString(cursor.getColumnIndex("Name")));
                model.setUserID(cursor.getString(cursor.getColumnIndex("UserId")));
                model.setDeliveryGrossValue(cursor.getString(cursor.getColumnIndex("TRACTOR_GROSS_DELIVERIES")));
                model.setDeliveryReturnValue(cursor.getString(cursor.getColumnIndex("TRACTOR_RETURN_DELIVERIES")));
                dataListSales.add(model);
            }
        }
        if (cursor != null) {
            // Closed before the UI update; the models already hold the values read, so nothing
            // uses the cursor afterwards.
            cursor.close();
        }
        setupList();
    }

    private void getDealershipData() {
        ContentResolver resolver;
        Cursor cursor;
        resolver = getContext().getContentResolver();
        cursor = resolver.query(TblTractorDetailsDealershipWise.BASE_CONTENT_URI, null, "FILTER_TYPE = ? ", new String[]{selectedFilter.getIdentifier()}, null);
        dataListDealer = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                TractorDetailModelDealerWise model = new TractorDetailModelDealerWise();
                model.setBranchID(cursor.getString(cursor.getColumnIndex("BranchId")));
                model.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
                model.setTarget(cursor.getString(cursor.getColumnIndex("Target")));
                model.setTractorSold(cursor.getString(cursor.getColumnIndex("TRACTOR_SOLD")));
                model.setDeliveryGrossValue(cursor.getString(cursor.getColumnIndex("TRACTOR_GROSS_DELIVERIES")));
                model.setDeliveryReturnValue(cursor.getString(cursor.getColumnIndex("TRACTOR_RETURN_DELIVERIES")));
                dataListDealer.add(model);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        setupList();
    }

    private void setupList() {
        if (isDealerWise) {
            if (dataListDealer != null && dataListDealer.size() > 0) {
                txtEmpty.setVisibility(View.GONE);
                rvGeneric.setVisibility(View.VISIBLE);
                // The label is formatted from RECORDS with the list size, for example 12 rows fill
                // it with 12; the empty branch leaves the label showing whatever it had before.
                txtCount.setText(getResources().getString(R.string.RECORDS, dataListDealer.size()));
                // The same adapter class takes either list, and a new adapter replaces the
                // previous one on every call.
                adapter = new TractorDetailDealerWiseAdapter(dataListDealer);
                rvGeneric.setAdapter(adapter);
            } else {
                txtEmpty.setVisibility(View.VISIBLE);
                rvGeneric.setVisibility(View.GONE);
            }
        } else {
            if (dataListSales != null && dataListSales.size() > 0) {
                txtEmpty.setVisibility(View.GONE);
                rvGeneric.setVisibility(View.VISIBLE);
                txtCount.setText(getResources().getString(R.string.RECORDS, dataListSales.size()));
                adapter = new TractorDetailDealerWiseAdapter(dataListSales);
                rvGeneric.setAdapter(adapter);
            } else {
                txtEmpty.setVisibility(View.VISIBLE);
                rvGeneric.setVisibility(View.GONE);
            }
        }
    }

    public void getFilter() {
        // Leaves selectedFilter unchanged when the parent is any other fragment or none, so the
        // queries need this parent to have set it.
        if (getParentFragment() instanceof TractorSalesPagerFragment) {
            selectedFilter = ((TractorSalesPagerFragment) getParentFragment()).getFilter();
        }
    }

    public void search(CharSequence s) {
        // adapter stays null until setupList has found at least one row, so searching before then
        // does nothing; the text goes to the adapter's Filter, which filters asynchronously.
        if (adapter != null) {
            adapter.getFilter().filter(s.toString());
        }
    }

    /**
     * Overwrites the label in the same RECORDS format setupList uses, so a caller can show a total
     * other than the full list size.
     */
    public void updateCount(int totalRecords) {
        txtCount.setText(getResources().getString(R.string.RECORDS, totalRecords));
    }


}
