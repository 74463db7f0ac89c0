/*
 * Drives the bar step of a FingerGuideController's finger guide. When the animation starts, it
 * makes the bar view visible and starts it. When the animation ends or is cancelled, it moves the
 * finger view 63 dp up.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.cm.reminder.calendar.util.CalendarViewUtil;

class ShowBarListener extends AnimatorListenerAdapter {
    final FingerGuideController owner;

    ShowBarListener(FingerGuideController outer) {
        owner = outer;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A negative Y translation moves the view up from its laid-out position, and dpToPx
        // converts the offset for the screen density.
        owner.fingerView.setTranslationY(CalendarViewUtil.dpToPx(-63.0F));
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.barView.setVisibility(View.VISIBLE);
        owner.barView.start();
        owner.barView.setVisibility(View.VISIBLE);
    }
}
