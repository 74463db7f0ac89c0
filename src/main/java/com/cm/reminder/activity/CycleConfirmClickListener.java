/*
 * Confirms the cycle choice: sends guide click report 11, then passes 7 and the dialogState last
 * set by CycleSelectListener to setCycleAndContinue.
 */
package com.cm.reminder.activity;

import android.view.View;

import com.cm.reminder.report.GuideReport;

class CycleConfirmClickListener implements View.OnClickListener {
    final GuideChoiceCycleActivity activity;

    CycleConfirmClickListener(GuideChoiceCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        new GuideReport().setClick((byte) 11).send();
        activity.setCycleAndContinue(7, activity.dialogState);

    }
}
