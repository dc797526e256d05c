/*
 * Keeps training actions in a single SQLite table with an explicit sort_order column, so reads
 * come back in list order. Reads either hide or include rows flagged deleted. Multi-row writes run
 * inside one transaction. updateActions keeps rows dropped from the edited list and only flags
 * them, while saveActions empties the table before writing the given list.
 */
package com.vivo.health.devices.watch.health.setting.trainaction.data.datasource

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.vivo.framework.CommonInit
import com.vivo.framework.bean.health.TrainActionBean

/**
 * The training actions on the phone, in their order (table "train_action"). Deleted actions stay
 * marked (is_delete 1) until they have been uploaded.
 */
class LocalActionSource(context: Context = CommonInit.application) {

    /**
     * Uses the application context, so the helper holds no activity.
     */
    private val helper = Helper(context.applicationContext)

    private class Helper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            // id is the primary key, so an insert with CONFLICT_REPLACE for an existing id
            // overwrites that row.
            db.execSQL(
                "CREATE TABLE $TABLE ($COL_ID INTEGER PRIMARY KEY, $COL_NAME TEXT NOT NULL, " +
                        "$COL_DELETE INTEGER NOT NULL DEFAULT 0, $COL_ORDER INTEGER NOT NULL DEFAULT 0)"
            )
        }

        // Any version change drops the table with all its rows, then recreates it empty.
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            db.execSQL("DROP TABLE IF EXISTS $TABLE")
            onCreate(db)
        }
    }

    /** The actions not deleted, in order; null when there are none. */
    fun queryActions(): List<TrainActionBean>? = query(false).ifEmpty { null }

    /**
     * Returns the same result as queryActions.
     */
    fun getLocalActions(): List<TrainActionBean>? = queryActions()

    /** Every action to upload, deleted ones included; null when there are none. */
    fun getUploadActions(): List<TrainActionBean>? = query(true).ifEmpty { null }

    fun insertAction(action: TrainActionBean) {
        val db = helper.writableDatabase
        // The new action goes after the current highest order: orders 0 to 4 give 5, and an empty
        // table gives 0.
        db.insertWithOnConflict(TABLE, null, values(action, nextOrder(db)), SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun insertActions(actions: List<TrainActionBean>) {
        // Each action's order is its index in the list, and replacing by id keeps ids unique.
        write { db -> actions.forEachIndexed { index, action -> db.insertWithOnConflict(TABLE, null, values(action, index), SQLiteDatabase.CONFLICT_REPLACE) } }
    }

    /**
     * Stores the edited list as it is: its order and names; actions no longer in it stay marked
     * deleted for the upload.
     */
    fun updateActions(actions: List<TrainActionBean>) {
        // Flags every row first, then rewrites each listed action with its own delete flag and new
        // index. For example, table {1,2,3} with list [3,1] leaves 2 flagged and orders 3 before
        // 1.
        write { db ->
            db.update(TABLE, ContentValues().apply { put(COL_DELETE, 1) }, null, null)
            actions.forEachIndexed { index, action -> db.insertWithOnConflict(TABLE, null, values(action, index), SQLiteDatabase.CONFLICT_REPLACE) }
        }
    }

    /** Replaces everything with the given list (the cloud's). */
    fun saveActions(actions: List<TrainActionBean>) {
        write { db ->
            db.delete(TABLE, null, null)
            // Uses plain insert after the wipe. A duplicate id fails only for that row (insert
            // returns -1) and does not end the transaction.
            actions.forEachIndexed { index, action -> db.insert(TABLE, null, values(action, index)) }
        }
    }

    /**
     * If block throws, setTransactionSuccessful is skipped and endTransaction rolls the changes
     * back.
     */
    private fun write(block: (SQLiteDatabase) -> Unit) {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            block(db)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * MAX returns NULL on an empty table, hence the isNull check.
     */
    private fun nextOrder(db: SQLiteDatabase): Int =
        db.rawQuery("SELECT MAX($COL_ORDER) FROM $TABLE", null).use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getInt(0) + 1 else 0
        }

    private fun query(withDeleted: Boolean): List<TrainActionBean> {
        // The 0 is passed as a bound argument. When deleted rows are included, no filter is used.
        val selection = if (withDeleted) null else "$COL_DELETE = ?"
        val args = if (withDeleted) null else arrayOf("0")
        val list = ArrayList<TrainActionBean>()
        helper.readableDatabase.query(TABLE, arrayOf(COL_ID, COL_NAME, COL_DELETE), selection, args, null, null, COL_ORDER)
            .use { cursor ->
                while (cursor.moveToNext()) {
                    // Reads by column index, which matches the order of the projection array.
                    list.add(TrainActionBean(cursor.getLong(0), cursor.getString(1), cursor.getInt(2)))
                }
            }
        return list
    }

    /**
     * Writes all four columns, so a replace also resets the order and the delete flag.
     */
    private fun values(action: TrainActionBean, order: Int) = ContentValues().apply {
        put(COL_ID, action.id)
        put(COL_NAME, action.actionName)
        put(COL_DELETE, action.isDelete)
        put(COL_ORDER, order)
    }

    companion object {
        private const val DB_NAME = "train_action.db"
        private const val DB_VERSION = 1
        private const val TABLE = "train_action"
        private const val COL_ID = "id"
        private const val COL_NAME = "name"
        private const val COL_DELETE = "is_delete"
        private const val COL_ORDER = "sort_order"
    }
}
