/*
 * Builds and parses the intents behind reminder alarms. createIntent targets
 * AlarmReminderBroadcastReceiver and sets an action named after the repeat type plus a data URI
 * carrying reminder id, repeat type and modify id; createPendingIntent wraps it as a broadcast
 * PendingIntent keyed by the reminder id. parseUri and parseInt read that URI back on the
 * receiving side, and getActionName is the mapping the receiver's switch reverses.
 */
package com.cm.reminder.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cm.reminder.asr.helper.Logger;
import com.cm.reminder.executor.ReminderManager;

public class AlarmReminderUtils {
    /**
     * Prefix shared by buildUri and parseUri; a URI that does not start with it parses to null.
     */
    static String uriScheme = "cmreminder://";

    public static PendingIntent createPendingIntent(int reminderId, Intent alarmIntent) {
        Context context = ReminderManager.getInstance().getContext();
        // Only on API levels 18 and 19 (above JELLY_BEAN_MR1, up to KITKAT) an existing matching
        // PendingIntent is looked up, cancelled and removed from the scheduler, so the one
        // returned below is created new instead of updated in place.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderId, alarmIntent, PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                pendingIntent.cancel();
                AlarmScheduler.getInstance().cancelIntent(pendingIntent);
            }
        }
        // Android matches PendingIntents by request code plus action, data and component, so the
        // same reminder id with a different repeat type or modify id yields a separate
        // PendingIntent.
        return PendingIntent.getBroadcast(context, reminderId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    public static PendingIntent createPendingIntent(int reminderId, int repeatType) {
        return createPendingIntent(reminderId, createIntent(reminderId, repeatType));
    }

    public static Intent createIntent(int reminderId, int repeatType) {
        return createIntent(reminderId, repeatType, 0);
    }

    public static Intent createIntent(int reminderId, int repeatType, int modifyId) {
        Context context = ReminderManager.getInstance().getContext();
        String action = getActionName(repeatType);
        Intent alarmIntent = new Intent(context, AlarmReminderBroadcastReceiver.class);
        alarmIntent.setAction(action);
        alarmIntent.setData(Uri.parse(buildUri(reminderId, repeatType, modifyId)));
        return alarmIntent;
    }

    public static PendingIntent getExistingPendingIntent(int reminderId, int repeatType) {
        Context context = ReminderManager.getInstance().getContext();
        // FLAG_NO_CREATE makes this return null when no match exists; it finds only PendingIntents
        // built with modify id 0, since createIntent defaults it to 0.
        return PendingIntent.getBroadcast(context, reminderId, createIntent(reminderId, repeatType), PendingIntent.FLAG_NO_CREATE);
    }


    public static String buildUri(int reminderId, int repeatType, int modifyId) {
        StringBuilder sb = new StringBuilder(uriScheme);
        sb.append("reminderId").append("/").append(reminderId).append("/");
        sb.append("repeatType").append("/").append(repeatType).append("/");
        sb.append("modifyId").append("/").append(modifyId);
        Logger.log("AlarmReminder", "create uri: " + sb);
        return sb.toString();
    }

    public static ReminderUriData parseUri(Uri uri) {
        ReminderUriData reminderUriData = null;
        if (uri != null) {
            String uriStr = uri.toString();
            Logger.log("AlarmReminder", "uri=" + uriStr);
            if (!TextUtils.isEmpty(uriStr) && uriStr.startsWith(uriScheme)) {
                String content = uriStr.substring(uriScheme.length());
                // Splitting the example gives key/value pairs at even/odd positions:
                // ["reminderId","12","repeatType","2","modifyId","0"]; unknown keys are skipped,
                // and keys absent from the URI leave their fields as the new ReminderUriData has
                // them.
                String[] items = content.split("/");
                if (items != null && items.length != 0) {
                    reminderUriData = new ReminderUriData();
                    for (int i = 0; i < items.length; i += 2) {
                        String key = items[i];
                        String value = items[i + 1];
                        int valueInt = parseInt(value);
                        if (!TextUtils.isEmpty(key)) {
                            if (key.equals("reminderId")) {
                                reminderUriData.setReminderId(valueInt);
                            }
                            if (key.equals("repeatType")) {
                                reminderUriData.setRepeatType(valueInt);
                            }
                            if (key.equals("modifyId")) {
                                reminderUriData.setModifyId(valueInt);
                            }
                        }

                    }
                }
            }
        }
        return reminderUriData;
    }

    /**
     * Returns 0 for anything it cannot read: "-5" parses as 5 then negates to -5, while "", "-",
     * "abc" and "1.5" give 0. Values outside int range, such as "2147483648" or "-2147483648",
     * throw NumberFormatException, which is caught and also yields 0.
     */
    public static int parseInt(String valueStr) {
        int valueInt = 0;
        try {
            if (!TextUtils.isEmpty(valueStr)) {
                if (valueStr.startsWith("-") && valueStr.length() > 1) {
                    String value = valueStr.substring(1);
                    if (TextUtils.isDigitsOnly(value)) {
                        valueInt = Integer.parseInt(value);
                        valueInt *= -1;
                    }
                } else if (TextUtils.isDigitsOnly(valueStr)) {
                    valueInt = Integer.parseInt(valueStr);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return valueInt;
    }

    @Nullable
    public static String getActionName(int repeatType) {
        String action = null;
        switch (repeatType) {
            case 0:
                action = "com.cm.reminder.notification.AlarmReminder.ACTION_COMMON";
                break;
            case 1:
                action = "com.cm.reminder.notification.AlarmReminder.ACTION_EVERYDAY";
                break;
            case 8:
                action = "com.cm.reminder.notification.AlarmReminder.ACTION_WORKDAY";
                break;
            case 2:
                action = "com.cm.reminder.notification.AlarmReminder.ACTION_WEEKLY";
                break;
            case 3:
                action = "com.cm.reminder.notification.AlarmReminder.ACTION_INTERVAL_WEEK";
                break;
            case 4:
                action = "com.cm.reminder.notification.AlarmReminder.ACTION_MONTHLY";
                break;
            case 5:
                action = "com.cm.reminder.notification.AlarmReminder.ACTION_INTERVAL_3_MONTH";
                break;
            case 6:
                action = "com.cm.reminder.notification.AlarmReminder.ACTION_INTERVAL_6_MONTH";
                break;
            case 7:
                action = "com.cm.reminder.notification.AlarmReminder.ACTION_YEARLY";
                break;
        }
        // Any repeat type without a case, such as 9 or -1, falls back to the ACTION_UNKOWN action,
        // so a non-null string is returned.
        return TextUtils.isEmpty(action) ? "com.cm.reminder.notification.AlarmReminder.ACTION_UNKOWN" : action;
    }
}
