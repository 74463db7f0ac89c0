/*
 * Copies the animated fraction of each frame into the owning FingerGuideController's bar view
 * through setFraction, so the bar's drawing follows the animator.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.animation.ValueAnimator;

class ProgressBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FingerGuideController owner;

    ProgressBarUpdateListener(FingerGuideController outer) {
        owner = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.barView.setFraction(animation.getAnimatedFraction());
    }
}
