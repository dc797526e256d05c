/*
 * Holds one SPP transfer's parameters, listener, client, running flag and state. The
 * package-private constructor keeps creation inside this package, and stop only clears the running
 * flag.
 */
package com.vivo.health.devices.watch.file;

import com.vivo.health.lib.ble.api.IBleClient;

public class FileSppStrategy {

    FileSppStrategy() {
    }

    private FileParam param;
    private IFileTransfer.OnFileTransferListener listener;

    private boolean running;

    private int state = 0;

    private IBleClient bleClient ;

    public FileParam getParam() {
        return param;
    }

    public IFileTransfer.OnFileTransferListener getListener() {
        return listener;
    }

    public void setListener(IFileTransfer.OnFileTransferListener listener) {
        this.listener = listener;
    }

    public void stop() {
        running = false;
    }

    public void setBleClient(IBleClient client) {
        this.bleClient = client;
    }
}
