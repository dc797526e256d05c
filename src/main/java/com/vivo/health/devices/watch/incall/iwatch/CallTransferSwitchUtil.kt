/*
 * Stores the call transfer on/off switch under one key in a multi-process MMKV store; it reads
 * false when never written.
 */
package com.vivo.health.devices.watch.incall.iwatch

import com.tencent.mmkv.MMKV

class CallTransferSwitchUtil {

    companion object {
        private const val CALL_TRANSFER_SWITCH_KEY = "call_transfer_switch_key"
        /**
         * mmkvWithID is called on every access, so all readers and writers go through the same
         * store id "call_transfer".
         */
        val mmkv: MMKV
            get() = MMKV.mmkvWithID("call_transfer", MMKV.MULTI_PROCESS_MODE)

        fun isCallTransferEnabled(): Boolean {
            return mmkv.getBoolean(CALL_TRANSFER_SWITCH_KEY, false)
        }

        fun setCallTransferEnabled(isOpen: Boolean) {
            mmkv.putBoolean(CALL_TRANSFER_SWITCH_KEY, isOpen)
        }
    }
}
