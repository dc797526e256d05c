/*
 * Pairs four FileParam file types with label strings, reading FileParam's statics when the enum is
 * first loaded. The enum's own TYPE_ constants hold the same four values.
 */
package com.vivo.health.devices.watch.file;

public enum FileChannelLocker {
    MusicLocker(FileParam.TYPE_MUSIC, "TYPE_MUSIC"),
    DIALLocker(FileParam.TYPE_DIAL, "TYPE_DIAL"),
    LOGLocker(FileParam.TYPE_LOG, "TYPE_LOG"),
    OTALocker(FileParam.TYPE_OTA, "TYPE_OTA");

    private int type;
    private String name;

    FileChannelLocker(int type, String name) {
        this.name = name;
        this.type = type;
    }

    public static int TYPE_MUSIC = 1;
    public static int TYPE_DIAL = 2;
    public static int TYPE_OTA = 3;
    public static int TYPE_LOG = 4;
}
