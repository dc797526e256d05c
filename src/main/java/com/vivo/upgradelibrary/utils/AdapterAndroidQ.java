package com.vivo.upgradelibrary.utils;

/**
 * Gives the device ids the library may not read itself from Android 10 on.
 */
public interface AdapterAndroidQ {
    String getVaid();

    String getOaid();

    String getAaid();
}
