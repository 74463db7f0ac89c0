/*
 * Sends at most one report per calendar day about the previous day's reminders. runInBackground
 * compares the stored last-report time with today in whole days, stores the current time, and
 * loads yesterday's events. It then splits them by cycle type and sends each non-empty group
 * through DataReport as a JSON list. There is no callback and the result is always null, so the
 * task's work is only these side effects.
 */
package com.cm.reminder.calendar.task;

import android.app.Activity;

import com.alterel.commonlib.pref.CommonPref;
import com.cm.reminder.device.CalendarUtils;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.model.ReminderEdit;
import com.cm.reminder.report.DataReport;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class ReportReminderTask extends CalendarAsyncTask<Void, Void, List<Reminder>> {
    /**
     * Preference key holding the millisecond time of the last report. It reads as 0 when nothing
     * has been reported yet.
     */
    private final String lastReportKey = "last_report_reminder_time";
    private List<Reminder> reminders;
    private List<ReminderEdit> repeatReports = new ArrayList<>();
    private List<ReminderEdit> onceReports = new ArrayList<>();

    public ReportReminderTask(Activity activity) {
        super(activity, null);
    }

    @Override
    protected List<Reminder> runInBackground(Void... params) {
        long lastReportTime = CommonPref.getInstance().getLong(lastReportKey, 0L);
        DateTime last = new DateTime(CalendarUtils.startOfDay(lastReportTime));
        DateTime today = new DateTime(CalendarUtils.startOfDay(System.currentTimeMillis()));
        // Both ends are cut to midnight, so a report made earlier today gives 0 days and nothing
        // more happens. Any other day difference, including a negative one, goes on to report.
        int days = new Period(last, today, PeriodType.days()).getDays();
        if (days != 0) {
            // The time is stored before events are loaded, so a day with no reminders still counts
            // as reported.
            CommonPref.getInstance().putLong(lastReportKey, System.currentTimeMillis());
            reminders = CalendarUtils.getEventsForDay(today.minusDays(1).getMillis());
            if (reminders == null || reminders.size() == 0) {
                return null;
            }
            int len = reminders.size();
            for (int i = 0; i < len; i++) {
                Reminder reminder = reminders.get(i);
                // Cycle type 1 goes into the status-2 report, and every other cycle type goes into
                // the status-1 report.
                if (reminder.getCycleType() == 1) {
                    repeatReports.add(toReportItem(reminder));
                } else {
                    onceReports.add(toReportItem(reminder));
                }
            }
            Gson gson = new Gson();
            if (repeatReports.size() > 0) {
                new DataReport().setStatus((byte) 2).setDetail(gson.toJson(repeatReports)).report();
            }

            if (onceReports.size() > 0) {
                new DataReport().setStatus((byte) 1).setDetail(gson.toJson(onceReports)).report();
            }
        }
        return null;
    }

    /**
     * Fields move into setters with different names: total count into habit id, cycle days into
     * habit type, end time into execute time, habit id into modify id, first execute into reminder
     * id, and repeat type into position. The JSON layout of the report depends on this mapping.
     */
    private ReminderEdit toReportItem(Reminder reminder) {
        ReminderEdit reportItem = new ReminderEdit();
        reportItem.setHabitId(reminder.getTotalCount());
        reportItem.setHabitType(reminder.getCycleDays());
        reportItem.setExecuteTime(reminder.getEndTime());
        reportItem.setModifyId(reminder.getHabitId());
        reportItem.setTitle(reminder.getTitle());
        reportItem.setReminderId(reminder.getFirstExecute());
        reportItem.setPosition(reminder.getRepeatType());
        return reportItem;
    }

}
