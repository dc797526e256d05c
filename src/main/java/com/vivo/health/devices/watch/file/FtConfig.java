/*
 * Plain holder for a duration in milliseconds and an enabled flag.
 */
package com.vivo.health.devices.watch.file;

public class FtConfig {
    public long durationMillis;
    public boolean enabled;

    public FtConfig() {
    }
}
