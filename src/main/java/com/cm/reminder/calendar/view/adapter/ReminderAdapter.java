/*
 * A RecyclerView adapter that lays out open reminders, then a divider row, then finished
 * reminders, then a blank bottom row. updateLists splits incoming reminders by cycle type and sets
 * today in the same call, so today is in place before any reminder row is bound. Listener objects
 * created per bind call back into the adapter. The adapter reports each action, runs save, delete
 * or switch tasks on the AsyncTask thread pool, and reloads through the fragment on success. A
 * SoundPool loaded at construction plays the completion ring until release frees it.
 */
package com.cm.reminder.calendar.view.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.activity.ReminderDetailsActivity;
import com.cm.reminder.calendar.task.ReminderSaveTask;
import com.cm.reminder.calendar.task.ReminderDeleteTask;
import com.cm.reminder.calendar.task.ReminderSwitchTask;
import com.cm.reminder.calendar.util.CalendarViewUtil;
import com.cm.reminder.calendar.util.ToastUtil;
import com.cm.reminder.calendar.view.fragment.ReminderCalendarFragment;
import com.cm.reminder.calendar.widget.swipmenu.SwipeMenuLayout;
import com.cm.reminder.device.CalendarUtils;
import com.cm.reminder.report.MainPageReport;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.share.ShareDialog;
import com.cm.reminder.view.ReminderDialogs;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ReminderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * items holds reminders whose cycle type is not 1, and finishedItems holds those with cycle
     * type 1. Adapter positions list all of items first, then the divider, then finishedItems.
     */
    private List<Reminder> items, finishedItems;
    private SoundPool soundPool;
    private int soundId;
    /**
     * Start of the current day as of the last updateLists. It is used for overdue colouring and
     * for the swipe-complete check.
     */
    private DateTime today;
    /**
     * getItemViewType returns these four values, and onCreateViewHolder maps them to holders.
     */
    private int TYPE_REMINDER        = 1; // 正常记录
    private int TYPE_SCHEDULE_CENTER = 2; // 中间
    private int TYPE_SCHEDULE_FINISH = 3; // 已完成
    private int TYPE_SCHEDULE_BOTTOM = 4; // 底部空白
    Activity                     activity;
    private ReminderCalendarFragment fragment;
    /**
     * The delete-confirmation dialog currently held. It is package-visible so that
     * DialogCloseClickListener can dismiss it.
     */
    Dialog dialog;
    /**
     * Set by CompleteCallback and read once by the next updateLists, which always clears it.
     */
    boolean needsRefresh = false;
    /**
     * Cast to a byte and sent as the report source in every reportAction call.
     */
    private int mode;

    public ReminderAdapter(Activity activity, ReminderCalendarFragment fragment, int mode) {
        this.activity = activity;
        this.fragment = fragment;
        this.mode = mode;
        initLists();
    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    private void initLists() {
        items = new ArrayList<Reminder>();
        finishedItems = new ArrayList<Reminder>();
        initSound();
    }

    /**
     * On API 21 and later, the builder's defaults are used. Older devices use the constructor with
     * up to 5 streams on the music stream.
     */
    private void initSound() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        soundId = soundPool.load(activity, R.raw.reminderring, 1);
    }

    /**
     * Any view type other than 1, 2 or 3 gets the blank bottom holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REMINDER) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_reminder, parent, false);
            return new ReminderViewHolder(this, view);
        } else if (viewType == TYPE_SCHEDULE_FINISH) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_reminder_finish, parent, false);
            return new ScheduleFinishViewHolder(this, view);
        } else if (viewType == TYPE_SCHEDULE_CENTER) { //间隔
            View view = LayoutInflater.from(activity).inflate(R.layout.item_reminder_center, parent, false);
            return new ScheduleCenterViewHolder(this, view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_reminder_bottom, parent, false);
            return new ScheduleBottomViewHolder(this, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReminderViewHolder) {
            Reminder item = items.get(position);
            ReminderViewHolder h = (ReminderViewHolder) holder;
            CalendarViewUtil.bindReminderItem(item, h.typeIcon, h.background, h.stateIcon, false,
                    h.titleView, h.periodView, activity);

            bindDateText(item, h.timeView, false);

            // New listeners are bound on every bind so that they capture the item now at this
            // position, since holders are recycled.
            h.swipeLayout.setSwipeListener(new ReminderSwipeListener(this, h, item));
            h.shareButton.setOnClickListener(new ShareClickListener(this, item));
            h.delayButton.setOnClickListener(new ReminderDelayClickListener(this, item));
            h.deleteButton.setOnClickListener(new ReminderDeleteClickListener(this, item));
        } else if (holder instanceof ScheduleFinishViewHolder) {
            // Finished rows start after the open rows and the divider. For example, with 3 open
            // reminders, position 5 maps to finishedItems index 1.
            Reminder item = finishedItems.get(position - items.size() - 1);
            ScheduleFinishViewHolder h = (ScheduleFinishViewHolder) holder;
            CalendarViewUtil.bindReminderItem(item, h.typeIcon, h.background, h.stateIcon, true,
                    h.titleView, h.periodView, activity);

            bindDateText(item, h.timeView, true);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) h.itemView.getLayoutParams();
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.dimen_3dp);
            h.itemView.setLayoutParams(layoutParams);

            h.swipeLayout.setSwipeListener(new ReminderSwipeCallback(this));
            h.deleteButton.setOnClickListener(new ReminderDismissClickListener(this, item));
            h.shareButton.setOnClickListener(new ReminderShareClickListener(this, item));
            h.revertButton.setOnClickListener(new ReminderRevertClickListener(this, item));

        } else if (holder instanceof ScheduleCenterViewHolder) {
            ScheduleCenterViewHolder h = (ScheduleCenterViewHolder) holder;
            // The divider shows its hint only when at least one finished reminder exists.
            if (finishedItems.size() > 0) {
                h.hintView.setVisibility(View.VISIBLE);
            } else {
                h.hintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An end time of 0 shows empty text. Finished rows are always black; open rows turn red or
     * black depending on endDay.isBefore(today).
     */
    private void bindDateText(Reminder item, TextView view, boolean isFinish) {
        if (item.getEndTime() != 0) {
            view.setText(CalendarViewUtil.formatTime(item.getEndTime()));
        } else {
            view.setText("");
        }

        if (!isFinish) {
            // An end time of 0 becomes the epoch, which is before today, so such a row is coloured
            // red even though its text is empty. An end time later today is not before the day's
            // start, so it stays black.
            DateTime endDay = new DateTime(item.getEndTime());
            boolean isDue = endDay.isBefore(today);
            if (isDue) {
                view.setTextColor(activity.getResources().getColor(R.color.color_E50000));
            } else {
                view.setTextColor(activity.getResources().getColor(R.color.colorBlack));
            }
        } else {
            view.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            return TYPE_REMINDER;
        } else if (position == items.size()) {
            return TYPE_SCHEDULE_CENTER;
        } else if (position == getItemCount() - 1) {
            return TYPE_SCHEDULE_BOTTOM;
        } else {
            return TYPE_SCHEDULE_FINISH;
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the divider and the bottom blank. They are present even when both
        // lists are empty.
        return items.size() + finishedItems.size() + 2;
    }

    public void setItems(List<Reminder> tasks) {
        updateLists(tasks);
    }

    /**
     * Reports action 7, then opens share dialog kind 1 for this reminder.
     */
    final void share(Reminder item) {
        reportAction((byte) 7);
        ShareDialog.getInstance().showGeneralDialog(item, activity, 1);
    }

    /**
     * Reports action 13, then opens the details screen with request code 1002.
     */
    final void openDetails(Reminder item) {
        reportAction((byte) 13);
        ReminderDetailsActivity.startForReminder(activity, 1002, item);
    }

    /**
     * Reports action 14 and saves the reminder in the background. DelayResultCallback receives the
     * outcome.
     */
    public void delayReminder(Reminder item) {
        reportAction((byte) 14);
        ReminderSaveTask task = new ReminderSaveTask(activity, new DelayResultCallback(this, item), item);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A reminder with repeat type 0 goes straight to the delete task with deleteAll false; a repeating
     * one asks through the dialog first.
     */
    public void onDeleteRequested(Reminder item) {
        // Action 8 is reported before either path.
        reportAction((byte) 8);
        if (item.getRepeatType() == 0) {
            deleteReminder(item, false);
        } else {
            showDeleteDialog(item);
        }
    }

    /**
     * deleteAll is handed to the task as is. ReminderDeleteCallback shows the toast and reloads on
     * success.
     */
    void deleteReminder(Reminder item, boolean deleteAll) {
        ReminderDeleteTask task = new ReminderDeleteTask(activity, new ReminderDeleteCallback(this, item), item, deleteAll);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The view is inflated on every call but only used when no dialog is showing. While one is
     * visible the call does nothing, so repeated requests never stack dialogs.
     */
    private void showDeleteDialog(final Reminder item) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_del_reminder_confirm, null);

        if (dialog == null || !dialog.isShowing()) {
            // A dialog that exists but is not showing is dismissed before being replaced by the
            // new one.
            if (dialog != null) dialog.dismiss();
            dialog = ReminderDialogs.createBottomDialog(activity, view);
            view.findViewById(R.id.left_button).setOnClickListener(new DeleteAllClickListener(this, item));
            view.findViewById(R.id.right_button).setOnClickListener(new DeleteThisRunClickListener(this, item));
            view.findViewById(R.id.close).setOnClickListener(new DialogCloseClickListener(this));
            dialog.show();
        }
    }

    /**
     * Menu position 1 completes the reminder and 0 reverts it; any other value is ignored.
     * cycleType is changed on the in-memory item before the task runs, which decides its list in
     * the next updateLists.
     */
    void performSwipeAction(Reminder item, int positionOnMenu) {
        switch (positionOnMenu) {
            case 1:
                reportAction((byte) 4);
                DateTime endDay = new DateTime(item.getEndTime());
                DateTime compareDate = today.plusDays(1);
                // Completion is allowed only when the end time is before the start of tomorrow.
                // For example, an end time of 18:00 today passes, while an end time of exactly
                // midnight tomorrow gets the "not hurry" toast.
                if (!compareDate.isAfter(endDay)) {
                    ToastUtil.showToastResource(R.string.toast_not_hurry);
                } else {
                    playRingSound();
                    item.setCycleType(1);
                    (new ReminderSwitchTask(activity, new CompleteCallback(this, item), item))
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            case 0:
                reportAction((byte) 12);
                item.setCycleType(0);
                (new ReminderSwitchTask(activity, new RevertCallback(this, item), item))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            default:

                break;
        }
    }

    private void playRingSound() {
        soundPool.play(soundId, 0.5f, 0.5f, 0, 0, 1);
    }

    /**
     * The pool is created only in the constructor, so the adapter cannot play the ring after this
     * call.
     */
    public void release() {
        soundPool.release();
    }

    /**
     * The fragment's load task always starts. Reminders with a nonzero repeat type also trigger
     * loadReminders.
     */
    final void refreshAfterChange(Reminder item) {
        fragment.startLoadTask();
        if (item.getRepeatType() != 0) {
            fragment.loadReminders();
        }
    }

    private void updateLists(List<Reminder> dueTasks) {
        items.clear();
        finishedItems.clear();
        int total = dueTasks.size();
        for (int i = 0; i < total; i++) {
            Reminder task = dueTasks.get(i);
            if (task.getCycleType() == 1) {
                finishedItems.add(task);
            } else {
                items.add(task);
            }
        }
        // Recomputed on each update so that a list refreshed after midnight compares against the
        // new day.
        today = new DateTime(CalendarUtils.startOfDay(System.currentTimeMillis()));
        // The finish dialog opens only after a completion that left no open reminders and at least
        // one finished one. Completing the last open reminder is the typical case.
        if (needsRefresh && items.size() == 0 && finishedItems.size() > 0) {
            ShareDialog.getInstance().showFinishDialog(finishedItems, activity);
        }
        needsRefresh = false;
        notifyDataSetChanged();
    }

    void reportAction(byte action) {
        new MainPageReport().setSourceAndAction((byte) mode, action).report();
    }


    /**
     * Holder for an open reminder row. threshold1 is 68.5dp in pixels and threshold2 is 112.5dp,
     * and ReminderSwipeListener compares swipe progress against both.
     */
    public static class ReminderViewHolder extends RecyclerView.ViewHolder {

        final ReminderAdapter adapter;
        protected ImageView typeIcon, stateIcon;
        protected TextView titleView, timeView, periodView;
        protected LinearLayout shareButton, delayButton, deleteButton;
        protected RelativeLayout background;
        protected SwipeMenuLayout swipeLayout;
        protected float threshold1, threshold2;

        public ReminderViewHolder(final ReminderAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            stateIcon = (ImageView) view.findViewById(R.id.calendar_task_states);
            titleView = (TextView) view.findViewById(R.id.calendar_task_title);
            timeView = (TextView) view.findViewById(R.id.calendar_task_time);
            shareButton = (LinearLayout) view.findViewById(R.id.calendar_task_share);
            delayButton = (LinearLayout) view.findViewById(R.id.calendar_task_delay);
            deleteButton = (LinearLayout) view.findViewById(R.id.calendar_task_del);
            typeIcon = (ImageView) view.findViewById(R.id.calendar_task_type_img);
            background = (RelativeLayout) view.findViewById(R.id.calendar_task_bg_rl);
            periodView = (TextView) view.findViewById(R.id.calendar_task_period);
            swipeLayout = (SwipeMenuLayout) view.findViewById(R.id.calendar_task_swipe);
            threshold1 = CalendarViewUtil.dpToPx(68.5f);
            threshold2 = threshold1 + CalendarViewUtil.dpToPx(44f);
        }

    }

    /**
     * Holder for the divider row between open and finished reminders. Its hint view is toggled on
     * bind.
     */
    public static class ScheduleCenterViewHolder extends RecyclerView.ViewHolder {

        final ReminderAdapter adapter;
        protected LinearLayout hintView;

        public ScheduleCenterViewHolder(final ReminderAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            hintView = (LinearLayout) view.findViewById(R.id.tvFinishHint);
        }
    }

    /**
     * Holder for a finished reminder row. It has revert, share and delete buttons, and its
     * thresholds match those of open rows.
     */
    public static class ScheduleFinishViewHolder extends RecyclerView.ViewHolder {

        final ReminderAdapter adapter;
        protected ImageView typeIcon, stateIcon;
        protected TextView titleView, timeView, periodView;
        protected LinearLayout shareButton, revertButton, deleteButton;
        protected RelativeLayout background;
        protected SwipeMenuLayout swipeLayout;
        protected float threshold1, threshold2;

        public ScheduleFinishViewHolder(final ReminderAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            titleView = (TextView) view.findViewById(R.id.calendar_finish_task_title);
            timeView = (TextView) view.findViewById(R.id.calendar_finish_task_time);
            stateIcon = (ImageView) view.findViewById(R.id.calendar_finish_task_states);
            shareButton = (LinearLayout) view.findViewById(R.id.calendar_finish_task_share);
            deleteButton = (LinearLayout) view.findViewById(R.id.calendar_finish_task_del);
            revertButton = (LinearLayout) view.findViewById(R.id.calendar_finish_task_revert);
            typeIcon = (ImageView) view.findViewById(R.id.calendar_finish_task_type_img);
            background = (RelativeLayout) view.findViewById(R.id.calendar_finish_task_bg_rl);
            periodView = (TextView) view.findViewById(R.id.calendar_finish_task_period);
            swipeLayout = (SwipeMenuLayout) view.findViewById(R.id.calendar_finish_task_swipe);
            threshold1 = CalendarViewUtil.dpToPx(68.5f);
            threshold2 = threshold1 + CalendarViewUtil.dpToPx(44f);
        }
    }

    /**
     * Holder for the blank last row, which binds nothing.
     */
    public static class ScheduleBottomViewHolder extends RecyclerView.ViewHolder {

        final ReminderAdapter adapter;

        public ScheduleBottomViewHolder(final ReminderAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
        }
    }
}
