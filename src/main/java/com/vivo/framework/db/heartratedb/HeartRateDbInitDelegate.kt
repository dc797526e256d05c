/*
 * Supplies a shared DaoSession for the heart-rate database as a read-only property delegate. The
 * first read opens the database file through an open helper and wraps it in a DaoMaster session,
 * and later reads return that cached session.
 */
package com.vivo.framework.db.heartratedb

import com.vivo.framework.CommonInit
import com.vivo.framework.analyze.HealthDataLogger
import com.vivo.framework.dao.DaoMaster
import com.vivo.framework.dao.DaoSession
import com.vivo.health.utils.log.LogUtils
import kotlin.reflect.KProperty

class HeartRateDbInitDelegate {
    companion object {}
    /**
     * Assigned only inside initDaoSession, so reading it before the first property read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dbName : String
    private val lock by lazy { Any() }

    private var daoSession: DaoSession? = null

    /**
     * Check and build happen under one lock, so two threads making the first read together still
     * create just one session.
     */
    operator fun getValue(mHeartRateDb: EsportHeartRateDb, property: KProperty<*>): DaoSession {
        synchronized(lock) {
            return daoSession ?: initDaoSession().also { daoSession = it }
        }
    }

    /**
     * Opens a new helper and returns a new DaoSession; getValue keeps the first one for reuse.
     */
    private fun initDaoSession(): DaoSession {
        LogUtils.d("HeartRateDbInitDelegate", "initDaoSession")
        val appContext = CommonInit.application

        dbName = "esport_heart_rate"
        val start = System.currentTimeMillis()
        HealthDataLogger.logd(
            "HeartRateDbInitDelegate",
            "initDaoSession start at $start"
        )
        var helper: EsportHeartRateDbOpenHelper = EsportHeartRateDbOpenHelper(appContext, dbName+".db", null)
        var db = helper.writableDatabase
        var daoMaster = DaoMaster(db)
        return daoMaster.newSession()
    }
}
