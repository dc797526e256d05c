/*
 * Empty class that declares no fields or methods of its own.
 */
package com.vivo.health.devices.watch.health.model;

public class HealthCommonTypeContent {
}
