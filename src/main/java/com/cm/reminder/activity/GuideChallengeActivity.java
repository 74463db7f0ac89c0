/*
 * Shows the habits passed in from the cycle-choice screen as a horizontal list with a random
 * motto, and on the challenge tap starts a background thread named "reminder_challenge" running a
 * GuideChallengeFinishTask built from this activity. The intent extras must be read into habits
 * before the views are set up, since the list adapter and the dot check both use that list.
 * rescheduleHabits turns each habit's repeat and cycle settings into a first alarm time plus an
 * offset time and hands both to ReminderManager.
 */
package com.cm.reminder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.ReminderManager;
import com.cm.reminder.adapter.ChallengeAdapter;
import com.cm.reminder.data.ReminderOptions;
import com.cm.reminder.device.CalendarUtils;
import com.cm.reminder.model.Habit;
import com.cm.reminder.repeat.AlarmTimeCalculator;
import com.cm.reminder.report.GuideReport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class GuideChallengeActivity extends StatusBarActivity implements View.OnClickListener {

    private int from;
    private View challengeButton;
    /**
     * Becomes true on the challenge tap; while it is true both the back view and the hardware back
     * key are ignored, so the screen stays open during the background work.
     */
    private boolean isChallenging;
    ArrayList<Habit> habits;

    /**
     * Starts the screen with request code 0 so the caller gets this activity's result; the habit
     * list travels as a Serializable extra under "habit".
     */
    public static void launch(Activity activity, ArrayList<Habit> habits, int from) {
        Intent intent = new Intent(activity, GuideChallengeActivity.class);
        intent.putExtra("habit", habits);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GuideReport().setShow1((byte) 4).report();
        // Must run before initViews, which reads habits; a missing "habit" extra would fail there
        // on habits.size().
        readIntentExtras();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_challenge;
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        challengeButton = findViewById(R.id.challenge);
        findViewById(R.id.challenge).setOnClickListener(this);
        initRecyclerView();

        // The dot row appears only with four or more habits.
        if (habits.size() > 3) {
            findViewById(R.id.dot_layout).setVisibility(View.VISIBLE);
        }

        TextView tip = (TextView) findViewById(R.id.challenge_excitation);
        // nextInt throws if MOTTOS is empty, so the array needs at least one entry.
        int index = new Random().nextInt(ReminderOptions.MOTTOS.length);
        tip.setText(ReminderOptions.MOTTOS[index]);

    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        ChallengeAdapter challengeAdapter = new ChallengeAdapter(habits);
        recyclerView.setAdapter(challengeAdapter);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        habits = (ArrayList<Habit>) intent.getSerializableExtra("habit");
        from = intent.getIntExtra("from", 0);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.challenge) {
            // Disabling the button keeps repeated taps from starting a second worker thread.
            challengeButton.setEnabled(false);
            isChallenging = true;
            GuideChallengeFinishTask runnable = new GuideChallengeFinishTask(this);
            Thread thread = new Thread(runnable);
            thread.setName("reminder_challenge");
            thread.start();

        } else if (viewId == R.id.back) {
            if (!isChallenging) {
                new GuideReport().setClick((byte) 13).report();
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes a back press during the challenge; otherwise the press is
        // reported with the same click code as the back view and passed on.
        if(KeyEvent.KEYCODE_BACK == keyCode && isChallenging) {
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode && !isChallenging) {
            new GuideReport().setClick((byte) 13).report();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For each habit, takes the next alarm from the calculator for its repeat type, moves it into
     * the current year and computes an offset day time, then schedules both.
     */
    final void rescheduleHabits() {
        for (int i = 0; i< habits.size(); i++) {
            Habit h = habits.get(i);
            AlarmTimeCalculator calculator = AlarmTimeCalculator.forRepeatType(h.getRepeatType());
            long time = calculator.getAlarmTime(h.getRepeatTime());
            Calendar today = Calendar.getInstance();

            Calendar moment = Calendar.getInstance();
            moment.setTimeInMillis(time);

            // Only the year is replaced; month, day, hour and minute from the calculator stay as
            // they are.
            moment.set(Calendar.YEAR, today.get(Calendar.YEAR));

            // Seconds and milliseconds are zeroed so the time falls on a whole minute.
            moment.set(Calendar.SECOND, 0);
            moment.set(Calendar.MILLISECOND, 0);
            long momentTime = moment.getTimeInMillis();
            int offsetDays;

            long duration = 0;
            int cycleType = h.getCycleType();
            // cycle type 7 takes the habit's own day count, 0 has no offset
            if (cycleType == 7) {
                offsetDays = h.getCycleCustomDays();
            } else if (cycleType != 0) {
                offsetDays = CalendarUtils.getRepeatOffsetDays(cycleType, momentTime);
            } else {
                offsetDays = 0;
            }

            if (offsetDays != 0) {
                // The long cast keeps the product from overflowing int: 25 days is 2,160,000,000
                // ms, past int's 2,147,483,647, while 3 days gives startOfDay plus 259,200,000.
                // With no offset, duration stays 0.
                duration = CalendarUtils.startOfDay(momentTime) + ((long) offsetDays)*24*3600*1000;
            }

            CalendarUtils.logTime(duration);
            ReminderManager.getInstance().scheduleReminder(h.getName(), h.getRemark(), h.getHabitId(), h.getHabitType(), h.getRepeatType(), momentTime, duration, h.getCycleType(), offsetDays);
        }
    }

}
