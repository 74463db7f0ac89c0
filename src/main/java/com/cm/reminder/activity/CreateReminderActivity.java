/*
 * Entry screen for creating a reminder; it slides up from the bottom and slides back down on every
 * finish. Picking a habit type opens ChoiceHabitActivity, the add button opens an empty
 * ReminderDetailsActivity, and the voice button opens AsrReminderActivity; the last two use
 * request code 1003. Each visit and click is reported through CreateReport with page 1 and its own
 * action code. A result code 1 from any child closes this screen too, and result code 2 with a
 * "habit" extra reopens the details screen preset with that habit.
 */
package com.cm.reminder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cm.reminder.R;
import com.cm.reminder.adapter.HabitTypeAdapter;
import com.cm.reminder.asr.ui.AsrReminderActivity;
import com.cm.reminder.data.HabitProvider;
import com.cm.reminder.model.Habit;
import com.cm.reminder.model.HabitType;
import com.cm.reminder.report.CreateReport;

import java.util.List;

public class CreateReminderActivity extends StatusBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Filled when the activity object is constructed, before onCreate; its order must match the
     * adapter rows because onItemClick indexes it by position.
     */
    private List<HabitType> habitTypes = HabitProvider.getHabitTypes();
    private ListView listView;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, CreateReminderActivity.class));
        // Must follow startActivity so the slide-up applies to this launch; finish below plays the
        // matching slide-down.
        context.overridePendingTransition(R.anim.activity_bottom_open, R.anim.activity_static);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.reminder_create_voice).setOnClickListener(this);
        findViewById(R.id.add_reminder).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new HabitTypeAdapter(this, habitTypes));
        listView.setOnItemClickListener(this);

        // Reported once per onCreate, so a recreated activity reports action 1 again.
        new CreateReport().setAction((byte) 1).setPage((byte) 1).report();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_reminder;
    }

    @Override
    public void onClick(View v) {
        // Action codes by button: 2 for close, 4 for manual add, 3 for voice.
        int id = v.getId();
        if (id == R.id.close) {
            new CreateReport().setAction((byte) 2).setPage((byte) 1).report();
            finish();
        } else if (id == R.id.add_reminder) {
            new CreateReport().setAction((byte) 4).setPage((byte) 1).report();
            ReminderDetailsActivity.start(this, 1003);
        } else if (id == R.id.reminder_create_voice) {
            new CreateReport().setAction((byte) 3).setPage((byte) 1).report();
            AsrReminderActivity.start(this,1003,1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports action 2 like the close button; super.onBackPressed normally ends in finish,
        // which plays the closing slide below.
        new CreateReport().setAction((byte) 2).setPage((byte) 1).report();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ChoiceHabitActivity.start uses startActivityForResult, so the result code 1 it forwards
        // arrives in onActivityResult here.
        ChoiceHabitActivity.start(this, habitTypes.get(position));
        new CreateReport().setAction((byte) 5).setPage((byte) 1).report();
    }

    @Override
    public void finish() {
        // Keeps this page still while it slides out downward; the close button, a forwarded result
        // and the back key all pass through here.
        super.finish();
        overridePendingTransition(R.anim.activity_static, R.anim.activity_bottom_close);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored, so result 1 from the choice list, the details screen or the
        // voice screen closes this screen alike.
        if (resultCode == 1) {
            finish();
        } else if (resultCode == 2 && data != null && data.hasExtra("habit")) {
            ReminderDetailsActivity.startForHabit(this, 1007, (Habit) data.getSerializableExtra("habit"));
        }
    }
}
