/*
 * Lists the yearly retail targets of managers read from the local targets table, with a branch
 * filter, a record count and a total. The static position picks the kind of target: fetchDataDB
 * maps it to a material code and a role, and the title, count wording and total format also depend
 * on it. Choosing a branch reloads the list. For positions "1", "6" and "7", a job-card spinner
 * appears instead, and its choice rewrites position to "6" or "7" before loading. onResume reloads
 * for the selected branch, or for all branches while none is chosen.
 */
package com.beltatix.dealer.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.adapters.UnderlingTargetAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblDealerBranches;
import com.beltatix.dealer.database.TblTargetsMonthWise;
import com.beltatix.dealer.models.BranchModel;
import com.beltatix.dealer.models.TargetModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UnderlingTargetFragment extends BaseFragment {

    View view;
    RecyclerView recyclerView;
    List<TargetModel> dataList;
    /**
     * Static, so the value outlives each instance and the listeners read it through the class
     * name; the job-card spinner overwrites it.
     */
    public static String position = "";
    TextView recordsCount, txtCount, txtTotalRetail, txtRecordsYear, tvTitle;
    Utilities utils;
    private LinearLayoutManager rvLayoutManager;


    Spinner spBranch, spJobCardType;
    BranchModel data;
    /**
     * Set only when a specific branch is picked outside the job-card positions, and not reset when
     * a later pick has ID 0.
     */
    public static String selectedBranchLocation = "";
    /**
     * An ID of 0 is treated as all branches and passed on as -1.
     */
    long selectedBranchID;
    List<BranchModel> listBranches;
    CardView row;
    /**
     * Sum of the targets in the current list, reset at the start of each fetchDataDB.
     */
    double totalRetailTarget = 0;
    LinearLayout ll_spinner;
    List<String> listJobCard;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.frag_underling_targets, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    /**
     * Method to initialize the UI views.
     */

    private void initViews() {
        // Without arguments or without the POSITION key, the static position keeps its previous
        // value, which is "" on first use.
        if (getArguments() != null) {


            if (getArguments().containsKey(Extras.POSITION.name())) {
                position = getArguments().getString(Extras.POSITION.name());

            }
        }
        dataList = new ArrayList<>();
        listJobCard = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        spBranch = (Spinner) view.findViewById(R.id.spBranch);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        txtTotalRetail = (TextView) view.findViewById(R.id.txtTotalRetail);
        txtRecordsYear = (TextView) view.findViewById(R.id.txtRecordsYear);
        row = (CardView) view.findViewById(R.id.row);
        ll_spinner = (LinearLayout) view.findViewById(R.id.ll_spinner);
        spJobCardType = (Spinner) view.findViewById(R.id.spJobCardType);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);


        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(rvLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(0));
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });
        setRecordsYear();

        // Must run before the branch adapter is built below, because it creates listBranches.
        getBranchData();

        // "1" gets the count title, "0" the units title, and any other value the general title.
        if (position.equals("1"))
            tvTitle.setText(getString(R.string.txt_total_target_count));
        else if (position.equals("0"))
            tvTitle.setText(getString(R.string.txt_total_target_units));
        else
            tvTitle.setText(getString(R.string.txt_total_targets));


        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, listBranches);
        spBranch.setAdapter(spinnerAdapter);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner also reports its initial selection, so the first list loads without any user
        // action.
        spBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position parameter here is the spinner index; the static field is read
                // through the class name.
                if (parent.getItemAtPosition(position) instanceof BranchModel) {
                    BranchModel data = (BranchModel) parent.getItemAtPosition(position);
                    selectedBranchID = data.getBranchID();
                    if (UnderlingTargetFragment.position.equals("1") || UnderlingTargetFragment.position.equals("6") || UnderlingTargetFragment.position.equals("7")) {
                        ll_spinner.setVisibility(View.VISIBLE);
                        // A branch ID of 0 becomes -1, meaning all branches.
                        setJobCardspinner(selectedBranchID != 0 ? selectedBranchID : -1);
                    } else {
                        ll_spinner.setVisibility(View.GONE);
                        if (selectedBranchID != 0) {
                            fetchDataDB(selectedBranchID);
                            selectedBranchLocation = data.getBranchLocation();
                        } else {
                            fetchDataDB(-1);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Method to get branches from database
     */
    private void getBranchData() {
        listBranches = new ArrayList<>();
        Cursor cursorBranches = null;
        // True when the stored role equals the USER_ROLE string, and also when no role is stored,
        // since that same string is the default. In that case every branch is loaded; otherwise
        // only rows with IsAssignedToGM = 1 are loaded. Both queries sort by LOCATION.
        boolean isLoginITManager = utils.getPreference(getActivity(), Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE));
        if (isLoginITManager)
            cursorBranches = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null, null, null, "LOCATION");
        else
            cursorBranches = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI, null,
                    "IsAssignedToGM = ? ", new String[]{"1"}, "LOCATION");

        // The "ALL" entry is added only when at least one branch row exists, so an empty table
        // gives an empty spinner.
        if (cursorBranches != null && cursorBranches.getCount()>0) {


                data = new BranchModel();
                data.setBranchLocation(getResources().getString(R.string.ALL).toUpperCase());
                listBranches.add(data);
                for (int i = 0; i < cursorBranches.getCount(); i++) {
                    // The cursor starts before the first row, so getCount calls to moveToNext
                    // visit each row once.
                    cursorBranches.moveToNext();
                    data = new BranchModel();
                    data.setBranchLocation(cursorBranches.getString(cursorBranches.getColumnIndex("LOCATION")));
                    data.setBranchCode(cursorBranches.getString(cursorBranches.getColumnIndex("BRANCH_CODE")));
                    data.setBranchID(cursorBranches.getInt(cursorBranches.getColumnIndex("BRANCH_ID")));
                    data.setBranchName(cursorBranches.getString(cursorBranches.getColumnIndex("BRANCH_NAME")));
                    listBranches.add(data);
                }

            }
        if (cursorBranches != null)
            cursorBranches.close();

    }


    /**
     * The parameter shadows the field, and the job-card listener keeps the value passed when the
     * branch was picked.
     */
    private void setJobCardspinner(long selectedBranchID) {
        listJobCard = new ArrayList<>();
        ll_spinner.setVisibility(View.VISIBLE);
        listJobCard.add(getString(R.string.CATEGORY_JOB_CARD_UNDER_WARRANTY));
        listJobCard.add(getString(R.string.CATEGORY_JOB_CARD_POST_WARRANTY));

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, listJobCard);
        spJobCardType.setAdapter(spinnerAdapter);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spJobCardType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Under-warranty maps to "6" and any other choice to "7", which selects the
                // material code in fetchDataDB.
                if (parent.getItemAtPosition(position).toString().equals(getString(R.string.CATEGORY_JOB_CARD_UNDER_WARRANTY)))
                    UnderlingTargetFragment.position = "6";
                else
                    UnderlingTargetFragment.position = "7";

                fetchDataDB(selectedBranchID);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Method to get the targets from local database.
     */
    private void fetchDataDB(long branchId) {
        dataList = new ArrayList<>();
        totalRetailTarget = 0;
        // first column is the sum of all monthly retail targets
        String[] columns = new String[]{"APR_RETAIL_TARGET+MAY_RETAIL_TARGET+JUN_RETAIL_TARGET+JUL_RETAIL_TARGET+AUG_RETAIL_TARGET+SEP_RETAIL_TARGET+OCT_RETAIL_TARGET+NOV_RETAIL_TARGET+DEC_RETAIL_TARGET+JAN_RETAIL_TARGET+FEB_RETAIL_TARGET+MAR_RETAIL_TARGET"
                , "NAME", "BRANCH_ID"
                , "EMPLOYEE_ID"};
        String Role = "", MATERIAL_CODE = "";
        // The sales material codes (0, 3, 4) pair with the sales-manager role and the rest with
        // the service-manager role. "1", or any other value, leaves both as empty strings, and
        // those are still bound into the query.
        switch (position) {
            case "0":
                MATERIAL_CODE = getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE);
                Role = getString(R.string.KEY_ROLE_Sales_Manager);
                break;
            case "2":
                MATERIAL_CODE = getString(R.string.KEY_MATERIAL_CODE_PARTS);
                Role = getString(R.string.KEY_ROLE_Service_Manager);
                break;
            case "3":
                MATERIAL_CODE = getString(R.string.KEY_MATERIAL_CODE_ACCESSORY);
                Role = getString(R.string.KEY_ROLE_Sales_Manager);
                break;
            case "4":
                MATERIAL_CODE = getString(R.string.KEY_MATERIAL_CODE_IMPLEMENTS);
                Role = getString(R.string.KEY_ROLE_Sales_Manager);
                break;
            case "5":
                MATERIAL_CODE = getString(R.string.KEY_MATERIAL_CODE_XMOIL);
                Role = getString(R.string.KEY_ROLE_Service_Manager);
                break;
            case "6":
                MATERIAL_CODE = getString(R.string.KEY_MATERIAL_CODE_JOBCARD_UNDER_WARRANTY);
                Role = getString(R.string.KEY_ROLE_Service_Manager);
                break;
            case "7":
                MATERIAL_CODE = getString(R.string.KEY_MATERIAL_CODE_JOBCARD_POST_WARRANTY);
                Role = getString(R.string.KEY_ROLE_Service_Manager);
                break;
            default:
                break;

        }

        Cursor targetData = null;
        // -1 drops the branch condition so that all branches are included; results are ordered by
        // NAME.
        if (branchId == -1) {
            targetData = getContext().getContentResolver().query(TblTargetsMonthWise.BASE_CONTENT_URI, columns,
                    "Role = ? AND MATERIAL_CODE = ?", new String[]{Role, MATERIAL_CODE}, "NAME");
        } else {
            targetData = getContext().getContentResolver().query(TblTargetsMonthWise.BASE_CONTENT_URI, columns,
                    "BRANCH_ID = ? AND Role = ? AND MATERIAL_CODE = ?",
                    new String[]{String.valueOf(branchId), Role, MATERIAL_CODE}, "NAME");
        }

        if (targetData != null && targetData.moveToFirst()) {
            do {
                TargetModel data = new TargetModel();
                data.setBranchId(targetData.getString(2));
                data.setEmployee_Id(targetData.getString(3));
                data.setName(targetData.getString(1));
                data.setRetail_target(targetData.getString(0));
                // Rows with an empty name are neither listed nor summed. For example, targets of
                // 120 and 80 give a totalRetailTarget of 200.
                if (!utils.isEmptyString(data.getName())) {
                    dataList.add(data);
                    totalRetailTarget = totalRetailTarget + Double.parseDouble(data.getRetail_target());
                }

            } while (targetData.moveToNext());
        }
        if (targetData != null)
            targetData.close();
        setRecyclerViewAdapter();

    }

    /**
     * Method to set the adapter to RecyclerView.
     */
    private void setRecyclerViewAdapter() {
        // The count-type positions show the total cut to a whole number (200.0 becomes "200"); the
        // others use the decimal-format helper.
        if (position.equals("0") || position.equals("1") || position.equals("6") || position.equals("7"))
            txtTotalRetail.setText(String.valueOf((long) totalRetailTarget));
        else
            txtTotalRetail.setText(utils.formatToDecimalFormat(totalRetailTarget));

        if (dataList.size() > 0) {
            row.setVisibility(View.VISIBLE);
            updateCount(dataList.size());

            UnderlingTargetAdapter mAdapter = new UnderlingTargetAdapter(dataList);
            recyclerView.setAdapter(mAdapter);

        } else {
            // An empty result clears the adapter, hides the header row and shows a count of 0.
            updateCount(0);
            recyclerView.setAdapter(null);
            row.setVisibility(View.GONE);
        }

    }

    /**
     * Method called on click of RecyclerView row .
     */
    public void onRowClick() {
        TargetDetailsFragment targetDetailsFragment = new TargetDetailsFragment();
        Bundle args = new Bundle();
        // The details screen gets the current position, which may already be "6" or "7" after a
        // job-card choice.
        args.putString(Extras.POSITION.name(), String.valueOf(position));
        targetDetailsFragment.setArguments(args);
        replaceFragment(R.id.mainContainer, targetDetailsFragment, TargetDetailsFragment.class.getSimpleName(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume for the selected branch, or for all branches (-1) while the ID
        // is 0.
        if (selectedBranchID != 0)
            fetchDataDB(selectedBranchID);
        else
            fetchDataDB(-1);
    }

    /**
     * Method to show the count of records of RecyclerView.
     */
    public void updateCount(int totalCount) {
        // Positions 0, 3 and 4 use the sales-manager wording and all others the service-manager
        // wording, matching the roles chosen in fetchDataDB.
        if (position.equals("0") || position.equals("3") || position.equals("4"))
            txtCount.setText(getResources().getString(R.string.SALES_MANAGER_RECORDS, totalCount));
        else
            txtCount.setText(getResources().getString(R.string.SERVICE_MANAGER_RECORDS, totalCount));
    }

    /**
     * to show the Year For record selection
     */
    private void setRecordsYear() {
        Calendar myCal = Calendar.getInstance();
        String payoutCurrentMonth = String.valueOf(myCal.get(Calendar.YEAR));
        String payoutPreviousMonth = String.valueOf(myCal.get(Calendar.YEAR) - 1);
        // Calendar.MONTH counts from zero, so 0 to 2 are January to March.
        int numMonth = myCal.get(Calendar.MONTH);
        String Months = String.valueOf(myCal.get(Calendar.YEAR) + 1);
        // From January to March of year Y the label reads " Y-1 - Y"; from April onward it reads "
        // Y - Y+1".
        if (numMonth == 0 || numMonth <= 2) {
            txtRecordsYear.setText(" " + payoutPreviousMonth + " - " + payoutCurrentMonth);
        } else {
            txtRecordsYear.setText(" " + payoutCurrentMonth + " - " + Months);
        }
    }
}
