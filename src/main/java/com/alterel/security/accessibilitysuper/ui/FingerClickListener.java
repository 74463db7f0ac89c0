/*
 * Click handler for a GuideOverlay that switches the overlay to mode 1, then reports action code
 * 20 through the shared ActionReporter instance.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.view.View;

import com.alterel.security.accessibilitysuper.report.ActionReporter;

class FingerClickListener implements View.OnClickListener {
    final GuideOverlay owner;

    FingerClickListener(GuideOverlay outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        owner.setMode(1);
        ActionReporter.getInstance().report((byte) 20);
    }
}
