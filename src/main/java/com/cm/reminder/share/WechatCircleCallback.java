/*
 * Result handler for a WeChat moments share. Given a saved screenshot path, it records the path
 * for deletion on dismissal, shares it with WeChatShare value 2 and reports action 6 with the
 * dialog origin.
 */
package com.cm.reminder.share;

import android.text.TextUtils;

import com.cm.reminder.report.InspireReport;

class WechatCircleCallback implements ResultCallback {

    final ShareClickListener parent;

    WechatCircleCallback(ShareClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(String path) {
        // Nothing happens for a null or empty path, so a failed capture neither shares nor
        // reports.
        if (!TextUtils.isEmpty(path)) {
            parent.parent.imagePath = path;
            //分享到朋友圈
            WeChatShare.getInstance(parent.activity).shareImage(parent.parent.imagePath, 2);
            //统计数据
            new InspireReport().setTypeAndAction((byte) parent.from, (byte) 6).report();
        }
    }
}
