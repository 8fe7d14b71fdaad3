// Stand-in for the MaterialShowcaseView library (uk.co.deanwild.materialshowcaseview), written for
// this project from its callers (utils/MyShowCaseUtil): a plain dialog, once per id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Hints shown one after another: each one's dialog opens when the previous one is dismissed, and
 * the skip button ends the sequence. A sequence id is shown only once; it is remembered in
 * SharedPreferences when the sequence starts.
 */
public class MaterialShowcaseSequence {

    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void start() {
        SharedPreferences prefs = activity.getSharedPreferences(MaterialShowcaseView.PREFS, Context.MODE_PRIVATE);
        String key = "sequence_" + sequenceId;
        if (items.isEmpty() || prefs.getBoolean(key, false)) {
            return;
        }
        prefs.edit().putBoolean(key, true).apply();
        showItem(0);
    }

    private void showItem(final int index) {
        if (index >= items.size()) {
            return;
        }
        MaterialShowcaseView item = items.get(index);
        long delay = config != null && config.getDelay() >= 0 ? config.getDelay() : item.getDelay();
        final boolean[] skipped = {false};
        item.showDialog(delay, () -> {
            if (!skipped[0]) {
                showItem(index + 1);
            }
        }, () -> skipped[0] = true);
    }
}
