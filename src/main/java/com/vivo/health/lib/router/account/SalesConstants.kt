/*
 * Holds one mutable process-wide value, IMPROVE_VALUE, initialised to 1.
 */
package com.vivo.health.lib.router.account

class SalesConstants {
    companion object {
        var IMPROVE_VALUE = 1
    }
}
