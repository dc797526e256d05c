package com.vivo.wallet.common.webjs.ui;

/**
 * user define js interface
 */
public interface JsInterface {
    /**
     * toast()
     *
     * @param data
     */
    void toast(String data);

    /**
     * signKey()
     *
     * @param callback
     * @return signed data
     */
    String signKey(String[] callback);

    /**
     * clipboard
     *
     * @param callbackName
     */
    void clipboard(String callbackName);

    /**
     * reload
     */
    void reload();
}
