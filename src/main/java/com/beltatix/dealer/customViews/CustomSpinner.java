package com.beltatix.dealer.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatSpinner;

import java.lang.reflect.Field;

/**
 * Spinner whose listener also fires when the current position is selected again.
 */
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
        ignoreOldSelectionByReflection();
        super.setSelection(pos, animate);
    }

    private void ignoreOldSelectionByReflection() {
        try {
            // Counts three superclasses up from getClass(), so subclassing CustomSpinner changes
            // which class is searched.
            Field field = getClass().getSuperclass().getSuperclass().getSuperclass()
                    .getDeclaredField("mOldSelectedPosition");
            field.setAccessible(true);
            field.setInt(this, -1);
        } catch (Exception e) {
            Log.d("Exception Private", "ex", e);
        }
    }

    @Override
    public void setSelection(int pos) {
        ignoreOldSelectionByReflection();
        super.setSelection(pos);
    }
}
