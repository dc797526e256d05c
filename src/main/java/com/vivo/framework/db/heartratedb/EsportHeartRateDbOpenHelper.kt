package com.vivo.framework.db.heartratedb

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.vivo.framework.dao.DaoMaster
import com.vivo.framework.dao.GreenDaoMigrationHelper
import org.greenrobot.greendao.database.Database

/**
 * Opens the database of heart rates recorded during workouts; tables are created with the
 * schema and kept across version changes.
 */
class EsportHeartRateDbOpenHelper(
    context: Context,
    name: String,
    factory: SQLiteDatabase.CursorFactory?
) : DaoMaster.OpenHelper(context, name, factory) {

    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
        GreenDaoMigrationHelper.migrate(db, oldVersion, newVersion)
        DaoMaster.createAllTables(db, true)
    }
}
