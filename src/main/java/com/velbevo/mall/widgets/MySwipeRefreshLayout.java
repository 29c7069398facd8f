/*
 * Connects SwipeRefresh's drag-up hook to a listener. A drag up at the bottom shows the spinner,
 * then calls the listener, and the caller calls setPullUpRefreshing(false) to hide it when loading
 * ends.
 */
package com.velbevo.mall.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SwipeRefresh that also loads more on a drag up at the bottom.
 */
public class MySwipeRefreshLayout extends SwipeRefresh {
    private OnPullUpRefreshListener pullUpListener;

    public interface OnPullUpRefreshListener {
        void onPullUpRefresh();
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullUpRefreshListener(OnPullUpRefreshListener listener) {
        pullUpListener = listener;
    }

    public void setPullUpRefreshing(boolean refreshing) {
        setLoadingMore(refreshing);
    }

    @Override
    protected void onPullUp() {
        // With no listener a drag up does nothing and the spinner stays hidden.
        if (pullUpListener != null) {
            setPullUpRefreshing(true);
            pullUpListener.onPullUpRefresh();
        }
    }
}
