/*
 * Lists the stock rows of one material type, sorted by quantity or price, with a text filter and a
 * record count. initUI builds the view once; initViews reads the material code and sort direction
 * from the arguments, wires up the search box and sets up the sort spinner. Each spinner
 * selection, and each setSortOrder call, starts fetchInventoryTransitData. That task shows a
 * progress dialog, fills the shared dataList through getInventoryStockData on a background thread,
 * then calls setupList on the main thread to rebuild the adapter. Search text is applied through
 * the adapter's filter and applied again after each reload.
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

public class InventoryStockFragment extends BaseFragment implements TextWatcher, DrawableClickListener {

    View view;
    private RecyclerView rvGeneric;
    private LinearLayoutManager rvLayoutManager;
    private CustomEditText edtSearch;
    TextView txtEmpty,txtCount;
    LinearLayout ll_spinner;
    Spinner spSortType;
    Utilities utils;
    List<String> listSortType;
    List<InventoryModel> dataList;
    private InventoryStockAdapter adapter;
    private int position = 0;
    /**
     * Appended as-is to the ORDER BY clause, so it must be an SQL direction such as ASC or DESC.
     * It stays DESC until the arguments or setSortOrder replace it.
     */
    private String sortOrder="DESC";
    private String selectedMaterialCode;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_inventory_category, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    private void initViews() {
        listSortType=new ArrayList<>();

        // The sort direction is read only when a material code is present. Otherwise
        // selectedMaterialCode stays null and sortOrder stays DESC.
        if (getArguments() != null && getArguments().containsKey(Extras.SELECTED_ITEM.name())) {
            selectedMaterialCode = getArguments().getString(Extras.SELECTED_ITEM.name());
            sortOrder= getArguments().getString(Extras.Sort_Order.name());
        }
        edtSearch = (CustomEditText) view.findViewById(R.id.edtSearch);
        edtSearch.setDrawableClickListener(this);
        edtSearch.addTextChangedListener(this);

        rvGeneric = (RecyclerView) view.findViewById(R.id.recyclerView);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        txtEmpty.setText(getResources().getString(R.string.NO_DETAILS));

        ll_spinner=(LinearLayout)view.findViewById(R.id.ll_spinner);
        spSortType=(Spinner) view.findViewById(R.id.spSortType);

        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(20));

        ll_spinner.setVisibility(View.VISIBLE);
        setSortspinner();


        edtSearch.setVisibility(View.VISIBLE);
        edtSearch.setHint(getResources().getString(R.string.HINT_SEARCH,getResources().getString(R.string.HINT_SEARCH_NAME_CODE)));

    }

    private void setSortspinner() {
        listSortType=new ArrayList<String>();
        // The list order matters: index 0 sorts by Quantity and index 1 by Value in
        // getInventoryStockData.
        listSortType.add(getString(R.string.Quantity));
        listSortType.add(getString(R.string.Price_Inventory));
        SpinnerAdapter sortAdapter=new SpinnerAdapter(getContext(),R.id.txtItem,listSortType);
        spSortType.setAdapter(sortAdapter);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spSortType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its initial selection once it is laid out, and that triggers
                // the first load. Each later choice reloads the data with the chosen column.
                new fetchInventoryTransitData().execute(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        search(s);
    }

    /**
     * Does nothing until the first load has created an adapter; setupList runs the filter again
     * once an adapter exists.
     */
    private void search(CharSequence s) {
        if (adapter != null) {
            adapter.getFilter().filter(s.toString());
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onEditTextDrawableClick(DrawablePosition position) {
        // Clearing the text fires onTextChanged with an empty string, which resets the filter.
        switch (position) {
            case RIGHT:
                edtSearch.getText().clear();
                break;
        }
    }

    /**
     * Runs on the AsyncTask worker thread. Both cases keep only rows of the selected material type
     * whose Type equals the Type_Stock string. They cast the sort column to a number, so in
     * ascending order 9 comes before 10, whereas compared as text "10" would come first. Any
     * position other than 0 or 1 leaves the cursor null, which produces an empty list and returns
     * false.
     */
    private boolean getInventoryStockData(int position) {

        Cursor mCursor = null;

        switch (position) {

            case 0:
                mCursor = getContext().getContentResolver().
                        query(TblInventory.BASE_CONTENT_URI, null,
                                "MaterialType  = ? AND Type = ? ",
                                new String[]{selectedMaterialCode, getString(R.string.Type_Stock)},
                                "CAST(Quantity AS DOUBLE) " + sortOrder);

                break;
            case 1:
                mCursor = getContext().getContentResolver().
                        query(TblInventory.BASE_CONTENT_URI, null,
                                "MaterialType  = ? AND Type = ? ",
                                new String[]{selectedMaterialCode, getString(R.string.Type_Stock)},
                                "CAST(Value AS DOUBLE) " + sortOrder);


                break;


        }
        // A new list replaces the previous one on each run, so setupList sees the result of
        // whichever run finished last.
        dataList = new ArrayList<>();
        if (mCursor != null && mCursor.getCount() > 0) {

            // The cursor starts before the first row, so calling moveToNext at the top of each of
            // the getCount iterations visits every row once.
            for (int i = 0; i < mCursor.getCount(); i++) {
                mCursor.moveToNext();
                InventoryModel model = new InventoryModel();
                model.setName(mCursor.getString(mCursor.getColumnIndex("name")));
                model.setCode(mCursor.getString(mCursor.getColumnIndex("Code")));
                model.setPrice(utils.decimalToStringConversion(mCursor.getDouble(mCursor.getColumnIndex("Value"))));
                model.setType(mCursor.getString(mCursor.getColumnIndex("Type")));
                // Quantity is read as a whole number with getLong, while Value goes through
                // decimalToStringConversion to become the price text.
                model.setQuantity(mCursor.getLong(mCursor.getColumnIndex("Quantity")));
                dataList.add(model);
            }

            mCursor.close();
            return true;

        } else {
            if (mCursor != null) {
                mCursor.close();
            }
            return false;
        }
    }

    private void setupList() {
        if (dataList != null && dataList.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.VISIBLE);
            // The count shows the size of the full reloaded list. Any search text still in the box
            // is then applied again to the new adapter.
            txtCount.setText(getResources().getString(R.string.RECORDS,dataList.size()));
            adapter = new InventoryStockAdapter(dataList);
            rvGeneric.setAdapter(adapter);
            if(!edtSearch.getText().toString().trim().equals(""))
            {
                search(edtSearch.getText().toString().trim());
            }
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.GONE);
            updateCount(0);
        }
    }


    public void updateCount(int count) {
        // Formats count into the RECORDS string; setupList calls this with 0 when nothing matched.
        txtCount.setText(getResources().getString(R.string.RECORDS,count));
    }

    /**
     * Stores the new direction and reloads using the sort column the spinner currently shows.
     */
    public void setSortOrder(String 	sortOrder) {
        this.sortOrder = sortOrder;
        new fetchInventoryTransitData().execute(spSortType.getSelectedItemPosition());
    }

    public class fetchInventoryTransitData extends AsyncTask<Integer, Void, Boolean> {

        private ProgressDialog bar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getActivity() == null)
                return;

            bar = new ProgressDialog(getActivity());
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it
            // after the query finishes.
            bar.setCancelable(false);
            bar.setMessage(getResources().getString(R.string.GETTING_DATA));
            bar.show();

        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            return getInventoryStockData(params[0]);
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            bar.dismiss();
            setupList();
        }

    }
}
