package com.vivo.framework.db.heartratedb

import com.vivo.framework.dao.DaoSession

object EsportHeartRateDb {
    private val heartRateDbInitDelegate = HeartRateDbInitDelegate()
    /**
     * Each read goes through the delegate, which builds a new session every time.
     */
    val daoSession: DaoSession by heartRateDbInitDelegate


}
