package com.cm.reminder.activity;

import com.cm.reminder.ReminderManager;

class ModifyTask implements Runnable {
    final ModifyClickListener parent;

    ModifyTask(ModifyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Runs off the click handler on the executor. postModifyResult posts the outcome.
        int r = ReminderManager.getInstance().modifyReminder(
                parent.model);
        parent.activity.postModifyResult(r);
    }
}
