/*
 * Calls submitSecond with the reminder's title and the model, then passes the int result to
 * postModifyResult.
 */
package com.cm.reminder.activity;

import com.cm.reminder.ReminderManager;

class SubmitSecondTask implements Runnable {
    final SubmitSecondClickListener parent;

    SubmitSecondTask(SubmitSecondClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The title is read when the task runs, not when the click happened.
        int r = ReminderManager.getInstance().submitSecond(parent.activity.reminder.getTitle(),
                parent.model);
        parent.activity.postModifyResult(r);
    }
}
