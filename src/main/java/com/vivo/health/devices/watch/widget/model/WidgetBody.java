/*
 * List row for one widget, carrying the watch-side id, display name and group (1 permanent, 2
 * optional).
 */
package com.vivo.health.devices.watch.widget.model;

public class WidgetBody extends Widget {

    /**
     * The id lives here, not in the inherited id field, which stays 0; the override below returns
     * this value.
     */
    private int bodyId;

    public WidgetBody(int id, String name, int group) {
        this.bodyId = id;
        this.name = name;
        this.group = group;

        setType(2);
    }

    @Override
    public int getId() {
        return bodyId;
    }

    @Override
    public String toString() {
        return "WidgetBody{" +
                "id=" + bodyId +
                ", group=" + group +
                ", name='" + name + '\'' +
                ", id=" + bodyId +
                "} " + super.toString();
    }
}
