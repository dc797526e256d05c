/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.vivo.health.devices.watch.file.task;

public class FtPriority {
}
