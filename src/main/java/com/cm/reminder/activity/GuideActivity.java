/*
 * First-run guide that lets the user pick habits to turn into reminders. loadHabits walks every
 * habit type from HabitProvider and files each habit by its showPage value: page 1 habits are
 * listed at once, and page 2 habits wait in secondaryHabits until addPendingHabits appends them.
 * updateNextButton and addPendingHabits are public hooks for outside callers such as the adapter.
 * Next hands the selected habits and the from value to GuideChoiceCycleActivity. A result code 1
 * that comes back is forwarded to this screen's caller before it closes. The displayed habits,
 * back clicks and Next clicks are reported through GuideReport.
 */
package com.cm.reminder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cm.reminder.R;
import com.cm.reminder.adapter.GuideHabitAdapter;
import com.cm.reminder.data.HabitProvider;
import com.cm.reminder.model.Habit;
import com.cm.reminder.model.HabitType;
import com.cm.reminder.report.GuideReport;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends StatusBarActivity implements View.OnClickListener {
    /**
     * Backs the adapter directly, so addPendingHabits can grow it in place and only needs a
     * notify.
     */
    private ArrayList<Habit> habits = new ArrayList<>();
    private ArrayList<Habit> secondaryHabits = new ArrayList<>();
    private GuideHabitAdapter adapter;
    private View nextButton;
    /**
     * Launch source taken from the "from" extra, 0 when started through start; it is only passed
     * on to GuideChoiceCycleActivity.
     */
    private int from;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity,GuideActivity.class));
    }

    public static void startForResult(Activity context, int from) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("from", from);
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getIntExtra("from", 0);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reminder_guide;
    }

    private void initViews() {
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.list_view);
        // Must run before the report and the adapter, which both read habits; at this point the
        // report's JSON lists only the page 1 habits.
        loadHabits();
        new GuideReport().setShow1((byte) 1).setDetail(new Gson().toJson(habits)).report();
        adapter = new GuideHabitAdapter(this, habits);
        listView.setAdapter(adapter);
    }

    private void loadHabits() {
        List<HabitType> habitTypes = HabitProvider.getHabitTypes();
        if (habitTypes == null) {
            // finish only schedules the close, so initViews still goes on to build the report and
            // adapter over the empty list.
            finish();
        } else {
            for (int i = 0; i < habitTypes.size(); i++) {
                // This local list shadows the field, which is why the add below goes through
                // this.habits.
                List<Habit> habits = HabitProvider.getHabitsByType(habitTypes.get(i).getHabitType());
                if (habits != null) {
                    for (int j = 0; j < habits.size(); j++) {
                        Habit habit = habits.get(j);
                        // Only show pages 1 and 2 are kept; a habit built with the ten-argument
                        // Habit constructor has showPage 0 and is dropped here.
                        if (habit.getShowPage() == 1) {
                            this.habits.add(habit);
                        } else if (habit.getShowPage() == 2) {
                            secondaryHabits.add(habit);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            new GuideReport().setClick((byte) 1).report();
            finish();
        } else if (id == R.id.next) {
            new GuideReport().setClick((byte) 5).report();
            ArrayList<Habit> checkedHabits = adapter.getSelectedHabits();
            // With nothing selected, the click is still reported but opens nothing.
            if (checkedHabits != null && checkedHabits.size() > 0) {
                GuideChoiceCycleActivity.launch(this, checkedHabits, from);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from the cycle screen becomes this screen's own result before it closes; other
        // codes keep the guide open.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        new GuideReport().setClick((byte) 1).report();
    }

    /**
     * Enabled only for a non-null, non-empty selection; an empty list or null disables Next.
     */
    public void updateNextButton(ArrayList<Habit> checkedHabits) {
        nextButton.setEnabled(checkedHabits != null && checkedHabits.size() != 0);
    }

    /**
     * Appends the held-back page 2 habits after the page 1 ones in the adapter's own list;
     * secondaryHabits is not cleared, so a second call adds them again.
     */
    public void addPendingHabits() {
        habits.addAll(secondaryHabits);
        adapter.setAllShown(true);
        adapter.notifyDataSetChanged();
    }
}
