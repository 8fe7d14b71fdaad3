/*
 * Robolectric tests drive six report screens the way a user does and check the figures they show.
 * Each test logs in, opens its report with openReport, and sets filters through the selection
 * screen, date picker, spinners or radio buttons. It then searches and asserts texts in the bound
 * list rows. The helpers at the bottom hold these shared gestures and poll with waitFor and
 * waitUntil, since results are not in place when a click returns. Exports go through the title bar
 * icon and a choice dialog; a download ends in a started DownloadForegroundService, which one test
 * runs itself to check the saved sheet, the viewer intent and a failed download.
 */
package com.beltatix.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.activities.MainActivity;
import com.beltatix.dealer.activities.SelectionActivity;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.database.TblComplaintGroup;
import com.beltatix.dealer.fragments.CustomerSpareSaleSummaryFragment;
import com.beltatix.dealer.fragments.CustomerWiseSpareSalesReportFragment;
import com.beltatix.dealer.fragments.DealerMonthlyReportFragment;
import com.beltatix.dealer.fragments.EnquiryFollowUpFragment;
import com.beltatix.dealer.fragments.EnquiryFollowupDetailFragment;
import com.beltatix.dealer.fragments.LogsListFragment;
import com.beltatix.dealer.fragments.ReportCustomerSpareSaleDetailFragment;
import com.beltatix.dealer.fragments.SupplierStockFragment;
import com.beltatix.dealer.fragments.TractorBillingAndSalesReportFragment;
import com.beltatix.dealer.fragments.WarrantyClaimsReportsFragment;
import com.beltatix.dealer.services.DownloadForegroundService;
import com.beltatix.dealer.utils.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The customer-wise spare sale, dealer monthly, enquiry follow-up, supplier stock,
 * tractor billing and warranty claims reports, each opened from the drawer's LOGS list, and the
 * Excel download they share. Expected figures come from stubs/server/data/reportsmore.json, whose
 * records for "this month" lie on today.
 */
public class ReportsMoreTest extends AppTestBase {

    /**
     * Formats a date as two-digit day, two-digit month and four-digit year joined by dashes, e.g.
     * 5 March 2025 becomes 05-03-2025; date fields are compared against this text.
     */
    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Test
    public void customerSpareSaleListsFiltersOpensAnInvoiceSummarisesAndExports() {
        // Each test logs in as the single dealer, then reaches its report through openReport,
        // passing the report's row index in the report list.
        MainActivity main = login(SINGLE_DEALER);
        CustomerWiseSpareSalesReportFragment report = openReport(main, 6, CustomerWiseSpareSalesReportFragment.class);
        View v = report.getView();
        Utilities utils = Utilities.getInstance(main);

        // The first search runs with the screen's starting filters; rows waits until the adapter
        // holds three items before laying them out.
        v.findViewById(R.id.btnSearch).performClick();
        RecyclerView list = v.findViewById(R.id.rvGeneric);
        List<View> rows = rows(list, 3);
        assertEquals("3 Record(s)", text(v, R.id.txtCount));
        assertEquals("STC-9103", text(rows.get(0), R.id.txtInvoiceNo));
        // Compared upper-cased, so the assertion does not depend on the letter case the row shows.
        assertEquals("PANIPAT", text(rows.get(0), R.id.txtLocation).toUpperCase());
        assertEquals("INV-9101", text(rows.get(2), R.id.txtInvoiceNo));
        // The expected amount goes through the app's own Utilities, so it follows the same decimal
        // format as the row.
        assertEquals(utils.formatToDecimalFormat(1766.0), text(rows.get(2), R.id.txtNetAmount));

        // only the walk-in category
        v.findViewById(R.id.llFilters).performClick();
        // Tapping the category title starts the selection screen for a result; pick ticks Walk-in
        // there and feeds the result back to the activity.
        v.findViewById(R.id.rlCategoryTitle).performClick();
        pick(main, "Walk-in");
        v.findViewById(R.id.btnSearch).performClick();
        // The count is polled because the reloaded list is not in place as soon as the click
        // returns.
        waitUntil("the walk-in invoices", () -> text(v, R.id.txtCount).equals("1 Record(s)"));
        rows = rows(list, 1);
        assertEquals("INV-9101", text(rows.get(0), R.id.txtInvoiceNo));

        // the invoice's detail: its part lines
        rows.get(0).findViewById(R.id.row).performClick();
        // The supplier yields null until the detail fragment is the current screen, so waitFor
        // keeps polling through the navigation.
        ReportCustomerSpareSaleDetailFragment detail = waitFor("the invoice", () -> screen(main) instanceof ReportCustomerSpareSaleDetailFragment
                ? (ReportCustomerSpareSaleDetailFragment) screen(main) : null);
        assertEquals("Ramesh Kumar", text(detail.getView(), R.id.txtName));
        List<View> lines = rows(detail.getView().findViewById(R.id.rvGeneric), 2);
        assertEquals("BT-FLT-01", text(lines.get(0), R.id.txtName));
        assertEquals("BT-BLT-07", text(lines.get(1), R.id.txtName));
        // The title bar's left icon leads back, and the test waits until the very same report
        // instance is current again, so its view v stays valid for the steps below.
        main.findViewById(R.id.imgLeftMenu).performClick();
        waitUntil("back on the report", () -> screen(main) == report);

        // summary tabs over all categories: the workshop tab first
        v.findViewById(R.id.llFilters).performClick();
        // Reset clears the walk-in category picked earlier, so the summary covers all categories.
        v.findViewById(R.id.btnReset).performClick();
        v.findViewById(R.id.rd_Summary).performClick();
        v.findViewById(R.id.btnSearch).performClick();
        // summaryTab returns null until the pager has built the workshop tab, which makes it
        // usable as a waitFor supplier.
        CustomerSpareSaleSummaryFragment workshop = waitFor("the summary tabs", () -> summaryTab(report, 1));
        assertEquals("1", text(workshop.getView(), R.id.txtTotalInvoices));
        assertEquals(utils.formatToDecimalFormatWithRuppePrefix(6476.8), text(workshop.getView(), R.id.txtInvoiceValue));
        assertEquals("3", text(workshop.getView(), R.id.txtInvoiceQty));

        // export: the storage permission is asked for, and once granted the download starts
        Intent download = exportAndGrant(main);
        assertTrue(download.getStringExtra(Extras.EXCEL_URL.name()).endsWith(".xls"));
    }

