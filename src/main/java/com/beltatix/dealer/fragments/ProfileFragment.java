/*
 * Shows the dealer's profile from the first row of the local TblUserDetails table and leads on to
 * the hierarchy screen. The view is inflated and filled once per fragment instance and reused
 * afterwards, so the details are read only on the first initUI call. onResume sets the header
 * title with a back icon, and onBackPressed pops the main container.
 */
package com.beltatix.dealer.fragments;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.database.TblUserDetails;
import com.beltatix.dealer.utils.Utilities;

public class ProfileFragment extends BaseFragment {

    TextView txtEmployeeCode,txtUserName, txtUserNumber, txtEmail, txtUserLocation;
    View view;
    Button btnNext;
    Utilities utils;
    /**
     * These default to empty strings so that, when the table has no rows, every field shows the NA
     * text.
     */
    String userRole = "";
    String userName = "";
    String userLocation = "";
    String userNumber = "";
    String userEmployeeId = "";
    String userEmail = "";

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The cached view means that returning to this fragment reuses the filled layout instead
        // of reading the table again.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_profile, null);
            utils = Utilities.getInstance(getActivity());

            initViews();
        }
        return view;
    }

    /**
     * Method for initialize all view
     */
    private void initViews() {
        txtUserName = view.findViewById(R.id.userName);
        txtUserLocation = view.findViewById(R.id.userLocation);
        txtUserNumber = view.findViewById(R.id.userNumber);
        btnNext = view.findViewById(R.id.btnNext);
        txtEmployeeCode = view.findViewById(R.id.employeeCode);
        txtEmail = view.findViewById(R.id.userEmail);

        setUserDetails();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOpenHierarchy();
            }
        });
    }

    /**
     * Opening hierarchy screen
     */
    private void onOpenHierarchy() {
        // Replaces this screen in mainContainer with the hierarchy fragment, tagged with that
        // fragment's class name.
        replaceFragment(R.id.mainContainer, new ProfileHiearchyFragment(), ProfileHiearchyFragment.class.getSimpleName(), true);

    }

    /**
     * Set user details to ui
     */
    private void setUserDetails(){
        Cursor userCursor = getContext().getContentResolver().query(TblUserDetails.BASE_CONTENT_URI, null, null, null, null);

            if (userCursor != null) {
                if (userCursor.getCount() > 0) {
                    // Only the first row is read, even if the table holds more.
                    userCursor.moveToNext();
                    userName = userCursor.getString(userCursor.getColumnIndex("DealerShipName"));
                    userLocation = userCursor.getString(userCursor.getColumnIndex("City"));
                    userNumber = userCursor.getString(userCursor.getColumnIndex("Phone"));
                    userEmployeeId = userCursor.getString(userCursor.getColumnIndex("DealerCode"));
                    userEmail = userCursor.getString(userCursor.getColumnIndex("Email"));
                }
                userCursor.close();
            }
            // An empty value is shown as the NA string instead of a blank field.
            txtUserName.setText(userName.equals("") ? getString(R.string.NA) : userName);
            txtUserNumber.setText(userNumber.equals("") ? getString(R.string.NA) : userNumber);
            txtUserLocation.setText(userLocation.equals("") ? getString(R.string.NA) : userLocation);
            txtEmail.setText(userEmail.equals("") ? getString(R.string.NA) : userEmail);
            txtEmployeeCode.setText(userEmployeeId.equals("") ? getString(R.string.NA) : userEmployeeId);

    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);

        if (fragment != null) {
            fragment.setTitleBarVisibility(true);
            fragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.MY_PROFILE), true, R.drawable.ic_back, false, 0, false, 0);
        }
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }
}
