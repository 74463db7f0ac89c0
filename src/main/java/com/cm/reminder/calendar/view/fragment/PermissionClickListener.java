/*
 * Button handler for the permission dialog. A click makes the fragment request permission 68, and
 * the result of that request leads back to showGuide.
 */
package com.cm.reminder.calendar.view.fragment;

import android.view.View;

class PermissionClickListener implements View.OnClickListener {
    final ReminderCalendarFragment fragment;

    PermissionClickListener(ReminderCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.requestPermission();
    }
}
