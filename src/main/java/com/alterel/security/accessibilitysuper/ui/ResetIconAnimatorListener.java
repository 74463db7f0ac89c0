/*
 * When an animation ends or is cancelled, swaps the owning FingerGuideController's finger view
 * back to the normal finger drawable. The view is cast to ImageView and skipped when it is null.
 * Start and repeat do nothing.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.animation.Animator;
import android.widget.ImageView;

import com.cm.reminder.R;

class ResetIconAnimatorListener implements Animator.AnimatorListener {
    final FingerGuideController owner;

    ResetIconAnimatorListener(FingerGuideController outer) {
        owner = outer;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.fingerView != null) {
            ((ImageView) owner.fingerView).setImageDrawable(owner.context.getResources().
                    getDrawable(R.drawable.accessibility_super_finger_normal));
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so the reset may run twice, which only
        // sets the same drawable again.
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
