package com.vivo.framework.db.heartratedb

import com.vivo.framework.dao.DaoSession

object EsportHeartRateDb {
    private val heartRateDbInitDelegate = HeartRateDbInitDelegate()
    /**
     * Each read goes through the delegate, which builds the session on the first read and reuses it.
     */
    val daoSession: DaoSession by heartRateDbInitDelegate


}
