/*
 * Drives the app's customer, complaint, product, target and tractor-scan screens under
 * Robolectric. Each test logs in through the base class, opens a screen by clicking its drawer
 * group, acts on its views, and checks what the screen shows, what the base class's server object
 * holds, or which intents and services were started. The static helpers share one pattern: act,
 * then run the main looper forward and lay out the window, so that posted work, adapters and
 * spinner callbacks take effect before the next assertion. Snackbar text is collected by a
 * listener on the content view, so snackbars(...) must be called before the action whose message
 * is awaited.
 */
package com.beltatix.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltatix.dealer.activities.MainActivity;
import com.beltatix.dealer.activities.PlayerActivity;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.database.TblTargetsMonthWise;
import com.beltatix.dealer.fragments.ComplaintDashboardDetailFragment;
import com.beltatix.dealer.fragments.CustomerComplaintDashboardFragment;
import com.beltatix.dealer.fragments.CustomerConnectFragment;
import com.beltatix.dealer.fragments.EditTargetsFragment;
import com.beltatix.dealer.fragments.ProductFabFragment;
import com.beltatix.dealer.fragments.TargetDetailsFragment;
import com.beltatix.dealer.fragments.TargetFragment;
import com.beltatix.dealer.fragments.TargetSettingFragment;
import com.beltatix.dealer.fragments.TractorScanFragment;
import com.beltatix.dealer.services.DownloadForegroundService;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Customer connect, customer complaints, product videos and brochures, targets, tractor scan. */
public class CustomerTest extends AppTestBase {

    /** Opens a drawer item the way a tap on its group does, and waits for its screen. */
    static <T extends Fragment> T openFromDrawer(MainActivity main, int item, Class<T> screen) {
        // Finds the expandable list inside the fragment hosted in drawerContainer. requireView
        // throws if that fragment has no view, so this must run after the activity has built its
        // drawer.
        ExpandableListView list = main.getSupportFragmentManager().findFragmentById(R.id.drawerContainer).requireView().findViewById(R.id.list);
        // A freshly built group view is passed, so the list's own click handling runs as for a
        // tap. The group index is used as both position and id. For example, item 6 is clicked at
        // position 6 with id 6, which matches the flat position only while no group above it is
        // expanded.
        list.performItemClick(list.getExpandableListAdapter().getGroupView(item, false, null, list), item, item);
        // Polls until the current screen is an instance of the requested class and then casts it.
        // If the class never appears, the wait reports the class's simple name.
        return screen.cast(waitFor(screen.getSimpleName(), () -> screen.isInstance(screen(main)) ? screen(main) : null));
    }

    /** Lets the frames run (layout, spinner selections, pager pages) as the screen would draw them. */
    static void settle(Activity activity) {
        // Runs three rounds, each advancing the main looper by 50 ms and then measuring and laying
        // out the decor view. A change made in one round, such as a selection that fills the next
        // spinner, gets up to two more rounds to show. In all, 150 ms of simulated time pass.
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // EXACTLY specs force a 1080 by 1920 pixel window whatever the views request, so work
            // that depends on layout, such as binding RecyclerView rows, actually happens.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
    }

    /**
     * Settles after setting the position, because the spinner's selection listener is reached
     * through layout and posted work, and settle drives both. Without it, code that reacts to the
     * pick would not have run by the next assertion.
     */
    static void select(Activity activity, Spinner spinner, int position) {
        spinner.setSelection(position);
        settle(activity);
    }

