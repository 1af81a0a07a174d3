package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Description (library not served): a chart's caption; the stand-in draws none. */
public class Description extends ComponentBase {
}
