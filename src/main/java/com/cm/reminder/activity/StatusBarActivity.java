/*
 * Base for screens that set their content from getLayoutId and tint the status bar with the page
 * background color.
 */
package com.cm.reminder.activity;

import android.os.Build;
import android.os.Bundle;

import com.cm.reminder.R;

public abstract class StatusBarActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is called before the subclass's own onCreate body runs, so it must not
        // depend on fields set there.
        setContentView(getLayoutId());
        setStatusBarColor(R.color.page_bg_color);
    }

    protected void setStatusBarColor(int colorResId) {

        // From Android M the color is set with third argument 0 plus light status bar mode; older
        // versions pass 60 and skip light mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.cm.reminder.device.StatusBarUtil.setColor(this, getResources().getColor(colorResId), 0);
            com.cm.reminder.device.StatusBarUtil.setLightStatusBar(this);
        } else {
            com.cm.reminder.device.StatusBarUtil.setColor(this, getResources().getColor(colorResId), 60);
        }
    }

    protected abstract int getLayoutId();
}
