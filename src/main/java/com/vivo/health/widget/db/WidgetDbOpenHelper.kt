/*
 * Opens a SQLite database with two tables of the same schema and exposes static read-only lookups
 * over them. One lazily created, process-wide helper backs every query. The generic query method
 * runs a selection, walks the cursor and maps each row through a row reader: toSharer for
 * care_sharer and toShareTo for care_share_to. Lookups by open id return the first mapped row or
 * null, and @JvmStatic lets Java callers use these functions as static methods.
 */
package com.vivo.health.widget.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.vivo.framework.CommonInit
import com.vivo.health.widget.bean.care.CareShareToBean
import com.vivo.health.widget.bean.care.CareSharerBean

/**
 * The care widget's local database: the people who share their data with the user (care_sharer)
 * and the people the user shares with (care_share_to), one row per open id.
 */
class WidgetDbOpenHelper(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    /**
     * Both tables share the one schema built by createTable.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(createTable(TABLE_SHARER))
        db.execSQL(createTable(TABLE_SHARE_TO))
    }

    /**
     * Any version change drops both tables and rebuilds them empty, so stored rows are not carried
     * over.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_SHARER")
        db.execSQL("DROP TABLE IF EXISTS $TABLE_SHARE_TO")
        onCreate(db)
    }

    companion object {
        private const val DB_NAME = "health_widget.db"
        private const val DB_VERSION = 1
        const val TABLE_SHARER = "care_sharer"
        const val TABLE_SHARE_TO = "care_share_to"
        const val COL_OPEN_ID = "open_id"
        const val COL_STATE = "state"
        const val COL_NICKNAME = "nickname"
        const val COL_REMARK = "remark"
        const val COL_AVATAR = "avatar"
        const val COL_VIRTUAL_AVATAR = "virtual_avatar"
        const val COL_AVATAR_ID = "avatar_id"
        const val COL_BACK_COLOR = "back_color"

        /**
         * One instance serves the whole process. It is built on first use from the application
         * context, so it holds no Activity.
         */
        private val helper: WidgetDbOpenHelper by lazy {
            WidgetDbOpenHelper(CommonInit.application.applicationContext)
        }

        /**
         * open_id is the primary key, so each table holds at most one row per open id. IF NOT
         * EXISTS makes a repeated create call harmless.
         */
        private fun createTable(name: String) =
            "CREATE TABLE IF NOT EXISTS $name ($COL_OPEN_ID TEXT PRIMARY KEY, $COL_STATE INTEGER, " +
                "$COL_NICKNAME TEXT, $COL_REMARK TEXT, $COL_AVATAR TEXT, $COL_VIRTUAL_AVATAR TEXT, " +
                "$COL_AVATAR_ID TEXT, $COL_BACK_COLOR TEXT)"

        /**
         * Returns every row of care_sharer, or an empty list when the table has none.
         */
        @JvmStatic
        fun getAllCareSharer(): List<CareSharerBean> =
            query(TABLE_SHARER, null, null) { it.toSharer() }

        @JvmStatic
        fun getCareSharerBeanByOpenId(openId: String?): CareSharerBean? {
            // A null id returns null without touching the database.
            if (openId == null) return null
            // Because open_id is the key, the list has at most one element, and firstOrNull gives
            // null when there is no match.
            return query(TABLE_SHARER, "$COL_OPEN_ID = ?", arrayOf(openId)) { it.toSharer() }.firstOrNull()
        }

        @JvmStatic
        fun getCareShareToBeanByOpenId(openId: String?): CareShareToBean? {
            if (openId == null) return null
            return query(TABLE_SHARE_TO, "$COL_OPEN_ID = ?", arrayOf(openId)) { it.toShareTo() }.firstOrNull()
        }

        /**
         * Reads all columns, since the column list is null. read maps the cursor's current row to
         * one item, and use closes the cursor even if read throws.
         */
        private fun <T> query(table: String, selection: String?, args: Array<String>?, read: (Cursor) -> T): List<T> {
            val result = ArrayList<T>()
            helper.readableDatabase.query(table, null, selection, args, null, null, null).use { cursor ->
                while (cursor.moveToNext()) {
                    result.add(read(cursor))
                }
            }
            return result
        }

        /**
         * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent, instead
         * of passing -1 on to getString.
         */
        private fun Cursor.text(column: String): String? = getString(getColumnIndexOrThrow(column))

        private fun Cursor.toSharer() = CareSharerBean().also {
            it.openId = text(COL_OPEN_ID)
            it.state = getInt(getColumnIndexOrThrow(COL_STATE))
            it.nickname = text(COL_NICKNAME)
            it.remark = text(COL_REMARK)
            it.avatar = text(COL_AVATAR)
            it.virtualAvatar = text(COL_VIRTUAL_AVATAR)
            it.avatarId = text(COL_AVATAR_ID)
            it.backColor = text(COL_BACK_COLOR)
        }

        /**
         * Reads the same columns as toSharer into the other bean type, since both tables share one
         * schema.
         */
        private fun Cursor.toShareTo() = CareShareToBean().also {
            it.openId = text(COL_OPEN_ID)
            it.state = getInt(getColumnIndexOrThrow(COL_STATE))
            it.nickname = text(COL_NICKNAME)
            it.remark = text(COL_REMARK)
            it.avatar = text(COL_AVATAR)
            it.virtualAvatar = text(COL_VIRTUAL_AVATAR)
            it.avatarId = text(COL_AVATAR_ID)
            it.backColor = text(COL_BACK_COLOR)
        }
    }
}
