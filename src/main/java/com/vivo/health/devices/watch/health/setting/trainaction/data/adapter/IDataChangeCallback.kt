package com.vivo.health.devices.watch.health.setting.trainaction.data.adapter

/**
 * Changes of the action list the screen follows.
 */
interface IDataChangeCallback {
    /** The list changed (loaded, added, restored). */
    fun onDataChanged()

    /** The user asked to add an action. */
    fun onAddAction()
}
