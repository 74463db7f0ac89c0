/*
 * Switches the voice screen to its listening state. It unlocks the mic, shows the listening title,
 * clears the message, hides the example and starts the mic wave animation, which
 * ShowMessageRunnable or InputFailedRunnable later stop.
 */
package com.cm.reminder.asr.ui;

import android.view.View;

import com.cm.reminder.R;

class ListeningRunnable implements Runnable {

    final AsrReminderActivity owner;

    ListeningRunnable(final AsrReminderActivity asrReminderActivity) {
        this.owner = asrReminderActivity;
    }

    @Override
    public void run() {
        owner.touchLocked = false;
        owner.warningView.setVisibility(View.GONE);
        owner.titleView.setText(R.string.asr_message_listenning);
        owner.messageView.setText("");
        owner.exampleView.setVisibility(View.INVISIBLE);

        owner.micView.startWave();
    }
}
