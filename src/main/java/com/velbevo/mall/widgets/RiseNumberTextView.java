/*
 * Animates its text from 0 to the number given through withNumber, over the set duration.
 */
package com.velbevo.mall.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts up to a number, with two decimals, when started.
 */
public class RiseNumberTextView extends TextView {
    /**
     * Stays 0 until withNumber is called, and then start only shows "0.00".
     */
    private float number;
    private long duration = 1000;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns this, so a caller can write withNumber(x).start().
     */
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        return this;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start() {
        // Each start builds a new animator, so calling it again restarts the count from 0.
        ValueAnimator animator = ValueAnimator.ofFloat(0, number).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                // Formats each frame with two decimals, 12.5 showing as "12.50", using the default
                // locale's decimal mark.
                setText(String.format("%.2f", (Float) a.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
