package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's YAxis (library not served): labels outside the plot, space above the top value. */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private float mMinWidth;
    private float mSpaceTop = 10f;

    public void setPosition(YAxisLabelPosition position) {
    }

    /** Least width of the label column, in dp. */
    public void setMinWidth(float minWidth) {
        mMinWidth = minWidth;
    }

    public float getMinWidth() {
        return mMinWidth;
    }

    /** Space above the highest value, in percent of the value range. */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceTop() {
        return mSpaceTop;
    }
}
