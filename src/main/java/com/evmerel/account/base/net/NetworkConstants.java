/*
 * Holds the UTF-8 charset name and the redirect status codes that HttpConnect follows by hand.
 */
package com.evmerel.account.base.net;

/**
 * @Description: HttpUrlConnection 常量类，存放Http响应code等
 */

public class NetworkConstants {

    public static final String UTF8 = "UTF-8";

    public static final int HTTP_MOVED_PERM = 301;
    public static final int HTTP_MOVED_TEMP = 302;
    public static final int HTTP_SEE_OTHER = 303;
    public static final int HTTP_TEMP_REDIRECT = 307;
}
