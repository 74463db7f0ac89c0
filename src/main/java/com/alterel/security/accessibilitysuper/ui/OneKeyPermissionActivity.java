package com.alterel.security.accessibilitysuper.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alterel.security.accessibilitysuper.modle.event.EventModel;
import com.alterel.security.accessibilitysuper.service.ServiceCallback;
import com.alterel.security.accessibilitysuper.util.ActivityLauncher;
import com.cm.remind.accessibilitypermission.PermissionHelper;
import com.cm.reminder.device.MiuiChecker;

/**
 * Runs the permission flow for item 68: opens the ROM's auto-start screen with the GuideOverlay
 * over it, or on MIUI with the MIUIGuideActivity page in front of it. The screen's answer
 * (RESULT_OK = granted) goes through OneKeyPermissionCallback, which makes it this activity's
 * result and closes the flow.
 */
public class OneKeyPermissionActivity extends Activity {
    private static final int REQUEST_SETTINGS = 68;
    final Handler handler = new Handler();
    boolean finishing;
    Context context;
    private final ServiceCallback callback = new OneKeyPermissionCallback(this);
    private GuideOverlay guideOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Launched again with from 0 when the flow is over: that brings the app back in front of
        // the ROM's settings app, and this instance has nothing left to do.
        if (getIntent().getIntExtra(ActivityLauncher.EXTRA_FROM, -1) == 0) {
            finish();
            return;
        }
        try {
            startActivityForResult(PermissionHelper.buildSettingsIntent(this), REQUEST_SETTINGS);
            if (MiuiChecker.isMiui()) {
                startActivity(new Intent(this, MIUIGuideActivity.class));
            } else {
                guideOverlay = new GuideOverlay(getApplicationContext());
                guideOverlay.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onActivityResult(REQUEST_SETTINGS, RESULT_CANCELED, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        EventModel event = new EventModel(resultCode == RESULT_OK);
        callback.onEventStart(event);
        callback.onEventUpdate(event, true, resultCode == RESULT_OK ? 1 : 2);
        // Posted after the result, so it is set before onComplete finishes the activity.
        final boolean success = event.getResult();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(success);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guideOverlay != null) {
            guideOverlay.dismiss();
        }
    }

    /**
     * Makes the flow's outcome this activity's result; with finish set it also closes it.
     */
    static void showResult(OneKeyPermissionActivity activity, boolean granted, boolean finish) {
        activity.setResult(granted ? RESULT_OK : RESULT_CANCELED);
        if (finish) {
            activity.finish();
        }
    }
}
