/*
 * Holds one ES hybrid answer. The nested classes carry the multi-SIM service info: the primary
 * device's number and status, and the paired devices with their ICCID, EID and RSP server.
 * toString shows only the request name, the serial number and the labelled result code.
 */
package com.vivo.health.devices.watch.esim.es.message

/**
 * One answer of the ES hybrid interface, matched to its request by [ReqName]. Read from JSON.
 */
class ESHybridResponse {
    val ReqName: String? = null
    val ReqSN: Long? = null
    val ResultCode: Int? = null
    val AuthToken: String? = null
    val WSAddress: String? = null
    val WSUrlDataPart: String? = null
    val MultiSIMServiceInfo: ServiceInfo? = null

    class ServiceInfo {
        /**
         * Defaults to an empty Device, not to null.
         */
        val PrimaryDevice: Device = Device()
        val PairedDeviceList: List<PairedDevice>? = null
    }

    class Device {
        val MSISDN: String? = null
        val ServStatus: String? = null
    }

    class PairedDevice {
        val ICCID: String = ""
        val EID: String? = null
        val RSPServerAddress: String? = null
    }

    override fun toString(): String =
        "ESHybridResponse(ReqName=$ReqName, ReqSN=$ReqSN, ResultCode=${toCodeStr(ResultCode)})"

    companion object {
        /**
         * 2000 is the only success code.
         */
        @JvmStatic
        fun toCodeStr(code: Int?): String = when (code) {
            // A missing code prints as null and not as a failure; 2000 prints as 2000(success) and
            // 404 as 404(failure).
            null -> "null"
            2000 -> "2000(success)"
            else -> "$code(failure)"
        }
    }
}
