/*
 * Holds one dial's sync snapshot and derives boolean flags from syncStatus when it is built. All
 * inputs are vals, so the flags never change after creation. Being a data class, equals and
 * hashCode use only the constructor properties, so the derived flags add nothing to equality.
 */
package com.vivo.health.devices.watch.dial.synchronize

/**
 * sync Entry for dial
 *
 */
data class DialEntry (private val taskStatus: Int,
                      /**
                       * 表盘id
                       */
                      private val dialId: Long,
                      /**
                       * 同步和安装/更新流程进度
                       */
                      private val progress: Int,
                      /**
                       * 同步状态
                       */
                      private val syncStatus: Int,
                      /**
                       * 具体操作，安装，更新，卸载
                       */
                      private val action: Int,
                      /**
                       * is installed ?
                       */
                      private val installStatus: Boolean){

    /**
     * Example: syncStatus 21 makes active and downloading true and installing and updating false;
     * syncStatus 22 is active but not downloading.
     */
    private val active: Boolean =
        when (syncStatus) {
            //下载、安装、更新过程中的状态
            20, 21, 22, 31, 32, 41, 42 -> true
            else -> false
        }
    /**
     * is downloading ?
     */
    private val downloading: Boolean =
        when (syncStatus) {
            //准备下载、下载中
            20, 21 -> true
            else -> false
        }
    /**
     * is installing ?
     */
    private val installing: Boolean =
        (syncStatus == 31) || (syncStatus == 32)

    /**
     * is updating ?
     */
    private val updating: Boolean =
        (syncStatus == 41) || (syncStatus == 42)
    /**
     * Copies installStatus; like installing, it has no getter here.
     */
    private val installed:Boolean=installStatus


    fun getProgress(): Int {
        return progress
    }

    fun getSyncStatus(): Int {
        return syncStatus
    }

    fun isDownloading():Boolean{
        return downloading
    }

    fun isActive():Boolean{
        return active
    }

    fun isUpdating():Boolean{
        return updating
    }
}
