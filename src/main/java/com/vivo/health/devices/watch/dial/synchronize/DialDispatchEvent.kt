/*
 * Declares an empty class whose only member is an empty companion object.
 */
package com.vivo.health.devices.watch.dial.synchronize

class DialDispatchEvent {

    companion object


}
