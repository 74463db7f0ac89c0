/*
 * Drives the text step of a FingerGuideController's finger guide. When the animation starts, it
 * makes the text view visible and starts it. When the animation ends or is cancelled, it moves the
 * finger view 109 dp up.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.cm.reminder.calendar.util.CalendarViewUtil;

class ShowTextListener extends AnimatorListenerAdapter {
    final FingerGuideController owner;

    ShowTextListener(FingerGuideController outer) {
        owner = outer;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This is higher than the 63 dp offset used after the bar step.
        owner.fingerView.setTranslationY(CalendarViewUtil.dpToPx(-109.0F));
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.textView.setVisibility(View.VISIBLE);
        owner.textView.start();
        owner.textView.setVisibility(View.VISIBLE);
    }
}
