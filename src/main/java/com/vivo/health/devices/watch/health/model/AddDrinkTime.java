/*
 * Field-less list item that AddDrinkTimeViewBinder binds to an add-time row.
 */
package com.vivo.health.devices.watch.health.model;

public class AddDrinkTime {

    public AddDrinkTime() {
    }
}
