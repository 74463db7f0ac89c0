/*
 * Checks whether RECORD_AUDIO is granted and keeps a ConfigManager flag saying whether the app may
 * still ask for it. The flag reads as true until disableRecordPermissionRequest stores false, and
 * nothing here sets it back to true.
 */
package com.cm.reminder.asr.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.alterel.commonlib.config.ConfigManager;

public class RecordPermissionHelper {
    private static final String KEY_CAN_REQUEST_RECORD_AUDIO_PERMISSION = "can_request_record_audio_permission";

    public static boolean hasRecordPermission(Context context) {
        return ActivityCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canRequestRecordPermission() {
        return ConfigManager.getInstance().getBoolean(KEY_CAN_REQUEST_RECORD_AUDIO_PERMISSION, true);
    }

    public static void disableRecordPermissionRequest() {
        ConfigManager.getInstance().setBoolean(KEY_CAN_REQUEST_RECORD_AUDIO_PERMISSION, false);
    }
}
