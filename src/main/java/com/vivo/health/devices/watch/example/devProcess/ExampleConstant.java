/*
 * Empty constants class for the in-process example module; it declares no members.
 */
package com.vivo.health.devices.watch.example.devProcess;

public class ExampleConstant {
}
