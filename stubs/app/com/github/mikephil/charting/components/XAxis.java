package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's XAxis (library not served): the stand-in LineChart draws it at the bottom. */
public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
