/*
 * Click handler for a GuideOverlay that, like FingerClickListener, sets the overlay to mode 1 and
 * reports action code 20.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.view.View;

import com.alterel.security.accessibilitysuper.report.ActionReporter;

class RetryClickListener implements View.OnClickListener {
    final GuideOverlay owner;

    RetryClickListener(GuideOverlay outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        owner.setMode(1);
        ActionReporter.getInstance().report((byte) 20);
    }
}