    /** Records the text of every snackbar the activity shows from now on (they are added to its content view). */
    static List<String> snackbars(Activity activity) {
        // The list is returned live and grows from the listener, so callers keep the reference and
        // check it later.
        List<String> shown = new ArrayList<>();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only added children that contain a snackbar_text view count; any other view
                // added to the content view is ignored.
                TextView message = child.findViewById(R.id.snackbar_text);
                if (message != null) {
                    shown.add(message.getText().toString());
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }

    /** Waits for the message; time runs on, so that a bar shown before it makes way. */
    static void waitForSnackbar(List<String> shown, String message) {
        waitUntil("the message: " + message, () -> {
            // Each poll first advances the looper by 100 ms, so a shown bar's timeout can pass and
            // a queued one can be added before the list is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shown.contains(message);
        });
    }

    /** Whether the activity has opened the app's settings since last asked. */
    static boolean settingsOpened(Activity activity) {
        boolean opened = false;
        // Drains every start recorded on the activity's shadow, so a later call sees only new
        // starts. Intents other than the settings action are consumed and lost.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            // The |= keeps the result true once any intent matched, while the loop still empties
            // the rest of the queue.
            opened |= Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction());
        }
        return opened;
    }

    static void tapTitleMenu(MainActivity main) {
        main.findViewById(R.id.imgMenu).performClick();
    }

    /**
     * With an empty name, the result is the Download folder itself. The tests use it that way to
     * list exports and to find the folder's parent.
     */
    static File downloaded(String name) {
        return new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), name);
    }

    @Test
    public void customerConnectLooksUpAndSavesARecordWithItsTractors() {
        MainActivity main = login(SINGLE_DEALER);
        // Registered before any action, so the save confirmation later in the test is captured.
        List<String> messages = snackbars(main);
        CustomerConnectFragment screen = openFromDrawer(main, 6, CustomerConnectFragment.class);
        View v = screen.requireView();
        Spinner models = v.findViewById(R.id.spTractorModel);
        // The model spinner is filled asynchronously. The test data gives it four entries, and the
        // last one is picked later.
        waitUntil("the tractor models", () -> models.getAdapter() != null && models.getAdapter().getCount() == 4);
        settle(main);

        // a known customer: the record is shown locked, with its tractors and its place
        ((EditText) v.findViewById(R.id.etMobileNumber)).setText("9812345670");
        waitUntil("the customer's record", () -> text(v, R.id.etCustomerName).equals("Baldev Singh"));
        assertEquals("2 Record(s)", text(v, R.id.listCount));
        assertFalse(v.findViewById(R.id.etCustomerName).isFocusable());
        waitUntil("the customer's place", () -> {
            settle(main);
            return text(v, R.id.tvAddress).equals("Kunjpura, Karnal, Karnal,Haryana");
        });

        // a new number opens the form; the customer is saved with a tractor and its chassis number
        ((EditText) v.findViewById(R.id.etMobileNumber)).setText("9812345690");
        // Focusability is the signal that the screen has switched from a locked record to an
        // editable entry for the unknown number.
        waitUntil("the empty form", () -> v.findViewById(R.id.etCustomerName).isFocusable());
        assertEquals("", text(v, R.id.etCustomerName));
        ((EditText) v.findViewById(R.id.etCustomerName)).setText("Dharampal Jangra");
        ((EditText) v.findViewById(R.id.etNoOfTractors)).setText("1");
        // each place picked brings the list of the places below it
        int[] places = {R.id.spState, R.id.spDistrict, R.id.spTehsil, R.id.spVillage};
        // counts[i] is how many entries the spinner at places[i] must have before a pick, and
        // picks[i] is the position chosen. For example, the state spinner waits for 3 entries and
        // then selects position 1.
        int[] counts = {3, 3, 3, 2};
        int[] picks = {1, 1, 2, 1};
        for (int i = 0; i < places.length; i++) {
            Spinner place = v.findViewById(places[i]);
            int count = counts[i];
            // Waits on each level because it loads only after the previous pick. The count is
            // copied to a local so the lambda captures an effectively final value.
            waitUntil("the places", () -> place.getAdapter().getCount() == count);
            select(main, place, picks[i]);
        }
        select(main, models, 3);
        // a year with a dot in it is cleared like one out of range
        ((EditText) v.findViewById(R.id.etYearOfManufacture)).setText("19.7");
        // Checked right after setText with no settling, so the clearing must happen during the
        // text change itself.
        assertEquals("", text(v, R.id.etYearOfManufacture));
        ((EditText) v.findViewById(R.id.etYearOfManufacture)).setText("2023");
        ((EditText) v.findViewById(R.id.etChassisNo)).setText("BT55X230099");
        // Moves the tractor typed into the fields into the list, which takes the count to one
        // record, before the customer is saved.
        v.findViewById(R.id.tvAddNew).performClick();
        assertEquals("1 Record(s)", text(v, R.id.listCount));
        v.findViewById(R.id.tvSave).performClick();
        waitForSnackbar(messages, "Customer record of Dharampal Jangra saved.");
        // A successful save empties the mobile number field, leaving the screen ready for the next
        // lookup.
        assertEquals("", text(v, R.id.etMobileNumber));

        // the saved record is read back
        ((EditText) v.findViewById(R.id.etMobileNumber)).setText("9812345690");
        // Typing the same number again reads the record back from where it was saved, which
        // confirms the save actually stored it.
        waitUntil("the saved record", () -> text(v, R.id.etCustomerName).equals("Dharampal Jangra"));
        waitUntil("the saved place", () -> {
            settle(main);
            return text(v, R.id.tvAddress).equals("Kohand, Gharaunda, Karnal,Haryana");
        });
        RecyclerView tractors = v.findViewById(R.id.rvTractorModels);
        View saved = row(tractors, 0);
        assertEquals("BT 55 4WD", text(saved, R.id.tvTractorModel));
        assertEquals("2023", text(saved, R.id.tvYearOfManufacture));
        assertEquals("BT55X230099", text(saved, R.id.tvChassisNumber));
    }

    @Test
    public void complaintsShowColourCountsListCallAndExcel() throws Exception {
        MainActivity main = login(SINGLE_DEALER);
        // Granted up front so that both the call and the spreadsheet export proceed without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CustomerComplaintDashboardFragment dashboard = openFromDrawer(main, 7, CustomerComplaintDashboardFragment.class);
        View v = dashboard.requireView();
        TabLayout tabs = v.findViewById(R.id.tabs);
        // Only the total tab is awaited, because all counts arrive together after loading; the
        // other tabs are then read directly.
        waitUntil("the counts", () -> tabs.getTabAt(4).getText().toString().equals("Total (8)"));
        assertEquals("Open (3)", tabs.getTabAt(0).getText().toString());
        assertEquals("Closed (1)", tabs.getTabAt(3).getText().toString());

        tabs.getTabAt(4).select();
        assertEquals("8", text(v, R.id.tvTotal));
        assertEquals("2", text(v, R.id.tvRed));
        assertEquals("3", text(v, R.id.tvYellow));
        assertEquals("3", text(v, R.id.tvGreen));

        // Tapping the red tile opens a detail list restricted to that colour, which holds the two
        // red complaints.
        v.findViewById(R.id.llRed).performClick();
        ComplaintDashboardDetailFragment detail = waitFor("the red complaints", () ->
                screen(main) instanceof ComplaintDashboardDetailFragment ? (ComplaintDashboardDetailFragment) screen(main) : null);
        View d = detail.requireView();
        waitUntil("the list", () -> text(d, R.id.tvCount).equals("2 complaint(s)"));
        RecyclerView list = d.findViewById(R.id.rvGeneric);
        View first = row(list, 0);
        assertEquals("CC-101-0003", text(first, R.id.tvComplaintNo));
        assertEquals("CC-101-0007", text(row(list, 1), R.id.tvComplaintNo));

        first.findViewById(R.id.ivCallCustomer).performClick();
        // Polls the started activities, skipping and consuming any that are not ACTION_CALL, until
        // the dial intent for the first row appears.
        Intent call = waitFor("the call", () -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            return i != null && Intent.ACTION_CALL.equals(i.getAction()) ? i : null;
        });
        assertEquals("tel:9812345674", call.getDataString());

        // The title menu triggers the export. The dialog with txtMessage is awaited as the sign
        // that the file has been written.
        tapTitleMenu(main);
        dialogWith(R.id.txtMessage);
        // Matched by prefix because the rest of the file name is not fixed. Exactly one such file
        // must exist in the Download folder.
        File[] sheets = downloaded("").listFiles((dir, name) -> name.startsWith("CustomerComplaints_101_"));
        assertEquals(1, sheets.length);
        String sheet = new String(Files.readAllBytes(sheets[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(sheet.contains("CC-101-0003") && sheet.contains("CC-101-0007") && !sheet.contains("CC-101-0001"));
    }

    @Test
    public void productVideosPlayAndBrochureDownloads() throws Exception {
        MainActivity main = login(SINGLE_DEALER);
        ProductFabFragment screen = openFromDrawer(main, 8, ProductFabFragment.class);
        View v = screen.requireView();
        RecyclerView videos = v.findViewById(R.id.rvVideos);
        // the clip without a brochure is not listed
        waitUntil("the videos", () -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 4);
        settle(main);

        // Language position 2 narrows the four clips to one.
        select(main, v.findViewById(R.id.spLanguage), 2);
        assertEquals(1, videos.getAdapter().getItemCount());
        View clip = row(videos, 0);
        assertEquals("BT 35 DI parichay", text(clip, R.id.tvDescription));

        clip.performClick();
        Intent play = nextStarted(main, PlayerActivity.class);
        // The player is built from the captured intent by hand, because Robolectric records
        // started activities rather than launching them.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        VideoView video = player.findViewById(R.id.videoView);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/files/BT35DI_walkaround_hi.mp4"));
        assertTrue(video.isPlaying());

        // storage refused: CANCEL on the alert leaves the user here, OK leads to the app's settings
        clip.findViewById(R.id.imgPDF).performClick();
        // The refusal is delivered by hand with request code 1 and a denied result, which brings
        // up the alert asking to open settings.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        dialogWith(R.id.txtMessage).findViewById(R.id.btnNegative).performClick();
        // settingsOpened drains the start queue, so the later check sees only what the OK button
        // started.
        assertFalse(settingsOpened(main));
        clip.findViewById(R.id.imgPDF).performClick();
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        dialogWith(R.id.txtMessage).findViewById(R.id.btnPositive).performClick();
        assertTrue(settingsOpened(main));

        // the app's file provider shares the public Download folder of external storage; its roots
        // are kept for the whole process, so they are read again for this test's folders
        ShadowEnvironment.setExternalStorageDirectory(downloaded("").getParentFile().toPath());
        // sCache is FileProvider's static map of parsed path roots. Clearing it through reflection
        // makes the provider rebuild its roots against the external storage directory set just
        // above.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // With the permission now granted, the third tap starts the download instead of asking
        // again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clip.findViewById(R.id.imgPDF).performClick();
        // The service is only recorded as started. It is then created and given one start command
        // by hand, with start id 1.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadForegroundService.class.getName(), download.getComponent().getClassName());
        String url = download.getStringExtra(Extras.EXCEL_URL.name());
        Robolectric.buildService(DownloadForegroundService.class, download).create().startCommand(0, 1);
        dialogWith(R.id.txtMessage);
        // The saved file is named after the last path segment of the URL passed in the extra. For
        // example, a URL ending in /docs/a.pdf gives a.pdf.
        File pdf = downloaded(url.substring(url.lastIndexOf('/') + 1));
        // ISO-8859-1 maps each byte to one character, so binary PDF content reads without decoding
        // errors, and the header and plain text remain searchable.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF") && text.contains("BT 35 DI brochure") && text.contains("Lift capacity: 1200 kg"));
    }

    @Test
    public void targetsShowMineAndUnderlingsAndEditedTargetsAreSaved() {
        MainActivity main = login(SINGLE_DEALER);
        TargetSettingFragment setting = openFromDrawer(main, 10, TargetSettingFragment.class);
        // Polls the month-wise targets table through the content resolver until the download has
        // stored 15 rows, closing each cursor it opens.
        waitUntil("the targets download", () -> {
            Cursor c = main.getContentResolver().query(TblTargetsMonthWise.BASE_CONTENT_URI, null, null, null, null);
            boolean loaded = c != null && c.getCount() == 15;
            if (c != null) c.close();
            return loaded;
        });
        row(setting.requireView().findViewById(R.id.recyclerView), 0).performClick();
        TargetFragment target = waitFor("the tractor sale targets", () -> screen(main) instanceof TargetFragment ? (TargetFragment) screen(main) : null);
        settle(main);
        ViewPager pager = target.requireView().findViewById(R.id.viewPager);
        // Child fragment 0 is the user's own targets page; page 1 exists only after the pager
        // moves to it and settles.
        View mine = target.getChildFragmentManager().getFragments().get(0).requireView();
        assertEquals("141", text(mine, R.id.txtTotalRetail));

        pager.setCurrentItem(1);
        settle(main);
        View underlings = target.getChildFragmentManager().getFragments().get(1).requireView();
        // only the sales managers: the salesman's row is not an underling target here
        assertEquals("82", text(underlings, R.id.txtTotalRetail));
        View rakesh = row(underlings.findViewById(R.id.recyclerView), 0);
        assertEquals("Rakesh Verma", text(rakesh, R.id.txtManagerName));
        rakesh.findViewById(R.id.row).performClick();

        TargetDetailsFragment details = waitFor("the month-wise targets", () ->
                screen(main) instanceof TargetDetailsFragment ? (TargetDetailsFragment) screen(main) : null);
        View d = details.requireView();
        // The total row is the parent of tvTitle, so its retail target is read from that row and
        // not from a month row.
        View total = (View) d.findViewById(R.id.tvTitle).getParent();
        assertEquals("82", text(total, R.id.txtRetailTarget));
        assertEquals("Karnal", text(d, R.id.txtBranch));

        tapTitleMenu(main);
        EditTargetsFragment edit = waitFor("the edit screen", () -> screen(main) instanceof EditTargetsFragment ? (EditTargetsFragment) screen(main) : null);
        View e = edit.requireView();
        assertEquals("Karnal", text(e, R.id.txtBranch));
        int[] months = {R.id.txtAprRetail, R.id.txtMayRetail, R.id.txtJunRetail, R.id.txtJulyRetail, R.id.txtAugRetail, R.id.txtSepRetail,
                R.id.txtOctRetail, R.id.txtNovRetail, R.id.txtDecRetail, R.id.txtJanRetail, R.id.txtFebRetail, R.id.txtMarRetail};
        // Maps Calendar's zero-based month onto an April-first year. For example, April (3) gives
        // (3 + 9) % 12 = 0, which is txtAprRetail, and January (0) gives 9, which is txtJanRetail.
        int month = (Calendar.getInstance().get(Calendar.MONTH) + 9) % 12;
        EditText field = e.findViewById(months[month]);
        // The current month is raised by 5, so the retail total shown moves from 82 to 87.
        int raised = Integer.parseInt(field.getText().toString()) + 5;
        field.setText(String.valueOf(raised));
        assertEquals("87", text(e, R.id.txtRetailTarget));
        // the other materials' month fields, which take two decimals, accept a value typed over the old one
        EditText spares = new EditText(main);
        // InputFilterMinMax is a non-static inner class of the fragment, so it is created through
        // the fragment instance. A standalone field tests the filter away from the screen's own
        // month fields.
        spares.setFilters(new InputFilter[]{edit.new InputFilterMinMax(0, 999.99)});
        spares.setText("5.25");
        // Replaces the whole existing text at once, which is the case the filter must let through.
        spares.getText().replace(0, spares.length(), "7");
        assertEquals("7", spares.getText().toString());
        // The second tap on the title menu saves the edits and returns to the details screen.
        tapTitleMenu(main);

        TargetDetailsFragment back = waitFor("the details again", () ->
                screen(main) instanceof TargetDetailsFragment ? (TargetDetailsFragment) screen(main) : null);
        waitUntil("the new total", () -> text((View) back.requireView().findViewById(R.id.tvTitle).getParent(), R.id.txtRetailTarget).equals("87"));
        JsonObject kept = null;
        // Scans the server's stored targets for employee 5001 and material TR. If several rows
        // match, the last one is kept.
        for (JsonElement t : server.list("targets", "targets")) {
            JsonObject r = t.getAsJsonObject();
            if (r.get("EmpId").getAsInt() == 5001 && r.get("materialCode").getAsString().equals("TR")) {
                kept = r;
            }
        }
        // The Retail array is indexed in the same April-first order as the month fields, so the
        // same index finds the edited month.
        assertEquals(raised, kept.getAsJsonArray("Retail").get(month).getAsInt());
    }

    @Test
    public void tractorScanFindsTheScannedChassisAndRefusesAnUnknownOne() {
        MainActivity main = login(SINGLE_DEALER);
        List<String> messages = snackbars(main);
        TractorScanFragment screen = openFromDrawer(main, 11, TractorScanFragment.class);
        View v = screen.requireView();
        // the scanner app on the device
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(scan, scanner);

        v.findViewById(R.id.llscanByQrCode).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", started.getAction());
        // The screen shows BT35K240118 from this comma-separated result, which is its second part
        // without the CH- prefix.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "TR,CH-BT35K240118,2024"));
        waitUntil("the tractor", () -> v.findViewById(R.id.llTractorDetails).getVisibility() == View.VISIBLE);
        assertEquals("BT35K240118", text(v, R.id.edtChasisNumber));
        assertEquals("BT 35 DI", text(v, R.id.txtModel));
        assertEquals("Baldev Singh", text(v, R.id.txtName));
        assertEquals("E35-240118", text(v, R.id.txtEngineNo));
        // the call row asks for CALL_PHONE; the answer comes back through MainActivity
        v.findViewById(R.id.llcall).performClick();
        // The call row asks for permission instead of dialling. Its request code is reused below,
        // so the grant reaches the screen's own handling.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9812345670", call.getDataString());

        v.findViewById(R.id.llscanByQrCode).performClick();
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        // A bare value with no commas is looked up as the chassis number. No match gives the
        // not-found message and hides the details panel again.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "BT99Z01"));
        waitForSnackbar(messages, "No tractor with chassis number BT99Z01 was found.");
        assertEquals(View.GONE, v.findViewById(R.id.llTractorDetails).getVisibility());
    }
}
