/*
 * Holds an action string and a second string describing an NFC card tap.
 */
package com.vivo.health.devices.watch.dial.nfc.event

/**
 * @ Description: NFC tap卡片
 */
class NFCTapEvent(val action: String, val str: String) {
    class NFCTapEventType {
        companion object
    }
}
