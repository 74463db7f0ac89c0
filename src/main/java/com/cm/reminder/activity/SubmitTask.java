/*
 * Submits the listener's model through ReminderManager and hands the int result to the activity's
 * postModifyResult.
 */
package com.cm.reminder.activity;

import com.cm.reminder.ReminderManager;

class SubmitTask implements Runnable {
    final SubmitClickListener parent;

    SubmitTask(SubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        int r = ReminderManager.getInstance().submitReminder(
                parent.model);
        parent.activity.postModifyResult(r);
    }
}
