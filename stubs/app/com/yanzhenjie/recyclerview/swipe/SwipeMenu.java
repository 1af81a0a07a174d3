package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for SwipeRecyclerView's SwipeMenu (library not served): the items of one side's menu. */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }
}
