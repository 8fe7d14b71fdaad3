/*
 * Touch listener that detects presses on a TextView's right compound drawable and passes them to
 * the abstract onDrawableTouch. The constructor captures the drawable once, and onTouch tests each
 * ACTION_DOWN against a box along the view's right edge. That box is widened by fuzz pixels on its
 * outer sides.
 */
package com.beltatix.dealer.interfaces;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class RightDrawableOnTouchListener implements View.OnTouchListener{
    /**
     * Tolerance in pixels added around the hit box, so slightly missed taps still count.
     */
    private int fuzz = 10;
    Drawable drawable;

    public RightDrawableOnTouchListener(TextView textView)
    {
        final Drawable[] drawables = textView.getCompoundDrawables();
        // getCompoundDrawables orders left, top, right, bottom, so index 2 is the right one. If
        // there is no right drawable, the field stays null and every touch returns false.
        if (drawables != null && drawables.length == 4)
            this.drawable = drawables[2];
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (drawable != null))
        {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            final Rect bounds = drawable.getBounds();
            // Example: view width 500, drawable width 40, right padding 8 gives x from 450 to 502 as
            // a hit.
            if (x >= (v.getWidth() - bounds.width() - fuzz) && x <= (v.getWidth() - v.getPaddingRight() + fuzz) && y >= (v.getPaddingTop() - fuzz) && y <= (v.getHeight() - v.getPaddingBottom()) + fuzz)
                return onDrawableTouch(event);


        }
        // Moves, ups, and downs outside the box all return false, so the view handles them as
        // usual.
        return false;
    }

    public abstract boolean onDrawableTouch(final MotionEvent event);
}
