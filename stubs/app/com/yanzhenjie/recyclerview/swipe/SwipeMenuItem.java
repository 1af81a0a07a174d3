package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

/** Stand-in for SwipeRecyclerView's SwipeMenuItem (library not served): one menu button's look, set by chained calls; nothing shows it, so the calls are accepted only. */
public class SwipeMenuItem {

    public SwipeMenuItem(Context context) {
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        return this;
    }

    public SwipeMenuItem setText(String text) {
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        return this;
    }

    public SwipeMenuItem setTextSize(int sp) {
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        return this;
    }
}
