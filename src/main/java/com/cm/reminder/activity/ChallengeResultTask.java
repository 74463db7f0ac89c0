/*
 * Posted to the UI thread by the challenge-finish task; sets result 1 on its activity and closes
 * it.
 */
package com.cm.reminder.activity;

class ChallengeResultTask implements Runnable {
    final GuideChallengeFinishTask parent;

    ChallengeResultTask(GuideChallengeFinishTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.setResult(1);
        parent.activity.finish();
    }
}
