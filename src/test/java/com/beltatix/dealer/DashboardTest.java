/*
 * Robolectric tests that log in as the single dealer, check the home dashboard's figures against
 * the server's data, and then open each sales, job card, enquiry and inventory dashboard to check
 * its totals, chart, tabs and searches. Static helpers drive the UI: tap and pick click views and
 * the date picker, and filterOneDay chains them to set a one-day period. freshList, opened, page
 * and inventoryPage wait until a screen, list or pager page is ready. Lists reload asynchronously,
 * so each check first waits for a new adapter or an expected text before asserting. chart reduces
 * a line chart to its first x label and its final running total.
 */
package com.beltatix.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltatix.dealer.activities.MainActivity;
import com.beltatix.dealer.fragments.AccessoryPagerFragment;
import com.beltatix.dealer.fragments.DateFilterFragment;
import com.beltatix.dealer.fragments.EnquiryPagerFragment;
import com.beltatix.dealer.fragments.HomeFragment;
import com.beltatix.dealer.fragments.ImplementsPagerFragment;
import com.beltatix.dealer.fragments.InventoryCategoryFragment;
import com.beltatix.dealer.fragments.JobCardPagerFragment;
import com.beltatix.dealer.fragments.SpareInventoryPagerFragment;
import com.beltatix.dealer.fragments.SpareSalePagerFragment;
import com.beltatix.dealer.fragments.TractorInventoryDetailFragment;
import com.beltatix.dealer.fragments.TractorSalesPagerFragment;
import com.beltatix.dealer.fragments.XmOilPagerFragment;
import com.beltatix.dealer.utils.Utilities;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/**
 * The home dashboard and its period filter, the sales, job card, enquiry and inventory
 * dashboards. The stand-in's records (stubs/server/data/dashboard.json) for dealer 101 fall today,
 * 40 days ago, or earlier than this month, so "this month" holds today's records only.
 */
public class DashboardTest extends AppTestBase {

