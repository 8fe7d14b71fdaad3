// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this project
// from its callers: only the members the app uses, drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * A line chart view: one line per data set through its entries, in the set's colour, with the
 * x labels from the x axis formatter below and the left axis values beside it. Zoom and scale
 * settings are kept only; the chart has no gestures.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis is kept but never drawn here, while the library draws its labels on the right
     * unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private MarkerView marker;
    private LineData data;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.LTGRAY;
    /**
     * These three zoom settings are only stored, since this view handles no touches; in the
     * library they govern double-tap, pinch and scale gestures.
     */
    private boolean doubleTapToZoomEnabled = true;
    private boolean pinchZoom;
    private boolean scaleEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public void setGridBackgroundColor(int gridBackgroundColor) {
        this.gridBackgroundColor = gridBackgroundColor;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /** Kept for a highlighted value; the stand-in highlights nothing on a line chart. */
    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Redraws with the data's current bounds. */
    public void notifyDataSetChanged() {
        // This redraws at once, while the library's notifyDataSetChanged recomputes axes and
        // offsets and leaves the redraw to a later invalidate().
        invalidate();
    }

    /** Drops the data. */
    public void clear() {
        data = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        float xText = xAxis.getTextSize() > 0 ? xAxis.getTextSize() : 12 * dp;
        float yText = axisLeft.getTextSize() > 0 ? axisLeft.getTextSize() : 12 * dp;
        float descText = 12 * dp;
        boolean hasDescription = description != null && description.getText() != null && description.getText().length() > 0;

        float xMin = data.getXMin(), xMax = data.getXMax();
        if (xMax == xMin) {
            xMax = xMin + 1;
        }
        float yMin = Math.min(0f, data.getYMin()), yMax = data.getYMax();
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        String[] yLabels = new String[5];
        paint.setTextSize(yText);
        float yLabelWidth = 0;
        for (int i = 0; i < yLabels.length; i++) {
            float v = yMin + i * (yMax - yMin) / (yLabels.length - 1);
            yLabels[i] = v == (int) v ? String.valueOf((int) v) : String.format("%.1f", v);
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(yLabels[i]));
        }

        float left = getPaddingLeft() + (axisLeft.isEnabled() ? yLabelWidth + 6 * dp : 0) + 8 * dp;
        float right = getWidth() - getPaddingRight() - 16 * dp;
        float top = getPaddingTop() + (hasDescription ? descText + 8 * dp : 8 * dp);
        float bottom = getHeight() - getPaddingBottom() - (xAxis.isEnabled() ? xText + 8 * dp : 8 * dp);
        if (right <= left || bottom <= top) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // left axis: values and horizontal grid lines
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dp);
        for (int i = 0; i < yLabels.length; i++) {
            float y = bottom - i * (bottom - top) / (yLabels.length - 1);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.GRAY);
                canvas.drawLine(left, y, right, y, paint);
            }
            if (axisLeft.isEnabled()) {
                paint.setColor(axisLeft.getTextColor());
                paint.setTextSize(yText);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(yLabels[i], left - 6 * dp, y + yText / 3, paint);
            }
        }

        // x axis: labels from the formatter, one per granularity step
        float step = Math.max(xAxis.getGranularity(), 0.001f);
        if (xAxis.isEnabled()) {
            paint.setTextSize(xText);
            paint.setTextAlign(Paint.Align.CENTER);
            int count = 0;
            for (float x = (float) Math.ceil(xMin / step) * step; x <= xMax + step / 1000 && count < 100; x += step, count++) {
                float px = left + (x - xMin) / (xMax - xMin) * (right - left);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.GRAY);
                    canvas.drawLine(px, top, px, bottom, paint);
                }
                paint.setColor(xAxis.getTextColor());
                // Labels always go below the plot, whatever position was set; the library's x axis
                // sits at the top by default.
                canvas.drawText(xAxis.getFormattedLabel(x), px, bottom + 4 * dp + xText, paint);
            }
            paint.setColor(Color.GRAY);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }

        // one line per data set, with its circles
        for (ILineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float px = left + (e.getX() - xMin) / (xMax - xMin) * (right - left);
                float py = bottom - (e.getY() - yMin) / (yMax - yMin) * (bottom - top);
                if (first) {
                    path.moveTo(px, py);
                    first = false;
                } else {
                    path.lineTo(px, py);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * dp);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (Entry e : set.getEntries()) {
                    float px = left + (e.getX() - xMin) / (xMax - xMin) * (right - left);
                    float py = bottom - (e.getY() - yMin) / (yMax - yMin) * (bottom - top);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px, py, set.getCircleRadius() * dp, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(px, py, set.getCircleHoleRadius() * dp, paint);
                    }
                }
            }
        }

        if (hasDescription) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextSize(descText);
            paint.setTextAlign(Paint.Align.RIGHT);
            // The description is drawn at the top right here, while the library places it at the
            // bottom right unless told otherwise.
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - 8 * dp, getPaddingTop() + descText + 2 * dp, paint);
        }
    }
}
