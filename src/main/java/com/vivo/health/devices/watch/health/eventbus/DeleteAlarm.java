/*
 * Marker event with no fields; DrinkTimeNotifyViewBinder posts it after removing a drink time.
 */
package com.vivo.health.devices.watch.health.eventbus;

public class DeleteAlarm {
}
