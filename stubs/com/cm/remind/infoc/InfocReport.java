/*
 * Stand-in for the maker's analytics library (com.cm.remind.infoc), which no registry serves and
 * whose server can't be had: report() and send() write the table and its fields to the log.
 */
package com.cm.remind.infoc;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class InfocReport {

    public static final String TAG = "InfocReport";

    private final String table;
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    protected InfocReport(String table) {
        this.table = table;
    }

    public abstract void reset();

    protected void set(String key, byte value) {
        fields.put(key, String.valueOf(value));
    }

    protected void set(String key, String value) {
        fields.put(key, value);
    }

    public void report() {
        StringBuilder line = new StringBuilder(table);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            line.append(' ').append(field.getKey()).append('=').append(field.getValue());
        }
        Log.i(TAG, line.toString());
    }

    public void send() {
        report();
    }
}
