package com.vivo.health.lib.launcher.task;

/**
 * A start-up task that the dispatcher runs on the main thread, in dependency order.
 */
public abstract class MainTask extends Task {
}
