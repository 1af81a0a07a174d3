package com.github.mikephil.charting.data;

import java.util.Collections;

/** Stand-in for MPAndroidChart's PieData (library not served): the one data set of a pie. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }
}
