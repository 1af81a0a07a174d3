package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for MPAndroidChart's Chart (library not served): a View that keeps the data it is given
 * (getData) and draws it plainly in onDraw. It handles no touch and makes no selections, draws all at
 * once instead of animating, and draws no legend or description; those calls are accepted.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private OnChartValueSelectedListener mSelectionListener;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    /** Selections are not drawn; null (no selection) is the only state the stand-in has. */
    public void highlightValues(Highlight[] highlights) {
        invalidate();
    }

    /** Sets text size (dp), colour and alignment on mPaint. */
    protected void textPaint(float sizeDp, int color, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(sizeDp * mDensity);
        mPaint.setColor(color);
        mPaint.setTextAlign(align);
    }
}
