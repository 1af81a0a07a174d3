package com.yanzhenjie.recyclerview.swipe;

/** Stand-in for SwipeRecyclerView's SwipeMenu (library not served): one side's menu; the stand-in list shows no swipe menus, so items are accepted only. */
public class SwipeMenu {

    public void addMenuItem(SwipeMenuItem item) {
    }
}
