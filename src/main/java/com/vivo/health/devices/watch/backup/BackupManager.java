/*
 * Keeps a class-wide lock object and a per-instance list of BackupAble entries that starts empty.
 */
package com.vivo.health.devices.watch.backup;

import com.vivo.health.lib.router.devices.BackupAble;

import java.util.ArrayList;

public class BackupManager {
    private static final Object lock = new Object();
    private ArrayList<BackupAble> backupList = new ArrayList<BackupAble>();
}