    @Test
    public void dealerMonthlyReportShowsTheChosenMonthAndMailsIt() {
        MainActivity main = login(SINGLE_DEALER);
        // The same report row is used by the download test below.
        DealerMonthlyReportFragment report = openReport(main, 7, DealerMonthlyReportFragment.class);
        View v = report.getView();
        Utilities utils = Utilities.getInstance(main);

        v.findViewById(R.id.btnSearch).performClick();
        // llDetail becoming visible is taken as the sign that the month's figures are filled in.
        waitUntil("this month's report", () -> v.findViewById(R.id.llDetail).getVisibility() == View.VISIBLE);
        assertEquals(utils.formatToDecimalFormat(250000.0), text(v, R.id.txtSparesPlan));
        // invoices INV-9101 and INV-9102 (the stock transfer is no sale), warranty WC-26001 and WC-26002
        assertEquals(utils.formatToDecimalFormat(8242.8), text(v, R.id.txtSparesActual));
        assertEquals(utils.formatToDecimalFormat(5540.1), text(v, R.id.txtWarrantyValue));
        assertEquals("55", text(v, R.id.txtTotalJob));
        assertEquals("1", text(v, R.id.txtTractorCount));
        assertEquals("2", text(v, R.id.txtTransactions));
        assertEquals("Panipat", text(v, R.id.txtBranchLocation));

        // last month's plan, with no new branch
        v.findViewById(R.id.llFilters).performClick();
        // Last month is computed from today, so in January it falls in the previous year and the
        // year spinner must step back too.
        LocalDate last = LocalDate.now().minusMonths(1);
        Spinner years = v.findViewById(R.id.spYear);
        // The year spinner is taken to end with the current year, and the selection steps back one
        // entry per year of difference: with five years listed it picks index 4, or index 3 in
        // January. The month spinner below is zero-based, so December (12) is index 11.
        years.setSelection(years.getCount() - 1 - (LocalDate.now().getYear() - last.getYear()));
        ((Spinner) v.findViewById(R.id.spMonth)).setSelection(last.getMonthValue() - 1);
        v.findViewById(R.id.btnSearch).performClick();
        // The plan changing to the previous month's value shows that the second search has landed.
        waitUntil("last month's report", () -> text(v, R.id.txtSparesPlan).equals(utils.formatToDecimalFormat(240000.0)));
        assertEquals(main.getString(R.string.NA), text(v, R.id.txtBranchLocation));

        // Picks the send-as-email entry of the export dialog; success shows as a snackbar, not as
        // a service start.
        export(main, R.id.txtSendAsEmail);
        waitForSnackbar(main, main.getString(R.string.MAIL_SENT));
    }

