/*
 * Shows one employee's targets month by month for a year running April to March, for the category
 * chosen by the position argument ("0" to "7"). initUI inflates the layout once, and initViews
 * reads the arguments. initViews then fills in the year range, looks up the branch location, sums
 * the logged-in user's yearly retail targets and loads twelve month rows for the chosen branch and
 * employee. Each of the two loaders ends in setRecyclerViewAdapter, which shows totalRetailTarget
 * and attaches a new adapter over dataList. onResume sets the title bar and reloads the rows, and
 * onMenuClick passes the same arguments on to EditTargetsFragment.
 */
package com.beltatix.dealer.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.SpareTargetDetailsAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.database.TblDealerBranches;
import com.beltatix.dealer.database.TblTargetsMonthWise;
import com.beltatix.dealer.models.TargetModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * position is a static field, so every instance shares it: the last value any instance read is the
 * one all of these switches see, and TargetFragment reads UnderlingTargetFragment's separate
 * static position instead.
 */
public class TargetDetailsFragment extends BaseFragment {

    /**
     * Holds the twelve month rows in April-to-March order; fetchDataDB replaces it with a new list
     * on each load rather than clearing it.
     */
    List<TargetModel> dataList;
    View view;
    LinearLayout llHeader;
    TextView txtRecordsYear;
    TextView txtRetailTarget;
    TextView txtBranch;
    TextView txtName;
    TextView tvTitle;
    RecyclerView recyclerView;
    Utilities utils;
    /**
     * These identify whose targets are shown and are forwarded to EditTargetsFragment; they stay
     * empty unless the arguments contain a POSITION key.
     */
    private String branchId = "";
    private String empId = "";
    private String name = "";
    /**
     * Set by getBranchData from the branch row whose BRANCH_ID equals branchId; stays empty when
     * no row matches.
     */
    private String branchLocation = "";
    //Vars
    public static String position = "";
    private LinearLayoutManager rvLayoutManager;
    /**
     * Sum of the twelve retail targets that fetchDataDB loaded; it is reset to 0 before each load
     * and shown by setRecyclerViewAdapter.
     */
    double totalRetailTarget = 0;
    /**
     * Yearly retail total for the logged-in user, written by checkDealerTargets.
     */
    private double dealerTargetSum = 0d;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is kept, so a later initUI call returns it without rereading arguments
        // or querying again; all setup runs only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_spare_target_details, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    private void initViews() {

