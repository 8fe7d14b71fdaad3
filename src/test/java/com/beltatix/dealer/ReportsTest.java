/*
 * Robolectric tests that drive the dealer app's report screens from start to finish. Each test
 * logs in as the single dealer, opens one report from the LOGS drawer group, sets dates and
 * filters, checks the record count and the rows, and opens details where there are any. It then
 * exports the report to Excel and mails it. Filters that start SelectionActivity are answered in
 * one of two ways: pickInSelection runs the activity for real, and answerSelection hands back a
 * made-up result. Both go through returnTo, which walks MainActivity through pause, stop, result,
 * restart and resume. The static answered field links asked and answerStorage, so each storage
 * permission request is handled once.
 */
package com.beltatix.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.beltatix.dealer.activities.MainActivity;
import com.beltatix.dealer.activities.SelectionActivity;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.database.TblComplaintGroup;
import com.beltatix.dealer.fragments.HSNCodeReport;
import com.beltatix.dealer.fragments.LogsListFragment;
import com.beltatix.dealer.fragments.QualityReportFragment;
import com.beltatix.dealer.fragments.ReportDeliveryDetailFragment;
import com.beltatix.dealer.fragments.ReportDeliveryFragment;
import com.beltatix.dealer.fragments.ReportSalesmanwiseFollowUpFragment;
import com.beltatix.dealer.fragments.ReportServiceDueReportFragment;
import com.beltatix.dealer.fragments.ReportTotalLeadsFragment;
import com.beltatix.dealer.fragments.ReportTractorStockDetailFragment;
import com.beltatix.dealer.fragments.ReportTractorStockFragment;
import com.beltatix.dealer.services.DownloadForegroundService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.LocalDate;

/** The report menu (drawer LOGS) and its first seven reports. */
public class ReportsTest extends AppTestBase {

