package com.example.dahong.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The disk bar of the ring screen (share of the speaker's storage used): the same plain bar as the loading dialog's.
 */
public class ProgressBarView1 extends ProgressBarView {

    public ProgressBarView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
