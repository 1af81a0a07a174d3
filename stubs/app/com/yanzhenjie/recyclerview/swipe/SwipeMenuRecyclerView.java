package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for SwipeRecyclerView's SwipeMenuRecyclerView (library not served for androidx): a RecyclerView
 * with load-more. Once useDefaultLoadMore and a listener are set, scrolling down to the end of the list
 * calls onLoadMore, unless a load is running or the last loadMoreFinish said there is no more.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    private boolean mLoadMoreEnabled;
    private LoadMoreListener mLoadMoreListener;
    private boolean mLoading;
    private boolean mHasMore = true;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1)) dispatchLoadMore();
            }
        });
    }

    private void dispatchLoadMore() {
        if (mLoadMoreEnabled && mLoadMoreListener != null && mHasMore && !mLoading) {
            mLoading = true;
            mLoadMoreListener.onLoadMore();
        }
    }

    /** Turns load-more on (the library would also show its own footer). */
    public void useDefaultLoadMore() {
        mLoadMoreEnabled = true;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Ends a load; more loads happen only if the data is not empty and there is more. */
    public final void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        mLoading = false;
        mHasMore = !dataEmpty && hasMore;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
