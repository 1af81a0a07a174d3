package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's ComponentBase (library not served): a part of a chart that can be switched off. */
public abstract class ComponentBase {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
