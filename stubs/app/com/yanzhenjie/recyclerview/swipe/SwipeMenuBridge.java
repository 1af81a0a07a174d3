package com.yanzhenjie.recyclerview.swipe;

/** Stand-in for SwipeRecyclerView's SwipeMenuBridge (library not served): what a menu-item tap can do to its open menu. */
public interface SwipeMenuBridge {
    void closeMenu();
}
