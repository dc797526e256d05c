/*
 * Maps each photo dial reply command id of business 1 to the class that parses it, once, when the
 * module is initialised. Replies to the apply-config, delete and pull requests then come back as
 * PhotoDialComResponse or one of its two subclasses.
 */
package com.vivo.health.devices.watch.dial.photodial.module

import com.vivo.framework.devices.BaseDeviceModule
import com.vivo.health.lib.ble.api.message.Message
import com.vivo.health.lib.ble.api.message.MessageRegister
import com.vivo.health.utils.log.LogUtils

/**
 * Device module of the third-generation photo dial: registers the replies of its messages.
 */
class PhotoDialV3Module : BaseDeviceModule() {

    override fun onInit() {
        // Apply-config replies use the base class, whose default command id is already the reply
        // id of 60.
        MessageRegister.register(PhotoDialV3Protocol.BUSINESS_ID, Message.resCmdId(PhotoDialV3Protocol.CMD_APPLY_CONFIG), PhotoDialComResponse::class.java)
        MessageRegister.register(PhotoDialV3Protocol.BUSINESS_ID, Message.resCmdId(PhotoDialV3Protocol.CMD_DELETE_PHOTOS), PhotoDialDeleteResponse::class.java)
        // Pull replies also read the photo file's bytes after the code.
        MessageRegister.register(PhotoDialV3Protocol.BUSINESS_ID, Message.resCmdId(PhotoDialV3Protocol.CMD_PULL_PHOTO), PhotoDialPullResponse::class.java)
        LogUtils.d(TAG, "onInit")
    }

    companion object {
        const val TAG = "PhotoDialV3Module"
    }
}
