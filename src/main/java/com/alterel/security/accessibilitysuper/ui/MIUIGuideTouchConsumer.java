/*
 * Touch listener for a MIUIGuideActivity that returns true for every event, so the view it is set
 * on consumes all touches itself.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.view.MotionEvent;
import android.view.View;

class MIUIGuideTouchConsumer implements View.OnTouchListener {
    final MIUIGuideActivity activity;

    MIUIGuideTouchConsumer(MIUIGuideActivity outer) {
        activity = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
