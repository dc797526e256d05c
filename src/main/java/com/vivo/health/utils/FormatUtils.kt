/*
 * Formats a byte count as text in B, KB, MB or GB, dividing by 1024 at each step up.
 */
package com.vivo.health.utils

import java.text.DecimalFormat

class FormatUtils {
    companion object {
        fun formatSize(size: Long): String {
            val df = DecimalFormat("0.00")
            val dataSize = size.toDouble()
            // Below 100 a unit prints two decimals, from 100 to 900 a truncated whole number, and
            // above 900 it moves up a unit; e.g. 950 bytes gives "0.93KB" and 500 bytes gives
            // "500B".
            if (dataSize < 100) {
                return df.format(dataSize) + "B"
            } else if (dataSize > 900) {
                val KBSize = dataSize / 1024
                return if (KBSize < 100) {
                    df.format(KBSize) + "KB"
                } else if (KBSize > 900) {
                    val MBSize = KBSize / 1024
                    if (MBSize < 100) {
                        df.format(MBSize) + "MB"
                    } else if (MBSize > 900) {
                        val GBSize = MBSize / 1024
                        // GB is the last unit, so 100 GB or more prints as a truncated whole
                        // number of GB.
                        if (GBSize < 100) df.format(GBSize) + "GB" else GBSize.toInt().toString() + "GB"

                    } else {
                        MBSize.toInt().toString() + "MB"

                    }
                } else {
                    KBSize.toInt().toString() + "KB";
                }
            } else {
                return dataSize.toInt().toString() + "B";
            }

        }
    }
}
