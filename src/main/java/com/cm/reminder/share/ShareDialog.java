/*
 * Shows one share dialog at a time over an activity: either a list of habits finished today or a
 * card for a single reminder. From it the user can share a screenshot of the card to WeChat or QQ,
 * or save it. Both show methods inflate a body and hand it to createDialog, which wraps it in a
 * base layout with a text field and buttons and wires the listeners. The dialog field stays set
 * until ShareDismissListener clears it, and any show call made meanwhile returns at once. Share
 * buttons and long press go through checkPermissionAndShare, which saves a capture of shareView
 * and passes its path to a ResultCallback.
 */
package com.cm.reminder.share;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.remind.accessibilitypermission.PermissionHelper;
import com.cm.reminder.R;
import com.cm.reminder.adapter.ReminderShareAdapter;
import com.cm.reminder.calendar.util.CalendarViewUtil;
import com.cm.reminder.calendar.util.ScreenshotUtil;
import com.cm.reminder.data.HabitProvider;
import com.cm.reminder.executor.ReminderManager;
import com.cm.reminder.image.ImageLoader;
import com.cm.reminder.model.HabitInfo;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.report.InspireReport;

import java.util.List;

public class ShareDialog {

    ShareDialog() {

    }

    /**
     * The shared instance comes from ShareHolder, so all callers see the same dialog field and
     * image path.
     */
    public static ShareDialog getInstance() {
        return ShareHolder.helper;
    }

    /**
     * Loaded when the instance is built, from ReminderManager's context. randomShareText indexes
     * it, so the array must not be empty.
     */
    private String[] shareContents = ReminderManager.getInstance().getContext().getResources().getStringArray(R.array.share_content);

    /**
     * Used only for the fallback system permission request made when PermissionHelper throws.
     */
    public static int requestCode = 1;

    /**
     * 授权
     */
    private static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Non-null while a share dialog exists. The show methods use it as their guard against a
     * second dialog, and ShareDismissListener resets it.
     */
    Dialog dialog;

    /**
     * Belongs to the most recently created dialog. shareScreenshot hides it during capture so it
     * does not appear in the image.
     */
    ImageView statusImage;

    /**
     * Path of the last screenshot a share callback used; ShareDismissListener deletes that file.
     * Empty means there is nothing to delete.
     */
    String imagePath = "";

