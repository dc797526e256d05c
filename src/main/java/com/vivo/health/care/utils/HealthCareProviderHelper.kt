package com.vivo.health.care.utils

import android.content.ContentValues
import android.content.Context
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.widget.db.WidgetDbOpenHelper

/**
 * Writes family care data into the care widget's store.
 */
object HealthCareProviderHelper {
    private const val TAG = "HealthCareProviderHelper"

    /**
     * Gives the person the user shares with (openId) the virtual avatar made for them.
     * @return whether a stored person was updated
     */
    fun shareAvatar(context: Context, openId: String, avatar: String, backColor: String, avatarId: String): Boolean {
        val values = ContentValues().apply {
            put(WidgetDbOpenHelper.COL_VIRTUAL_AVATAR, avatar)
            put(WidgetDbOpenHelper.COL_AVATAR_ID, avatarId)
            put(WidgetDbOpenHelper.COL_BACK_COLOR, backColor)
        }
        val helper = WidgetDbOpenHelper(context.applicationContext)
        return try {
            val rows = helper.writableDatabase.update(
                WidgetDbOpenHelper.TABLE_SHARE_TO,
                values,
                "${WidgetDbOpenHelper.COL_OPEN_ID} = ?",
                arrayOf(openId)
            )
            LogUtils.d(TAG, "shareAvatar rows=$rows")
            rows > 0
        } finally {
            helper.close()
        }
    }
}
