/*
 * Raw Comparator that orders reminders by end time, earliest first, as used by
 * CalendarUtils.getEventsForDay.
 */
package com.cm.reminder.device;

import com.cm.reminder.model.Reminder;

import java.util.Comparator;

final class EventTimeComparator implements Comparator {

    @Override
    public int compare(Object o, Object o1) {
        // Both arguments are cast, so any element that is not a Reminder throws
        // ClassCastException.
        return compareByTime((Reminder) o, (Reminder) o1);
    }

    public int compareByTime(Reminder event, Reminder event1) {
        //按时间比较
        return (int) (event.getEndTime() - event1.getEndTime());
    }

}
