/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.vivo.health.devices.watch.diagnosis;

public class DiagnosticsConstance {
}
