/*
 * Logs action 8 with no extra data when the view it is set on is clicked; nothing else changes.
 */
package com.cm.reminder.activity;

import android.view.View;

class DetailsCycleClickListener implements View.OnClickListener {
    final ReminderDetailsActivity activity;

    DetailsCycleClickListener(ReminderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logAction((byte) 8, null);
    }
}
