/*
 * Contract for building request URLs, encrypting them, and recording whether encryption was
 * applied.
 */
package com.vivo.upgradelibrary.network;

public interface QueryNetThreadInter {
    String getUrl(String url);
    String getEncryptUrl(String orignalUrl);
    void setHasEncrypt(boolean isHasEncrypt);
}
