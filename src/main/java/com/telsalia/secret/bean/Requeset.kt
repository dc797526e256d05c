package com.telsalia.secret.bean

/**
 * The signed request sent to the trip server: appId, sign, timestamp and token around the
 * business params, serialized by Gson under these field names.
 */
class Requeset {
    var appId: String? = null
    var sign: String? = null
    var timestamp: String? = null
    var token: String? = null
    var params: Params? = null

    /** Params of every call; openId is sent RSA-encrypted. */
    open class Params {
        var openId: String? = null
        var appId: String? = null
    }

    /** Params of the minute round-robin call. */
    class ChildParams : Params() {
        var type: Int = 0
        var appName: String? = null
        var stationName: String? = null
        var timestamp: String? = null
    }

    /** Params of the trip data call; isAddQueue also joins the active trip queue. */
    class AddChildParams : Params() {
        var isAddQueue: Boolean = false
    }
}
