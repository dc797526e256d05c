/*
 * Declares an empty public class with no fields or methods.
 */
package com.vivo.health.lib.debug;

public class DebugData {
}
