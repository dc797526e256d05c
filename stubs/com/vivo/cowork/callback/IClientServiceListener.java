// Stand-in for the phone's co-work SDK (com.vivo.cowork, not served by any registry): only the members
// this project calls. The co-work service itself is not rebuilt: this is one of its callbacks.
package com.vivo.cowork.callback;

public interface IClientServiceListener {
    void onServiceConnected();
    void onServiceDisconnected();
}
