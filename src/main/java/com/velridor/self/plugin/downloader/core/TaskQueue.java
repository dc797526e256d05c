/*
 * Source of tasks for the listening loop; take waits until a task is available.
 */
package com.velridor.self.plugin.downloader.core;

public interface TaskQueue {

    DownloadTask take() throws InterruptedException;
}
