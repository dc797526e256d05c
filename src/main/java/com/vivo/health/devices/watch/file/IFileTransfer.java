/*
 * Contract for a transfer engine: transfer starts sending one FileParam and reports through
 * OnFileTransferListener as plain progress, progress with a state, and completion.
 */
package com.vivo.health.devices.watch.file;

public interface IFileTransfer {

    //传输文件
    void transfer(FileParam param,OnFileTransferListener transferListener);
    void stopMoniter(OnFileTransferListener transferListener);
    void startMoniter(OnFileTransferListener transferListener);

    interface OnFileTransferListener{
        void onProgressDetail(FileParam param,int state, int p);
        void onComplete(FileParam param);
        void onProgress(FileParam param, int p);

    }

    interface FileChannelConnectListener{
    }

    public interface StopTransferListener{
    }
}
