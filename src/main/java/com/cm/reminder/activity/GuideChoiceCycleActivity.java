/*
 * Lets the user pick one repeat cycle for the habits passed in, either from the list or from a
 * custom dialog, and writes that cycle onto every habit before opening GuideChallengeActivity with
 * the same list and origin code. When the challenge screen returns result 1, this screen passes 1
 * back to its own caller and closes.
 */
package com.cm.reminder.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cm.reminder.R;
import com.cm.reminder.adapter.GuideCycleAdapter;
import com.cm.reminder.model.Habit;
import com.cm.reminder.report.GuideReport;
import com.cm.reminder.view.ReminderDialogs;

import java.util.ArrayList;

public class GuideChoiceCycleActivity extends StatusBarActivity implements View.OnClickListener {

    private int from;
    private Dialog dialog;
    /**
     * Set to 1 each time the custom dialog is about to be built.
     */
    int dialogState;
    private ArrayList<Habit> habits;

    public static void launch(Activity launcher, ArrayList<Habit> habits, int from) {
        Intent intent = new Intent(launcher, GuideChoiceCycleActivity.class);
        intent.putExtra("habit", habits);
        intent.putExtra("from", from);
        launcher.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        habits = (ArrayList<Habit>) intent.getSerializableExtra("habit");
        from = intent.getIntExtra("from", 0);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.custom).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new GuideCycleAdapter(this));
        new GuideReport().setShow1((byte) 3).report();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_choice_cycle;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.custom) {
            new GuideReport().setClick((byte) 10).report();
            showCustomDialog();

        } else if (id == R.id.back) {
            new GuideReport().setClick((byte) 8).report();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the challenge screen, back is never blocked here; super finishes the activity and
        // the same click as the back view is reported.
        super.onBackPressed();
        new GuideReport().setClick((byte) 8).report();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1 closes this screen; any other result, including a plain back from the
        // challenge screen, leaves the user here to choose again.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    /**
     * Applies the same cycle type and custom day count to every habit in place.
     */
    public void setCycleAndContinue(int cycleType, int customDays) {
        for (int i = 0; i < habits.size(); i++) {
            Habit h = habits.get(i);
            h.setCycleType(cycleType);
            h.setCycleCustomDays(customDays);
        }
        GuideChallengeActivity.launch(this, habits, from);
    }

    private void showCustomDialog() {
        // A dialog that is already showing is left alone, so repeated taps open only one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialogState = 1;
        // After the early return this test always holds; an old, hidden dialog is dismissed before
        // a new one with fresh listeners replaces it.
        if (dialog == null || !dialog.isShowing()) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = ReminderDialogs.createCycleSelectDialog(this, new CycleSelectListener(this),
                    new CycleConfirmClickListener(this), new CycleLogClickListener(this));
            dialog.show();
        }
    }
}
