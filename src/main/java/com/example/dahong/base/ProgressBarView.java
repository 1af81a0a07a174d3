/*
 * Draws a rounded horizontal bar: a full-width track, then a fill whose width is the progress
 * share of the view's width. setProgress clamps and stores the value and asks for a redraw, and
 * onDraw reads it, so the two share only the progress field.
 */
package com.example.dahong.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading dialog's progress bar: a plain bar filled to progress percent (0 to 100).
 */
public class ProgressBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamping keeps the fill inside the track: 150 becomes 100 and -5 becomes 0.
        // postInvalidate, unlike invalidate, may be called from a non-UI thread.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
        paint.setColor(Color.parseColor("#3F8EF7"));
        // The fill width is computed in floats, so at progress 40 on a 300 px wide view the fill
        // ends at 120 px.
        canvas.drawRoundRect(0, 0, getWidth() * progress / 100f, getHeight(), r, r, paint);
    }
}
