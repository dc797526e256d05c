/*
 * Single shared display item that passes 14 to the base item constructor.
 */
package com.vivo.health.devices.watch.dial.photodial.bean

object PhotoDialDisplaySpace : PhotoDialDisplayBaseItem(14) {
}