    @Test
    public void enquiryFollowUpFiltersByStatusOpensTheHistoryAndCallsTheCustomer() {
        MainActivity main = login(SINGLE_DEALER);
        EnquiryFollowUpFragment report = openReport(main, 3, EnquiryFollowUpFragment.class);
        View v = report.getView();

        v.findViewById(R.id.btnSearch).performClick();
        RecyclerView list = v.findViewById(R.id.rvReports);
        List<View> rows = rows(list, 4);
        assertEquals("4 Record(s)", text(v, R.id.txtCount));
        // The hot, warm and cold counters add up to the four listed enquiries: 2 + 1 + 1.
        assertEquals("2", text(v, R.id.txtHotCount));
        assertEquals("1", text(v, R.id.txtWarmCount));
        assertEquals("1", text(v, R.id.txtColdCount));

        v.findViewById(R.id.llFilters).performClick();
        v.findViewById(R.id.rl_status).performClick();
        pick(main, "Hot");
        v.findViewById(R.id.btnSearch).performClick();
        waitUntil("the hot enquiries", () -> text(v, R.id.txtCount).equals("2 Record(s)"));
        rows = rows(list, 2);
        assertEquals("Harbans Singh", text(rows.get(0), R.id.txtName));
        assertEquals("Balwinder Dhillon", text(rows.get(1), R.id.txtName));
        // With the Hot filter the warm counter drops to zero, so the counters follow the filtered
        // list, not the full set.
        assertEquals("0", text(v, R.id.txtWarmCount));

        rows.get(0).findViewById(R.id.row).performClick();
        EnquiryFollowupDetailFragment detail = waitFor("the enquiry", () -> screen(main) instanceof EnquiryFollowupDetailFragment
                ? (EnquiryFollowupDetailFragment) screen(main) : null);
        View d = detail.getView();
        // At least two history rows must be bound before the second one's remark is read.
        List<View> history = rows(d.findViewById(R.id.rvFollowUps), 2);
        assertEquals("Harbans Singh", text(d, R.id.txtName));
        assertEquals("Warm", text(d, R.id.txtEnqInitialStatus));
        assertEquals("Hot", text(d, R.id.txtEnquiryCurrStatus));
        assertEquals("Test drive done, finance discussed", text(history.get(1), R.id.Remarks));

        // The permission is granted before the tap, and the very next started activity is expected
        // to be an ACTION_CALL intent on the customer's number.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        d.findViewById(R.id.btnCallCustomer).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9812300001", call.getDataString());
    }

    @Test
    public void supplierStockShowsGroupsAsOnADateAndPickedParts() {
        MainActivity main = login(SINGLE_DEALER);
        SupplierStockFragment report = openReport(main, 2, SupplierStockFragment.class);
        View v = report.getView();

        v.findViewById(R.id.btnSearch).performClick();
        rows(v.findViewById(R.id.rvStock), 3);
        // Totals across the three stock rows of the first search.
        assertEquals("50", text(v, R.id.txtTotalStockQty));
        assertEquals(Utilities.getInstance(main).formatToDecimalFormatWithRuppePrefix(33810.2), text(v, R.id.txtTotalStockValue));

        // as on a month ago: today's issue and receipt and the bearing issue ten days back are not in yet
        v.findViewById(R.id.llFilters).performClick();
        v.findViewById(R.id.edtDate).performClick();
        // The expected total of 53, against 50 today, is the stock before the movements named
        // above.
        LocalDate monthAgo = LocalDate.now().minusDays(30);
        pickDate(monthAgo);
        // The field shows the picked date in LOCAL's pattern, which proves the picker's OK reached
        // the fragment.
        assertEquals(monthAgo.format(LOCAL), text(v, R.id.edtDate));
        v.findViewById(R.id.btnSearch).performClick();
        waitUntil("the stock a month ago", () -> text(v, R.id.txtTotalStockQty).equals("53"));

        v.findViewById(R.id.llFilters).performClick();
        // The screen is switched to the part-wise listing before the part is chosen.
        v.findViewById(R.id.rd_part_wise).performClick();
        v.findViewById(R.id.rlPartNo).performClick();
        pick(main, "BT-CLT-21");
        v.findViewById(R.id.btnSearch).performClick();
        waitUntil("the picked part", () -> text(v, R.id.txtCount).equals("1 Record(s)"));
        View part = rows(v.findViewById(R.id.rvStock), 1).get(0);
        assertEquals("BT-CLT-21", text(part, R.id.tvPartNumber));
        assertEquals("2", text(part, R.id.tvStockQuanityValue));
        assertEquals("C1", text(part, R.id.tvBinNoValue));
        // The filter summary ends with the picked part after a pipe separator.
        assertTrue(text(v, R.id.txtFilterMessage).endsWith("| BT-CLT-21"));
    }

