package com.cm.reminder.asr.ui;

import android.view.View;

import com.cm.reminder.R;

/**
 * Locks touch while recognized speech is processed. The lock lasts until the prepared, listening
 * or failure state clears it.
 */
class TransformingRunnable implements Runnable {

    final AsrReminderActivity owner;

    TransformingRunnable(final AsrReminderActivity asrReminderActivity) {
        this.owner = asrReminderActivity;
    }

    @Override
    public void run() {
        owner.touchLocked = true;
        owner.warningView.setVisibility(View.GONE);
        owner.titleView.setText(R.string.asr_message_transforming);
        owner.messageView.setText("");
        owner.exampleView.setVisibility(View.INVISIBLE);
    }
}
