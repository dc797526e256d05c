/*
 * Action that disposes the task's status subscription; the task field must be set before run is
 * called.
 */
package com.velridor.self.plugin.downloader.core;

import com.velridor.self.plugin.downloader.utils.RxUtils;

import io.reactivex.functions.Action;

class DisposeTaskAction implements Action {

    DownloadTask task;

    @Override
    public void run() throws Exception {
        RxUtils.dispose(task.statusDisposable);
    }


}
