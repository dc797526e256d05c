/*
 * Keeps one lazily created VivoNfcAdapter; its constructor does no work, because isNfcAvailable
 * always returns false.
 */
package com.vivo.nfc;

public class VivoNfcAdapter {
    private static volatile VivoNfcAdapter adapter = null;

    private VivoNfcAdapter() {

        if (!isNfcAvailable()) {
            return;
        }
    }

    /**
     * @return the shared adapter instance, created on first use
     */
    public static VivoNfcAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        }
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // recheck stops two threads from both constructing an instance.
        synchronized (VivoNfcAdapter.class) {
            if (adapter == null) {
                adapter = new VivoNfcAdapter();
            }
        }
        return adapter;
    }

    private boolean isNfcAvailable() {
        return false;
    }

}
