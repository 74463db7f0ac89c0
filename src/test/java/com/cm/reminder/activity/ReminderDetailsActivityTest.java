/*
 * Drives the reminder form through real screens: the calendar's add button,
 * CreateReminderActivity, ChoiceHabitActivity and ReminderDetailsActivity, with each result code
 * delivered back by hand. Results are checked against ReminderManager's per-day queries and
 * against the next alarm on AlarmScheduler's AlarmManager shadow. Days are addressed as noon(n),
 * local noon n days from today. Time wheels are moved by simulated drags, so expected times are
 * worked out from the current clock. setUp marks the guide finished, so the calendar opens the
 * form rather than the guide.
 */
package com.cm.reminder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.ReminderManager;
import com.cm.reminder.calendar.view.activity.CalendarActivity;
import com.cm.reminder.calendar.widget.loopview.LoopView;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.notification.AlarmScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/**
 * Creating reminders from the calendar's + (by hand and from a habit) and editing them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderDetailsActivityTest {
    private static final long HOUR = 3600000L;
    private final ReminderManager manager = ReminderManager.getInstance();

    @Before
    public void setUp() {
        // Without this flag, the first activity the calendar starts would be the guide, and follow
        // would fail its class check.
        manager.setGuideFinished(true);
    }

    @Test
    public void createByHandSavesArmsClosesAndShowsOnItsDays() throws Exception {
        ActivityController<CalendarActivity> calendar = Robolectric.buildActivity(CalendarActivity.class).setup();
        click(calendar.get(), R.id.cm_remind_add);
        CreateReminderActivity create = follow(calendar.get(), CreateReminderActivity.class);
        click(create, R.id.add_reminder);
        Intent toDetails = shadowOf(create).getNextStartedActivityForResult().intent;
        ReminderDetailsActivity details = follow(toDetails);

        type(details, R.id.title_view, "读书");
        click(details, R.id.specified_time_switch);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(details.selectedTime);
        // The hour wheel moves by 12 minus the current hour and the minute wheel back by the
        // current minute, giving 12:00. For example, at 09:40 that is 3 rows up and 40 rows down.
        spin(wheel(details, 1), 12 - now.get(Calendar.HOUR_OF_DAY));
        spin(wheel(details, 2), -now.get(Calendar.MINUTE));
        click(details, R.id.repeat_name);
        pick(ShadowDialog.getLatestDialog(), "每天");
        click(details, R.id.cycle_switch);
        idle();
        ListView cycles = (ListView) details.findViewById(R.id.cycle_list_view);
        // The custom button sits in the last row of the cycle list.
        cycles.getChildAt(cycles.getChildCount() - 1).findViewById(R.id.custom).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        // Two rows past the wheel's first entry gives the 3-day cycle that the day checks below
        // expect.
        spin((LoopView) days.findViewById(R.id.loop_view), 2);
        days.findViewById(R.id.determine).performClick();
        click(details, R.id.right);
        waitUntilFinishing(details);
        shadowOf(create).receiveResult(toDetails, shadowOf(details).getResultCode(), null);
        assertTrue(create.isFinishing());

        for (int day = 0; day < 4; day++) {
            // Days 0, 1 and 2 each hold exactly one reminder; day 3 holds none.
            assertEquals(day < 3 ? 1 : 0, manager.getHabitRemindersOnDay(noon(day)).size());
        }
        assertEquals(noon(0), onlyOn(0).getEndTime());
        // The next alarm is today's noon if it is still ahead, otherwise tomorrow's noon.
        assertEquals(noon(0) > System.currentTimeMillis() ? noon(0) : noon(1),
                shadowOf(AlarmScheduler.getInstance().getAlarmManager()).getNextScheduledAlarm().triggerAtTime);
        // Pausing and resuming the calendar brings the new reminder onto its screen. The loop then
        // polls up to 250 × 20 ms (about 5 s).
        calendar.pause().resume();
        for (int i = 0; i < 250 && !shows(calendar.get().getWindow().getDecorView(), "读书"); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(shows(calendar.get().getWindow().getDecorView(), "读书"));
    }

    @Test
    public void createFromTemplateFillsTheFormFromTheHabit() throws Exception {
        CreateReminderActivity create = Robolectric.buildActivity(CreateReminderActivity.class).setup().get();
        // Row 3 of the create list opens the habit choice, and row 1 there is the template whose
        // title is checked below.
        clickRow((ListView) create.findViewById(R.id.list_view), 3);
        Intent toChoice = shadowOf(create).getNextStartedActivityForResult().intent;
        ChoiceHabitActivity choice = Robolectric.buildActivity(ChoiceHabitActivity.class, toChoice).setup().get();
        clickRow((ListView) choice.findViewById(R.id.list_view), 1);
        Intent toDetails = shadowOf(choice).getNextStartedActivityForResult().intent;
        ReminderDetailsActivity details = follow(toDetails);

        assertEquals("给父母打电话", ((TextView) details.findViewById(R.id.title_view)).getText().toString());
        assertEquals("每天", ((TextView) details.findViewById(R.id.repeat_name)).getText().toString());
        click(details, R.id.right);
        waitUntilFinishing(details);
        shadowOf(choice).receiveResult(toDetails, shadowOf(details).getResultCode(), null);
        shadowOf(create).receiveResult(toChoice, shadowOf(choice).getResultCode(), null);
        assertTrue(choice.isFinishing() && create.isFinishing());

        Reminder saved = onlyOn(0);
        assertEquals("给父母打电话", saved.getTitle());
        // The template sets 20:00 today (noon plus 8 hours) and links the saved reminder to habit
        // id 2.
        assertEquals(noon(0) + 8 * HOUR, saved.getEndTime());
        assertEquals(2, saved.getHabitId());
        assertEquals(4, saved.getFirstExecute());
    }

    @Test
    public void emptyTitleAndATimeTheRepeatCannotTakeAreRefused() {
        // From code 1003 the form opens empty, without the create screen in front of it.
        ReminderDetailsActivity details = follow(new Intent().putExtra("from", 1003));
        click(details, R.id.right);
        assertEquals(details.getString(R.string.reminder_title_toast), ShadowToast.getTextOfLatestToast());

        type(details, R.id.title_view, "交房租");
        click(details, R.id.repeat_name);
        pick(ShadowDialog.getLatestDialog(), "每月");
        click(details, R.id.cycle_switch);
        click(details, R.id.right);
        // A monthly repeat with the cycle switch on is refused with a toast, and the screen stays
        // open.
        assertEquals(details.getString(R.string.cannot_create_remidner), ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
        // With the one-week cycle on, the dialog offers only none, daily, workdays and weekly; off, all nine.
        click(details, R.id.repeat_name);
        assertEquals(4, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).getCount());
        // The dialog is closed before the switch is turned off, so the count below comes from a
        // newly opened dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        click(details, R.id.cycle_switch);
        click(details, R.id.repeat_name);
        assertEquals(9, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).getCount());
    }

    @Test
    public void editingAOnceReminderSubmitsAndUnchangedCloses() throws Exception {
        // This createReminder call makes a one-off reminder at noon tomorrow.
        manager.createReminder("开会", "", 0, 0, noon(1));
        ReminderDetailsActivity details = edit(manager.getRemindersOnDay(noon(1)).get(0));
        // Saving an unchanged form closes the screen without a confirm dialog.
        click(details, R.id.right);
        assertTrue(details.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        details = edit(manager.getRemindersOnDay(noon(1)).get(0));
        type(details, R.id.title_view, "开大会");
        click(details, R.id.remark_button);
        type(details, R.id.remark_edit, "带电脑");
        // One row up on the hour wheel gives 13:00. Saving a changed one-off reminder asks for
        // confirmation, with cancel on the left.
        spin(wheel(details, 1), 1);
        click(details, R.id.right);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(details.getString(R.string.reminder_cancel), text(confirm, R.id.left_button));
        confirm.findViewById(R.id.right_button).performClick();
        waitUntilFinishing(details);

        Reminder saved = manager.getRemindersOnDay(noon(1)).get(0);
        assertEquals("开大会 带电脑", saved.getTitle() + " " + saved.getRemark());
        assertEquals(noon(1) + HOUR, saved.getEndTime());
        // The rescheduled alarm follows the edit to 13:00 tomorrow.
        assertEquals(noon(1) + HOUR,
                shadowOf(AlarmScheduler.getInstance().getAlarmManager()).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void editingARepeatingReminderMovesThisTimeOrTheWholeHabit() throws Exception {
        // As the checks below show, this call makes a series with one reminder per day starting
        // yesterday; yesterday's record is then completed.
        manager.createReminder("跑步", "", 0, 0, 1, noon(-1), 0, 0, 0);
        manager.completeRecords(onlyOn(-1).getId(), noon(-1));
        ReminderDetailsActivity details = edit(onlyOn(2));
        spin(wheel(details, 1), 2);
        click(details, R.id.right);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // For a series, the left button is "modify habits". The right button changes only this
        // occurrence, so day 2 moves to 14:00 while days 1 and 3 stay at noon.
        assertEquals(details.getString(R.string.modify_habits), text(confirm, R.id.left_button));
        confirm.findViewById(R.id.right_button).performClick();
        waitUntilFinishing(details);
        assertEquals(noon(1), onlyOn(1).getEndTime());
        assertEquals(noon(2) + 2 * HOUR, onlyOn(2).getEndTime());
        assertEquals(noon(3), onlyOn(3).getEndTime());

        details = edit(onlyOn(3));
        type(details, R.id.title_view, "晨跑");
        spin(wheel(details, 1), -3);
        click(details, R.id.right);
        // The left button applies the edit to the whole habit: days 1 and 3 get the new title and
        // 09:00. Day 2 keeps its own 14:00, and yesterday's completed record keeps cycle type 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();
        waitUntilFinishing(details);
        assertEquals("晨跑", onlyOn(1).getTitle());
        assertEquals(noon(1) - 3 * HOUR, onlyOn(1).getEndTime());
        assertEquals(noon(3) - 3 * HOUR, onlyOn(3).getEndTime());
        assertEquals(noon(2) + 2 * HOUR, onlyOn(2).getEndTime());
        assertEquals(1, onlyOn(-1).getCycleType());
    }

    @Test
    public void completeWorksOnlyForADueReminder() throws Exception {
        manager.createReminder("明天的事", "", 0, 0, noon(1));
        ReminderDetailsActivity details = edit(manager.getRemindersOnDay(noon(1)).get(0));
        // Tomorrow's reminder is refused with the not-hurry toast and the screen stays open.
        click(details, R.id.activity_reminder_detail_complete_reminder);
        assertEquals(details.getString(R.string.toast_not_hurry), ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());

        manager.createReminder("今天的事", "", 0, 0, noon(0));
        details = edit(manager.getRemindersOnDay(noon(0)).get(0));
        // Today's reminder completes and closes the screen. After that its cycle type reads 1,
        // while tomorrow's stays 0.
        click(details, R.id.activity_reminder_detail_complete_reminder);
        waitUntilFinishing(details);
        assertEquals(details.getString(R.string.toast_complete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, manager.getRemindersOnDay(noon(0)).get(0).getCycleType());
        assertEquals(0, manager.getRemindersOnDay(noon(1)).get(0).getCycleType());
    }

    // ---------------- helpers ----------------

    /** Opens the edit screen the way a calendar row does. */
    private static ReminderDetailsActivity edit(Reminder reminder) {
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // 1002 is the request code the test passes when starting the edit screen, as a calendar
        // row does.
        ReminderDetailsActivity.startForReminder(calendar, 1002, reminder);
        return follow(calendar, ReminderDetailsActivity.class);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The started class is checked before building, so a wrong screen fails here with a clear
        // message.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    private static ReminderDetailsActivity follow(Intent intent) {
        // Built straight from the intent, without the idle that the other overload runs.
        return Robolectric.buildActivity(ReminderDetailsActivity.class, intent).setup().get();
    }

    private Reminder onlyOn(int day) {
        List<Reminder> found = manager.getHabitRemindersOnDay(noon(day));
        // Exactly one reminder must fall on the day; otherwise the test fails here.
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** Column of the time picker: 0 date, 1 hour, 2 minute. */
    private static LoopView wheel(Activity details, int column) {
        return (LoopView) ((ViewGroup) details.findViewById(R.id.pick_time)).getChildAt(column);
    }

    /** Drags the wheel by whole rows as a finger does: up moves to later items. */
    private static void spin(LoopView wheel, int rows) {
        // One row is taken as 2 × 16 sp in pixels. The finger moves up by dy from y 1000, so
        // positive rows give later items and negative rows earlier ones: at a scaledDensity of 2,
        // 3 rows is 192 px.
        float dy = rows * 16 * wheel.getResources().getDisplayMetrics().scaledDensity * 2;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000 - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000 - dy, 0));
    }

    /** Clicks the row of the dialog's list whose name is text. */
    private static void pick(Dialog dialog, String text) {
        ListView list = (ListView) dialog.findViewById(R.id.list_view);
        for (int i = 0; i < list.getCount(); i++) {
            // getView builds a fresh row for each index, so rows that are off screen can be
            // matched too; the matched row is then passed to performItemClick.
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                list.performItemClick(row, i, 0);
                return;
            }
        }
        // Reaching this line means no row's name matched the text.
        throw new AssertionError("no row " + text);
    }

    /** Taps a row of a list as shown on the screen. */
    private static void clickRow(ListView list, int position) {
        idle();
        // getChildAt counts only laid-out children, so the position is shifted by the first
        // visible one: position 3 with first visible 1 clicks child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static long noon(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Calendar.add rolls over month ends (day −1 on the 1st gives the last day of the previous
        // month), then the time is set to 12:00:00.000 local.
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntilFinishing(Activity activity) throws InterruptedException {
        // Saving can finish after a delay, so the loop polls for up to 250 rounds of 20 ms.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(activity.isFinishing());
    }

    private static boolean shows(View view, String text) {
        // A hidden view and its whole subtree are skipped, so text the user cannot see does not
        // count.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
