package com.cm.reminder.calendar.task;

import android.content.Context;

import com.cm.reminder.ReminderManager;
import com.cm.reminder.calendar.callback.ResultCallback;
import com.cm.reminder.model.Reminder;

/**
 * Changes a reminder's enabled state. For repeat type 0 the enabled flag is ignored.
 */
public class ReminderStatusTask extends CalendarAsyncTask<Void, Void, Boolean> {

    private Reminder reminder;
    private boolean enabled;

    public ReminderStatusTask(Context context, ResultCallback<Boolean> callback, Reminder reminder, boolean enabled) {
        super(context, callback);
        this.reminder = reminder;
        this.enabled = enabled;
    }

    @Override
    protected Boolean runInBackground(Void... params) {
        int res;
        if (reminder.getRepeatType() == 0) {
            res = ReminderManager.getInstance().deleteRecord(reminder.getId());
        } else {
            if (enabled) {
                res = ReminderManager.getInstance().deleteRecords(reminder.getId());
            } else {
                // Disabling a repeating reminder also passes its next run time.
                res = ReminderManager.getInstance().cancelRecords(reminder.getId(), reminder.getNextExecuteTime());
            }
        }
        return res == 1;
    }

}
