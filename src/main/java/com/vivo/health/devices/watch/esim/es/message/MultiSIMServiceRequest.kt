package com.vivo.health.devices.watch.esim.es.message

/**
 * The multi-SIM (one number for phone and watch) part of a ServiceProvisionRequest.
 */
class MultiSIMServiceRequest {
    var Request: String? = null
    var PrimaryIDType: String? = null
    var PrimaryID: String? = null
    var SecondaryIDType: String? = null
    var SecondaryID: String? = null
    var DeviceID: DeviceId? = null
    var EuiccPairing: Boolean? = null
    var LiveIdSupported: Boolean? = null
}
