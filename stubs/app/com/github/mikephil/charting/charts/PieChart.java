/*
 * Draws all slices first, then their texts, so no slice covers a label; animateY only invalidates,
 * where MPAndroidChart animates the slices over durationMillis with the given easing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Stand-in for MPAndroidChart's PieChart (library not served): slices in the data set's colours, clockwise
 * from the top, each with its label and its value (as a percentage of the total when
 * setUsePercentValues(true)) written by the data's value formatter, in the data's value text style.
 */
public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
        invalidate();
    }

    /** Styling and touch settings, accepted: no hole, ring, centre text, offsets, rotation or tapping. */
    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setHoleColor(int color) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setRotationAngle(float angle) {
    }

    public void setEntryLabelColor(int color) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        PieDataSet set = mData.getDataSet();
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getValue();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (total <= 0 || w <= 0 || h <= 0) return;
        float r = Math.min(w, h) / 2f, cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        RectF box = new RectF(cx - r, cy - r, cx + r, cy + r);
        float angle = -90f;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getValue() / total * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(box, angle, sweep, true, mPaint);
            angle += sweep;
        }
        for (int i = 0; i < set.getEntryCount(); i++) { // labels over all slices
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getValue() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            float x = cx + r * 0.6f * (float) Math.cos(mid), y = cy + r * 0.6f * (float) Math.sin(mid);
            textPaint(mData.getValueTextSize(), mData.getValueTextColor(), Paint.Align.CENTER);
            // The label is drawn in the value text style, with its value below it. MPAndroidChart
            // draws the value first with the label under it, in the entry label colour and size
            // (white by default).
            if (e.getLabel() != null) canvas.drawText(e.getLabel(), x, y, mPaint);
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? e.getValue() / total * 100f : e.getValue();
                canvas.drawText(mData.formatValue(value, e), x, y + mPaint.getTextSize() * 1.2f, mPaint);
            }
        }
    }
}
