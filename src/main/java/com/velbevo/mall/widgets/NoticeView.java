/*
 * Builds one single-line TextView per notice title and lets ViewFlipper cycle through them.
 */
package com.velbevo.mall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velbevo.mall.entity.NoticeViewEntity;

import java.util.ArrayList;

/**
 * Shows notices one after another.
 */
public class NoticeView extends ViewFlipper {
    /**
     * In milliseconds, so each notice shows for three seconds.
     */
    private static final int INTERVAL = 3000;

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
    }

    /** Shows these notices in turn; type is the kind of notice. */
    public void getPublicNotices(int type, ArrayList<NoticeViewEntity> notices) {
        // Stopping and clearing first makes each call replace the notices shown before, not add to
        // them.
        stopFlipping();
        removeAllViews();
        // A null list leaves the flipper empty and stopped.
        if (notices == null) {
            return;
        }
        for (NoticeViewEntity notice : notices) {
            TextView text = new TextView(getContext());
            text.setSingleLine();
            text.setText(notice.title);
            addView(text);
        }
        // One notice stays still; flipping starts only with two or more.
        if (notices.size() > 1) {
            startFlipping();
        }
    }
}