    @Test
    public void tractorBillingFiltersByModelAndBillingAndSalesCountsTheYear() {
        MainActivity main = login(SINGLE_DEALER);
        TractorBillingAndSalesReportFragment report = openReport(main, 4, TractorBillingAndSalesReportFragment.class);
        View v = report.getView();

        v.findViewById(R.id.btnSearch).performClick();
        waitUntil("this month's billing", () -> text(v, R.id.txtCount).equals("3 Record(s)"));
        // The billing list sits as the first child of llBillingRV, so rows takes the recycler from
        // there.
        List<View> rows = rows(((ViewGroup) v.findViewById(R.id.llBillingRV)).getChildAt(0), 3);
        assertEquals("BTC35A1001", text(rows.get(0), R.id.txtChassisNo));

        v.findViewById(R.id.llFilters).performClick();
        v.findViewById(R.id.llPartNoAndDescription).performClick();
        // Both models are ticked in one visit to the selection screen.
        pick(main, "BT 35 DI", "BT 45 Power");
        TextView firstChip = v.findViewById(R.id.txtModelNo1);
        // The chips show once the selection result is applied, so the test waits for the first one
        // before searching.
        waitUntil("the model chips", () -> firstChip.getVisibility() == View.VISIBLE);
        v.findViewById(R.id.btnSearch).performClick();
        waitUntil("the two models' billing", () -> text(v, R.id.txtCount).equals("2 Record(s)"));

        // the first chip's cross drops BT 35 DI
        v.findViewById(R.id.llFilters).performClick();
        tapCross(firstChip);
        // With the first chip dropped, the remaining model moves up into the first chip, shown
        // upper-cased.
        assertEquals("BT 45 POWER", text(v, R.id.txtModelNo1));
        v.findViewById(R.id.btnSearch).performClick();
        waitUntil("one model's billing", () -> text(v, R.id.txtCount).equals("1 Record(s)"));
        assertEquals("BTC45B2002", text(rows(((ViewGroup) v.findViewById(R.id.llBillingRV)).getChildAt(0), 1).get(0), R.id.txtChassisNo));

        // billing and sales of this financial year: this month billed 3, sold 1
        v.findViewById(R.id.llFilters).performClick();
        v.findViewById(R.id.rd_billing_and_sales_report).performClick();
        LocalDate today = LocalDate.now();
        // Financial years here start in April: March 2025 gives 2024, April 2025 gives 2025.
        int fy = today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1;
        Spinner years = v.findViewById(R.id.spinFinancialYearOne);
        // The index is fy − 2016, e.g. 2024 gives 8; this presumes the spinner's second entry is
        // 2017 and each later entry is one year on.
        years.setSelection(fy - 2017 + 1);
        v.findViewById(R.id.btnSearch).performClick();
        // The yearly table's recycler is added to its container only after the search, so the
        // container's child count is polled first.
        waitUntil("the year's table", () -> ((ViewGroup) v.findViewById(R.id.llBillingAndSalesOneYearRV)).getChildCount() > 0);
        // At least thirteen rows are awaited; only the twelve month positions are read below.
        List<View> months = rows(((ViewGroup) v.findViewById(R.id.llBillingAndSalesOneYearRV)).getChildAt(0), 13);
        // Maps a calendar month to its row in an April-first year: April (4) gives (4 + 8) % 12 =
        // 0, December gives 8, January 9, March 11.
        View thisMonth = months.get((today.getMonthValue() + 8) % 12);
        assertEquals("3", text(thisMonth, R.id.txtBilling));
        assertEquals("1", text(thisMonth, R.id.txtSales));
    }

