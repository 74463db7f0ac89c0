/*
 * Stand-in for the maker's analytics of the permission guide, whose server can't be had: writes
 * the action to the log like the app's other reports.
 */
package com.alterel.security.accessibilitysuper.report;

import com.cm.remind.infoc.InfocReport;

public class ActionReporter extends InfocReport {

    private static final ActionReporter INSTANCE = new ActionReporter();

    private ActionReporter() {
        super("cm_app_remind_accessibility_super");
        reset();
    }

    public static ActionReporter getInstance() {
        return INSTANCE;
    }

    @Override
    public void reset() {
        set("action", (byte) 0);
    }

    public void report(byte action) {
        set("action", action);
        report();
    }
}
