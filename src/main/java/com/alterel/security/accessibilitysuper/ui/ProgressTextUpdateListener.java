/*
 * Copies the animated fraction of each frame into the owning FingerGuideController's text view
 * through setFraction, so the text's drawing follows the animator.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.animation.ValueAnimator;

class ProgressTextUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FingerGuideController owner;

    ProgressTextUpdateListener(FingerGuideController outer) {
        owner = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.textView.setFraction(animation.getAnimatedFraction());
    }
}
