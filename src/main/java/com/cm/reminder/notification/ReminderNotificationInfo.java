/*
 * Collects what one reminder notification shows: title, content, small icon, the PendingIntent
 * opened on tap, and the reminder and modify ids used in logging. The static create overloads turn
 * a Reminder or RepeatReminder into this form; each puts a Reminder as the "reminder" extra on the
 * calendar intent from ReminderManager and wraps that as an activity PendingIntent keyed by the
 * reminder id.
 */
package com.cm.reminder.notification;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.cm.reminder.executor.ReminderManager;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.model.RepeatReminder;

public class ReminderNotificationInfo {
    private CharSequence title;
    private CharSequence content;
    private int smallIcon;
    private PendingIntent contentIntent;
    private int reminderId;
    private int modifyId;

    public ReminderNotificationInfo(int reminderId, CharSequence title, CharSequence content, PendingIntent intent) {
        this.title = title;
        this.content = content;
        // The icon is read from ReminderManager at construction, so each info holds the manager's
        // icon resource as it was at that moment.
        this.smallIcon = ReminderManager.getInstance().getIconRes();
        this.contentIntent = intent;
        this.reminderId = reminderId;
        // modifyId starts at 0. Only the three-argument create sets it.
        this.modifyId = 0;
    }

    public void setModifyId(int modifyId) {
        this.modifyId = modifyId;
    }


    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContent() {
        return content;
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public int getReminderId() {
        return reminderId;
    }

    public int getModifyId() {
        return modifyId;
    }

    public static ReminderNotificationInfo create(Context context, Reminder reminder) {
        PendingIntent intent = createPendingIntent(context, reminder);
        return new ReminderNotificationInfo(reminder.getId(), reminder.getTitle(), reminder.getRemark(), intent);
    }

    public static ReminderNotificationInfo create(Context context, RepeatReminder remindRepeat) {
        // A RepeatReminder is first turned into a Reminder so the opened screen receives the same
        // extra type from every create overload.
        PendingIntent intent = createPendingIntent(context, convertToReminderInfo(remindRepeat));
        return new ReminderNotificationInfo(remindRepeat.getId(), remindRepeat.getTitle(), remindRepeat.getRemark(), intent);
    }

    public static ReminderNotificationInfo create(Context context, RepeatReminder remindRepeat, int modifyId) {
        Reminder reminder = convertToReminderInfo(remindRepeat);
        // The modify id is also written into the reminder's repeat time, so the screen opened from
        // the notification receives it in the "reminder" extra.
        reminder.setRepeatTime(modifyId);
        PendingIntent intent = createPendingIntent(context, reminder);
        ReminderNotificationInfo info = new ReminderNotificationInfo(remindRepeat.getId(), remindRepeat.getTitle(), remindRepeat.getRemark(), intent);
        info.setModifyId(modifyId);
        return info;
    }

    /**
     * Builds a fresh Reminder from the repeat reminder; id, title and remark carry over as-is, and
     * the result is what travels as the "reminder" extra.
     */
    public static Reminder convertToReminderInfo(RepeatReminder remindRepeat) {
        Reminder reminder = new Reminder();
        reminder.setId(remindRepeat.getId());
        reminder.setTitle(remindRepeat.getTitle());
        reminder.setRemark(remindRepeat.getRemark());
        reminder.setCreateTime(remindRepeat.getFirstExecute());
        reminder.setHabitId(remindRepeat.getRepeatType());
        reminder.setRepeatType(remindRepeat.getEndTime());
        reminder.setTotalCount(remindRepeat.getCycleDays());
        reminder.setCompletedCount(remindRepeat.getTotalCount());
        reminder.setReminderType(remindRepeat.getCompletedCount());
        reminder.setCycleDays(remindRepeat.getCycleType());
        reminder.setFirstExecute(remindRepeat.getHabitType());
        return reminder;
    }

    private static PendingIntent createPendingIntent(Context context, Reminder reminder) {
        Intent intent = createIntent(context, reminder);
        // On API levels 18 and 19 only, a matching activity PendingIntent is cancelled first so a
        // new one is made. Elsewhere, for the same reminder id and an equal calendar intent,
        // FLAG_UPDATE_CURRENT makes a later call replace the extras of the earlier PendingIntent,
        // so tapping either notification opens the latest reminder data.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, reminder.getId(), intent, PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                pendingIntent.cancel();
            }
        }
        return PendingIntent.getActivity(context, reminder.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static Intent createIntent(Context context, Reminder reminder) {
        Intent calendarIntent = ReminderManager.getInstance().getCalendarIntent();
        // A context with no Activity in its wrapper chain, such as a service or receiver context,
        // cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
        if (findActivity(context) == null) {
            calendarIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        calendarIntent.putExtra("reminder", reminder);
        return calendarIntent;
    }

    /**
     * Unwraps ContextWrapper layers via getBaseContext until it reaches an Activity; returns null
     * when the chain ends at a context that is neither.
     */
    private static Activity findActivity(Context context) {
        Context acontext = context;
        while (!(acontext instanceof Activity) && acontext instanceof ContextWrapper) {
            acontext = ((ContextWrapper) acontext).getBaseContext();
        }
        if (acontext instanceof Activity) {
            return (Activity) acontext;
        }
        return null;
    }

}
