/*
 * Receives the auto-start permission request result; only result 1 makes the settings screen call
 * updateTopLayout.
 */
package com.cm.reminder.activity;

import com.cm.remind.accessibilitypermission.PermissionCallback;

class PermissionResultCallback implements PermissionCallback {
    final ReminderSettingActivity activity;

    PermissionResultCallback(ReminderSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(int result) {
        if (result == 1) {
            activity.updateTopLayout();
        }
    }
}
