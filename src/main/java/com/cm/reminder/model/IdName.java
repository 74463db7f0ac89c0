/*
 * Immutable pair of an integer id and a name, both set only by the constructor.
 */
package com.cm.reminder.model;

public class IdName {
    private int id;
    private String name;

    public IdName(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
