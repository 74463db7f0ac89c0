/*
 * Holds one static method that does nothing when called.
 */
package com.cm.reminder.system.stub;

public class Placeholder {
    public static void noOp() {
    }
}
