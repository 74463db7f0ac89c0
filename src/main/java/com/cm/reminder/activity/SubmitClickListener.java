/*
 * Disables the right button and runs a SubmitTask with this listener's model on the activity's
 * executor.
 */
package com.cm.reminder.activity;

import android.view.View;

import com.cm.reminder.model.ReminderModify;

class SubmitClickListener implements View.OnClickListener {
    final ReminderDetailsActivity activity;
    final ReminderModify model;

    SubmitClickListener(ReminderDetailsActivity activity, ReminderModify model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // Disabling first blocks a second submit while the first is still queued or running.
        activity.rightButton.setEnabled(false);
        activity.executor.submit(new SubmitTask(this));
    }
}
