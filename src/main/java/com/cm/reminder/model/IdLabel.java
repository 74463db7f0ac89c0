/*
 * Immutable pair of an integer id and a label, both set only by the constructor.
 */
package com.cm.reminder.model;

public class IdLabel {
    private int id;
    private String label;

    public IdLabel(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
