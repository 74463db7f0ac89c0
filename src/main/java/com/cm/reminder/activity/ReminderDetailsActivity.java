/*
 * Shows a form for creating a reminder, or editing an existing one, and saves it. The launch
 * extras ("from", plus an optional habit or reminder) are read first; bindViews then wires the
 * widgets and prefills them through fillForm, and "from" picks which branch runs. While the screen
 * is open, the time picker, the cycle switch and list, and the repeat dialog update the shared
 * fields selectedTime, repeatType and the cycle adapter. The right button then reads these fields
 * to either queue a CreateReminderTask on the executor or show a confirm dialog for a
 * ReminderModify. Background results come back through Handlers posted to the main looper.
 */
package com.cm.reminder.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.adapter.CycleDaysAdapter;
import com.cm.reminder.adapter.RepeatTypeAdapter;
import com.cm.reminder.asr.ui.AsrReminderActivity;
import com.cm.reminder.calendar.task.ReminderSwitchTask;
import com.cm.reminder.calendar.util.ToastUtil;
import com.cm.reminder.calendar.widget.timepicker.PickTimeView;
import com.cm.reminder.calendar.widget.timepicker.TimePickListener;
import com.cm.reminder.data.ReminderOptions;
import com.cm.reminder.device.CalendarUtils;
import com.cm.reminder.model.Habit;
import com.cm.reminder.model.IdLabel;
import com.cm.reminder.model.IdName;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.model.ReminderDraft;
import com.cm.reminder.model.ReminderModify;
import com.cm.reminder.repeat.AlarmTimeCalculator;
import com.cm.reminder.report.CreateReport;
import com.cm.reminder.view.ReminderDialogs;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;

public class ReminderDetailsActivity extends StatusBarActivity implements View.OnClickListener, TimePickListener {
    private EditText remarkEdit;
    private View remarkButton;
    EditText titleEdit;
    private TextView completeReminderView;
    private View fillView;
    private View remarkEditParent;
    /**
     * Index into ReminderOptions.getRepeatFrequencies(). It stays 0 unless a draft with a non-zero
     * time, or the repeat dialog, sets it.
     */
    int repeatType = 0;
    /**
     * Copied from the habit (from == 1001) or the reminder (from == 1009) so the save path can
     * carry them; otherwise they stay 0.
     */
    int habitId = 0;
    int habitType = 0;
    /**
     * Cycle choices shown in cycleListView. The custom-days option is treated as the last entry:
     * applyCycle only sets days on the adapter for that position.
     */
    List<IdName> cycleItems = ReminderOptions.getRepeatOptions();
    CycleDaysAdapter cycleAdapter;
    ListView cycleListView;
    Dialog repeatTypeDialog;
    PickTimeView timePicker;
    RelativeLayout timePickLayout;
    private SwitchButton specifiedTimeSwitch;
    private SwitchButton cycleSwitch;
    TextView rightButton;
    private SoundPool soundPool;
    private int soundId;
    /**
     * Picked time in epoch millis. Zero means no time was chosen, and saveNewReminder then
     * defaults to 30 minutes from now.
     */
    long selectedTime;
    TextView repeatNameView;
    View voiceView;
    private Habit habit;
    /**
     * Runs CreateReminderTask off the UI thread. A cached pool creates threads on demand.
     */
    ExecutorService executor = Executors.newCachedThreadPool();
    // 1002: an existing reminder is being modified
    int from;
    Reminder reminder;
    private Dialog confirmDialog;
    private Dialog modifyHabitDialog;
    /**
     * When true, saveNewReminder forces the chosen time into the current year. Voice-input results
     * clear it.
     */
    private boolean autoAdjustYear = true;

    /**
     * Launches with a habit to prefill. startActivityForResult with request code 0 lets the caller
     * get a result back.
     */
    public static void startForHabit(Activity context, int from, Habit habit) {
        Intent intent = new Intent(context, ReminderDetailsActivity.class);
        intent.putExtra("habit", habit);
        intent.putExtra("from", from);
        context.startActivityForResult(intent, 0);
    }

