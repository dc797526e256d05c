package com.vivo.health.devices.watch.esim.es.message

/**
 * One request of the ES hybrid interface (sent as a JSON list): device authentication, service
 * provisioning or the service info query, told apart by [ReqName].
 */
class ESHybridRequest {
    var ReqName: String? = null
    var ReqSN: Long? = null
    var AuthType: String? = null
    var Identity: String? = null
    var AuthToken: String? = null
    var DeviceID: DeviceId? = null
    var PrimaryIDType: String? = null
    var PrimaryID: String? = null
    var SecondaryIDType: String? = null
    var SecondaryID: String? = null
    var Services: String? = null
    var MultiSIMServiceRequest: MultiSIMServiceRequest? = null

    override fun toString(): String =
        "ESHybridRequest(ReqName=$ReqName, ReqSN=$ReqSN, AuthType=$AuthType, Services=$Services)"
}
