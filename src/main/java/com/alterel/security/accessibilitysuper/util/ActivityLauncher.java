package com.alterel.security.accessibilitysuper.util;

import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {

    public static final String EXTRA_FROM = "from";

    /**
     * Callers pass the application context, which starts activities only as a new task.
     */
    public static void launch(Context context, Class<?> activityClass, int from) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivity(intent);
    }
}
