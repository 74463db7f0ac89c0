/*
 * Drives CalendarActivity's calendar fragment the way a user would. Each test creates reminders
 * through the ReminderManager singleton and launches the activity. It then dispatches real touch
 * sequences to rows, day cells and the month view, and checks the list rows, CalendarCache's month
 * marks, toasts, dialogs and report logs. setUp makes AsyncTask work run inline, and idle()
 * advances the main looper after each step, so results are on screen before the next assertion.
 * All times are built from today at noon, so the dates under test move with the clock. launch()
 * must run before row, select or dp, which read the current activity.
 */
package com.cm.reminder.calendar.view.fragment;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.ReminderManager;
import com.cm.reminder.activity.ReminderDetailsActivity;
import com.cm.reminder.calendar.util.CalendarCache;
import com.cm.reminder.calendar.view.activity.CalendarActivity;
import com.cm.reminder.calendar.view.reminder.ReminderLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen from the launcher, on reminders made through ReminderManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderCalendarFragmentTest {

    /**
     * One minute in milliseconds, for offsets from the noon-based times.
     */
    private static final long MINUTE = 60000L;
    private ReminderManager rm;
    private CalendarActivity activity;

    @Before
    public void setUp() throws Exception {
        rm = ReminderManager.getInstance();
        // Set so the tests start with the guide already done; only the overlay test checks the
        // first-row overlay.
        rm.setGuideFinished(true);
        // Runs each AsyncTask body on the calling thread at execute time; one test swaps in a list
        // to control the order in which loads finish.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // The share dialog singleton shows nothing while its last dialog is open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
            // Lets the dismissal callbacks run before the next test shows its own dialog.
            idle();
        }
    }

    @Test
    public void calendarMarksEveryKindAndListsTheDayOpenFirst() {
        // Goes to the first of next month. Today, 18 March 2025, gives 1 April 2025, so every
        // reminder below lies in a month other than the one shown at launch.
        Calendar next = day(0);
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        int y = next.get(Calendar.YEAR), m = next.get(Calendar.MONTH);
        rm.createReminder("一次", "", 0, 0, at(y, m, 1, 12));
        // The completed one-off is at 9:00 and the open one at 12:00 on the 1st; the list still
        // shows the open one first.
        rm.completeRecord((int) rm.createReminder("已完成", "", 0, 0, at(y, m, 1, 9)));
        // The nine-argument overload takes the cycle type fifth. Types 2 to 7 start on the 3rd to
        // the 8th, type 8 (workdays) on the 11th and type 1 (daily) on the 20th.
        for (int type = 2; type <= 7; type++) {
            rm.createReminder("重复" + type, "", 0, 0, type, at(y, m, type + 1, 12), 0, 0, 0);
        }
        rm.createReminder("工作日", "", 0, 0, 8, at(y, m, 11, 12), 0, 0, 0);
        rm.createReminder("每天", "", 0, 0, 1, at(y, m, 20, 12), 0, 0, 0);
        launch();

        ReminderLayout layout = (ReminderLayout) activity.findViewById(R.id.cm_reminder_reminder_layout);
        int w = layout.getWidth();
        // Drags right to left across the middle 60% of the width at 60dp down, which moves the
        // calendar on by one month.
        touch(layout, w * 0.8f, dp(60), w * 0.2f, dp(60));
        String[] months = activity.getResources().getStringArray(R.array.calendar_month);
        // The year prefix is shown only when the month is outside the current year, for example
        // for a January after a December launch.
        String title = (y == Calendar.getInstance().get(Calendar.YEAR) ? "" : y + "年") + months[m];
        assertEquals(title, text(activity.findViewById(R.id.cm_calendar_title_month)));

        List<Integer> marks = CalendarCache.getInstance(activity).getReminderDays(y, m);
        // Day 1 holds the one-offs, days 3 to 8 the starts of types 2 to 7, and day 20 the daily
        // series. The last day is marked because the daily series runs on to the end of the month.
        for (int d : new int[]{1, 3, 4, 5, 6, 7, 8, 20, CalendarCache.getDaysInMonth(y, m)}) {
            assertTrue("day " + d, marks.contains(d));
        }
        // If the 11th is a Saturday, the first workday is the 13th, so any of the three days is
        // accepted.
        assertTrue(marks.contains(11) || marks.contains(12) || marks.contains(13)); // a workday of the week from the 11th
        // Nothing starts on the 2nd, and the series that begin on the 3rd or later add nothing
        // before their start.
        assertFalse(marks.contains(2));

        // The 2nd has no reminders, so the empty-day view is shown.
        tapDay(layout, y, m, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlNoTask).getVisibility());
        tapDay(layout, y, m, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.rlNoTask).getVisibility());
        // Row order on the 1st: the open reminder, then the finished-items hint row, then the
        // completed reminder.
        assertEquals("一次", text(row(0).findViewById(R.id.calendar_task_title)));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.tvFinishHint).getVisibility());
        assertEquals("已完成", text(row(2).findViewById(R.id.calendar_finish_task_title)));

        // swiped to October 2026: 休 and 国庆节 in the cell of the 1st, 班 in that of the 10th (text + column + row)
        for (int i = CalendarCache.monthsBetween(y, m, 2026, 9); i != 0; i -= Integer.signum(i)) {
            float dx = Math.signum(i) * w * 0.3f;
            touch(layout, w * 0.5f + dx, dp(60), w * 0.5f - dx, dp(60));
        }
        List<String> drawn = new ArrayList<>();
        // A bare Canvas that only records drawText calls, so the labels of the visible month can
        // be checked by cell.
        layout.draw(new Canvas() {
            @Override
            public void drawText(String s, float x, float top, Paint paint) {
                // Appends the column (x scaled to 7 columns) and the week row below the 30dp
                // header. 1 October 2026 is a Thursday, which is column 4 of a Sunday-first row 0,
                // giving "休40". 10 October is a Saturday, column 6 of row 1, giving "班61".
                drawn.add(s + (int) (x * 7 / w) + (int) ((top - dp(30)) / dp(36.6f)));
            }
        });
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("休40", "国庆节40", "班61")));

        // 1 March to 30 April 2026 span 8 week rows, across Berlin's change to summer time on 29 March
        TimeZone zone = TimeZone.getDefault();
        // The default zone is restored in finally, so a failing assertion cannot leave Berlin as
        // the default for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            assertEquals(8, CalendarCache.weeksBetween(2026, 2, 1, 2026, 3, 30));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void loadOfAnEarlierPickEndingLastIsDropped() {
        rm.createReminder("今天", "", 0, 0, noon(0));
        launch();
        List<Runnable> loads = new ArrayList<>();
        // From here on, AsyncTask bodies are queued instead of run, so the test decides the order
        // in which the two loads complete.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        select(1);
        select(0);
        // Runs the loads newest first, so the load for tomorrow, picked first, completes last;
        // today's result must still be what is shown.
        for (int i = loads.size() - 1; i >= 0; i--) {
            loads.get(i).run();
        }
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.rlNoTask).getVisibility());
        Calendar c = day(0);
        // The cache must still mark today, the day with the reminder, after the earlier pick's
        // load has run.
        assertTrue(CalendarCache.getInstance(activity).getReminderDays(c.get(Calendar.YEAR), c.get(Calendar.MONTH)).contains(c.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void swipeCompletesRevertsAndOpensDetails() {
        int id = (int) rm.createReminder("喝水", "", 0, 0, noon(0));
        launch();
        // A 90dp swipe to the right completes the reminder; the 200dp swipe further down opens its
        // details instead.
        swipe(row(0), dp(90));
        assertEquals(activity.getString(R.string.toast_complete_success), ShadowToast.getTextOfLatestToast());
        // After this swipe the one-off reads cycle type 1, and after the revert it reads 0 again.
        assertEquals(1, rm.getReminder(id).getCycleType());

        // With nothing left open, the finished-items hint is row 0, so the completed reminder and
        // its revert button are at row 1.
        row(1).findViewById(R.id.calendar_finish_task_revert).performClick();
        idle();
        assertEquals(0, rm.getReminder(id).getCycleType());

        swipe(row(0), dp(200));
        android.content.Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReminderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen is told, through the "from" extra, that it was opened from this list;
        // 1002 is the value for that.
        assertEquals(1002, details.getIntExtra("from", 0));
    }

    @Test
    public void completeRulesOnceVsSeriesAndDueVsNotDue() {
        // A daily series that started yesterday has an occurrence at today's noon, at row 0; the
        // one-off for tomorrow is not listed today.
        int series = (int) rm.createReminder("跑步", "", 0, 0, 1, noon(-1), 0, 0, 0);
        int later = (int) rm.createReminder("明天", "", 0, 0, noon(1));
        launch();
        // an occurrence of a series: a done event, the completed count grows, the series stays open
        swipe(row(0), dp(90));
        assertEquals(1, rm.getRepeatReminder(series).getCompletedCount());
        // Only today's occurrence is marked done; the series stays open, so its completed count is
        // what changes.
        assertEquals(1, rm.getHabitRemindersOnDay(noon(0)).get(0).getCycleType());
        // the revert button takes the done event back
        row(1).findViewById(R.id.calendar_finish_task_revert).performClick();
        idle();
        assertEquals(0, rm.getRepeatReminder(series).getCompletedCount());
        // not due yet: only the toast
        select(1);
        assertEquals("明天", text(row(0).findViewById(R.id.calendar_task_title)));
        swipe(row(0), dp(90));
        assertEquals(activity.getString(R.string.toast_not_hurry), ShadowToast.getTextOfLatestToast());
        // The swipe on a reminder that is not yet due only shows a toast and leaves it open.
        assertEquals(0, rm.getReminder(later).getCycleType());
    }

    @Test
    public void delayMovesAOneOffOrOnlyThatOccurrenceHalfAnHour() {
        int id = (int) rm.createReminder("开会", "", 0, 0, noon(0));
        // The daily series at 09:00 sorts above the 12:00 one-off, so the one-off is row 1 and the
        // series row 0.
        rm.createReminder("读书", "", 0, 0, 1, noon(0) - 180 * MINUTE, 0, 0, 0);
        launch();
        row(1).findViewById(R.id.calendar_task_delay).performClick();
        idle();
        // Delay adds 30 minutes to the one-off's stored end time. At 12:30 it still sorts after
        // 09:00, so it stays at row 1.
        assertEquals(noon(0) + 30 * MINUTE, rm.getReminder(id).getEndTime());
        assertEquals("12:30", text(row(1).findViewById(R.id.calendar_task_time)));
        row(0).findViewById(R.id.calendar_task_delay).performClick();
        idle();
        assertEquals("09:30", text(row(0).findViewById(R.id.calendar_task_time)));
        // The delayed occurrence replaces today's occurrence rather than adding a second one, and
        // tomorrow keeps 09:00.
        assertEquals(1, rm.getHabitRemindersOnDay(noon(0)).size());
        assertEquals(noon(1) - 180 * MINUTE, rm.getHabitRemindersOnDay(noon(1)).get(0).getEndTime());
    }

    @Test
    public void deleteRemovesAOneOffAndAsksForASeries() {
        // At 11:00 the one-off sorts above the noon series, so row 0 is deleted first, without a
        // dialog.
        int once = (int) rm.createReminder("一次", "", 0, 0, noon(0) - 60 * MINUTE);
        int series = (int) rm.createReminder("重复", "", 0, 0, 1, noon(0), 0, 0, 0);
        launch();
        row(0).findViewById(R.id.calendar_task_del).performClick();
        idle();
        assertNull(rm.getReminder(once));
        assertEquals("重复", text(row(0).findViewById(R.id.calendar_task_title)));

        // only this occurrence
        row(0).findViewById(R.id.calendar_task_del).performClick();
        // In the series dialog the right button deletes this occurrence only; the left button,
        // used below, deletes the whole series.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlNoTask).getVisibility());
        // Tomorrow's occurrence survives the single-occurrence delete.
        assertEquals(1, rm.getHabitRemindersOnDay(noon(1)).size());

        // the whole series
        select(1);
        // Tomorrow is picked, because today's occurrence was already removed.
        row(0).findViewById(R.id.calendar_task_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();
        idle();
        assertNull(rm.getRepeatReminder(series));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlNoTask).getVisibility());
    }

    @Test
    public void shareDialogOnLastDayAndMilestoneElseAllDoneDialog() {
        // a one-day cycle: today is its last day
        rm.createReminder("最后一天", "", 0, 0, 1, noon(0), noon(0) + 60 * MINUTE, 1, 1);
        // a 30+ day series with 6 done: the 7th is a milestone
        int milestone = (int) rm.createReminder("里程碑", "", 0, 0, 1, noon(-6), noon(30), 0, 0);
        for (int i = -6; i < 0; i++) {
            // Marks the six days before today done, so today's completion is the seventh.
            rm.completeRecords(milestone, noon(i));
        }
        // 5 done of 30+: no share dialog; being the day's last open reminder, the "all done" dialog
        int plain = (int) rm.createReminder("普通", "", 0, 0, 1, noon(-5), noon(30), 0, 0);
        for (int i = -5; i < 0; i++) {
            rm.completeRecords(plain, noon(i));
        }
        launch();
        // Rows 0 and 1 are expected to be the two share cases. Each completion moves that row
        // down, so the next open one becomes row 0.
        for (int i = 0; i < 2; i++) {
            String title = text(row(0).findViewById(R.id.calendar_task_title));
            swipe(row(0), dp(90));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(title, dialog.isShowing());
            // The share dialog's title begins with the completed reminder's title.
            assertTrue(text(dialog.findViewById(R.id.dialog_reminder_share_general_title)).startsWith(title));
            dialog.dismiss();
            idle();
        }
        // The plain series is left open and is the day's last open reminder.
        assertEquals("普通", text(row(0).findViewById(R.id.calendar_task_title)));
        swipe(row(0), dp(90));
        // Completing it shows the all-done dialog instead of a share dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reminder_share_today_finish_title));
    }

    @Test
    public void overlaySitsOverTheFirstRowAndGoesForGoodAfterTwoTaps() {
        rm.createReminder("第一条", "", 0, 0, noon(0));
        launch();
        View guide = activity.findViewById(R.id.activity_calendar_guide_view);
        // Shown because this launch has a reminder in the list; the guide flag set in setUp does
        // not hide it.
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertTrue(text(((ViewGroup) guide.findViewById(R.id.calendar_guide_view_first)).getChildAt(1)).startsWith("向右滑动"));
        for (int i = 0; i < 2; i++) {
            int[] overlay = new int[2], first = new int[2];
            guide.findViewById(R.id.calendar_guide_bg_rl).getLocationInWindow(overlay);
            row(0).findViewById(R.id.calendar_task_bg_rl).getLocationInWindow(first);
            // The overlay's top may differ from the first row's top by at most 2dp, both before
            // and after the collapse.
            assertTrue(overlay[1] + " vs " + first[1], Math.abs(overlay[1] - first[1]) <= dp(2));
            // collapsed to one week row, the next result moves the overlay up with the list
            touch(activity.findViewById(R.id.cm_reminder_reminder_layout), dp(20), dp(150), dp(20), dp(50));
            select(0);
        }

        View root = guide.findViewById(R.id.calendar_guide_root_view);
        root.performClick();
        root.performClick();
        // Two taps on the overlay root hide it, and isShown is false once the view or any ancestor
        // is hidden.
        assertFalse(root.isShown());
        launch();
        // A fresh launch keeps it hidden, so the two taps are stored beyond this activity.
        assertFalse(activity.findViewById(R.id.calendar_guide_root_view).isShown());
    }

    @Test
    public void reportsYesterdayOncePerDay() {
        rm.createReminder("昨天未完成", "", 0, 0, noon(-1));
        // Both reminders are yesterday's, one left open and one completed, so the report covers
        // each status.
        rm.completeRecord((int) rm.createReminder("昨天完成", "", 0, 0, noon(-1) - 60 * MINUTE));
        launch();
        String log = reports();
        // In the report, status=1 goes with the reminder left open and status=2 with the completed
        // one.
        assertTrue(log, log.contains("status=1") && log.contains("昨天未完成"));
        assertTrue(log, log.contains("status=2") && log.contains("昨天完成"));
        ShadowLog.clear();
        launch();
        // A second launch on the same day adds no report lines, as ShadowLog was cleared in
        // between.
        assertEquals("", reports());
    }

    private void launch() {
        // Builds a new activity through create, start and resume to visible; earlier activities
        // from the same test are left as they are.
        activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        idle();
    }

    private void select(int dayOffset) {
        Calendar c = day(dayOffset);
        ((ReminderCalendarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.reminderMainContainer)).onDateSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        idle();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 100 ms, which covers posted UI work and short
        // delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View row(int i) {
        RecyclerView list = ((ReminderLayout) activity.findViewById(R.id.cm_reminder_reminder_layout)).getSchedulerRecyclerView();
        // Returns the index-th attached child, which is the on-screen row order, or null when
        // fewer rows are laid out.
        return list.getChildAt(i);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private float dp(float dp) {
        // Converts density-independent pixels to pixels with the display density, for example 90dp
        // at density 2.0 gives 180px.
        return dp * activity.getResources().getDisplayMetrics().density;
    }

    private void swipe(View row, float dx) {
        // A horizontal drag along y = 10dp; a positive dx moves to the right.
        touch(row, dp(10), dp(10), dp(10) + dx, dp(10));
    }

    /**
     * Sends down, one move and up, 10 ms apart with one shared down time, so the view sees a
     * single jump from start to end. Equal end and start points make a tap.
     */
    private static void touch(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** Taps a day cell of the expanded month: 30dp week header, then 36.6dp rows starting on Sunday. */
    private void tapDay(ReminderLayout layout, int y, int m, int d) {
        // Counts cells from the first column of the month's first row. With a first weekday of 4
        // and day 10, cell = 3 + 9 = 12, so column 5 and week row 1. That gives x = width/7 × 5.5
        // and top = 30dp + 36.6dp × 1.5, the centre of the cell.
        int cell = CalendarCache.getFirstWeekday(y, m) - 1 + d - 1;
        float x = layout.getWidth() / 7f * (cell % 7 + 0.5f);
        float top = dp(30) + dp(36.6f) * (cell / 7 + 0.5f);
        touch(layout, x, top, x, top);
    }

    private static String reports() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InfocReport")) {
            // Only reminder-data reports are kept from the InfocReport tag; the result is "" when
            // there are none.
            if (item.msg.startsWith("cm_app_remind_data")) {
                sb.append(item.msg).append('\n');
            }
        }
        return sb.toString();
    }

    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        // Anchoring at 12:00 keeps the time inside the same calendar day when a zone's clock
        // shifts by an hour.
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    private static long noon(int offset) {
        return day(offset).getTimeInMillis();
    }

    private static long at(int y, int m, int d, int hour) {
        Calendar c = day(0);
        // set(y, m, d, hour, minute) leaves seconds and milliseconds alone, and day(0) has already
        // zeroed them.
        c.set(y, m, d, hour, 0);
        return c.getTimeInMillis();
    }
}
