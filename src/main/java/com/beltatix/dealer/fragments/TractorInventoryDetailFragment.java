/*
 * Shows tractor-sale inventory rows from the inventory content provider in a filterable list.
 * Three spinners (ageing bucket, branch, colour) each call getData when their selection changes.
 * getData builds a selection clause from the spinner positions, reads the matching rows into
 * dataList and hands them to setupList, which rebuilds the adapter and updates the title and
 * record count. The search box filters the current adapter in place rather than re-querying, and
 * setupList reapplies its text after every reload. A nested AsyncTask can load rows through
 * getTractorInventoryList and feeds the same setupList.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.adapters.TractorInventoryAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.CustomEditText;
import com.beltatix.dealer.customViews.DrawableClickListener;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblDealerBranches;
import com.beltatix.dealer.database.TblInventory;
import com.beltatix.dealer.models.BranchModel;
import com.beltatix.dealer.models.TractorInventoryDetailModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own drawable-click listener for the search box, as the text watcher that drives
 * searching, and as the item-selected listener for the branch and colour spinners.
 */
public class TractorInventoryDetailFragment extends BaseFragment implements DrawableClickListener, TextWatcher
        , AdapterView.OnItemSelectedListener
{
    /**
     * Root of the inflated layout; initViews looks up every child view through it.
     */
    View                              view;
    CustomEditText                    edtSearch;
    RecyclerView                      rvGeneric;
    RecyclerView.LayoutManager        rvLayoutManager;
    /**
     * Rows from the latest load; getData and the AsyncTask replace it whole rather than appending,
     * so it always reflects the current filters.
     */
    List<TractorInventoryDetailModel> dataList;
    Utilities                         utils;
    TextView txtEmpty, txtCount, txtTractorTitle, txtSpinnerTwo, txtSpinnerThree;
    /**
     * Null until the first load with at least one row, which is why search checks it before
     * filtering.
     */
    TractorInventoryAdapter adapter;
    Spinner spinnerCatagory, spBranch, spColor;
    /**
     * Gap handed to VerticalSpaceItemDecoration between list rows.
     */
    int VERTICAL_ITEM_SPACE = 20;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container)
    {
        // utils must be assigned before initViews, because initViews reaches getBranchList, which
        // reads the user-role preference through it.
        view = inflater.inflate(R.layout.layout_tractor_inventory_detail, null);
        utils = Utilities.getInstance(getActivity());
        initViews();
        return view;
    }

    private void initViews()
    {
        spinnerCatagory = view.findViewById(R.id.spinnerCatagories);
        spBranch = view.findViewById(R.id.spinnerBranch);
        spColor = view.findViewById(R.id.spinnerColor);
        rvGeneric = view.findViewById(R.id.rvGeneric);
        edtSearch = view.findViewById(R.id.edtSearch);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        txtCount = view.findViewById(R.id.txtCount);
        txtTractorTitle = view.findViewById(R.id.txtTractorTitle);
        txtSpinnerTwo = view.findViewById(R.id.txtSpinnerTwo);
        txtSpinnerThree = view.findViewById(R.id.txtSpinnerThree);
        txtEmpty.setText(getResources().getString(R.string.NO_DETAILS));
        edtSearch.addTextChangedListener(this);
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvGeneric.setLayoutManager(rvLayoutManager);
        rvGeneric.setItemAnimator(new DefaultItemAnimator());
        rvGeneric.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        // Runs before the listener below is set, so for the category spinner the anonymous
        // listener replaces the one setSpinner registers; both end in getData, so the behaviour is
        // the same.
        setSpinner();
        spinnerCatagory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
        edtSearch.setDrawableClickListener(this);
        // Starts with the total passed in the arguments; setupList overwrites it with the loaded
        // row count after the first query.
        txtTractorTitle.setText(getResources().getString(R.string.TRACTOR_SALE) + " - " + getArguments().getString
                (Extras.TOTAL.name()));
        // The category index comes from the caller's arguments and selects the ageing bucket; the
        // resulting selection event runs getData.
        setUpSpinner(getArguments().getInt(Extras.CATAGORY.name()));
    }

    void setUpSpinner(int position)
    {
        // Changing the selection fires onItemSelected, so this also reloads the list for the new
        // bucket.
        spinnerCatagory.setSelection(position);
    }

    @Override
    public void onEditTextDrawableClick(DrawablePosition position)
    {
        switch (position)
        {
            case RIGHT:
                // Clearing the Editable fires the text watcher, so onTextChanged runs search with
                // empty text and the adapter filter is reset.
                edtSearch.getText().clear();
                break;
        }
    }

    private void setSpinner()
    {

        ArrayList<String> spCatagoryArray = new ArrayList<>();
        // The position of each entry matters: getData maps positions 1 to 3 onto ageing ranges,
        // and position 0 means no ageing filter.
        String[] catagoryArray = getResources().getStringArray(R.array.arrMktRecSearchType_aging);
        for (int i = 0; i < catagoryArray.length; i++)
        {
            spCatagoryArray.add(catagoryArray[i]);
        }

        ArrayList<String> spColorArray = new ArrayList<>();
        String[] colorArray = getResources().getStringArray(R.array.COLORS_TRACTOR_INVENTORY);
        for (int i = 0; i < colorArray.length; i++)
        {
            spColorArray.add(colorArray[i]);
        }

        SpinnerAdapter catagoryAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, spCatagoryArray);
        spinnerCatagory.setAdapter(catagoryAdapter);
        catagoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The branch list carries an "All" model at index 0 whenever any branch exists, which is
        // why getData only filters by branch for positions above 0.
        SpinnerAdapter branchAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, getBranchList());
        spBranch.setAdapter(branchAdapter);
        branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        SpinnerAdapter colorAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, spColorArray);
        spColor.setAdapter(colorAdapter);
        colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Registering for all three spinners means any filter change triggers a full re-query
        // through getData.
        spinnerCatagory.setOnItemSelectedListener(this);
        spBranch.setOnItemSelectedListener(this);
        spColor.setOnItemSelectedListener(this);
    }

    //Branch
    private ArrayList<BranchModel> getBranchList()
    {
        Cursor cursor = null;
        ArrayList<BranchModel> branchList = new ArrayList<>();
        // The preference defaults to the USER_ROLE string itself, so a missing preference counts
        // as the user role and every branch is listed.
        boolean isUserRole = utils.getPreference(getActivity(), Preferences.USER_ROLE.name(),
                getString(R.string
                        .USER_ROLE)).equalsIgnoreCase(getString(R
                .string
                .USER_ROLE));

        if (isUserRole)
        {
            cursor = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, null, null,
                    "LOCATION");
        } else
        {
            // Roles other than the user role see only branches flagged IsAssignedToGM = 1; both
            // queries sort by LOCATION.
            cursor = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null,
                    "IsAssignedToGM = ? ", new String[]{"1"}, "LOCATION");
        }

        if (cursor != null && cursor.getCount() > 0)
        {
            // The "All" entry is added only when the query returns rows; with no rows the method
            // returns an empty list and the spinner has no entries.
            branchList = new ArrayList<BranchModel>();

            BranchModel modelAll = new BranchModel();
            // Only the location is set on this entry, so it has no branch code, name or ID, and
            // getData never reads its ID because it sits at position 0.
            modelAll.setBranchLocation(getResources().getString(R.string.ALL));
            branchList.add(modelAll);
            int counter = 0;
            // The cursor starts before the first row, so moveToNext is called first on each pass;
            // with getCount rows the loop advances exactly that many times.
            while (counter < cursor.getCount())
            {
                cursor.moveToNext();
                BranchModel model = new BranchModel();
                String location = cursor.getString(cursor.getColumnIndex("LOCATION"));
                model.setBranchLocation(location);
                String code = cursor.getString(cursor.getColumnIndex("BRANCH_CODE"));
                model.setBranchCode(code);
                int id = cursor.getInt(cursor.getColumnIndex("BRANCH_ID"));
                model.setBranchID(id);
                String name = cursor.getString(cursor.getColumnIndex("BRANCH_NAME"));
                model.setBranchName(name);
                branchList.add(model);
                counter++;
            }
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return branchList;
    }

    public void onBackPressed()
    {
        popFragment(R.id.mainContainer);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        TitleBarFragment fragment;
        // The header fragment may be absent, in which case the title bar is left unchanged.
        if ((fragment = (TitleBarFragment) getFragment(R.id.headerContainer)) != null)
        {
            fragment.setTitleBarVisibility(true);
            // Sets the inventory title with a back icon on the left, and no right icon in either
            // of the remaining slots.
            fragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.TRACTOR_SALE_INVENTORY), true, R
                            .drawable
                            .ic_back, false, 0, false,
                    0);
        }
    }

    @Override
    public void onClick(View child)
    {
        super.onClick(child);
        // No view IDs are handled here, so every click falls through to the BaseFragment handling
        // above.
        switch (child.getId())
        {
            default:

                break;
        }
    }

    private void getData()
    {
        Cursor cursor;
        int counter = 0;

        // Each clause added below ends in "AND ", so the fixed MaterialType condition appended in
        // the query always completes a valid expression. Example: category 2, a branch with ID 7
        // and colour position 0 give "ageing > 30 AND ageing <= 90 AND branch_id = '7' AND
        // MaterialType = ? ".
        String randomCondition = "";

        if (spinnerCatagory.getSelectedItemPosition() != 0)
        {
            switch (spinnerCatagory.getSelectedItemPosition())
            {
                case 1:
                    // Bucket 1 covers ageing up to 30, bucket 2 covers 31 to 90, and bucket 3
                    // covers anything above 90.
                    randomCondition += "ageing <= 30 AND  ";
                    break;
                case 2:
                    randomCondition += "ageing > 30 AND ageing <= 90 AND ";
                    break;
                case 3:
                    randomCondition += "ageing > 90 AND ";
                    break;
                default:
                    break;
            }
        }

        if (spBranch.getSelectedItemPosition() > 0)
        {
            // The selected item is cast to BranchModel, since the branch adapter was built from
            // getBranchList.
            randomCondition += "branch_id = '" + ((BranchModel) spBranch.getSelectedItem()).getBranchID() + "' AND ";
        }

        if (spColor.getSelectedItemPosition() != 0)
        {
            // The colour filter compares against the spinner's displayed string, so the Color
            // column must hold the same text as the entry in the colour array.
            randomCondition += "Color = '" + spColor.getSelectedItem() + "' AND ";
        }

        // Only tractor-sale material rows are returned, whatever the spinners select; the material
        // code is passed as a bound argument.
        cursor = getContext().getContentResolver().query(TblInventory.BASE_CONTENT_URI, null, randomCondition +
                "MaterialType = ? ", new String[]{getString(R.string
                .KEY_MATERIAL_CODE_TRACTOR_SALE)}, null);


        if (cursor != null && cursor.getCount() > 0)
        {
            dataList = new ArrayList<>();

            while (counter < cursor.getCount())
            {
                cursor.moveToNext();
                TractorInventoryDetailModel model = new TractorInventoryDetailModel();
                // Ageing is read as an int and stored as its decimal text; getTractorInventoryList
                // reads the same column as a string instead.
                int ageing = cursor.getInt(cursor.getColumnIndex("ageing"));
                model.setAgeingValue(Integer.toString(ageing));
                String location = cursor.getString(cursor.getColumnIndex("location"));
                model.setBranch(location);
                String name = cursor.getString(cursor.getColumnIndex("name"));
                model.setName(name);
                String serialNo = cursor.getString(cursor.getColumnIndex("serial_no"));
                model.setSERIAL_NO(serialNo);
                String color = cursor.getString(cursor.getColumnIndex("Color"));
                model.setColor(color);

                if (counter == 0)
                {
                    // the quantity of the first row is read but not used
                    cursor.getString(cursor.getColumnIndex("Quantity"));
                }
                dataList.add(model);
                counter++;
            }
            cursor.close();
        } else
        {
            if (cursor != null)
            {
                cursor.close();
            }
            // An empty list rather than null makes setupList take its empty branch and show the
            // no-details text.
            dataList = new ArrayList<>();
        }
        setupList();
    }

    private void setupList()
    {
        if (dataList != null && dataList.size() > 0)
        {

            txtEmpty.setVisibility(View.GONE);
            rvGeneric.setVisibility(View.VISIBLE);
            // The title and the count show the unfiltered row count from the query, not the number
            // left after the search filter.
            txtTractorTitle.setText(getResources().getString(R.string.TRACTOR_SALE) + " - " + dataList.size());
            txtCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
            // A new adapter is created on each reload, so the previous filter state is lost; the
            // next line reapplies the current search text to it.
            adapter = new TractorInventoryAdapter(dataList, this);
            rvGeneric.setAdapter(adapter);
            search(edtSearch.getText());
        } else
        {
            txtTractorTitle.setText(getResources().getString(R.string.TRACTOR_SALE) + " - " + 0);
            txtEmpty.setVisibility(View.VISIBLE);
            rvGeneric.setVisibility(View.GONE);
            // Zero rows leave the old adapter attached but hidden behind the empty-state text.
            updateCount(0);
        }
    }

    /**
     * Formats the count through the RECORDS string resource, just as setupList does for a
     * non-empty load.
     */
    public void updateCount(int count)
    {
        txtCount.setText(getResources().getString(R.string.RECORDS, count));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Each keystroke filters the existing adapter without re-querying the provider.
        search(s);
    }

    public void search(CharSequence s)
    {
        // Before the first non-empty load there is nothing to filter, so the text is ignored;
        // setupList applies it later.
        if (adapter != null)
        {
            adapter.getFilter().filter(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    /**
     * The first parameter picks a mode; "1" and "3" both run the plain tractor-sale query, and any
     * other mode leaves the cursor null, which yields an empty list.
     */
    class ObtainCursorAsynchTask extends AsyncTask<String, Void, ArrayList<TractorInventoryDetailModel>>
    {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.GETTING_DATA));
            // The dialog stays up until onPostExecute dismisses it after the list is rebuilt.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected ArrayList<TractorInventoryDetailModel> doInBackground(String... params)
        {
            Cursor cursor = null;
            if (params[0].equalsIgnoreCase("1"))
            {
                cursor = getContext().getContentResolver().query(TblInventory.BASE_CONTENT_URI, null,
                        "MaterialType = ? ", new String[]{getString(R.string
                        .KEY_MATERIAL_CODE_TRACTOR_SALE)}, null);
            } else if (params[0].equalsIgnoreCase("2"))
            {
                String branch = params[1];
                String index = params[2];
                cursor = null;
            } else if (params[0].equalsIgnoreCase("3"))
            {
                String branch = params[1];
                cursor = getContext().getContentResolver().query(TblInventory.BASE_CONTENT_URI, null,
                        "MaterialType = ? ", new String[]{getString(R.string
                        .KEY_MATERIAL_CODE_TRACTOR_SALE)}, null);
            }
            // getTractorInventoryList turns a null cursor into an empty list, so onPostExecute
            // always receives a list.
            return getTractorInventoryList(cursor);
        }

        @Override
        protected void onPostExecute(ArrayList<TractorInventoryDetailModel> list)
        {
            super.onPostExecute(list);
            // Runs on the UI thread, so replacing dataList and rebuilding views here needs no
            // extra synchronisation.
            dataList = list;
            setupList();
            dialog.dismiss();
        }
    }

    ArrayList<TractorInventoryDetailModel> getTractorInventoryList(Cursor cursor)
    {
        ArrayList<TractorInventoryDetailModel> modelArrayList = new ArrayList<TractorInventoryDetailModel>();
        // moveToFirst returns false for an empty cursor, which skips the do-while and returns the
        // empty list.
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                TractorInventoryDetailModel model = new TractorInventoryDetailModel();
                String ageing = cursor.getString(cursor.getColumnIndex("ageing"));
                model.setAgeingValue(ageing);
                String location = cursor.getString(cursor.getColumnIndex("location"));
                model.setBranch(location);
                String name = cursor.getString(cursor.getColumnIndex("name"));
                model.setName(name);
                String serialNo = cursor.getString(cursor.getColumnIndex("serial_no"));
                model.setSERIAL_NO(serialNo);
                String color = cursor.getString(cursor.getColumnIndex("Color"));
                model.setColor(color);
                modelArrayList.add(model);

            } while (cursor.moveToNext());
            cursor.close();
        }
        return modelArrayList;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {

        // Any selection change on the branch or colour spinner reruns the whole query with every
        // filter.
        getData();
    }


    /**
     * Builds an ageing and branch clause in which every condition is followed by " AND ", so a
     * non-empty result is ready to have one more condition appended. Example: category 1 with a
     * branch whose ID is 5 gives "ageing <= 30  AND branch_id = 5 AND "; with neither selected it
     * returns an empty string.
     */
    private String getDataFilterForBilling()
    {
        StringBuffer conditionBuffer = new StringBuffer();
        BranchModel branch = (BranchModel) spBranch.getSelectedItem();
        int andCount = 0;
        int itemSeletedCount = 0;

        if (spinnerCatagory.getSelectedItemPosition() != 0)
        {
            itemSeletedCount++;
        }

        if (spBranch.getSelectedItemPosition() != 0)
        {
            itemSeletedCount++;
        }
        boolean isBranch = false;
        boolean isCatagory = false;
        // Each pass appends at most one condition, category first and then branch, guarded by the
        // two flags; the separator is added while andCount is below the number of selected
        // spinners, so there are exactly that many separators.
        for (int i = 0; i < 4; i++)
        {

            if (spinnerCatagory.getSelectedItemPosition() != 0 && !isCatagory)
            {
                switch (spinnerCatagory.getSelectedItemPosition())
                {
                    case 1:
                        conditionBuffer.append("ageing <= 30 ");
                        break;
                    case 2:
                        conditionBuffer.append("ageing > 30 AND ageing <= 90 ");
                        break;
                    case 3:
                        conditionBuffer.append("ageing > 90 ");
                        break;
                    default:
                        break;
                }
                isCatagory = true;
            } else if (spBranch.getSelectedItemPosition() != 0 && !isBranch)
            {
                // The branch ID is appended without quotes here, unlike the quoted form used in
                // getData.
                conditionBuffer.append("branch_id = " + branch.getBranchID() + "");
                isBranch = true;
            }

            if (andCount < itemSeletedCount)
            {
                conditionBuffer.append(" AND ");
                andCount++;
            }
        }

        return conditionBuffer.toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }
}
