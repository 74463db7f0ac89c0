/*
 * Feeds each frame's animated fraction to one of the owning FingerGuideController's two views. The
 * secondary view gets it while the owner's switched flag is set, otherwise the primary view does.
 * The flag is read on every frame, so changing it mid-animation redirects the remaining frames.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.animation.ValueAnimator;

class SwitchAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FingerGuideController owner;

    SwitchAnimUpdateListener(FingerGuideController outer) {
        owner = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float fraction = animation.getAnimatedFraction();
        if (owner.switched) {
            owner.secondaryView.setFraction(fraction);
        } else {
            owner.primaryView.setFraction(fraction);
        }
    }
}
