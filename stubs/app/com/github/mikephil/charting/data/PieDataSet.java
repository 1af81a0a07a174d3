package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's PieDataSet (library not served): the slices of a pie. */
public class PieDataSet extends DataSet<PieEntry> {

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** Styling, accepted: the stand-in draws slices edge to edge and never lifts a selected one. */
    public void setSliceSpace(float spaceDp) {
    }

    public void setSelectionShift(float shiftDp) {
    }
}