    @Test
    public void warrantyClaimsReportTakesThePickedDateAndListsClaimsOrParts() {
        MainActivity main = login(SINGLE_DEALER);
        WarrantyClaimsReportsFragment report = openReport(main, 12, WarrantyClaimsReportsFragment.class);
        View v = report.getView();

        // The time-period option is chosen before the From date field is opened.
        v.findViewById(R.id.rd_time_period).performClick();
        v.findViewById(R.id.txtDateFrom).performClick();
        LocalDate from = LocalDate.now().minusDays(60);
        pickDate(from);
        assertEquals(from.format(LOCAL), text(v, R.id.txtDateFrom));
        v.findViewById(R.id.btnSearch).performClick();
        waitUntil("the claims since then", () -> text(v, R.id.txtCount).equals("3 Record(s)"));
        List<View> rows = rows(v.findViewById(R.id.recyclerView), 3);
        assertEquals("WC-25990", text(rows.get(2), R.id.tv_claim_no));
        // The taxable amount is compared as plain text with two decimals, not through the
        // Utilities formatting used elsewhere.
        assertEquals("1560.00", text(rows.get(2), R.id.tv_taxable_amount));

        v.findViewById(R.id.llFilters).performClick();
        // The same claims are listed part-wise, one row per part line.
        v.findViewById(R.id.rd_part_wise).performClick();
        v.findViewById(R.id.btnSearch).performClick();
        waitUntil("their parts", () -> text(v, R.id.txtCount).equals("4 Record(s)"));
        assertEquals("2", text(rows(v.findViewById(R.id.recyclerView), 4).get(3), R.id.tv_qty));

        // after Reset no period is chosen: every claim's parts
        v.findViewById(R.id.llFilters).performClick();
        v.findViewById(R.id.btnReset).performClick();
        v.findViewById(R.id.btnSearch).performClick();
        waitUntil("all parts", () -> text(v, R.id.txtCount).equals("5 Record(s)"));
        // The export from this list goes through the same permission-and-service path as the spare
        // sale report.
        assertTrue(exportAndGrant(main).getStringExtra(Extras.EXCEL_URL.name()).endsWith(".xls"));
    }

