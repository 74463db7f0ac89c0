/*
 * Static helpers that tint the status bar and switch it to dark icons, each doing nothing on
 * systems too old for the call.
 */
package com.cm.reminder.device;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色。5.0 以下系统不能设置状态栏颜色，什么也不做。
 */
public class StatusBarUtil {

    /**
     * alpha 为 0~255，按比例把颜色压暗，0 即原色。
     */
    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Fraction of each channel kept: alpha 51 gives 0.8, so a red channel of 200 becomes 160;
        // alpha 255 gives black.
        float keep = 1 - alpha / 255f;
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with the translucent flag cleared and the
        // bar-background flag set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep)));
    }

    /**
     * 浅色状态栏配深色图标，6.0 起可用。
     */
    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // ORs in the flag so visibility flags already set stay.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
