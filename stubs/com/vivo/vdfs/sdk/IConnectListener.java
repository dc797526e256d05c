// Stand-in for the phone's distributed-device SDK (com.vivo.vdfs, not served by any registry): only the
// members this project calls. Callback of the connection to the distributed-device service.
package com.vivo.vdfs.sdk;

public interface IConnectListener {
    void onConnected();

    void onDisconnected();

    void onLinkToDeath();
}
