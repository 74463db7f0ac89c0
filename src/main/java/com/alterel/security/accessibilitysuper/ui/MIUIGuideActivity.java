package com.alterel.security.accessibilitysuper.ui;

import android.os.Bundle;

import com.cm.reminder.R;

/**
 * The guide as a still page for MIUI: the overlay's picture, whose finger and retry take no taps.
 * Back leads to MIUI's auto-start screen behind it. As a KPermissionGuideActivity it checks the
 * auto-start item again each time it comes to the front and closes once nothing is left to grant.
 */
public class MIUIGuideActivity extends KPermissionGuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accessibility_super_guide_overlay);
        findViewById(R.id.accessibility_super_guide_finger).setOnTouchListener(new MIUIGuideTouchConsumer(this));
        findViewById(R.id.accessibility_super_guide_retry).setOnTouchListener(new MIUIGuideTouchConsumer(this));
    }
}