        // Arguments are read only when POSITION is present; otherwise the static position keeps
        // its last value and the ids and name stay empty.
        if (getArguments() != null && getArguments().containsKey(Extras.POSITION.name())) {
            position = getArguments().getString(Extras.POSITION.name());
            branchId = getArguments().getString(Extras.BRANCH_ID.name());
            empId = getArguments().getString(Extras.Emp_ID.name());
            name = getArguments().getString(Extras.NAME.name());
        }
        //Initializing all the view objects
        llHeader = view.findViewById(R.id.llHeader);
        dataList = new ArrayList<>();
        txtRecordsYear = view.findViewById(R.id.txtRecordsYear);
        txtRetailTarget = view.findViewById(R.id.txtRetailTarget);
        recyclerView = view.findViewById(R.id.recyclerView);
        txtName = view.findViewById(R.id.txtName);
        txtBranch = view.findViewById(R.id.txtBranch);
        tvTitle = view.findViewById(R.id.tvTitle);
        // The list is vertical, with one row per month in the order the months were added to
        // dataList.
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(rvLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
            }
        });

        //Setting data into text view
        txtName.setText(name.equals("") ? getString(R.string.NA) : name);
        // "6" and "7" get the count title, "0" gets the units title, and every other position gets
        // the plain total title.
        if (position.equals("6") || position.equals("7")) {
            tvTitle.setText(getString(R.string.txt_total_target_count));
        } else if (position.equalsIgnoreCase("0"))
            tvTitle.setText(getString(R.string.txt_total_target_units));
        else {
            tvTitle.setText(getString(R.string.txt_total_targets));
        }
        // Each of the two loaders below rebuilds the adapter, so the screen ends up showing what
        // fetchDataDB loaded, because it runs last.
        setRecordsYear();
        getBranchData();
        checkDealerTargets();
        fetchDataDB();
    }

    /**
     * Finds the location of branchId among the dealer branches and shows it, or NA when no row
     * matches.
     */
    private void getBranchData() {
        Cursor mCursor = null;
        // The stored role is compared with the R.string.USER_ROLE text, which is also the default.
        // A missing preference therefore counts as that role and sees every branch, while any
        // other role sees only rows with IsAssignedToGM = 1, in both cases sorted by LOCATION.
        boolean isFromGM = utils.getPreference(getActivity(), Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE));
        if (isFromGM)
            mCursor = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI,
                    null, null, null, "LOCATION");
        else
            mCursor = getContext().getContentResolver().query(TblDealerBranches.BASE_CONTENT_URI,
                    null, "IsAssignedToGM = ? ", new String[]{"1"}, "LOCATION");

        // With no rows, txtBranch is not touched and keeps its layout text.
        if (mCursor != null && mCursor.getCount() > 0) {
            // The LOCATION of the row whose BRANCH_ID is branchId is kept.
            for (int i = 0; i < mCursor.getCount(); i++) {
                // A new cursor sits before the first row, so the first moveToNext lands on row 0
                // and the loop visits each row once; when several rows match, the last one's
                // location is kept.
                mCursor.moveToNext();
                if (branchId.equals(mCursor.getString(mCursor.getColumnIndex("BRANCH_ID"))))
                    branchLocation = utils.validateStringValue(mCursor.getString(mCursor.getColumnIndex("LOCATION")));
            }
            // Shows NA when the branch was not found or its location validated to empty text.
            txtBranch.setText(branchLocation.equals("") ? getString(R.string.NA) : branchLocation);
        }
        if (mCursor != null)
            mCursor.close();
    }

    /**
     * Reads the yearly retail target of the logged-in user (the USER_ID preference, not empId) for
     * the current category and stores it in dealerTargetSum.
     */
    private void checkDealerTargets() {
        dealerTargetSum = 0d;
        String KEY_EMP_ID = utils.getPreference(getActivity(), Preferences.USER_ID.name(), "");
        // This single column expression adds the twelve monthly retail columns inside the query,
        // so each row returns its yearly total at index 0.
        String[] columns = new String[]{"APR_RETAIL_TARGET" + "+" + "MAY_RETAIL_TARGET" + "+" + "JUN_RETAIL_TARGET" + "+" +
                "JUL_RETAIL_TARGET" + "+" + "AUG_RETAIL_TARGET" + "+" +
                "SEP_RETAIL_TARGET" + "+" + "OCT_RETAIL_TARGET" + "+" +
                "NOV_RETAIL_TARGET" + "+" + "DEC_RETAIL_TARGET" + "+" +
                "JAN_RETAIL_TARGET" + "+" + "FEB_RETAIL_TARGET" + "+" +
                "MAR_RETAIL_TARGET"
        };

        String materialCode = "";
        // Maps position to the material code used in the query; "1" and any unlisted position
        // leave it empty.
        switch (position) {
            case "2":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_PARTS);
                break;
            case "1":
                break;
            case "5":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_XMOIL);
                break;
            case "4":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_IMPLEMENTS);
                break;
            case "3":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_ACCESSORY);
                break;
            case "0":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE);
                break;
            case "6":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_JOBCARD_UNDER_WARRANTY);
                break;
            case "7":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_JOBCARD_POST_WARRANTY);
                break;
        }
        Cursor mCursor = null;
        mCursor = getContext().getContentResolver().query(TblTargetsMonthWise.BASE_CONTENT_URI,
                columns, "EMPLOYEE_ID" + " = ? AND " + "MATERIAL_CODE" + " = ?", new String[]{KEY_EMP_ID, materialCode},
                null);
        // Each row overwrites the sum instead of adding to it, so when several rows match only the
        // last row's total is kept.
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                // getString(0) is parsed as a double, so the summed column must come back as
                // numeric text.
                dealerTargetSum = Double.parseDouble(mCursor.getString(0));
            } while (mCursor.moveToNext());
        }
        if (mCursor != null)
            mCursor.close();
        // When called from initViews this runs before fetchDataDB, so it briefly shows the empty
        // list and a total of 0.
        setRecyclerViewAdapter();
    }

    /**
     * Loads the target row for materialCode, branchId and empId and turns it into twelve month
     * entries, April to March.
     */
    private void fetchDataDB() {
        // A new list is created here; the adapter already attached keeps the old list until
        // setRecyclerViewAdapter swaps in a new adapter.
        dataList = new ArrayList<>();
        totalRetailTarget = 0;
        String materialCode = "";
        // Same position-to-material-code mapping as checkDealerTargets; the two switches must stay
        // in step.
        switch (position) {
            case "2":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_PARTS);
                break;
            case "1":

                break;
            case "5":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_XMOIL);
                break;
            case "4":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_IMPLEMENTS);
                break;
            case "3":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_ACCESSORY);
                break;
            case "0":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE);
                break;
            case "6":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_JOBCARD_UNDER_WARRANTY);
                break;
            case "7":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_JOBCARD_POST_WARRANTY);
                break;
        }

        Cursor mCursor = null;
        mCursor = getContext().getContentResolver().query(TblTargetsMonthWise.BASE_CONTENT_URI, null,
                "MATERIAL_CODE" + " = ? AND " + "BRANCH_ID" + " = ? AND " + "EMPLOYEE_ID" + " = ?",
                new String[]{materialCode, branchId, empId}, null);
        // Only the first matching row is read; with no match, dataList stays empty and the total
        // stays 0.
        if (mCursor != null && mCursor.moveToFirst()) {


            // Each block reads one month's BILLING and RETAIL columns through validateStringToLong
            // and adds the retail value to the total; for example, April 10 and May 15 give 25
            // after two blocks.
            TargetModel model = new TargetModel();
            model.setMonth(getString(R.string.KEY_APRIL));
            model.setBilling_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("APR_BILLING_TARGET"))));
            model.setRetail_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("APR_RETAIL_TARGET"))));
            // The getter's value is parsed as a double, so it must be numeric text for the running
            // total to build.
            totalRetailTarget = totalRetailTarget + Double.parseDouble(model.getRetail_target());
            dataList.add(model);

            model = new TargetModel();
            model.setMonth(getString(R.string.KEY_MAY));
            model.setBilling_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("MAY_BILLING_TARGET"))));
            model.setRetail_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("MAY_RETAIL_TARGET"))));
            totalRetailTarget = totalRetailTarget + Double.parseDouble(model.getRetail_target());
            dataList.add(model);

            model = new TargetModel();
            model.setMonth(getString(R.string.KEY_JUNE));
            model.setBilling_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("JUN_BILLING_TARGET"))));
            model.setRetail_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("JUN_RETAIL_TARGET"))));
            totalRetailTarget = totalRetailTarget + Double.parseDouble(model.getRetail_target());
            dataList.add(model);

            model = new TargetModel();
            model.setMonth(getString(R.string.KEY_JULY));
            model.setBilling_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("JUL_BILLING_TARGET"))));
            model.setRetail_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("JUL_RETAIL_TARGET"))));
            totalRetailTarget = totalRetailTarget + Double.parseDouble(model.getRetail_target());
            dataList.add(model);

            model = new TargetModel();
            model.setMonth(getString(R.string.KEY_AUG));
            model.setBilling_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("AUG_BILLING_TARGET"))));
            model.setRetail_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("AUG_RETAIL_TARGET"))));
            totalRetailTarget = totalRetailTarget + Double.parseDouble(model.getRetail_target());
            dataList.add(model);

            model = new TargetModel();
            model.setMonth(getString(R.string.KEY_SEP));
            model.setBilling_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("SEP_BILLING_TARGET"))));
            model.setRetail_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("SEP_RETAIL_TARGET"))));
            totalRetailTarget = totalRetailTarget + Double.parseDouble(model.getRetail_target());
            dataList.add(model);

            model = new TargetModel();
            model.setMonth(getString(R.string.KEY_OCT));
            model.setBilling_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("OCT_BILLING_TARGET"))));
            model.setRetail_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("OCT_RETAIL_TARGET"))));
            totalRetailTarget = totalRetailTarget + Double.parseDouble(model.getRetail_target());
            dataList.add(model);

            model = new TargetModel();
            model.setMonth(getString(R.string.KEY_NOV));
            model.setBilling_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("NOV_BILLING_TARGET"))));
            model.setRetail_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("NOV_RETAIL_TARGET"))));
            totalRetailTarget = totalRetailTarget + Double.parseDouble(model.getRetail_target());
            dataList.add(model);

            model = new TargetModel();
            model.setMonth(getString(R.string.KEY_DEC));
            model.setBilling_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("DEC_BILLING_TARGET"))));
            model.setRetail_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("DEC_RETAIL_TARGET"))));
            totalRetailTarget = totalRetailTarget + Double.parseDouble(model.getRetail_target());
            dataList.add(model);

            model = new TargetModel();
            model.setMonth(getString(R.string.KEY_JAN));
            model.setBilling_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("JAN_BILLING_TARGET"))));
            model.setRetail_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("JAN_RETAIL_TARGET"))));
            totalRetailTarget = totalRetailTarget + Double.parseDouble(model.getRetail_target());
            dataList.add(model);

            model = new TargetModel();
            model.setMonth(getString(R.string.KEY_FEB));
            model.setBilling_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("FEB_BILLING_TARGET"))));
            model.setRetail_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("FEB_RETAIL_TARGET"))));
            totalRetailTarget = totalRetailTarget + Double.parseDouble(model.getRetail_target());
            dataList.add(model);

            model = new TargetModel();
            model.setMonth(getString(R.string.KEY_MAR));
            model.setBilling_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("MAR_BILLING_TARGET"))));
            model.setRetail_target(utils.validateStringToLong(mCursor.getString(mCursor.getColumnIndex("MAR_RETAIL_TARGET"))));
            totalRetailTarget = totalRetailTarget + Double.parseDouble(model.getRetail_target());
            dataList.add(model);
        }
        if (mCursor != null)
            mCursor.close();
        // A new adapter replaces whatever checkDealerTargets or an earlier load had shown.
        setRecyclerViewAdapter();
    }

    /**
     * Shows the total and attaches a new adapter over the current dataList; callers set both
     * before calling it.
     */
    private void setRecyclerViewAdapter() {
        // Positions "0", "1", "6" and "7" show the total as a whole number, and the cast drops any
        // fraction (12.9 shows as 12); the other positions go through formatToDecimalFormat.
        if (position.equals("0") || position.equals("1") || position.equals("6") || position.equals("7")) {
            txtRetailTarget.setText(String.valueOf((long) totalRetailTarget));
        } else {
            txtRetailTarget.setText(utils.formatToDecimalFormat(totalRetailTarget));
        }
        SpareTargetDetailsAdapter adapter = new SpareTargetDetailsAdapter(dataList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar is set only when a TitleBarFragment sits in headerContainer; the reload at
        // the end runs either way.
        TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (fragment != null) {
            fragment.setTitleBarVisibility(true);
            String header = "";

            // "1" and unlisted positions leave the header empty.
            switch (position) {
                case "2":
                    header = getResources().getString(R.string.spare_target_details);
                    break;
                case "1":

                    break;
                case "5":
                    header = getResources().getString(R.string.xm_oil_target_details);
                    break;
                case "4":
                    header = getResources().getString(R.string.implements_target_details);
                    break;
                case "3":
                    header = getResources().getString(R.string.accessories_target_details);
                    break;
                case "0":
                    header = getResources().getString(R.string.tractor_sale_target_details);
                    break;
                case "6":
                    header = getResources().getString(R.string.JCUW_TARGET_DETAILS);
                    break;
                case "7":
                    header = getResources().getString(R.string.JCPW_TARGET_DETAILS);
                    break;
            }
            // The two calls differ only in the flag passed before the edit icon, which is true
            // only when MyTargetFragment's static totalRetailTarget is non-zero.
            if(MyTargetFragment.totalRetailTarget != 0 && MyTargetFragment.totalRetailTarget != 0 ) {
                fragment.setHeaderTitleAndSideIcon(header, true, R.drawable.ic_back, true, R.drawable.ic_edit, false, 0);
            }else {
                fragment.setHeaderTitleAndSideIcon(header, true, R.drawable.ic_back, false, R.drawable.ic_edit, false, 0);
            }
        }
        // The rows are reloaded on every resume, so changes saved elsewhere appear when this
        // screen comes back.
        fetchDataDB();
    }

    /**
     * Pops the mainContainer stack to leave this screen.
     */
    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

    //menu click
     public void onMenuClick(View view) {
         // Opens EditTargetsFragment in mainContainer with this screen's position, employee,
         // branch and name, plus the location found by getBranchData.
         EditTargetsFragment fragment = new EditTargetsFragment();
         Bundle bundle = new Bundle();
         bundle.putString(Extras.POSITION.name(), String.valueOf(position));
         bundle.putString(Extras.Emp_ID.name(), empId);
         bundle.putString(Extras.BRANCH_ID.name(), branchId);
         bundle.putString(Extras.NAME.name(), name);
         bundle.putString(Extras.Location.name(), branchLocation);
         fragment.setArguments(bundle);
         replaceFragment(R.id.mainContainer, fragment, EditTargetsFragment.class.getSimpleName(), true);
     }

    /**
     * Shows the April-to-March year range that contains today, with a leading space.
     */
    private void setRecordsYear() {
        Calendar c = Calendar.getInstance();
        String currentYear = String.valueOf(c.get(Calendar.YEAR));
        String prevYear = String.valueOf(c.get(Calendar.YEAR) - 1);

        // Calendar.MONTH is zero-based, so 0 to 2 are January to March. In month 1 of year Y the
        // range reads Y-1 - Y; in month 3 it reads Y - Y+1.
        int month = c.get(Calendar.MONTH);
        String nextYear = String.valueOf(c.get(Calendar.YEAR) + 1);

        // January to March belong to the year that started last April
        if (month == 0 || month <= 2) {
            txtRecordsYear.setText(" " + prevYear + " - " + currentYear);
        } else {
            txtRecordsYear.setText(" " + currentYear + " - " + nextYear);

        }
    }
}
