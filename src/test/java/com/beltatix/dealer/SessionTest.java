/*
 * Robolectric tests for the session side of the dealer app: OTP login, choosing and switching
 * dealership, logging out, the upgrade alert, forgot password, the staff hierarchy with a call,
 * and a settings switch. Most tests start from login(SINGLE_DEALER) and check the result through
 * Utilities preferences, drawer text or started intents. The upgrade test changes the shared fake
 * server's session data and puts it back in a finally block, so later tests see the usual minimum
 * version.
 */
package com.beltatix.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.beltatix.dealer.activities.ForgotPasswordActivity;
import com.beltatix.dealer.activities.LoginActivity;
import com.beltatix.dealer.activities.MainActivity;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.database.TblDealership;
import com.beltatix.dealer.fragments.FirstLevelHiearchyFragment;
import com.beltatix.dealer.fragments.ProfileFragment;
import com.beltatix.dealer.fragments.ProfileHiearchyFragment;
import com.beltatix.dealer.fragments.SettingsFragment;
import com.beltatix.dealer.utils.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Log in, dealerships, log out, forgot password, profile and staff, preferences. */
public class SessionTest extends AppTestBase {

    @Test
    public void logsInWithOtpAndReachesHome() {
        MainActivity main = login(SINGLE_DEALER);
        Utilities utils = Utilities.getInstance(main);
        // Logging in stores user id 101 and GM id 11 as preferences.
        assertEquals("101", utils.getPreference(main, Preferences.USER_ID.name(), ""));
        assertEquals("11", utils.getPreference(main, Preferences.GM_ID.name(), ""));
        assertEquals("Sharma Tractors", text(openDrawer(main), R.id.txtDealerShipName));
    }

