/*
 * Stand-in for the QQ SDK entry point (com.tencent.tauth), which no registry serves. shareToQQ
 * hands the local image named by "imageLocalUrl" to the QQ app with an ACTION_SEND intent and
 * reports the hand-off through the IUiListener (onComplete when QQ took it, onError otherwise).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import java.io.File;

public class Tencent {
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        String path = params.getString("imageLocalUrl");
        if (path == null || !new File(path).exists()) {
            listener.onError(new UiError(-6, "image not found", path));
            return;
        }
        try {
            Uri uri = Uri.fromFile(new File(path));
            // From Android 7 a file:// Uri may not leave the app, so QQ gets the file through the
            // app's FileProvider (authority <package>.fileprovider, declared in the manifest).
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.tencent.mobileqq");
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TITLE, params.getString("appName"));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            listener.onComplete(null);
        } catch (Exception e) {
            listener.onError(new UiError(-1, e.toString(), appId));
        }
    }
}
