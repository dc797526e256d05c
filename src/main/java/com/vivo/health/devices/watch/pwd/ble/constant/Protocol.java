/*
 * Declares an empty public class with no fields, constants or methods.
 */
package com.vivo.health.devices.watch.pwd.ble.constant;

public class Protocol {
}
