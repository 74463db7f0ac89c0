package com.cm.reminder.calendar.task;

import android.content.Context;

import com.cm.reminder.ReminderManager;
import com.cm.reminder.calendar.callback.ResultCallback;
import com.cm.reminder.model.Reminder;

/**
 * Deletes a reminder. For repeat type 0 the deleteAll flag is ignored.
 */
public class ReminderDeleteTask extends CalendarAsyncTask<Void, Void, Boolean> {

    private Reminder reminder;
    private boolean deleteAll;

    public ReminderDeleteTask(Context context, ResultCallback<Boolean> callback, Reminder reminder, boolean deleteAll) {
        super(context, callback);
        this.reminder = reminder;
        this.deleteAll = deleteAll;
    }

    @Override
    protected Boolean runInBackground(Void... params) {
        int res;
        if (reminder.getRepeatType() == 0) {
            res = ReminderManager.getInstance().deleteRecord(reminder.getId());
        } else {
            if (deleteAll) {
                res = ReminderManager.getInstance().deleteRecords(reminder.getId());
            } else {
                // Deleting only this run of a repeating reminder also passes its next run time.
                res = ReminderManager.getInstance().cancelRecords(reminder.getId(), reminder.getNextExecuteTime());
            }
        }
        return res == 1;
    }

}
