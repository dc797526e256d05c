/*
 * Singleton holding the shared V3 dial JSON config, which starts null and can be replaced at any
 * time.
 */
package com.vivo.health.devices.watch.dial.photodial.manager

import com.vivo.health.devices.watch.dial.logic.model.DialCustomV3NewJsonModel

object PhotoDiaV3lJsonManager {

    var config : DialCustomV3NewJsonModel ?= null
    /**
     * Read again on each access, so it follows the current config and is null while config is
     * unset.
     */
    val dialSize get() = config?.dialSize
}
