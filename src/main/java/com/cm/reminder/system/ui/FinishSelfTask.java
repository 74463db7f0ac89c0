package com.cm.reminder.system.ui;

import android.content.Intent;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Runs on the Timer thread about once a second. When permission is granted, it stops the timer and
 * relaunches the activity with the finish extra.
 */
class FinishSelfTask extends TimerTask {
    final CalendarPermissionActivity activity;

    FinishSelfTask(CalendarPermissionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.hasCalendarPermission()) {
            activity.cancelTimers();
            // Looper.prepare gives the timer thread a Looper. It is quit before Looper.loop, so
            // loop runs what is already posted and returns, and the timer thread ends.
            Looper.prepare();
            try {
                Intent intent = new Intent();
                // Must match the extra value checked in onCreate and onNewIntent.
                intent.putExtra("action", "action_finis_self");
                intent.setClass(activity, CalendarPermissionActivity.class);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }
}
