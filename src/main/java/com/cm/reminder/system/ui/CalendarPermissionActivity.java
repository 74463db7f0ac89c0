/*
 * Gets the calendar read and write permissions for the app, then finishes. When CalendarPermission
 * allows a direct request, onCreate asks the system, and onRequestPermissionsResult refreshes the
 * stored state and finishes. Otherwise it opens a vendor or system settings screen and shows a
 * guide toast right away and again one second later. It also starts a one-second timer whose
 * FinishSelfTask relaunches this activity with the finish action once the permission is held;
 * onCreate or onNewIntent handles that action. The fresh flag is cleared at the first onStop, so
 * the next onResume finishes the activity even without a grant.
 */
package com.cm.reminder.system.ui;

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
import com.cm.reminder.device.EmuiChecker;
import com.cm.reminder.device.MiuiChecker;
import com.cm.reminder.device.VendorChecker;
import com.cm.reminder.executor.ReminderManager;
import com.cm.reminder.system.CalendarPermission;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Obtains the calendar permission, either by requesting it directly or by
 * guiding the user to the vendor's permission settings screen.
 */
public class CalendarPermissionActivity extends BaseActivity {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult never checks it and
     * finishes on any result.
     */
    private static final int REQUEST_CALENDAR_CODE = 41137;
    /**
     * These are static, so they are shared by every instance. scheduleGuideToast replaces both, and
     * onDestroy removes the pending runnable.
     */
    private static Handler handler = new Handler();
    private static Runnable guideToastRunnable;
    /**
     * Built once by showGuideToast and then reused, so the delayed second showing uses the same
     * toast and view.
     */
    private Toast toast;
    /**
     * Set together by initTimer and cleared together by cancelTimers; both are null whenever no
     * polling is running.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Package name read in onCreate from ReminderManager's context; every settings intent uses it
     * to point at this app.
     */
    private String packageName;
    /**
     * True until the first onStop. When the settings screen covers this activity, that stop clears
     * the flag, and the following onResume then finishes.
     */
    private boolean fresh = true;

