// Stand-in for the phone's co-work SDK (com.vivo.cowork, not served by any registry): only the members
// this project calls. The co-work service itself is not rebuilt: this is one of its callbacks.
package com.vivo.cowork.callback;

public interface IInstantDataListener {
    void onRec(String deviceId, android.os.Bundle bundle);
    void onRecData(String deviceId, android.os.Bundle bundle, byte[] data);
    void onSendResult(String deviceId, int result, android.os.Bundle bundle);
}
