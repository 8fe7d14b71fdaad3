/*
 * Robolectric tests of the dealer ledger, the market recovery drill-down and search, and
 * notifications, each run after logging in as the single dealer. openFromDrawer reaches each
 * screen by clicking a drawer position and waiting for the expected fragment. tapRow forces a
 * layout first, so that view holders exist to be clicked. Amounts are compared through the app's
 * Utilities formatters, one for the ledger and another for the recovery screens. Started
 * activities are read from Robolectric's queue, and the notifications test builds its activities
 * itself so it can keep the controller and deliver a new intent.
 */
package com.beltatix.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltatix.dealer.activities.LoginActivity;
import com.beltatix.dealer.activities.MainActivity;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.fragments.CustomerDetailsFragment;
import com.beltatix.dealer.fragments.DealerLedgerFragment;
import com.beltatix.dealer.fragments.HomeFragment;
import com.beltatix.dealer.fragments.MarketRecoveryCategoryWiseFragment;
import com.beltatix.dealer.fragments.MarketRecoveryPagerFragment;
import com.beltatix.dealer.fragments.MarketRecoverySearchFragment;
import com.beltatix.dealer.fragments.NotificationsFragment;
import com.beltatix.dealer.utils.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Dealer ledger, market recovery and its search, notifications. */
public class LedgerRecoveryTest extends AppTestBase {

    /** Opens the drawer from the title bar, taps the item at the position and waits for its screen. */
    static <T extends Fragment> T openFromDrawer(MainActivity main, int position, Class<T> screen) {
        // Drawer positions used here: 0 home, 1 ledger, 2 market recovery, 5 notifications.
        main.findViewById(R.id.imgLeftMenu).performClick();
        ExpandableListView list = main.findViewById(R.id.list);
        // getView builds a row for the position so performItemClick has a view to report; the
        // position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return waitFor(screen.getSimpleName(), () -> screen.isInstance(screen(main)) ? screen.cast(screen(main)) : null);
    }

