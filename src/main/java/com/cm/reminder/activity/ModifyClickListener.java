/*
 * Starts a reminder modify: disables the right button, then submits a ModifyTask that uses this
 * listener's model on the activity's executor.
 */
package com.cm.reminder.activity;

import android.view.View;

import com.cm.reminder.model.ReminderModify;

class ModifyClickListener implements View.OnClickListener {
    final ReminderDetailsActivity activity;
    final ReminderModify model;

    ModifyClickListener(ReminderDetailsActivity activity, ReminderModify model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // Disabled first so repeated taps cannot queue a second modify; ModifyResultTask enables
        // it again when the result is -1.
        activity.rightButton.setEnabled(false);
        activity.executor.submit(new ModifyTask(this));
    }
}
