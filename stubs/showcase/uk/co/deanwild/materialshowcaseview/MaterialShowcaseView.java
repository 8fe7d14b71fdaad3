// Stand-in for the MaterialShowcaseView library (uk.co.deanwild.materialshowcaseview), written for
// this project from its callers (utils/MyShowCaseUtil): a plain dialog, once per id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * One hint about a target view: its content text, shown in a plain dialog after the delay, with
 * the dismiss text (and the skip text, if any) as buttons. With singleUse it is shown only once
 * per id; the ids shown are remembered in SharedPreferences.
 */
public class MaterialShowcaseView {

    static final String PREFS = "showcase_stand_in";

    private final Activity activity;
    private View target;
    private String contentText;
    private String dismissText;
    private String skipText;
    private int maskColour;
    private long delay;
    private String singleUseId;

    MaterialShowcaseView(Activity activity) {
        this.activity = activity;
    }

    /** Shows the hint after the delay, unless its single-use id was shown before. */
    void show() {
        if (singleUseId != null) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (prefs.getBoolean(singleUseId, false)) {
                return;
            }
            prefs.edit().putBoolean(singleUseId, true).apply();
        }
        showDialog(delay, null, null);
    }

    /**
     * Shows the dialog after delayMillis; onDismiss runs when the dismiss button is pressed or the
     * dialog is cancelled, onSkip when the skip button is pressed.
     */
    void showDialog(long delayMillis, final Runnable onDismiss, final Runnable onSkip) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setMessage(contentText)
                        .setPositiveButton(dismissText != null && dismissText.length() > 0 ? dismissText
                                : activity.getString(android.R.string.ok), null)
                        .setOnDismissListener(dialog -> {
                            if (onDismiss != null) {
                                onDismiss.run();
                            }
                        });
                if (skipText != null && skipText.length() > 0) {
                    builder.setNegativeButton(skipText, (dialog, which) -> {
                        if (onSkip != null) {
                            onSkip.run();
                        }
                    });
                }
                builder.show();
            }
        }, Math.max(0, delayMillis));
    }

    long getDelay() {
        return delay;
    }

    /** Collects the settings of one hint. */
    public static class Builder {

        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setContentText(String text) {
            view.contentText = text;
            return this;
        }

        public Builder setDismissText(String text) {
            view.dismissText = text;
            return this;
        }

        public Builder setSkipText(String text) {
            view.skipText = text;
            return this;
        }

        /** Kept; a plain dialog has no mask to colour. */
        public Builder setMaskColour(int colour) {
            view.maskColour = colour;
            return this;
        }

        public Builder setDelay(int delayMillis) {
            view.delay = delayMillis;
            return this;
        }

        /** Show this hint only once for the given id. */
        public Builder singleUse(String id) {
            view.singleUseId = id;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }

        public MaterialShowcaseView show() {
            view.show();
            return view;
        }
    }
}
