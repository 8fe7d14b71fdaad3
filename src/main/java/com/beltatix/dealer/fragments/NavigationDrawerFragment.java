/*
 * Runs the app's side navigation drawer: it builds an expandable menu from three parallel resource
 * arrays, maps each row position to a screen swapped into the main container, and fills the drawer
 * header with the current dealership read from a content provider. initUI inflates the view and
 * wires the listeners. setupToolbarAndDrawer then attaches to the host activity's DrawerLayout and
 * rebuilds the adapter, and it runs again on every resume. The same fragment also places the
 * help-desk call behind a CALL_PHONE permission check, confirms logout through an alert callback,
 * and, after a dealership switch, posts a login-info request and handles its JSON response.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.android.volley.Request;
import com.google.android.material.navigation.NavigationView;
import com.beltatix.dealer.R;
import com.beltatix.dealer.activities.MainActivity;
import com.beltatix.dealer.adapters.DrawerExpandableListAdapter;
import com.beltatix.dealer.asynctasks.LoginDataSelectedDealership;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.database.TblDealership;
import com.beltatix.dealer.database.TblUserDetails;
import com.beltatix.dealer.interfaces.DealershipSelectionInterface;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.DealershipModel;
import com.beltatix.dealer.models.DrawerItemModel;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NavigationDrawerFragment extends BaseFragment implements NavigationView.OnNavigationItemSelectedListener, InterfaceAlertDismiss, InterfacePermissionRequester, DealershipSelectionInterface, WebServiceCallback {

    /**
     * Only read by onItemClick and the forcefullySelect methods, which touch the rows only when it
     * is non-null; the adapter actually set on the list is listAdapter.
     */
    DrawerExpandableListAdapter adapter;
    Utilities utils;
    RelativeLayout rlNavContainer;

    TextView txtName;
    View view;
    ExpandableListView list;
    DrawerLayout drawer;
    View drawerContainer;
    ImageView imgSwitchDealership;
    LinearLayout rlHeader;
    private int[] mItemTextArray;
    private int[] mItemImagesArray;
    private int[] mSlectedItemImagesArray;
    TextView txtDealerShip;
    TextView txtDealerCode, txtDealerLocation;
    LinearLayout llhelpDesk;
    TextView txtTitle;
    /**
     * Rebuilt by setupDrawer; row i here matches position i in navigateToSelectedFragment and
     * index i in setArrays.
     */
    List<DrawerItemModel> drawerItemModelList;

    /**
     * Recreated on every setupDrawer call, so it always reflects the latest child arrays from
     * utils.
     */
    private DrawerExpandableListAdapter listAdapter;
    /**
     * Set by callbackDealerShipSelectionDone and read back in onServiceResponse when the server
     * reports a failed status.
     */
    DealershipModel dealershipModel;
    private PermissionRequesterUtils permissionUtil;
    /**
     * Callback id passed to serviceCalls; onServiceResponse acts only on responses tagged with it.
     */
    final int DEALER_LOGIN_INFO = 0;
    final int LOGOUT_CONFIRMATION_CALLBACK = 1;
    final int PERMISSION_CALL_CALLBACK = 15;
    final int ALERT_PERMISSION_CALLBACK = 15;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent, so the layout's root layout params are not applied against a
        // container.
        view = inflater.inflate(R.layout.nav_drawer_fragment, null);


        utils = Utilities.getInstance(getActivity());
        permissionUtil = new PermissionRequesterUtils(getActivity(), this);
        rlNavContainer = (RelativeLayout) view.findViewById(R.id.rlNavContainer);
        txtName = (TextView) view.findViewById(R.id.txtName);
        list = (ExpandableListView) view.findViewById(R.id.list);
        // Registers the group and child listeners before any adapter exists; they read listAdapter
        // only when clicked, after setupToolbarAndDrawer has set it.
        setUpExpandableList();
        rlHeader = (LinearLayout) view.findViewById(R.id.rlHeader);
        txtDealerShip = (TextView) view.findViewById(R.id.txtDealerShipName);
        txtDealerCode = (TextView) view.findViewById(R.id.txtDealerCode);
        txtDealerLocation = (TextView) view.findViewById(R.id.txtDealerLocation);
        llhelpDesk = (LinearLayout) view.findViewById(R.id.helpDesk);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);

        imgSwitchDealership = view.findViewById(R.id.imgSwitchDealership);

        // The fragment is its own click listener; onClick routes by view id.
        rlHeader.setOnClickListener(this);
        llhelpDesk.setOnClickListener(this);
        // Needs list already found, because setupDrawer sets the adapter on it, and needs the host
        // activity to contain drawer_layout and drawerContainer.
        setupToolbarAndDrawer();
        imgSwitchDealership.setOnClickListener(this);
        // A missing preference defaults to false, so the switch icon stays hidden unless the
        // stored flag says there are several dealerships.
        if (!utils.getPreferenceBoolean(getActivity(), Extras.IS_MULTIPLE_DEALERSHIP.name(), false)) {
            imgSwitchDealership.setVisibility(View.GONE);
        } else {
            imgSwitchDealership.setVisibility(View.VISIBLE);
        }


        // Builds the help-desk label as the call text in the blue theme colour, a space, then the
        // number in green, appended after any text the layout already put in txtTitle.
        Spannable callLabelSpan = new SpannableString(getString(R.string.txt_call));
        callLabelSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_BLUE)), 0, callLabelSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTitle.append(callLabelSpan);
        txtTitle.append(" ");
        Spannable helpDeskNumberSpan = new SpannableString(getString(R.string.help_desk_no));
        helpDeskNumberSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.THEME_GREEN)), 0, helpDeskNumberSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTitle.append(helpDeskNumberSpan);


        // The home screen is the first content shown, replacing mainContainer as a non-sub screen.
        navigateToNextScreen(new HomeFragment(), HomeFragment.class.getSimpleName(), false);
        return view;
    }

    /**
     * Fills the header from the first row of the user-details provider; an empty or null cursor
     * leaves the previous header text unchanged.
     */
    private void setDetails() {
        Cursor dealerships = getContext().getContentResolver().query(TblUserDetails.BASE_CONTENT_URI,
                null, null, null, null);
        if (dealerships != null && dealerships.getCount() > 0) {
            dealerships.moveToNext();
            // getColumnIndex returns -1 for an absent column, so the rows must carry
            // DealerShipName, City and DealerCode for these reads to work.
            txtDealerShip.setText(dealerships.getString(dealerships.getColumnIndex("DealerShipName")));
            txtDealerLocation.setText(dealerships.getString(dealerships.getColumnIndex("City")));
            txtDealerCode.setText(dealerships.getString(dealerships.getColumnIndex("DealerCode")));
        }
        // Closed on every path where the query returned a cursor, including the empty case.
        if (dealerships != null) dealerships.close();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running this on resume re-finds the drawer, installs a fresh toggle, closes the
        // drawer, rebuilds the menu and highlights home.
        setupToolbarAndDrawer();
    }

    private void setUpExpandableList() {
        list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }

        });
        // Removes the default expand arrow so only the adapter's own row views show.
        list.setGroupIndicator(null);
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A group with a sub-menu only opens it; its children navigate.
                if (listAdapter.getChildrenCount(groupPosition) == 0)
                    handleInitialNavigation(groupPosition);
                // Returning false leaves the click unconsumed, so ExpandableListView still expands
                // or collapses the group.
                return false;
            }
        });
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Here i is the group position and i1 the child position; the group index is used
                // only for child 0, so child 1 of any group opens warranty doc sign. Example:
                // group 12 child 0 gives navigateToSelectedFragment(12), which opens
                // ClaimMgmtFragment.
                closeDrawer();
                // The claims sub-menu: CDMS claims (child 0) is the group's own screen, then
                // warranty doc sign. Returning true marks the child click as handled.
                if (i1 == 0)
                    navigateToSelectedFragment(i);
                else
                    navigateToNextScreen(new WarrantyDocSignPagerFragment(), WarrantyDocSignPagerFragment.class.getSimpleName(), false);
                return true;
            }
        });
    }

    /**
     * Childless groups reach the same position switch used by item clicks.
     */
    private void handleInitialNavigation(int groupPosition) {
        navigateToSelectedFragment(groupPosition);
    }


    private void setupToolbarAndDrawer() {


        drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        drawerContainer = getActivity().findViewById(R.id.drawerContainer);

        // Creates a new toggle each time this runs; onDrawerOpened refreshes the header so it
        // shows the dealership current at the moment of opening.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawer, R.drawable.ic_sidemenu, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                setDetails();
            }
        };
        // setDrawerListener holds a single listener, so each call replaces the toggle installed by
        // the previous run.
        drawer.setDrawerListener(toggle);
        // Aligns the toggle's indicator with whether the drawer is open right now.
        toggle.syncState();

        (((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeAsUpIndicator(null);

        // Runs after drawer and drawerContainer are assigned above; closeDrawer has no null check
        // of its own.
        closeDrawer();
        setupDrawer();
        forcefullySelectHome();
    }


    /**
     * Pairs the 17 top-level rows with the child lists from utils; each group's children come from
     * the list at the same index.
     */
    private void setupDrawer() {


        drawerItemModelList = getSideMenuArrayList();
        List<ArrayList<String>> childArray = utils.getChildArray(getActivity());

        listAdapter = new DrawerExpandableListAdapter(this, drawerItemModelList, childArray);


        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);


    }


    public void openDrawer() {
        // The menu is rebuilt before every open, so any change to the child arrays shows without
        // recreating the fragment.
        setupDrawer();
        drawer.openDrawer(drawerContainer);
    }

    public void closeDrawer() {
        drawer.closeDrawer(drawerContainer);
    }

    public boolean isDrawerOpen() {
        // Null-safe, unlike closeDrawer, so it can be called before setupToolbarAndDrawer has run.
        return drawer != null && drawer.isDrawerOpen(drawerContainer);
    }

    public void toggleDrawer() {

        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Uses the image array's length for the loop and reads index i from all three arrays, so they
     * must have the same length and order or the text and selected lookups go out of bounds.
     */
    private List<DrawerItemModel> getSideMenuArrayList() {


        setArrays();

        List<DrawerItemModel> slideList = new ArrayList<>();

        for (int i = 0; i < mItemImagesArray.length; i++) {

            DrawerItemModel obj = new DrawerItemModel();
            obj.setResource(mItemImagesArray[i]);
            obj.setSelectedResource(mSlectedItemImagesArray[i]);
            obj.setItemName(getString(mItemTextArray[i]));
            slideList.add(obj);

        }

        return slideList;
    }

    /**
     * Each position across the three arrays describes one menu row; positions 0 to 16 are the
     * cases in navigateToSelectedFragment and the indices used by forcefullySelectHome (0) and
     * forcefullySelectDealerLedger (1).
     */
    private void setArrays() {

        mItemImagesArray = new int[]

                {
                        R.drawable.ic_sidemenu_dashboard,
                        R.drawable.ic_dealer_ledger,
                        R.drawable.ic_sidemenu_market_recovery,
                        R.drawable.ic_logs,
                        R.drawable.ic_sidemenu_inventory,
                        R.drawable.ic_notification,
                        R.drawable.ic_customer_connect,
                        R.drawable.ic_complaint,
                        R.drawable.ic_sidemenu_prodfab,
                        R.drawable.ic_sidemenu_preferences,
                        R.drawable.ic_sidemenu_target,
                        R.drawable.ic_tractor_scan,
                        R.drawable.ic_claim_management_,
                        R.drawable.ic_agreement_side_menu,
                        R.drawable.ic_sidemenu_refer,
                        R.drawable.ic_sidemenu_satkar,
                        R.drawable.ic_sidemenu_logout
                };

        mSlectedItemImagesArray = new int[]

                {
                        R.drawable.ic_sidemenu_dashboard,
                        R.drawable.ic_dealer_ledger,
                        R.drawable.ic_sidemenu_market_recovery,
                        R.drawable.ic_logs,
                        R.drawable.ic_sidemenu_inventory,
                        R.drawable.ic_notification,
                        R.drawable.ic_customer_connect,
                        R.drawable.ic_complaint,
                        R.drawable.ic_sidemenu_prodfab,
                        R.drawable.ic_sidemenu_preferences,
                        R.drawable.ic_sidemenu_target,
                        R.drawable.ic_tractor_scan,
                        R.drawable.ic_claim_management_,
                        R.drawable.ic_agreement_side_menu,
                        R.drawable.ic_sidemenu_refer,
                        R.drawable.ic_sidemenu_satkar,
                        R.drawable.ic_sidemenu_logout
                };


        mItemTextArray = new int[]
                {
                        R.string.DASHBOARD,
                        R.string.DEALER_LEDGER,
                        R.string.MKT_RECOVERY,
                        R.string.LOGS,
                        R.string.INVENTORY,
                        R.string.NOTIFICATIONS,
                        R.string.CUSTOMER_CONNECT,
                        R.string.CUSTOMER_COMPLAINT,
                        R.string.PRODUCT_FAB,
                        R.string.PREFERENCES,
                        R.string.TARGET_,
                        R.string.TRACTOR_SCAN,
                        R.string.CLAIM_MANAGEMENT,
                        R.string.SALES_AGREEMENT_,
                        R.string.REFER_FRIEND,
                        R.string.SATKAR_PRGM,
                        R.string.LOGOUT

                };

    }

    @Override
    public void onClick(View v) {
        // BaseFragment gets the click first, before the drawer's own ids are matched.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.rlHeader:
                openMyProfile();
                break;

            case R.id.helpDesk:
                callCustomer();
                break;
            case R.id.imgSwitchDealership:
                // The switch dialog opens only when the dealership table has at least one row;
                // otherwise a snackbar shows and no dialog appears.
                Cursor cursor = getActivity().getContentResolver().query(TblDealership.BASE_CONTENT_URI, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0)
                    utils.showDealershipDialog(getActivity(), false, this);
                else {
                    utils.showSnackBar(getActivity(), getString(R.string.DEALERSHIP_AVILABLE), false);
                }
                // The cursor is closed and the drawer closed in both branches, whether or not the
                // dialog was shown.
                if (cursor != null) cursor.close();
                closeDrawer();
                break;
        }

    }


    private void openMyProfile() {

        closeDrawer();
        // Profile is opened with isSub true, unlike most menu rows.
        navigateToNextScreen(new ProfileFragment(), ProfileFragment.class.getSimpleName(), true);

    }


    private void logout() {
        // Only shows the confirmation; the actual logout happens in onButtonClick when the alert
        // reports back with LOGOUT_CONFIRMATION_CALLBACK.
        utils.showAlert(getActivity(), this, getResources().getString(R.string.LOGOUT_CONFIRMATION), "", getResources().getString(R.string.YES), getResources().getString(R.string.NO), LOGOUT_CONFIRMATION_CALLBACK);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (adapter != null) {
            // Marks exactly one row selected, the clicked one, and clears every other row before
            // redrawing.
            for (int i = 0; i < drawerItemModelList.size(); i++) {

                if (i == position) {
                    drawerItemModelList.get(i).setSelected(true);
                } else {
                    drawerItemModelList.get(i).setSelected(false);
                }

            }

            adapter.notifyDataSetChanged();
        }
        navigateToSelectedFragment(position);


    }


    private void navigateToSelectedFragment(int position) {

        closeDrawer();

        // Case numbers follow the order of the arrays in setArrays, so 0 is the dashboard and 16
        // is logout. Reordering, adding or removing an entry there means renumbering these cases.
        // A position with no case only closes the drawer.
        switch (position) {

            case 0:
                navigateToNextScreen(new HomeFragment(), HomeFragment.class.getSimpleName(), false);
                break;
            case 1:
                navigateToNextScreen(new DealerLedgerFragment(), DealerLedgerFragment.class.getSimpleName(), false);

                break;
            case 2:
                MarketRecoveryPagerFragment marketRecoveryPagerFragment = new MarketRecoveryPagerFragment();
                Bundle bundle2 = new Bundle();
                // Sections opened from the drawer get IS_SECTION set to true; cases 4 and 8 do the
                // same for their screens.
                bundle2.putBoolean(Extras.IS_SECTION.name(), true);

                marketRecoveryPagerFragment.setArguments(bundle2);
                navigateToNextScreen(marketRecoveryPagerFragment, MarketRecoveryPagerFragment.class.getSimpleName(), false);
                break;
            case 3:

                navigateToNextScreen(new LogsListFragment(), LogsListFragment.class.getSimpleName(), false);
                break;
            case 4:
                InventoryCategoryFragment inventoryCategoryFragment = new InventoryCategoryFragment();

                Bundle bundle1 = new Bundle();
                bundle1.putBoolean(Extras.IS_SECTION.name(), true);

                inventoryCategoryFragment.setArguments(bundle1);

                navigateToNextScreen(inventoryCategoryFragment, InventoryCategoryFragment.class.getSimpleName(), false);
                break;
            case 5:
                // The stored role is compared, ignoring case, to the USER_ROLE string, which is
                // also the default when nothing is stored; so a missing preference counts as a
                // match and opens notifications, while any other stored role only closes the
                // drawer.
                if (utils.getPreference(getActivity(), Preferences.USER_ROLE.name(), getString(R.string.USER_ROLE)).equalsIgnoreCase(getString(R.string.USER_ROLE))) {
                    navigateToNextScreen(new NotificationsFragment(), NotificationsFragment.class.getSimpleName(), false);
                }


                break;
            case 6:

                // Customer connect and complaints (case 7) are opened with isSub true, while the
                // other rows pass false.
                navigateToNextScreen(new CustomerConnectFragment(), CustomerConnectFragment.class.getSimpleName(), true);
                break;
            case 7:
                navigateToNextScreen(new CustomerComplaintDashboardFragment(), CustomerComplaintDashboardFragment.class.getSimpleName(), true);
                break;
            case 8:
                // Product fab opens only when the connectivity check passes; offline, a snackbar
                // shows and the current screen stays.
                if (utils.isInternetWorking(getContext())) {
                    ProductFabFragment productFabFragment = new ProductFabFragment();

                    Bundle bundle = new Bundle();
                    bundle.putBoolean(Extras.IS_SECTION.name(), true);
                    productFabFragment.setArguments(bundle);


                    navigateToNextScreen(productFabFragment, ProductFabFragment.class.getSimpleName(), false);
                } else {
                    utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
                }
                break;
            case 9:

                navigateToNextScreen(new SettingsFragment(), SettingsFragment.class.getSimpleName(), false);
                break;
            case 10:

                navigateToNextScreen(new TargetSettingFragment(), TargetSettingFragment.class.getSimpleName(), false);
                break;
            case 11:

                navigateToNextScreen(new TractorScanFragment(), TractorScanFragment.class.getSimpleName(), false);

                break;
            case 12:
                navigateToNextScreen(new ClaimMgmtFragment(), ClaimMgmtFragment.class.getSimpleName(), false);

                break;
            case 13:
                navigateToNextScreen(new AgreementFragment(), AgreementFragment.class.getSimpleName(), false);
                break;
            case 14:
                navigateToNextScreen(new ReferFriendFragment(), ReferFriendFragment.class.getSimpleName(), false);
                break;


            case 15:
                navigateToNextScreen(new EventsPagerFragment(), EventsPagerFragment.class.getSimpleName(), false);
                break;
            case 16:
                logout();
                break;
        }

    }

    private void navigateToNextScreen(Fragment fragment, String fragmentName, Boolean isSub) {
        // Every menu destination replaces the single mainContainer, with isSub passed through to
        // BaseFragment.replaceFragment.
        replaceFragment(R.id.mainContainer, fragment, fragmentName, isSub);
    }

    public void enableDrawer(boolean isEnabled) {
        if (isEnabled) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            // LOCK_MODE_LOCKED_CLOSED closes the drawer and stops the user from opening it by
            // swiping.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }


    @Override
    public void onButtonClick(boolean button, int requestCode) {
        // With a false button and the logout request code, MainActivity.logout runs; any true
        // button only closes the drawer, whatever the request code.
        if (!button) {
            switch (requestCode) {

                case LOGOUT_CONFIRMATION_CALLBACK:
                    ((MainActivity) getActivity()).logout();

                    break;
            }
        } else {
            closeDrawer();
        }
    }

    @Override
    public void onButtonClick(boolean button, int requestCode, int position) {

    }

    /**
     * Highlights row 0, the dashboard, without navigating; it runs at the end of each
     * setupToolbarAndDrawer.
     */
    public void forcefullySelectHome() {

        if (adapter != null) {
            for (int i = 0; i < drawerItemModelList.size(); i++) {

                if (i == 0) {
                    drawerItemModelList.get(i).setSelected(true);
                } else {
                    drawerItemModelList.get(i).setSelected(false);
                }

            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as forcefullySelectHome but for row 1, the dealer ledger.
     */
    public void forcefullySelectDealerLedger() {

        if (adapter != null) {
            for (int i = 0; i < drawerItemModelList.size(); i++) {

                if (i == 1) {
                    drawerItemModelList.get(i).setSelected(true);
                } else {
                    drawerItemModelList.get(i).setSelected(false);
                }

            }

            adapter.notifyDataSetChanged();
        }
    }


    private void goHome() {

        // Skips the replacement when home is already in mainContainer, so repeated calls don't
        // stack new home fragments.
        if (!(getFragmentManager().findFragmentById(R.id.mainContainer) instanceof HomeFragment)) {
            forcefullySelectHome();
            closeDrawer();

            replaceFragment(R.id.mainContainer, new HomeFragment(), HomeFragment.class.getSimpleName(), false);
        }

    }

    public void callCustomer() {
        // Doesn't dial directly: permissionUtil answers through onPermissionGranted, which places
        // the call, or onPermissionStatusBlocked, which shows an alert.
        permissionUtil.checkPermission(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL_CALLBACK);

    }

    private void call() {

        // ACTION_CALL places the call without a dialer confirmation, which is why it is reached
        // only after CALL_PHONE is granted.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // Dials the same help_desk_no string shown in the drawer label.
        callIntent.setData(Uri.parse("tel:" + getString(R.string.help_desk_no)));
        startActivity(callIntent);
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        call();
    }

    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults) {
        // The reply to this alert comes back through onButtonClick with ALERT_PERMISSION_CALLBACK;
        // it isn't the logout code, so a true button closes the drawer and a false one does
        // nothing.
        utils.showAlert(getContext(), this, getResources().getString(R.string.NO_PERMISSION_MSG), "", getResources().getString(R.string.OK), getResources().getString(R.string.CANCEL), ALERT_PERMISSION_CALLBACK);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        call();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so permissionUtil can dispatch to the granted or blocked
        // callbacks above.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void callbackDealerShipSelectionDone(DealershipModel model) {
        // Kept so onServiceResponse can pass it to dealershipDoneClicked if the server rejects the
        // switch.
        dealershipModel = model;

        // Returns to home only if another screen is showing, then loads the new dealership's data.
        if (!(getFragmentManager().findFragmentById(R.id.mainContainer) instanceof HomeFragment))
            navigateToNextScreen(new HomeFragment(), HomeFragment.class.getSimpleName(), false);

        handleDataForSelectedDealership();
    }

    void handleDataForSelectedDealership() {
        if (utils.isInternetWorking(getContext())) {
            // Posts to the dealer login info endpoint with a body built by utils; the result comes
            // back to onServiceResponse tagged DEALER_LOGIN_INFO. Offline, no request is sent.
            utils.serviceCalls(getContext(), getResources().
                    getString(R.string.GET_DEALER_LOGIN_INFO_URL), Request.Method.POST, utils.getJSONRequestForDealerLoginInfo(getActivity()), true, DEALER_LOGIN_INFO, this, "");
        } else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);

        }
    }

    @Override
    public void onServiceResponse(boolean success, String response, int callbackId) {

        try {

            // Failed calls, other callback ids and empty bodies are ignored without any message.
            if (success && callbackId == DEALER_LOGIN_INFO && !(TextUtils.isEmpty(response))) {

                JSONObject jsonObject_ = new JSONObject(response);
                boolean status = jsonObject_.getBoolean(JsonTags.Status.name());
                // Status true hands the Data object to LoginDataSelectedDealership to run
                // asynchronously; status false passes the stored model to dealershipDoneClicked
                // and shows the server's Message text.
                if (status) {
                    JSONObject jsonObject = jsonObject_.getJSONObject(JsonTags.Data.name());
                    LoginDataSelectedDealership loginDataSelectedDealership = new LoginDataSelectedDealership(getActivity());
                    loginDataSelectedDealership.execute(jsonObject);
                } else {
                    utils.dealershipDoneClicked(dealershipModel, getActivity());
                    utils.showSnackBar(getActivity(), jsonObject_.getString(JsonTags.Message.name()), true);
                }

            }

        } catch (Exception e) {
            // Malformed JSON or a missing Status, Data or Message key lands here and is only
            // printed, so the user sees no error.
            e.printStackTrace();
        }

    }

    private void goToProfile(boolean edit) {
    }

}
