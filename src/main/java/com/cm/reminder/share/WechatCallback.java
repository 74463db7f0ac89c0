/*
 * Result handler for a WeChat chat share. Given a saved screenshot path, it records the path on
 * the dialog for deletion on dismissal, shares it with WeChatShare value 1 and reports action 7
 * with the dialog origin.
 */
package com.cm.reminder.share;

import android.text.TextUtils;

import com.cm.reminder.report.InspireReport;

class WechatCallback implements ResultCallback {

    final ShareClickListener parent;

    WechatCallback(ShareClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(String path) {
        // A null or empty path leaves imagePath unchanged and skips both the share and the report.
        if (!TextUtils.isEmpty(path)) {
            parent.parent.imagePath = path;
            //分享微信聊天
            WeChatShare.getInstance(parent.activity).shareImage(parent.parent.imagePath, 1);
            new InspireReport().setTypeAndAction((byte) parent.from, (byte) 7).report();
        }
    }
}
