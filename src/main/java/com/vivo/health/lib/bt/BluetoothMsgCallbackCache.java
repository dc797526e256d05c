/*
 * Holds response callbacks keyed by business id and command id, and fails each with onError(200)
 * when no response arrives in time. saveCallback stores the callback and schedules a timeout
 * message on a HandlerThread started by the constructor; takeCallback removes and returns the
 * callback for an arriving response; notifyAllCallbacks reports one status to every stored
 * callback. Every map access synchronizes on the map, because saves, takes and timeouts run on
 * different threads.
 */
package com.vivo.health.lib.bt;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.health.devices.watch.file.FileLogger;
import com.vivo.health.devices.watch.file.FtLogicLogger;
import com.vivo.health.lib.ble.api.IResponseCallback;

import java.util.HashMap;

public class BluetoothMsgCallbackCache {
    private HashMap<Integer, IResponseCallback> callbackMap = new HashMap<>();
    protected HandlerThread timeoutThread;
    protected Handler timeoutHandler;
    protected final String threadName = "BT_TIMEOUT_LISTENER";
    private final Handler.Callback timeoutCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                checkTimeout(msg);
            }
            return false;
        }
    };

    public BluetoothMsgCallbackCache() {
        startTimeoutThread();
    }

    private void startTimeoutThread() {
        timeoutThread = new HandlerThread(threadName);
        timeoutThread.start();
        timeoutHandler = new Handler(timeoutThread.getLooper(), timeoutCallback);
    }

    /**
     * Fires only if the map still holds the exact callback the timeout was scheduled for; a
     * callback already taken by a response, or replaced by a newer save, is skipped. A fired
     * callback stays in the map.
     */
    private void checkTimeout(Message msg) {
        int key = msg.arg1;
        FileLogger.e("BluetoothMsgCallbackCache checkTimeout:" + key);
        IResponseCallback callback;
        synchronized (callbackMap) {
            callback = callbackMap.get(key);
        }
        if (callback != null && callback == msg.obj) {
            FtLogicLogger.d("BluetoothMsgCallbackCache timeout:" + key);
            callback.onError(200);
        }
    }

    public void saveCallback(com.vivo.health.lib.ble.api.message.Message message, IResponseCallback resultResponseCallback) {
        // Example: business id 3 and command 0x05 give 3 * 10000 + 0x85 = 30133, the key
        // takeCallback computes for a response carrying command 0x85. A second save with the same
        // ids replaces the first callback.
        int key = (message.getBusinessId() * 10000) + (0x80 | message.getCommandId());
        FtLogicLogger.i("saveResponseCallback:" + key);

        IResponseCallback previous;
        synchronized (callbackMap) {
            previous = callbackMap.put(key, resultResponseCallback);
        }
        // The pending timeout of the callback previously saved under the same key is removed here;
        // timeouts of other keys keep running.
        if (previous != null) {
            timeoutHandler.removeMessages(1, previous);
        }

        Message timeoutMsg = new Message();
        timeoutMsg.what = 1;
        timeoutMsg.arg1 = key;
        timeoutMsg.obj = resultResponseCallback;
        long timeoutMs = message.getTimeoutMs();
        // A timeout of 0 means the default of 5000 ms.
        long delayMillis = timeoutMs == 0 ? 5000 : timeoutMs;
        // 倒计时提醒
        timeoutHandler.sendMessageDelayed(timeoutMsg, delayMillis);
    }

    public IResponseCallback takeCallback(com.vivo.health.lib.ble.api.message.Message message) {
        // Response ids are used as received, so the command id must already carry the 0x80 bit
        // that saveCallback adds.
        Integer key = message.getBid() * 10000 + message.getCid();
        FileLogger.d("takeResponseCallback:" + key);
        IResponseCallback ret;
        synchronized (callbackMap) {
            ret = callbackMap.get(key);
            callbackMap.remove(key);
        }
        return ret;
    }

    /**
     * Copies the map under the lock and calls onError outside it, so the lock is not held while
     * callbacks run; the entries are left in place.
     */
    public void notifyAllCallbacks(int status){
        HashMap<Integer, IResponseCallback> snapshot;
        synchronized (callbackMap) {
            snapshot = new HashMap<>(callbackMap);
        }
        for (Integer key : snapshot.keySet()) {
            IResponseCallback iResponseCallback = snapshot.get(key);
            if(iResponseCallback != null){
                iResponseCallback.onError(status);
            }
        }
    }
}
