/*
 * Edit text that detects taps on its compound drawables and reports the tapped side to a
 * DrawableClickListener. setCompoundDrawables records each drawable, and onTouchEvent tests the
 * touch-down point against them in the order bottom, top, left, right. hitsCentered places the top
 * and bottom drawables for that test. Top and bottom hits still hand the event to the normal
 * text-field handling. Left and right hits, when a listener is set, cancel the event instead.
 */
package com.beltatix.dealer.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
    /**
     * Receives drawable taps; while null, hits are still detected but nothing is reported, and
     * left or right hits do not cancel the event.
     */
    private DrawableClickListener clickListener;
    private Drawable drawableRight;
    private Drawable drawableLeft;
    private Drawable drawableTop;
    private Drawable drawableBottom;

    /**
     * Coordinates of the latest ACTION_DOWN in view pixels, truncated to int; hitsCentered reads
     * them, so they must be set before it is called.
     */
    int actionX, actionY;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Every drawable is recorded, so a null clears the previous reference for hit testing.
        drawableLeft = left;
        drawableRight = right;
        drawableTop = top;
        drawableBottom = bottom;
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the touch-down is hit-tested; moves and ups always go straight to the default
        // handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            actionX = (int) event.getX();
            actionY = (int) event.getY();
            // The bottom drawable sits above the bottom padding, so its top edge is the view
            // height minus that padding minus the drawable's own height.
            if (drawableBottom != null && hitsCentered(drawableBottom,
                    getHeight() - getPaddingBottom() - drawableBottom.getBounds().height())) {
                if (clickListener != null) {
                    clickListener.onEditTextDrawableClick(DrawableClickListener.DrawablePosition.BOTTOM);
                }
                // A top or bottom hit still returns the default handling's result and skips the
                // left and right tests, with or without a listener.
                return super.onTouchEvent(event);
            }

            // The top drawable's test area starts at the top padding and is centred horizontally
            // like the bottom one.
            if (drawableTop != null && hitsCentered(drawableTop, getPaddingTop())) {
                if (clickListener != null) {
                    clickListener.onEditTextDrawableClick(DrawableClickListener.DrawablePosition.TOP);
                }
                return super.onTouchEvent(event);
            }

            // this works for left since container shares 0,0 origin with bounds
            if (drawableLeft != null) {
                Rect bounds = drawableLeft.getBounds();
                // The fuzz is 13 dp converted to pixels and rounded; at density 2.0 it is 26.
                double pointsDp = 13 * getResources().getDisplayMetrics().density;
                int fuzz = (int) (pointsDp + 0.5);
                int x,y;
                // Outside the bounds, the point moves fuzz pixels toward the origin on each axis
                // where that stays positive, then y drops to x if x is smaller; e.g. with fuzz 26,
                // (60, 40) becomes (34, 14) and (30, 70) becomes (4, 4).
                if(bounds.contains(actionX,actionY))
                {x=actionX;y=actionY;}
                else {
                    x=(actionX-fuzz)>0? (actionX-fuzz) : actionX;
                    y=(actionY-fuzz)>0? (actionY-fuzz) : actionY;
                    if(x<y)y=x;
                }
                if (bounds.contains(x, y)) {
                    // With no listener, a left hit is ignored and the right drawable is tested
                    // next.
                    if (clickListener != null) {
                        clickListener.onEditTextDrawableClick(DrawableClickListener.DrawablePosition.LEFT);
                        // Marking the event cancelled and returning false without calling super
                        // keeps the default text-field touch handling from running for this tap.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    }
                }
            }

            if (drawableRight != null) {
                Rect bounds = drawableRight.getBounds();



                // this works for right since container shares 0,0 origin with bounds
                int x, y;
                // Tap slack of 13 raw pixels, not scaled by density as the left fuzz is.
                int extraTapArea = 13;

                x = actionX + extraTapArea;
                y = actionY - extraTapArea;
                // The distance from the shifted point to the right edge is tested inside the
                // drawable's own bounds; e.g. width 400, tap (390, 20): x is 403, finalX -3
                // becomes 10, y is 7, so (10, 7) is tested.
                int finalX = this.getWidth() - x;
                int finalY;

                finalX = finalX <= 0 ? finalX + extraTapArea : finalX;
                finalY = y <= 0 ? actionY : y;
                if (bounds.contains(finalX, finalY)) {
                    if (clickListener != null) {
                        clickListener.onEditTextDrawableClick(DrawableClickListener.DrawablePosition.RIGHT);
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;//return so that the editText doesn't handle the touch event any more
                    }

                }
                return super.onTouchEvent(event);
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Tests the stored touch point against d, centred horizontally between the compound paddings
     * with its top edge at top; e.g. width 300, paddings 20 and 20, drawable width 40 give a left
     * edge of 130, so x must be 130 to 169.
     */
    private boolean hitsCentered(Drawable d, int top) {
        Rect bounds = d.getBounds();
        int left = getCompoundPaddingLeft() + (getWidth() - getCompoundPaddingLeft()
                - getCompoundPaddingRight() - bounds.width()) / 2;
        return actionX >= left && actionX < left + bounds.width()
                && actionY >= top && actionY < top + bounds.height();
    }

    @Override
    protected void finalize() throws Throwable {
        // Drops the drawable references before the superclass finalizer runs.
        drawableRight = null;
        drawableBottom = null;
        drawableLeft = null;
        drawableTop = null;
        super.finalize();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }
}
