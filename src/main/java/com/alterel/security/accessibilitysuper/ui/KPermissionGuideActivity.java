package com.alterel.security.accessibilitysuper.ui;

import android.app.Activity;
import android.os.Handler;

import com.cm.remind.accessibilitypermission.PermissionHelper;

/**
 * Guide page for the auto-start item: each time the user comes back to it, it checks the item
 * again and closes once nothing is left to grant.
 */
public class KPermissionGuideActivity extends Activity {
    private final Handler handler = new Handler();

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(new PermissionGuideRefreshTask(this));
    }

    void refresh() {
        if (!PermissionHelper.shouldRequestPermission(this, PermissionHelper.PERMISSION_AUTO_START)) {
            finish();
        }
    }
}
