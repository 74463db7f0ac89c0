/*
 * Reports a delete task's outcome. On success it shows a toast and calls refreshAfterChange, which
 * also reloads reminders when the item repeats. On failure it only shows a toast.
 */
package com.cm.reminder.calendar.view.adapter;

import com.cm.reminder.R;
import com.cm.reminder.calendar.callback.ResultCallback;
import com.cm.reminder.calendar.util.ToastUtil;
import com.cm.reminder.model.Reminder;

class ReminderDeleteCallback implements ResultCallback<Boolean> {
    final ReminderAdapter adapter;
    final Reminder item;

    ReminderDeleteCallback(ReminderAdapter adapter,Reminder item){
        this.adapter=adapter;
        this.item=item;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            ToastUtil.showToastResource(R.string.toast_del_success);
            adapter.refreshAfterChange(item);
        } else {
            ToastUtil.showToastResource(R.string.toast_del_fail);
        }
    }
}
