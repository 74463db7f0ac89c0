/*
 * Puts the voice screen in its ready state. It unlocks the mic and shows the to-do title and
 * description in dimmed 16sp text. It is the only state runnable that makes the example view
 * visible, and it leaves the mic wave and radar untouched.
 */
package com.cm.reminder.asr.ui;

import android.view.View;

import com.cm.reminder.R;

class TodoRunnable implements Runnable {

    final AsrReminderActivity owner;

    TodoRunnable(final AsrReminderActivity asrReminderActivity) {
        this.owner = asrReminderActivity;
    }

    @Override
    public void run() {
        owner.touchLocked = false;
        owner.warningView.setVisibility(View.GONE);
        owner.titleView.setText(R.string.asr_todo_things);
        owner.messageView.setText(R.string.asr_todo_things_desc);
        owner.messageView.setTextColor(owner.getResources().getColor(R.color.color_99ffffff));
        owner.messageView.setTextSize(16);

        owner.exampleView.setVisibility(View.VISIBLE);
    }
}
