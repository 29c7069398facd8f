// Stand-in for the repackaged Android-PullToRefresh library (not served here): a pull-to-refresh ScrollView.
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // Ignores attrs; the library applies them here.
        ScrollView view = new ScrollView(context);
        view.setFillViewport(true);
        return view;
    }
}
