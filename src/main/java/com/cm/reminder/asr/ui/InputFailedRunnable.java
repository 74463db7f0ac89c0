/*
 * Switches the voice screen to its failed state on the UI thread. It unlocks the mic, shows the
 * failure title and retry advice in dimmed 16sp text, hides the example, resets the radar, stops
 * the mic wave and sends report action 4.
 */
package com.cm.reminder.asr.ui;

import android.view.View;

import com.cm.reminder.R;
import com.cm.reminder.report.VoiceInputReport;

class InputFailedRunnable implements Runnable {

    final AsrReminderActivity owner;

    InputFailedRunnable(final AsrReminderActivity asrReminderActivity) {
        this.owner = asrReminderActivity;
    }

    @Override
    public void run() {
        owner.touchLocked = false;
        owner.warningView.setVisibility(View.GONE);
        owner.titleView.setText(R.string.asr_input_failed);
        owner.messageView.setText(R.string.asr_reinput_advice);
        owner.messageView.setTextColor(owner.getResources().getColor(R.color.color_99ffffff));
        owner.messageView.setTextSize(16);

        owner.exampleView.setVisibility(View.INVISIBLE);

        owner.radarView.reset();
        owner.micView.stopWave();


        new VoiceInputReport().setAction((byte) 4).report();
    }
}
