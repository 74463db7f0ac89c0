/*
 * Logs action 4 with no extra data on each click; no other state changes.
 */
package com.cm.reminder.activity;

import android.view.View;

class DetailsTitleClickListener implements View.OnClickListener {
    final ReminderDetailsActivity activity;

    DetailsTitleClickListener(ReminderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logAction((byte) 4, null);
    }
}
