/*
 * Reads the URL from its launching intent. When the URL starts with the reminder-calendar link
 * prefix, it opens CalendarActivity and closes itself; any other URL leaves it open. getIntentUrl
 * turns a missing intent or missing data into an empty string, so the check needs only an
 * emptiness test before the prefix match.
 */
package com.cm.reminder.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cm.reminder.calendar.view.activity.CalendarActivity;

public class DefaultBrowserActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (openCalendarIfReminderLink()) {
            finish();
        }
    }

    private boolean openCalendarIfReminderLink() {
        String url = getIntentUrl();
        boolean result = false;
        if (!TextUtils.isEmpty(url) && url.startsWith("https://app.example/reminder?from=calendar")) {
            CalendarActivity.start(this);
            result = true;
        }
        return result;
    }

    private String getIntentUrl() {
        Intent intent = getIntent();
        if (intent == null) {
            return "";
        } else {
            Uri data = intent.getData();
            return data == null ? "" : data.toString();
        }
    }
}
