/*
 * Shows the outcome of creating a reminder on the details screen: a failure toast with the right
 * button enabled again, or a success toast and closing the screen.
 */
package com.cm.reminder.activity;

import com.cm.reminder.R;
import com.cm.reminder.calendar.util.ToastUtil;

class CreateResultTask implements Runnable {
    final ReminderDetailsActivity activity;
    final long result;

    CreateResultTask(ReminderDetailsActivity activity, long result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // -1 marks a failed create; enabling the right button lets the user submit again.
        if (result == -1) {
            activity.rightButton.setEnabled(true);
            ToastUtil.showToastResource(R.string.create_fail);
        } else {
            ToastUtil.showToastResource(R.string.create_success);
            // Only these three from values report result 1 to the caller before finishing.
            if (activity.from == 1001
                    || activity.from == 1003
                    || activity.from == 1007) {
                activity.setResult(1);
            }
            activity.finish();
        }
    }
}
