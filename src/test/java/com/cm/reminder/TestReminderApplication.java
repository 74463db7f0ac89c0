package com.cm.reminder;

import java.lang.reflect.Field;

/**
 * The app under test. Robolectric makes a new Application for each test in one process, while
 * the data layer and the alarm scheduler are process-wide singletons holding the first one's
 * database and AlarmManager: drop them before the app starts, so each test begins afresh.
 */
public class TestReminderApplication extends ReminderApplication {

    @Override
    public void onCreate() {
        ReminderManager.instance = null;
        try {
            Field scheduler = Class.forName("com.cm.reminder.notification.AlarmScheduler").getDeclaredField("instance");
            scheduler.setAccessible(true);
            scheduler.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
