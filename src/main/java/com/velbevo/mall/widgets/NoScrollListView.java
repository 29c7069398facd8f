package com.velbevo.mall.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list as tall as all its rows, for use inside a scroll view.
 */
public class NoScrollListView extends com.yilianmall.merchant.widget.NoScrollListView {

    /**
     * Adds only a constructor. Height handling comes from the parent class.
     */
    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
