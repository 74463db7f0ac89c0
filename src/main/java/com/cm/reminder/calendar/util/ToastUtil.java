/*
 * Shows toasts through one reused Toast built from ReminderManager's context. The first call
 * creates it, and later calls swap its text and show it again, so a new message replaces the
 * visible one. Calls do nothing while that context is null, and empty or null text is ignored.
 */
package com.cm.reminder.calendar.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.cm.reminder.executor.ReminderManager;

/**
 * 避免toast长时间显示或显示错误
 */
public class ToastUtil {

    /**
     * Static and shared by every call, and it keeps the context it was created with.
     */
    private static Toast toast;

    public static void showToastResource(int resId) {
        if (ReminderManager.getInstance().getContext() == null) {
            return;
        }
        CharSequence msg = ReminderManager.getInstance().getContext().getResources().getText(resId);
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence msg) {
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 弹出一个toast
     *
     * @param text     要显示的文本
     * @param duration 显示时间
     */
    public static void showToastWithDuration(CharSequence text, int duration) {
        if (ReminderManager.getInstance().getContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (null == toast) {
            toast = Toast.makeText(ReminderManager.getInstance().getContext(), text, duration);
        } else {
            // Only the text is updated here, so the reused toast keeps the duration from the call
            // that created it.
            toast.setText(text);
        }
        toast.show();
    }

}
