package com.vivo.framework.dao

import org.greenrobot.greendao.database.Database

object GreenDaoMigrationHelper {
    /** Runs an empty transaction; no schema changes are applied. */
    fun migrate(db: Database, oldVersion: Int, newVersion: Int) {
        db.beginTransaction()
        try {
            // Success is marked so endTransaction commits; both version arguments are ignored.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

}
