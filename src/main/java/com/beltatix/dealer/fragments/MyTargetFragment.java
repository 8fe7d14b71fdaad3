/*
 * Shows one user's month-wise targets for a category chosen by the static position string. The
 * layout is inflated once, and the title and spinner are then set up from position. Positions
 * other than "1" load data at once. Position "1" shows a job-card spinner whose selection rewrites
 * position to "6" or "7" and then loads. Each load maps position to a material code, reads the
 * first matching row from TblTargetsMonthWise, builds twelve TargetModel rows in April-to-March
 * order and fills the list and the two totals.
 */
package com.beltatix.dealer.fragments;

import android.database.Cursor;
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
import com.beltatix.dealer.adapters.MyTargetAdapter;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.database.TblTargetsMonthWise;
import com.beltatix.dealer.models.TargetModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyTargetFragment extends BaseFragment {
    /**
     * Root view cached across initUI calls, so the same hierarchy and its listeners are returned
     * when the fragment's view is recreated.
     */
    View view;

    private LinearLayoutManager rvLayoutManager;
    RecyclerView recyclerView;
    /**
     * Replaced with a new list on every fetch, so an adapter built from an earlier list keeps that
     * list and does not see later loads.
     */
    List<TargetModel> dataList;
    /**
     * Static, so every instance of this fragment shares these sums, and each fetchDataDB call
     * resets them to zero before adding the new row's values.
     */
    public static double totalBillingTarget, totalRetailTarget;
    TextView txtTotalRetail, txtTotalBilling, txtRecordsYear;
    LinearLayout ll_spinner;
    private CardView row;

    Spinner spJobCardType;
    List<String> listJobCard;

    TextView tvTitle;

    Utilities utils;

    /**
     * Static category code read by initViews, fetchDataDB and setRecyclerViewAdapter. It keeps its
     * last value across instances, and the spinner overwrites it, so "1" becomes "6" or "7" after
     * the first selection.
     */
    public static String position;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // initViews runs only on the first inflation; later calls return the cached view without
        // rebuilding the lists or querying again.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_my_targets, null);
            utils = Utilities.getInstance(getActivity());

            initViews();
        }
        return view;
    }

    private void initViews() {
        // Both lists start empty here, so setJobCardspinner adds its two entries to a fresh list
        // instead of appending duplicates.
        dataList = new ArrayList<>();
        listJobCard = new ArrayList<>();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txtTotalRetail = (TextView) view.findViewById(R.id.txtTotalRetail);
        txtTotalBilling = (TextView) view.findViewById(R.id.txtTotalBilling);
        txtRecordsYear = view.findViewById(R.id.txtRecordsYear);

        ll_spinner = view.findViewById(R.id.ll_spinner);

        spJobCardType = view.findViewById(R.id.spJobCardType);

        row = view.findViewById(R.id.row);
        tvTitle = view.findViewById(R.id.tvTitle);

        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(rvLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            }
        });

        // Only replaces position when the key is present; otherwise the value left by an earlier
        // instance or spinner selection is used.
        if (getArguments() != null && getArguments().containsKey(Extras.POSITION.name()))
            position = getArguments().getString(Extras.POSITION.name());


        // Position "1" does not call fetchDataDB directly; data for it is loaded only from the
        // spinner's selection listener, which picks the under-warranty or post-warranty code.
        if (position.equals("1")) {
            tvTitle.setText(getString(R.string.txt_total_target_count));
            setJobCardspinner();
        } else {
            if (position.equalsIgnoreCase("0")) {
                tvTitle.setText(getString(R.string.txt_total_target_units));
            } else {
                tvTitle.setText(getString(R.string.txt_total_targets));
            }

            // Hiding the spinner container is what separates these single-category screens from
            // the job-card screen.
            ll_spinner.setVisibility(View.GONE);

            fetchDataDB();
        }

        // Runs for every position, independently of whether data has loaded yet.
        setRecordsYear();
    }

    private void setJobCardspinner() {
        listJobCard.add(getString(R.string.CATEGORY_JOB_CARD_UNDER_WARRANTY));
        listJobCard.add(getString(R.string.CATEGORY_JOB_CARD_POST_WARRANTY));

        // The adapter is built with R.id.txtItem and the two-entry list, so the spinner offers
        // only the under-warranty and post-warranty job-card categories.
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getContext(), R.id.txtItem, listJobCard);


        spJobCardType.setAdapter(spinnerAdapter);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spJobCardType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The choice is made by comparing display text with the under-warranty string. Any
                // other item, including the post-warranty one, maps to "7".
                if (adapterView.getItemAtPosition(i).toString().equals(getString(R.string.CATEGORY_JOB_CARD_UNDER_WARRANTY))) {
                    position = "6";
                } else {
                    position = "7";
                }
                // Each selection replaces dataList, recomputes the totals and sets a new adapter,
                // so switching back and forth always reloads from the database.
                fetchDataDB();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Labels the April-to-March year whose months fetchDataDB lists.
     */
    private void setRecordsYear() {
        Calendar calendar = Calendar.getInstance();

        String crntYear = String.valueOf(calendar.get(Calendar.YEAR));
        String prevYear = String.valueOf(calendar.get(Calendar.YEAR) - 1);
        // Calendar.MONTH is zero-based, so 0, 1 and 2 are January, February and March.
        int crntMonth = calendar.get(Calendar.MONTH);
        String nxtYear = String.valueOf(calendar.get(Calendar.YEAR) + 1);

        // January through March belong to the year that started the previous April. With year Y
        // and month index 1, the label is " Y-1 - Y". With month index 3 (April) it becomes " Y -
        // Y+1". The == 00 test is already covered by <= 2.
        if (crntMonth == 00 || crntMonth <= 2)
            txtRecordsYear.setText(" " + prevYear + " - " + crntYear);
        else
            txtRecordsYear.setText(" " + crntYear + " - " + nxtYear);
    }

    /**
     * Builds the twelve rows and totals for the current position and ends by calling
     * setRecyclerViewAdapter, which also refreshes the total text views.
     */
    private void fetchDataDB() {
        dataList = new ArrayList<>();

        totalBillingTarget = 0d;
        totalRetailTarget = 0d;

        // The stored user id, or "" when none is saved, is the first query argument. With "", only
        // rows whose EMPLOYEE_ID equals "" can match.
        String str_employeeId = utils.getPreference(getActivity(), Preferences.USER_ID.name(), "");
        // "PT" is kept for any position without a case below, including "1", which never reaches
        // this method unchanged through the spinner.
        String materialCode = "PT";
        switch (position) {
            case "0":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_TRACTOR_SALE);
                break;

            case "2":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_PARTS);
                break;

            case "3":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_ACCESSORY);
                break;

            case "4":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_IMPLEMENTS);
                break;

            case "5":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_XMOIL);
                break;

            case "6":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_JOBCARD_UNDER_WARRANTY);
                break;

            case "7":
                materialCode = getString(R.string.KEY_MATERIAL_CODE_JOBCARD_POST_WARRANTY);
                break;
        }

        String selection = "EMPLOYEE_ID = ? AND MATERIAL_CODE = ?";
        String[] selectionArgs = new String[]{str_employeeId, materialCode};

        // Null projection returns all columns. Only the first matching row is read, even if the
        // provider returns several.
        Cursor summaryCursor = getContext().getContentResolver().query(TblTargetsMonthWise.BASE_CONTENT_URI, null, selection, selectionArgs, null);
        // When the cursor is null or has no rows, the list stays empty and both totals stay at
        // zero, so the row is hidden and the totals show 0.
        if (summaryCursor != null && summaryCursor.moveToFirst()) {
            // create summary object
            TargetModel summaryModel = new TargetModel();
            // Rows are added from April through March, matching the year range set by
            // setRecordsYear, and the adapter shows them in this order.
            summaryModel.setMonth(getString(R.string.KEY_APRIL));
            // Column names follow MON_BILLING_TARGET and MON_RETAIL_TARGET. A missing column gives
            // index -1 from getColumnIndex, which makes getString fail.
            summaryModel.setBilling_target(summaryCursor.getString(summaryCursor.getColumnIndex("APR_BILLING_TARGET")));
            summaryModel.setRetail_target(summaryCursor.getString(summaryCursor.getColumnIndex("APR_RETAIL_TARGET")));

            // Each month's string value is parsed and added. For example, "100" in April and
            // "50.5" in May give a billing total of 150.5 after two months. A null or non-numeric
            // value makes Double.parseDouble throw, and the method stops before adding later
            // months.
            totalBillingTarget = totalBillingTarget + Double.parseDouble(summaryModel.getBilling_target());
            totalRetailTarget = totalRetailTarget + Double.parseDouble(summaryModel.getRetail_target());

            // add object to list
            dataList.add(summaryModel);

            // create summary object
            summaryModel = new TargetModel();
            summaryModel.setMonth(getString(R.string.KEY_MAY));
            summaryModel.setBilling_target(summaryCursor.getString(summaryCursor.getColumnIndex("MAY_BILLING_TARGET")));
            summaryModel.setRetail_target(summaryCursor.getString(summaryCursor.getColumnIndex("MAY_RETAIL_TARGET")));

            totalBillingTarget = totalBillingTarget + Double.parseDouble(summaryModel.getBilling_target());
            totalRetailTarget = totalRetailTarget + Double.parseDouble(summaryModel.getRetail_target());

            // add object to list
            dataList.add(summaryModel);

            // create summary object
            summaryModel = new TargetModel();
            summaryModel.setMonth(getString(R.string.KEY_JUNE));
            summaryModel.setBilling_target(summaryCursor.getString(summaryCursor.getColumnIndex("JUN_BILLING_TARGET")));
            summaryModel.setRetail_target(summaryCursor.getString(summaryCursor.getColumnIndex("JUN_RETAIL_TARGET")));

            totalBillingTarget = totalBillingTarget + Double.parseDouble(summaryModel.getBilling_target());
            totalRetailTarget = totalRetailTarget + Double.parseDouble(summaryModel.getRetail_target());

            // add object to list
            dataList.add(summaryModel);

            // create summary object
            summaryModel = new TargetModel();
            summaryModel.setMonth(getString(R.string.KEY_JULY));
            summaryModel.setBilling_target(summaryCursor.getString(summaryCursor.getColumnIndex("JUL_BILLING_TARGET")));
            summaryModel.setRetail_target(summaryCursor.getString(summaryCursor.getColumnIndex("JUL_RETAIL_TARGET")));

            totalBillingTarget = totalBillingTarget + Double.parseDouble(summaryModel.getBilling_target());
            totalRetailTarget = totalRetailTarget + Double.parseDouble(summaryModel.getRetail_target());

            // add object to list
            dataList.add(summaryModel);

            // create summary object
            summaryModel = new TargetModel();
            summaryModel.setMonth(getString(R.string.KEY_AUG));
            summaryModel.setBilling_target(summaryCursor.getString(summaryCursor.getColumnIndex("AUG_BILLING_TARGET")));
            summaryModel.setRetail_target(summaryCursor.getString(summaryCursor.getColumnIndex("AUG_RETAIL_TARGET")));

            totalBillingTarget = totalBillingTarget + Double.parseDouble(summaryModel.getBilling_target());
            totalRetailTarget = totalRetailTarget + Double.parseDouble(summaryModel.getRetail_target());

            // add object to list
            dataList.add(summaryModel);

            // create summary object
            summaryModel = new TargetModel();
            summaryModel.setMonth(getString(R.string.KEY_SEP));
            summaryModel.setBilling_target(summaryCursor.getString(summaryCursor.getColumnIndex("SEP_BILLING_TARGET")));
            summaryModel.setRetail_target(summaryCursor.getString(summaryCursor.getColumnIndex("SEP_RETAIL_TARGET")));

            totalBillingTarget = totalBillingTarget + Double.parseDouble(summaryModel.getBilling_target());
            totalRetailTarget = totalRetailTarget + Double.parseDouble(summaryModel.getRetail_target());

            // add object to list
            dataList.add(summaryModel);

            // create summary object
            summaryModel = new TargetModel();
            summaryModel.setMonth(getString(R.string.KEY_OCT));
            summaryModel.setBilling_target(summaryCursor.getString(summaryCursor.getColumnIndex("OCT_BILLING_TARGET")));
            summaryModel.setRetail_target(summaryCursor.getString(summaryCursor.getColumnIndex("OCT_RETAIL_TARGET")));

            totalBillingTarget = totalBillingTarget + Double.parseDouble(summaryModel.getBilling_target());
            totalRetailTarget = totalRetailTarget + Double.parseDouble(summaryModel.getRetail_target());

            // add object to list
            dataList.add(summaryModel);

            // create summary object
            summaryModel = new TargetModel();
            summaryModel.setMonth(getString(R.string.KEY_NOV));
            summaryModel.setBilling_target(summaryCursor.getString(summaryCursor.getColumnIndex("NOV_BILLING_TARGET")));
            summaryModel.setRetail_target(summaryCursor.getString(summaryCursor.getColumnIndex("NOV_RETAIL_TARGET")));

            totalBillingTarget = totalBillingTarget + Double.parseDouble(summaryModel.getBilling_target());
            totalRetailTarget = totalRetailTarget + Double.parseDouble(summaryModel.getRetail_target());

            // add object to list
            dataList.add(summaryModel);

            // create summary object
            summaryModel = new TargetModel();
            summaryModel.setMonth(getString(R.string.KEY_DEC));
            summaryModel.setBilling_target(summaryCursor.getString(summaryCursor.getColumnIndex("DEC_BILLING_TARGET")));
            summaryModel.setRetail_target(summaryCursor.getString(summaryCursor.getColumnIndex("DEC_RETAIL_TARGET")));

            totalBillingTarget = totalBillingTarget + Double.parseDouble(summaryModel.getBilling_target());
            totalRetailTarget = totalRetailTarget + Double.parseDouble(summaryModel.getRetail_target());

            // add object to list
            dataList.add(summaryModel);

            // create summary object
            summaryModel = new TargetModel();
            summaryModel.setMonth(getString(R.string.KEY_JAN));
            summaryModel.setBilling_target(summaryCursor.getString(summaryCursor.getColumnIndex("JAN_BILLING_TARGET")));
            summaryModel.setRetail_target(summaryCursor.getString(summaryCursor.getColumnIndex("JAN_RETAIL_TARGET")));

            totalBillingTarget = totalBillingTarget + Double.parseDouble(summaryModel.getBilling_target());
            totalRetailTarget = totalRetailTarget + Double.parseDouble(summaryModel.getRetail_target());

            // add object to list
            dataList.add(summaryModel);

            // create summary object
            summaryModel = new TargetModel();
            summaryModel.setMonth(getString(R.string.KEY_FEB));
            summaryModel.setBilling_target(summaryCursor.getString(summaryCursor.getColumnIndex("FEB_BILLING_TARGET")));
            summaryModel.setRetail_target(summaryCursor.getString(summaryCursor.getColumnIndex("FEB_RETAIL_TARGET")));

            totalBillingTarget = totalBillingTarget + Double.parseDouble(summaryModel.getBilling_target());
            totalRetailTarget = totalRetailTarget + Double.parseDouble(summaryModel.getRetail_target());

            // add object to list
            dataList.add(summaryModel);

            // create summary object
            summaryModel = new TargetModel();
            summaryModel.setMonth(getString(R.string.KEY_MAR));
            summaryModel.setBilling_target(summaryCursor.getString(summaryCursor.getColumnIndex("MAR_BILLING_TARGET")));
            summaryModel.setRetail_target(summaryCursor.getString(summaryCursor.getColumnIndex("MAR_RETAIL_TARGET")));

            totalBillingTarget = totalBillingTarget + Double.parseDouble(summaryModel.getBilling_target());
            totalRetailTarget = totalRetailTarget + Double.parseDouble(summaryModel.getRetail_target());

            // add object to list
            dataList.add(summaryModel);
            // The cursor is closed in both branches, after all twelve months are read, or
            // immediately when it has no rows.
            summaryCursor.close();
        } else if (summaryCursor != null) {
            summaryCursor.close();
        }

        // Called even when nothing was found, so the totals and the row's visibility always
        // reflect the latest query.
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        // Positions "0", "6" and "7" show whole-number counts; the others go through the shared
        // decimal formatter.
        if (position.equals("0") || position.equals("6") || position.equals("7")) {
            // The cast to long truncates toward zero, so 12.7 shows as "12" and the fraction is
            // dropped, not rounded.
            txtTotalBilling.setText(String.valueOf((long) totalBillingTarget));
            txtTotalRetail.setText(String.valueOf((long) totalRetailTarget));
        } else {
            txtTotalBilling.setText(utils.formatToDecimalFormat(totalBillingTarget));
            txtTotalRetail.setText(utils.formatToDecimalFormat(totalRetailTarget));
        }

        // A new adapter is set only when there is data. With an empty list the previously set
        // adapter is removed and the row is hidden.
        if (dataList.size() > 0) {
            // The row is made visible again here, because an earlier empty fetch may have hidden
            // it.
            row.setVisibility(View.VISIBLE);
            MyTargetAdapter adapter = new MyTargetAdapter(dataList);
            recyclerView.setAdapter(adapter);
        } else {
            row.setVisibility(View.GONE);
            recyclerView.setAdapter(null);
        }
    }
}
