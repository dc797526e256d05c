/*
 * Lazily creates one shared instance; getInstance takes the class lock on every call, so creation
 * happens at most once.
 */
package com.vivo.pay.base;

public class VivoNfcPayHomeActivity {

    private volatile static VivoNfcPayHomeActivity instance;

    public static VivoNfcPayHomeActivity getInstance() {
        synchronized (VivoNfcPayHomeActivity.class) {
            if(instance == null) {
                instance = new VivoNfcPayHomeActivity();
            }
            return instance;
        }
    }

}
