/*
 * Shows a month calendar with the selected day's reminders and marks each day of the month that
 * has one; it also drives a guide overlay and a permission dialog. onCreateView binds the views,
 * and onActivityCreated then sets today's date, which needs those views because it writes the
 * title and marks. Selecting a date stores year, month, day and selectedTimeMillis, rebuilds the
 * month marks synchronously and starts ReminderListTask. The task's list comes back in onResult,
 * which fills the adapter, the empty view, the selected day's mark and the guide. Every report
 * uses recordType as its source.
 */
package com.cm.reminder.calendar.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.commonlib.config.CommonPreferences;
import com.cm.remind.accessibilitypermission.PermissionHelper;
import com.cm.reminder.R;
import com.cm.reminder.ReminderManager;
import com.cm.reminder.activity.CreateReminderActivity;
import com.cm.reminder.activity.GuideActivity;
import com.cm.reminder.activity.ReminderRecordActivity;
import com.cm.reminder.activity.ReminderSettingActivity;
import com.cm.reminder.asr.helper.Logger;
import com.cm.reminder.calendar.task.ReminderListTask;
import com.cm.reminder.calendar.task.ReportReminderTask;
import com.cm.reminder.calendar.util.CalendarViewUtil;
import com.cm.reminder.calendar.callback.DateSelectionListener;
import com.cm.reminder.calendar.callback.ResultCallback;
import com.cm.reminder.calendar.view.adapter.ReminderAdapter;
import com.cm.reminder.calendar.view.adapter.SpaceItemDecoration;
import com.cm.reminder.calendar.view.reminder.ReminderLayout;
import com.cm.reminder.calendar.view.reminder.ReminderRecyclerView;
import com.cm.reminder.device.CalendarUtils;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.report.MainPageReport;
import com.cm.reminder.view.ReminderDialogs;
import com.cm.reminder.view.ReminderUserGuideView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReminderCalendarFragment extends Fragment implements View.OnClickListener, DateSelectionListener, ResultCallback<List<Reminder>> {
    /**
     * Package-private so AsrLongClickListener can start an activity from it; it is set in
     * onCreateView.
     */
    Activity activity;
    private ImageView addButton;
    /**
     * The selected day, month and year; month is zero-based, like Calendar.MONTH, and indexes
     * monthNames.
     */
    private int day;
    private ReminderUserGuideView guideView;
    protected boolean isCreated = false;
    private ReminderAdapter reminderAdapter;
    private ReminderLayout calendarLayout;
    private RelativeLayout noTaskLayout;
    /**
     * First item of the latest list result, the anchor for the guide; showGuide does nothing while
     * it is null.
     */
    private Reminder firstReminder;
    private boolean pendingGuide = false;
    private int month;
    private TextView monthTitle;
    private String[] monthNames;
    /**
     * Starts at 2. Sent as the source byte of every MainPageReport and handed to the adapter as
     * its mode.
     */
    private int recordType = 2;
    private ReminderRecyclerView schedulerRecycler;
    /**
     * The most recent list load; startLoadTask cancels it before it starts the next one.
     */
    private ReminderListTask listTask;
    /**
     * Derived from year, month and day in setSelectedDate; both the month-bound queries and
     * ReminderListTask read it.
     */
    private long selectedTimeMillis;
    private View rootView;
    private int year;

    // Guide offsets in dp
    private final int smallGuideOffset = 153;
    /**
     * Used when the calendar is expanded; smallGuideOffset is used when it is not.
     */
    private final int largeGuideOffset = 336;
    /**
     * Zero until onResult picks one of the two offsets; showGuide converts it from dp to px.
     */
    private int guideOffset = 0;

    /**
     * Static bridge so classes in this package, such as AsrLongClickListener, can reach the
     * private trackAction.
     */
    static void trackAction(ReminderCalendarFragment fragment, byte action) {
        fragment.trackAction(action);
    }

    public static ReminderCalendarFragment newInstance() {
        return new ReminderCalendarFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isCreated = true;
        Logger.debug("AlarmDialog", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captured before initViews, because setupRecyclerView builds the layout manager and
        // adapter with it.
        this.activity = getActivity();
        this.rootView = inflater.inflate(R.layout.fragment_reminder, container, false);
        // Views are bound only when inflation returned a view.
        if (this.rootView != null) {
            initViews();
        }
        return this.rootView;
    }

    /**
     * Binds every view field and the listeners; clicks on record, setting and add come to onClick
     * here. setupRecyclerView runs last because it takes the recycler from calendarLayout.
     */
    protected void initViews() {
        this.calendarLayout = (ReminderLayout) this.rootView.findViewById(R.id.cm_reminder_reminder_layout);
        this.guideView = (ReminderUserGuideView) this.rootView.findViewById(R.id.activity_calendar_guide_view);
        this.noTaskLayout = (RelativeLayout) this.rootView.findViewById(R.id.rlNoTask);
        this.calendarLayout.setOnCalendarClickListener(this);
        this.addButton = (ImageView) this.rootView.findViewById(R.id.cm_remind_add);
        this.monthTitle = (TextView) this.rootView.findViewById(R.id.cm_calendar_title_month);
        this.rootView.findViewById(R.id.cm_calendar_record).setOnClickListener(this);
        this.rootView.findViewById(R.id.setting).setOnClickListener(this);
        this.addButton.setOnClickListener(this);
        this.addButton.setOnLongClickListener(new AsrLongClickListener(this));
        setupRecyclerView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must follow view binding, since setupToday writes monthTitle and, through loadReminders,
        // the calendar marks.
        setupToday();
        if (!ReminderManager.getInstance().isGuideFinished()) {
            // The guide screen opens only while the guide is unfinished and the fragment is
            // attached.
            if (getActivity() != null) {
                GuideActivity.start(getActivity());
            }
        }
        new ReportReminderTask(this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks and the day list are rebuilt every time the fragment returns to the foreground.
        refreshData();
        // With refresh true the permission dialog is considered only when the is_need_show_guide
        // preference is set.
        showGuideIfNeeded(true);
    }

    private void refreshData() {
        // Month marks are computed here synchronously; the selected day's list follows
        // asynchronously.
        loadReminders();
        startLoadTask();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view gets its own adapter in setupRecyclerView, so its sound goes with the view.
        if (this.reminderAdapter != null) {
            this.reminderAdapter.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause sends action 15 with the current recordType.
        new MainPageReport().setSourceAndAction((byte) this.recordType, (byte) 15).report();
    }

    /**
     * Collects the main and the additional reminders that fall between the start and end of the
     * month holding selectedTimeMillis, then marks the day of each reminder's end time. For
     * example, reminders ending on days 3, 3 and 17 give the mark list 3, 3, 17.
     */
    public void loadReminders() {
        List<Reminder> reminders = new ArrayList();
        long monthStart = CalendarUtils.startOfMonth(this.selectedTimeMillis);
        long monthEnd = CalendarUtils.endOfMonth(this.selectedTimeMillis);
        List<Reminder> mainReminders = ReminderManager.getInstance().getReminders(monthStart, monthEnd);
        List<Reminder> additionalReminders = ReminderManager.getInstance().getAdditionalReminders(monthStart, monthEnd);
        reminders.addAll(mainReminders);
        reminders.addAll(additionalReminders);
        // Cleared first so that marks from a previously shown month do not stay.
        this.calendarLayout.clearDayMarks();
        markReminderDays(reminders);
    }

    public void startLoadTask() {
        // The result arrives in onResult. An earlier load still running is cancelled, so a day
        // selected before cannot overwrite the list of the day selected now.
        if (this.listTask != null) {
            // With false, AsyncTask does not interrupt a thread that is already running the task.
            this.listTask.cancel(false);
        }
        this.listTask = new ReminderListTask(this.activity, this, this.selectedTimeMillis);
        // The thread-pool executor lets this task run alongside the report task instead of queuing
        // behind it on the serial default.
        this.listTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private void setupToday() {
        Calendar calendar = Calendar.getInstance();
        // monthNames must be loaded before setSelectedDate, because updateMonthTitle indexes it.
        this.monthNames = getResources().getStringArray(R.array.calendar_month);
        // MONTH is zero-based and indexes monthNames directly, so January is index 0.
        setSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        this.monthTitle.setText(this.monthNames[Calendar.getInstance().get(Calendar.MONTH)]);
        updateMonthTitle(this.year, this.month, this.day);
    }

    /**
     * Does nothing once isSetCalendarPermission is true or while the guide is visible. With
     * refresh true it also stops unless is_need_show_guide is set; onResult passes false to skip
     * that gate. The dialog is considered only after the guide is finished.
     */
    private void showGuideIfNeeded(boolean refresh) {
        if (!(CommonPreferences.getInstance().getBoolean("isSetCalendarPermission", false) || this.guideView.getVisibility() == View.VISIBLE)) {
            if (!CommonPreferences.getInstance().getBoolean("is_need_show_guide", false) && refresh) {
                return;
            }
            if (ReminderManager.getInstance().isGuideFinished()) {
                // Set before the permission check, so every later call returns at the first test
                // even when no request was needed.
                CommonPreferences.getInstance().putBoolean("isSetCalendarPermission", true);
                // The dialog appears only when PermissionHelper reports that permission 68 should
                // be requested.
                if (!PermissionHelper.shouldRequestPermission(getContext(), 68)) {
                    return;
                }
                ReminderDialogs.showPermissionDialog(this.activity, new PermissionClickListener(this));
            }
        }
    }

    /**
     * Called from the dialog's PermissionClickListener; whatever the result,
     * GuidePermissionCallback then calls showGuide.
     */
    final void requestPermission() {
        PermissionHelper.requestPermission(getActivity(), 68, new GuidePermissionCallback(this));
    }



    @Override
    public void onDateSelected(int year, int month, int day) {
        // Title and month marks update at once; the day's list arrives later through onResult.
        setSelectedDate(year, month, day);
        startLoadTask();
    }

    @Override
    public void onDateScrolled(int year, int month, int day) {
    }

    /**
     * If the adapter does not exist yet, the new type is used when setupRecyclerView creates it.
     * Action 1 is reported with the new type as its source.
     */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
        if (this.reminderAdapter != null) {
            this.reminderAdapter.setMode(this.recordType);
        }
        trackAction((byte) 1);
    }

    private void setupRecyclerView() {
        this.schedulerRecycler = this.calendarLayout.getSchedulerRecyclerView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.schedulerRecycler.setLayoutManager(linearLayoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Changed rows redraw in place when setItems runs, without the cross-fade animation.
        animator.setSupportsChangeAnimations(false);
        this.schedulerRecycler.setItemAnimator(animator);
        // The 1 dp gap between rows is converted to whole pixels.
        this.schedulerRecycler.addItemDecoration(new SpaceItemDecoration((int) CalendarViewUtil.dpToPx(1.0f)));
        this.reminderAdapter = new ReminderAdapter(this.activity, this, this.recordType);
        this.schedulerRecycler.setAdapter(this.reminderAdapter);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; each view registered in initViews has one branch.
        int id = view.getId();
        if (id == R.id.cm_remind_add) {
            // Needs an attached activity both to start the activity and to report action 2.
            if (getActivity() != null) {
                trackAction((byte) 2);
                CreateReminderActivity.start(getActivity());
            }
        } else if (id == R.id.cm_calendar_record) {
            startActivity(new Intent(getActivity(), ReminderRecordActivity.class));
        } else if (id == R.id.setting) {
            // Action 5 is reported before the settings screen opens.
            new MainPageReport().setSourceAndAction((byte) this.recordType, (byte) 5).report();
            ReminderSettingActivity.start(getActivity());
        }
    }



    /**
     * Converts guideOffset from dp to px and shows the guide beside firstReminder; before the
     * first non-empty result it does nothing.
     */
    final void showGuide() {
        if (this.firstReminder != null) {
            this.guideView.updateGuide(this.firstReminder, (int) CalendarViewUtil.dpToPx(this.guideOffset));
            this.guideView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only year, month and day are set on a fresh Calendar, so selectedTimeMillis keeps the
     * current time of day.
     */
    private void setSelectedDate(int year, int month, int day) {
        this.day = day;
        this.year = year;
        this.month = month;
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        this.selectedTimeMillis = calendar.getTimeInMillis();
        updateMonthTitle(year, month, day);
        // Marks are rebuilt because the new date may lie in another month.
        loadReminders();
    }

    /**
     * Shows the month name alone when the year is the current year; both of the first two branches
     * produce that. For any other year, the calendar_year text formatted with the year is placed
     * before the month name.
     */
    public void updateMonthTitle(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) && day == today.get(Calendar.DAY_OF_MONTH)) {
            this.monthTitle.setText(this.monthNames[month]);
        } else if (year == today.get(Calendar.YEAR)) {
            this.monthTitle.setText(this.monthNames[month]);
        } else {
            this.monthTitle.setText(String.format("%s%s", String.format(getString(R.string.calendar_year), new Object[]{Integer.valueOf(year)}), this.monthNames[month]));
        }
    }

    @Override
    public void onResult(List<Reminder> result) {
        // Once is_need_show_guide is set, a result no longer triggers the guide from here.
        boolean isShowGuide = CommonPreferences.getInstance().getBoolean("is_need_show_guide", false);
        // The guide needs a non-empty list, since it anchors on the first reminder.
        if (result.size() > 0 && !isShowGuide) {
            // An expanded calendar pushes the list lower, so 336 dp is used instead of 153 dp.
            if (this.calendarLayout.isCalendarExpanded()) {
                this.guideOffset = largeGuideOffset;
            } else {
                this.guideOffset = smallGuideOffset;
            }
            this.firstReminder = result.get(0);
            showGuide();
        }
        // refresh false skips the is_need_show_guide gate, so the permission dialog can be
        // considered after each load.
        showGuideIfNeeded(false);
        this.reminderAdapter.setItems(result);
        // The empty view shows only when the day has no reminders.
        this.noTaskLayout.setVisibility(result.size() == 0? View.VISIBLE : View.GONE);
        // Brings the selected day's mark in line with the loaded list. For example, 0 results
        // remove the mark for this.day and 2 results add it.
        updateDayMarker(result.size());
    }

    private void updateDayMarker(int reminderCount) {
        if (reminderCount == 0) {
            this.calendarLayout.removeDayMark(Integer.valueOf(this.day));
        } else {
            this.calendarLayout.addDayMark(Integer.valueOf(this.day));
        }
    }

    /**
     * Adds one entry per reminder, keeping duplicates, and then replaces the calendar's marks with
     * this list.
     */
    private void markReminderDays(List<Reminder> reminders) {
        List<Integer> dayMarks = new ArrayList();
        for (Reminder reminder : reminders) {
            dayMarks.add(Integer.valueOf(CalendarUtils.dayOfMonth(reminder.getEndTime())));
        }
        this.calendarLayout.setDayMarks(dayMarks);
    }

    /**
     * Each report carries the current recordType as its source and the given action byte.
     */
    private void trackAction(byte action) {
        new MainPageReport().setSourceAndAction((byte) this.recordType, action).report();
    }
}
