/*
 * Result handler for a QQ share from the share dialog. Given a saved screenshot path, it records
 * the path on the dialog so dismissal deletes the file, starts a QQ image share and reports action
 * 8 with the dialog origin.
 */
package com.cm.reminder.share;

import android.text.TextUtils;

import com.cm.reminder.report.InspireReport;

class QqCallback implements ResultCallback {

    final ShareClickListener parent;

    QqCallback(ShareClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(String path) {
        // A null or empty path (no saved image) skips both the share and the report.
        if (!TextUtils.isEmpty(path)) {
            parent.parent.imagePath = path;
            ShareManager.getInstance(parent.activity).shareImage(parent.activity, parent.parent.imagePath);
            //统计数据
            new InspireReport().setTypeAndAction((byte) parent.from, (byte) 8).report();
        }
    }
}
