/*
 * When its animation ends or is cancelled, sets the owning FingerGuideController's finger view 155
 * dp up and leaves its X offset unchanged. Start does nothing.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.cm.reminder.calendar.util.CalendarViewUtil;

class TranslateYResetListener extends AnimatorListenerAdapter {
    final FingerGuideController owner;

    TranslateYResetListener(FingerGuideController outer) {
        owner = outer;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.fingerView.setTranslationY(CalendarViewUtil.dpToPx(-155.0F));
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
