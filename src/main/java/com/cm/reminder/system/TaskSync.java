package com.cm.reminder.system;

import com.cm.reminder.executor.ReminderManager;
import com.cm.reminder.notification.AlarmScheduler;

/**
 * Writes the reminders' alarms into the device calendar, on the background thread. The permission
 * and the sync switch are checked there, when the task runs.
 */
public class TaskSync {
    private static TaskSync instance;

    public static synchronized TaskSync getInstance() {
        if (instance == null) {
            instance = new TaskSync();
        }
        return instance;
    }

    public void sync() {
        ReminderManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AlarmScheduler.syncToCalendar(false);
            }
        });
    }
}
