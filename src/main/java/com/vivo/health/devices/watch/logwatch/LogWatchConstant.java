/*
 * Declares an empty class for log-watch constants, with no members.
 */
package com.vivo.health.devices.watch.logwatch;

public class LogWatchConstant {}
