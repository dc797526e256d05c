package com.vivo.framework.devices;

/**
 * Names of the businesses that transfer files with the watch, used to tag their transfers.
 */
public class FileTransFerBusinessName {
    public static final String TYPE_HEALTH = "health";

    private FileTransFerBusinessName() {
    }
}
