/*
 * Spinner that, before each setSelection call, uses reflection to set AdapterView's private
 * mOldSelectedPosition to -1. The framework's selection-change check then compares against -1
 * rather than the previous position.
 */
package com.beltatix.dealer.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.lang.reflect.Field;

public class CustomSpinner extends AppCompatSpinner {
    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelection(int pos, boolean animate) {
        // The reset must come before super.setSelection so the old position is already cleared.
        ignoreOldSelectionByReflection();
        super.setSelection(pos, animate);
    }

    private void ignoreOldSelectionByReflection() {
        try {
            // The field is declared on AdapterView, so it is looked up there directly.
            Field field = AdapterView.class
                    .getDeclaredField("mOldSelectedPosition");
            field.setAccessible(true);
            field.setInt(this, -1);
        } catch (Exception e) {
            // Any reflection failure is only logged, and selection then runs with the old position
            // intact.
            Log.d("Exception Private", "ex", e);
        }
    }

    @Override
    public void setSelection(int pos) {
        ignoreOldSelectionByReflection();
        super.setSelection(pos);
    }
}
