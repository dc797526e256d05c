/*
 * Five stop reasons, covering network, disk, download, power and storage permission, as
 * UpgradeStateCallBack receives them.
 */
package com.vivo.upgradelibrary.upmode;

/**
 * Why a silent upgrade stopped.
 */
public enum UpGradeState {
    CANCELED_WITH_NONE_NETWORK,
    CANCELED_WITH_LOW_DISK,
    CANCELED_WITH_DOWNLOAD_FAILED,
    CANCELED_WITH_LOW_POWER,
    CANCELED_WITH_WRITE_STORAGE_PERMISSION_DENIED
}
