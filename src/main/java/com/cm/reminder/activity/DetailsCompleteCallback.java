/*
 * Completion callback for the details screen: plays a sound, shows the completion toast and closes
 * the screen.
 */
package com.cm.reminder.activity;

import com.cm.reminder.R;
import com.cm.reminder.calendar.util.ToastUtil;
import com.cm.reminder.calendar.callback.ResultCallback;

class DetailsCompleteCallback implements ResultCallback<Boolean> {
    final ReminderDetailsActivity activity;

    DetailsCompleteCallback(ReminderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        activity.playSound();
        ToastUtil.showToastResource(R.string.toast_complete_success);
        activity.finish();
    }
}
