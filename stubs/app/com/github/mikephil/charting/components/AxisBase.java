package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Stand-in for MPAndroidChart's AxisBase (library not served): an axis's range start, label spacing and label text. */
public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter mValueFormatter;
    private boolean mCustomMinimum;
    private float mAxisMinimum;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled;
    private int mLabelCount = 6;

    public void setAxisMinimum(float min) {
        mCustomMinimum = true;
        mAxisMinimum = min;
    }

    /** The minimum set, or dataMinimum if none was. */
    public float getAxisMinimum(float dataMinimum) {
        return mCustomMinimum ? mAxisMinimum : dataMinimum;
    }

    /** Labels are at least this far apart (and at multiples of it) while granularity is enabled. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    /** force (exactly count labels) is not followed; count is an upper bound. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
    }

    /** Step between labels over range: range split into labelCount - 1 parts, rounded up to the granularity. */
    public float getLabelStep(float range) {
        float step = range / Math.max(1, mLabelCount - 1);
        if (mGranularityEnabled && mGranularity > 0) step = Math.max(1, (float) Math.ceil(step / mGranularity)) * mGranularity;
        return step > 0 ? step : 1f;
    }

    /** Styling, accepted: the stand-in draws no grid and a thin axis line. */
    public void setDrawGridLines(boolean enabled) {
    }

    public void setAxisLineWidth(float width) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The label of a value: the formatter's text, or the plain number. */
    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) return mValueFormatter.getFormattedValue(value, this);
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
