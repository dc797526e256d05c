package com.vivo.framework.bean.medal

import com.vivo.framework.CommonInit
import com.vivo.framework.dao.MedalBaseBeanDao
import org.greenrobot.greendao.internal.DaoConfig

/**
 * Reads the medals stored in the user's database (table MEDAL_BASE_BEAN). The table lives in the
 * database of the current session and is created there on first use.
 */
class MedalDBHelper private constructor() {

    companion object {
        val instance: MedalDBHelper by lazy { MedalDBHelper() }
    }

    private fun dao(): MedalBaseBeanDao {
        val db = CommonInit.daoSession.database
        MedalBaseBeanDao.createTable(db, true)
        return MedalBaseBeanDao(DaoConfig(db, MedalBaseBeanDao::class.java))
    }

    /**
     * Obtained medals the user keeps on the medal wall (showState 0), newest first.
     */
    fun getAllNeedShowMedals(): List<MedalBaseBean> {
        return dao().queryBuilder()
            .where(
                MedalBaseBeanDao.Properties.ObtainedTime.gt(0),
                MedalBaseBeanDao.Properties.ShowState.eq(0)
            )
            .orderDesc(MedalBaseBeanDao.Properties.ObtainedTime)
            .list()
    }

    /**
     * Obtained medals the user has not seen yet (readState 0), newest first.
     */
    fun getAllMedalsUnReaded(): List<MedalBaseBean> {
        return dao().queryBuilder()
            .where(
                MedalBaseBeanDao.Properties.ObtainedTime.gt(0),
                MedalBaseBeanDao.Properties.ReadState.eq(0)
            )
            .orderDesc(MedalBaseBeanDao.Properties.ObtainedTime)
            .list()
    }
}
