/*
 * Shows the recognised sentence in place of the prompt. The title is blanked, and the message is
 * drawn in white at 18sp, larger than the 16sp that the prompt states use.
 */
package com.cm.reminder.asr.ui;

import android.view.View;

import com.cm.reminder.report.VoiceInputReport;

class ShowMessageRunnable implements Runnable {

    final AsrReminderActivity owner;
    final CharSequence message;

    ShowMessageRunnable(final AsrReminderActivity asrReminderActivity, final CharSequence message) {
        this.owner = asrReminderActivity;
        this.message = message;
    }

    @Override
    public void run() {
        owner.warningView.setVisibility(View.GONE);
        owner.titleView.setText("");
        owner.messageView.setTextColor(owner.getResources().getColor(android.R.color.white));
        owner.messageView.setTextSize(18);
        owner.messageView.setText(message);
        owner.exampleView.setVisibility(View.INVISIBLE);

        // The wave stops here because listening is over once a sentence is shown, and report
        // action 3 is sent after it. touchLocked is left as it was.
        owner.micView.stopWave();

        new VoiceInputReport().setAction((byte) 3).report();
    }
}
