/*
 * Guides the user to grant audio recording permission. onCreate either asks through the system
 * dialog, when RecordPermissionHelper allows it, or calls startGuide. startGuide opens a settings
 * screen that buildSettingsIntent picks for the device, shows a guide toast over it and polls the
 * permission once a second on a Timer. When PermissionCheckTask sees the grant, it relaunches this
 * activity with the "action_finis_self" extra, and onCreate or onNewIntent turn that into
 * finishSelf. The active flag, cleared in onStop, makes the next onResume finish the activity, so
 * coming back from settings without granting also closes it.
 */
package com.cm.reminder.asr.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.security.accessibilitysuper.util.rom.FlymeChecker;
import com.alterel.security.accessibilitysuper.util.rom.ColorOsVersion;
import com.alterel.security.accessibilitysuper.util.rom.OppoChecker;
import com.cm.reminder.R;
import com.cm.reminder.activity.BaseActivity;
import com.cm.reminder.asr.helper.RecordPermissionHelper;
import com.cm.reminder.device.EmuiChecker;
import com.cm.reminder.device.MiuiChecker;
import com.cm.reminder.device.VendorChecker;
import com.cm.reminder.executor.ReminderManager;

import java.util.Timer;
import java.util.TimerTask;

public class AsrRecordPermissionGuideActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance of this activity. postToastAgain replaces it with
     * a Handler bound to the calling thread's Looper, and removeToastCallbacks and onDestroy use
     * whichever Handler is current.
     */
    private static Handler handler = new Handler();
    private static Runnable toastRunnable;
    private String packageName;
    private Timer timer;
    private TimerTask timerTask;
    private Toast toast;
    /**
     * Starts true and only ever goes to false, in onStop. After the settings screen has covered
     * this activity, the first onResume therefore finishes it.
     */
    private boolean active = true;

    /**
     * Starts the activity for a result. If the launch throws, the exception is printed and
     * swallowed, and the caller then gets no result.
     */
    public static void start(final Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(activity, AsrRecordPermissionGuideActivity.class), requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before super.onCreate, because
        // requestWindowFeature has to be called before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // The package name is taken from ReminderManager's context, and every settings intent
        // built below uses it.
        packageName = ReminderManager.getInstance().getContext().getPackageName();

        // This check handles the relaunch when it creates a new instance, which then finishes at
        // once. onNewIntent handles the same extra when it reaches an existing instance.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null && "action_finis_self".equals(intent.getStringExtra("action"))) {// relaunched by the permission check task once the permission is granted
            finishSelf();
            return;
        }

        // When asking is allowed, the answer arrives in onRequestPermissionsResult, which closes
        // the activity whatever the outcome.
        final boolean canRequestRecordPermission = RecordPermissionHelper.canRequestRecordPermission();
        if (canRequestRecordPermission) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 41137);
        } else {
            startGuide();
        }
    }

    /**
     * The order matters: the toast is shown now and again 1000 ms later so it stays over the
     * settings screen, then settings opens, then polling starts. If any step throws, the steps
     * after it are skipped, so a failed startActivity also means no polling.
     */
    private void startGuide() {
        try {
        final Intent settingsIntent = buildSettingsIntent();
        showToast();
        postToastAgain();
        startActivity(settingsIntent);
        scheduleCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling first means repeated calls never leave two timers running. A delay of 0 and a
     * period of 1000 ms make the first check run at once on the timer's own thread.
     */
    private void scheduleCheck() {
        cancelTimer();
        initTimer();
        timer.schedule(timerTask, 0, 1000);
    }

    private void initTimer() {
        timer = new Timer("T-" + getClass().getSimpleName() + "-l");
        timerTask = new PermissionCheckTask(this);
    }

    /**
     * Below API 23 (M) this always returns false, so the timer keeps polling until finishSelf or
     * onDestroy cancels it.
     */
    final boolean isPermissionGranted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkRecordPermission();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkRecordPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each field is nulled after it is cancelled, so a second call does nothing.
     * PermissionCheckTask calls this from the timer thread, and finishSelf and onDestroy call it
     * from the activity.
     */
    final void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Posts one repeat of showToast after 1000 ms. This overwrites the static handler and
     * toastRunnable that removeToastCallbacks and onDestroy later remove.
     */
    private void postToastAgain() {
        handler = new Handler();
        toastRunnable = new ToastRunnable(this);

        handler.postDelayed(toastRunnable, 1000);
    }

    /**
     * Picks a vendor permission screen according to the first checker that matches. Within that
     * branch a candidate is kept only if canResolve finds an activity for it. A branch that
     * resolves nothing, or catches an exception, falls through to the standard app-details screen
     * at the end.
     */
    private Intent buildSettingsIntent() {
        Intent intent;
        if (MiuiChecker.isMiui()) {
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setPackage("com.miui.securitycenter");
            intent.putExtra("extra_pkgname", packageName);
            // The two components are tried in order, and the first one that resolves is returned.
            for (String componentName : new String[]{"com.miui.permcenter.permissions.PermissionsEditorActivity", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"}) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", componentName));
                if (canResolve(intent)) {
                    return intent;
                }
            }
        } else if (EmuiChecker.isEmuiAny()) {
            try {
                intent = new Intent(packageName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
                if (canResolve(intent)) {
                    return intent;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (FlymeChecker.isFlyme() || VendorChecker.isMeizu()) {
            try {
                intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("packageName", packageName);
                if (canResolve(intent)) {
                    return intent;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (OppoChecker.isOppo()) {
            try {
                intent = new Intent();
                // The ColorOsVersion checks choose one of three screens. The middle case retries
                // the same class under a second package name if the first one does not resolve.
                if (ColorOsVersion.isColorSafeCenterVersion()) {
                    intent.setClassName("com.color.safecenter", "com.color.safecenter.permission.PermissionTopActivity");
                } else if (ColorOsVersion.isColorOsSafeCenterVersion()) {
                    intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity");
                    if (!canResolve(intent)) {
                        intent.setClassName("com.color.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity");
                    }
                } else {
                    intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.PermissionAppListActivity");
                }
                if (canResolve(intent)) {
                    return intent;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isVivo()) {
            try {
                intent = new Intent();
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
                intent.putExtra("packagename", packageName);
                // Each fallback is tried only if the previous one fails to resolve. The
                // "packagename" extra stays on every candidate, and the last one also adds tabId
                // "1".
                if (!canResolve(intent)) {
                    intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
                }

                if (!canResolve(intent)) {
                    intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                    intent.putExtra("tabId", "1");
                }

                if (canResolve(intent)) {
                    return intent;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (VendorChecker.isLge()) {
            try {
                intent = new Intent();
                intent.setAction("android.intent.action.MAIN");
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));

                if (canResolve(intent)) {
                    return intent;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return buildAppDetailsIntent();
    }

    /**
     * Compares Build.BRAND ignoring case, so both "vivo" and "VIVO" match.
     */
    private static boolean isVivo() {
        return Build.BRAND.equalsIgnoreCase("vivo");
    }

    @NonNull
    private Intent buildAppDetailsIntent() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a URI of the form "package:" followed by packageName, which selects this app on
        // the details screen.
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }

    /**
     * MATCH_DEFAULT_ONLY limits the match to activities that accept CATEGORY_DEFAULT, which is
     * what startActivity needs for an implicit intent.
     */
    public boolean canResolve(Intent settingsIntent) {
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(settingsIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null && resolveInfo.activityInfo != null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null && "action_finis_self".equals(intent.getStringExtra("action"))) {
            finishSelf();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers the user coming back from settings before the poll has fired: the activity closes
        // without waiting for a grant.
        if (!active) {
            removeToastCallbacks();
            finishSelf();
        }
    }

    private static void removeToastCallbacks() {
        if (handler != null && toastRunnable != null) {
            handler.removeCallbacks(toastRunnable);
        }
    }

    /**
     * The toast and timer are stopped before finish, so no toast or permission check fires after
     * the activity closes.
     */
    private void finishSelf() {
        hideToast();
        cancelTimer();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (active) {
            active = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer and any pending toast repeat, so neither can call into the destroyed
        // activity.
        cancelTimer();
        if (handler != null && toastRunnable != null) {
            handler.removeCallbacks(toastRunnable);
        }

        super.onDestroy();
    }

    /**
     * The toast is built once and kept, and later calls only show it again. The layout is inflated
     * into a new LinearLayout and fills the bottom edge horizontally.
     */
    final void showToast() {
        if (toast == null) {
            toast = new Toast(this);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM | Gravity.LEFT | Gravity.RIGHT | Gravity.FILL_HORIZONTAL, 0, 0);
            // set toast content
            LinearLayout rootView = new LinearLayout(this);
            View toastView = LayoutInflater.from(this).inflate(R.layout.permission_record_audio_guide, rootView);
            TextView tv = (TextView) toastView.findViewById(R.id.open_acc_guide_toast_text);
            // The string resource contains HTML markup, which Html.fromHtml turns into styled
            // text.
            tv.setText(Html.fromHtml(getString(R.string.reminder_permission_record_audio_request)));
            ImageView close = (ImageView) toastView.findViewById(R.id.open_acc_guide_toast_close_img);
            close.setVisibility(View.INVISIBLE);
            toastView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            toast.setView(toastView);
        }
        toast.show();
    }

    private void hideToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not inspected. Granted or denied, further in-app requests are
        // turned off through RecordPermissionHelper and the activity closes.
        RecordPermissionHelper.disableRecordPermissionRequest();
        finishSelf();
    }
}
