package com.vivo.vipc.internal.taskexecutor;

/**
 * Marker interface for the task executors.
 */
public interface TaskExecutor {
}
