/*
 * Reports the permission guide's actions to the table cm_app_remind_accessibility_super, like the
 * app's other reports.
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
