package com.cm.reminder.asr.ui;

import android.content.Intent;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Runs on the Timer thread about once per second. It relaunches the guide with a finish request
 * once the permission is granted.
 */
class PermissionCheckTask extends TimerTask {

    final AsrRecordPermissionGuideActivity owner;

    PermissionCheckTask(final AsrRecordPermissionGuideActivity permissionGuideActivity) {
        owner = permissionGuideActivity;
    }

    @Override
    public void run() {

        if (owner.isPermissionGranted()) {
            // Cancelled first so no later tick can relaunch the guide again.
            owner.cancelTimer();

            // Looper.prepare is allowed once per thread. This point is reached only once, because
            // the timer is cancelled above and its thread ends after this run.
            Looper.prepare();
            try {
                Intent intent = new Intent();
                intent.putExtra("action", "action_finis_self");
                intent.setClass(owner, AsrRecordPermissionGuideActivity.class);
                owner.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Quit first, so the loop delivers what is already queued and then returns.
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }
}
