/*
 * Wraps one scrolling child and compares only where a touch goes down with where it lifts. A drag
 * down by more than the threshold while the child is at its top shows the spinner and calls the
 * refresh listener. A drag up at the bottom in BOTH mode calls onPullUp, which subclasses
 * override. The spinner stays visible while either refreshing or loadingMore is set, until the
 * caller clears that flag.
 */
package com.velbevo.mall.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds one scrolling child. A drag down at its top past a threshold refreshes, as the mode
 * allows, and a spinner shows while refreshing; a drag up at its bottom goes to onPullUp.
 */
public class SwipeRefresh extends FrameLayout {
    /**
     * Converted to pixels with the screen density on each lift.
     */
    private static final float THRESHOLD_DP = 40;
    private final ProgressBar spinner;
    /**
     * The default allows only the pull-down refresh.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener listener;
    /**
     * This flag and loadingMore together decide whether the spinner shows.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * The Y of the last ACTION_DOWN, relative to this view.
     */
    private float downY;

    public enum Mode { PULL_FROM_START, BOTH }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public SwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        // Hidden until refreshing or loading more is set.
        spinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adding the spinner after inflation puts it after the XML child, so the scrolling child
        // stays at index 0 and the spinner draws on top.
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeColors(int... colors) {
        // Only the first colour is used, and at least one must be passed.
        spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // With loadingMore still true, setRefreshing(false) keeps the spinner shown.
        spinner.setVisibility(refreshing || loadingMore ? VISIBLE : GONE);
    }

    /** Shows the spinner while more is loading. */
    protected void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        // Recomputes the spinner's visibility from both flags.
        setRefreshing(refreshing);
    }

    /** A drag up at the bottom, as the mode allows. */
    protected void onPullUp() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Positive for a drag down. At density 3 the threshold is 120 px, so a 150 px drag
            // down refreshes and a 150 px drag up counts as a pull up.
            float dy = ev.getY() - downY;
            float threshold = THRESHOLD_DP * getResources().getDisplayMetrics().density;
            // The first child is taken to be the scrolling view.
            View target = getChildAt(0);
            // canScrollVertically(-1) is false at the top. The mode test accepts both modes, so
            // the refresh only needs the distance and the top.
            if (dy > threshold && !target.canScrollVertically(-1) && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
                setRefreshing(true);
                if (listener != null) {
                    listener.onRefresh();
                }
            } else if (dy < -threshold && !target.canScrollVertically(1) && mode == Mode.BOTH) {
                onPullUp();
            }
        }
        // Every event still goes to the child, so scrolling and clicks work as usual.
        return super.dispatchTouchEvent(ev);
    }
}
