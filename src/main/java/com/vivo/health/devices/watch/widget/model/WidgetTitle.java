/*
 * Group header rows. Shared lazily created instances are used for the permanent and optional
 * groups, and they are also used as map keys for the grouped lists.
 */
package com.vivo.health.devices.watch.widget.model;

public class WidgetTitle extends Widget {

    public WidgetTitle(String name, int group) {
        this.name = name;
        this.group = group;
        setType(1);
    }

    /**
     * Widget shows no equals override, so map lookups by title depend on callers passing these
     * same instances; a title built with the public constructor will not match them.
     */
    private static WidgetTitle optionalInstance;
    private static WidgetTitle stickInstance;

    /**
     * Double-checked creation under the class lock, so every caller shares one instance; this one
     * has group 1.
     */
    public static WidgetTitle stickTitleWidget() {
        if (stickInstance == null) {
            synchronized (WidgetTitle.class) {
                if (stickInstance == null) {
                    stickInstance = new WidgetTitle("常驻挂件", 1);
                }
            }
        }
        return stickInstance;
    }

    /**
     * Same scheme for group 2. It uses the same lock as stickTitleWidget, so the two creations
     * cannot run at the same time.
     */
    public static WidgetTitle optionalTitleWidget() {
        if (optionalInstance == null) {
            synchronized (WidgetTitle.class) {
                if (optionalInstance == null) {
                    optionalInstance = new WidgetTitle("可选挂件", 2);
                }
            }
        }
        return optionalInstance;
    }
}
