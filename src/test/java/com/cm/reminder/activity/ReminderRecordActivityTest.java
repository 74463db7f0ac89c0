/*
 * Drives the records screen the way a user reaches it. The test makes a one-time reminder and
 * marks it complete, then makes a repeating reminder and cancels today's occurrence. It opens the
 * calendar, taps its records button and builds the records screen from the intent that tap
 * started. After each row button it reads the list again and checks the reminder data behind the
 * rows.
 */
package com.cm.reminder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.ReminderManager;
import com.cm.reminder.calendar.view.activity.CalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The records screen from the calendar: this month's completed and skipped reminders and the
 * buttons on each row.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderRecordActivityTest {

    @Test
    public void recordsListTheMonthAndTheRowButtonsAct() throws Exception {
        ReminderManager manager = ReminderManager.getInstance();
        manager.setGuideFinished(true);
        // Noon today keeps both records inside the current day and month whatever hour the test
        // runs, so both appear in this month's list.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        noon.set(Calendar.SECOND, 0);
        noon.set(Calendar.MILLISECOND, 0);
        long today = noon.getTimeInMillis();
        // The id comes back as a long and is cast for the int-taking record calls; completing it
        // gives the row read back as 取快递 1.
        int once = (int) manager.createReminder("取快递", "", 0, 0, today);
        manager.completeRecord(once);
        // The longer overload passes 1 as its fifth argument; cancelling today's occurrence gives
        // the row read back as 喝水 2.
        int daily = (int) manager.createReminder("喝水", "", 0, 0, 1, today, 0, 0, 0);
        manager.cancelRecords(daily, today);

        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        calendar.findViewById(R.id.cm_calendar_record).performClick();
        Intent next = shadowOf(calendar).getNextStartedActivity();
        // Building from the started intent means the test uses whatever extras the calendar button
        // put on it.
        ReminderRecordActivity records = Robolectric.buildActivity(ReminderRecordActivity.class, next).setup().get();
        ListView list = (ListView) records.findViewById(R.id.list_view);
        assertEquals("[取快递 1, 喝水 2]", rows(list).toString());

        // Withdraw removes the completed row, and the reminder stays readable afterwards with
        // cycle type 0.
        button(list, 0, R.id.withdraw).performClick();
        assertEquals("[喝水 2]", rows(list).toString());
        assertEquals(0, manager.getReminder(once).getCycleType());

        // Completing the remaining row keeps it in the list and changes its status from 2 to 1.
        button(list, 0, R.id.complete).performClick();
        assertEquals("[喝水 1]", rows(list).toString());

        // Delete on the row removes the repeating reminder itself, so getRepeatReminder returns
        // null.
        button(list, 0, R.id.delete).performClick();
        assertEquals("[]", rows(list).toString());
        assertNull(manager.getRepeatReminder(daily));
    }

    /** Title and status of each row the list shows. */
    private static List<String> rows(ListView list) {
        // Runs the main looper's pending work first, so the children read reflect the last button
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.status)).getText());
        }
        return rows;
    }

    private static View button(ListView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }
}
