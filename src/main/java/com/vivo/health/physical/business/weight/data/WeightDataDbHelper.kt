/*
 * Holds only a constant string that names a range query.
 */
package com.vivo.health.physical.business.weight.data

//体重数据库操作辅助类
class WeightDataDbHelper {
    companion object {
        const val queryRangeData = "queryRangeData"
    }
}
