package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's IValueFormatter (library not served): the text drawn for a data value. */
public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry);
}
