/*
 * Only sends guide click report 12 when clicked; it changes no state on the activity it holds.
 */
package com.cm.reminder.activity;

import android.view.View;

import com.cm.reminder.report.GuideReport;

class CycleLogClickListener implements View.OnClickListener {
    final GuideChoiceCycleActivity activity;

    CycleLogClickListener(GuideChoiceCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new GuideReport().setClick((byte) 12).send();
    }
}
