/*
 * Loads one day's reminders off the main thread. The timestamp given at construction is passed to
 * CalendarUtils.getEventsForDay in runInBackground, and the resulting list goes to the callback
 * handed to the superclass.
 */
package com.cm.reminder.calendar.task;

import android.app.Activity;

import com.cm.reminder.calendar.callback.ResultCallback;
import com.cm.reminder.device.CalendarUtils;
import com.cm.reminder.model.Reminder;

import java.util.List;

public class ReminderListTask extends CalendarAsyncTask<Void, Void, List<Reminder>> {

    private long timestamp;

    public ReminderListTask(Activity activity, ResultCallback<List<Reminder>> callback, long timestamp) {
        super(activity, callback);
        this.timestamp = timestamp;
    }

    @Override
    protected List<Reminder> runInBackground(Void... params) {
        return CalendarUtils.getEventsForDay(timestamp);

    }
}
