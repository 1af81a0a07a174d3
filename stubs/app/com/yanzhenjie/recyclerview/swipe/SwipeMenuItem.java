package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

/** Stand-in for SwipeRecyclerView's SwipeMenuItem (library not served): one menu button's look, set by chained calls. */
public class SwipeMenuItem {

    private final Context mContext;
    private int mBackgroundColor;
    private String mText;
    private int mTextColor;
    private int mTextSize;
    private int mWidth;
    private int mHeight;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        mText = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public SwipeMenuItem setTextSize(int sp) {
        mTextSize = sp;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        mWidth = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        mHeight = height;
        return this;
    }
}
