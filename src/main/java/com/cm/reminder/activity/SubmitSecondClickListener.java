/*
 * Same flow as SubmitClickListener, but queues a SubmitSecondTask, which also sends the current
 * reminder's title.
 */
package com.cm.reminder.activity;

import android.view.View;

import com.cm.reminder.model.ReminderModify;

class SubmitSecondClickListener implements View.OnClickListener {
    final ReminderDetailsActivity activity;
    final ReminderModify model;

    SubmitSecondClickListener(ReminderDetailsActivity activity, ReminderModify model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // Disabled before queueing so a second tap cannot queue another task.
        activity.rightButton.setEnabled(false);
        activity.executor.submit(new SubmitSecondTask(this));
    }
}
