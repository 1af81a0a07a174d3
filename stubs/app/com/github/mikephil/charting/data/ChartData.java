package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's ChartData (library not served): a chart's data sets and how their values are written. */
public abstract class ChartData<T> {

    private final List<T> mDataSets;
    private IValueFormatter mValueFormatter;
    private float mValueTextSize = 9f;
    private int mValueTextColor = Color.BLACK;

    protected ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The formatter's text for a value, or the plain number without a formatter. */
    public String formatValue(float value, Entry entry) {
        if (mValueFormatter != null) return mValueFormatter.getFormattedValue(value, entry);
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }
}
