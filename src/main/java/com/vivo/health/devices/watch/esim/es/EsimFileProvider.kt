/*
 * Subclasses FileProvider unchanged; every behaviour comes from the base class.
 */
package com.vivo.health.devices.watch.esim.es

import androidx.core.content.FileProvider

class EsimFileProvider : FileProvider() {
}
