/*
 * Builds and posts the reminder notification. buildNotification formats title and content through
 * string resources, then uses a high-importance channel on Android O and later, or
 * NotificationCompat with high priority before it; showNotification posts the result under an id
 * drawn from a shared counter, so separate reminders do not replace each other's notifications.
 */
package com.cm.reminder.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.cm.reminder.R;
import com.cm.reminder.asr.helper.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class ReminderNotificationHelper {
    private static ReminderNotificationHelper instance;
    /**
     * Static and atomic so every caller draws from one sequence.
     */
    private static final AtomicInteger notificationIdCounter = new AtomicInteger(655360);

    public static ReminderNotificationHelper getInstance() {
        if (instance == null) {
            instance = new ReminderNotificationHelper();
        }
        return instance;
    }

    private Notification buildNotification(Context context, ReminderNotificationInfo info) {
        Notification notification = null;
        CharSequence oTitle = info.getTitle();
        CharSequence oContent = info.getContent();
        String title = "";
        String content = "";
        // An empty title falls back to the default-title string; either way the result is slotted
        // into the reminder_notification_title format. Non-empty content gets a full-width comma
        // appended, e.g. "buy milk" becomes "buy milk，", while empty content stays "" before the
        // content format is applied.
        title = TextUtils.isEmpty(oTitle) ? context.getString(R.string.reminder_notification_default_title) : title + oTitle;
        content = TextUtils.isEmpty(oContent) ? content : content + oContent + "，";
        title = context.getString(R.string.reminder_notification_title, title);
        content = context.getString(R.string.reminder_notification_content, content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel("CM_Reminder_Notification_Channel");
            // Vibration, do-not-disturb bypass, lock-screen visibility and alarm sound are set
            // only when the channel is first created; an existing channel keeps the settings it
            // already has.
            if (null == notificationChannel) {
                //创建通知渠道
                notificationChannel = new NotificationChannel("CM_Reminder_Notification_Channel", "CM_Reminder_Notification_Channel", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                // Pattern in milliseconds: wait 0, vibrate 1000, pause 100, vibrate 1000, pause
                // 100, vibrate 2000.
                notificationChannel.setVibrationPattern(new long[]{0, 1000, 100, 1000, 100, 2000});
                notificationChannel.setBypassDnd(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.setSound(Settings.System.DEFAULT_ALARM_ALERT_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            mNotificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(context, "CM_Reminder_Notification_Channel");
            builder.setContentTitle(title)
                    .setTicker(title)
                    .setContentText(content)
                    .setContentIntent(info.getContentIntent())
                    .setSmallIcon(info.getSmallIcon())
                    .setGroupSummary(false);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(title)
                    .setTicker(title)
                    .setContentText(content)
                    .setContentIntent(info.getContentIntent())
                    .setSmallIcon(info.getSmallIcon())
                    .setGroupSummary(false)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setPriority(Notification.PRIORITY_HIGH);
            builder.setVibrate(new long[]{0, 1000, 100, 1000, 100, 2000});
            // Before O the sound is the default notification tone, while the channel path uses the
            // default alarm sound.
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notification = builder.build();
        }

        // Assignment replaces any flags the builder set rather than adding to them, leaving only
        // auto-cancel so a tap dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    /**
     * A null info posts nothing; synchronized on the same instance as nextNotificationId.
     */
    public synchronized void showNotification(Context context, ReminderNotificationInfo info) {
        if (info != null) {
            Notification notification = buildNotification(context, info);
            if (notification != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                int notificationId = nextNotificationId();
                Logger.log("ReminderAlarm", "notify " + notificationId + ",reminderId=" + info.getReminderId() + ",modifyId=" + info.getModifyId());
                notificationManager.notify(notificationId, notification);
            }
        }
    }


    public synchronized int nextNotificationId() {
        int notificationId = notificationIdCounter.getAndIncrement();
        // wrap the counter back to the start of its range once it passes the end
        if (notificationId > 663552) {
            notificationIdCounter.set(655360);
        }
        return notificationId;
    }

}
