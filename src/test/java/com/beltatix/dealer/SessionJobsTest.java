package com.beltatix.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltatix.dealer.activities.LoginActivity;
import com.beltatix.dealer.activities.MainActivity;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.utils.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1-J6: log in, dealerships, log out, forgot password, profile, preferences. */
public class SessionJobsTest extends AppTestBase {

    @Test
    public void logsInWithOtpAndReachesHome() {
        MainActivity main = login(SINGLE_DEALER);
        Utilities utils = Utilities.getInstance(main);
        assertEquals("101", utils.getPreference(main, Preferences.USER_ID.name(), ""));
        assertEquals("11", utils.getPreference(main, Preferences.GM_ID.name(), ""));
    }
}
