/*
 * Shows one row per inventory category with its in-stock and in-transit amounts, and opens that
 * category's stock screen when a row is tapped. initUI builds the view once and runs initViews,
 * which sets up the list and calls setList. setList reads the single dashboard-summary row, pairs
 * its columns with the category titles by array index, and hands the rows to setupList. onRowClick
 * uses the same index order to pick a material code, and openInventory pushes
 * SpareInventoryPagerFragment onto mainContainer with that code. onResume configures the shared
 * title bar each time the screen is shown.
 */
package com.beltatix.dealer.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.InventoryCategoryAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.customViews.DividerItemDecoration;
import com.beltatix.dealer.database.TblDashboardSummary;
import com.beltatix.dealer.models.InventoryModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class InventoryCategoryFragment extends BaseFragment {

    /**
     * Kept across initUI calls, so returning from the back stack reuses the list already built
     * instead of inflating and querying again.
     */
    View view;
    TextView txtCount;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager rvLayoutManager;
    List<InventoryModel> dataList;
    InventoryCategoryAdapter adapter;
    Utilities utils;
    int VERTICAL_ITEM_SPACE = 20;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflation, analytics recording and the summary query run only for the first view. Later
        // calls return the cached view, so the amounts shown are the ones read the first time.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_inventory_category, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    private void initViews() {
        utils.recordScreenViews(getActivity(), getString(R.string.INVENTORY), InventoryCategoryFragment.class.getSimpleName());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(rvLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        // The record count label from the shared layout is hidden, because this screen lists
        // categories rather than records.
        txtCount.setVisibility(View.GONE);
        setList();
    }

    private void setList() {
        dataList = new ArrayList<>();

        // Every amount starts as "0". If the summary table has no row, each category still shows
        // zero and the parseDouble calls below still get a parseable value.
        String accIn = "0";
        String implementIn = "0";
        String spareIn = "0";
        String xoil = "0";
        String tractorIn = "0";
        String accInTransit = "0";
        String implementInTransit = "0";
        String spareInTransit = "0";
        String xoilInTransit = "0";
        String tractorIninTransit = "0";

        Cursor mCursor = getContext().getContentResolver().
                query(TblDashboardSummary.BASE_CONTENT_URI, null, null, null, null);
        if (mCursor != null && mCursor.getCount() > 0) {
            // Only the first row of the summary is read; any further rows are ignored.
            if (mCursor.moveToFirst()) {
                accIn = utils.decimalToStringConversion(mCursor.getDouble(mCursor.getColumnIndex("INVENTORY_ACCESSORY")));
                spareIn = utils.decimalToStringConversion(mCursor.getDouble(mCursor.getColumnIndex("INVENTORY_SPARES")));
                xoil = utils.decimalToStringConversion(mCursor.getDouble(mCursor.getColumnIndex("INVENTORY_XMOIL")));
                implementIn = utils.decimalToStringConversion(mCursor.getDouble(mCursor.getColumnIndex("INVENTORY_IMPLEMENTS")));
                // Tractor amounts are taken as the stored text without conversion. The other
                // categories go through decimalToStringConversion here and formatToDecimalFormat
                // below.
                tractorIn = mCursor.getString(mCursor.getColumnIndex("INVENTORY_TRACTOR"));


                accInTransit = utils.decimalToStringConversion(mCursor.getDouble(mCursor.getColumnIndex("INVENTORY_ACCESSORY_INTRANSIT")));
                spareInTransit = utils.decimalToStringConversion(mCursor.getDouble(mCursor.getColumnIndex("INVENTORY_SPARES_INTRANSIT")));
                xoilInTransit = utils.decimalToStringConversion(mCursor.getDouble(mCursor.getColumnIndex("INVENTORY_XMOIL_INTRANSIT")));
                implementInTransit = utils.decimalToStringConversion(mCursor.getDouble(mCursor.getColumnIndex("INVENTORY_IMPLEMENTS_INTRANSIT")));
                tractorIninTransit = mCursor.getString(mCursor.getColumnIndex("INVENTORY_TRACTOR_INTRANSIT"));

            }
        }
        // The cursor is closed on both paths, including when it is empty.
        if (mCursor != null) {
            mCursor.close();
        }

        // Titles come from this resource array, and its order must match the switch below and
        // onRowClick: index 0 is tractor, 1 spares, 2 implements, 3 accessories and 4 XM oil. An
        // entry past index 4 would get a title but no amounts.
        String[] arrInventoryCategory = getResources().getStringArray(R.array.arrInventoryCategory);

        for (int i = 0; i < arrInventoryCategory.length; i++) {

            InventoryModel model = new InventoryModel();
            model.setTitle(arrInventoryCategory[i]);

            switch (i) {
                case 0:
                    model.setAmountStock(tractorIn);
                    model.setAmountIntransit(tractorIninTransit);
                    break;
                case 1:
                    // The converted string is parsed back to a double before formatting, so
                    // decimalToStringConversion must return plain numeric text or parseDouble
                    // throws NumberFormatException. For example, the default "0" parses to 0.0 and
                    // is then passed to formatToDecimalFormat.
                    model.setAmountStock(utils.formatToDecimalFormat(Double.parseDouble(spareIn)));
                    model.setAmountIntransit(utils.formatToDecimalFormat(Double.parseDouble(spareInTransit)));
                    break;
                case 2:
                    model.setAmountStock(utils.formatToDecimalFormat(Double.parseDouble(implementIn)));
                    model.setAmountIntransit(utils.formatToDecimalFormat(Double.parseDouble(implementInTransit)));
                    break;
                case 3:
                    model.setAmountStock(utils.formatToDecimalFormat(Double.parseDouble(accIn)));
                    model.setAmountIntransit(utils.formatToDecimalFormat(Double.parseDouble(accInTransit)));
                    break;
                case 4:
                    model.setAmountStock(utils.formatToDecimalFormat(Double.parseDouble(xoil)));
                    model.setAmountIntransit(utils.formatToDecimalFormat(Double.parseDouble(xoilInTransit)));
                    break;
            }


            dataList.add(model);
        }

        setupList();


    }

    private void setupList() {
        // With an empty title array, no adapter is created and the list is hidden.
        if (dataList != null && dataList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new InventoryCategoryAdapter(dataList);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment headerFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (headerFragment != null) {
            headerFragment.setTitleBarVisibility(true);

            // When the arguments flag this screen as a section, 0 is passed in place of the back
            // icon resource. Without the flag, or with no arguments, the back icon is used.
            boolean isSection = false;
            if (getArguments() != null && getArguments().containsKey(Extras.IS_SECTION.name())) {
                isSection = getArguments().getBoolean(Extras.IS_SECTION.name());
            }

            headerFragment.setHeaderTitleAndSideIcon(
                    getResources().getString(R.string.INVENTORY),
                    true,
                    isSection ? 0 : R.drawable.ic_back,
                    false,
                    R.drawable.ic_sidemenu_preferences,
                    false,
                    R.drawable.ic_floating_filter_blue
            );
        }
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    /**
     * Positions follow the category array order used in setList. For example, position 1 records
     * the spare inventory screen view and opens stock with the parts material code. Positions
     * outside 0 to 4 do nothing.
     */
    public void onRowClick(int position) {

        switch (position) {
            case 0:
                utils.recordScreenViews(getActivity(), getString(R.string.TRACTOR_SALE_INVENTORY), InventoryCategoryFragment.class.getSimpleName());
                openInventory(getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE));
                break;
            case 1:
                utils.recordScreenViews(getActivity(), getString(R.string.SPARE_INVENTORY), InventoryCategoryFragment.class.getSimpleName());
                openInventory(getString(R.string.KEY_MATERIAL_CODE_PARTS));
                break;
            case 2:
                utils.recordScreenViews(getActivity(), getString(R.string.IMPLEMENT_INVENTORY), InventoryCategoryFragment.class.getSimpleName());
                openInventory(getString(R.string.KEY_MATERIAL_CODE_IMPLEMENTS));
                break;
            case 3:
                utils.recordScreenViews(getActivity(), getString(R.string.ACCESSORIES_INVENTORY), InventoryCategoryFragment.class.getSimpleName());
                openInventory(getString(R.string.KEY_MATERIAL_CODE_ACCESSORY));
                break;
            case 4:
                utils.recordScreenViews(getActivity(), getString(R.string.XM_OIL_INVENTORY), InventoryCategoryFragment.class.getSimpleName());
                openInventory(getString(R.string.KEY_MATERIAL_CODE_XMOIL));
                break;

        }
    }

    private void openInventory(String materialCode) {
        SpareInventoryPagerFragment fragment = new SpareInventoryPagerFragment();

        Bundle bundle = new Bundle();
        // The key is the enum constant's toString, which equals name() unless Extras overrides
        // toString.
        bundle.putString(String.valueOf(Extras.SELECTED_ITEM), materialCode);
        fragment.setArguments(bundle);

        replaceFragment(R.id.mainContainer, fragment, SpareInventoryPagerFragment.class.getSimpleName(), true);
    }
}
