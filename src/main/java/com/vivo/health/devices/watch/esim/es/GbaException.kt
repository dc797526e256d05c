/*
 * Wraps a GbaResult in an unchecked exception so failing GBA steps reach start's handler.
 */
package com.vivo.health.devices.watch.esim.es

class GbaException(val result: GbaResult) : RuntimeException()
