/*
 * Drives the finger guide's animation. start chains four 600 ms steps (bar, text, icon, then the
 * switch tap) and plays them one after another in an AnimatorSet. Each step's update and end
 * listeners get this controller and reach the views through its package-private fields. The caller
 * sets switched before start, and those listeners read it. Because start cancels any running set
 * first, calling it again restarts from the bar.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.cm.reminder.R;

/**
 * The finger that shows where to tap: the bar, the text and the icon rows fill in turn while the
 * finger rises past them, then the switch picture fills (the primary one, or the secondary one
 * once switched) and the finger goes back to rest.
 */
public class FingerGuideController {
    final Context context;
    final View fingerView;
    final GuideProgressView barView;
    final GuideProgressView textView;
    final GuideProgressView iconView;
    final GuideProgressView primaryView;
    final GuideProgressView secondaryView;
    /**
     * True in mode 1 (set by GuideOverlay.setMode just before start); read by the step listeners.
     */
    boolean switched;
    private AnimatorSet animatorSet;

    FingerGuideController(Context context, View root) {
        this.context = context;
        fingerView = root.findViewById(R.id.accessibility_super_guide_finger);
        barView = (GuideProgressView) root.findViewById(R.id.accessibility_super_guide_bar);
        textView = (GuideProgressView) root.findViewById(R.id.accessibility_super_guide_text_row);
        iconView = (GuideProgressView) root.findViewById(R.id.accessibility_super_guide_icon);
        primaryView = (GuideProgressView) root.findViewById(R.id.accessibility_super_guide_primary);
        secondaryView = (GuideProgressView) root.findViewById(R.id.accessibility_super_guide_secondary);
    }

    void start() {
        // Cancelling the old set first keeps two sets from driving the same views at once.
        stop();
        // Both rows are hidden again on every run, restarts included.
        barView.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.INVISIBLE);
        ValueAnimator bar = step(new ProgressBarUpdateListener(this), new ShowBarListener(this));
        bar.addListener(new BarFadeAdapter(this));
        ValueAnimator text = step(new ProgressTextUpdateListener(this), new ShowTextListener(this));
        text.addListener(new TextFadeAdapter(this));
        ValueAnimator icon = step(new ProgressIconUpdateListener(this), new IconFadeAdapter(this));
        icon.addListener(new TranslateYResetListener(this));
        ValueAnimator tap = step(new SwitchAnimUpdateListener(this), new ResetIconAnimatorListener(this));
        tap.addListener(new TranslateResetListener(this));
        animatorSet = new AnimatorSet();
        // Each animator starts when the one before it ends, so a full pass takes 4 × 600 = 2400
        // ms.
        animatorSet.playSequentially(bar, text, icon, tap);
        animatorSet.start();
    }

    void stop() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    private static ValueAnimator step(ValueAnimator.AnimatorUpdateListener update, Animator.AnimatorListener listener) {
        // Every step runs a fraction from 0 to 1 over 600 ms, which the update listeners turn into
        // row fill.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
        animator.addUpdateListener(update);
        animator.addListener(listener);
        return animator;
    }
}