    /**
     * 完成弹窗
     *
     * @param todayList 当天完成的习惯列表
     */
    public void showFinishDialog(final List<Reminder> todayList, Activity activity) {
        // Returns without showing anything for a null or empty list, a null activity, or while
        // another dialog is open.
        if (todayList == null || todayList.size() == 0 || activity == null || dialog != null) {
            return;
        }
        View contentView = View.inflate(activity, R.layout.dialog_reminder_share_today_finish, null);
        // Origin 4 is fixed here, so reports from this dialog use type 4 and the add button stays
        // hidden.
        dialog = createDialog(activity, contentView, 4, null);

        TextView title = (TextView) contentView.findViewById(R.id.dialog_reminder_share_today_finish_title);
        ListView finishList = (ListView) contentView.findViewById(R.id.dialog_reminder_share_today_finish_list);
        TextView more = (TextView) contentView.findViewById(R.id.dialog_reminder_share_today_finish_more);
        title.setText(String.format(activity.getString(R.string.share_today_count), todayList.size()));
        // 添加数据
        ReminderShareAdapter adapter = new ReminderShareAdapter(activity, todayList);
        finishList.setAdapter(adapter);
        // The more label appears only past six items: seven finished habits show it, six do not.
        if (todayList.size() > 6) {
            more.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

    public void showGeneralDialog(Reminder reminder, Activity activity, int from) {
        if (reminder == null || activity == null || dialog != null) {
            return;
        }
        View contentView = View.inflate(activity, R.layout.dialog_reminder_share_today_general, null);
        dialog = createDialog(activity, contentView, from, reminder);

        TextView rTitle = (TextView) contentView.findViewById(R.id.dialog_reminder_share_general_title);
        TextView rDays = (TextView) contentView.findViewById(R.id.dialog_reminder_share_general_days);
        TextView rDaysUnit = (TextView) contentView.findViewById(R.id.dialog_reminder_share_general_days_unit);
        TextView rSubTitle = (TextView) contentView.findViewById(R.id.dialog_reminder_share_general_sub_title);
        RelativeLayout root = (RelativeLayout) contentView.findViewById(R.id.dialog_reminder_share_general_root);
        ImageView bottomImg = (ImageView) contentView.findViewById(R.id.dialog_reminder_share_general_bottom_img);
        TextView bottomRemark = (TextView) contentView.findViewById(R.id.dialog_reminder_share_general_bottom_remark);
        View bottomTips = contentView.findViewById(R.id.dialog_reminder_share_general_bottom_tips);

        // The habit is looked up by the reminder's first execution and habit id; it decides the
        // card color and bottom image.
        HabitInfo h = HabitProvider.findHabit(reminder.getFirstExecute(), reminder.getHabitId());
        // h.getBackgroundColor() must be a string Color.parseColor accepts, or it throws
        // IllegalArgumentException. Without a habit, the bottom image is hidden and no background
        // color is set.
        if (h != null) {
            // 设置背景颜色
            CalendarViewUtil.setLayoutColor(root, Color.parseColor(h.getBackgroundColor()));
            // 设置图片
            if (TextUtils.isEmpty(h.getIconUrl())) {
                // The bundled icon resource is used when the habit has no icon URL. Otherwise the
                // image is loaded from the URL.
                bottomImg.setImageResource(h.getIconResId());
            } else {
                ImageLoader.loadImage(h.getIconUrl(), bottomImg);
            }
        } else {
            bottomImg.setVisibility(View.GONE);
        }

        // 设置标题
        StringBuilder sb = new StringBuilder();
        sb.append(reminder.getTitle());
        // 已完成
        if (from == 2 || (reminder.getReminderType() == reminder.getCompletedCount() && reminder.getCompletedCount() != 0)) {
            sb.append(getStringById(activity, R.string.share_complete_perfect));
            rDays.setText(getStringById(activity, R.string.share_complete));
            rDaysUnit.setVisibility(View.GONE);
            rSubTitle.setText(getStringById(activity, R.string.share_good_habit));
            // The completed look enlarges the day text to 40sp, hides its unit and adds a 5dp top
            // margin.
            rDays.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rDays.getLayoutParams();
            lp.topMargin = (int) CalendarViewUtil.dpToPx(5);
            rDays.setLayoutParams(lp);
        } else { // 连续
            sb.append(getStringById(activity, R.string.share_on_going));
            if (reminder.getCompletedCount() != 0) { // 习惯养成已经开始
                // The two ints add before joining the string, because evaluation runs left to
                // right. Example: type 4, count 21 and origin 3 give "5/21" and day 5. Origin 1
                // gives "4/21" and day 4.
                if (from != 1) {
                    sb.append(reminder.getReminderType() + 1 + "/" + reminder.getCompletedCount());
                    rDays.setText(String.valueOf(reminder.getReminderType() + 1));
                } else {
                    sb.append(reminder.getReminderType() + "/" + reminder.getCompletedCount());
                    rDays.setText(String.valueOf(reminder.getReminderType()));
                }
            } else {
                // With no completed count, the day shows 1 and the title gets no fraction.
                rDays.setText(String.valueOf(1));
            }

        }
        rTitle.setText(sb.toString());
        // Origin 3 replaces the subtitle after either branch, including the completed one.
        if (from == 3) {
            rSubTitle.setText(getStringById(activity, R.string.share_continue_insist));
        }
        // With no remark, both the remark text and its tips view are hidden.
        if (TextUtils.isEmpty(reminder.getRemark())) {
            bottomRemark.setVisibility(View.GONE);
            bottomTips.setVisibility(View.GONE);
        } else {
            bottomRemark.setText(reminder.getRemark());
        }
        dialog.show();
    }

    /**
     * Wraps the body view in the base share layout inside a centered, full-width dialog that
     * ignores outside touches, and wires every listener on it. It reports action 1 with the origin
     * as soon as the dialog is built, before the caller shows it.
     */
    private Dialog createDialog(final Activity activity, View v, int from, Reminder reminder) {
        final Dialog d = new Dialog(activity, R.style.reminderBottomDialog);
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_reminder_share_base, null);
        FrameLayout frameLayout = (FrameLayout) contentView.findViewById(R.id.dialog_reminder_share_base_content);
        frameLayout.addView(v);
        d.setContentView(contentView);
        // Outside touches no longer close the dialog, but the back key still cancels it, which
        // reaches ShareCancelListener.
        d.setCanceledOnTouchOutside(false);
        Window dialogWindow = d.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        final EditText editText = (EditText) contentView.findViewById(R.id.dialog_reminder_share_base_edit);
        editText.addTextChangedListener(new ShareTextWatcher(this, editText, activity));

        // Each dialog gets a hint picked at random from the share texts.
        editText.setHint(randomShareText());
        final LinearLayout shareView = (LinearLayout) contentView.findViewById(R.id.dialog_reminder_share_view);
        ShareClickListener mClick = new ShareClickListener(this, manager, editText, from, d, activity, shareView, reminder);
        // On dismissal the listener clears the dialog field, hides the keyboard and deletes the
        // saved screenshot.
        d.setOnDismissListener(new ShareDismissListener(this, manager, editText));
        // 图片保存监听
        shareView.setOnLongClickListener(new ShareLongClickListener(this, manager, editText, activity, shareView, from));
        // 关闭
        contentView.findViewById(R.id.dialog_reminder_share_close).setOnClickListener(mClick);
        // This field is overwritten for each new dialog, so shareScreenshot always acts on the
        // latest one.
        statusImage = (ImageView) contentView.findViewById(R.id.dialog_reminder_share_base_status_change);
        statusImage.setOnClickListener(mClick);
        // 分享朋友圈
        contentView.findViewById(R.id.dialog_reminder_share_base_wechat_circle).setOnClickListener(mClick);
        // 微信好友
        contentView.findViewById(R.id.dialog_reminder_share_base_wechat).setOnClickListener(mClick);
        // QQ
        contentView.findViewById(R.id.dialog_reminder_share_base_qq).setOnClickListener(mClick);
        // 添加
        if (from == 2) {
            // The add button is made visible and clickable only for origin 2; for every other
            // origin it keeps its layout state.
            TextView addButton = (TextView) contentView.findViewById(R.id.dialog_reminder_share_base_add);
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(mClick);
        }
        // 监听关闭
        d.setOnCancelListener(new ShareCancelListener(this, from));
        // 统计
        new InspireReport().setTypeAndAction((byte) from, (byte) 1).report();
        return d;
    }


    /**
     * Below API 23, or with both storage permissions granted, the capture runs at once. Otherwise
     * PermissionHelper asks, with a PermissionResultListener holding the callback. If that throws,
     * the system request is made with requestCode, and the callback is not passed along.
     */
    void checkPermissionAndShare(final Activity activity, final LinearLayout shareView, final ResultCallback callback) {
        //检测是否有读写外部存储权限
        if (Build.VERSION.SDK_INT < 23 || (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            shareScreenshot(callback, activity, shareView);
        } else {
            try {
                // 自定义系统申请对话框
                PermissionHelper.requestPermissions(activity, permissions, new PermissionResultListener(this, callback, activity, shareView));
            } catch (Exception e) {
                // 弹系统权限窗口
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }
    }


    /**
     * The status image is hidden only while the view is captured and saved under the current time
     * in millis. The callback runs synchronously before it is shown again.
     */
    void shareScreenshot(ResultCallback callback, Activity activity, LinearLayout shareView) {
        statusImage.setVisibility(View.GONE);
        //截图并保存到本地，图片名为时间戳
        String path = ScreenshotUtil.saveImage(activity, ScreenshotUtil.captureView(shareView), String.valueOf(System.currentTimeMillis()));
        //调用回调接口
        callback.onResult(path);
        statusImage.setVisibility(View.VISIBLE);
    }

    /**
     * Besides hiding the keyboard, this makes the field non-focusable so touches do not reopen it;
     * the status button restores focusability.
     */
    void hideKeyboard(InputMethodManager manager, EditText editText) {
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
    }

    private String randomShareText() {
        double r = Math.random();
        // Math.random is in [0, 1), so the index stays within 0 to length-1. With five texts and r
        // = 0.99, the index is 4.
        int index = (int) (r * shareContents.length);
        return shareContents[index];
    }

    String getStringById(Activity activity, int id) {
        return activity.getResources().getString(id);
    }
}
