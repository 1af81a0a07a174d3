package com.yanzhenjie.recyclerview.swipe;

/** Stand-in for SwipeRecyclerView's SwipeMenuCreator (library not served): fills a row's left and right menus. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position);
}
