// Stand-in for the MaterialShowcaseView library (uk.co.deanwild.materialshowcaseview), written for
// this project from its callers (utils/MyShowCaseUtil): a plain dialog, once per id.
package uk.co.deanwild.materialshowcaseview;

/** Settings a sequence applies to its items: the delay before each one is shown. */
public class ShowcaseConfig {

    private long delay = -1; // milliseconds; below 0 means each item keeps its own

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}