    @Test
    public void refusesAnUnknownNumberAndAWrongOtp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUsername)).setText("9000000000");
        // A number the server doesn't know is refused with a snackbar that contains "not
        // registered".
        login.findViewById(R.id.btnNext).performClick();
        waitUntil("the refusal", () -> snackbar(login).contains("not registered"));

        // The intent for the OTP screen carries the expected code in its "OTP" extra.
        Intent otpIntent = enterNumber(login, SINGLE_DEALER);
        Activity otpScreen = Robolectric.buildActivity(com.beltatix.dealer.activities.OTPActivity.class, otpIntent).setup().get();
        // The wrong code is always different from the real one: if the real code is 0000 it is
        // 1111, otherwise it is 0000.
        String wrong = otpIntent.getStringExtra("OTP").equals("0000") ? "1111" : "0000";
        ((EditText) otpScreen.findViewById(R.id.edtOTP)).setText(wrong);
        otpScreen.findViewById(R.id.btnVerify).performClick();
        // The OTP screen stays open after a wrong code.
        assertFalse(otpScreen.isFinishing());
    }

    @Test
    public void choosesAndSwitchesDealership() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent otpIntent = enterNumber(login, MULTI_DEALER);
        passOtp(login, otpIntent, otpIntent.getStringExtra("OTP"));
        // The multi-dealer number leads to a dealership list with two entries.
        Dialog dialog = dialogWith(R.id.listDealership);
        ListView list = dialog.findViewById(R.id.listDealership);
        assertEquals(2, list.getAdapter().getCount());
        // Choosing entry 1 stores user id 202 and names the Moga dealership.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        dialog.findViewById(R.id.txtDone).performClick();
        MainActivity main = startMain(login);
        assertEquals("202", Utilities.getInstance(main).getPreference(main, Preferences.USER_ID.name(), ""));
        assertEquals("Northfield Motors Moga", text(openDrawer(main), R.id.txtDealerShipName));

        // Switching waits until the dashboard has saved both dealerships to the table.
        waitUntil("the dealerships from the dashboard", () -> count(main.getContentResolver()
                .query(TblDealership.BASE_CONTENT_URI, null, null, null, null)) == 2);
        openDrawer(main).findViewById(R.id.imgSwitchDealership).performClick();
        Dialog switchTo = dialogWith(R.id.listDealership);
        ListView again = switchTo.findViewById(R.id.listDealership);
        // Switching to entry 0 gives the Ludhiana dealership and user id 201.
        again.performItemClick(again.getAdapter().getView(0, null, again), 0, 0);
        switchTo.findViewById(R.id.txtDone).performClick();
        waitUntil("the switch", () -> "Northfield Motors Ludhiana".equals(text(openDrawer(main), R.id.txtDealerShipName)));
        assertEquals("201", Utilities.getInstance(main).getPreference(main, Preferences.USER_ID.name(), ""));
    }

    @Test
    public void logsOutFromTheDrawerAndOnAnInvalidUser() {
        MainActivity main = login(SINGLE_DEALER);
        // Drawer item 16 asks for confirmation; OK starts LoginActivity, finishes main and clears
        // the stored user id to "".
        openDrawerItem(main, 16);
        dialogWith(R.id.txtMessage).findViewById(R.id.btnPositive).performClick();
        nextStarted(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", Utilities.getInstance(main).getPreference(main, Preferences.USER_ID.name(), ""));

        MainActivity again = login(SINGLE_DEALER);
        // The stored user id is changed to 202, unlike the 101 the login stored; the next
        // secondary menu tap raises an alert whose neutral button leads to LoginActivity.
        Utilities.getInstance(again).addPreference(again, Preferences.USER_ID.name(), "202");
        again.findViewById(R.id.imgSecondaryMenu).performClick();
        dialogWith(R.id.txtMessage).findViewById(R.id.btnNeutral).performClick();
        nextStarted(again, LoginActivity.class);
    }

    @Test
    public void asksForAnUpgradeWhenTheServerRefusesTheVersion() {
        MainActivity main = login(SINGLE_DEALER);
        // A minimum version of 2.0 is above the app's 1.0, the version the settings screen shows.
        server.data("session").addProperty("MinAppVersion", "2.0");
        try {
            // the app went to the background once before: the refusal still shows a single alert
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
            main.findViewById(R.id.imgSecondaryMenu).performClick();
            Dialog alert = dialogWith(R.id.txtMessage);
            assertEquals(main.getString(R.string.UPGRADE_MESSAGE), text(alert.findViewById(R.id.llAlert), R.id.txtMessage));
            // Counts the dialogs on main that are showing and have a message view; there must be
            // exactly one.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == main && d.findViewById(R.id.txtMessage) != null).count());
        } finally {
            // The usual minimum version is put back even if an assertion failed.
            server.data("session").addProperty("MinAppVersion", "1.0");
        }
    }

    @Test
    public void opensForgotPasswordFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtForgotPassword).performClick();
        Intent intent = nextStarted(login, ForgotPasswordActivity.class);
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        ((EditText) forgot.findViewById(R.id.edtUsername)).setText("98765");
        forgot.findViewById(R.id.btnSubmit).performClick();
        assertFalse("a short number is refused", forgot.isFinishing());
        ((EditText) forgot.findViewById(R.id.edtUsername)).setText(SINGLE_DEALER);
        forgot.findViewById(R.id.btnSubmit).performClick();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void showsProfileAndStaffAndCallsThem() {
        MainActivity main = login(SINGLE_DEALER);
        // The header opens the profile, and Next opens the hierarchy with one sales manager whose
        // row leads to two salesmen.
        main.findViewById(R.id.rlHeader).performClick();
        waitUntil("the profile", () -> screen(main) instanceof ProfileFragment);
        assertEquals("Sharma Tractors", text(screen(main).getView(), R.id.userName));
        screen(main).getView().findViewById(R.id.btnNext).performClick();
        waitUntil("the hierarchy", () -> screen(main) instanceof ProfileHiearchyFragment);
        RecyclerView managers = screen(main).getView().findViewById(R.id.recyclerView);
        waitUntil("the sales managers", () -> managers.getAdapter() != null && managers.getAdapter().getItemCount() == 1);
        row(managers, 0).findViewById(R.id.row).performClick();
        waitUntil("the salesmen", () -> screen(main) instanceof FirstLevelHiearchyFragment);
        RecyclerView salesmen = screen(main).getView().findViewById(R.id.recyclerView);
        waitUntil("two salesmen", () -> salesmen.getAdapter() != null && salesmen.getAdapter().getItemCount() == 2);
        // CALL_PHONE is granted before the tap, so the call intent can be started.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(salesmen, 0).findViewById(R.id.call_customer).performClick();
        Intent call = waitFor("the call", () -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            return i != null && Intent.ACTION_CALL.equals(i.getAction()) ? i : null;
        });
        assertEquals("tel:9800000002", call.getDataString());
    }

    @Test
    public void keepsThePreferenceSwitched() {
        MainActivity main = login(SINGLE_DEALER);
        // Drawer item 9 opens the settings; turning the switch on stores DATA_ABB_ON as true.
        openDrawerItem(main, 9);
        waitUntil("the settings", () -> screen(main) instanceof SettingsFragment);
        assertEquals("1.0", text(screen(main).getView(), R.id.txtAppVersion));
        ((SwitchCompat) screen(main).getView().findViewById(R.id.switchDataAbb)).setChecked(true);
        assertTrue(Utilities.getInstance(main).getPreferenceBoolean(main, Preferences.DATA_ABB_ON.name(), false));
    }

    static String snackbar(Activity activity) {
        // Returns "" when no snackbar text view is present.
        TextView t = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? "" : t.getText().toString();
    }
}
