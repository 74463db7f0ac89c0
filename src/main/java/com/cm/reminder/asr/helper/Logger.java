package com.cm.reminder.asr.helper;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide log switch and helpers. Nothing is written unless enabled is set, which
 * executor.ReminderManager does from its ReminderConfig.
 */
public class Logger {
    public static boolean enabled = false;

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    /**
     * Millisecond time as "yyyy-MM-dd HH:mm:ss", for log lines and toString().
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }
}
