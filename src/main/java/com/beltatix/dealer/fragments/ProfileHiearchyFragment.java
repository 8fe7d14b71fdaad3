/*
 * Shows employees from the TblEmployees content provider grouped by role under five tabs, and lets
 * the user open a row's next hierarchy level or phone an employee. Each tab selection maps to a
 * role type from 1 to 5. fetchDBRecords swaps in a fresh dataList, and loadListData queries that
 * role on a background thread before onPostExecute binds a new ProfileHierarchyAdapter and the
 * record count. onRowClick reads the same dataList by position. Calling stores the number in
 * mobile, asks for CALL_PHONE through PermissionRequesterUtils and dials once a grant callback
 * arrives.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.ProfileHierarchyAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.TblEmployees;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.models.EmployeeModel;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

/**
 * Implements InterfacePermissionRequester to receive the CALL_PHONE outcome, and
 * InterfaceAlertDismiss to receive the button pressed on the blocked-permission alert.
 */
public class ProfileHiearchyFragment extends BaseFragment implements InterfacePermissionRequester, InterfaceAlertDismiss {

    /**
     * Inflated once and then kept, so the widget fields below stay bound to the same views across
     * repeated initUI calls.
     */
    View view;
    TabLayout tabLayout;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager rvLayoutManager;
    TextView recordsCount;
    TextView txt_downline;
    Utilities utils;
    private PermissionRequesterUtils permissionUtil;
    /**
     * Rows of the role being shown; the background task fills it, and the adapter and onRowClick
     * read it.
     */
    private ArrayList<EmployeeModel> dataList;
    private int selectedRoleType = 0;
    /**
     * Number passed to callCustomer, held here because the call is placed later from a permission
     * callback.
     */
    String mobile = "";
    /**
     * Request code for the CALL_PHONE check; ALERT_PERMISSION_CALLBACK is the code the alert hands
     * back to onButtonClick as custData.
     */
    final int PERMISSION_CALL_CALLBACK = 0;
    final int ALERT_PERMISSION_CALLBACK = 0;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Only the first call inflates and wires the views; later calls return the cached view, so
        // tabs and listeners are not added a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_profile_hierarchy, null);
            utils = Utilities.getInstance(getActivity());
            permissionUtil = new PermissionRequesterUtils(getActivity(), ProfileHiearchyFragment.this);
            initViews();
        }
        return view;
    }


    private void initViews() {
        dataList = new java.util.ArrayList<>();
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        recordsCount = (TextView) view.findViewById(R.id.recordsCount);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txt_downline = (TextView) view.findViewById(R.id.txt_downline);
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(rvLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(20));

        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            }
        });
        // Loads role type 1 directly because TabLayout selects the first tab as it is added, but
        // the listener is attached only afterwards, so no onTabSelected fires for that initial
        // tab.
        fetchDBRecords(1, 0);
        setSelectedTabList();

    }


    private void setSelectedTabList() {

        // set tab item color
        tabLayout.setTabTextColors(getResources().getColor(R.color.BLACK), getResources().getColor(R.color.THEME_GREEN));
        // Tabs are added before the listener, so the automatic first-tab selection does not start
        // a second load.
        setTabItems();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tab position maps to role type as position + 1. For example, the third tab at
                // position 2 loads role type 3, the store managers. Only the first tab shows
                // txt_downline.
                switch (position) {
                    case 0:
                        txt_downline.setVisibility(View.VISIBLE);
                        fetchDBRecords(1, 0);
                        break;
                    case 1:
                        txt_downline.setVisibility(View.GONE);
                        fetchDBRecords(2, 0);
                        break;
                    case 2:
                        txt_downline.setVisibility(View.GONE);
                        fetchDBRecords(3, 0);
                        break;
                    case 3:
                        txt_downline.setVisibility(View.GONE);
                        fetchDBRecords(4, 0);
                        break;
                    case 4:
                        txt_downline.setVisibility(View.GONE);
                        fetchDBRecords(5, 0);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so the list is not reloaded.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Tab order here must match the switch in onTabSelected: positions 0 to 4 stand for sales,
     * service, store, installer and others.
     */
    private void setTabItems() {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(R.string.title_Sales_Manager);
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText(R.string.title_Service_Manager);
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText(R.string.title_Store_Manager);
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText(R.string.title_Installer);
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText(R.string.title_Others);
        tabLayout.addTab(tab);
    }


    /**
     * Replaces the shared list with an empty one on the UI thread before the task fills it. A
     * roleType outside 1..5 leaves the list empty, and the screen then shows a count of zero.
     */
    private void fetchDBRecords(Integer roleType, Integer page) {
        dataList = new ArrayList<>();
        // Each call starts a new task instance, because an AsyncTask can run only once; roleType
        // reaches doInBackground as args[0].
        new loadListData().execute(roleType, page);
    }

    public void onRowClick(int position) {
        Fragment fragment = new FirstLevelHiearchyFragment();
        Bundle bundle = new Bundle();
        // Passes the row's SALMGR_ID as a string under the SELECTED_USER_ID key for the next level
        // to read.
        bundle.putString(Extras.SELECTED_USER_ID.name(), String.valueOf(dataList.get(position).getSALMGR_ID()));
        fragment.setArguments(bundle);
        replaceFragment(R.id.mainContainer, fragment, FirstLevelHiearchyFragment.class.getSimpleName(), true);
    }

    public void callCustomer(String mobile) {
        this.mobile = mobile;
        // The outcome arrives through onPermissionGranted or onPermissionStatusBlocked, routed by
        // permissionUtil from onRequestPermissionsResult.
        permissionUtil.checkPermission(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL_CALLBACK);
    }

    private void call() {
        // ACTION_CALL dials at once without a confirmation screen, which is why CALL_PHONE is
        // checked first.
        Intent i = new Intent(Intent.ACTION_CALL);
        i.setData(Uri.parse("tel:" + mobile));
        startActivity(i);
    }

    @Override
    public void onPermissionGranted(int code, String[] permissions, int[] grantResults) {
        // Both grant overloads lead to the same call, whichever form permissionUtil reports.
        call();
    }

    @Override
    public void onPermissionStatusBlocked(int mCode, String[] permissions, int[] grantResults) {
        // Shown when the permission is reported as blocked; the alert reports its button back to
        // onButtonClick with ALERT_PERMISSION_CALLBACK as custData.
        utils.showAlert(getContext(), this,
                getResources().getString(R.string.NO_PERMISSION_MSG), "",
                getResources().getString(R.string.OK), getResources().getString(R.string.CANCEL), ALERT_PERMISSION_CALLBACK);

    }

    @Override
    public void onPermissionGranted(int code) {
        call();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is needed because the fragment receives the system result, and
        // permissionUtil learns of it only here.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    @Override
    public void onButtonClick(boolean isPositiveButton, int custData) {
        if (!isPositiveButton && custData == ALERT_PERMISSION_CALLBACK) {
            permissionUtil.openPermissionScreen(getContext());
        }
    }

    @Override
    public void onButtonClick(boolean isPositiveButton, int custData, int contactId) {

    }


    /**
     * Each execute runs one role query, chosen from the role type in args[0].
     */
    private class loadListData extends AsyncTask<Integer, Void, Boolean> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.loaderMsg));
            progressDialog.show();

        }

        @Override
        protected Boolean doInBackground(Integer... args) {

            // Each case maps to one fetch method; for example, args[0] = 4 runs
            // fetchInstallerList, which selects rows whose Role equals KEY_ROLE_Installer.
            switch (args[0]) {
                case 1:
                    fetchSalesManagerList();
                    break;
                case 2:
                    fetchServiceManagerList();
                    break;
                case 3:
                    fetchStoreManagerList();
                    break;
                case 4:
                    fetchInstallerList();
                    break;
                case 5:
                    fetchOther();
                    break;

            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the query, so the adapter and the count see the
            // completed list.
            setRecyclerViewAdapter();
            if (progressDialog.isShowing())
                progressDialog.dismiss();


        }
    }


    private void fetchOther() {
        // Excludes the four tabbed roles plus the salesman role, so salesman rows are not listed
        // under Others either. The results are ordered by Role.
        String condition = "Role" + " NOT IN (?,?,?,?,?) ";
        String[] args = new String[]{
                getString(R.string.KEY_ROLE_Sales_Manager),
                getString(R.string.KEY_ROLE_Service_Manager),
                getString(R.string.KEY_ROLE_Store_Manager),
                getString(R.string.KEY_ROLE_Installer),
                getString(R.string.KEY_ROLE_Salesman)};
        Cursor cur = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, condition, args, "Role");
        // query may return null, and then nothing is added; an empty cursor fails moveToFirst and
        // also adds nothing.
        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    EmployeeModel model = new EmployeeModel();
                    model.setNAME(cur.getString(cur.getColumnIndex("Name")));
                    model.setLOCATION(cur.getString(cur.getColumnIndex("Location")));
                    model.setMobile(cur.getString(cur.getColumnIndex("MOBILE")));
                    model.setROLE(cur.getString(cur.getColumnIndex("Role")));
                    // Only this method fills INS_ID and MEC_ID; the role-specific fetches fill a
                    // single manager id instead.
                    model.setINS_ID(cur.getLong(cur.getColumnIndex("INS_ID")));
                    model.setMEC_ID(cur.getLong(cur.getColumnIndex("MEC_ID")));
                    dataList.add(model);
                } while (cur.moveToNext());
            }
            // Closed after reading to release the cursor's resources.
            cur.close();
        }
    }

    private void fetchStoreManagerList() {

        // The role string is bound through args as a selection parameter rather than spliced into
        // the condition text.
        String condition = "Role = ? ";
        String[] args = {getString(R.string.KEY_ROLE_Store_Manager)};
        Cursor cur = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, condition, args, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    EmployeeModel model = new EmployeeModel();
                    model.setNAME(cur.getString(cur.getColumnIndex("Name")));
                    model.setLOCATION(cur.getString(cur.getColumnIndex("Location")));
                    model.setMobile(cur.getString(cur.getColumnIndex("MOBILE")));
                    model.setROLE(cur.getString(cur.getColumnIndex("Role")));
                    model.setSTOMMGR_ID(cur.getLong(cur.getColumnIndex("STOMMGR_ID")));
                    dataList.add(model);
                } while (cur.moveToNext());
            }
            cur.close();
        }
    }


    private void fetchServiceManagerList() {
        String condition = "Role = ? ";
        String[] args = {getString(R.string.KEY_ROLE_Service_Manager)};

        Cursor cur = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, condition, args, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    EmployeeModel model = new EmployeeModel();
                    model.setNAME(cur.getString(cur.getColumnIndex("Name")));
                    model.setLOCATION(cur.getString(cur.getColumnIndex("Location")));
                    model.setMobile(cur.getString(cur.getColumnIndex("MOBILE")));
                    model.setROLE(cur.getString(cur.getColumnIndex("Role")));
                    model.setSTOMMGR_ID(cur.getLong(cur.getColumnIndex("STOMMGR_ID")));
                    dataList.add(model);
                } while (cur.moveToNext());
            }
            cur.close();
        }
    }


    private void fetchSalesManagerList() {
        String condition = "Role = ? ";
        String[] args = {getString(R.string.KEY_ROLE_Sales_Manager)};

        Cursor cur = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, condition, args, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    EmployeeModel model = new EmployeeModel();
                    model.setNAME(cur.getString(cur.getColumnIndex("Name")));
                    model.setLOCATION(cur.getString(cur.getColumnIndex("Location")));
                    model.setMobile(cur.getString(cur.getColumnIndex("MOBILE")));
                    model.setROLE(cur.getString(cur.getColumnIndex("Role")));
                    // SALMGR_ID is the id that onRowClick later sends to the next level.
                    model.setSALMGR_ID(cur.getLong(cur.getColumnIndex("SALMGR_ID")));
                    dataList.add(model);
                } while (cur.moveToNext());
            }
            cur.close();
        }
    }

    private void fetchInstallerList() {
        String condition = "Role = ? ";
        String[] args = {getString(R.string.KEY_ROLE_Installer)};

        Cursor cur = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI, null, condition, args, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    EmployeeModel model = new EmployeeModel();
                    model.setNAME(cur.getString(cur.getColumnIndex("Name")));
                    model.setLOCATION(cur.getString(cur.getColumnIndex("Location")));
                    model.setMobile(cur.getString(cur.getColumnIndex("MOBILE")));
                    model.setROLE(cur.getString(cur.getColumnIndex("Role")));
                    model.setSTOMMGR_ID(cur.getLong(cur.getColumnIndex("STOMMGR_ID")));
                    dataList.add(model);
                } while (cur.moveToNext());
            }
            cur.close();
        }
    }

    private void setRecyclerViewAdapter() {
        // The RECORDS format string receives the list size; for example, 12 loaded rows give it
        // the argument 12.
        recordsCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
        // A new adapter on each load replaces the previous adapter and its list.
        ProfileHierarchyAdapter mAdapter = new ProfileHierarchyAdapter(dataList);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Header setup runs on every resume, so the title and back icon are restored whenever this
        // fragment returns to the foreground.
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.profile_hierarchy),
                    true, R.drawable.ic_back, false, 0,
                    false, 0);

        }
    }


    public void onBackPressed() {
        // Removes the top fragment from mainContainer through BaseFragment's popFragment.
        popFragment(R.id.mainContainer);
    }
}