    /** Stock register as on today, model filter, QR chassis search, detail, mail and Excel. */
    @Test
    public void tractorStockRegister() throws Exception {
        MainActivity main = login(SINGLE_DEALER);
        // Row 0 of the report list is the stock register; the returned root view is used again
        // after coming back from the detail screens below.
        View report = openReport(main, 0, ReportTractorStockFragment.class);

        // With no filter the register lists four tractors, the first of model BT 35 DI.
        search(main, report, "4 Record(s)");
        assertEquals("BT 35 DI", text(row(report, R.id.rvGeneric, 0), R.id.txtName));

        // model filter, picked on the selection screen itself
        report.findViewById(R.id.llFilters).performClick();
        // Tapping the model title starts SelectionActivity; pickInSelection runs it and ticks row
        // 1, which the next assertion shows to be BT 45 POWER.
        report.findViewById(R.id.rlModelTitle).performClick();
        pickInSelection(main, 1);
        assertEquals("BT 45 POWER", text(report, R.id.txtModelSelection1));
        search(main, report, "1 Record(s)");
        assertEquals("BTK45B2002", text(row(report, R.id.rvGeneric, 0), R.id.txtChassisNo));

        // the scanner's chassis code (second field, "CH-" dropped) narrows the search
        report.findViewById(R.id.llFilters).performClick();
        // Reset clears the model filter first, so the scanned chassis alone decides the match.
        report.findViewById(R.id.btnReset).performClick();
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "CaptureActivity";
        // The package manager now resolves the scan intent to an activity, so the app has a
        // scanner it can start when the QR row is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(scan, scanner);
        report.findViewById(R.id.llscanByQrCode).performClick();
        // The lambda gives back a started intent only if it carries the scan action; any other
        // started intent is passed over.
        Intent scanning = waitFor("the scanner", () -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            return i != null && "com.google.zxing.client.android.SCAN".equals(i.getAction()) ? i : null;
        });
        // The scan result is comma-separated: from TRACTOR,CH-BTK55C3003,2026 the app keeps the
        // second field and drops its CH- prefix, leaving BTK55C3003 in the chassis field.
        returnTo(main, scanning, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "TRACTOR,CH-BTK55C3003,2026"));
        assertEquals("BTK55C3003", ((EditText) report.findViewById(R.id.edtChassis)).getText().toString());
        search(main, report, "1 Record(s)");

        // the detail of other-dealer stock names the dealer and the location
        row(report, R.id.rvGeneric, 0).performClick();
        // The lambda yields the detail's view only once the stock detail fragment is the current
        // screen.
        View detail = waitFor("the stock detail", () -> screen(main) instanceof ReportTractorStockDetailFragment ? screen(main).getView() : null);
        assertEquals("Northfield Motors Ludhiana", text(detail, R.id.txtDealer));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txtLocation).getVisibility());
        // Back pops the detail; the filters are touched again only after the register is the
        // current screen once more.
        main.onBackPressed();
        waitUntil("the register again", () -> screen(main) instanceof ReportTractorStockFragment);

        // stock billed by the maker: its detail names the maker and hides the dealer and location rows
        report.findViewById(R.id.llFilters).performClick();
        ((EditText) report.findViewById(R.id.edtChassis)).setText("BTK35A1001");
        // Typing chassis BTK35A1001 by hand narrows the list to the one tractor billed by the
        // maker.
        search(main, report, "1 Record(s)");
        row(report, R.id.rvGeneric, 0).performClick();
        View billed = waitFor("the stock detail", () -> screen(main) instanceof ReportTractorStockDetailFragment ? screen(main).getView() : null);
        assertEquals("Beltatix", text(billed, R.id.txtReceivedFrom));
        assertEquals(View.GONE, billed.findViewById(R.id.txtLocation).getVisibility());
        assertEquals(View.GONE, billed.findViewById(R.id.txtDealer).getVisibility());
        main.onBackPressed();
        waitUntil("the register again", () -> screen(main) instanceof ReportTractorStockFragment);

        // The exported sheet must contain the chassis from the last search.
        exportExcel(main, "BTK35A1001");
        mail(main);
    }

    /** Delivery detail over the last 30 days, salesman filter, the delivery's detail, summary by model. */
    @Test
    public void deliveryReport() throws Exception {
        MainActivity main = login(SINGLE_DEALER);
        View report = openReport(main, 1, ReportDeliveryFragment.class);
        // The from-date is set 30 days back, so deliveries inside that window are listed.
        pickDate(report.findViewById(R.id.edtFromTime), LocalDate.now().minusDays(30));

        search(main, report, "3 Record(s)");
        assertEquals("Baldev Singh", text(row(report, R.id.rvGeneric, 0), R.id.txtName));

        report.findViewById(R.id.llFilters).performClick();
        report.findViewById(R.id.rlSalesmanTitle).performClick();
        // answerSelection checks that the salesman picker was started with search type 4 and
        // returns salesman id 5003, written with a trailing comma as SelectionActivity hands ids
        // back.
        answerSelection(main, 4, "5003,");
        assertEquals("SUNIL YADAV", text(report, R.id.txtSalesmanSelection1));
        search(main, report, "1 Record(s)");
        View delivery = row(report, R.id.rvGeneric, 0);
        assertEquals("Satpal Jangra", text(delivery, R.id.txtName));
        assertEquals("Panipat", text(delivery, R.id.txtBranchLocation));

        // Tapping the delivery row opens its detail, which carries the NPCC number and the branch.
        delivery.performClick();
        View detail = waitFor("the delivery detail", () -> screen(main) instanceof ReportDeliveryDetailFragment ? screen(main).getView() : null);
        assertEquals("NPCC-24030", text(detail, R.id.txtNPCC));
        assertEquals("Kohand, Gharaunda", text(detail, R.id.txtBranch));
        main.onBackPressed();
        waitUntil("the delivery report again", () -> screen(main) instanceof ReportDeliveryFragment);

        // summary grouped by model, without the salesman filter
        report.findViewById(R.id.llFilters).performClick();
        report.findViewById(R.id.btnReset).performClick();
        // The from-date is set again after Reset, before the summary view is chosen.
        pickDate(report.findViewById(R.id.edtFromTime), LocalDate.now().minusDays(30));
        ((RadioButton) report.findViewById(R.id.rd_Summary)).setChecked(true);
        ((Spinner) report.findViewById(R.id.spGroupBy)).setSelection(2);
        // In summary mode, grouped by the spinner's third entry, the deliveries form two groups;
        // row 1 is BT 45 Power with 2 deliveries.
        search(main, report, "2 Record(s)");
        // Summary rows live in R.id.recyclerView, not in rvGeneric where the detail rows are.
        View group = row(report, R.id.recyclerView, 1);
        assertEquals("BT 45 Power", text(group, R.id.txtSalesman));
        assertEquals("2", text(group, R.id.txtCount));

        exportExcel(main, "BT 45 Power");
        mail(main);
    }

    /** Completed and pending follow-ups per salesman, tehsil filter. */
    @Test
    public void salesmanWiseFollowUp() throws Exception {
        MainActivity main = login(SINGLE_DEALER);
        View report = openReport(main, 10, ReportSalesmanwiseFollowUpFragment.class);
        pickDate(report.findViewById(R.id.edtFromTime), LocalDate.now().minusDays(30));

        // Over 30 days Amit Kumar has 2 completed follow-ups and 1 pending.
        search(main, report, "2 Record(s)");
        View first = row(report, R.id.rvGeneric, 0);
        assertEquals("Amit Kumar", text(first, R.id.txtName));
        assertEquals("2", text(first, R.id.tvCompletedFollowUp));
        assertEquals("1", text(first, R.id.tvPendingFollowUp));

        report.findViewById(R.id.llFilters).performClick();
        report.findViewById(R.id.rlTehsilTitle).performClick();
        // Tehsil id 302, answered for search type 11, leaves only Sunil Yadav with 1 completed
        // follow-up.
        answerSelection(main, 11, "302,");
        search(main, report, "1 Record(s)");
        View only = row(report, R.id.rvGeneric, 0);
        assertEquals("Sunil Yadav", text(only, R.id.txtName));
        assertEquals("1", text(only, R.id.tvCompletedFollowUp));

        exportExcel(main, "Sunil Yadav");
        mail(main);
    }

    /** Tractors due for service in the last 30 days, branch filter. */
    @Test
    public void serviceDue() throws Exception {
        MainActivity main = login(SINGLE_DEALER);
        View report = openReport(main, 9, ReportServiceDueReportFragment.class);
        pickDate(report.findViewById(R.id.edtFromTime), LocalDate.now().minusDays(30));

        search(main, report, "3 Record(s)");
        View first = row(report, R.id.rvGeneric, 0);
        assertEquals("Ramesh Chand", text(first, R.id.txtName));
        // The due date shows as dd-MM-yyyy; the first row falls due ten days ago, inside the
        // 30-day window.
        assertEquals(LocalDate.now().minusDays(10).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(first, R.id.tvServiceDueDate));

        report.findViewById(R.id.llFilters).performClick();
        report.findViewById(R.id.rlBranchTitle).performClick();
        // Branch id 1012 leaves a single row, chassis BTK45B0903.
        answerSelection(main, 2, "1012,");
        search(main, report, "1 Record(s)");
        assertEquals("BTK45B0903", text(row(report, R.id.rvGeneric, 0), R.id.tvChassisNo));

        // storage refused: Cancel on the app's alert leaves it at that, OK opens the app's settings
        for (int button : new int[]{R.id.btnNegative, R.id.btnPositive}) {
            // The first pass taps Cancel and the second taps OK, each time after refusing the
            // storage permission that the download asks for.
            titleIcon(main).performClick();
            dialogWith(R.id.txtDownload).findViewById(R.id.txtDownload).performClick();
            // asked turns true only for a request newer than the one answerStorage last handled.
            waitUntil("the permission request", () -> asked(main));
            answerStorage(main, PackageManager.PERMISSION_DENIED);
            Dialog refused = dialogWith(R.id.txtMessage);
            assertEquals(main.getString(R.string.NO_PERMISSION_STORAGE), text(refused.getWindow().getDecorView(), R.id.txtMessage));
            // Started activities are drained so that the next getNextStartedActivity can only come
            // from the alert's button.
            while (shadowOf(main).getNextStartedActivity() != null) {
                // the permission request's own screen
            }
            refused.findViewById(button).performClick();
            Intent settings = shadowOf(main).getNextStartedActivity();
            // After Cancel nothing is started, so the action compared is null; after OK the
            // app-details settings screen is started.
            assertEquals(button == R.id.btnPositive ? Settings.ACTION_APPLICATION_DETAILS_SETTINGS : null, settings == null ? null : settings.getAction());
        }
        // exportExcel grants the new permission request that this download raises.
        exportExcel(main, "Satpal Jangra");
        mail(main);
    }

    /** The lead counts of the last 30 days, then only hot and warm leads. */
    @Test
    public void totalLeads() throws Exception {
        MainActivity main = login(SINGLE_DEALER);
        View report = openReport(main, 8, ReportTotalLeadsFragment.class);
        pickDate(report.findViewById(R.id.edtFromTime), LocalDate.now().minusDays(30));

        // The lead totals come as one row in rvReports: 3 open NPCC, 2 closed, 1 competition, 1
        // delivery and 12 visits.
        search(main, report, "1 Record(s)");
        View counts = row(report, R.id.rvReports, 0);
        assertEquals("3", text(counts, R.id.tvOpenNPCC));
        assertEquals("2", text(counts, R.id.tvClosedLeads));
        assertEquals("1", text(counts, R.id.tvCompetitions));
        assertEquals("1", text(counts, R.id.tvDeliveries));
        assertEquals("12", text(counts, R.id.tvCountOfVisits));

        report.findViewById(R.id.llFilters).performClick();
        report.findViewById(R.id.rl_status).performClick();
        // Status ids H and W, answered for search type 7, cut the counts to 2 open, 0 closed and 4
        // visits.
        answerSelection(main, 7, "H,W,");
        search(main, report, "1 Record(s)");
        counts = row(report, R.id.rvReports, 0);
        assertEquals("2", text(counts, R.id.tvOpenNPCC));
        assertEquals("0", text(counts, R.id.tvClosedLeads));
        assertEquals("4", text(counts, R.id.tvCountOfVisits));

        exportExcel(main, "OpenNPCC");
        mail(main);
    }

    /** Actions taken on complaints; the complaint list needs a group first. */
    @Test
    public void qualityReport() throws Exception {
        MainActivity main = login(SINGLE_DEALER);
        View report = openReport(main, 11, QualityReportFragment.class);
        pickDate(report.findViewById(R.id.edtFromTime), LocalDate.now().minusDays(30));

        // Tapping the complaint picker before any complaint group is chosen raises the validation
        // alert.
        report.findViewById(R.id.rl_Complaint).performClick();
        Dialog alert = dialogWith(R.id.txtMessage);
        assertEquals(main.getString(R.string.MSG_COMPLAINT_GROUP_VALIDATION), text(alert.getWindow().getDecorView(), R.id.txtMessage));
        // OK dismisses the alert before the unfiltered search.
        alert.findViewById(R.id.btnPositive).performClick();

        search(main, report, "3 Record(s)");
        View first = row(report, R.id.rvGeneric, 0);
        assertEquals("Engine overheating", text(first, R.id.tvComplaint));
        assertEquals(LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(first, R.id.tvDate));

        report.findViewById(R.id.llFilters).performClick();
        report.findViewById(R.id.rl_CompGroup).performClick();
        // Complaint group id 1 is chosen first, for search type 14.
        answerSelection(main, 14, "1,");
        report.findViewById(R.id.rl_Complaint).performClick();
        Intent complaints = nextStarted(main, SelectionActivity.class);
        // The complaint picker receives the chosen group id 1 as its TYPE extra, which is why a
        // group is needed before the complaint list.
        assertEquals("1", complaints.getStringExtra(Extras.TYPE.name()));
        // The complaint picker answers with search type 13 and complaint id 12, leaving one row.
        returnTo(main, complaints, Activity.RESULT_OK,
                new Intent().putExtra(Extras.SEARCH_TYPE.name(), 13).putExtra(Extras.SELECTED_ITEM.name(), "12,"));
        search(main, report, "1 Record(s)");
        assertEquals("Fuel pump recalibrated", text(row(report, R.id.rvGeneric, 0), R.id.tvActionTaken));

        exportExcel(main, "Low power");
        mail(main);
    }

    /** HSN general report, a record type's HSN codes, HSN-wise with a GST filter. */
    @Test
    public void hsnCodeReport() throws Exception {
        MainActivity main = login(SINGLE_DEALER);
        View report = openReport(main, 5, HSNCodeReport.class);
        // This report's from-date field is txtDateFrom, not edtFromTime.
        pickDate(report.findViewById(R.id.txtDateFrom), LocalDate.now().minusDays(30));

        search(main, report, "2 Record(s)");
        // llBillingRV holds the general list as its first child.
        RecyclerView general = (RecyclerView) ((ViewGroup) report.findViewById(R.id.llBillingRV)).getChildAt(0);
        View spares = row(general, 0);
        assertEquals("SPARE PARTS", text(spares, R.id.tvHSNCategory));
        assertEquals("20", text(spares, R.id.txtQtySales));

        // a general row opens that record type's HSN codes
        spares.findViewById(R.id.llMailLayout).performClick();
        // After the tap, llBillingRV is rebuilt with two children: a TextView showing "2
        // Record(s)" and the HSN code list after it.
        ViewGroup lists = report.findViewById(R.id.llBillingRV);
        waitUntil("the spare parts HSN codes", () -> lists.getChildCount() == 2 && lists.getChildAt(0) instanceof TextView
                && ((TextView) lists.getChildAt(0)).getText().toString().equals("2 Record(s)"));
        assertEquals("8433", text(row((RecyclerView) lists.getChildAt(1), 0), R.id.tvHSNCode));
        // Exporting while the HSN code list is shown gives a sheet that contains 8708.
        exportExcel(main, "8708");
        // Back returns from the HSN code list before the filters are opened again.
        main.onBackPressed();

        // HSN-wise at 18 % GST only
        report.findViewById(R.id.llFilters).performClick();
        ((RadioButton) report.findViewById(R.id.rd_hsn_wise)).setChecked(true);
        report.findViewById(R.id.rl_GST).performClick();
        // GST id 3, answered for search type 9, shows as an 18 chip; the test waits until the chip
        // is both filled in and shown.
        answerSelection(main, 9, "3,");
        waitUntil("the GST chip", () -> text(report, R.id.txtGST1).equals("18") && report.findViewById(R.id.txtGST1).isShown());
        // Search is tapped directly, and only the count is waited on; search() would also need
        // llListLayout to be visible.
        report.findViewById(R.id.btnSearch).performClick();
        waitUntil("the HSN-wise rows", () -> text(report, R.id.txtCount).equals("1 Record(s)"));
        // HSN-wise rows are in the first child of llBillingRV; the one row is code 2710,
        // Lubricants.
        View oil = row((RecyclerView) ((ViewGroup) report.findViewById(R.id.llBillingRV)).getChildAt(0), 0);
        assertEquals("2710", text(oil, R.id.tvHSNCode));
        assertEquals("Lubricants", text(oil, R.id.tvCatgory));

        exportExcel(main, "2710");
        mail(main);
    }

    // ---- helpers

    /** Drawer LOGS, wait for the filter masters to be saved, tap the report's row. */
    static View openReport(MainActivity main, int row, Class<? extends Fragment> reportClass) {
        // Group position 3 of the drawer's expandable list is LOGS; clicking it opens the report
        // list fragment.
        ExpandableListView drawer = main.findViewById(R.id.list);
        drawer.performItemClick(null, 3, 3);
        waitUntil("the report list", () -> screen(main) instanceof LogsListFragment);
        // Reports read their filter masters from the database, so the test waits until the
        // complaint group table has rows and the latest dialog has been shown and closed; the
        // cursor is closed on each check.
        waitUntil("the filter masters", () -> {
            Cursor c = main.getContentResolver().query(TblComplaintGroup.BASE_CONTENT_URI, null, null, null, null);
            boolean saved = c != null && c.getCount() > 0;
            if (c != null) {
                c.close();
            }
            return saved && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
        });
        View list = screen(main).getView();
        // The tap goes to llLogs inside the row, not to the row's item view itself.
        row(list, R.id.recyclerView, row).findViewById(R.id.llLogs).performClick();
        // The report's root view is returned once a fragment of the given class is the current
        // screen.
        return waitFor(reportClass.getSimpleName(), () -> reportClass.isInstance(screen(main)) ? screen(main).getView() : null);
    }

    /** The item view of a list row, after laying the list out as on a screen. */
    static View row(View root, int recyclerId, int position) {
        // Looks up the list by id and delegates to the RecyclerView overload from the base class.
        return row((RecyclerView) root.findViewById(recyclerId), position);
    }

    /** Taps Search and waits for the record count the list shows. */
    static void search(MainActivity main, View report, String count) {
        // Both the count text and a visible llListLayout must be true before the search counts as
        // done.
        report.findViewById(R.id.btnSearch).performClick();
        waitUntil("the result " + count, () -> text(report, R.id.txtCount).equals(count) && report.findViewById(R.id.llListLayout).getVisibility() == View.VISIBLE);
    }

    /** Ticks the rows of the SelectionActivity the report started and hands its result back. */
    static void pickInSelection(MainActivity main, int... rows) {
        // A real SelectionActivity is built from the exact intent the report started, so the
        // extras it reads are those the report sent.
        Intent started = nextStarted(main, SelectionActivity.class);
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class, started).setup().get();
        for (int r : rows) {
            row(selection.getWindow().getDecorView(), R.id.rvSelection, r).performClick();
        }
        // imgMenu acts as Done: the selection must finish, and its own result code and intent are
        // passed back to the report.
        selection.findViewById(R.id.imgMenu).performClick();
        assertTrue(selection.isFinishing());
        returnTo(main, started, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
    }

    /**
     * The full-screen activity the intent opened hands its result back: MainActivity was paused
     * and stopped under it, gets the result and comes back to the front.
     */
    static void returnTo(MainActivity main, Intent started, int resultCode, Intent result) {
        // MainActivity is paused and stopped first, as it would be under a full-screen activity,
        // so that the result then reaches a stopped activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performStop",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "stop()"));
        shadowOf(main).receiveResult(started, resultCode, result);
        // Restart and resume bring MainActivity back to the front after it has the result, and
        // idling the main looper runs the work the result posted.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performRestart", ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume()"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Hands back the result SelectionActivity gives for the chosen ids ("1,2,"). */
    static void answerSelection(MainActivity main, int searchType, String ids) {
        Intent started = nextStarted(main, SelectionActivity.class);
        // The default of -1 makes a missing SEARCH_TYPE extra fail the assertion.
        assertEquals(searchType, started.getIntExtra(Extras.SEARCH_TYPE.name(), -1));
        returnTo(main, started, Activity.RESULT_OK,
                new Intent().putExtra(Extras.SEARCH_TYPE.name(), searchType).putExtra(Extras.SELECTED_ITEM.name(), ids));
    }

    /** Sets a date through the picker a date field opens. */
    static void pickDate(View field, LocalDate day) {
        field.performClick();
        DatePickerDialog picker = waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing() ? (DatePickerDialog) ShadowDialog.getLatestDialog() : null);
        // DatePickerDialog months start at 0, so March (3) is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date-set callback fill the field before the test goes
        // on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The header fragment's imgMenu, which opens the export dialog on report screens.
     */
    static View titleIcon(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.headerContainer).getView().findViewById(R.id.imgMenu);
    }

    /** Export icon -> Download: the download service is started with the spreadsheet the server wrote, which holds the text. */
    static void exportExcel(MainActivity main, String holds) throws Exception {
        titleIcon(main).performClick();
        Dialog dialog = dialogWith(R.id.txtDownload);
        dialog.findViewById(R.id.txtDownload).performClick();
        // On each check a newly raised storage request is granted in the shadow application and
        // answered GRANTED; the lambda then yields the next started service.
        Intent service = waitFor("the download service", () -> {
            if (asked(main)) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                answerStorage(main, PackageManager.PERMISSION_GRANTED);
            }
            return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        });
        assertEquals(DownloadForegroundService.class.getName(), service.getComponent().getClassName());
        String url = service.getStringExtra(Extras.EXCEL_URL.name());
        // The URL points at the local test server on any port, and the file name must contain
        // _101_, the user id that login(SINGLE_DEALER) stores.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/files/\\w+_101_\\d+\\.xls"));
        assertEquals(Extras.EXCEL.name(), service.getStringExtra(Extras.TYPE.name()));
        // The spreadsheet is fetched from that URL, read whole as UTF-8 and must contain the
        // expected text.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String sheet = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(sheet, sheet.contains(holds));
        }
    }

    /**
     * The last permission request answerStorage handled; asked compares against it by reference.
     */
    static ShadowActivity.PermissionsRequest answered;

    static boolean asked(MainActivity main) {
        return shadowOf(main).getLastRequestedPermission() != null && shadowOf(main).getLastRequestedPermission() != answered;
    }

    /** The user's answer to the storage permission the export asked for. */
    static void answerStorage(MainActivity main, int answer) {
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The first requested permission must be write external storage, or the request isn't the
        // export's.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer});
        // Recorded so that asked ignores this request from now on.
        answered = asked;
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Export icon -> Send as e-mail: the app tells the mail went. */
    static void mail(MainActivity main) {
        titleIcon(main).performClick();
        Dialog dialog = dialogWith(R.id.txtSendAsEmail);
        dialog.findViewById(R.id.txtSendAsEmail).performClick();
        String sent = main.getString(R.string.MAIL_SENT);
        // The mail counts as sent once a shown TextView anywhere in the window reads exactly
        // MAIL_SENT.
        waitUntil("the mail-sent message", () -> find(main.getWindow().getDecorView(), sent));
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given text exactly; it returns
     * false if no view matches.
     */
    static boolean find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
