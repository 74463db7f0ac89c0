/*
 * When its animation ends or is cancelled, puts the owning FingerGuideController's finger view
 * back at a fixed offset: 17 dp up with no horizontal shift. Nothing happens at start.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.cm.reminder.calendar.util.CalendarViewUtil;

class TranslateResetListener extends AnimatorListenerAdapter {
    final FingerGuideController owner;

    TranslateResetListener(FingerGuideController outer) {
        owner = outer;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel takes the same path, so the finger never stays at a mid-animation offset.
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.fingerView.setTranslationY(CalendarViewUtil.dpToPx(-17.0F));
        owner.fingerView.setTranslationX(CalendarViewUtil.dpToPx(0.0F));
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
