/*
 * Saves an edited reminder in the background. It copies fields from the Reminder into a
 * ReminderModify and hands that to ReminderManager: submitReminder for repeat type 0,
 * modifyReminder for any other type. The callback gets true only when the manager returns exactly
 * 1.
 */
package com.cm.reminder.calendar.task;

import android.content.Context;

import com.cm.reminder.ReminderManager;
import com.cm.reminder.calendar.callback.ResultCallback;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.model.ReminderModify;

public class ReminderSaveTask extends CalendarAsyncTask<Void, Void, Boolean> {

    private Reminder reminder;

    public ReminderSaveTask(Context context, ResultCallback<Boolean> callback, Reminder reminder) {
        super(context, callback);
        this.reminder = reminder;
    }

    @Override
    protected Boolean runInBackground(Void... params) {
        ReminderModify reminderModify = new ReminderModify();
        reminderModify.setOriginExecuteTime(reminder.getNextExecuteTime());
        reminderModify.setReminderId(reminder.getId());
        reminderModify.setModifyId(reminder.getRepeatTime());
        reminderModify.setRepeatType(reminder.getRepeatType());
        // The execute time is not the reminder's own time but its end time moved half an hour
        // later.
        reminderModify.setExecuteTime(getReminderDeadline());

        int res;
        if (reminder.getRepeatType() == 0) {
            res = ReminderManager.getInstance().submitReminder(reminderModify);
        } else {
            res = ReminderManager.getInstance().modifyReminder(reminderModify);

        }
        return res == 1;
    }

    private long getReminderDeadline() {
        // 30 * 60 * 1000L is 1,800,000 ms, so an end time of 9:00 gives 9:30. The L suffix makes
        // the product a long.
        return reminder.getEndTime() + 30 * 60 * 1000L;
    }
}
