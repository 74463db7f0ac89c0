/*
 * Runnable that calls refresh on the KPermissionGuideActivity it was built with, so that refresh
 * can be posted for later.
 */
package com.alterel.security.accessibilitysuper.ui;

class PermissionGuideRefreshTask implements Runnable {
    final KPermissionGuideActivity activity;

    PermissionGuideRefreshTask(KPermissionGuideActivity outer) {
        activity = outer;
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