    static void layOut(RecyclerView list) {
        // RecyclerView creates view holders only during layout; a fixed 1080 by 5000 size gives
        // findViewHolderForAdapterPosition holders for the first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    /** Lays the list out and taps the row at the position. */
    static void tapRow(RecyclerView list, int position) {
        layOut(list);
        // The click goes to the row's inner R.id.row view, not to the item's root view.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.row).performClick();
    }

    /** An amount as the ledger shows it. */
    static String ledger(MainActivity main, double amount) {
        // Uses formatToDecimal, while amount uses formatToDecimalFormat, so the two kinds of
        // screen are compared in their own formats.
        return Utilities.getInstance(main).formatToDecimal(amount);
    }

    /** An amount as the recovery screens show it. */
    static String amount(MainActivity main, double amount) {
        return Utilities.getInstance(main).formatToDecimalFormat(amount);
    }

    /** The next activity started with the action (others are passed over). */
    static Intent started(MainActivity main, String action) {
        return waitFor(action, () -> {
            // getNextStartedActivity removes each intent from the queue, so intents with other
            // actions are consumed and skipped on the way.
            Intent i = shadowOf(main).getNextStartedActivity();
            return i == null || !action.equals(i.getAction()) ? null : i;
        });
    }

    static int rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // -1 tells a list with no adapter yet apart from an empty one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void dealerLedgerShowsTheMonthByAccountAndDownloadsItsExcel() throws Exception {
        MainActivity main = login(SINGLE_DEALER);
        View v = openFromDrawer(main, 1, DealerLedgerFragment.class).getView();
        Spinner types = v.findViewById(R.id.spFilter);
        // Waits for all four account types, since the later selection of position 2 needs them
        // loaded.
        waitUntil("the account types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 4);

        // This month, all accounts: the earlier months make the opening balance.
        v.findViewById(R.id.btnSearch).performClick();
        waitUntil("this month's entries", () -> text(v, R.id.txtCount).equals("4 Record(s)"));
        // The total checks out: opening 807500.00 + debit 741500.50 - credit 508200.00 =
        // 1040800.50.
        assertEquals(ledger(main, 807500.00), text(v, R.id.tvBalanceCarried));
        assertEquals(ledger(main, 741500.50), text(v, R.id.tvDebitAmount));
        assertEquals(ledger(main, 508200.00), text(v, R.id.tvCreditAmount));
        assertEquals(ledger(main, 36500.50), text(v, R.id.tvSparesTotal));
        assertEquals(ledger(main, 1040800.50), text(v, R.id.tvTotalAmount));
        assertEquals(4, rows(v, R.id.rvGeneric));

        // Export with storage refused: Cancel on the alert leaves the settings closed.
        main.findViewById(R.id.imgMenu).performClick();
        // The request is read back from the shadow and answered with a denial by hand, because
        // Robolectric shows no permission prompt.
        ShadowActivity.PermissionsRequest asked = waitFor("the storage request", () -> shadowOf(main).getLastRequestedPermission());
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Cancel is pressed on the alert that the denial brings up.
        dialogWith(R.id.btnNegative).findViewById(R.id.btnNegative).performClick();
        // Drains every started intent; none may open the app's settings page.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        }

        // Export: the sheet the server wrote is downloaded into Downloads and offered to open.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, the same icon exports the sheet.
        main.findViewById(R.id.imgMenu).performClick();
        Dialog saved = dialogWith(R.id.btnPositive);
        assertEquals(main.getString(R.string.FILE_SAVED_MESSAGE), text(saved.getWindow().getDecorView(), R.id.txtMessage));
        File[] sheets = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .listFiles((d, n) -> n.startsWith("DealerLedger_101_") && n.endsWith(".xls"));
        // Exactly one sheet matches the name with dealer 101 and the .xls extension.
        assertEquals(1, sheets.length);
        String sheet = new String(Files.readAllBytes(sheets[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(sheet.contains("TI-24111") && sheet.contains("SI-24108"));
        // TI-24105 belongs to an earlier month, so it is absent from the export.
        assertFalse("only this month's entries", sheet.contains("TI-24105"));
        saved.findViewById(R.id.btnPositive).performClick();
        Intent chooser = started(main, Intent.ACTION_CHOOSER);
        // The chooser wraps an intent typed as an Excel sheet.
        assertEquals("application/vnd.ms-excel", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // One account type keeps only its own entries, before and within the month.
        v.findViewById(R.id.llFilters).performClick();
        // Position 2 is the spares account: its total equals the spares total 36500.50, and its
        // carried balance of 0 means no spares entries come before the month.
        types.setSelection(2);
        v.findViewById(R.id.btnSearch).performClick();
        waitUntil("this month's spares entries", () -> text(v, R.id.txtCount).equals("1 Record(s)"));
        assertEquals(ledger(main, 0.00), text(v, R.id.tvBalanceCarried));
        assertEquals(ledger(main, 36500.50), text(v, R.id.tvTotalAmount));
    }

    @Test
    public void marketRecoveryBySalesmanAndBranchDownToTheCustomerAndTheCall() {
        MainActivity main = login(SINGLE_DEALER);
        MarketRecoveryPagerFragment pager = openFromDrawer(main, 2, MarketRecoveryPagerFragment.class);
        View v = pager.getView();
        // The 6 units split 2, 2 and 2 across the three ageing bands.
        waitUntil("the recovery header", () -> text(v, R.id.txtUnits).equals("6"));
        assertEquals("2", text(v, R.id.txtUptoThirty));
        assertEquals("2", text(v, R.id.txtThirtyToNinty));
        assertEquals("2", text(v, R.id.txtAboveNinty));
        assertEquals(amount(main, 1505000.00), text(v, R.id.txtAmount));

        // Salesman tab: Amit Kumar's sales.
        ViewPager tabs = v.findViewById(R.id.viewPager);
        tabs.setCurrentItem(1);
        View salesmen = waitFor("the salesman tab", () -> {
            // The salesman page is the second child fragment; it may not exist until its tab is
            // selected, so the size is checked first.
            Fragment page = pager.getChildFragmentManager().getFragments().size() > 1 ? pager.getChildFragmentManager().getFragments().get(1) : null;
            return page != null && page.getView() != null && rows(page.getView(), R.id.rvGeneric) == 2 ? page.getView() : null;
        });
        tapRow(salesmen.findViewById(R.id.rvGeneric), 0);
        // The category-wise screen counts as ready once it lists the salesman's three sales.
        View amit = waitFor("Amit Kumar's sales", () -> screen(main) instanceof MarketRecoveryCategoryWiseFragment
                && rows(screen(main).getView(), R.id.rvGeneric) == 3 ? screen(main).getView() : null);
        assertEquals("Amit Kumar", text(amit, R.id.txtName));
        assertEquals(amount(main, 555000.00), text(amit, R.id.txtAmount));
        // imgLeftMenu goes back, and the same pager instance must return.
        main.findViewById(R.id.imgLeftMenu).performClick();
        waitUntil("the recovery pager again", () -> screen(main) == pager);

        // Branch tab, searched down to Panipat: its first row is Panipat, not the full list's first.
        tabs.setCurrentItem(0);
        // The branch page is read once, as the first child fragment of the pager.
        View branches = pager.getChildFragmentManager().getFragments().get(0).getView();
        // The loader must be gone so the search filters loaded rows, not an empty list.
        waitUntil("the branch tab", () -> branches.findViewById(R.id.llLoader).getVisibility() == View.GONE);
        ((EditText) v.findViewById(R.id.edtSearch)).setText("Pani");
        waitUntil("the search in the branch tab", () -> rows(branches, R.id.rvGeneric) == 1);
        tapRow(branches.findViewById(R.id.rvGeneric), 0);
        View panipat = waitFor("Panipat's sales", () -> screen(main) instanceof MarketRecoveryCategoryWiseFragment
                && rows(screen(main).getView(), R.id.rvGeneric) == 3 ? screen(main).getView() : null);
        assertEquals("Panipat", text(panipat, R.id.txtName));
        assertEquals(amount(main, 950000.00), text(panipat, R.id.txtAmount));

        // Above 90 days only, then the customer and the call.
        ((Spinner) panipat.findViewById(R.id.spAdvanceAging)).setSelection(3);
        // The ageing spinner narrows Panipat's three sales to the one above 90 days.
        waitUntil("the sales above 90 days", () -> rows(panipat, R.id.rvGeneric) == 1);
        tapRow(panipat.findViewById(R.id.rvGeneric), 0);
        CustomerDetailsFragment customer = waitFor("the customer", () -> screen(main) instanceof CustomerDetailsFragment ? (CustomerDetailsFragment) screen(main) : null);
        View c = customer.getView();
        assertEquals("Mahavir Saini", text(c, R.id.txtName));
        assertEquals("200", text(c, R.id.txtAging));
        // CALL_PHONE is granted first so the call button starts ACTION_CALL directly.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        c.findViewById(R.id.btnCall).performClick();
        Intent call = started(main, Intent.ACTION_CALL);
        assertEquals("tel:9810000007", call.getDataString());
    }

    @Test
    public void marketRecoverySearchOpensFromThePagerAndFiltersByBranchAndBalance() {
        MainActivity main = login(SINGLE_DEALER);
        MarketRecoveryPagerFragment pager = openFromDrawer(main, 2, MarketRecoveryPagerFragment.class);
        waitUntil("the recovery header", () -> text(pager.getView(), R.id.txtUnits).equals("6"));
        View icon = main.findViewById(R.id.imgMenu);
        // The search icon in the title bar shows on the recovery pager.
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        MarketRecoverySearchFragment search = waitFor("the search", () -> screen(main) instanceof MarketRecoverySearchFragment ? (MarketRecoverySearchFragment) screen(main) : null);
        View v = search.getView();

        // Panipat (Any, Karnal, Panipat), 2 to 5 lakh.
        ((Spinner) v.findViewById(R.id.spLocation)).setSelection(2);
        ((Spinner) v.findViewById(R.id.spBalancePayment)).setSelection(3);
        v.findViewById(R.id.btnSearch).performClick();
        // Location position 2 and the balance band at position 3 together match a single customer.
        waitUntil("the search result", () -> text(v, R.id.txtCount).equals("1 Record(s)"));
        RecyclerView list = v.findViewById(R.id.rvGeneric);
        tapRow(list, 0);
        CustomerDetailsFragment customer = waitFor("the customer", () -> screen(main) instanceof CustomerDetailsFragment ? (CustomerDetailsFragment) screen(main) : null);
        assertEquals("Jagdish Rai", text(customer.getView(), R.id.txtName));
    }

    @Test
    public void notificationsFromTheDrawerAndFromANotificationTap() {
        // Logs in by hand instead of through login(), keeping the controller so newIntent can be
        // called later.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent otp = enterNumber(login, SINGLE_DEALER);
        // The code is taken from the intent's OTP extra, so the test enters the code the app
        // produced.
        passOtp(login, otp, otp.getStringExtra("OTP"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nextStarted(login, MainActivity.class)).setup();
        MainActivity main = controller.get();
        waitForHome(main);

        View v = openFromDrawer(main, 5, NotificationsFragment.class).getView();
        waitUntil("the notifications", () -> text(v, R.id.txtNotificationCount).equals("3 notification(s)"));
        RecyclerView list = v.findViewById(R.id.rvNotifications);
        // Lays out the list so view holders exist before rows are read.
        layOut(list);
        assertEquals("Complaint action taken", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txtTitle));
        View order = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("PO-101-0457", text(order, R.id.txtOrderNumber));
        // An order notification shows its order block.
        assertEquals(View.VISIBLE, order.findViewById(R.id.llOrder).getVisibility());

        // A complaint notification tapped while the app is open asks, then opens the list.
        openFromDrawer(main, 0, HomeFragment.class);
        // Type 1 with detail id 77 reaches the running activity through onNewIntent; the dialog
        // that follows asks about complaints.
        controller.newIntent(new Intent(main, MainActivity.class)
                .putExtra(Extras.NOTIFICATION_TYPE.name(), 1).putExtra(Extras.NOTIFICATION_DETAIL_ID.name(), 77));
        // dialogWith returns the dialog that holds btnPositive, here the confirmation prompt.
        Dialog ask = dialogWith(R.id.btnPositive);
        assertEquals(main.getString(R.string.ASK_TO_SEE_COMPLAINTS_ACTION_DETAILS), text(ask.getWindow().getDecorView(), R.id.txtMessage));
        ask.findViewById(R.id.btnPositive).performClick();
        NotificationsFragment opened = waitFor("the notifications again", () -> screen(main) instanceof NotificationsFragment ? (NotificationsFragment) screen(main) : null);
        // Reopening the list loads the same 3 notifications.
        waitUntil("their rows", () -> text(opened.getView(), R.id.txtNotificationCount).equals("3 notification(s)"));
    }
}
