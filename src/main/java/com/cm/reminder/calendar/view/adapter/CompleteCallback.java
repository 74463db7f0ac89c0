/*
 * Handles the result of switching a reminder to completed. A false result only shows a failure
 * toast. A true result shows a success toast and may open a share dialog, then always asks the
 * adapter to reload.
 */
package com.cm.reminder.calendar.view.adapter;

import com.cm.reminder.R;
import com.cm.reminder.calendar.callback.ResultCallback;
import com.cm.reminder.calendar.util.ToastUtil;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.share.ShareDialog;

class CompleteCallback implements ResultCallback<Boolean> {
    final ReminderAdapter adapter;
    final Reminder item;

    CompleteCallback(ReminderAdapter adapter,Reminder item){
        this.adapter=adapter;
        this.item=item;
    }

    @Override
    public void onResult(Boolean result) {
        if (!result) {
            ToastUtil.showToastResource(R.string.toast_complete_fail);
            return;
        }
        ToastUtil.showToastResource(R.string.toast_complete_success);
        // Share kind 2 opens when the reminder type equals the completed count minus one; for
        // example, type 4 with 5 completions. Share kind 3 opens for types 6, 13 or 20 once the
        // count passes 29.
        if (item.getReminderType() == item.getCompletedCount() - 1) {
            ShareDialog.getInstance().showGeneralDialog(item, adapter.activity, 2);
        } else if (item.getCompletedCount() > 29
                && (item.getReminderType() == 6
                || item.getReminderType() == 13
                || item.getReminderType() == 20)) {
            ShareDialog.getInstance().showGeneralDialog(item, adapter.activity, 3);
        } else {
            // needsRefresh is set only when no share dialog opened. It lets the adapter's next
            // updateLists show the finish dialog.
            adapter.needsRefresh = true;
        }
        adapter.refreshAfterChange(item);
    }
}
