/*
 * Lists in-transit inventory rows for one material type, lets the user sort them by quantity or
 * price, and filters the list by search text. A spinner selection starts a
 * fetchInventoryTransitData task. Its background step queries TblInventory into dataList, and its
 * main-thread step builds a new InventoryStockAdapter from that list. Search text goes to the
 * adapter's filter, and setupList reapplies any current text after each reload so a re-sort keeps
 * the filter. sortOrder is shared by the query and setSortOrder, which changes the direction and
 * reloads with the current spinner position.
 */
package com.beltatix.dealer.fragments;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.InventoryStockAdapter;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.customViews.CustomEditText;
import com.beltatix.dealer.customViews.DrawableClickListener;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblInventory;
import com.beltatix.dealer.models.InventoryModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class InventoryTransitFragment extends BaseFragment implements TextWatcher, DrawableClickListener {

    private int position = 0;
    private InventoryStockAdapter adapter;
    Spinner spSortType;
    LinearLayout ll_spinner;
    List<String> listSortType;
    List<InventoryModel> dataList;

    private LinearLayoutManager rvLayoutManager;
    TextView txtEmpty;
    private RecyclerView rvGeneric;
    View view;
    private CustomEditText edtSearch;
    TextView txtCount;
    Utilities utils;
    /**
     * Material type matched against the MaterialType column in the query; it stays null when no
     * SELECTED_ITEM argument is passed.
     */
    private String selectedMaterialCode;
    /**
     * ORDER BY direction appended to the sort column; it is replaced by the Sort_Order argument or
     * by setSortOrder.
     */
    String sortOrder = "DESC";


    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated once and cached, so later calls return the same hierarchy without
        // running initViews again.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_inventory_category, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    private void initViews() {
        listSortType = new ArrayList<>();

        // Sort_Order is read only when SELECTED_ITEM is present; otherwise sortOrder keeps its
        // default.
        if (getArguments() != null && getArguments().containsKey(Extras.SELECTED_ITEM.name())) {
            selectedMaterialCode = getArguments().getString(Extras.SELECTED_ITEM.name());
            sortOrder = getArguments().getString(Extras.Sort_Order.name());
        }

        edtSearch = view.findViewById(R.id.edtSearch);
        edtSearch.setDrawableClickListener(this);
        edtSearch.addTextChangedListener(this);
        rvGeneric = view.findViewById(R.id.recyclerView);

        txtEmpty = view.findViewById(R.id.txtEmpty);
        txtCount = view.findViewById(R.id.txtCount);
        txtEmpty.setText(getResources().getString(R.string.NO_DETAILS));
        ll_spinner = view.findViewById(R.id.ll_spinner);
        spSortType = view.findViewById(R.id.spSortType);

        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(20));

        ll_spinner.setVisibility(View.VISIBLE);

        // Nothing here starts a fetch directly; loading is driven by the spinner's selection
        // callback, which Spinner also fires for its initial selection once the adapter is set.
        setSortspinner();

        edtSearch.setVisibility(View.VISIBLE);
        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH,getResources().getString(R.string.HINT_SEARCH_NAME_CODE)));
    }

    private void setSortspinner() {
        listSortType = new ArrayList<>();
        // Item order matters: position 0 sorts by Quantity and position 1 sorts by Value in
        // getInventoryTransitData.
        listSortType.add(getString(R.string.Quantity));
        listSortType.add(getString(R.string.Price_Inventory));

        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), R.id.txtItem, listSortType);
        spSortType.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSortType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection runs a new task with the selected position as the sort type.
                new fetchInventoryTransitData().execute(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }


    /**
     * Runs on the task's background thread and replaces dataList. It returns false when there is
     * no cursor or no rows, for example for a type other than 0 or 1.
     */
    private boolean getInventoryTransitData(int type) {
        Cursor cursor = null;
        boolean flag = true;

        switch (type) {
            case 0:
                // The CAST forces a numeric sort: if the values are stored as text, DESC on 9 and
                // 10 gives 9, 10 by string order, while the cast gives 10, 9.
                cursor = getContext().getContentResolver().query(TblInventory.BASE_CONTENT_URI, null, "MaterialType  = ? AND Type = ? ", new String[]{selectedMaterialCode, getString(R.string.Type_IN_Transit)}, "CAST(Quantity AS DOUBLE) " + sortOrder);
                break;
            case 1:
                cursor = getContext().getContentResolver().query(TblInventory.BASE_CONTENT_URI, null, "MaterialType  = ? AND Type = ? ", new String[]{selectedMaterialCode, getString(R.string.Type_IN_Transit)}, "CAST(Value AS DOUBLE) " + sortOrder);
                break;
            default:
                break;
        }

        // A fresh list is built on every fetch, so the adapter created in setupList never shares a
        // list with an earlier load.
        dataList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                // The cursor starts before the first row, so moving first in each iteration visits
                // rows 0 through count-1.
                cursor.moveToNext();
                InventoryModel inventoryModel = new InventoryModel();
                inventoryModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                inventoryModel.setCode(cursor.getString(cursor.getColumnIndex("Code")));
                // Value is turned into a display string by Utilities before it becomes the model's
                // price.
                inventoryModel.setPrice(utils.decimalToStringConversion(cursor.getDouble(cursor.getColumnIndex("Value"))));
                inventoryModel.setType(cursor.getString(cursor.getColumnIndex("Type")));
                inventoryModel.setQuantity(cursor.getLong(cursor.getColumnIndex("Quantity")));
                dataList.add(inventoryModel);

            }
            cursor.close();
        } else{
            if (cursor != null) {
                cursor.close();
            }
            flag = false;
        }
        return flag;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change refilters; clearing the field through the right drawable also lands
        // here.
        search(s);
    }

    private void search(CharSequence s) {
        // Before the first load finishes there is no adapter, so typed text takes effect only when
        // setupList reapplies it.
        if (adapter != null)
            adapter.getFilter().filter(s.toString());
    }

    private void setupList() {

        // onPostExecute calls this whatever flag the fetch returned, so the empty branch is chosen
        // from dataList itself.
        if (dataList != null && dataList.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.VISIBLE);
            // The count shows the unfiltered total: with 12 rows it shows 12 even if a search then
            // narrows the list.
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            // Each reload replaces the adapter and its filter state, which is why the current
            // search text is applied again below.
            adapter = new InventoryStockAdapter(dataList);
            rvGeneric.setAdapter(adapter);

            if (!edtSearch.getText().toString().trim().equals("")) {
                search(edtSearch.getText().toString().trim());
            }
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.GONE);
            updateCount(0);
        }
    }

    public void updateCount(int count) {
        txtCount.setText(getResources().getString(R.string.RECORDS, count));
    }


    @Override
    public void onEditTextDrawableClick(DrawablePosition position) {
        switch (position) {
            case LEFT:
                break;
            case RIGHT:
                // Clearing the text fires onTextChanged, which refilters with no text.
                edtSearch.getText().clear();
                break;
            default:
                break;
        }
    }

    /**
     * The view must already be initialised, because the reload reads the spinner's current
     * position to keep the chosen sort column.
     */
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
        new fetchInventoryTransitData().execute(spSortType.getSelectedItemPosition());
    }

    public class fetchInventoryTransitData extends AsyncTask<Integer, Void, Boolean> {
        private ProgressDialog bar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Without an attached activity no dialog is created, but the task still runs.
            if (getActivity() == null) {
                return;
            }
            bar = new ProgressDialog(getActivity());
            // The user cannot dismiss the dialog, so input is blocked until onPostExecute
            // dismisses it.
            bar.setCancelable(false);
            bar.setMessage(getResources().getString(R.string.GETTING_DATA));
            bar.show();
        }

        @Override
        protected Boolean doInBackground(Integer... type) {
            // Only the first argument is used, as the sort type.
            return getInventoryTransitData(type[0]);
        }

        @Override
        protected void onPostExecute(Boolean flag) {
            super.onPostExecute(flag);

            bar.dismiss();
            // Runs on the main thread after the query has completed, so setupList can update the
            // views.
            setupList();

        }
    }

}
