/*
 * Fixed set of provisioning result codes; NO_ERROR comes first, at ordinal zero.
 */
package com.vivo.health.devices.watch.esim.es

enum class ProvisionError {

    /**
     * 无错误
     */
    NO_ERROR,
    ERROR_VMS_NOT_SUPPORT,
    ERROR_VMS_SERVICE,
    ERROR_ROOT,
    ERROR_BL_UNLOCK,
    ERROR_GBA,
    ERROR_DEVICE_NOT_CONNECTED
}
