/*
 * Callback reporting which side's drawable in CustomEditText was tapped.
 */
package com.beltatix.dealer.customViews;

public interface DrawableClickListener {
    public static enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT};
    public void onEditTextDrawableClick(DrawablePosition target);

}
