/*
 * An AsyncTask base class that holds a Context and an optional ResultCallback for its subclasses.
 * Subclasses do their work in runInBackground. AsyncTask then delivers the returned value to
 * onPostExecute, which forwards it to the callback.
 */
package com.cm.reminder.calendar.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cm.reminder.calendar.callback.ResultCallback;

public abstract class CalendarAsyncTask<Params, Progress, T> extends AsyncTask<Params, Progress, T> {

    protected Context     context;
    protected ResultCallback<T> callback;

    public CalendarAsyncTask(Context context, ResultCallback<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected T doInBackground(Params... params) {
        return runInBackground(params);
    }

    protected abstract T runInBackground(Params... params);

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        // The callback may be null, and then the result is dropped.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
