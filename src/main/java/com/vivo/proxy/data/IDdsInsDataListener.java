package com.vivo.proxy.data;

import android.os.Bundle;

/**
 * Instant data from other devices. Only onReceive must be implemented; the send result, traffic limit
 * and cloud server events are optional.
 */
public interface IDdsInsDataListener {
    void onReceive(String deviceId, Bundle bundle);

    default void onSendResult(String deviceId, int result, Bundle bundle) {
    }

    default void onTrafficLimit(int business, Bundle extra) {
    }

    default void onCloudServerStatus(int state, Bundle extra) {
    }
}
