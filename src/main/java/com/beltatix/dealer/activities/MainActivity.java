/*
 * Hosts the app's main shell: a title bar and a navigation drawer fragment are placed once, and
 * whatever fragment sits in mainContainer is the screen the user sees. Back presses, activity
 * results and permission results are routed by testing that fragment's class, so a screen only
 * receives them if its type appears in the matching if-else chain. Alerts shown through Utilities
 * call back into onButtonClick with a callback ID that decides whether to exit, log out, open the
 * store or show notifications. Three broadcast receivers are registered in onResume and removed in
 * onPause, while the file-export receiver lives from its first onResume until onDestroy.
 * Notification extras on the launch intent are handled by performNotifyWork and then cleared so
 * they act once.
 */
package com.beltatix.dealer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.constants.Constants;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.fragments.ClaimMgmtFragment;
import com.beltatix.dealer.fragments.ComplaintDashboardDetailFragment;
import com.beltatix.dealer.fragments.CustomerConnectFragment;
import com.beltatix.dealer.fragments.CustomerDetailsFragment;
import com.beltatix.dealer.fragments.CustomerWiseSpareSalesReportFragment;
import com.beltatix.dealer.fragments.DealerLedgerFragment;
import com.beltatix.dealer.fragments.DealerMonthlyReportFragment;
import com.beltatix.dealer.fragments.EnquiryFollowUpFragment;
import com.beltatix.dealer.fragments.EnquiryFollowupDetailFragment;
import com.beltatix.dealer.fragments.FirstLevelHiearchyFragment;
import com.beltatix.dealer.fragments.HSNCodeReport;
import com.beltatix.dealer.fragments.HomeFragment;
import com.beltatix.dealer.fragments.NavigationDrawerFragment;
import com.beltatix.dealer.fragments.NotificationsFragment;
import com.beltatix.dealer.fragments.ProductFabFragment;
import com.beltatix.dealer.fragments.ProfileHiearchyFragment;
import com.beltatix.dealer.fragments.QualityReportFragment;
import com.beltatix.dealer.fragments.ReportDeliveryDetailFragment;
import com.beltatix.dealer.fragments.ReportDeliveryFragment;
import com.beltatix.dealer.fragments.ReportSalesmanwiseFollowUpFragment;
import com.beltatix.dealer.fragments.ReportServiceDueReportFragment;
import com.beltatix.dealer.fragments.ReportTotalLeadsFragment;
import com.beltatix.dealer.fragments.ReportTractorStockFragment;
import com.beltatix.dealer.fragments.SalesAgreementDetailFragment;
import com.beltatix.dealer.fragments.SupplierStockFragment;
import com.beltatix.dealer.fragments.TitleBarFragment;
import com.beltatix.dealer.fragments.TractorBillingAndSalesReportFragment;
import com.beltatix.dealer.fragments.TractorScanFragment;
import com.beltatix.dealer.fragments.WarrantyClaimsReportsFragment;
import com.beltatix.dealer.fragments.WarrantyDocSignPagerFragment;
import com.beltatix.dealer.fragments.WarrentyClaimDetailFragment;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.utils.Utilities;

import java.io.File;

/**
 * Implements InterfaceAlertDismiss itself so that alerts shown with this activity as listener
 * report their button press to the two onButtonClick overloads below.
 */
public class MainActivity extends BaseCompatActivity implements InterfaceAlertDismiss
{
    /**
     * Callback IDs handed to showAlert and switched on in onButtonClick; each alert routed to this
     * activity needs a distinct value so only its own case runs.
     */
    final int EXIT_APP_CALLBACK = 0;
    final int ALERT_FILE_SAVED_CALLBACK = 1;
    /**
     * Passed as the extra id with the file-saved alert, whose anonymous listener ignores both IDs.
     */
    final int ALERT_FILE_SAVED_PASSED_ID = 2;
    final int ALERT_NEW_MESSAGE_CALLBACK = 3;
    final int ALERT_UPGRADE_MESSAGE_CALLBACK = 4;
    final int ALERT_INVALID_USER_CALLBACK = 5;
    /**
     * Static, unlike the IDs above; it is used both by the notification receiver and by
     * performNotifyWork.
     */
    private static final int ALERT_COMPLAINT_ACTION_NOTIFICATION_CALLBACK = 6;
    boolean isSessionOutShow = false;
    /**
     * True only between onResume registering the three receivers and onPause unregistering them,
     * so unregisterReceiver is never called on a receiver that is not registered, which would
     * throw IllegalArgumentException.
     */
    private boolean receiversRegistered = false;

