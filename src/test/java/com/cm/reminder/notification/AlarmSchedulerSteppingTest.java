/*
 * Checks AlarmScheduler.computeNextTime as a pure function in plain JUnit with no Robolectric. The
 * default zone is set to Shanghai before each test and restored after, so the fixed date strings
 * parse to the same instants on any machine. One test walks a table of repeat types across
 * month-end, leap-year and series-end cases; the other moves a time far in the past forward to the
 * next occurrence.
 */
package com.cm.reminder.notification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/**
 * The repeat stepping of AlarmScheduler.computeNextTime, on fixed dates (China time, no DST).
 */
public class AlarmSchedulerSteppingTest {

    /**
     * The default zone before the test, restored in restoreZone.
     */
    private TimeZone zone;

    @Before
    public void setZone() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void eachRepeatTypeStepsToItsNextOccurrence() throws Exception {
        // repeat type, occurrence, the occurrence after it ("" = the series has ended), series end
        String[][] rows = {
                {"1", "2025-03-10 09:00", "2025-03-11 09:00", ""},
                {"8", "2025-03-14 09:00", "2025-03-17 09:00", ""},             // Friday -> Monday
                {"2", "2025-03-14 09:00", "2025-03-21 09:00", ""},
                {"3", "2025-03-14 09:00", "2025-03-28 09:00", ""},
                {"4", "2025-01-15 09:00", "2025-02-15 09:00", ""},
                {"4", "2025-01-31 09:00", "2025-03-31 09:00", ""},
                {"5", "2025-02-10 09:00", "2025-05-10 09:00", ""},
                {"5", "2025-01-31 09:00", "2025-07-31 09:00", ""},
                {"6", "2025-02-10 09:00", "2025-08-10 09:00", ""},
                {"6", "2025-03-31 09:00", "2026-03-31 09:00", ""},
                {"7", "2025-06-05 09:00", "2026-06-05 09:00", ""},
                {"7", "2024-02-29 09:00", "2028-02-29 09:00", ""},
                {"1", "2025-03-10 09:00", "", "2025-03-10 23:59"},
                {"4", "2025-01-31 09:00", "", "2025-03-30 09:00"},
                {"7", "2024-02-29 09:00", "", "2027-12-31 09:00"},
        };
        // An empty expected time parses to 0, which marks a series that has ended, and an empty
        // end parses to 0, a series with no end.
        for (String[] row : rows) {
            long origin = time(row[1]);
            // "Now" is 1 ms after the occurrence, so the occurrence itself is already past. Type 4
            // from 31 January skips February, which has no 31st, and lands on 31 March; with an
            // end of 30 March the result is 0.
            long next = AlarmScheduler.computeNextTime(origin + 1, Integer.parseInt(row[0]), origin, time(row[3]));
            assertEquals(row[0] + " " + row[1], time(row[2]), next);
        }
    }

    @Test
    public void aStaleTimeRollsForwardToTheFirstOccurrenceNotBeforeNow() throws Exception {
        // Daily from 10 March, checked at 08:00 on 20 March, gives 09:00 that same day. Type 8,
        // checked on Saturday 22 March, skips the weekend to Monday the 24th.
        assertEquals(time("2025-03-20 09:00"),
                AlarmScheduler.computeNextTime(time("2025-03-20 08:00"), 1, time("2025-03-10 09:00"), 0));
        assertEquals(time("2025-03-24 09:00"),
                AlarmScheduler.computeNextTime(time("2025-03-22 08:00"), 8, time("2025-03-14 09:00"), 0));
    }

    private static long time(String text) throws Exception {
        // SimpleDateFormat parses in the default zone, so it only gives the intended instants
        // after setZone has run.
        return text.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
    }
}
