/*
 * Shows the salesmen who report to one manager, read from the employees content provider, and can
 * place a phone call to a number handed to callCustomer. initUI inflates the view once and builds
 * the list from the fragment arguments at that time. callCustomer stores the number in the shared
 * mobile field and asks for CALL_PHONE. The permission helper then answers through the grant
 * callbacks, which call() with the stored number, or through the blocked callback, which shows an
 * alert. onResume configures the title bar each time the fragment comes back.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class FirstLevelHiearchyFragment extends BaseFragment implements InterfacePermissionRequester, InterfaceAlertDismiss {


    /**
     * Cached root view; initUI reuses it, so the list query and adapter setup run once per
     * fragment instance rather than on every view creation.
     */
    View view;
    Utilities utils;
    private PermissionRequesterUtils permissionUtil;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager rvLayoutManager;
    private ArrayList<EmployeeModel> dataList;
    /**
     * Holds the number between callCustomer and the permission result, because call() runs later
     * from a callback and reads it from here.
     */
    String mobile = "";
    private ProfileHierarchyAdapter adapter;
    private String empID;
    TextView userRole;
    TextView recordsCount;

    /**
     * Request code given to the permission helper when asking for CALL_PHONE.
     */
    final int PERMISSION_CALL_CALLBACK = 0;
    /**
     * Callback id sent with the permission alert and checked again in onButtonClick.
     */
    final int ALERT_PERMISSION_CALLBACK = 0;

    /**
     * Inflate layout
     */
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {

        if (view == null) {
            view = inflater.inflate(R.layout.frag_recyclerview, null);
            utils = Utilities.getInstance(getActivity());
            permissionUtil = new PermissionRequesterUtils(getActivity(), this);
            initViews();
        }
        return view;
    }

    private void initViews() {
        dataList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        userRole = view.findViewById(R.id.userRole);
        recordsCount = view.findViewById(R.id.recordsCount);
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(rvLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(20));
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            }
        });
        userRole.setText(getString(R.string.SALES_MAN));

        setAdapter();

    }


    private void setAdapter() {

        // empID is only assigned when the arguments carry SELECTED_USER_ID under that enum's name.
        if (getArguments() != null && getArguments().containsKey(Extras.SELECTED_USER_ID.name())) {
            empID = getArguments().getString(Extras.SELECTED_USER_ID.name());
        }

        // Selects rows whose Role equals the salesman role string and whose SALMGR_ID equals
        // empID. The null projection returns every column, which the getColumnIndex lookups below
        // rely on.
        Cursor cursor = getContext().getContentResolver().query(TblEmployees.BASE_CONTENT_URI,
                null, "Role = ? AND SALMGR_ID = ? ",
                new String[]{getString(R.string.KEY_ROLE_Salesman), empID}, null);
        if (cursor != null) {
            // On an empty result moveToFirst returns false, so the list stays empty and the count
            // shows 0.
            if (cursor.moveToFirst()) {
                do {
                    EmployeeModel employeeModel = new EmployeeModel();
                    employeeModel.setNAME(cursor.getString(cursor.getColumnIndex("Name")));
                    employeeModel.setLOCATION(cursor.getString(cursor.getColumnIndex("Location")));
                    employeeModel.setMobile(cursor.getString(cursor.getColumnIndex("MOBILE")));
                    employeeModel.setROLE(cursor.getString(cursor.getColumnIndex("Role")));
                    employeeModel.setSALMGR_ID(cursor.getLong(cursor.getColumnIndex("SALMGR_ID")));
                    employeeModel.setSALMAN_ID(cursor.getLong(cursor.getColumnIndex("SALMAN_ID")));

                    dataList.add(employeeModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }


        setRecyclerViewAdapter();

    }

    private void setRecyclerViewAdapter() {
        // The RECORDS format string receives the list size, so three matching salesmen give a
        // count of 3.
        recordsCount.setText(getResources().getString(R.string.RECORDS, dataList.size()));
        adapter = new ProfileHierarchyAdapter(dataList);
        recyclerView.setAdapter(adapter);

    }


    public void callCustomer(String number) {
        mobile = number;
        // The helper reports back through onPermissionGranted or onPermissionStatusBlocked.
        permissionUtil.checkPermission(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL_CALLBACK);
    }

    private void call() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE is requested first.
        intent.setData(Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    /**
     * Both grant overloads ignore the request code and call the stored number, since CALL_PHONE is
     * the only permission requested here.
     */
    @Override
    public void onPermissionGranted(int reqcode, String[] permission, int[] status) {
        call();
    }

    @Override
    public void onPermissionStatusBlocked(int reqcode, String[] permission, int[] status) {
        utils.showAlert(getContext(), this, getResources().getString(R.string.NO_PERMISSION_MSG),
                "", getResources().getString(R.string.OK), getResources().getString(R.string.CANCEL),
                ALERT_PERMISSION_CALLBACK);
    }

    @Override
    public void onPermissionGranted(int reqcode) {
        call();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to the helper so it can dispatch to the callbacks above.
        // Without it, a grant from the system dialog would never reach call().
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onButtonClick(boolean positive, int extras) {
        // Only the negative button of the permission alert opens the permission settings screen;
        // the positive button does nothing here.
        if (!positive && extras == ALERT_PERMISSION_CALLBACK)
            permissionUtil.openPermissionScreen(getContext());
    }

    @Override
    public void onButtonClick(boolean isOk, int btnPosition, int callback) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The header fragment may be absent, in which case the title bar is left untouched.
        TitleBarFragment titleBarFrag = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFrag != null) {
            titleBarFrag.setTitleBarVisibility(true);
            titleBarFrag.setHeaderTitleAndSideIcon(getResources().getString(R.string.profile_hierarchy), true, R.drawable.ic_back, false,
                    0, false, 0);
        }
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }


}
