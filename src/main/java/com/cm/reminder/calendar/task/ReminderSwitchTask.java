/*
 * Switches a reminder between completed and not completed in the background, picking a
 * ReminderManager call from two fields. Repeat type 0 uses the single-record calls, and any other
 * repeat type uses the series calls that also take the next execute time. Cycle type 1 completes
 * the record and cycle type 0 withdraws it.
 */
package com.cm.reminder.calendar.task;

import android.content.Context;

import com.cm.reminder.ReminderManager;
import com.cm.reminder.calendar.callback.ResultCallback;
import com.cm.reminder.model.Reminder;

public class ReminderSwitchTask extends CalendarAsyncTask<Void, Void, Boolean> {
    private Reminder reminder;

    public ReminderSwitchTask(Context context, ResultCallback<Boolean> callback, Reminder reminder) {
        super(context, callback);
        this.reminder = reminder;
    }

    @Override
    protected Boolean runInBackground(Void... params) {
        // res stays 0 for a cycle type other than 0 or 1, so no manager call is made and the
        // result is false. A null reminder also gives false.
        int res = 0;
        boolean ret = false;
        if (reminder != null) {
            if (reminder.getRepeatType() != 0) {
                if (reminder.getCycleType() == 1) {
                    res = ReminderManager.getInstance().completeRecords(reminder.getId(), reminder.getNextExecuteTime());

                } else if (reminder.getCycleType() == 0) {
                    res = ReminderManager.getInstance().withdrawRecords(reminder.getId(), reminder.getNextExecuteTime());
                }
            } else {
                if (reminder.getCycleType() == 1) {
                    res = ReminderManager.getInstance().completeRecord(reminder.getId());

                } else if (reminder.getCycleType() == 0) {
                    res = ReminderManager.getInstance().withdrawRecord(reminder.getId());
                }
            }
            ret = res == 1;
        }

        return ret;
    }


}
