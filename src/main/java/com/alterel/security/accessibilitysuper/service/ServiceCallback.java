package com.alterel.security.accessibilitysuper.service;

import com.alterel.security.accessibilitysuper.modle.event.EventModel;

/**
 * Progress of the permission flow, from the first step to the end.
 */
public interface ServiceCallback {
    void onEventStart(EventModel event);

    void onEventUpdate(EventModel event, boolean isLast, int state);

    void onComplete(boolean success);

    void setState(int state);
}
