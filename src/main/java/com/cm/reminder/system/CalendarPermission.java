/*
 * Reads and writes the device calendar through the CalendarContract provider and keeps two flags
 * in ConfigManager: whether the permission may still be requested in-app and whether sync is on.
 * The event helpers resolve a writable calendar id, then find, insert, update or delete events
 * keyed by the URL kept in their description. Every provider call catches exceptions and returns 0
 * or an empty list instead, so callers must treat 0 as failure or absence.
 */
package com.cm.reminder.system;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.support.v4.app.ActivityCompat;

import com.alterel.commonlib.config.ConfigManager;
import com.cm.reminder.system.model.EventModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The device calendar as the reminder sync uses it: the calendar permission, the stored sync
 * switch, and the events AlarmScheduler writes, each carrying its reminder URL as description.
 */
public class CalendarPermission {
    private static final String KEY_CAN_REQUEST_CALENDAR_PERMISSION = "can_request_calendar_permission";
    private static final String KEY_SYNC_TO_CALENDAR = "sync_to_calendar";

    /**
     * Column order fixes the cursor indexes 0 to 5 read in query.
     */
    private static final String[] EVENT_PROJECTION = new String[]{
            Events._ID, Events.TITLE, Events.DESCRIPTION, Events.CALENDAR_ID, Events.DTSTART, Events.DTEND};

    public static boolean hasPermission(Context context) {
        // Both read and write must be granted; either one alone reports false.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True until refreshPermissionState stores false after the first runtime request; from then on
     * the user is sent to the settings screen.
     */
    public static boolean canRequestDirectly() {
        // Defaults to true when nothing is stored yet.
        return ConfigManager.getInstance().getBoolean(KEY_CAN_REQUEST_CALENDAR_PERMISSION, true);
    }

    public static void refreshPermissionState() {
        // Stores false unconditionally; nothing here sets it back to true.
        ConfigManager.getInstance().setBoolean(KEY_CAN_REQUEST_CALENDAR_PERMISSION, false);
    }

    public static boolean isSyncEnabled() {
        // Sync is off until setSyncEnabled stores true.
        return ConfigManager.getInstance().getBoolean(KEY_SYNC_TO_CALENDAR, false);
    }

    public static void setSyncEnabled(boolean enabled) {
        ConfigManager.getInstance().setBoolean(KEY_SYNC_TO_CALENDAR, enabled);
    }

    /**
     * The first visible calendar the app may write into, or 0 when there is none.
     */
    public static int getCalendarId(Context context) {
        Cursor cursor = null;
        try {
            // Keeps visible calendars whose access level is contributor or higher, lowest _ID
            // first.
            cursor = context.getContentResolver().query(Calendars.CONTENT_URI, new String[]{Calendars._ID},
                    Calendars.VISIBLE + "=? AND " + Calendars.CALENDAR_ACCESS_LEVEL + ">=?",
                    new String[]{"1", String.valueOf(Calendars.CAL_ACCESS_CONTRIBUTOR)}, Calendars._ID + " ASC");
            if (cursor != null && cursor.moveToFirst()) {
                // The finally block still closes the cursor after this return.
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            // Errors such as a missing permission end here and fall through to 0.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * The event of the calendar whose description is url, or 0 when there is none.
     */
    public static long findEventId(Context context, long calendarId, String url) {
        // Matches the URL exactly and skips rows marked deleted; when several match, the first
        // returned row is used.
        List<EventModel> events = query(context, Events.CALENDAR_ID + "=? AND " + Events.DESCRIPTION + "=? AND " + Events.DELETED + "=?",
                new String[]{String.valueOf(calendarId), url, "0"});
        return events.size() > 0 ? events.get(0).getId() : 0;
    }

    /**
     * Returns the new event id, or 0 when the insert fails.
     */
    public static long insertEvent(Context context, long calendarId, long startTime, String title, String url) {
        try {
            ContentValues values = buildEventValues(title, url, startTime);
            values.put(Events.CALENDAR_ID, calendarId);
            // The provider rejects an event insert without a time zone.
            values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = context.getContentResolver().insert(Events.CONTENT_URI, values);
            // The new row's id is the last path segment of the returned URI.
            return uri == null ? 0 : ContentUris.parseId(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int updateEvent(Context context, long calendarId, long eventId, String title, String url, long startTime) {
        try {
            // Returns the number of rows changed, 0 when no row matches or the call fails.
            return context.getContentResolver().update(ContentUris.withAppendedId(Events.CONTENT_URI, eventId),
                    buildEventValues(title, url, startTime), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int deleteEvent(Context context, long eventId) {
        try {
            // Returns the number of rows removed, 0 on failure.
            return context.getContentResolver().delete(ContentUris.withAppendedId(Events.CONTENT_URI, eventId), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static List<EventModel> queryEvent(Context context, long calendarId, long eventId) {
        return query(context, Events._ID + "=? AND " + Events.CALENDAR_ID + "=? AND " + Events.DELETED + "=?",
                new String[]{String.valueOf(eventId), String.valueOf(calendarId), "0"});
    }

    public static List<EventModel> queryEvents(Context context, int calendarId) {
        return query(context, Events.CALENDAR_ID + "=? AND " + Events.DELETED + "=?",
                new String[]{String.valueOf(calendarId), "0"});
    }

    /**
     * Status 0 keeps the reminder's events; any other status removes every event of the calendar
     * whose URL names the reminder, as syncEvent does for one alarm row. The rows that are still
     * due are written back by the next sync of the reminder.
     */
    public static void updateReminderEvents(Context context, int calendarId, int reminderId, int status) {
        if (status == 0) {
            return;
        }
        // The trailing & stops a partial id match: the mark for reminder 1, "&reminderId=1&", is
        // not found in a URL carrying "&reminderId=12&".
        String mark = "&reminderId=" + reminderId + "&";
        // Scans every undeleted event of the calendar and filters them in memory.
        for (EventModel event : queryEvents(context, calendarId)) {
            String description = event.getDescription();
            // Events without a description are skipped.
            if (description != null && description.contains(mark)) {
                deleteEvent(context, event.getId());
            }
        }
    }

    private static ContentValues buildEventValues(String title, String url, long startTime) {
        ContentValues values = new ContentValues();
        values.put(Events.TITLE, title);
        values.put(Events.DESCRIPTION, url);
        values.put(Events.DTSTART, startTime);
        // End equals start, so each event has zero length.
        values.put(Events.DTEND, startTime);
        return values;
    }

    private static List<EventModel> query(Context context, String selection, String[] selectionArgs) {
        List<EventModel> events = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Events.CONTENT_URI, EVENT_PROJECTION, selection, selectionArgs, null);
            // A null cursor yields an empty list; an exception midway returns the rows read so
            // far.
            while (cursor != null && cursor.moveToNext()) {
                EventModel event = new EventModel();
                event.setId(cursor.getLong(0));
                event.setTitle(cursor.getString(1));
                event.setDescription(cursor.getString(2));
                event.setCalendarId(cursor.getLong(3));
                event.setStartTime(cursor.getLong(4));
                event.setEndTime(cursor.getLong(5));
                events.add(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }
}
