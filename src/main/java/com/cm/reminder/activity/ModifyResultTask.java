/*
 * Shows the outcome of a modify on the details screen: a failure toast with the right button
 * enabled again, or a success toast and closing the screen.
 */
package com.cm.reminder.activity;

import com.cm.reminder.R;
import com.cm.reminder.calendar.util.ToastUtil;

class ModifyResultTask implements Runnable {
    final ReminderDetailsActivity activity;
    final int result;

    ModifyResultTask(ReminderDetailsActivity activity, int result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // Only -1 counts as failure; 0 or any other code is treated as success.
        if (result == -1) {
            activity.rightButton.setEnabled(true);
            ToastUtil.showToastResource(R.string.modify_fail);
        } else {
            ToastUtil.showToastResource(R.string.modify_success);
            activity.finish();
        }
    }
}
