/*
 * Logs action 10 with no extra data on each click and does nothing else.
 */
package com.cm.reminder.activity;

import android.view.View;

class DetailsRemindClickListener implements View.OnClickListener {
    final ReminderDetailsActivity activity;

    DetailsRemindClickListener(ReminderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logAction((byte) 10, null);
    }
}
