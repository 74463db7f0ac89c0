/*
 * This screen hosts one ReminderCalendarFragment in R.id.reminderMainContainer. It passes the
 * ":FROM" int extra of each incoming intent to that fragment as a record type. onNewIntent runs
 * the same step for intents that reach the running activity. Two static helpers build launch
 * intents that differ only in the ":FROM" value they set.
 */
package com.cm.reminder.calendar.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cm.reminder.R;
import com.cm.reminder.activity.StatusBarActivity;
import com.cm.reminder.calendar.view.fragment.ReminderCalendarFragment;
import com.cm.reminder.executor.ReminderManager;

public class CalendarActivity extends StatusBarActivity {

    private ReminderCalendarFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must exist before handleIntent runs, because handleIntent does nothing
        // while the fragment field is null.
        showCalendarFragment();
        handleIntent(getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }


    /**
     * The fragment is added only once; later calls, and a recreated activity, just show the
     * existing one.
     */
    private void showCalendarFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        if (fragment == null) {
            // After the activity is recreated, the field starts out null but the fragment manager
            // may still hold the restored fragment. Looking it up by container id first avoids
            // adding a second fragment.
            fragment = (ReminderCalendarFragment) fm.findFragmentById(R.id.reminderMainContainer);
        }
        if (fragment == null) {
            fragment = ReminderCalendarFragment.newInstance();
            transaction.add(R.id.reminderMainContainer, fragment);
        }
        transaction.show(fragment);
        transaction.commit();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CalendarActivity.class);
        intent.putExtra(":FROM", 254);
        activity.startActivity(intent);
    }

    /**
     * There is no calling activity here, so the intent is built from the context held by
     * ReminderManager.
     */
    public static Intent createStartIntent() {
        Intent intent = new Intent(ReminderManager.getInstance().getContext(),
                CalendarActivity.class);
        intent.putExtra(":FROM", 253);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null && fragment != null) {
            // When the intent has no ":FROM" extra, the record type falls back to 2.
            int recordType = intent.getIntExtra(":FROM", 2);
            fragment.setRecordType(recordType);
        }
    }
}
