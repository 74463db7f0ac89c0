/*
 * Checks that the launcher intent resolves to CalendarActivity, then builds that activity and
 * recreates it, as a configuration change would. After the recreate it checks three things:
 * exactly one fragment is left, the month title shows the current month, and the next started
 * activity is GuideActivity. Nothing here sets the guide as finished, unlike the fragment tests.
 */
package com.cm.reminder.calendar.view.activity;

import android.content.Intent;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @Test
    public void launcherShowsTheMonthAndOpensTheGuideOnAFreshInstall() {
        // The intent is limited to this app's package, so entry 0 of the query is this app's own
        // launcher activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        assertEquals(CalendarActivity.class.getName(), name);

        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, launcher).setup().recreate().get();
        // after a rotation the restored fragment is the only one
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        // Calendar.MONTH counts from 0, so it indexes the calendar_month array directly; in March
        // it is 2.
        String month = activity.getResources().getStringArray(R.array.calendar_month)[Calendar.getInstance().get(Calendar.MONTH)];
        assertEquals(month, ((TextView) activity.findViewById(R.id.cm_calendar_title_month)).getText().toString());
        assertEquals(GuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
