/*
 * Stand-in for the maker's permission library (com.cm.remind.accessibilitypermission), which no
 * registry serves. Item 68 is the auto-start permission that ROMs with their own security center
 * (MIUI, EMUI, ColorOS/OPPO, Flyme, vivo) keep from the app; it is granted in the ROM's settings
 * app, a host program. The request runs OneKeyPermissionActivity, which opens that screen (or the
 * app details) with the guide over it and hands on its RESULT_OK as the grant, which is stored.
 * Runtime permissions go through the system request.
 */
package com.cm.remind.accessibilitypermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.alterel.commonlib.config.ConfigManager;
import com.alterel.security.accessibilitysuper.ui.OneKeyPermissionActivity;
import com.alterel.security.accessibilitysuper.util.rom.FlymeChecker;
import com.alterel.security.accessibilitysuper.util.rom.OppoChecker;
import com.cm.reminder.device.EmuiChecker;
import com.cm.reminder.device.MiuiChecker;
import com.cm.reminder.device.VendorChecker;

public class PermissionHelper {
    public static final int PERMISSION_AUTO_START = 68;
    private static final String KEY_GRANTED = "accessibility_permission_granted_";
    private static final String TAG_REQUEST = "accessibility_permission_request";

    /**
     * Whether the item applies on this device's ROM and has not been granted yet.
     */
    public static boolean hasPermission(Context context, int permission) {
        return permission == PERMISSION_AUTO_START && (MiuiChecker.isMiui() || EmuiChecker.isEmuiAny() || OppoChecker.isOppo()
                || FlymeChecker.isFlyme() || VendorChecker.isMeizu() || isVivo())
                && !ConfigManager.getInstance().getBoolean(KEY_GRANTED + permission, false);
    }

    /**
     * The same question as hasPermission: whether a request is still needed.
     */
    public static boolean shouldRequestPermission(Context context, int permission) {
        return hasPermission(context, permission);
    }

    public static void requestPermission(Activity activity, int permission, PermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.permission = permission;
        fragment.intent = new Intent(activity, OneKeyPermissionActivity.class);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG_REQUEST).commitAllowingStateLoss();
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        if (isGranted(activity, permissions)) {
            callback.onPermissionResult(1);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG_REQUEST).commitAllowingStateLoss();
    }

    private static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * The ROM's auto-start screen that resolves first, else the system app details screen.
     */
    public static Intent buildSettingsIntent(Context context) {
        String packageName = context.getPackageName();
        Intent[] intents = new Intent[0];
        if (MiuiChecker.isMiui()) {
            intents = new Intent[]{component("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")};
        } else if (EmuiChecker.isEmuiAny()) {
            intents = new Intent[]{component("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"),
                    component("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")};
        } else if (FlymeChecker.isFlyme() || VendorChecker.isMeizu()) {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageName);
            intents = new Intent[]{intent};
        } else if (OppoChecker.isOppo()) {
            intents = new Intent[]{component("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
                    component("com.color.safecenter", "com.color.safecenter.permission.startup.StartupAppListActivity"),
                    component("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity")};
        } else if (isVivo()) {
            intents = new Intent[]{component("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
                    component("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")};
        }
        for (Intent intent : intents) {
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return intent;
            }
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
    }

    private static Intent component(String packageName, String className) {
        return new Intent().setComponent(new ComponentName(packageName, className));
    }

    /**
     * Window-less fragment that runs one request for its activity and hands the answer on.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 68;
        int permission;
        Intent intent;
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system without its request.
                finishRequest(false);
            } else if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            } else {
                try {
                    startActivityForResult(intent, REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                    finishRequest(false);
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            finishRequest(isGranted(getActivity(), this.permissions));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ConfigManager.getInstance().setBoolean(KEY_GRANTED + permission, true);
            }
            finishRequest(resultCode == Activity.RESULT_OK);
        }

        private void finishRequest(boolean granted) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onPermissionResult(granted ? 1 : 0);
            }
        }
    }
}
