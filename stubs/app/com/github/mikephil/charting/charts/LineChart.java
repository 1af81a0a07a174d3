/*
 * Recomputes the range and redraws everything in one onDraw; animateX only invalidates, where
 * MPAndroidChart would reveal the lines over durationMillis.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for MPAndroidChart's LineChart (library not served): each data set as straight lines from point
 * to point in its colour, with value texts; x labels under the plot from the x axis's value formatter, y
 * labels on the left (and right) axis when enabled.
 */
public class LineChart extends Chart<LineData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Touch, zoom and styling settings, accepted: the stand-in shows the whole range and handles no touch. */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void zoom(float scaleX, float scaleY, float x, float y) {
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) return;
        xMin = mXAxis.getAxisMinimum(xMin);
        yMin = mAxisLeft.getAxisMinimum(yMin);
        yMax += (yMax - yMin) * mAxisLeft.getSpaceTop() / 100f;
        if (xMax <= xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;

        float d = mDensity, label = 10f;
        float left = getPaddingLeft() + (mAxisLeft.isEnabled() ? Math.max(mAxisLeft.getMinWidth(), 36) * d : 10 * d);
        float right = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? 36 * d : 10 * d);
        float top = getPaddingTop() + 10 * d, bottom = getHeight() - getPaddingBottom() - 20 * d;
        if (right <= left || bottom <= top) return;
        float sx = (right - left) / (xMax - xMin), sy = (bottom - top) / (yMax - yMin);

        // y labels
        float yStep = mAxisLeft.getLabelStep(yMax - yMin);
        // Labels step evenly up from yMin by range / (labelCount - 1), where MPAndroidChart places
        // them at multiples of a rounded interval. For example, data from 3 to 53 with 10 % space
        // on top gives 3, 14, 25, 36, 47, 58.
        for (float v = yMin; v <= yMax + yStep / 1000f; v += yStep) {
            float y = bottom - (v - yMin) * sy;
            textPaint(label, Color.DKGRAY, Paint.Align.RIGHT);
            if (mAxisLeft.isEnabled()) canvas.drawText(mAxisLeft.getFormattedLabel(v), left - 4 * d, y + 3 * d, mPaint);
            textPaint(label, Color.DKGRAY, Paint.Align.LEFT);
            if (mAxisRight.isEnabled()) canvas.drawText(mAxisRight.getFormattedLabel(v), right + 4 * d, y + 3 * d, mPaint);
        }
        // x axis line and labels
        line(canvas, left, bottom, right, bottom, 1, Color.GRAY);
        float xStep = mXAxis.getLabelStep(xMax - xMin);
        for (float v = xMin; v <= xMax + xStep / 1000f; v += xStep) {
            textPaint(label, Color.DKGRAY, Paint.Align.CENTER);
            if (mXAxis.isEnabled()) canvas.drawText(mXAxis.getFormattedLabel(v), left + (v - xMin) * sx, bottom + 14 * d, mPaint);
        }

        for (ILineDataSet set : mData.getDataSets()) {
            float px = 0, py = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (e.getX() - xMin) * sx, y = bottom - (e.getY() - yMin) * sy;
                if (i > 0) line(canvas, px, py, x, y, 2, set.getColor());
                px = x;
                py = y;
            }
            for (int i = 0; set.isDrawValuesEnabled() && i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                textPaint(mData.getValueTextSize(), mData.getValueTextColor(), Paint.Align.CENTER);
                canvas.drawText(mData.formatValue(e.getY(), e), left + (e.getX() - xMin) * sx, bottom - (e.getY() - yMin) * sy - 5 * d, mPaint);
            }
        }
    }

    private void line(Canvas canvas, float x0, float y0, float x1, float y1, float widthDp, int color) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(widthDp * mDensity);
        mPaint.setColor(color);
        canvas.drawLine(x0, y0, x1, y1, mPaint);
    }
}
