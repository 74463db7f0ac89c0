/*
 * Posted with a delay to show the activity's guide toast again, but only while the activity is not
 * finishing.
 */
package com.cm.reminder.system.ui;

class ShowGuideRunnable implements Runnable {
    final CalendarPermissionActivity activity;

    ShowGuideRunnable(CalendarPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showGuideToast();
        }
    }
}
