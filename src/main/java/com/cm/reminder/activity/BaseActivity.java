/*
 * Common base for the reminder activities; its onCreate only hands off to FragmentActivity and
 * adds nothing of its own.
 */
package com.cm.reminder.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
