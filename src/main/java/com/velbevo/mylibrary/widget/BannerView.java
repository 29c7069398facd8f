/*
 * Holds a ViewPager with side padding and no padding clip, so parts of the neighbouring pages show
 * beside the current page.
 */
package com.velbevo.mylibrary.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velbevo.mylibrary.adapter.BannerBaseAdapter;

/**
 * A carousel of cards: a pager whose neighbouring pages show at the sides.
 */
public class BannerView extends FrameLayout {
    private final ViewPager viewPager;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // 32 dp in pixels; at density 2 each side gets 64 px.
        int side = (int) (32 * getResources().getDisplayMetrics().density);
        viewPager.setPadding(side, 0, side, 0);
        // Lets the neighbouring pages draw inside the padding instead of being cut off.
        viewPager.setClipToPadding(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageMargin(int margin) {
        // The gap in pixels between pages.
        viewPager.setPageMargin(margin);
    }

    public void setAdapter(BannerBaseAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public ViewPager getViewPager() {
        // Gives callers the pager for listeners or the current item.
        return viewPager;
    }
}
