package com.cm.reminder.activity;

import android.view.View;

class DetailsDeleteClickListener implements View.OnClickListener {
    final ReminderDetailsActivity activity;

    DetailsDeleteClickListener(ReminderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Delegates to logAction with action 8 and no extra data.
        activity.logAction((byte) 8, null);
    }
}
