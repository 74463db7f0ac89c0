package com.alterel.security.accessibilitysuper.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One row of the finger guide's picture, filled from the left by the given fraction.
 */
public class GuideProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;

    public GuideProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF8C14);
    }

    void setFraction(float fraction) {
        this.fraction = fraction;
        invalidate();
    }

    /**
     * Empties the row so that it fills again from the start.
     */
    void start() {
        setFraction(0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), paint);
    }
}
