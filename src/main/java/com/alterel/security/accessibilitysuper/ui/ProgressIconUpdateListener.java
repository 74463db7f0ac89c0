/*
 * Copies the animated fraction of each frame into the owning FingerGuideController's icon view
 * through setFraction, so the icon's drawing follows the animator.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.animation.ValueAnimator;

class ProgressIconUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FingerGuideController owner;

    ProgressIconUpdateListener(FingerGuideController outer) {
        owner = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.iconView.setFraction(animation.getAnimatedFraction());
    }
}
