package com.alterel.security.accessibilitysuper.modle.event;

/**
 * One step of the permission flow: whether the ROM's settings screen granted the item.
 */
public class EventModel {
    private final boolean result;

    public EventModel(boolean result) {
        this.result = result;
    }

    public boolean getResult() {
        return result;
    }
}
