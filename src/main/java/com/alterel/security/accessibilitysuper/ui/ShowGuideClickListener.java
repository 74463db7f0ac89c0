/*
 * Click handler that sets the owning GuideOverlay to mode 1 without reporting any action.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.view.View;

class ShowGuideClickListener implements View.OnClickListener {
    final GuideOverlay owner;

    ShowGuideClickListener(GuideOverlay outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        owner.setMode(1);
    }
}
