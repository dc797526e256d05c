/*
 * Unbounded TaskQueue backed by a LinkedBlockingQueue; take blocks the caller until a task is
 * present.
 */
package com.velridor.self.plugin.downloader.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DefaultTaskQueue implements TaskQueue {

    private BlockingQueue<DownloadTask> tasks;

    public DefaultTaskQueue(){
        this.tasks = new LinkedBlockingQueue<>();
    }

    @Override
    public DownloadTask take() throws InterruptedException {
        // Blocks with no timeout; an interrupt during the wait surfaces as InterruptedException to
        // the caller.
        return tasks.take();
    }
}
