/*
 * Receives service callbacks on behalf of a OneKeyPermissionActivity. Each event update posts a
 * OneKeyResultPoster to the activity's handler, so the result is shown from that handler's thread.
 * Completion marks the activity as finishing, launches OneKeyPermissionActivity again through
 * ActivityLauncher with the application context, and then finishes the current instance.
 */
package com.alterel.security.accessibilitysuper.ui;

import com.alterel.security.accessibilitysuper.service.ServiceCallback;
import com.alterel.security.accessibilitysuper.modle.event.EventModel;
import com.alterel.security.accessibilitysuper.util.ActivityLauncher;

class OneKeyPermissionCallback implements ServiceCallback {
    final OneKeyPermissionActivity owner;
    private int state;
    private long firstEventTime;

    OneKeyPermissionCallback(OneKeyPermissionActivity outer) {
        owner = outer;
    }

    @Override
    public void onEventUpdate(EventModel event, boolean isLast, final int state) {
        owner.handler.post(new OneKeyResultPoster(this, event));
        // Only the first nonzero state passed in is kept here, while setState can still overwrite
        // it at any time.
        if (this.state == 0) {
            this.state = state;
        }
    }

    @Override
    public void onEventStart(EventModel event) {
        // Zero means unset, so only the first start time is recorded.
        if (firstEventTime == 0) {
            firstEventTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onComplete(boolean success) {
        owner.finishing = true;
        ActivityLauncher.launch(owner.context.getApplicationContext(), OneKeyPermissionActivity.class, 0);
        owner.finish();
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }
}
