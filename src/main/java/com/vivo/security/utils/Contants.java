package com.vivo.security.utils;

public class Contants {
    /** Prefix of the security SDK's log tags. */
    public static final String TAG_PREFIX = "SecuritySDK.";
}
