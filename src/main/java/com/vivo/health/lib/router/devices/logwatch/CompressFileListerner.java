/*
 * Per-file compression callbacks: start, progress, then completion with index and total.
 */
package com.vivo.health.lib.router.devices.logwatch;

public interface CompressFileListerner {
    void onFileStart(String filename) ;

    void onProgress(String filename, int progress);

    void onComplete(String filename, int index, int total);

}
