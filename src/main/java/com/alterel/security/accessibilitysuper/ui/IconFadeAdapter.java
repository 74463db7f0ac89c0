/*
 * Animator listener tied to a FingerGuideController whose start and end callbacks are both empty,
 * so attaching it changes no state when an animation runs.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class IconFadeAdapter extends AnimatorListenerAdapter {
    final FingerGuideController owner;

    IconFadeAdapter(FingerGuideController outer) {
        owner = outer;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }
}