    @Override
    protected void initUI()
    {
        // Must run before initVariable adds fragments, because headerContainer, drawerContainer
        // and mainContainer all come from this layout.
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initVariable()
    {
        // The title bar and drawer go into their own containers; mainContainer is filled
        // separately, for example by forceFullyCallHome or the notification alert.
        addFragment(R.id.headerContainer, new TitleBarFragment(), TitleBarFragment.class.getSimpleName(), false);
        addFragment(R.id.drawerContainer, new NavigationDrawerFragment(), NavigationDrawerFragment.class.getSimpleName(), false);
        Utilities.getInstance(this).saveMonthlyDate(this);
    }

    @Override
    public void onBackPressed()
    {
        // The drawer is checked first so a back press with the drawer open only closes it and
        // never reaches the fragment handling below.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            // The current screen is whatever fragment occupies mainContainer; its type picks how
            // back is handled.
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
            // On the home screen back does not pop anything; it asks for confirmation and
            // onButtonClick finishes the activity on EXIT_APP_CALLBACK.
            if(f instanceof HomeFragment)
            {
                Utilities.getInstance(this).showAlert(this, MainActivity.this, getResources().getString(R.string.quit_app), "", getResources().getString(R.string.YES), getResources().getString(R.string.NO),
                        EXIT_APP_CALLBACK);
            }
            else if(f instanceof HSNCodeReport)
            {
                ((HSNCodeReport) f).onBackPressed();
            }
            else if(f instanceof ReportTractorStockFragment)
            {
                ((ReportTractorStockFragment) f).onBackPressed();
            }
            else if(f instanceof ReportDeliveryFragment)
            {
                ((ReportDeliveryFragment) f).onBackPressed();
            }
            else if(f instanceof SupplierStockFragment)
            {
                ((SupplierStockFragment) f).onBackPressed();
            }
            else if(f instanceof EnquiryFollowUpFragment)
            {
                ((EnquiryFollowUpFragment) f).onBackPressed();
            }
            else if(f instanceof TractorBillingAndSalesReportFragment)
            {
                ((TractorBillingAndSalesReportFragment) f).onBackPressed();
            }
            else if(f instanceof CustomerWiseSpareSalesReportFragment)
            {
                ((CustomerWiseSpareSalesReportFragment) f).onBackPressed();
            }
            else if(f instanceof DealerMonthlyReportFragment)
            {
                ((DealerMonthlyReportFragment) f).onBackPressed();
            }
            else if(f instanceof ReportServiceDueReportFragment)
            {
                ((ReportServiceDueReportFragment) f).onBackPressed();
            }
            else if(f instanceof ReportTotalLeadsFragment)
            {
                ((ReportTotalLeadsFragment) f).onBackPressed();
            }
            else if(f instanceof ReportSalesmanwiseFollowUpFragment)
            {
                ((ReportSalesmanwiseFollowUpFragment) f).onBackPressed();
            }
            else if(f instanceof WarrantyClaimsReportsFragment)
            {
                ((WarrantyClaimsReportsFragment) f).onBackPressed();
            }
            else if(f instanceof CustomerConnectFragment)
            {
                ((CustomerConnectFragment) f).onBackPressed();
            }
            else if(getSupportFragmentManager().getBackStackEntryCount() > 0)
                popFragment(R.id.mainContainer);
            else
                forceFullyCallHome();
        }
    }

    /**
     * Resets navigation to the home screen: the stack is cleared first so no older screen can
     * reappear on back, then the drawer's selection is moved to home so it matches the new
     * content, and finally HomeFragment replaces mainContainer.
     */
    public void forceFullyCallHome()
    {
        clearStackList();
        Fragment navFragment = getSupportFragmentManager().findFragmentById(R.id.drawerContainer);
        // The instanceof check also covers the case where no drawer fragment is attached yet, in
        // which case only the content is replaced.
        if(navFragment instanceof NavigationDrawerFragment)
        {
            ((NavigationDrawerFragment)navFragment).forcefullySelectHome();
        }
        replaceFragment(R.id.mainContainer, new HomeFragment(), HomeFragment.class.getSimpleName(), false);
    }

