/*
 * Checks calendar sync from the settings screen against an in-memory calendar provider.
 * FakeCalendar serves the calendars and events tables under the authority the tests register, and
 * reminder occurrences are matched to events by the reminder URL stored in each event's
 * description. The tests turn sync on or off through the settings switch or the permission helper,
 * change reminders through the data manager, and then read event titles back with eventTitle. When
 * the change runs on the reminder thread, settle is called before reading. Other tests cover the
 * permission screen's two paths, startup cleanup of past events, the reminder link opening the
 * calendar, and the feedback row.
 */
package com.cm.reminder.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.Settings;

import com.cm.reminder.R;
import com.cm.reminder.ReminderApplication;
import com.cm.reminder.calendar.view.activity.CalendarActivity;
import com.cm.reminder.executor.ReminderManager;
import com.cm.reminder.model.ReminderModify;
import com.cm.reminder.notification.AlarmReminderBean;
import com.cm.reminder.notification.AlarmScheduler;
import com.cm.reminder.system.CalendarPermission;
import com.cm.reminder.system.ui.CalendarPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderSettingActivityTest {

    /** The device calendar: one writable calendar (id 3) and its events, in memory. */
    public static class FakeCalendar extends ContentProvider {
        /**
         * Shared with the tests, which read and seed rows directly through this handle.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each provider instance starts empty.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table calendars (_id integer primary key, " + Calendars.VISIBLE + " integer, "
                    + Calendars.CALENDAR_ACCESS_LEVEL + " integer)");
            db.execSQL("create table events (_id integer primary key, " + Events.TITLE + " text, " + Events.DESCRIPTION
                    + " text, " + Events.CALENDAR_ID + " integer, " + Events.DTSTART + " integer, " + Events.DTEND
                    + " integer, " + Events.EVENT_TIMEZONE + " text, " + Events.DELETED + " integer default 0)");
            // The single calendar row: id 3, visible flag 1, access level 700.
            db.execSQL("insert into calendars values (3, 1, 700)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The table name is the URI's first path segment, so a URI ending in events queries
            // the events table; the selection and arguments pass through unchanged.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the events or calendars URI with the new row id appended, which the app can
            // later pass to update or delete.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Ignores the given selection and updates only the row whose _id is the URI's last
            // segment, so calls must use an item URI such as events/12.
            return db.update(uri.getPathSegments().get(0), values, "_id=?", new String[]{uri.getLastPathSegment()});
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // As in update, only the row named by the URI's last segment is deleted; the selection
            // arguments are not used.
            return db.delete(uri.getPathSegments().get(0), "_id=?", new String[]{uri.getLastPathSegment()});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private static void grantCalendar() {
        // Grants both calendar permissions to the application, which is what the code under test
        // checks before reading or writing events.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
    }

    /** Delivers the broadcasts, then waits for the sync work they posted to the reminder thread. */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch latch = new CountDownLatch(1);
        ReminderManager.getInstance().post(latch::countDown);
        // The ten-second bound makes a stuck reminder thread fail the test instead of hanging it.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }

    /** Title of the calendar event whose description is url, or null. */
    private static String eventTitle(FakeCalendar calendar, String url) {
        // The cursor is closed by try-with-resources; with no matching row moveToFirst is false
        // and null is returned.
        try (Cursor c = calendar.db.rawQuery("select title from events where description=?", new String[]{url})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static long noonInDays(int days) {
        Calendar c = Calendar.getInstance();
        // The days are added before the time is set, so noonInDays(-1) is yesterday at 12:00 and
        // noonInDays(1) is tomorrow at 12:00.
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void syncSwitchWithoutPermissionAsksFirstThenOpensSettingsAndClosesOnceGranted() throws Exception {
        ActivityController<ReminderSettingActivity> settings = Robolectric.buildActivity(ReminderSettingActivity.class).setup();
        settings.get().findViewById(R.id.sync_to_calendar).performClick();
        // With no permission granted, the switch starts the permission screen for a result instead
        // of turning on.
        Intent ask = shadowOf(settings.get()).getNextStartedActivityForResult().intent;
        assertEquals(CalendarPermissionActivity.class.getName(), ask.getComponent().getClassName());

        // First time: the runtime request; its answer closes the screen.
        CalendarPermissionActivity first = Robolectric.buildActivity(CalendarPermissionActivity.class, ask).setup().get();
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        // Empty arrays stand for an answer with nothing granted; the first launch finishes on any
        // answer.
        first.onRequestPermissionsResult(41137, new String[0], new int[0]);
        assertTrue(first.isFinishing());

        // Afterwards: the app-details settings; once granted, the polling relaunch closes it.
        ActivityController<CalendarPermissionActivity> second = Robolectric.buildActivity(CalendarPermissionActivity.class, ask).setup();
        Intent details = shadowOf(second.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.cm.reminder", details.getDataString());
        // Clearing the started activities first means the polling loop below sees only the
        // relaunch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        grantCalendar();
        Intent relaunch = null;
        // Polls for up to 100 × 100 ms = 10 s on the real clock, because the grant is noticed by
        // polling rather than by a callback.
        for (int i = 0; i < 100 && relaunch == null; i++) {
            Thread.sleep(100);
            relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(relaunch);
        // Delivering the relaunch as a new intent is what makes the permission screen finish.
        second.newIntent(relaunch);
        assertTrue(second.get().isFinishing());

        // Back in settings the pending switch is turned on.
        settings.pause().resume();
        assertTrue(((android.widget.CompoundButton) settings.get().findViewById(R.id.sync_to_calendar)).isChecked());
        assertTrue(CalendarPermission.isSyncEnabled());
    }

    @Test
    public void syncSwitchWritesEachAlarmAsAnEventFollowsChangesAndRemovesThemWhenOff() throws Exception {
        grantCalendar();
        FakeCalendar calendar = Robolectric.buildContentProvider(FakeCalendar.class).create("com.android.calendar").get();
        com.cm.reminder.ReminderManager data = com.cm.reminder.ReminderManager.getInstance();
        // A repeating reminder (fifth argument 1) starting tomorrow at noon, so its first alarm
        // lies ahead.
        int id = (int) data.createReminder("跑步", "", 0, 0, 1, noonInDays(1), 0, 0, 0);
        AlarmReminderBean alarm = data.getAlarmsByType(id, 1).get(0);
        // The URL combines reminder id, cycle type 1 and alarm id, and is the description the
        // event is looked up by.
        String url = AlarmScheduler.buildReminderUrl(id, 1, alarm.getId());

        Activity settings = Robolectric.buildActivity(ReminderSettingActivity.class).setup().get();
        settings.findViewById(R.id.sync_to_calendar).performClick();
        // Turning the switch on queues the export, so settle is needed before the event can be
        // read.
        settle();
        assertEquals("跑步", eventTitle(calendar, url));

        ReminderModify modify = new ReminderModify();
        modify.setReminderId(id);
        modify.setTitle("晨跑");
        // The title change is checked without settle, so it reaches the calendar before
        // submitSecond returns.
        data.submitSecond("跑步", modify);
        assertEquals("晨跑", eventTitle(calendar, url));
        int once = (int) data.createReminder("看牙", "", 0, 0, noonInDays(2));
        String onceUrl = AlarmScheduler.buildReminderUrl(once, 0, data.getAlarmsByType(once, 0).get(0).getId());
        assertEquals("看牙", eventTitle(calendar, onceUrl));
        // Deleting the one-time reminder removes its event at once as well.
        data.deleteRecord(once);
        assertEquals(null, eventTitle(calendar, onceUrl));

        // The second click turns sync off, which removes the events written earlier and clears the
        // enabled flag.
        settings.findViewById(R.id.sync_to_calendar).performClick();
        settle();
        assertEquals(null, eventTitle(calendar, url));
        assertFalse(CalendarPermission.isSyncEnabled());
    }

    @Test
    public void occurrenceEditedWhileSyncWasOffGetsItsTitleInTheCalendar() throws Exception {
        grantCalendar();
        FakeCalendar calendar = Robolectric.buildContentProvider(FakeCalendar.class).create("com.android.calendar").get();
        // Sync is enabled directly here, so creating the reminder writes its event straight away.
        CalendarPermission.setSyncEnabled(true);
        com.cm.reminder.ReminderManager data = com.cm.reminder.ReminderManager.getInstance();
        long first = noonInDays(1);
        int id = (int) data.createReminder("跑步", "", 0, 0, 2, first, 0, 0, 0);
        String url = AlarmScheduler.buildReminderUrl(id, 2, data.getAlarmsByType(id, 2).get(0).getId());
        assertEquals("跑步", eventTitle(calendar, url));

        CalendarPermission.setSyncEnabled(false);
        // While sync is off, the occurrence at the first start time is retitled; the calendar
        // still holds the old title.
        data.modifyReminder(new ReminderModify(0, id, 0, first, "夜跑", "", 2));
        CalendarPermission.setSyncEnabled(true);
        // Re-sends the stored modification for that occurrence; the event then takes the modified
        // title.
        AlarmScheduler.updateModify(id, 2, data.getModifiesByReminder(id).get(0).getModifyId(), first);
        assertEquals("夜跑", eventTitle(calendar, url));
    }

    @Test
    public void startWithPermissionClearsTheAppsPastEventsOnly() throws Exception {
        grantCalendar();
        FakeCalendar calendar = Robolectric.buildContentProvider(FakeCalendar.class).create("com.android.calendar").get();
        String past = AlarmScheduler.buildReminderUrl(1, 1, 1);
        String coming = AlarmScheduler.buildReminderUrl(1, 1, 2);
        // Seeds three rows: an app URL dated yesterday, an app URL dated tomorrow, and a past row
        // whose description is not an app URL.
        for (String[] row : new String[][]{{past, "-1"}, {coming, "1"}, {"其他", "-1"}}) {
            calendar.db.execSQL("insert into events (title, description, calendar_id, dtstart) values (?, ?, 3, ?)",
                    new Object[]{"跑步", row[0], noonInDays(Integer.parseInt(row[1]))});
        }
        ((ReminderApplication) RuntimeEnvironment.getApplication()).onCreate();
        settle();
        assertEquals(null, eventTitle(calendar, past));
        assertEquals("跑步", eventTitle(calendar, coming));
        // The other past row survives, so the cleanup selects on the app's URL and not on the date
        // alone.
        assertEquals("跑步", eventTitle(calendar, "其他"));
    }

    @Test
    public void eventLinkOpensTheCalendar() {
        // BROWSABLE is needed for the reminder URL to resolve to the app's own link-handling
        // activity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(AlarmScheduler.buildReminderUrl(5, 1, 7)))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(DefaultBrowserActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        Activity browser = Robolectric.buildActivity(DefaultBrowserActivity.class, view).setup().get();
        // The link screen forwards to the calendar and finishes itself.
        assertEquals(CalendarActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void feedbackOpensTheFeedbackScreen() {
        Activity settings = Robolectric.buildActivity(ReminderSettingActivity.class).setup().get();
        settings.findViewById(R.id.feedback).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The feedback screen is checked by class name as a string.
        assertEquals("com.alterel.feedback.FeedBackActivity", intent.getComponent().getClassName());
    }
}
