/*
 * Adds nothing to CircleImageView1 but the inflation constructor, so it draws the same circle
 * clip.
 */
package com.velbevo.mall.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The member's round avatar.
 */
public class JHCircleView extends CircleImageView1 {

    public JHCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
