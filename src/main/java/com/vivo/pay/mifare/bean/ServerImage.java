/*
 * Pairs an image url with a drawable resource that is shown while the image loads or when loading
 * fails.
 */
package com.vivo.pay.mifare.bean;

import android.support.annotation.DrawableRes;

public class ServerImage {
    public String url;
    @DrawableRes
    public int defaultRes;

    public ServerImage(String url, @DrawableRes int defaultRes) {
        this.url = url;
        this.defaultRes = defaultRes;
    }
}
