/*
 * Exercises the alarms that reminder creation and editing arm. A reminder is created through the
 * data ReminderManager, and its alarm is found in ShadowAlarmManager by exact trigger time. fire()
 * hands the alarm's saved intent to AlarmReminderBroadcastReceiver, as Android would, and waits
 * for the executor's queue. The tests then check the notifications shown and which alarms are
 * armed. The executor-side ReminderManager is a different class from the data one; it is used to
 * wait for work and to re-arm all alarms at start.
 */
package com.cm.reminder.notification;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cm.reminder.R;
import com.cm.reminder.ReminderManager;
import com.cm.reminder.calendar.view.activity.CalendarActivity;
import com.cm.reminder.executor.ReminderConfig;
import com.cm.reminder.model.ReminderModify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarms ReminderManager arms, fired into AlarmReminderBroadcastReceiver as Android would, and the
 * notifications that follow.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    /**
     * One hour and one day in milliseconds; daily series step by DAY.
     */
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;

    private Application app;
    private AlarmManager alarmManager;
    private ReminderManager data;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        data = ReminderManager.getInstance();
    }

    @Test
    public void oneOffReminderNotifiesAtItsTimeAndTheNotificationOpensTheCalendar() throws Exception {
        // One minute ahead, so the reminder is created as a future alarm.
        long at = System.currentTimeMillis() + 60_000;
        data.createReminder("喝水", "带上杯子", 0, 0, at);

        fire(alarmAt(at));

        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals(app.getString(R.string.reminder_notification_title, "喝水"),
                shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The content text carries the description followed by a full-width comma.
        assertEquals(app.getString(R.string.reminder_notification_content, "带上杯子，"),
                shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the notification's PendingIntent records the started activity on the
        // application's shadow.
        shown.get(0).contentIntent.send();
        assertEquals(CalendarActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void repeatingReminderNotifiesAndIsArmedForItsNextOccurrence() throws Exception {
        long first = System.currentTimeMillis() + 2000;
        int id = (int) data.createReminder("跑步", "", 0, 0, 1, first, 0, 0, 0);
        ScheduledAlarm alarm = alarmAt(first);
        // The alarm goes off at its time.
        Thread.sleep(Math.max(0, first - System.currentTimeMillis()) + 50);

        fire(alarm);

        assertEquals(1, notifications().size());
        // Exactly one alarm remains, so the fired one was replaced rather than joined by a second.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        assertNotNull(alarmAt(first + DAY));
        // The stored next execution time moves with the armed alarm.
        assertEquals(first + DAY, data.getRepeatReminder(id).getNextExecuteTime());
    }

    @Test
    public void occurrenceEditedThisTimeOnlyFiresAtItsNewTimeUnlessItWasDeleted() throws Exception {
        long origin = System.currentTimeMillis() + HOUR;
        long moved = System.currentTimeMillis() + 60_000;
        int id = (int) data.createReminder("读书", "", 0, 0, 1, origin, 0, 0, 0);
        // Moves only the first occurrence to one minute from now; 0 selects this-time-only and
        // origin names the occurrence.
        data.modifyReminder(new ReminderModify(0, id, moved, origin, "读书", "第一章", 1));
        // The series itself is now armed for the next day, while the moved occurrence keeps its
        // own alarm.
        assertNotNull(alarmAt(origin + DAY));

        fire(alarmAt(moved));
        assertEquals(1, notifications().size());

        // Deleting that one occurrence leaves its alarm armed; going off, it shows nothing.
        data.cancelRecords(id, origin);
        fire(alarmAt(moved));
        assertEquals(1, notifications().size());
    }

    @Test
    public void movingOrReschedulingASeriesArmsItsAlarm() throws Exception {
        long first = System.currentTimeMillis() + HOUR;
        int id = (int) data.createReminder("跑步", "", 0, 0, 1, first, 0, 0, 0);

        AlarmScheduler.updateRepeat(id, first + HOUR);
        assertNotNull(alarmAt(first + HOUR));

        // Cancels the alarm so scheduleReminder has to arm it again from the stored series. This
        // shows that updateRepeat also stored first + HOUR.
        alarmManager.cancel(alarmAt(first + HOUR).operation);
        AlarmScheduler.scheduleReminder(data.getRepeatReminder(id));
        assertNotNull(alarmAt(first + HOUR));
    }

    @Test
    public void deletingRemindersCancelsTheirAlarms() throws Exception {
        long at = System.currentTimeMillis() + HOUR;
        int once = (int) data.createReminder("开会", "", 0, 0, at);
        int series = (int) data.createReminder("周报", "", 0, 0, 2, at, 0, 0, 0);
        // One alarm for each reminder.
        assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());

        data.deleteRecord(once);
        data.deleteRecords(series);

        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void startRearmsPendingOneOffsAndEverySeries() throws Exception {
        long at = System.currentTimeMillis() + HOUR;
        data.createReminder("开会", "", 0, 0, at);
        data.createReminder("周报", "", 0, 0, 2, at + HOUR, 0, 0, 0);
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Clears every alarm, so the two found after init can only come from init.
            alarmManager.cancel(alarm.operation);
        }

        // The cast requires the test Application to implement ReminderConfig.
        com.cm.reminder.executor.ReminderManager.init((ReminderConfig) app);

        assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());
        assertNotNull(alarmAt(at));
        assertNotNull(alarmAt(at + HOUR));
    }

    private ScheduledAlarm alarmAt(long time) {
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Matches the exact millisecond. It returns the first match or null, and fire() on a
            // null would fail with a NullPointerException rather than an assertion.
            if (alarm.triggerAtTime == time) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Delivers the alarm's broadcast to the receiver and waits for the background work it posts.
     */
    private void fire(ScheduledAlarm alarm) throws Exception {
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // Makes sure the alarm targets the receiver before it is invoked directly.
        assertEquals(AlarmReminderBroadcastReceiver.class.getName(), intent.getComponent().getClassName());
        new AlarmReminderBroadcastReceiver().onReceive(app, intent);
        CountDownLatch done = new CountDownLatch(1);
        // The latch task is posted after the receiver has queued its work, and the test treats its
        // countdown as the sign that this work is done; after 10 s the test fails.
        com.cm.reminder.executor.ReminderManager.getInstance().post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private List<Notification> notifications() {
        // Every notification posted during this test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
