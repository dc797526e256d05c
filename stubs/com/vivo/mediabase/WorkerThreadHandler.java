// Stand-in for the phone maker's media base library (com.vivo.mediabase): not served by any
// registry; only the members this project calls.
package com.vivo.mediabase;

import android.os.Handler;
import android.os.Looper;

/** Runs work on a given handler's thread. */
public final class WorkerThreadHandler {
    private WorkerThreadHandler() {
    }

    /** Runs the task at once when already on the handler's thread (or with no handler), else posts it. */
    public static void runOnThread(Runnable task, Handler handler) {
        if (task == null) {
            return;
        }
        if (handler == null || handler.getLooper() == Looper.myLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