    /**
     * Receives the button result for alerts shown with this activity as listener; every case acts
     * only when btnResType is false, and a true result does nothing.
     */
    @Override
    public void onButtonClick(boolean btnResType, int callbackID)
    {
        switch (callbackID)
        {
            // From the home-screen quit prompt; finishing the activity leaves the app.
            case EXIT_APP_CALLBACK:
                if(!btnResType)
                {
                    finish();
                }
                break;

            // The upgrade alert offers only one button, so its false result sends the user to the
            // store and then logs out, leaving the session cleared when they return.
            case ALERT_UPGRADE_MESSAGE_CALLBACK:
            {
                if (!btnResType)
                {
                    Utilities.getInstance(this).goToAppStore(this);
                    logout();
                }
            }
            break;

            // The invalid-user alert also has a single button; its result always ends in logout.
            case ALERT_INVALID_USER_CALLBACK:
            {
                if (!btnResType)
                {
                    logout();
                }
            }
            break;

        }
    }

    /**
     * Clears stored preferences and the local database, then opens LoginActivity; finish removes
     * this activity so back from the login screen cannot return to a signed-out session.
     */
    public void logout()
    {
        Utilities.getInstance(MainActivity.this).clearAllPreferences(MainActivity.this);
        Utilities.getInstance(this).clearDB(this);
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * Overload for alerts that also pass an id; the notification alert passes its detail id here,
     * but the handler does not use it and simply opens the notifications list.
     */
    @Override
    public void onButtonClick(boolean btnResType, int callbackID, int id)
    {
        switch (callbackID)
        {
            case ALERT_COMPLAINT_ACTION_NOTIFICATION_CALLBACK:
            {
                if (!btnResType)
                {
                    // Replaces whatever screen is current with the notifications list.
                    replaceFragment(R.id.mainContainer, new NotificationsFragment(), NotificationsFragment.class.getSimpleName(), false);
                }
            }
            break;
        }
    }

    /**
     * After the base class runs, results are forwarded by hand only when the fragment in
     * mainContainer is one of the four types below; any other screen gets nothing from this
     * method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.mainContainer);

        if(f instanceof TractorScanFragment)
        {
            f.onActivityResult(requestCode, resultCode, data);
        }
        else if(f instanceof ReportTractorStockFragment)
        {
            f.onActivityResult(requestCode, resultCode, data);
        }
        else if(f instanceof EnquiryFollowUpFragment)
        {
            f.onActivityResult(requestCode, resultCode, data);
        }
        else if(f instanceof TractorBillingAndSalesReportFragment)
        {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs on every return to the foreground, so everything registered here must be undone in
     * onPause to avoid duplicate registrations.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Stores that the app is in the foreground; onPause writes false to the same key.
        Utilities.getInstance(this).addPreferenceBoolean(this, Extras.IS_APP_OPEN.name(), true);
        // The three global receivers are registered on each resume and unregistered on each pause,
        // so they only fire while this activity is visible.
        setNotificationReceiver();
        setUpgradeReceiver();
        // Handles a notification carried on the launch or new intent; because performNotifyWork
        // replaces the intent once handled, the repeat call below finds no extras and does
        // nothing.
        performNotifyWork(getIntent());
        setInvalidUserReceiver();
        receiversRegistered = true;

        // The file-export receiver is created only once, on the first resume, and is not touched
        // by onPause, so file-saved alerts can still arrive while another activity is on top.
        if(receiverAlertExcel == null)
        {
            setUpExcelFileDownloadedReceiver();
        }

        performNotifyWork(getIntent());
    }

    /**
     * Stays null until the first onResume and is set back to null in onDestroy after being
     * unregistered from LocalBroadcastManager.
     */
    BroadcastReceiver receiverAlertExcel;
    /**
     * Registers a local receiver that, when an export service reports a saved Excel or PDF file,
     * asks the user whether to open it and then launches a chooser for a view intent.
     */
    private void setUpExcelFileDownloadedReceiver()
    {
        receiverAlertExcel = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String fileSavedPath = intent.getStringExtra(Extras.PATH.name());
                String fileType = intent.getStringExtra(Extras.TYPE.name());

                // Broadcasts that do not set IS_FROM_SERVICE to true are ignored; a missing extra
                // counts as false.
                boolean isFromService = intent.getBooleanExtra(Extras.IS_FROM_SERVICE.name(), false);
                if (!isFromService)
                    return;

                // Both the path and the type must be present, otherwise nothing is shown.
                if (fileSavedPath != null && fileType != null)
                {
                    Uri path1 = null;
                    if (Build.VERSION.SDK_INT > 23)
                    {
                        File fileLocation = new File(fileSavedPath);
                        path1 = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", fileLocation);
                    }
                    else
                        path1 = Uri.fromFile(new File(fileSavedPath));

                    // Built before the alert and captured by the listener, so the same intent is
                    // reused whichever button callback fires.
                    final Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    // The type comparison ignores case, so for example "pdf" and "PDF" both select
                    // the PDF branch; FLAG_GRANT_READ_URI_PERMISSION lets the chosen viewer read
                    // the content URI, and FLAG_ACTIVITY_NEW_TASK allows starting from a receiver
                    // context.
                    if (fileType.equalsIgnoreCase(Extras.EXCEL.name()))
                    {
                        viewIntent.setDataAndType(path1, "application/vnd.ms-excel");
                        viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    else if (fileType.equalsIgnoreCase(Extras.PDF.name()))
                    {
                        viewIntent.setDataAndType(path1, "application/pdf");
                        viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // Both overloads act the same way because showAlert may report through either
                    // one; only a false result opens the chooser, and the callback IDs are
                    // ignored.
                    InterfaceAlertDismiss interfaceAlertDismiss = new InterfaceAlertDismiss()
                    {
                        @Override
                        public void onButtonClick(boolean btnResType, int callbackID)
                        {
                            if (!btnResType)
                                startActivity(Intent.createChooser(viewIntent, "Choose Application"));
                        }

                        @Override
                        public void onButtonClick(boolean btnResType, int callbackID, int id)
                        {
                            if (!btnResType)
                                startActivity(Intent.createChooser(viewIntent, "Choose Application"));
                        }
                    };

                    // The alert is owned by this activity but reports to the anonymous listener,
                    // so onButtonClick in this class never sees ALERT_FILE_SAVED_CALLBACK.
                    Utilities.getInstance(MainActivity.this).showAlert(MainActivity.this, interfaceAlertDismiss, context.getString(R.string.FILE_SAVED_MESSAGE), "",
                            context.getString(R.string.OPEN), context.getString(R.string.LATER), ALERT_FILE_SAVED_CALLBACK,
                            ALERT_FILE_SAVED_PASSED_ID);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        // The action string must match exactly what the export service broadcasts through
        // LocalBroadcastManager, otherwise no alert appears.
        intentFilter.addAction("EXCEL_FILE_DOWNLOAD_RECEIVER");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiverAlertExcel,intentFilter);
    }

    /**
     * Refreshes the list in place when the notifications screen is open; otherwise it offers to
     * open it through ALERT_COMPLAINT_ACTION_NOTIFICATION_CALLBACK.
     */
    private BroadcastReceiver receiverNotification = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                if(fragment instanceof NotificationsFragment)
                {
                    ((NotificationsFragment)fragment).fetchNotifications();
                }
                else
                {
                    // The detail id read from the extras defaults to 0 when the key is absent; if
                    // the intent carries no extras at all, getExtras() returns null and the
                    // exception is caught and logged without showing an alert.
                    Utilities.getInstance(context).showAlert(MainActivity.this, MainActivity.this,
                            getResources().getString(R.string.ASK_TO_SEE_DETAILS), "", getResources().getString(R.string.YES),
                            getResources().getString(R.string.LATER), ALERT_COMPLAINT_ACTION_NOTIFICATION_CALLBACK, intent.getExtras().getInt(Extras.NOTIFICATION_DETAIL_ID.name()));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Upgrade broadcasts show an alert with only an OK button, whose result goes through
     * ALERT_UPGRADE_MESSAGE_CALLBACK to the store and logout.
     */
    private BroadcastReceiver receiverUpgrade = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Utilities.getInstance(MainActivity.this).showAlert(MainActivity.this, MainActivity.this, getResources().getString(R.string.UPGRADE_MESSAGE), "",
                    getResources().getString(R.string.OK), "", ALERT_UPGRADE_MESSAGE_CALLBACK);
        }
    };

    /**
     * Invalid-user broadcasts show a single-button alert whose result logs the user out via
     * ALERT_INVALID_USER_CALLBACK.
     */
    private BroadcastReceiver receiverInavlidUser = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Utilities.getInstance(MainActivity.this).showAlert(MainActivity.this, MainActivity.this, getResources().getString(R.string.INVALID_USER_MESSAGE), "",
                    getResources().getString(R.string.OK), "", ALERT_INVALID_USER_CALLBACK);
        }
    };

