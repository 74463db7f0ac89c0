/*
 * Receives the alarm broadcasts that AlarmReminderUtils builds and turns each one back into a
 * scheduler call. The action string picks the numeric repeat type, while the reminder id and
 * modify id come from the intent's data URI; the work itself is handed to
 * AlarmScheduler.runInBackground.
 */
package com.cm.reminder.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cm.reminder.asr.helper.Logger;

public class AlarmReminderBroadcastReceiver extends BroadcastReceiver {
    public AlarmReminderBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action is dropped without any call, so nothing is scheduled
        // for it.
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                handleAction(intent, action);
            }
        }
    }

    private void handleAction(Intent intent, String action) {
        // The scheduler comes from its shared instance, so every broadcast feeds the same
        // scheduler.
        AlarmScheduler scheduler = AlarmScheduler.getInstance();
        // The URI's own repeatType entry is parsed but not used here; the repeat type passed on
        // comes from the action alone.
        ReminderUriData uriData = AlarmReminderUtils.parseUri(intent.getData());
        Logger.log("AlarmReminder", "braction=" + action + ",reminderId=" + uriData.getReminderId() + ",modifyId=" + uriData.getModifyId());
        int reminderId = uriData.getReminderId();
        int modifyId = uriData.getModifyId();
        // Each case reverses AlarmReminderUtils.getActionName, e.g. ACTION_WORKDAY maps back to 8
        // and ACTION_WEEKLY to 2; the ACTION_UNKOWN action, or any other string, matches no case
        // and nothing runs.
        switch (action) {
            case "com.cm.reminder.notification.AlarmReminder.ACTION_COMMON":
                scheduler.runInBackground(reminderId, 0, modifyId);
                break;
            case "com.cm.reminder.notification.AlarmReminder.ACTION_EVERYDAY"://日
                scheduler.runInBackground(reminderId, 1, modifyId);
                break;
            case "com.cm.reminder.notification.AlarmReminder.ACTION_WORKDAY"://工作日
                scheduler.runInBackground(reminderId, 8, modifyId);
                break;
            case "com.cm.reminder.notification.AlarmReminder.ACTION_WEEKLY"://周
                scheduler.runInBackground(reminderId, 2, modifyId);
                break;
            case "com.cm.reminder.notification.AlarmReminder.ACTION_INTERVAL_WEEK"://隔周
                scheduler.runInBackground(reminderId, 3, modifyId);
                break;
            case "com.cm.reminder.notification.AlarmReminder.ACTION_MONTHLY"://月
                scheduler.runInBackground(reminderId, 4, modifyId);
                break;
            case "com.cm.reminder.notification.AlarmReminder.ACTION_INTERVAL_3_MONTH"://三个月
                scheduler.runInBackground(reminderId, 5, modifyId);
                break;
            case "com.cm.reminder.notification.AlarmReminder.ACTION_INTERVAL_6_MONTH"://半年
                scheduler.runInBackground(reminderId, 6, modifyId);
                break;
            case "com.cm.reminder.notification.AlarmReminder.ACTION_YEARLY"://年
                scheduler.runInBackground(reminderId, 7, modifyId);
                break;
        }
    }
}
