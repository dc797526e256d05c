/*
 * Common base for the two kinds of row in the widget list. Titles use type 1 and bodies use type
 * 2, and group 1 means permanent while group 2 means optional. Subclasses set name and group
 * directly.
 */
package com.vivo.health.devices.watch.widget.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class Widget {

    protected int group;
    protected String name;
    protected int id;
    /**
     * Set only through setType; the subclass constructors give 1 for titles and 2 for bodies.
     */
    private int type;

    /**
     * Starts at 0 and can only be written through setStatus.
     */
    private int status = 0;

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Has no members and is kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WidgetGroup {
    }
}