    /**
     * Clicks the view with this id in the activity's current layout; if the id is absent,
     * findViewById returns null and the click throws NullPointerException.
     */
    static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
    }

    /** Picks the day in the date picker dialog that the field opens. */
    static void pick(View field, Calendar day) {
        field.performClick();
        // The lambda yields null until the newest dialog is a DatePickerDialog that is showing, so
        // an older dialog that is still registered is not picked up.
        DatePickerDialog picker = waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing() ? (DatePickerDialog) ShadowDialog.getLatestDialog() : null);
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate also expects, so the value
        // passes through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The caller's next step runs only after the positive button has dismissed the dialog.
        waitUntil("the picker closes", () -> !picker.isShowing());
    }

    /**
     * Counts back from the current local time, and Calendar.add rolls over month and year
     * boundaries; daysAgo(0) is now.
     */
    static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    /** Opens the period filter from the title bar, sets a range of one day and applies it. */
    static void filterOneDay(MainActivity main, int daysAgo) {
        // The same imgMenu tap opens the filter here and applies it again at the end.
        tap(main, R.id.imgMenu);
        DateFilterFragment filter = opened(main, DateFilterFragment.class);
        // The date range option is chosen first; the from and to fields are filled after it.
        filter.getView().findViewById(R.id.rdDateRange).performClick();
        // From and to are the same day, so the range covers exactly that one day.
        pick(filter.getView().findViewById(R.id.edtFromTime), daysAgo(daysAgo));
        pick(filter.getView().findViewById(R.id.edtToTime), daysAgo(daysAgo));
        tap(main, R.id.imgMenu);
        // Returns only once the filter screen has been replaced, so callers can go on to wait for
        // the reloaded list.
        waitUntil("the filter closes", () -> !(screen(main) instanceof DateFilterFragment));
    }

    /**
     * Waits until the list has an adapter that differs from old. Passing null accepts any adapter;
     * passing the current one makes the caller wait for a reload after a filter, reset or refresh.
     */
    static RecyclerView freshList(Fragment screen, int id, RecyclerView.Adapter<?> old) {
        RecyclerView list = screen.getView().findViewById(id);
        waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter() != old);
        return list;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T opened(MainActivity main, Class<T> type) {
        // Requires both the type and a created view, because callers read views from the returned
        // fragment at once.
        return waitFor(type.getSimpleName(), () -> type.isInstance(screen(main)) && screen(main).getView() != null ? (T) screen(main) : null);
    }

    /** The list of the pager's page at the position, once the page shows it. */
    static RecyclerView page(Fragment pager, int position) {
        ViewPager pages = pager.getView().findViewById(R.id.viewPager);
        return waitFor("page " + position, () -> {
            // The page counts as ready once its fragment has a view that contains rvGeneric; until
            // then the lambda yields null and the wait continues.
            Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(position);
            return page.getView() != null ? page.getView().findViewById(R.id.rvGeneric) : null;
        });
    }

    /** The running total the chart's actual line ends on, and its first label. */
    static String chart(Fragment pager) {
        LineChart chart = pager.getView().findViewById(R.id.mChart);
        // A hidden chart, or one without data, gives the string "hidden" rather than throwing.
        if (chart.getVisibility() != View.VISIBLE || chart.getData() == null) {
            return "hidden";
        }
        // The first data set is taken as the actual line, and its last entry's y is the running
        // total, cast to int; "W1..2" means the axis starts at W1 and the line ends on 2.
        List<Entry> actual = ((LineDataSet) chart.getData().getDataSets().get(0)).getEntries();
        return chart.getXAxis().getFormattedLabel(0) + ".." + (int) actual.get(actual.size() - 1).getY();
    }

    /** Opens a sales dashboard from its home row and waits for its figures. */
    static Fragment openRow(MainActivity main, int position, String actual) {
        // null as old accepts whatever adapter the home list already has.
        RecyclerView rows = freshList(screen(main), R.id.rvDashboardList, null);
        row(rows, position).performClick();
        // The dashboard is whichever screen replaces HomeFragment; callers check its type.
        Fragment pager = waitFor("the dashboard of row " + position, () -> !(screen(main) instanceof HomeFragment) && screen(main).getView() != null ? screen(main) : null);
        // Waiting for this exact text ensures the dashboard's figures have loaded before callers
        // assert on them.
        waitUntil("its figures", () -> text(pager.getView(), R.id.txtSaleActual).equals(actual));
        return pager;
    }

    /**
     * Checks this month's home rows, then a one-day filter 40 days back, then the reset icon and
     * then the refresh icon, reading a reloaded adapter each time.
     */
    @Test
    public void homeDashboardShowsThePeriodAndFollowsTheFilter() {
        MainActivity main = login(SINGLE_DEALER);
        Utilities utils = Utilities.getInstance(main);
        HomeFragment home = (HomeFragment) screen(main);
        RecyclerView rows = freshList(home, R.id.rvDashboardList, null);

        // This month: tractors billed 4, billed back 1; delivered 3, one delivery returned.
        View tractors = row(rows, 0);
        // These are net figures: 4 billed minus 1 billed back gives 3, and 3 delivered minus 1
        // returned gives 2; the gross 4 and the return 1 appear in their own fields.
        assertEquals("3", text(tractors, R.id.txtFirstCatActual));
        assertEquals("18", text(tractors, R.id.txtFirstCatTarget));
        assertEquals("2", text(tractors, R.id.txtSecondCatActual));
        assertEquals("14", text(tractors, R.id.txtSecondCatTarget));
        assertEquals("4", text(tractors, R.id.txtBillingGrossValue));
        assertEquals("1", text(tractors, R.id.txtDelReturnValue));
        // Amounts are built through formatToDecimalFormat, so the expected strings follow the
        // app's own number format.
        assertEquals(utils.formatToDecimalFormat(20500.5), text(row(rows, 1), R.id.txtSecondCatActual));
        assertEquals("XM oil retail (INR): " + utils.formatToDecimalFormat(15600.0), text(row(rows, 2), R.id.txtXMAmount));
        View jobCards = row(rows, 3);
        assertEquals("4", text(jobCards, R.id.txtFirstCatActual));
        assertEquals("12", text(jobCards, R.id.txtThirdCatActual));
        assertEquals("165", text(jobCards, R.id.txtThirdCatTarget));
        assertEquals("1", text(row(rows, 4), R.id.txtPDINotOk));
        assertEquals("2", text(row(rows, 5), R.id.txtInstallationsCount));
        // The enquiry, inventory and payment figures sit on the home screen itself, outside the
        // rows.
        View screen = home.getView();
        assertEquals("5", text(screen, R.id.txtHotActual));
        assertEquals("35", text(screen, R.id.txtHotTarget));
        assertEquals("7", text(screen, R.id.txtTractors));
        assertEquals(utils.formatToDecimalFormat(58200.0), text(screen, R.id.txtSpares));
        assertEquals("75000", text(screen, R.id.txtAdvance));
        assertEquals(utils.formatToDecimalFormat(230000.0), text(screen, R.id.txtBalance));

        // The period filter: one day 40 days ago holds two billings and one delivery.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        filterOneDay(main, 40);
        // Passing the previous adapter makes freshList wait for the reload that the filter
        // triggers.
        rows = freshList(home, R.id.rvDashboardList, before);
        assertEquals("2", text(row(rows, 0), R.id.txtFirstCatActual));
        assertEquals("1", text(row(rows, 0), R.id.txtSecondCatActual));
        assertEquals(utils.formatToDecimalFormat(5000.0), text(row(rows, 1), R.id.txtSecondCatActual));
        TextView period = screen.findViewById(R.id.txtFilter);
        // Both ends of the range are expected as the same dd-MM-yyyy date.
        String day = new java.text.SimpleDateFormat("dd-MM-yyyy").format(daysAgo(40).getTime());
        assertEquals("Date range: " + day + " To " + day, period.getText().toString());

        // Tapping the filter line's reset icon goes back to this month.
        before = rows.getAdapter();
        long now = SystemClock.uptimeMillis();
        int[] at = new int[2];
        period.getLocationOnScreen(at);
        // An ACTION_UP one pixel inside the top-right corner of the filter line, in the screen
        // coordinates from getLocationOnScreen, lands on the reset icon at the end of the line;
        // performClick would carry no position.
        period.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + period.getWidth() - 1, at[1] + 1, 0));
        rows = freshList(home, R.id.rvDashboardList, before);
        // After the reset, this month's figure 3 shows again.
        assertEquals("3", text(row(rows, 0), R.id.txtFirstCatActual));

        // The title bar's refresh fetches the rows again.
        tap(main, R.id.imgSecondaryMenu);
        // The refresh installs a new adapter even though the figures are unchanged, so waiting for
        // a new adapter shows that the fetch happened.
        rows = freshList(home, R.id.rvDashboardList, rows.getAdapter());
        assertEquals("3", text(row(rows, 0), R.id.txtFirstCatActual));
    }

    @Test
    public void tractorSalesShowBranchManagerAndModelTabs() {
        MainActivity main = login(SINGLE_DEALER);
        // Row 0 opens the tractor dashboard, whose actual 2 and target 14 match the home row's
        // second figures.
        Fragment pager = openRow(main, 0, "2");
        assertTrue(pager instanceof TractorSalesPagerFragment);
        assertEquals("14", text(pager.getView(), R.id.txtSaleTarget));
        assertEquals("W1..2", chart(pager));
        // Karnal's 2 and Panipat's 0 add up to the total of 2; Panipat's row carries the one
        // returned delivery.
        View karnal = row(page(pager, 0), 0), panipat = row(page(pager, 0), 1);
        assertEquals("Karnal,", text(karnal, R.id.txtBranch));
        assertEquals("2", text(karnal, R.id.txtActual));
        assertEquals("8", text(karnal, R.id.txtTarget));
        assertEquals("0", text(panipat, R.id.txtActual));
        assertEquals("1", text(panipat, R.id.txtDelReturn));

        TabLayout tabs = pager.getView().findViewById(R.id.tabs);
        // Tab 1 lists managers and tab 2 lists models; page waits for each tab's list to exist.
        tabs.getTabAt(1).select();
        View manager = row(page(pager, 1), 0);
        assertEquals("Rakesh Verma", text(manager, R.id.txtName));
        assertEquals("2", text(manager, R.id.txtActual));
        assertEquals("14", text(manager, R.id.txtTarget));

        tabs.getTabAt(2).select();
        RecyclerView models = page(pager, 2);
        assertEquals(2, models.getAdapter().getItemCount());
        ((EditText) pager.getView().findViewById(R.id.edtSearch)).setText("45");
        // The search box sits above the tabs and filters the model list, leaving one of its two
        // rows.
        waitUntil("the search", () -> models.getAdapter().getItemCount() == 1);
        assertEquals("BT 45 Power", text(row(models, 0), R.id.txtModel));

        // Another period from the screen's own filter: one delivery, 40 days ago, on a quarterly chart.
        filterOneDay(main, 40);
        // The dashboard is looked up again after the filter closes, rather than reusing the old
        // reference.
        Fragment again = opened(main, TractorSalesPagerFragment.class);
        waitUntil("the new figures", () -> text(again.getView(), R.id.txtSaleActual).equals("1"));
        assertEquals("Q1..1", chart(again));
        assertEquals("1", text(row(page(again, 0), 0), R.id.txtActual));
    }

    /**
     * A branch-wise sales dashboard opened from its home row: the total against target, the chart
     * ending on the total, the Karnal and Panipat rows, and the location search.
     */
    static void branchSales(int homeRow, Class<?> type, double total, double target, double karnal, double panipat) {
        // Each caller passes a home row, the dashboard type it must open, and a total, target and
        // two branch figures in the screen's units.
        MainActivity main = login(SINGLE_DEALER);
        Utilities utils = Utilities.getInstance(main);
        Fragment pager = openRow(main, homeRow, utils.formatToDecimalFormat(total));
        assertTrue(type.isInstance(pager));
        assertEquals(utils.formatToDecimalFormat(target), text(pager.getView(), R.id.txtSaleTarget));
        assertEquals("W1.." + Math.round(total), chart(pager));
        RecyclerView branches = page(pager, 0);
        assertEquals("Karnal,", text(row(branches, 0), R.id.txtBranch));
        assertEquals(utils.formatToDecimalFormat(karnal), text(row(branches, 0), R.id.txtActual));
        // In every caller the branch figures add up to the total: 12500.5 + 8000 = 20500.5, 40 +
        // 25 = 65, 3500 + 1500 = 5000, 45000 + 0 = 45000.
        assertEquals(utils.formatToDecimalFormat(panipat), text(row(branches, 1), R.id.txtActual));
        ((EditText) pager.getView().findViewById(R.id.edtSearch)).setText("pani");
        // The lowercase "pani" still matches "Panipat", so the location search is
        // case-insensitive.
        waitUntil("the search", () -> branches.getAdapter().getItemCount() == 1);
        assertEquals("Panipat,", text(row(branches, 0), R.id.txtBranch));
    }

    @Test
    public void spareSalesByBranch() {
        // Home row 1 holds spares; rows 2, 6 and 7 are used by the next three tests.
        branchSales(1, SpareSalePagerFragment.class, 20500.5, 400000, 12500.5, 8000);
    }

    @Test
    public void xmOilSalesByBranchInLitres() {
        branchSales(2, XmOilPagerFragment.class, 65, 1000, 40, 25);
    }

    @Test
    public void accessorySalesByBranch() {
        branchSales(6, AccessoryPagerFragment.class, 5000, 80000, 3500, 1500);
    }

    @Test
    public void implementSalesByBranch() {
        branchSales(7, ImplementsPagerFragment.class, 45000, 300000, 45000, 0);
    }

    @Test
    public void jobCardsUnderAndPostWarrantyByBranch() {
        MainActivity main = login(SINGLE_DEALER);
        RecyclerView rows = freshList(screen(main), R.id.rvDashboardList, null);
        // The job card row has two clickable halves: llFirstCat opens the under-warranty figures
        // (actual 4), and llSecondCat opens the post-warranty ones (actual 6).
        row(rows, 3).findViewById(R.id.llFirstCat).performClick();
        JobCardPagerFragment under = opened(main, JobCardPagerFragment.class);
        waitUntil("its figures", () -> text(under.getView(), R.id.txtSaleActual).equals("4"));
        assertEquals("65", text(under.getView(), R.id.txtSaleTarget));
        assertEquals("W1..4", chart(under));
        assertEquals("3", text(row(page(under, 0), 0), R.id.txtActual));
        assertEquals("25", text(row(page(under, 0), 1), R.id.txtTarget));

        // imgLeftMenu here returns to the home screen, as the wait for HomeFragment confirms.
        tap(main, R.id.imgLeftMenu);
        // The home list is rebuilt on return, so any adapter is accepted.
        rows = freshList(opened(main, HomeFragment.class), R.id.rvDashboardList, null);
        row(rows, 3).findViewById(R.id.llSecondCat).performClick();
        JobCardPagerFragment post = opened(main, JobCardPagerFragment.class);
        waitUntil("its figures", () -> text(post.getView(), R.id.txtSaleActual).equals("6"));
        assertEquals("100", text(post.getView(), R.id.txtSaleTarget));
        assertEquals("4", text(row(page(post, 0), 1), R.id.txtActual));
    }

    @Test
    public void enquiriesPieAndBranchManagerSalesmanTabs() {
        MainActivity main = login(SINGLE_DEALER);
        freshList(screen(main), R.id.rvDashboardList, null);
        screen(main).getView().findViewById(R.id.llEnquiry).performClick();
        EnquiryPagerFragment pager = opened(main, EnquiryPagerFragment.class);
        View top = pager.getView();
        waitUntil("its figures", () -> text(top, R.id.txtHotActual).equals("5"));
        assertEquals("35", text(top, R.id.txtHotTarget));
        assertEquals("3", text(top, R.id.txtWarmCount));
        PieChart pie = top.findViewById(R.id.enquiryChart);
        // The centre text shows the selected slice; 45% and 27% fit 5 hot and 3 warm out of 11
        // enquiries (5/11 is 45.5%, 3/11 is 27.3%).
        assertEquals("Hot\n45%", pie.getCenterText().toString());
        // highlightValue(1, 0) selects x index 1 of data set 0, the second slice, and the centre
        // text follows the selection.
        pie.highlightValue(1, 0);
        assertEquals("Warm\n27%", pie.getCenterText().toString());

        View karnal = row(page(pager, 0), 0);
        assertEquals("3", text(karnal, R.id.txtActual));
        assertEquals("20", text(karnal, R.id.txtTarget));
        assertEquals("Hit ratio: 50%", text(karnal, R.id.txtHitRatio));
        TabLayout tabs = top.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        assertEquals("Rakesh Verma", text(row(page(pager, 1), 0), R.id.txtName));
        assertEquals("5", text(row(page(pager, 1), 0), R.id.txtActual));
        tabs.getTabAt(2).select();
        RecyclerView salesmen = page(pager, 2);
        assertEquals(2, salesmen.getAdapter().getItemCount());
        ((EditText) top.findViewById(R.id.edtSearch)).setText("sunil");
        // The shared search box filters the salesman tab's two rows down to one.
        waitUntil("the search", () -> salesmen.getAdapter().getItemCount() == 1);
        assertEquals("2", text(row(salesmen, 0), R.id.txtColdValue));
    }

    /** The view of the inventory pager's current page, once it shows the list or counts. */
    static View inventoryPage(Fragment pager, int viewId) {
        // Unlike page, this reads the current item and checks for viewId, because the tractor and
        // spare pages hold different layouts: ageing counts on one, a list on the other.
        ViewPager pages = pager.getView().findViewById(R.id.viewPager);
        return waitFor("the inventory page", () -> {
            // The pager may not have its adapter yet, so null is returned and the wait continues.
            if (pages.getAdapter() == null) {
                return null;
            }
            Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
            return page.getView() != null && page.getView().findViewById(viewId) != null ? page.getView() : null;
        });
    }

    @Test
    public void inventoryByCategoryWithTractorAgeingAndInTransit() {
        MainActivity main = login(SINGLE_DEALER);
        Utilities utils = Utilities.getInstance(main);
        freshList(screen(main), R.id.rvDashboardList, null);
        screen(main).getView().findViewById(R.id.llInventory).performClick();
        RecyclerView categories = opened(main, InventoryCategoryFragment.class).getView().findViewById(R.id.recyclerView);
        // The stock figures match the home screen: 7 tractors, and spares worth 58200.
        assertEquals("7", text(row(categories, 0), R.id.txtStock));
        assertEquals("2", text(row(categories, 0), R.id.txtIntransit));
        assertEquals(utils.formatToDecimalFormat(58200.0), text(row(categories, 1), R.id.txtStock));

        // Tractors: 9 billed, 4 of them within 30 days, one of those red.
        row(categories, 0).performClick();
        // Both the tractor and the spare categories open a SpareInventoryPagerFragment.
        SpareInventoryPagerFragment tractors = opened(main, SpareInventoryPagerFragment.class);
        View ageing = inventoryPage(tractors, R.id.txtUpto30Billed);
        waitUntil("the ageing counts", () -> text(ageing, R.id.txtUpto30Billed).equals("4"));
        assertEquals("3", text(ageing, R.id.txt31to90Billed));
        assertEquals("Billed tractors: 9", text(ageing, R.id.txtBilledTitle));
        // Tapping the billed up-to-30-days box opens the list of those 4 units.
        ageing.findViewById(R.id.upto30dyasBilledLayout).performClick();
        View units = opened(main, TractorInventoryDetailFragment.class).getView();
        RecyclerView list = units.findViewById(R.id.rvGeneric);
        waitUntil("the tractors", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        ((Spinner) units.findViewById(R.id.spinnerColor)).setSelection(2);
        // The colour spinner filters the list in place, on the same adapter.
        waitUntil("the red one", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("BT45P0006", text(row(list, 0), R.id.txtChasisNo));

        // Returns to the inventory pager to switch to its in-transit tab.
        tap(main, R.id.imgLeftMenu);
        SpareInventoryPagerFragment back = opened(main, SpareInventoryPagerFragment.class);
        ((TabLayout) back.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView inTransit = inventoryPage(back, R.id.recyclerView).findViewById(R.id.recyclerView);
        waitUntil("the tractors in transit", () -> inTransit.getAdapter() != null && inTransit.getAdapter().getItemCount() == 2);

        // Spares: three items in stock, one in transit.
        tap(main, R.id.imgLeftMenu);
        categories = opened(main, InventoryCategoryFragment.class).getView().findViewById(R.id.recyclerView);
        row(categories, 1).performClick();
        SpareInventoryPagerFragment spares = opened(main, SpareInventoryPagerFragment.class);
        RecyclerView stock = inventoryPage(spares, R.id.recyclerView).findViewById(R.id.recyclerView);
        waitUntil("the spares in stock", () -> stock.getAdapter() != null && stock.getAdapter().getItemCount() == 3);
        ((TabLayout) spares.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView coming = inventoryPage(spares, R.id.recyclerView).findViewById(R.id.recyclerView);
        // coming != stock guards against reading the stock tab's list again, because inventoryPage
        // looks up the same id on whichever page is current.
        waitUntil("the spares in transit", () -> coming != stock && coming.getAdapter() != null && coming.getAdapter().getItemCount() == 1);
        assertEquals("Brake shoe set", text(row(coming, 0), R.id.txtName));
    }
}
