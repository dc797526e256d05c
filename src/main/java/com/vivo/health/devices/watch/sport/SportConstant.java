/*
 * Declares an empty class with no fields or methods.
 */
package com.vivo.health.devices.watch.sport;

public class SportConstant {
}
