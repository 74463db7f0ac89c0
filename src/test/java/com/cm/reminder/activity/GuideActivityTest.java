/*
 * Runs the first-launch habit guide under Robolectric: the habit list, the cycle choice and the
 * challenge screen, with each result code delivered back by hand. It then reads the saved series
 * from ReminderManager and checks their first run, cycle type and end day, and checks that the
 * calendar shows them. The other tests cover the more row, toggling a selection, a custom day
 * count from the wheel dialog, and opening the guide from settings. Shared helpers tap habit rows
 * and idle the looper, drive the challenge screen until it finishes, pick the newest series by
 * title, collect texts by view id and send single touch events.
 */
package com.cm.reminder.activity;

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
import com.cm.reminder.calendar.view.fragment.ReminderCalendarFragment;
import com.cm.reminder.data.ReminderOptions;
import com.cm.reminder.device.CalendarUtils;
import com.cm.reminder.model.Habit;
import com.cm.reminder.model.RepeatReminder;
import com.cm.reminder.repeat.AlarmTimeCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void freshInstallGuideSchedulesTheChosenHabitsAndTheCalendarShowsThem() throws Exception {
        // On a fresh install the calendar starts the guide during setup, so its next started
        // activity carries the guide's intent.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                shadowOf(calendar).getNextStartedActivity()).setup().get();
        clickRow(guide, 0);
        clickRow(guide, 1);
        guide.findViewById(R.id.next).performClick();

        // Next opens the cycle choice for a result. The intent is kept so that result code 1 can
        // be delivered back to the guide later.
        Intent cycleIntent = shadowOf(guide).getNextStartedActivityForResult().intent;
        GuideChoiceCycleActivity choice = Robolectric.buildActivity(GuideChoiceCycleActivity.class, cycleIntent).setup().get();
        ListView cycles = (ListView) choice.findViewById(R.id.list_view);
        TextView week = (TextView) cycles.getChildAt(0).findViewById(R.id.cycle_name);
        assertEquals("一周", week.getText().toString());
        week.performClick();
        // idleFor moves the looper clock forward 100 ms and runs anything due in that time, which
        // a plain idle would leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent challengeIntent = shadowOf(choice).getNextStartedActivityForResult().intent;
        GuideChallengeActivity challenge = challenge(challengeIntent);
        // The challenge screen ends with result code 1. Feeding that code to the choice screen and
        // then to the guide must close each one in turn and mark the guide finished.
        assertEquals(1, shadowOf(challenge).getResultCode());
        shadowOf(choice).receiveResult(challengeIntent, 1, null);
        assertTrue(choice.isFinishing());
        shadowOf(guide).receiveResult(cycleIntent, 1, null);
        assertTrue(guide.isFinishing());
        assertTrue(ReminderManager.getInstance().isGuideFinished());

        List<String> names = new ArrayList<>();
        for (Habit h : challenge.habits) {
            names.add(h.getName());
            RepeatReminder r = findReminder(h.getName());
            // The expected first run comes from the calculator for the habit's own repeat type and
            // time, so the test does not depend on the clock.
            long first = AlarmTimeCalculator.forRepeatType(h.getRepeatType()).getAlarmTime(h.getRepeatTime());
            assertEquals(first, r.getFirstExecute());
            assertEquals(1, r.getCycleType());
            // Expected value is the start of the first run's day plus 604,800,000 ms (seven days):
            // a first run at 07:00 on the 10th gives 00:00 on the 17th.
            assertEquals(CalendarUtils.startOfDay(first) + 7 * 24 * 3600 * 1000L, r.getCreateTime());
        }
        // The names come back in the order the rows were tapped, rows 0 then 1.
        assertEquals(Arrays.asList("早起", "减肥"), names);

        // Clearing the queue ensures the null check below sees only what the second calendar
        // starts.
        shadowOf(calendar.getApplication()).clearNextStartedActivities();
        calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // With the guide finished, a new calendar starts no other screen.
        assertNull(shadowOf(calendar).getNextStartedActivity());
        // Daily habits over a week always fall on tomorrow, whatever the time now.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ReminderCalendarFragment fragment = (ReminderCalendarFragment) calendar.getSupportFragmentManager().getFragments().get(0);
        fragment.onDateSelected(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        List<String> shown = new ArrayList<>();
        // The list fills in asynchronously, so the loop sleeps and idles for up to 500 rounds of
        // 10 ms (about 5 s) until every habit title appears.
        for (int i = 0; i < 500 && !shown.containsAll(names); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Cleared each round so titles from an earlier pass cannot count toward containsAll.
            shown.clear();
            collectTexts(calendar.findViewById(R.id.cm_reminder_reminder_layout), R.id.calendar_task_title, shown);
        }
        assertTrue(shown.toString(), shown.containsAll(names));
    }

    @Test
    public void moreRowAddsTheRemainingHabits() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ListView list = (ListView) guide.findViewById(R.id.list_view);
        assertEquals(6, list.getAdapter().getCount());
        // setSelection(5) brings the last of the six rows into the laid-out children, so its
        // more_habits view can be found.
        list.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.more_habits).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tap the list grows from 6 rows to 13 and the more view is gone.
        assertEquals(13, list.getAdapter().getCount());
        assertNull(list.findViewById(R.id.more_habits));
    }

    @Test
    public void tapTogglesASelectionAndNextNeedsOne() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View next = guide.findViewById(R.id.next);
        // With nothing selected, Next is disabled and clicking it anyway starts nothing.
        assertFalse(next.isEnabled());
        next.performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());

        clickRow(guide, 0);
        ListView list = (ListView) guide.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.select_text_layout).getVisibility());
        assertEquals("养成早起的习惯", ((TextView) list.getChildAt(0).findViewById(R.id.habit)).getText().toString());
        assertTrue(next.isEnabled());

        // A second tap on the same row undoes the selection: the row's marker is hidden and Next
        // is disabled again.
        clickRow(guide, 0);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.select_text_layout).getVisibility());
        assertFalse(next.isEnabled());
        next.performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void customDaysFromTheWheelApplyToEveryHabit() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        clickRow(guide, 0);
        clickRow(guide, 1);
        guide.findViewById(R.id.next).performClick();
        GuideChoiceCycleActivity choice = Robolectric.buildActivity(GuideChoiceCycleActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        choice.findViewById(R.id.custom).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(R.id.loop_view);
        // One row down from "1天" wraps round to the last entry, "100天".
        float row = 2 * 18 * wheel.getResources().getDisplayMetrics().scaledDensity;
        touch(wheel, MotionEvent.ACTION_DOWN, 100);
        touch(wheel, MotionEvent.ACTION_MOVE, 100 + row);
        touch(wheel, MotionEvent.ACTION_UP, 100 + row);
        dialog.findViewById(R.id.determine).performClick();

        GuideChallengeActivity challenge = challenge(shadowOf(choice).getNextStartedActivity());
        for (Habit h : challenge.habits) {
            RepeatReminder r = findReminder(h.getName());
            // A custom count gives cycle type 7 and 100 cycle days. The end is the start of the
            // first run's day plus 8,640,000,000 ms (100 days).
            assertEquals(7, r.getCycleType());
            assertEquals(100, r.getCycleDays());
            assertEquals(CalendarUtils.startOfDay(r.getFirstExecute()) + 100 * 24 * 3600 * 1000L, r.getCreateTime());
        }
        // Both tapped habits reach the challenge screen and are saved.
        assertEquals(2, challenge.habits.size());
    }

    @Test
    public void settingsOpensTheGuideAndClosesWhenItFinishes() {
        ReminderSettingActivity settings = Robolectric.buildActivity(ReminderSettingActivity.class).setup().get();
        settings.findViewById(R.id.guide).performClick();
        Intent guideIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        clickRow(guide, 0);
        guide.findViewById(R.id.next).performClick();
        // When opened from settings, the guide passes 1008 in the "from" extra to the screen it
        // starts.
        assertEquals(1008, shadowOf(guide).getNextStartedActivity().getIntExtra("from", 0));
        // Returning result code 1 for the guide request finishes the settings screen as well.
        shadowOf(settings).receiveResult(guideIntent, 1, null);
        assertTrue(settings.isFinishing());
    }

    private static void clickRow(GuideActivity guide, int position) {
        ListView list = (ListView) guide.findViewById(R.id.list_view);
        // The click goes to root_layout inside the row, not through performItemClick; idle then
        // runs whatever the tap posted.
        list.getChildAt(position).findViewById(R.id.root_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the challenge screen, checks what it shows, taps challenge and waits for it to close.
     */
    private static GuideChallengeActivity challenge(Intent intent) throws InterruptedException {
        GuideChallengeActivity challenge = Robolectric.buildActivity(GuideChallengeActivity.class, intent).setup().get();
        String motto = ((TextView) challenge.findViewById(R.id.challenge_excitation)).getText().toString();
        // The motto may be any entry of ReminderOptions.MOTTOS, so membership is checked rather
        // than a fixed text.
        assertTrue(motto, Arrays.asList(ReminderOptions.MOTTOS).contains(motto));
        List<String> icons = new ArrayList<>();
        collectTexts(challenge.findViewById(R.id.recycler_view), R.id.habit_name, icons);
        // There must be one habit_name label for each habit passed to the screen.
        assertEquals(challenge.habits.size(), icons.size());
        challenge.findViewById(R.id.challenge).performClick();
        // Saving happens before the screen closes, so the loop polls for up to 500 rounds of 10
        // ms.
        for (int i = 0; i < 500 && !challenge.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(challenge.isFinishing());
        return challenge;
    }

    /**
     * The newest series with this title.
     */
    private static RepeatReminder findReminder(String title) {
        RepeatReminder found = null;
        for (RepeatReminder r : ReminderManager.getInstance().getRepeatReminders(new int[]{1})) {
            // When titles repeat, the highest id wins, so series saved earlier with the same title
            // are passed over.
            if (title.equals(r.getTitle()) && (found == null || r.getId() > found.getId())) {
                found = r;
            }
        }
        assertTrue(title, found != null);
        return found;
    }

    private static void collectTexts(View view, int id, List<String> out) {
        // A matching view is cast to TextView and its children are not searched; any other
        // ViewGroup is searched depth first.
        if (view.getId() == id) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at x 10. recycle returns the event to the pool
        // once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
