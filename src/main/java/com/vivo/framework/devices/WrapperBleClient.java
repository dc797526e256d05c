/*
 * Wraps an IBleClient and sends every call straight to it, reporting failure codes to tracking on
 * two paths. sendSync checks the returned Result and reports any non-zero code. sendMessage swaps
 * the caller's callback for a wrapper whose onError forwards the code, then reports it. Both paths
 * end in trackReason, which fires one tracker event. The delegate is the only state and is set
 * once in the constructor.
 */
package com.vivo.framework.devices;

import android.support.annotation.NonNull;

import com.vivo.framework.track.TrackerUtil;
import com.vivo.health.lib.ble.api.ConnectRequest;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.INotificationCallback;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.Result;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards every IBleClient call to the delegate unchanged. The only extra behaviour is tracking
 * failure codes, from sendSync results and from the error callback of sendMessage.
 */
class WrapperBleClient implements IBleClient {

    /**
     * Receives every forwarded call; final and assigned only by the constructor.
     */
    private final IBleClient delegate;

    WrapperBleClient(@NonNull IBleClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public boolean connect(ConnectRequest request, IConnectionStateChangeCallback cb) {
        return delegate.connect(request, cb);
    }

    @Override
    public boolean disconnect(IConnectionStateChangeCallback cb) {
        return delegate.disconnect(cb);
    }

    @Override
    public int getConnectionState() {
        return delegate.getConnectionState();
    }

    @Override
    public void registerConnectionStateChangeCallback(IConnectionStateChangeCallback cb) {
        delegate.registerConnectionStateChangeCallback(cb);
    }

    @Override
    public void unregisterConnectionStateChangeCallback(IConnectionStateChangeCallback cb) {
        delegate.unregisterConnectionStateChangeCallback(cb);
    }

    @Override
    public boolean sendMessage(Message message, IResponseCallback callback) {
        // The delegate gets the wrapped callback rather than the caller's, so errors also reach
        // tracking; a null callback is passed on as null.
        return delegate.sendMessage(message, wrapCallback(callback));
    }

    @Override
    public boolean sendOneWay(Message message) {
        return delegate.sendOneWay(message);
    }

    @Override
    public boolean cancelMessage(Message message) {
        return delegate.cancelMessage(message);
    }

    @Override
    public Result sendSync(Message message, long timeoutMillis) {
        Result result = delegate.sendSync(message, timeoutMillis);
        // Zero counts as success and is not tracked; any other code is reported. The Result goes
        // back to the caller unchanged either way.
        if (result.code != 0) {
            trackReason(result.code);
        }
        return result;
    }

    @Override
    public void registerNotificationCallback(INotificationCallback callback) {
        delegate.registerNotificationCallback(callback);
    }

    @Override
    public void unregisterNotificationCallback(INotificationCallback callback) {
        delegate.unregisterNotificationCallback(callback);
    }

    @Override
    public int getMaxFrameSize() {
        return delegate.getMaxFrameSize();
    }

    @Override
    public void onConfigChanged(int key, Factory.Config defaultValue) {
        delegate.onConfigChanged(key, defaultValue);
    }

    @Override
    public Factory.Config getConfig() {
        return delegate.getConfig();
    }

    // Wraps the callback so that failures are also reported to tracking
    private IResponseCallback wrapCallback(IResponseCallback callback) {
        // Returning null instead of a wrapper gives the delegate the same no-callback case as a
        // direct call.
        if (callback == null) {
            return null;
        }
        return new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                callback.onResponse(response);
            }

            @Override
            public void onError(int code) {
                // The caller's handler runs first, so if it throws, trackReason is skipped for
                // that error.
                callback.onError(code);
                trackReason(code);
            }

            @Override
            public String toString() {
                // The prefix marks the wrapper while still showing the callback it holds.
                return "WrapperBleClient " + callback.toString();
            }
        };
    }

    /**
     * Sends one failure code as the "reason" entry of a single tracker event. The code becomes its
     * decimal string, except 100, which is sent as "1": for example, 7 gives "7" and 100 gives
     * "1".
     */
    void trackReason(int reason) {
        String reason_value = String.valueOf(reason);

        if (reason == 100) {
            reason_value = "1";
        }

        Map<String, String> trackMap = new HashMap<>(1);
        trackMap.put("reason", reason_value);
        TrackerUtil.onSingleEvent("A89|10004", trackMap);
    }

    @Override
    public String toString() {
        // Unlike the wrapped callback, the client adds no prefix and prints as its delegate.
        return delegate.toString();
    }
}
