/*
 * Lazily created holder of the QQ SDK's Tencent instance, built from the application context, plus
 * the call that shares a local image to QQ.
 */
package com.cm.reminder.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cm.reminder.R;
import com.tencent.tauth.Tencent;

public class ShareManager {

    private static ShareManager sInstance;

    private Context appContext;

    private Tencent tencent;

    private ShareManager(Context context) {
        // Keeping the application context stops the long-lived instance from holding the activity
        // passed to getInstance.
        appContext = context.getApplicationContext();
        initTencent();
    }

    public static ShareManager getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance whatever
        // context they pass.
        if (sInstance == null) {
            sInstance = new ShareManager(context);
        }
        return sInstance;
    }

    private void initTencent() {
        // Both Exception and Error are caught and printed, so a failed creation leaves tencent
        // null and getTencent returns null.
        try {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", appContext);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public Tencent getTencent() {
        return tencent;
    }

    /**
     * Builds the image-share bundle with the local path and app name and sends it through the
     * Tencent instance. Results go to QqShareCallback, which ignores them.
     */
    public void shareImage(Activity activity, String localPath) {
        Bundle params = new Bundle();
        // 分享图片
        params.putInt("req_type", 5);
        // 本地图片路径
        params.putString("imageLocalUrl", localPath);
        params.putString("appName", activity.getString(R.string.app_name));
        getTencent().shareToQQ(activity, params, new QqShareCallback(this));
    }

}
