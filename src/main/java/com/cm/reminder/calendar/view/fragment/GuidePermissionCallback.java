/*
 * Receives the result of the permission request and calls the fragment's showGuide whatever the
 * result value is. showGuide itself does nothing until a first reminder is known.
 */
package com.cm.reminder.calendar.view.fragment;

import com.cm.remind.accessibilitypermission.PermissionCallback;

class GuidePermissionCallback implements PermissionCallback {
    final ReminderCalendarFragment fragment;

    GuidePermissionCallback(ReminderCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionResult(int result) {
        this.fragment.showGuide();
    }
}
