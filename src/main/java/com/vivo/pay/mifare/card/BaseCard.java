/*
 * Common base for tag handlers. Each handler keeps a uid, subclasses fill data during process(),
 * and results go out through ProcessListener as progress, success, an error code or log text.
 */
package com.vivo.pay.mifare.card;

public abstract class BaseCard {

    protected byte[] uid;
    /**
     * Stays null until a subclass assigns it in process().
     */
    protected byte[] data;
    protected ProcessListener listener;

    public BaseCard(byte[] uid, ProcessListener listener) {
        this.uid = uid;
        this.listener = listener;
    }

    public byte[] getUid() {
        return uid;
    }

    public byte[] getData() {
        return data;
    }

    public abstract void process();

    public interface ProcessListener {
        void onProgress(int progress);
        void onSuccess(BaseCard card);
        void onError(BaseCard card, int errorCode);
        void onLog(String l);
    }
}
