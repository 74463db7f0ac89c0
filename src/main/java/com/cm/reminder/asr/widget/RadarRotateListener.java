/*
 * Rotates the radar view by one full turn over the animation, starting from the view's baseAngle.
 */
package com.cm.reminder.asr.widget;

import android.animation.ValueAnimator;

class RadarRotateListener implements ValueAnimator.AnimatorUpdateListener {

    final SpeechRadarView view;

    RadarRotateListener(SpeechRadarView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float progress = valueAnimator.getAnimatedFraction() * 360f;
        // With baseAngle 90 and fraction 0.5 the angle is 270. The value is not wrapped, so it can
        // exceed 359.
        int angle = (int) (view.baseAngle + progress);
        if (view.angle != angle) {
            view.angle = angle;
            view.postInvalidate();
        }
    }
}