    /**
     * Any exception from startActivityForResult is printed and swallowed rather than thrown to the
     * caller.
     */
    public static void launch(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(activity, CalendarPermissionActivity.class), requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal and full-screen flags come before super.onCreate, because
        // requestWindowFeature must run before any content view is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        packageName = ReminderManager.getInstance().getContext().getPackageName();
        Intent intent = getIntent();
        // A launch that carries the finish action, as FinishSelfTask sends, closes at once instead
        // of asking again.
        if (intent != null && intent.getExtras() != null
                && "action_finis_self".equals(intent.getStringExtra("action"))) {
            finishSelf();
        } else if (CalendarPermission.canRequestDirectly()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, REQUEST_CALENDAR_CODE);
        } else {
            openPermissionSettings();
        }
    }

    /**
     * The toast is shown before startActivity so it appears over the settings screen, and it is
     * shown again after one second. An exception at any step skips the steps after it and leaves
     * the activity open.
     */
    private void openPermissionSettings() {
        try {
            Intent intent = buildSettingsIntent();
            showGuideToast();
            startActivity(intent);
            scheduleGuideToast();
            startPolling();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any earlier timer first so that only one poller runs, then checks every 1000 ms with
     * no initial delay.
     */
    private void startPolling() {
        cancelTimers();
        initTimer();
        timer.schedule(timerTask, 0, 1000);
    }

    private void initTimer() {
        // Each Timer starts its own thread, named after this class. A cancelled Timer or TimerTask
        // cannot be scheduled again, so each polling run needs a fresh pair.
        timer = new Timer("T-" + getClass().getSimpleName() + "-l");
        timerTask = new FinishSelfTask(this);
    }

    /**
     * FinishSelfTask calls this on the timer thread. Below API 23 it always returns false, so
     * polling there never relaunches the activity.
     */
    final boolean hasCalendarPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkCalendarPermission();
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkCalendarPermission() {
        return CalendarPermission.hasPermission(this);
    }

    /**
     * Synchronized because the UI thread (startPolling, finishSelf, onDestroy) and the timer
     * thread (FinishSelfTask) both call it. The null checks make repeated calls harmless.
     */
    final synchronized void cancelTimers() {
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
     * Replaces the shared static handler and runnable, so a later removeCallbacks only reaches the
     * post made here. After 1000 ms the runnable shows the toast again unless the activity is
     * finishing.
     */
    private void scheduleGuideToast() {
        handler = new Handler();
        guideToastRunnable = new ShowGuideRunnable(this);
        handler.postDelayed(guideToastRunnable, 1000);
    }

    // Picks the vendor-specific permission screen, falling back to the system app details screen.
    private Intent buildSettingsIntent() {
        // A vendor branch returns an intent only if it resolves to an activity. If nothing
        // resolves, or a branch throws, control falls through to the app details screen.
        Intent intent;
        if (MiuiChecker.isMiui()) {
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setPackage("com.miui.securitycenter");
            intent.putExtra("extra_pkgname", packageName);
            String[] activities = new String[]{
                    "com.miui.permcenter.permissions.PermissionsEditorActivity",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
            };
            // The two component names are tried in order on the same intent, and the first that
            // resolves is returned.
            for (String activity : activities) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", activity));
                if (canResolve(intent)) {
                    return intent;
                }
            }
        } else {
            // The vendor checks are exclusive: a device that matches an earlier check never
            // reaches a later one, even if the earlier branch fails to resolve.
            if (EmuiChecker.isEmuiAny()) {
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
            } else {
                if (FlymeChecker.isFlyme() || VendorChecker.isMeizu()) {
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
                } else {
                    if (OppoChecker.isOppo()) {
                        try {
                            intent = new Intent();
                            // The system's version checks pick one of three class names. In the
                            // middle case, the same class in a second package is tried when the
                            // first does not resolve.
                            if (ColorOsVersion.isColorSafeCenterVersion()) {
                                intent.setClassName("com.color.safecenter", "com.color.safecenter.permission.PermissionTopActivity");
                            } else if (ColorOsVersion.isColorOsSafeCenterVersion()) {
                                intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity");
                                if (!canResolve(intent))
                                    intent.setClassName("com.color.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity");
                            } else {
                                intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.PermissionAppListActivity");
                            }
                            if (canResolve(intent)) {
                                return intent;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Up to three components are tried in turn, each replacing the last only
                        // when it fails to resolve; the third also adds tabId 1.
                        if (isVivo()) {
                            try {
                                intent = new Intent();
                                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
                                intent.putExtra("packagename", packageName);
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
                        } else {
                            if (VendorChecker.isLge()) {
                                try {
                                    intent = new Intent();
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.putExtra("packageName", packageName);
                                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));
                                    if (canResolve(intent)) {
                                        return intent;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when no vendor matched or the matched vendor's screen did not resolve.
        return buildAppDetailsIntent();
    }

    private static boolean isVivo() {
        return Build.BRAND.equalsIgnoreCase("vivo");
    }

    @NonNull
    private Intent buildAppDetailsIntent() {
        Intent intent;
        intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which startActivity
     * requires for implicit intents.
     */
    public boolean canResolve(Intent intent) {
        PackageManager pm = getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null && resolveInfo.activityInfo != null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            String action = intent.getStringExtra("action");
            if ("action_finis_self".equals(action)) {
                finishSelf();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!fresh) {
            removeGuideToastCallbacks();
            finishSelf();
        }
    }

    /**
     * Works on the static fields, so it removes whichever runnable was last scheduled by any
     * instance.
     */
    private static void removeGuideToastCallbacks() {
        if (handler != null) {
            if (guideToastRunnable != null) {
                handler.removeCallbacks(guideToastRunnable);
            }
        }
    }

    /**
     * Shared exit path. The toast and polling are cancelled before finish so that neither keeps
     * running after the activity closes.
     */
    private void finishSelf() {
        cancelToast();
        cancelTimers();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (fresh) {
            fresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        cancelTimers();
        if (handler != null) {
            if (guideToastRunnable != null) {
                handler.removeCallbacks(guideToastRunnable);
            }
        }
        guideToastRunnable = null;
        super.onDestroy();
    }

    /**
     * ShowGuideRunnable also calls this. The toast and its custom view are built on the first call
     * only, and later calls show the same toast again. The close image is hidden, and the text
     * comes from an HTML string resource.
     */
    final void showGuideToast() {
        if (toast == null) {
            toast = new Toast(this);
            toast.setDuration(android.widget.Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
            LayoutInflater inflater = LayoutInflater.from(this);
            View v = inflater.inflate(R.layout.permission_record_audio_guide, new LinearLayout(this));
            TextView textView = (TextView) v.findViewById(R.id.open_acc_guide_toast_text);
            textView.setText(Html.fromHtml(getString(R.string.reminder_permission_calendar_request)));
            ImageView close = (ImageView) v.findViewById(R.id.open_acc_guide_toast_close_img);
            close.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(layoutParams);
            toast.setView(v);
        }
        toast.show();
    }

    /**
     * Does nothing if the toast was never built, as on the direct request path.
     */
    private void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Every result, granted or denied, refreshes CalendarPermission's state and closes the
     * activity; requestCode and grantResults are not inspected.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CalendarPermission.refreshPermissionState();
        finishSelf();
    }
}
