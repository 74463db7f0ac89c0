/*
 * Long-click handler for the add button. It reports action 3 through the fragment, starts
 * AsrReminderActivity from the fragment's activity with 1006 and 0, and returns true so the press
 * is consumed.
 */
package com.cm.reminder.calendar.view.fragment;

import android.view.View;

import com.cm.reminder.asr.ui.AsrReminderActivity;

class AsrLongClickListener implements View.OnLongClickListener {
    final ReminderCalendarFragment fragment;

    AsrLongClickListener(ReminderCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        ReminderCalendarFragment.trackAction(this.fragment, (byte) 3);
        AsrReminderActivity.start(this.fragment.activity, 1006, 0);
        return true;
    }
}
