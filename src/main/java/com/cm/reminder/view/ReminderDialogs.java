/*
 * Builds the reminder screen's dialogs: a bottom-anchored sheet, a cycle picker listing 1 to 100
 * days, a two-button confirmation and a centred permission prompt. The picker and confirmation
 * reuse createBottomDialog and wrap caller listeners in small click classes that also dismiss the
 * dialog. The permission prompt is reported and shown at once, while the other factories return
 * the dialog unshown for the caller to show.
 */
package com.cm.reminder.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.calendar.widget.loopview.LoopSelectListener;
import com.cm.reminder.calendar.widget.loopview.LoopView;
import com.cm.reminder.report.AutoRunReport;

import java.util.ArrayList;
import java.util.List;

public class ReminderDialogs {
    public static Dialog createBottomDialog(Activity activity, View content) {
        Dialog dlg = new Dialog(activity, R.style.reminderBottomDialog);
        dlg.setContentView(content);
        Window win = dlg.getWindow();
        // Bottom gravity with full width and wrapped height makes the dialog a sheet pinned to the
        // screen's lower edge.
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.reminderAnimBottom);
        win.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        return dlg;
    }

    public static Dialog createCycleSelectDialog(Activity activity, LoopSelectListener listener,
                                                 View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_cycle_select, null);
        Dialog dlg = createBottomDialog(activity, contentView);
        // Close runs cancelListener and determine runs confirmListener, each before the dialog is
        // dismissed; a null listener still dismisses.
        contentView.findViewById(R.id.close).setOnClickListener(
                new CloseClickListener(cancelListener, dlg));
        contentView.findViewById(R.id.determine).setOnClickListener(
                new DetermineClickListener(confirmListener, dlg));

        // The label at index p reads p+1 followed by the day character, so index 0 is 1 day and
        // index 99 is 100 days.
        List<String> items = new ArrayList<String>(100);
        for (int i = 1; i < 101; ++i) items.add(String.valueOf(i) + "天");

        LoopView loopView = (LoopView) contentView.findViewById(R.id.loop_view);
        loopView.setTextSize(18f);
        loopView.setItems(items);
        // Looping lets scrolling wrap from the last entry back to the first, and the initial
        // position 0 selects the 1-day entry.
        loopView.setIsLoop(true);
        loopView.setInitPosition(0);
        loopView.setListener(listener);

        return dlg;
    }

    public static Dialog createConfirmDialog(Activity activity, int titleResId,
                                             int leftBtnRes, int rightBtnRes,
                                             View.OnClickListener leftBtnClickListener, View.OnClickListener rightBtnClickListener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_del_reminder_confirm, null);
        TextView leftBtnTV = (TextView) contentView.findViewById(R.id.left_button);
        // setText with an int treats the arguments as string resource ids, so leftBtnRes,
        // rightBtnRes and titleResId must name string resources.
        leftBtnTV.setText(leftBtnRes);
        TextView rightBtnTV = (TextView) contentView.findViewById(R.id.right_button);
        rightBtnTV.setText(rightBtnRes);

        TextView titleTV = (TextView) contentView.findViewById(R.id.title);
        titleTV.setText(titleResId);

        Dialog dlg = createBottomDialog(activity, contentView);
        leftBtnTV.setOnClickListener(new LeftButtonClickListener(leftBtnClickListener, dlg));
        rightBtnTV.setOnClickListener(new RightButtonClickListener(rightBtnClickListener, dlg));
        // The close control only dismisses and notifies neither caller listener.
        contentView.findViewById(R.id.close).setOnClickListener(new DismissClickListener(dlg));

        return dlg;
    }

    /**
     * 权限引导弹框
     */
    public static void showPermissionDialog(Activity activity, View.OnClickListener rightBtnClickListener) {
        // The style is the same as createBottomDialog's, but the window is centred and no window
        // animation is set.
        Dialog dialog = new Dialog(activity, R.style.reminderBottomDialog);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_permission_req, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        // One listener instance serves all three controls and branches on the clicked view's id.
        PermissionDialogClickListener clickListener = new PermissionDialogClickListener(dialog, rightBtnClickListener);
        view.findViewById(R.id.permission_dialog_right_close).setOnClickListener(clickListener);
        view.findViewById(R.id.permission_dialog_left_btn).setOnClickListener(clickListener);
        view.findViewById(R.id.permission_dialog_right_btn).setOnClickListener(clickListener);
        // Action 1 is reported while the dialog is built, before show; later clicks report 2 or 3.
        new AutoRunReport()
                .setAction((byte) 1)
                .report();

        dialog.show();
    }
}
