package com.vivo.vipc.databus.request;

import com.vivo.vipc.databus.interfaces.Subscriber;

/**
 * when response arrive ,notify the SyncCall
 */

class SyncCallImp$1 extends Subscriber {
    SyncCallImp syncCall;

    @Override
    public void onResponse(Response response) {
        syncCall.response = response;
        if (!syncCall.done) {
            return;
        }
        synchronized (syncCall.lock) {
            syncCall.lock.notify();//notify执行
        }
    }
}
