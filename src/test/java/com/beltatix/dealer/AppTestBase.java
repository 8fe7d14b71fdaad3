package com.beltatix.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.activities.LoginActivity;
import com.beltatix.dealer.activities.MainActivity;
import com.beltatix.dealer.activities.OTPActivity;
import com.beltatix.dealer.database.TblDashboardSummary;
import com.beltatix.dealer.fragments.HomeFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubserver.DealerServer;

/**
 * Runs the app from its start (LoginActivity) under Robolectric against the stand-in dealer
 * server, which is started once per test run on the port that BASE_URL names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** A dealer with one dealership, and an owner of two. */
    public static final String SINGLE_DEALER = "9876543210";
    public static final String MULTI_DEALER = "9123456780";

    static DealerServer server;

    @Before
    public void startServer() throws IOException {
        // As on a device, the public Download folder lies in the external storage that the app's
        // file provider shares from; one folder for the whole run, as the provider keeps its roots.
        java.nio.file.Path storage = new java.io.File("target/test-storage").getAbsoluteFile().toPath();
        if (java.nio.file.Files.exists(storage)) {
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(storage)) {
                files.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(java.io.File::delete);
            }
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        if (server == null) {
            try {
                server = DealerServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.BASE_URL)).getPort());
                // as over a network, a reply takes a few frames, so screens lay out before it comes
                server.latencyMillis = 40;
            } catch (BindException alreadyRunning) {
                // a server from an earlier test class in this run answers
            }
        }
    }

    /**
     * Snackbars queue in a process-wide manager. A bar left by an earlier test's closed activity
     * never finishes hiding here and would hold back every later one, so the queue starts empty.
     */
    @Before
    public void forgetEarlierSnackbars() throws ReflectiveOperationException {
        Class<?> manager = Class.forName("com.google.android.material.snackbar.SnackbarManager");
        java.lang.reflect.Method instance = manager.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Object queue = instance.invoke(null);
        for (String slot : new String[]{"currentSnackbar", "nextSnackbar"}) {
            java.lang.reflect.Field f = manager.getDeclaredField(slot);
            f.setAccessible(true);
            f.set(queue, null);
        }
    }

    /**
     * Runs the main looper a frame (16 ms of the app's clock) at a time, so that layouts run as on
     * a device, and waits (in real time, for the background calls) until cond holds.
     */
    public static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T> T waitFor(String what, Supplier<T> value) {
        Object[] holder = new Object[1];
        waitUntil(what, () -> (holder[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T t = (T) holder[0];
        return t;
    }

    /** The next activity that the activity starts of the given class (others are passed over). */
    /** Waits until no loader (the progress dialog of a call) is on screen, as a user must. */
    public static void waitForLoaders() {
        waitUntil("the loaders to close", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof android.app.ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    public static Intent nextStarted(Activity activity, Class<?> started) {
        return waitFor(started.getSimpleName() + " started by " + activity.getClass().getSimpleName(), () -> {
            Intent i = shadowOf(activity).getNextStartedActivity();
            return i == null || i.getComponent() == null || !i.getComponent().getClassName().equals(started.getName()) ? null : i;
        });
    }

    /** The latest dialog on screen that holds the view id, e.g. the app's alert (txtMessage). */
    public static Dialog dialogWith(int viewId) {
        return waitFor("a dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
        });
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the number on the login screen and taps Next; returns the OTP screen's intent. */
    public static Intent enterNumber(LoginActivity login, String number) {
        ((EditText) login.findViewById(R.id.edtUsername)).setText(number);
        login.findViewById(R.id.btnNext).performClick();
        return waitFor("the OTP screen", () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(login).getNextStartedActivityForResult();
            return r == null || r.intent.getComponent() == null
                    || !r.intent.getComponent().getClassName().equals(OTPActivity.class.getName()) ? null : r.intent;
        });
    }

    /** Enters the OTP on the OTP screen the intent opens and hands its result back to login. */
    public static void passOtp(LoginActivity login, Intent otpIntent, String otp) {
        OTPActivity otpScreen = Robolectric.buildActivity(OTPActivity.class, otpIntent).setup().get();
        ((EditText) otpScreen.findViewById(R.id.edtOTP)).setText(otp);
        otpScreen.findViewById(R.id.btnVerify).performClick();
        assertTrue("the OTP screen closes on the right OTP", otpScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(otpScreen).getResultCode());
        shadowOf(login).receiveResult(otpIntent, Activity.RESULT_OK, null);
    }

    /** Logs in a dealer with one dealership and returns the home screen. */
    public static MainActivity login(String number) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent otpIntent = enterNumber(login, number);
        passOtp(login, otpIntent, otpIntent.getStringExtra("OTP"));
        return startMain(login);
    }

    /** Starts MainActivity from the intent the activity sent, and waits for the home dashboard. */
    public static MainActivity startMain(Activity from) {
        Intent main = nextStarted(from, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitForHome(activity);
        return activity;
    }

    /** Waits for the home screen and its dashboard rows (a user reads them before going on). */
    public static void waitForHome(MainActivity activity) {
        waitUntil("the home screen", () -> screen(activity) instanceof HomeFragment);
        waitUntil("the dashboard", () -> count(activity.getContentResolver().query(TblDashboardSummary.BASE_CONTENT_URI, null, null, null, null)) > 0);
    }

    public static int count(Cursor cursor) {
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Opens the drawer with the title bar's menu icon, as a user does. Robolectric draws no frames,
     * so the slide that the tap starts is finished without animation.
     */
    public static View openDrawer(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START, false);
        main.findViewById(R.id.imgLeftMenu).performClick();
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.drawerContainer);
    }

    /** Taps a drawer item, as NavigationDrawerFragment's list shows it. */
    public static void openDrawerItem(MainActivity main, int group) {
        ExpandableListView list = main.findViewById(R.id.list);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getAdapter().getView(flat, null, list), flat, group);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view that a list shows at the position (the list is laid out first). */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }
}
