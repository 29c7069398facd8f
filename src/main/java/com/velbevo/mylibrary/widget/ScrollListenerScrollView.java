/*
 * Passes each scroll change to one listener after the ScrollView has handled it.
 */
package com.velbevo.mylibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll changes.
 */
public class ScrollListenerScrollView extends ScrollView {
    /**
     * Null until set; scrolling then reports nothing.
     */
    private OnScrollChanged listener;

    public interface OnScrollChanged {
        /**
         * New and old horizontal and vertical offsets, in pixels.
         */
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public ScrollListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChanged(OnScrollChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's own handling is done before the listener sees the
        // change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(l, t, oldl, oldt);
        }
    }
}
