/*
 * Posted by AsrRecordPermissionGuideActivity.postToastAgain, this calls the owner's showToast a
 * second time, which shows the same kept Toast again.
 */
package com.cm.reminder.asr.ui;

class ToastRunnable implements Runnable {

    final AsrRecordPermissionGuideActivity owner;

    ToastRunnable(final AsrRecordPermissionGuideActivity asrRecordPermissionGuideActivity) {
        owner = asrRecordPermissionGuideActivity;
    }

    @Override
    public void run() {
        owner.showToast();
    }
}
