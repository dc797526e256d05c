/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.vivo.health.devices.watch.dial;

public class EventConstants {
}
