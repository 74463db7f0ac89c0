/*
 * QQ UI listener whose cancel, completion and error callbacks all do nothing. It only keeps the
 * ShareManager it was built with, for subclasses.
 */
package com.cm.reminder.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseShareListener implements IUiListener {

    /**
     * Available to subclasses; nothing in this class reads it.
     */
    final ShareManager manager;

    public BaseShareListener(ShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel() {
        // Ignore
    }

    @Override
    public void onComplete(Object obj) {

    }

    @Override
    public void onError(UiError error) {

    }
}
