/*
 * Keeps one scan-result listener per instance and, when a different one is set, swaps it into the
 * static registry in FoundDeviceStub that every bound stub dispatches to.
 */
package com.vivo.aiengine.find.device.sdk.impl;

import android.content.Context;

import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;

public class FoundDeviceImpl extends FoundDeviceApi {
    private ScanResultListener resultListener;
    public FoundDeviceImpl(Context context) {}
    @Override
    public void setResultListener(ScanResultListener listener) {
        LogUtil.d("FoundDeviceImpl", "setResultListener = " + listener);
        // The identity check skips re-registration; on a change, the old listener's wrapper is
        // removed so it gets no further results.
        if (resultListener != listener) {
            FoundDeviceStub.replaceListener(resultListener, listener);
            resultListener = listener;
        }
    }
}
