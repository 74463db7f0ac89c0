/*
 * Stand-in for the maker's common library (com.alterel.commonlib), which no registry serves:
 * the Application base class whose static context the app reads.
 */
package com.alterel.commonlib;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
