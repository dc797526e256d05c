/*
 * Supplies unsynced course records to a batch uploader in pages and marks them synced after
 * upload. countUnSyncRecords must run first, since getDataList returns null while count is zero.
 * getDataList caches the page it reads, so markSyncedAndSave flags and saves exactly those
 * records.
 */
package com.vivo.health.course.network

import com.vivo.framework.bean.sport.SportRecordByPhoneBean
import com.vivo.framework.sport.helper.SportRecordDBHelper
import com.vivo.framework.upload.IPhysicalDataCollector
import com.vivo.framework.upload.PhysicalModel
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.utils.log.LogUtils

class CourseDataCollector : IPhysicalDataCollector<SportRecordByPhoneBean> {

  private var count = 0L
  private var records: List<SportRecordByPhoneBean>? = null

  override fun getDataList(page: Int): List<SportRecordByPhoneBean>? {
    if (count == 0L) return null

    // The query takes no offset; fromIndex only decides when paging stops. With count 25, page 2
    // gives 20 and reads 10 rows, while page 3 gives 30 and returns null.
    val fromIndex = page * getPageSize()
    if (fromIndex > count) return null

    val querySize = getPageSize().coerceAtMost(count.toInt())
    LogUtils.d(
      "CourseDataCollector",
      "getDataList: fromIndex=$fromIndex  allSize=$count  querySize=$querySize"
    )

    records = SportRecordDBHelper.queryUnSyncSportRecordsByType(
      listOf(SportType.TYPE_COURSE.typeServer),
      querySize
    )
    return records
  }

  override fun countUnSyncRecords(): Long {
    count = SportRecordDBHelper.queryUnSyncSportRecordsCountByType(
      listOf(SportType.TYPE_COURSE.typeServer)
    )
    return count
  }

  fun getPageSize(): Int {
    return 10
  }

  override fun getPhysicalModel(page: Int): PhysicalModel? {
    return null
  }

  override fun markSyncedAndSave(serverData: List<Any>?) {
    records?.forEach {
      it.synced = true
    }
    records?.let {
      SportRecordDBHelper.insertOrReplaceSportRecord(it)
    }
    records = null
  }

}
