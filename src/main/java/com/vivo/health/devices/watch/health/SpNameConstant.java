/*
 * Holds no members.
 */
package com.vivo.health.devices.watch.health;

public class SpNameConstant {
}
