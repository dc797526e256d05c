/*
 * Declares FtShowType, an empty class with no fields or methods.
 */
package com.vivo.health.devices.watch.file.task;

public class FtShowType {
}
