package com.cm.reminder.system;

import com.cm.reminder.executor.ReminderManager;
import com.cm.reminder.notification.AlarmScheduler;

/**
 * Removes every device-calendar event the app wrote, on the background thread. It does not read
 * the sync switch, which is being turned off when this is sent.
 */
public class CleanTaskSync {
    private static CleanTaskSync instance;

    public static synchronized CleanTaskSync getInstance() {
        if (instance == null) {
            instance = new CleanTaskSync();
        }
        return instance;
    }

    public void sync() {
        ReminderManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AlarmScheduler.disableSync(ReminderManager.getInstance().getContext());
            }
        });
    }
}
