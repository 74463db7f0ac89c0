/*
 * Handles taps on the share dialog's buttons, choosing the action by view id. Close and add report
 * an action and dismiss the dialog, and the status button toggles the soft keyboard for the text
 * field. The three share buttons hide the keyboard and check that the target app is installed.
 * Then ShareDialog checks storage permission and captures the share view, and the given callback
 * does the actual share. All fields are captured once by ShareDialog.createDialog.
 */
package com.cm.reminder.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cm.reminder.R;
import com.cm.reminder.activity.ReminderDetailsActivity;
import com.cm.reminder.calendar.util.ToastUtil;
import com.cm.reminder.device.PackageUtil;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.report.InspireReport;

class ShareClickListener implements View.OnClickListener {

    final ShareDialog parent;
    final InputMethodManager manager;
    final EditText editText;
    /**
     * The dialog's origin code, cast to byte as the report type on every report.
     */
    final int from;
    final Dialog dialog;
    final Activity activity;
    final LinearLayout shareView;
    final Reminder reminder;

    ShareClickListener(final ShareDialog parent, final InputMethodManager manager, final EditText editText, final int from, final Dialog dialog, final Activity activity, final LinearLayout shareView, final Reminder reminder) {
        this.parent = parent;
        this.manager = manager;
        this.editText = editText;
        this.from = from;
        this.dialog = dialog;
        this.activity = activity;
        this.shareView = shareView;
        this.reminder = reminder;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.dialog_reminder_share_close) {
            // The keyboard is hidden before dismissing so it does not stay open over the activity.
            parent.hideKeyboard(manager, editText);
            new InspireReport().setTypeAndAction((byte) from, (byte) 2).report();
            dialog.dismiss();
        } else if (vId == R.id.dialog_reminder_share_base_status_change) {
            // hideKeyboard leaves the field non-focusable, so focusability is restored before
            // requesting focus and forcing the keyboard up. A second tap while focused hides it
            // again.
            if (!editText.hasFocus()) {
                editText.setFocusableInTouchMode(true);
                editText.setFocusable(true);
                editText.requestFocus();
                manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            } else {
                parent.hideKeyboard(manager, editText);
            }
            new InspireReport().setTypeAndAction((byte) from, (byte) 4).report();
        } else if (vId == R.id.dialog_reminder_share_base_wechat_circle) {
            // Both WeChat buttons check the same package and stop with a toast before any
            // permission request or screenshot if it is missing.
            parent.hideKeyboard(manager, editText);
            // 检测是否安装微信
            if (!PackageUtil.isPackageInstalled(activity, "com.tencent.mm")) {
                ToastUtil.showToast(parent.getStringById(activity, R.string.wechat_not_install));
                return;
            }
            // The two WeChat buttons differ only in callback: WechatCircleCallback shares with
            // value 2 and reports 6, WechatCallback uses 1 and reports 7.
            parent.checkPermissionAndShare(activity, shareView, new WechatCircleCallback(this));
        } else if (vId == R.id.dialog_reminder_share_base_wechat) {
            parent.hideKeyboard(manager, editText);
            // 检测是否安装微信
            if (!PackageUtil.isPackageInstalled(activity, "com.tencent.mm")) {
                ToastUtil.showToast(parent.getStringById(activity, R.string.wechat_not_install));
                return;
            }
            parent.checkPermissionAndShare(activity, shareView, new WechatCallback(this));
        } else if (vId == R.id.dialog_reminder_share_base_qq) {
            parent.hideKeyboard(manager, editText);
            // QQ is checked by its own package name, with its own not-installed message.
            if (!PackageUtil.isPackageInstalled(activity, "com.tencent.mobileqq")) {
                ToastUtil.showToast(parent.getStringById(activity, R.string.qq_not_install));
                return;
            }
            parent.checkPermissionAndShare(activity, shareView, new QqCallback(this));
        } else if (vId == R.id.dialog_reminder_share_base_add) {
            parent.hideKeyboard(manager, editText);
            // Opens the details screen for this reminder with request code 1009. createDialog only
            // wires this button when the origin is 2.
            ReminderDetailsActivity.startForReminder(activity, 1009, reminder);
            new InspireReport().setTypeAndAction((byte) from, (byte) 5).report();
            // Dismissing triggers ShareDismissListener, which clears ShareDialog's dialog field
            // and deletes the last screenshot.
            dialog.dismiss();
        }
    }
}