    /**
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, and ContextCompat applies
     * the flag only on platform versions that support it.
     */
    private void setNotificationReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("NOTIFICATION_BROADCAST_ACTION");
        ContextCompat.registerReceiver(this, receiverNotification, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void setUpgradeReceiver()
    {
        IntentFilter filter = new IntentFilter();
        // Action strings must match the senders exactly; the filter does not normalise case or
        // spacing.
        filter.addAction("UPGRADE_BROADCAST_ACTION");
        ContextCompat.registerReceiver(this, receiverUpgrade, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void setInvalidUserReceiver()
    {
        IntentFilter filter = new IntentFilter();
        // This action is written with spaces rather than underscores, and the sender has to use
        // the identical string.
        filter.addAction("INVALID USER BROADCAST ACTION");
        ContextCompat.registerReceiver(this, receiverInavlidUser, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Acts only when the intent has extras containing NOTIFICATION_TYPE; the type chooses the
     * alert text, while all three branches share the same refresh-or-ask logic and the same
     * callback ID.
     */
    private void performNotifyWork(Intent intent)
    {
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(Extras.NOTIFICATION_TYPE.name()))
        {
            // A type value that matches neither constant, including 0, falls to the default branch
            // with the generic message.
            switch (intent.getExtras().getInt(Extras.NOTIFICATION_TYPE.name()))
            {
                case Constants.NOTIFICATION_COMPLAINT_ACTION_FEEDBACK:
                    try
                    {
                        // If the notifications screen is already showing it is refreshed in place
                        // instead of prompting the user.
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                        if (fragment instanceof NotificationsFragment)
                        {
                            ((NotificationsFragment) fragment).fetchNotifications();
                        }
                        else
                        {
                            Utilities.getInstance(MainActivity.this).showAlert(MainActivity.this, MainActivity.this,
                                    getResources().getString(R.string.ASK_TO_SEE_COMPLAINTS_ACTION_DETAILS), "",
                                    getResources().getString(R.string.YES), getResources().getString(R.string.LATER),
                                    ALERT_COMPLAINT_ACTION_NOTIFICATION_CALLBACK, intent.getExtras().getInt(Extras.NOTIFICATION_DETAIL_ID.name()));
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    break;

                case Constants.NOTIFICATION_TRACTOR_PURCHASE_ORDER:
                    try
                    {
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                        if (fragment instanceof NotificationsFragment)
                        {
                            ((NotificationsFragment) fragment).fetchNotifications();
                        }
                        else
                        {
                            Utilities.getInstance(MainActivity.this).showAlert(MainActivity.this, MainActivity.this,
                                    getResources().getString(R.string.ASK_TO_SEE_TRACTOR_DETAILS), "",
                                    getResources().getString(R.string.YES), getResources().getString(R.string.LATER),
                                    ALERT_COMPLAINT_ACTION_NOTIFICATION_CALLBACK, intent.getExtras().getInt(Extras.NOTIFICATION_DETAIL_ID.name()));
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;

                // Same flow as the cases above, using the generic details message.
                default:
                    try
                    {
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                        if(fragment instanceof NotificationsFragment)
                        {
                            ((NotificationsFragment)fragment).fetchNotifications();
                        }
                        else
                        {
                            Utilities.getInstance(MainActivity.this).showAlert(MainActivity.this, MainActivity.this,
                                    getResources().getString(R.string.ASK_TO_SEE_DETAILS), "", getResources().getString(R.string.YES),
                                    getResources().getString(R.string.LATER), ALERT_COMPLAINT_ACTION_NOTIFICATION_CALLBACK, intent.getExtras().getInt(Extras.NOTIFICATION_DETAIL_ID.name()));
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }

            // Consume the notification so it is not handled again
            Intent intent1 = new Intent();
            // A bare Intent has no extras, so the guard above fails on any later call with
            // getIntent(), such as the onResume that follows onNewIntent or the second call inside
            // onResume.
            setIntent(intent1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // The base call runs first; afterwards both containers are looked up so the result can be
        // handed to the fragment that made the request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.drawerContainer);
        Fragment f1 = fm.findFragmentById(R.id.mainContainer);

        // The drawer fragment's request code goes to it. Every other code goes to the fragment in
        // mainContainer, and types not listed here receive nothing.
        if(requestCode == Constants.PERMISSION_NAVIGATION_CALLBACK)
        {
            // If the drawer fragment is not attached, a drawer permission result is dropped.
            if(f instanceof NavigationDrawerFragment)
            {
                ((NavigationDrawerFragment) f).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        else
        {
            // Only the first matching type in this chain receives the result, so a screen that
            // requests permissions must be added here to see its answer.
            if(f1 instanceof CustomerDetailsFragment)
            {
                ((CustomerDetailsFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof ProfileHiearchyFragment)
            {
                ((ProfileHiearchyFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof FirstLevelHiearchyFragment)
            {
                ((FirstLevelHiearchyFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof ProductFabFragment)
            {
                ((ProductFabFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof SalesAgreementDetailFragment)
            {
                ((SalesAgreementDetailFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof WarrentyClaimDetailFragment)
            {
                ((WarrentyClaimDetailFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof ClaimMgmtFragment)
            {
                ((ClaimMgmtFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof WarrantyDocSignPagerFragment)
            {
                ((WarrantyDocSignPagerFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof ReportDeliveryDetailFragment)
            {
                ((ReportDeliveryDetailFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof SupplierStockFragment)
            {
                ((SupplierStockFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof ReportDeliveryFragment)
            {
                ((ReportDeliveryFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof ReportTractorStockFragment)
            {
                ((ReportTractorStockFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof ReportSalesmanwiseFollowUpFragment)
            {
                ((ReportSalesmanwiseFollowUpFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof ReportServiceDueReportFragment)
            {
                ((ReportServiceDueReportFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof ReportTotalLeadsFragment)
            {
                ((ReportTotalLeadsFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof QualityReportFragment)
            {
                ((QualityReportFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof EnquiryFollowUpFragment)
            {
                ((EnquiryFollowUpFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof TractorBillingAndSalesReportFragment)
            {
                ((TractorBillingAndSalesReportFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof DealerMonthlyReportFragment)
            {
                ((DealerMonthlyReportFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof HSNCodeReport)
            {
                ((HSNCodeReport) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof EnquiryFollowupDetailFragment)
            {
                ((EnquiryFollowupDetailFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof DealerLedgerFragment)
            {
                ((DealerLedgerFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof ComplaintDashboardDetailFragment)
            {
                ((ComplaintDashboardDetailFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof CustomerWiseSpareSalesReportFragment)
            {
                ((CustomerWiseSpareSalesReportFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof WarrantyClaimsReportsFragment)
            {
                ((WarrantyClaimsReportsFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            else if(f1 instanceof TractorScanFragment)
            {
                ((TractorScanFragment) f1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Called for a running activity that is launched again; setIntent makes getIntent() return the
     * new intent, and handling it at once shows the alert before the following onResume.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        performNotifyWork(intent);
    }

    /**
     * Undoes what onResume set up: the foreground flag is cleared and the three receivers are
     * removed while the flag says they are registered, then the flag is reset so the next resume
     * registers them again.
     */
    @Override
    protected void onPause()
    {
        Utilities.getInstance(this).addPreferenceBoolean(this, Extras.IS_APP_OPEN.name(), false);
        if(receiversRegistered)
        {
            unregisterReceiver(receiverNotification);
            unregisterReceiver(receiverUpgrade);
            unregisterReceiver(receiverInavlidUser);
            receiversRegistered = false;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // The local file-export receiver is released here rather than in onPause because it is
        // created only once per activity instance.
        super.onDestroy();
        if(receiverAlertExcel != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverAlertExcel);
            receiverAlertExcel = null;
        }

        // These run only while receiversRegistered is still true; onPause resets it, so after a
        // normal pause they are skipped, and nulling each field keeps a receiver from being
        // unregistered twice.
        if(receiversRegistered && receiverNotification != null)
        {
            unregisterReceiver(receiverNotification);
            receiverNotification = null;
        }

        if(receiversRegistered && receiverUpgrade != null)
        {
            unregisterReceiver(receiverUpgrade);
            receiverUpgrade = null;
        }

        if(receiversRegistered && receiverInavlidUser != null)
        {
            unregisterReceiver(receiverInavlidUser);
            receiverInavlidUser = null;
        }
    }
}
