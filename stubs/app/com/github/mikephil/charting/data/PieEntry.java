package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's PieEntry (library not served): a slice's value (kept as y) and label. */
public class PieEntry extends Entry {

    private final String mLabel;

    public PieEntry(float value, String label) {
        super(0f, value);
        mLabel = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return mLabel;
    }

    @Override
    public String toString() {
        return "PieEntry " + mLabel + ": " + getValue();
    }
}
