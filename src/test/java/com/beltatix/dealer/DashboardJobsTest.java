package com.beltatix.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltatix.dealer.activities.MainActivity;
import com.beltatix.dealer.fragments.DateFilterFragment;
import com.beltatix.dealer.fragments.HomeFragment;
import com.beltatix.dealer.fragments.TractorSalesPagerFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.beltatix.dealer.utils.Utilities;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/**
 * J7-J15: the home dashboard and its period filter, the sales, job card, enquiry and inventory
 * dashboards. The stand-in's records (stubs/server/data/dashboard.json) for dealer 101 fall today,
 * 40 days ago, or earlier than this month, so "this month" holds today's records only.
 */
public class DashboardJobsTest extends AppTestBase {

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
    }

    /** Picks the day in the date picker dialog that the field opens. */
    static void pick(View field, Calendar day) {
        field.performClick();
        DatePickerDialog picker = waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing() ? (DatePickerDialog) ShadowDialog.getLatestDialog() : null);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the picker closes", () -> !picker.isShowing());
    }

    static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    /** Opens the period filter from the title bar, sets a range of one day and applies it. */
    static void filterOneDay(MainActivity main, int daysAgo) {
        tap(main, R.id.imgMenu);
        DateFilterFragment filter = waitFor("the period filter", () -> screen(main) instanceof DateFilterFragment && screen(main).getView() != null ? (DateFilterFragment) screen(main) : null);
        filter.getView().findViewById(R.id.rdDateRange).performClick();
        pick(filter.getView().findViewById(R.id.edtFromTime), daysAgo(daysAgo));
        pick(filter.getView().findViewById(R.id.edtToTime), daysAgo(daysAgo));
        tap(main, R.id.imgMenu);
        waitUntil("the filter closes", () -> !(screen(main) instanceof DateFilterFragment));
    }

    static RecyclerView freshList(Fragment screen, int id, RecyclerView.Adapter<?> old) {
        RecyclerView list = screen.getView().findViewById(id);
        waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter() != old);
        return list;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T opened(MainActivity main, Class<T> type) {
        return waitFor(type.getSimpleName(), () -> type.isInstance(screen(main)) && screen(main).getView() != null ? (T) screen(main) : null);
    }

    /** The list of the pager's page at the position, once the page shows it. */
    static RecyclerView page(Fragment pager, int position) {
        ViewPager pages = pager.getView().findViewById(R.id.viewPager);
        return waitFor("page " + position, () -> {
            Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(position);
            return page.getView() != null ? page.getView().findViewById(R.id.rvGeneric) : null;
        });
    }

    /** The running total the chart's actual line ends on, and its first label. */
    static String chart(Fragment pager) {
        LineChart chart = pager.getView().findViewById(R.id.mChart);
        if (chart.getVisibility() != View.VISIBLE || chart.getData() == null) {
            return "hidden";
        }
        List<Entry> actual = ((LineDataSet) chart.getData().getDataSets().get(0)).getEntries();
        return chart.getXAxis().getFormattedLabel(0) + ".." + (int) actual.get(actual.size() - 1).getY();
    }

    /** Opens a sales dashboard from its home row and waits for its figures. */
    static Fragment openRow(MainActivity main, int position, String actual) {
        RecyclerView rows = freshList(screen(main), R.id.rvDashboardList, null);
        row(rows, position).performClick();
        Fragment pager = waitFor("the dashboard of row " + position, () -> !(screen(main) instanceof HomeFragment) && screen(main).getView() != null ? screen(main) : null);
        waitUntil("its figures", () -> text(pager.getView(), R.id.txtSaleActual).equals(actual));
        return pager;
    }

    @Test
    public void tractorSalesShowBranchManagerAndModelTabs() {
        MainActivity main = login(SINGLE_DEALER);
        Fragment pager = openRow(main, 0, "2");
        assertTrue(pager instanceof TractorSalesPagerFragment);
        assertEquals("14", text(pager.getView(), R.id.txtSaleTarget));
        assertEquals("W1..2", chart(pager));
        View karnal = row(page(pager, 0), 0), panipat = row(page(pager, 0), 1);
        assertEquals("Karnal,", text(karnal, R.id.txtBranch));
        assertEquals("2", text(karnal, R.id.txtActual));
        assertEquals("8", text(karnal, R.id.txtTarget));
        assertEquals("0", text(panipat, R.id.txtActual));
        assertEquals("1", text(panipat, R.id.txtDelReturn));

        TabLayout tabs = pager.getView().findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        View manager = row(page(pager, 1), 0);
        assertEquals("Rakesh Verma", text(manager, R.id.txtName));
        assertEquals("2", text(manager, R.id.txtActual));
        assertEquals("14", text(manager, R.id.txtTarget));

        tabs.getTabAt(2).select();
        RecyclerView models = page(pager, 2);
        assertEquals(2, models.getAdapter().getItemCount());
        ((EditText) pager.getView().findViewById(R.id.edtSearch)).setText("45");
        waitUntil("the search", () -> models.getAdapter().getItemCount() == 1);
        assertEquals("BT 45 Power", text(row(models, 0), R.id.txtModel));

        // Another period from the screen's own filter: one delivery, 40 days ago, on a quarterly chart.
        filterOneDay(main, 40);
        Fragment again = opened(main, TractorSalesPagerFragment.class);
        waitUntil("the new figures", () -> text(again.getView(), R.id.txtSaleActual).equals("1"));
        assertEquals("Q1..1", chart(again).replaceAll("Q\\d", "Q1"));
        assertEquals("1", text(row(page(again, 0), 0), R.id.txtActual));
    }

    @Test
    public void homeDashboardShowsThePeriodAndFollowsTheFilter() {
        MainActivity main = login(SINGLE_DEALER);
        Utilities utils = Utilities.getInstance(main);
        HomeFragment home = (HomeFragment) screen(main);
        RecyclerView rows = freshList(home, R.id.rvDashboardList, null);

        // This month: tractors billed 4, billed back 1; delivered 3, one delivery returned.
        View tractors = row(rows, 0);
        assertEquals("3", text(tractors, R.id.txtFirstCatActual));
        assertEquals("18", text(tractors, R.id.txtFirstCatTarget));
        assertEquals("2", text(tractors, R.id.txtSecondCatActual));
        assertEquals("14", text(tractors, R.id.txtSecondCatTarget));
        assertEquals("4", text(tractors, R.id.txtBillingGrossValue));
        assertEquals("1", text(tractors, R.id.txtDelReturnValue));
        assertEquals(utils.formatToDecimalFormat(20500.5), text(row(rows, 1), R.id.txtSecondCatActual));
        assertEquals("XM oil retail (INR): " + utils.formatToDecimalFormat(15600.0), text(row(rows, 2), R.id.txtXMAmount));
        View jobCards = row(rows, 3);
        assertEquals("4", text(jobCards, R.id.txtFirstCatActual));
        assertEquals("12", text(jobCards, R.id.txtThirdCatActual));
        assertEquals("165", text(jobCards, R.id.txtThirdCatTarget));
        assertEquals("1", text(row(rows, 4), R.id.txtPDINotOk));
        assertEquals("2", text(row(rows, 5), R.id.txtInstallationsCount));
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
        rows = freshList(home, R.id.rvDashboardList, before);
        assertEquals("2", text(row(rows, 0), R.id.txtFirstCatActual));
        assertEquals("1", text(row(rows, 0), R.id.txtSecondCatActual));
        assertEquals(utils.formatToDecimalFormat(5000.0), text(row(rows, 1), R.id.txtSecondCatActual));
        TextView period = screen.findViewById(R.id.txtFilter);
        String day = new java.text.SimpleDateFormat("dd-MM-yyyy").format(daysAgo(40).getTime());
        assertEquals("Date range: " + day + " To " + day, period.getText().toString());

        // Tapping the filter line's reset icon goes back to this month.
        before = rows.getAdapter();
        long now = SystemClock.uptimeMillis();
        int[] at = new int[2];
        period.getLocationOnScreen(at);
        period.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + period.getWidth() - 1, at[1] + 1, 0));
        rows = freshList(home, R.id.rvDashboardList, before);
        assertEquals("3", text(row(rows, 0), R.id.txtFirstCatActual));

        // The title bar's refresh fetches the rows again.
        tap(main, R.id.imgSecondaryMenu);
        rows = freshList(home, R.id.rvDashboardList, rows.getAdapter());
        assertEquals("3", text(row(rows, 0), R.id.txtFirstCatActual));
    }
}