    /**
     * Unlike the other two starters, this uses plain startActivity, so the caller receives no
     * result.
     */
    public static void startForReminder(Activity context, int from, Reminder reminder) {
        Intent intent = new Intent(context, ReminderDetailsActivity.class);
        intent.putExtra("reminder", reminder);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public static void start(Activity context, int from) {
        Intent intent = new Intent(context, ReminderDetailsActivity.class);
        intent.putExtra("from", from);
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before bindViews, because the prefill branches and the title bar all
        // depend on from, habit and reminder.
        readIntentExtras();
        bindViews();
        initSoundPool();
        logAction((byte) 1, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reminder_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native sound resources. playSound must not be called after this point.
        soundPool.release();
    }

    private void initSoundPool() {
        // load and prepare sounds
        if (Build.VERSION.SDK_INT >= 21) {
            // SoundPool.Builder exists from API 21. Older devices use the deprecated constructor
            // with up to 5 streams on the music stream.
            soundPool = new SoundPool.Builder().build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        // Loading is asynchronous; the returned id is what play() needs later.
        soundId = soundPool.load(this, R.raw.reminderring, 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.voice) {
            logAction((byte) 3, null);
            startVoiceInput();
        } else if (id == R.id.repeat_layout || id == R.id.cycle_layout) {
            // Only reachable in modify mode, where updateRepeatView and applyCycle attach these
            // listeners so a tap on the locked rows explains they cannot change.
            ToastUtil.showToastResource(R.string.toast_not_modify);
        } else if (id == R.id.repeat_arrow_right || id == R.id.repeat_name) {
            logAction((byte) 11, null);
            showRepeatTypeDialog();
        } else if (id == R.id.back) {
            logAction((byte) 2, null);
            finish();
        } else if (id == R.id.remark_button) {
            logAction((byte) 13, null);
            remarkButton.setVisibility(View.GONE);
            remarkEditParent.setVisibility(View.VISIBLE);
        } else if (id == R.id.right) {
            // The same button means "save changes" in modify mode and "complete" otherwise,
            // matching the label set in setupTitleBar.
            if (from == 1002) {
                saveModifiedReminder();
            } else {
                saveNewReminder();
            }
        } else if (id == R.id.activity_reminder_detail_complete_reminder) {
            logAction((byte) 15, null);
            completeReminder();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs the same action code as the back button in the title bar.
        logAction((byte) 2, null);
    }

    private void completeReminder() {
        if (reminder != null) {
            DateTime startDay = new DateTime(CalendarUtils.startOfDay(System.currentTimeMillis()));
            DateTime endDay = new DateTime(reminder.getEndTime());
            // Allowed only when the end time falls before tomorrow's midnight. For example, the
            // start of today plus one day is tomorrow at 00:00; an end later today passes, while
            // an end two days out shows the "not hurry" toast.
            if (startDay.plusDays(1).isAfter(endDay)) {
                // The cycle type is set on the reminder before it is handed to the switch task.
                reminder.setCycleType(1);
                new ReminderSwitchTask(this, new DetailsCompleteCallback(this), reminder)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                ToastUtil.showToastResource(R.string.toast_not_hurry);
            }
        }
    }

    final void playSound() {
        // Half volume on both channels, priority 0, no loop, normal rate.
        soundPool.play(soundId, 0.5f, 0.5f, 0, 0, 1.0f);
    }

    private void saveModifiedReminder() {
        // Null means nothing changed (or this is not modify mode), in which case the screen just
        // closes.
        final ReminderModify modify = buildChangedReminder();
        if (modify != null) {
            int reminderRepeatType = reminder.getRepeatType();
            // Title and remark are only set on the modify when they changed, so empty values fall
            // back to the reminder's current ones for the report.
            String title = TextUtils.isEmpty(modify.getTitle()) ? reminder.getTitle() : modify.getTitle();
            String remark = TextUtils.isEmpty(modify.getRemark()) ? reminder.getRemark() : modify.getRemark();
            // buildChangedReminder always sets an execute time. It is 0 only when the picked time
            // was 0, and then the reminder's end time is reported instead.
            long modifyExecuteTime = modify.getExecuteTime() == 0 ? reminder.getEndTime() : modify.getExecuteTime();
            // Uses the same field mapping as fillForm: getFirstExecute holds the habit type,
            // getCycleDays the cycle type and getTotalCount the day count.
            reportReminderEvent(reminderRepeatType, reminder.getFirstExecute(), reminder.getHabitId(),
                    title, remark, 0, 0,
                    reminder.getCycleDays(), reminder.getTotalCount(), modifyExecuteTime, modify.getOriginExecuteTime());
            // One-off reminders (repeat type 0) get a dialog with a single active listener.
            // Repeating ones get two listeners, one per button (modify habits or this time only).
            if (reminderRepeatType == 0) {
                // If a dialog is already showing, nothing new is built, which prevents stacked
                // dialogs on repeated taps.
                if (confirmDialog == null || !confirmDialog.isShowing()) {
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                    confirmDialog = ReminderDialogs.createConfirmDialog(this,
                            R.string.confirm_to_modify_reminder,
                            R.string.reminder_cancel, R.string.modify_this_time,
                            null,
                            new SubmitClickListener(this, modify));
                    confirmDialog.show();
                }
            } else {
                if (modifyHabitDialog == null || !modifyHabitDialog.isShowing()) {
                    if (modifyHabitDialog != null) {
                        modifyHabitDialog.dismiss();
                    }
                    modifyHabitDialog = ReminderDialogs.createConfirmDialog(this,
                            R.string.confirm_to_modify_reminder,
                            R.string.modify_habits, R.string.modify_this_time,
                            new SubmitSecondClickListener(this, modify),
                            new ModifyClickListener(this, modify));
                    modifyHabitDialog.show();
                }
            }
        } else {
            finish();
        }
    }

    void postModifyResult(final int result) {
        // Callers may be on a worker thread, so the result handling is posted to the main looper
        // to touch views safely.
        new Handler(Looper.getMainLooper()).post(new ModifyResultTask(this, result));
    }

    private ReminderModify buildChangedReminder() {
        // Compares each editable value with the loaded reminder and records only the differences.
        // Identity fields are filled in only when at least one value changed.
        if (from == 1002 && reminder != null) {
            boolean changed = false;
            ReminderModify modify = new ReminderModify();
            String title = titleEdit.getText().toString();
            if (!title.equals(reminder.getTitle())) {
                modify.setTitle(title);
                changed = true;
            }
            String remark = remarkEdit.getText().toString();
            if (!remark.equals(reminder.getRemark())) {
                modify.setRemark(remark);
                changed = true;
            }
            if (selectedTime != reminder.getEndTime()) {
                modify.setExecuteTime(selectedTime);
                changed = true;
            } else {
                // The execute time is always present on the modify, even when unchanged, so later
                // code can rely on it.
                modify.setExecuteTime(reminder.getEndTime());
            }

            if (changed) {
                modify.setReminderId(reminder.getId());
                // The reminder's repeat time is used as the modify id.
                modify.setModifyId(reminder.getRepeatTime());
                modify.setOriginExecuteTime(reminder.getNextExecuteTime());
                modify.setRepeatType(reminder.getRepeatType());
            } else {
                modify = null;
            }
            return modify;
        }
        return null;
    }

    private void startVoiceInput() {
        // 4097 is the request code that onActivityResult checks to route the voice result.
        AsrReminderActivity.start(this, 1005, 4097);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        try {
            // Without a "from" extra, from stays 0 and bindViews falls through to the empty form.
            if (intent.hasExtra("from")) {
                from = intent.getIntExtra("from", 1000);
            }
            if (intent.hasExtra("habit")) {
                habit = (Habit) intent.getSerializableExtra("habit");
            }
            if (intent.hasExtra("reminder")) {
                reminder = (Reminder) intent.getSerializableExtra("reminder");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        titleEdit = (EditText) findViewById(R.id.title_view);
        cycleSwitch = (SwitchButton) findViewById(R.id.cycle_switch);
        specifiedTimeSwitch = (SwitchButton) findViewById(R.id.specified_time_switch);
        voiceView = findViewById(R.id.voice);
        timePicker = (PickTimeView) findViewById(R.id.pick_time);
        timePickLayout = (RelativeLayout) findViewById(R.id.pick_time_rl);
        repeatNameView = (TextView) findViewById(R.id.repeat_name);
        completeReminderView = (TextView) findViewById(R.id.activity_reminder_detail_complete_reminder);
        completeReminderView.setOnClickListener(this);
        fillView = findViewById(R.id.activity_reminder_detail_fill_view);
        cycleListView = (ListView) findViewById(R.id.cycle_list_view);
        remarkButton = findViewById(R.id.remark_button);
        remarkButton.setOnClickListener(this);
        remarkEditParent = findViewById(R.id.remark_edit_parent);
        remarkEdit = (EditText) findViewById(R.id.remark_edit);
        // Must run before fillForm, because applyCycle uses cycleAdapter.
        setupCycleList();
        titleEdit.setOnClickListener(new DetailsTitleClickListener(this));
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
        specifiedTimeSwitch.setOnClickListener(new DetailsRemindClickListener(this));
        specifiedTimeSwitch.setOnCheckedChangeListener(new DetailsTimeCheckListener(this));
        voiceView.setOnClickListener(this);
        timePicker.setOnSelectedChangeListener(this);
        repeatNameView.setOnClickListener(this);
        findViewById(R.id.repeat_arrow_right).setOnClickListener(this);
        setupTitleBar();
        // Prefill comes from the habit or the reminder, depending on from. The habit branches turn
        // its repeat time into the next alarm time using the calculator for its repeat type.
        if (from == 1001 && habit != null) {
            long time;
            AlarmTimeCalculator calculator = AlarmTimeCalculator.forRepeatType(habit.getRepeatType());
            time = calculator.calculateTime(habit.getRepeatTime());
            habitId = habit.getHabitId();
            habitType = habit.getHabitType();
            fillForm(new ReminderDraft(habit.getName(), habit.getRemark(),
                    habit.getRepeatType(), time, habit.getCycleType(), habit.getCycleCustomDays()));
        } else if ((from == 1004
                || from == 1007) && habit != null) {
            long time;
            AlarmTimeCalculator calculator = AlarmTimeCalculator.forRepeatType(habit.getRepeatType());
            time = calculator.calculateTime(habit.getRepeatTime());
            // A voice result (from the calendar or the create screen): its year is kept.
            autoAdjustYear = false;
            fillForm(new ReminderDraft(habit.getName(), habit.getRemark(),
                    habit.getRepeatType(), time, 0, 0));
        } else if (from == 1002 && reminder != null) {
            fillForm(new ReminderDraft(reminder.getTitle(), reminder.getRemark(),
                    reminder.getRepeatType(), reminder.getEndTime(), reminder.getCycleDays(), reminder.getTotalCount()));
        } else if (from == 1009 && reminder != null) {
            habitId = reminder.getHabitId();
            // The habit type is read from getFirstExecute, mirroring the report call in
            // saveModifiedReminder.
            habitType = reminder.getFirstExecute();
            fillForm(new ReminderDraft(reminder.getTitle(), reminder.getRemark(),
                    reminder.getRepeatType(), reminder.getEndTime(), reminder.getCycleDays(), reminder.getTotalCount()));
        } else {
            // A draft with all zeros leaves the switches off and repeatType unchanged.
            fillForm(new ReminderDraft(null, null, 0, 0, 0, 0));
        }
        // Runs last, so that a title filled by any branch stops the keyboard from popping up.
        focusTitleDelayed();
    }

    private void setupCycleList() {
        cycleAdapter = new CycleDaysAdapter(this, cycleItems);
        cycleListView.setAdapter(cycleAdapter);
        cycleSwitch.setOnClickListener(new DetailsCycleClickListener(this));
        cycleListView.setOnItemClickListener(new DetailsItemClickListener(this));
        cycleSwitch.setOnCheckedChangeListener(new DetailsCycleCheckListener(this));
        // Visibility follows the switch's initial state; applyCycle may switch it on afterwards.
        cycleListView.setVisibility(cycleSwitch.isChecked() ? View.VISIBLE : View.GONE);
    }

    private void fillForm(ReminderDraft draft) {
        if (draft != null) {
            // Empty title and remark are skipped, so any text already in the fields is kept (this
            // matters when a voice result refills the form).
            if (!TextUtils.isEmpty(draft.getTitle())) {
                titleEdit.setText(draft.getTitle());
            }
            if (!TextUtils.isEmpty(draft.getRemark())) {
                remarkButton.setVisibility(View.GONE);
                remarkEditParent.setVisibility(View.VISIBLE);
                remarkEdit.setText(draft.getRemark());
            }
            applySpecifiedTime(draft);
            applyCycle(draft);
            // Must follow applySpecifiedTime, which is where repeatType may change.
            updateRepeatView();
        }

    }

    private void updateRepeatView() {
        //修改提醒时不能更改重复类型
        if (from == 1002) {
            repeatNameView.setEnabled(false);
            repeatNameView.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_16dp), 0);
            findViewById(R.id.repeat_arrow_right).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.repeat_title))
                    .setTextColor(getResources().getColor(R.color.color_661e2a37));
            repeatNameView.setTextColor(getResources().getColor(R.color.color_661e2a37));
            // Makes a tap on the locked row show the "cannot modify" toast through onClick.
            findViewById(R.id.repeat_layout).setOnClickListener(this);
        }
        // The label is looked up by repeatType, so that key must exist in the frequencies map.
        repeatNameView.setText(ReminderOptions.getRepeatFrequencies().get(repeatType));
    }

    private void applySpecifiedTime(ReminderDraft draft) {
        // A zero time means no time was specified. The switch, repeatType and selectedTime then
        // keep their current values.
        if (draft.getTime() != 0) {
            specifiedTimeSwitch.setChecked(true);
            repeatType = draft.getRepeatType();
            timePicker.setTimeMillis(draft.getTime());
            selectedTime = draft.getTime();
        }
        // The picker is only visible while the switch is on; this also covers a switch left on
        // from an earlier fill.
        timePickLayout.setVisibility(specifiedTimeSwitch.isChecked() ? View.VISIBLE : View.GONE);
        if (from == 1002) {
            // In modify mode the switch is hidden, so the time can be changed but not removed.
            timePicker.setModifyMode();
            specifiedTimeSwitch.setVisibility(View.GONE);
        }
    }

    private void applyCycle(ReminderDraft draft) {
        //修改提醒时不能更改周期
        if (from == 1002) {
            cycleSwitch.setVisibility(View.GONE);
            cycleListView.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.cycle_title))
                    .setTextColor(getResources().getColor(R.color.color_661e2a37));
            TextView description = (TextView) findViewById(R.id.cycle_description);
            // Shows the current cycle as read-only text. Cycle type 7 shows its day count followed
            // by 天; any other matching option shows its name.
            for (int i = 0; i < cycleItems.size(); i++) {
                IdName idName = cycleItems.get(i);
                if (idName.getId() == draft.getCycleType()) {
                    if (draft.getCycleType() == 7) {
                        description.setText(draft.getCycleDays() + "天");
                    } else {
                        description.setText(idName.getName());
                    }
                }
            }
            findViewById(R.id.cycle_layout).setOnClickListener(this);
        } else {
            int cycleType = draft.getCycleType();
            // A cycle type of 0 means no cycle, so the switch and list are left untouched.
            if (draft.getCycleType() != 0) {
                cycleSwitch.setChecked(true);
                cycleListView.setVisibility(View.VISIBLE);
                int selected = -1;
                for (int i = 0; i < cycleItems.size(); i++) {
                    IdName idName = cycleItems.get(i);
                    if (cycleType == idName.getId()) {
                        selected = i;
                        break;
                    }
                }
                // A match on the last option restores the custom day count. When nothing matches,
                // -1 is passed as the selected position.
                if (selected == cycleItems.size() - 1) {
                    cycleAdapter.setDays(draft.getCycleDays());
                }
                cycleAdapter.setSelectedPosition(selected);
                cycleAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setupTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.title);
        rightButton = (TextView) findViewById(R.id.right);
        rightButton.setVisibility(View.VISIBLE);
        //修改
        if (from == 1002) {
            titleView.setText(R.string.title_details_edit);
            rightButton.setText(R.string.save_modify);
            completeReminderView.setVisibility(View.VISIBLE);
            fillView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(R.string.title_details);
            rightButton.setText(R.string.complete);
        }
        // Both modes share this listener; onClick branches on from.
        rightButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    private void saveNewReminder() {
        String title = titleEdit.getText().toString();
        // The title is the only required field.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToastResource(R.string.reminder_title_toast);
            return;
        }
        String remark = remarkEdit.getText().toString();
        long targetTime;
        if (selectedTime == 0) {
            long current = System.currentTimeMillis();
            // Default time is now plus 1,800,000 ms (30 minutes).
            targetTime = current + 30 * 60 * 1000;
        } else {
            Calendar now = Calendar.getInstance();
            Calendar selectedCalendar = Calendar.getInstance();
            selectedCalendar.setTimeInMillis(selectedTime);
            // The picker's year is replaced with the current one unless the time came from voice
            // input. Seconds and milliseconds are always zeroed, so a pick at :45.500 saves at
            // :00.000.
            if (autoAdjustYear) {
                int targetYear = now.get(Calendar.YEAR);
                selectedCalendar.set(Calendar.YEAR, targetYear);
            }
            selectedCalendar.set(Calendar.SECOND, 0);
            selectedCalendar.set(Calendar.MILLISECOND, 0);
            targetTime = selectedCalendar.getTimeInMillis();
        }
        // The cycle only counts while the switch is on. Type 7 takes the user's day count; other
        // types get a day offset computed from the target time.
        int cycleType = cycleSwitch.isChecked() ? cycleAdapter.getSelectedCycleType() : 0;
        int repeatDays = 0;
        if (cycleType == 7) {
            repeatDays = cycleAdapter.getDays();
        } else if (cycleType != 0) {
            repeatDays = CalendarUtils.getRepeatOffsetDays(cycleType, targetTime);
        }
        // The repeat type's calculator decides whether this time and cycle length combination is
        // valid.
        if (!AlarmTimeCalculator.forRepeatType(repeatType).canCreate(targetTime, repeatDays)) {
            ToastUtil.showToastResource(R.string.cannot_create_remidner);
            return;
        }
        long endTime = 0;
        if (repeatDays != 0) {
            long startDay = CalendarUtils.startOfDay(targetTime);
            // The end is whole days from the start of the target day; for example, 3 days gives
            // the start of day plus 259,200,000 ms. The long literal keeps the product out of int
            // overflow.
            endTime = startDay + repeatDays * 86400000L;
        }
        // The button is disabled before the task is queued, so a second tap cannot create a
        // duplicate reminder.
        rightButton.setEnabled(false);
        executor.submit(new CreateReminderTask(this,
                title, remark, targetTime, endTime, cycleType, repeatDays));
    }

    final void reportReminderEvent(final int repeatType, final int habitType, final int habitId,
                                   final String title, final String remark,
                                   final long firstExecuteTime,
                                   final long finalEndTime,
                                   final int cycleType, final int cycleDays,
                                   final long modifyExecuteTime,
                                   final long originExecuteTime) {
        // Every value is stringified into a map and logged as one JSON detail under action 14.
        Map<String, String> data = new HashMap<>();
        data.put("repeat_type", String.valueOf(repeatType));
        data.put("habit_type", String.valueOf(habitType));
        data.put("habit_id", String.valueOf(habitId));
        data.put("title", title);
        data.put("remark", remark);
        data.put("remark", remark);
        data.put("firstExecuteTime", String.valueOf(firstExecuteTime));
        data.put("finalEndTime", String.valueOf(finalEndTime));
        data.put("cycleType", String.valueOf(cycleType));
        data.put("cycleDays", String.valueOf(cycleDays));
        data.put("modifyExecuteTime", String.valueOf(modifyExecuteTime));
        data.put("originExecuteTime", String.valueOf(originExecuteTime));
        logAction((byte) 14, new Gson().toJson(data));
    }


    void postCreateResult(final long reminderId) {
        new Handler(Looper.getMainLooper()).post(new CreateResultTask(this, reminderId));
    }

    @Override
    public void onTimeSelected(PickTimeView view, long time) {
        // Only the form's own picker updates selectedTime.
        if (view == timePicker) {
            selectedTime = time;
        }
    }

    private void showRepeatTypeDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_repeat_type, null);
        contentView.findViewById(R.id.close).setOnClickListener(new DialogDismissClickListener(this));
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        final List<IdLabel> labels = new ArrayList<>();
        Map<Integer, String> repeatFrequencies = ReminderOptions.getRepeatFrequencies();
        // Lists only the repeat types that are compatible with the current cycle choice. The
        // current repeatType is preselected if it survived the filter.
        for (Map.Entry<Integer, String> entry : repeatFrequencies.entrySet()) {
            if (canScheduleOnDay(entry.getKey())) {
                labels.add(new IdLabel(entry.getKey(), entry.getValue()));
            }
        }
        RepeatTypeAdapter adapter = new RepeatTypeAdapter(this, labels);
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getId() == repeatType) {
                adapter.setSelected(i);
                break;
            }
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DialogItemClickListener(this, adapter,
                labels, repeatFrequencies));
        // When a dialog is already showing, the freshly built list is discarded and the open
        // dialog stays.
        if (repeatTypeDialog == null || !repeatTypeDialog.isShowing()) {
            if (repeatTypeDialog != null) {
                repeatTypeDialog.dismiss();
            }
            repeatTypeDialog = ReminderDialogs.createBottomDialog(this, contentView);
            repeatTypeDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4097 && resultCode == RESULT_OK) {
            handleAsrResult(data);
        }
    }

    /**
     * A voice result carrying a habit replaces the current one and turns off the year adjustment.
     * Any exception is printed, and the form stays as it was.
     */
    private void handleAsrResult(Intent data) {
        if (data != null) {
            try {
                if (data.hasExtra("asrHabit")) {
                    habit = (Habit) data.getSerializableExtra("asrHabit");
                    autoAdjustYear = false;
                }
                long time;
                AlarmTimeCalculator calculator = AlarmTimeCalculator.forRepeatType(habit.getRepeatType());
                time = calculator.calculateTime(habit.getRepeatTime());
                fillForm(new ReminderDraft(habit.getName(), habit.getRemark(),
                        habit.getRepeatType(), time, 0, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean canScheduleOnDay(int repeatType) {
        // The cycle type counts only while the switch is on, but the custom day count is always
        // read from the adapter.
        int cycleType = cycleSwitch.isChecked() ? cycleAdapter.getSelectedCycleType() : 0;
        int days = cycleAdapter.getDays();
        return AlarmTimeCalculator.forRepeatType(repeatType).isCompatible(cycleType, days);
    }

    private void focusTitleDelayed() {
        if (TextUtils.isEmpty(titleEdit.getText())) {
            // The 150 ms delay gives the layout time to attach before the keyboard is requested,
            // and it happens only when the title is still empty.
            titleEdit.postDelayed(new ShowSoftInputTask(this), 150);
        }
    }

    public void logAction(byte action, String extra) {
        // Reports are tagged page 3 in modify mode and page 2 otherwise; empty extras are not
        // attached.
        int page = from == 1002 ? 3 : 2;
        CreateReport report = new CreateReport()
                .setAction(action)
                .setPage((byte) page);
        if (!TextUtils.isEmpty(extra)) {
            report.setDetail(extra);
        }
        report.report();
    }

    @Override
    public void finish() {
        // Overriding finish means every exit path (back button, title back, empty save) hides the
        // keyboard first.
        hideKeyboard();
        super.finish();
    }

    public void hideKeyboard() {
        // Guards against a call before bindViews has run. Errors from the input manager are
        // printed rather than thrown.
        if (titleEdit != null) {
            try {
                InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                IBinder token = titleEdit.getWindowToken();
                manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
