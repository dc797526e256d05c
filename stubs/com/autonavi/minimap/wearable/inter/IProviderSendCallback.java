// Stand-in for the AMap wearable connection library (com.autonavi.minimap.wearable): not served by
// any registry; only the members this project calls.
package com.autonavi.minimap.wearable.inter;

public interface IProviderSendCallback {
    void onSendCallback(int code, String message);
}
