package com.github.mikephil.charting.highlight;

/** Stand-in for MPAndroidChart's Highlight (library not served): a selected value; the stand-in charts make no selections. */
public class Highlight {
}
