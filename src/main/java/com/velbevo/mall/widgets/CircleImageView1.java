/*
 * Draws its image only inside the largest circle that fits the view, centred.
 */
package com.velbevo.mall.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image clipped to a circle.
 */
public class CircleImageView1 extends ImageView {
    private final Path circle = new Path();

    public CircleImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused on every draw, and addCircle appends, so without reset the circles
        // would pile up.
        circle.reset();
        // For a 200x100 view the centre is (100, 50) and the radius is half the shorter side, 50.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(circle);
        super.onDraw(canvas);
    }
}
