package com.cm.reminder.system;

import com.cm.reminder.executor.ReminderManager;
import com.cm.reminder.notification.AlarmScheduler;

/**
 * Removes the app's device-calendar events that started before today, on the background thread.
 * Needs only the calendar permission, not the sync switch.
 */
public class ReverseTaskSync {
    private static ReverseTaskSync instance;

    public static synchronized ReverseTaskSync getInstance() {
        if (instance == null) {
            instance = new ReverseTaskSync();
        }
        return instance;
    }

    public void sync() {
        ReminderManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AlarmScheduler.clearExpiredCalendarEvents();
            }
        });
    }
}
