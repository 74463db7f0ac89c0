/*
 * Handles a tap on the custom-days row. It logs an action through the adapter's activity when one
 * is set, then opens the days dialog with a confirm listener that reaches the adapter through this
 * object.
 */
package com.cm.reminder.adapter;

import android.view.View;

class CustomDaysClickListener implements View.OnClickListener {
    final CycleDaysAdapter parent;

    CustomDaysClickListener(CycleDaysAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.activity != null) {
            parent.activity.logAction((byte) 9, null);
        }

        parent.showSelectDaysDialog(new DaysConfirmClickListener(this));
    }
}
