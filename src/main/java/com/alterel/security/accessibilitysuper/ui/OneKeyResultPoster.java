/*
 * Runnable that, when run, shows one event's result on the callback's owning
 * OneKeyPermissionActivity through the static showResult, passing false as the last argument.
 */
package com.alterel.security.accessibilitysuper.ui;

import com.alterel.security.accessibilitysuper.modle.event.EventModel;

class OneKeyResultPoster implements Runnable {
    final EventModel event;
    final OneKeyPermissionCallback outer;

    OneKeyResultPoster(OneKeyPermissionCallback outer, EventModel event) {
        this.outer = outer;
        this.event = event;
    }

    @Override
    public void run() {
        OneKeyPermissionActivity.showResult(outer.owner, event.getResult(), false);
    }
}
