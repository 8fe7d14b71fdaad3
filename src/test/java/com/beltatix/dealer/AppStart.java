package com.beltatix.dealer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.beltatix.dealer.activities.LoginActivity;
import com.beltatix.dealer.activities.MainActivity;
import com.beltatix.dealer.activities.OTPActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start in its host, as a short example: runs the app under Robolectric against the
 * stand-in server, logs in with the number given as -Dnumber (the OTP screen is passed with the
 * OTP the server sent), picks the first dealership where there are several, reaches the home
 * screen, and saves a PNG of each screen under target/screens. Run it with the README's command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void run() throws IOException {
        String number = System.getProperty("number", SINGLE_DEALER);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUsername)).setText(number);
        save(login.getWindow().getDecorView(), "1-login");
        Intent otpIntent = enterNumber(login, number);

        OTPActivity otpScreen = Robolectric.buildActivity(OTPActivity.class, otpIntent).setup().get();
        ((EditText) otpScreen.findViewById(R.id.edtOTP)).setText(otpIntent.getStringExtra("OTP"));
        save(otpScreen.getWindow().getDecorView(), "2-otp");
        passOtp(login, otpIntent, otpIntent.getStringExtra("OTP"));

        waitUntil("the home screen or the dealership list", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return login.isFinishing() || d != null && d.isShowing() && d.findViewById(R.id.listDealership) != null;
        });
        if (!login.isFinishing()) {
            Dialog dealerships = dialogWith(R.id.listDealership);
            save(dealerships.getWindow().getDecorView(), "3-dealerships");
            dealerships.findViewById(R.id.txtDone).performClick();
        }
        MainActivity main = startMain(login);
        save(main.getWindow().getDecorView(), "4-home");
    }

    static void save(View root, String name) throws IOException {
        waitUntil("the screen laid out", () -> root.getWidth() > 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
