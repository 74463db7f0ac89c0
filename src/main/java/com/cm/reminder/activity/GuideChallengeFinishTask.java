/*
 * Finishes the guide challenge: reschedules the habits, marks the guide as done, posts setting the
 * result and closing the screen to the UI thread, then reports the habits as JSON under click 14.
 */
package com.cm.reminder.activity;

import com.cm.reminder.ReminderManager;
import com.cm.reminder.report.GuideReport;
import com.google.gson.Gson;

class GuideChallengeFinishTask implements Runnable {
    final GuideChallengeActivity activity;

    GuideChallengeFinishTask(GuideChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rescheduleHabits();
        ReminderManager.getInstance().setGuideFinished(true);

        // Result and finish go to the UI thread through ChallengeResultTask; the report below does
        // not wait for them.
        activity.runOnUiThread(new ChallengeResultTask(this));

        new GuideReport().setClick((byte) 14)
                .setDetail(new Gson().toJson(activity.habits)).send();

    }
}
