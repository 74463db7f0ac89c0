/*
 * Runs one of three calendar sync jobs on demand through explicit broadcasts. Each static send
 * method builds an intent aimed at this receiver class with its own action string. onReceive
 * matches that action, logs it under the AlarmReminder tag and calls sync on the matching
 * singleton: TaskSync, ReverseTaskSync or CleanTaskSync. Any other action is ignored, and a null
 * intent does nothing.
 */
package com.cm.reminder.system.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cm.reminder.asr.helper.Logger;
import com.cm.reminder.system.CleanTaskSync;
import com.cm.reminder.system.ReverseTaskSync;
import com.cm.reminder.system.TaskSync;

public class SyncCalendarBroadcastReceiver extends BroadcastReceiver {

    public final String logTag = "AlarmReminder";

    public SyncCalendarBroadcastReceiver() {
        // no op
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            switch (intent.getAction()) {
                case "com.cm.reminder.notification.Calendar.Sync_Task":
                    Logger.log(logTag, "ACTION_TASK_SYNC");
                    TaskSync.getInstance().sync();
                    break;
                case "com.cm.reminder.notification.Calendar.Reverse_Sync_Task":
                    Logger.log(logTag, "ACTION_REVERSE_TASK_SYNC");
                    ReverseTaskSync.getInstance().sync();
                    break;
                case "com.cm.reminder.notification.Calendar.Clean_Sync_Task":
                    Logger.log(logTag, "ACTION_CLEAN_TASK_SYNC");
                    CleanTaskSync.getInstance().sync();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Setting the receiver class makes this an explicit broadcast, so only this receiver gets it;
     * the action then selects TaskSync in onReceive.
     */
    public static void sendSyncTask(Context context) {
        Intent intent = new Intent(context, SyncCalendarBroadcastReceiver.class);
        intent.setAction("com.cm.reminder.notification.Calendar.Sync_Task");
        context.sendBroadcast(intent);
    }

    /**
     * Same pattern with the reverse action, which routes to ReverseTaskSync.
     */
    public static void sendReverseSyncTask(Context context) {
        Intent intent = new Intent(context, SyncCalendarBroadcastReceiver.class);
        intent.setAction("com.cm.reminder.notification.Calendar.Reverse_Sync_Task");
        context.sendBroadcast(intent);
    }

    /**
     * Same pattern with the clean action, which routes to CleanTaskSync.
     */
    public static void sendCleanSyncTask(Context context) {
        Intent intent = new Intent(context, SyncCalendarBroadcastReceiver.class);
        intent.setAction("com.cm.reminder.notification.Calendar.Clean_Sync_Task");
        context.sendBroadcast(intent);
    }

}
