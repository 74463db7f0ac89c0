/*
 * Lists the habits of one HabitType passed in by the caller and lets the user pick one to base a
 * reminder on. start packs the type into the intent, and onCreate reads it back, fetches the
 * matching habits from HabitProvider and binds them through ChoiceHabitAdapter. Tapping a row
 * opens ReminderDetailsActivity for that habit. When that screen answers with result code 1, this
 * one passes 1 on to its own caller and closes, so the whole creation chain unwinds.
 */
package com.cm.reminder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.adapter.ChoiceHabitAdapter;
import com.cm.reminder.data.HabitProvider;
import com.cm.reminder.model.Habit;
import com.cm.reminder.model.HabitType;
import com.cm.reminder.report.CreateReport;

import java.util.List;

public class ChoiceHabitActivity extends StatusBarActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private List<Habit> habits;
    private ChoiceHabitAdapter adapter;

    /**
     * Started for a result with request code 0, so the caller's onActivityResult sees the code 1
     * that this screen forwards; the type travels as a Serializable extra under "habit_type".
     */
    public static void start(Activity context, HabitType habitType) {
        Intent intent = new Intent(context, ChoiceHabitActivity.class);
        intent.putExtra("habit_type", habitType);
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up right after super.onCreate and there is no setContentView here, so
        // the layout named by getLayoutId must already be inflated by then.
        super.onCreate(savedInstanceState);
        findViewById(R.id.back).setOnClickListener(this);
        // The extra is required: without it habitType is null and the getName call below throws.
        HabitType habitType = (HabitType) getIntent().getSerializableExtra("habit_type");
        TextView title = (TextView) findViewById(R.id.habit_type_title);
        title.setText(String.format(getString(R.string.reminder_choice_type), habitType.getName()));
        // Kept in a field because onItemClick maps the clicked adapter position straight back into
        // this same list.
        habits = HabitProvider.getHabitsByType(habitType.getHabitType());
        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new ChoiceHabitAdapter(this, habits);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override protected
    int getLayoutId() {
        return R.layout.activity_choice_habit;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            new CreateReport().setAction((byte) 7).report();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports action 7 just as the back arrow does, so both ways out are counted alike.
        new CreateReport().setAction((byte) 7).report();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new CreateReport().setAction((byte) 6).report();
        // Request code 1001 is not checked on return; onActivityResult reacts to the result code
        // alone.
        ReminderDetailsActivity.startForHabit(this, 1001, habits.get(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding result 1 lets CreateReminderActivity close as well; any other code leaves
        // this list open.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }
}
