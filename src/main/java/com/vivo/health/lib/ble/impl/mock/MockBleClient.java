/*
 * Stands in for a real BLE link by answering on the main thread after fixed delays. sendMessage
 * answers after 1 s, first from the subclass's buildResponse and then from the secure element, and
 * stamps the reply with the request's ids. connect moves the state to 1 and, 3 s later, to 0.
 * disconnect moves it to -1 and, 1 s later, to -2.
 */
package com.vivo.health.lib.ble.impl.mock;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.vivo.health.lib.ble.api.ConnectRequest;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.BaseBleClient;

public abstract class MockBleClient extends BaseBleClient {

    protected final Handler handler;

    /** The watch's secure element: it answers the wallet's card messages. */
    protected final MockSecureElement secureElement = new MockSecureElement();

    public MockBleClient(Application application, Factory.Config config) {
        // Starts in -2, the same state disconnect ends in.
        this(application, config, -2);
    }

    public MockBleClient(Application application, Factory.Config config, int defaultState) {
        super(application, config);
        // A main-looper handler, so every response and state callback arrives on the main thread.
        handler = new Handler(Looper.getMainLooper());

        setConnectionState(defaultState);
    }

    @Override
    public boolean sendMessage(final Message msg, final IResponseCallback callback) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Response response = buildResponse(msg);
                // The secure element is asked only when buildResponse returns null.
                response = response != null ? response : secureElement.answer(msg);

                if (callback != null) {
                    if(response == null) {
                        // Error code 10000 when neither source answers.
                        callback.onError(10000);
                    }else {
                        // As a frame from the watch would (MessageRegister.parse): the request's
                        // business id, and its command id with the response bit.
                        response.setBid(msg.getBusinessId());
                        response.setCid(Message.resCmdId(msg.getCommandId()));
                        callback.onResponse(response);
                    }
                }
            }
        }, 1000);

        // Returns true at once; the outcome arrives only through the callback.
        return true;
    }

    @Override
    public boolean connect(final ConnectRequest request, final IConnectionStateChangeCallback callback) {
        super.connect(request, callback);

        // 连接中
        setConnectionState(1);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 已连接
                setConnectionState(0);
                notifyConnectionState(callback, 0);
            }
        }, 3000);

        return true;
    }

    @Override
    public boolean disconnect(final IConnectionStateChangeCallback callback) {
        super.disconnect(callback);

        // 断开中
        setConnectionState(-1);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 已断开
                setConnectionState(-2);
                notifyConnectionState(callback, -2);
            }
        }, 1000);

        return true;
    }

    /** Mock messages are answered whole, never framed. */
    @Override
    public int getMaxFrameSize() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void release() {
    }

    /**
     * Return null to let the secure element answer instead.
     */
    abstract protected Response buildResponse(Message msg);
}
