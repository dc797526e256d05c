package com.vivo.framework.upload

/**
 * Source of one kind of health data that is not yet on the server: counts it, hands it out in
 * pages, builds the upload body of a page and marks what the server accepted.
 */
interface IPhysicalDataCollector<T> {
    /** Records of the page; null when there are no more. */
    fun getDataList(page: Int): List<T>?

    fun countUnSyncRecords(): Long

    /** Upload body of the page; null when the records are sent as they are. */
    fun getPhysicalModel(page: Int): PhysicalModel?

    /** Marks the records of the last page as synced, given what the server answered. */
    fun markSyncedAndSave(serverData: List<Any>?)
}
