/*
 * Decides whether a device id names a supported model by comparing its last five characters with a
 * fixed list of suffix codes.
 */
package com.vivo.framework.devices.control.bind.util

class WatchFaceUtil {

    companion object {

        /**
         * Last five characters of the ids of supported devices
         */
        private val supportedCodes = mutableListOf(
            "51100", "61100", "5L200", "6L200"
        )

        /**
         * Hands out the list itself, not a copy, so anything a caller adds or removes changes what
         * isSupportedDevice accepts.
         */
        fun getSupportedCodes(): MutableList<String> {
            return supportedCodes
        }

        fun isSupportedDevice(deviceId: String?): Boolean {
            // Null ids and ids of five characters or fewer give false; for "AB51100" the length 7
            // minus 5 gives substring(2) = "51100", which matches.
            return if (deviceId != null && deviceId.length > 5) {
                getSupportedCodes().contains(deviceId.substring(deviceId.length - 5))
            } else {
                false
            }
        }

    }

}
