/*
 * Supplies key strings through getters that are recomputed on every access: decodedSource runs
 * xorSource through XorUtils.xNoKey, and encryptKey runs a literal through XorUtils.xWithKey with
 * xorKey.
 */
package com.telsalia.secret

import com.telsalia.secret.utils.XorUtils

object Constant {
    val xorSource: String
        get() {

            return ""
        }

    val decodedSource: String
        get() {
            return XorUtils.xNoKey(xorSource)
        }

    val encryptKey: String
        get() {
            return XorUtils.xWithKey("", xorKey)
        }

    val decryptKey: String
        get() {

            return ""
        }

    val xorKey: String
        get() {

            return ""
        }
}
