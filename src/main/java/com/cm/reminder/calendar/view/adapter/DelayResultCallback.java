/*
 * Receives the Boolean outcome of a delay request for one reminder. On true it shows the success
 * toast and asks the adapter to refresh that reminder's row; on false it shows only the failure
 * toast.
 */
package com.cm.reminder.calendar.view.adapter;

import com.cm.reminder.R;
import com.cm.reminder.calendar.util.ToastUtil;
import com.cm.reminder.calendar.callback.ResultCallback;
import com.cm.reminder.model.Reminder;

class DelayResultCallback implements ResultCallback<Boolean> {
    final ReminderAdapter adapter;
    final Reminder reminder;

    DelayResultCallback(ReminderAdapter adapter, Reminder reminder) {
        this.adapter = adapter;
        this.reminder = reminder;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            ToastUtil.showToastResource(R.string.toast_delay_success);
            this.adapter.refreshAfterChange(this.reminder);
            return;
        }
        ToastUtil.showToastResource(R.string.toast_delay_fail);
    }
}
