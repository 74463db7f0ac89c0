/*
 * Reports the outcome of switching a reminder back to cycle type 0. On success the adapter
 * reloads, then a success toast shows; on failure only a failure toast shows.
 */
package com.cm.reminder.calendar.view.adapter;

import com.cm.reminder.R;
import com.cm.reminder.calendar.callback.ResultCallback;
import com.cm.reminder.calendar.util.ToastUtil;
import com.cm.reminder.model.Reminder;

class RevertCallback implements ResultCallback<Boolean> {
    final ReminderAdapter adapter;
    final Reminder item;

    RevertCallback(ReminderAdapter adapter,Reminder item){
        this.adapter=adapter;
        this.item=item;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            adapter.refreshAfterChange(item);
            ToastUtil.showToastResource(R.string.toast_revert_success);
        } else {
            ToastUtil.showToastResource(R.string.toast_revert_fail);
        }
    }
}
