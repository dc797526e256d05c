/*
 * Field-less list item that DividerViewBinder binds to a divider row.
 */
package com.vivo.health.devices.watch.health.model;

public class Divider {

    public Divider() {
    }
}
