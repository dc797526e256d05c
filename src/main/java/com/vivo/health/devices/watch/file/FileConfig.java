/*
 * Holds transfer settings as public mutable statics, so any caller can change them for every later
 * reader; the values shown are only start values.
 */
package com.vivo.health.devices.watch.file;

public class FileConfig {
    public static boolean enabled = false;
    public static int retryCount = 1;
    public static int sendBufferSize = 10;
    public static int receiveBufferSize = 10;
    public static int chunkSize = 230;
    public static int timeoutMillis = 900;

}
