// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this project
// from its callers: only the members the app uses, drawn plainly.
package com.github.mikephil.charting.components;

/** The chart's legend; the app only switches it off, and the stand-in draws none. */
public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
