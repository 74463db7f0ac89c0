/*
 * Pulse listener for the radar view that works like the circle wave. It stores the radius and a
 * fading copy of the view's color in a WaveState, and redraws only on a change.
 */
package com.cm.reminder.asr.widget;

import android.animation.ValueAnimator;
import android.graphics.Color;

class RadarPulseListener implements ValueAnimator.AnimatorUpdateListener {

    final SpeechRadarView view;
    final WaveState state;

    RadarPulseListener(SpeechRadarView view, WaveState state) {
        this.view = view;
        this.state = state;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        float progress = 1f - valueAnimator.getAnimatedFraction();

        // Truncating to an int means that sub-pixel growth does not trigger a redraw.
        int radius = (int) value;
        int color = CircleWaveFrameLayout.argb((int) (progress * Color.alpha(view.color)),
                Color.red(view.color), Color.green(view.color), Color.blue(view.color));

        // the pulse is only visible while the view is in its target state
        if (view.state != view.targetState) {
            // A color of zero is fully transparent, so the pulse stays drawn but cannot be seen.
            color = 0;
        }

        // Skipping equal frames avoids a postInvalidate on every animator tick.
        if (state.radius != radius || state.color != color) {
            state.radius = radius;
            state.color = color;
            view.postInvalidate();
        }
    }
}
