/*
 * Turns each animated value into a wave radius and a white color that fades out, stores both in
 * the shared WaveState, and asks the layout to redraw only when one of them changed.
 */
package com.cm.reminder.asr.widget;

import android.animation.ValueAnimator;
import android.graphics.Color;

class CircleWaveUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CircleWaveFrameLayout layout;
    final WaveState state;

    CircleWaveUpdateListener(CircleWaveFrameLayout layout, WaveState state) {
        this.layout = layout;
        this.state = state;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // The fraction is reversed, so alpha falls from full to zero. For example, at fraction
        // 0.25 the alpha is (int)(0.75 * 255) = 191.
        float progress = 1f - valueAnimator.getAnimatedFraction();
        int radius = (int) value;
        // white wave that fades out as the animation advances
        int color = CircleWaveFrameLayout.argb((int) (progress * Color.alpha(Color.WHITE)), Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE));

        if (state.radius != radius || state.color != color) {
            state.radius = radius;
            state.color = color;
            layout.postInvalidate();
        }
    }
}
