/*
 * State for a blocking call: a lock, a done flag and the response, which ResponseNotifier fills
 * when the reply arrives.
 */
package com.vivo.vipc.databus.request;

import android.support.annotation.Nullable;

import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.interfaces.SyncCall;

public class SyncCallImp implements SyncCall {
    Object lock;
    volatile boolean done;
    @Nullable
    volatile Response response;

    /**
     * when response arrive ,notify the SyncCall
     */

    static class ResponseNotifier extends Subscriber {
        SyncCallImp syncCall;

        @Override
        public void onResponse(Response response) {
            // The response is stored before any wake-up so a woken waiter can read it; notify is
            // sent only once done is set.
            syncCall.response = response;
            if (!syncCall.done) {
                return;
            }
            synchronized (syncCall.lock) {
                syncCall.lock.notify();//notify执行
            }
        }
    }
}