    @Test
    public void downloadedReportLandsInDownloadsAndOpensInAViewer() throws Exception {
        MainActivity main = login(SINGLE_DEALER);
        DealerMonthlyReportFragment report = openReport(main, 7, DealerMonthlyReportFragment.class);
        report.getView().findViewById(R.id.btnSearch).performClick();
        waitUntil("the report", () -> report.getView().findViewById(R.id.llDetail).getVisibility() == View.VISIBLE);
        // Granting up front means the download starts with no permission request, unlike the path
        // exportAndGrant drives.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        export(main, R.id.txtDownload);
        // The start intent is only recorded on the application's shadow; nothing runs the service
        // until the test builds it below.
        Intent start = waitFor("the download service", () -> shadowOf(main.getApplication()).getNextStartedService());
        assertEquals(DownloadForegroundService.class.getName(), start.getComponent().getClassName());
        // The type extra marks the download as an Excel sheet; the failure case below builds a
        // start intent with the same two extras by hand.
        assertEquals(Extras.EXCEL.name(), start.getStringExtra(Extras.TYPE.name()));

        String url = start.getStringExtra(Extras.EXCEL_URL.name());
        // Robolectric creates the service and delivers one start command with flags 0 and start id
        // 1, running the download the intent describes.
        Robolectric.buildService(DownloadForegroundService.class, start).create().startCommand(0, 1);
        // On success an alert with the saved-file message appears; dialogWith finds it by its
        // message view.
        Dialog alert = dialogWith(R.id.txtMessage);
        assertEquals(main.getString(R.string.FILE_SAVED_MESSAGE), ((TextView) alert.findViewById(R.id.txtMessage)).getText().toString());
        // The saved name is the URL's last path segment, e.g. a URL ending in /r.xls gives r.xls
        // in the public Downloads directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), url.substring(url.lastIndexOf('/') + 1));
        String sheet = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        // The sheet is read as UTF-8 text and must carry the plan column and this month's plan
        // figure.
        assertTrue(sheet.contains("Spares_Plan") && sheet.contains("250000"));

        // The alert's positive button opens the file through a chooser wrapping a view intent.
        alert.findViewById(R.id.btnPositive).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.ms-excel", view.getType());
        // The file is handed over through the app's content provider, whose authority is the
        // package name plus .provider, with read access granted to the viewer.
        assertEquals(main.getPackageName() + ".provider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // a file the server does not have: a message, and no alert
        Intent missing = new Intent(main, DownloadForegroundService.class)
                .putExtra(Extras.EXCEL_URL.name(), url.substring(0, url.lastIndexOf('/') + 1) + "missing.xls")
                .putExtra(Extras.TYPE.name(), Extras.EXCEL.name());
        // Same directory as the real file but another name; start id 2 keeps this command apart
        // from the first.
        Robolectric.buildService(DownloadForegroundService.class, missing).create().startCommand(0, 2);
        // A failed download shows as a toast with the download-failed text.
        waitUntil("the failure message", () -> main.getString(R.string.DOWNLOAD_FAILED).equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is still the first alert, so the failed download opened none.
        assertEquals(alert, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    // ---- helpers: the way a user reaches and works these screens ----------------------------

    /** Opens LOGS from the drawer, waits for the report masters, and taps the report's row. */
    static <T extends Fragment> T openReport(MainActivity main, int row, Class<T> type) {
        // With no group expanded, flat position 3 is group 3, and that group's own view is passed
        // as the clicked view.
        ExpandableListView drawer = main.findViewById(R.id.list);
        drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 3);
        LogsListFragment logs = waitFor("the report list", () -> screen(main) instanceof LogsListFragment ? (LogsListFragment) screen(main) : null);
        // Rows in the complaint group table serve as the signal that the masters are loaded; a
        // null cursor counts as not ready, and each polled cursor is closed by try-with-resources.
        waitUntil("the report masters", () -> {
            try (Cursor c = main.getContentResolver().query(TblComplaintGroup.BASE_CONTENT_URI, null, null, null, null)) {
                return c != null && c.getCount() > 0;
            }
        });
        // Waiting for row + 1 items guarantees the index exists; the click goes to the row's
        // llLogs child, not the row root.
        rows(logs.getView().findViewById(R.id.recyclerView), row + 1).get(row).findViewById(R.id.llLogs).performClick();
        // type.cast keeps the result typed as T for the caller.
        return waitFor(type.getSimpleName(), () -> type.isInstance(screen(main)) ? type.cast(screen(main)) : null);
    }

    /** Lays the list out and returns its rows once it holds at least the given number. */
    static List<View> rows(View recycler, int atLeast) {
        RecyclerView rv = (RecyclerView) recycler;
        // An adapter may be absent before the first search answers, so both its presence and its
        // item count are polled.
        waitUntil(atLeast + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= atLeast);
        // Width is fixed at 1080 and height left unbounded, so layout binds every item rather than
        // a screenful; findViewHolderForAdapterPosition returns null for items that were not laid
        // out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        // All items are returned, which may be more than atLeast.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** In the selection screen the report opened: ticks the named entries and confirms. */
    static void pick(MainActivity main, String... names) {
        // getNextStartedActivityForResult consumes each recorded request, so requests for other
        // screens are dropped while polling for the selection screen.
        ShadowActivity.IntentForResult request = waitFor("the selection screen", () -> {
            ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
            return r != null && r.intent.getComponent().getClassName().equals(SelectionActivity.class.getName()) ? r : null;
        });
        // A real SelectionActivity is built from the recorded intent, so it gets the same extras
        // the report passed.
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class, request.intent).setup().get();
        RecyclerView list = selection.findViewById(R.id.rvSelection);
        List<String> wanted = new ArrayList<>(Arrays.asList(names));
        // rows waits only for as many rows as names, not for those names to appear.
        for (View row : rows(list, names.length)) {
            String name = text(row, R.id.txtName);
            // Matching ignores case; removeIf drops every equal entry, so a repeated name is
            // ticked once, and a name not listed stays in wanted for the assertion.
            if (wanted.removeIf(n -> n.equalsIgnoreCase(name))) {
                row.performClick();
            }
        }
        assertTrue("not in the list: " + wanted, wanted.isEmpty());
        // The menu icon confirms the choice; its result code and data are then delivered to the
        // main activity by hand, as no real activity stack links the two.
        selection.findViewById(R.id.imgMenu).performClick();
        shadowOf(main).receiveResult(request.intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
    }

    /** Sets the date picker the field opened to the day and presses OK. */
    static void pickDate(LocalDate day) {
        DatePickerDialog picker = waitFor("the date picker", () -> {
            Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d instanceof DatePickerDialog && d.isShowing() ? (DatePickerDialog) d : null;
        });
        // DatePicker months are zero-based, so March (3) is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the OK click, so the field's text is set
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the cross (right-hand drawable) of a selection chip. */
    static void tapCross(TextView chip) {
        int[] at = new int[2];
        chip.getLocationOnScreen(at);
        // x is the chip's rightmost pixel, at[0] + width − 1, clamped to the left edge for a
        // zero-width chip; y sits one pixel below the top.
        float x = at[0] + Math.max(chip.getWidth() - 1, 0);
        // A lone ACTION_UP with no preceding ACTION_DOWN, both times set to now and no meta state.
        MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, at[1] + 1, 0);
        chip.dispatchTouchEvent(up);
        // Events from obtain are pooled, so this one is handed back after dispatch.
        up.recycle();
    }

    /** The title bar's export icon, then the send/download dialog's choice. */
    static void export(MainActivity main, int choice) {
        main.findViewById(R.id.imgMenu).performClick();
        // dialogWith finds the open dialog holding a view with that id, and the click lands on
        // that view.
        dialogWith(choice).findViewById(choice).performClick();
    }

    /** Downloads through the export dialog, answers the storage permission request with a grant, and returns the service start. */
    static Intent exportAndGrant(MainActivity main) {
        export(main, R.id.txtDownload);
        // The request is read from the activity's shadow; only its first permission is checked.
        ShadowActivity.PermissionsRequest asked = waitFor("the storage permission request", () -> shadowOf(main).getLastRequestedPermission());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        Application app = main.getApplication();
        // Granted on the application as well, so any later permission check sees it granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric answers no permission request on its own, so the grant is fed to the
        // activity under the same request code.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The recorded service start is returned so the caller can inspect its extras.
        Intent start = waitFor("the download service", () -> shadowOf(app).getNextStartedService());
        assertEquals(DownloadForegroundService.class.getName(), start.getComponent().getClassName());
        return start;
    }

    /**
     * Polls until a snackbar text view holding exactly this message exists anywhere in the
     * window's view tree.
     */
    static void waitForSnackbar(MainActivity main, String message) {
        waitUntil("the message \"" + message + "\"", () -> hasText(main.getWindow().getDecorView(), R.id.snackbar_text, message));
    }

    /**
     * Depth-first search from view: true at the first view with the id whose text equals message
     * exactly; views with that id but other text are passed over.
     */
    static boolean hasText(View view, int id, String message) {
        if (view.getId() == id && view instanceof TextView && ((TextView) view).getText().toString().equals(message)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), id, message)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The summary tab of the category (1 workshop, 2 walk-in, 3 stock transfer) once its view is up. */
    static CustomerSpareSaleSummaryFragment summaryTab(CustomerWiseSpareSalesReportFragment report, int category) {
        // The pager is measured and laid out at a fixed 1080 by 1920 so it builds its pages before
        // the child fragments are scanned.
        View pager = report.getView().findViewById(R.id.viewPager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        for (Fragment f : report.getChildFragmentManager().getFragments()) {
            // A tab is matched by the category number in its arguments and must already have a
            // view.
            if (f instanceof CustomerSpareSaleSummaryFragment && f.getView() != null
                    && f.getArguments().getInt(Extras.CATAGORY.name()) == category) {
                return (CustomerSpareSaleSummaryFragment) f;
            }
        }
        // Null tells a waitFor caller to keep polling.
        return null;
    }
}
