// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this project
// from its callers: only the members the app uses, drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A pie (or, with the hole on, a ring) of the data set's entries in its colours, starting at the
 * rotation angle, with the centre text in the middle. The highlighted slice stands out by the
 * set's selection shift. Highlighting a value tells the selection listener. No gestures or
 * animation.
 */
public class PieChart extends View {

    private PieData data;
    private Highlight[] highlighted;
    private OnChartValueSelectedListener listener;
    private final Legend legend = new Legend();
    private Description description = new Description();
    private float holeRadius = 50f; // percent of the radius
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    /**
     * This is only stored, since this stub draws no slice values; the library draws them and, with
     * this on, shows them as percentages.
     */
    private boolean usePercentValues;
    private float rotationAngle = 270f;
    /**
     * This is only stored, as the view takes no touches; the library lets the user turn the pie by
     * dragging when this is on.
     */
    private boolean rotationEnabled = true;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float centerTextSize = -1f; // pixels; below 0 means 12dp
    private int centerTextColor = Color.BLACK;
    private boolean drawEntryLabels = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Highlights the slice at index x and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(x, dataSetIndex, true);
    }

    /**
     * Highlights the slice at index x (a pie has one data set, so the slice is looked up there).
     * With callListener the listener gets that slice's entry, or onNothingSelected if there is
     * no such slice.
     */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        // dataSetIndex plays no part in the lookup here, so any index highlights slice x, while
        // the library gives no highlight for an index outside its data sets.
        Entry entry = entryAt(x);
        Highlight highlight = entry == null ? null : new Highlight(x, dataSetIndex);
        highlighted = highlight == null ? null : new Highlight[]{highlight};
        if (callListener && listener != null) {
            if (entry != null) {
                listener.onValueSelected(entry, highlight);
            } else {
                listener.onNothingSelected();
            }
        }
        invalidate();
    }

    /** Sets the highlighted slices; null clears them. The listener gets the first one's entry. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights;
        // Unlike this stub, the library's highlightValues only sets the highlights and redraws,
        // without calling the selection listener.
        if (highlights != null && highlights.length > 0 && listener != null) {
            Entry entry = entryAt(highlights[0].getX());
            if (entry != null) {
                listener.onValueSelected(entry, highlights[0]);
            }
        }
        invalidate();
    }

    private Entry entryAt(float x) {
        int index = (int) x;
        if (data == null || index < 0 || index >= data.getDataSet().getEntries().size()) {
            return null;
        }
        return data.getDataSet().getEntries().get(index);
    }

    /** No animation: the chart is simply redrawn. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextSize(float size) {
        // The size is kept and drawn as pixels, while the library's setCenterTextSize takes dp and
        // converts it.
        this.centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        if (data != null) {
            PieDataSet set = data.getDataSet();
            float shift = set.getSelectionShift() * dp;
            float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - shift - 2 * dp;
            float total = 0;
            for (Entry e : set.getEntries()) {
                total += Math.max(0f, e.getY());
            }
            if (radius > 0 && total > 0) {
                float ring = drawHole ? radius * (1 - holeRadius / 100f) : radius;
                float mid = radius - ring / 2;
                float angle = rotationAngle;
                for (int i = 0; i < set.getEntries().size(); i++) {
                    Entry e = set.getEntries().get(i);
                    float sweep = Math.max(0f, e.getY()) / total * 360f;
                    double bisector = Math.toRadians(angle + sweep / 2);
                    float off = isHighlighted(i) ? shift : 0;
                    float sx = cx + (float) Math.cos(bisector) * off;
                    float sy = cy + (float) Math.sin(bisector) * off;
                    paint.setColor(set.getColor(i));
                    if (drawHole) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(ring);
                        canvas.drawArc(new RectF(sx - mid, sy - mid, sx + mid, sy + mid), angle, sweep, false, paint);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawArc(new RectF(sx - radius, sy - radius, sx + radius, sy + radius), angle, sweep, true, paint);
                    }
                    String label = e instanceof PieEntry ? ((PieEntry) e).getLabel() : null;
                    if (drawEntryLabels && label != null && label.length() > 0 && sweep > 0) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.WHITE);
                        paint.setTextSize(12 * dp);
                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(label, sx + (float) Math.cos(bisector) * mid, sy + (float) Math.sin(bisector) * mid, paint);
                    }
                    angle += sweep;
                }
                if (drawHole && Color.alpha(holeColor) > 0) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(holeColor);
                    canvas.drawCircle(cx, cy, radius - ring, paint);
                }
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (drawCenterText && centerText.length() > 0) {
            float size = centerTextSize > 0 ? centerTextSize : 12 * dp;
            paint.setTextSize(size);
            paint.setColor(centerTextColor);
            String[] lines = centerText.toString().split("\n");
            float y = cy - (lines.length - 1) * size * 1.2f / 2 + size / 3;
            for (String line : lines) {
                canvas.drawText(line, cx, y, paint);
                y += size * 1.2f;
            }
        }
        if (description != null && description.getText() != null && description.getText().length() > 0) {
            paint.setTextSize(12 * dp);
            paint.setColor(description.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - 4 * dp, getHeight() - getPaddingBottom() - 4 * dp, paint);
        }
    }

    private boolean isHighlighted(int index) {
        if (highlighted == null) {
            return false;
        }
        for (Highlight h : highlighted) {
            if (h != null && (int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }
}
