/*
 * Resolves display details for alarm ringtone URIs through one lazily created shared instance.
 * getRingtoneName queries the media provider for a non-trashed row and uses getRingtoneType, which
 * asks isSilenceRingtone and then isInternalRingtone, to pick the name column and decide whether
 * to drop a file extension. getLocalizedRingtoneName maps a name onto a translated title by
 * pairing two Settings string arrays from getStringArrays. Failures are logged and fall back to an
 * empty name, a null array or the unchanged input.
 */
package com.vivo.health.lib.router.sleepschedule

import android.content.Context
import android.content.res.Resources
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.vivo.health.utils.log.LogUtils

class RingtoneHelper private constructor() {
    companion object {
        val instance: RingtoneHelper by lazy {  RingtoneHelper() }

        // selection args for "is_trashed = ?"
        private val notTrashedArgs = arrayOf("0")
    }


    /**
     * The parentheses sit inside the negated class, so they are kept along with letters: "Alarm
     * (2)" becomes "Alarm()".
     */
    fun stripNonLetters(str: String): String {
        return str.replace("[^(A-Za-z)]".toRegex(), "")
    }



    /**
     * Returns an empty string when the query gives no cursor or no row, or throws, and a single
     * space when the chosen column holds null.
     */
    fun getRingtoneName(mContext: Context, uri: Uri?): String {
        var ringtone = ""
        try {
            mContext.contentResolver.query(uri, null, "is_trashed = ?", notTrashedArgs, null).use { cursor ->
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst()
                        // Local files (type 3) are named by DISPLAY_NAME, which holds the file
                        // name and is cut at its extension below; other URIs use TITLE.
                        val columnIndex: Int =
                            if (getRingtoneType(mContext, uri) == 3) cursor.getColumnIndexOrThrow(
                                MediaStore.MediaColumns.DISPLAY_NAME
                            ) else cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE)

                        ringtone = if (columnIndex != -1 && cursor.getString(columnIndex) != null) {
                            cursor.getString(columnIndex)
                        } else {
                            //vivo ringtone is null
                            " "
                        }

                        if (getRingtoneType(mContext, uri) == 3) {
                            ringtone = stripFileExtension(ringtone)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e("RingtoneHelper", "getRingtoneName = e:$e")
        }

        LogUtils.d("RingtoneHelper", "getRingtoneName = ringtone:$ringtone")

        return ringtone
    }

    /**
     * 4: silence, 0: internal ringtone, 3: local file
     */
    fun getRingtoneType(mContext: Context, uri: Uri?): Int {
        val type: Int
        // Silence is tested first, so the silence URI is type 4 before any path check runs.
        if (isSilenceRingtone(uri)) {
            type = 4
        } else if (isInternalRingtone(mContext, uri)) {
            type = 0
        } else {
            type = 3
        }

        return type
    }

    fun getStringArrays(mContext: Context, sId: String): Array<String>? {
        var arrays: Array<String>? = null
        try {
            val res: Resources = mContext.getResources()
            // Looks the array up by name in the Settings package; a missing resource makes
            // getStringArray throw, which is logged, and null is returned.
            val id = res.getIdentifier(sId, "array", "com.android.settings")
            arrays = res.getStringArray(id)
        } catch (e: java.lang.Exception) {
            LogUtils.e("RingtoneHelper", "getStringArrays = e:$e")
        }

        return arrays
    }

    fun getLocalizedRingtoneName(mContext: Context, name: String): String {
        val internalTitles = getStringArrays(mContext, "internal_alarm_titles")
        val localeTitles = getStringArrays(mContext, "locale_internal_alarm_titles")

        var localizedName = name
        if (internalTitles == null || internalTitles.isEmpty() || localeTitles == null || localeTitles.isEmpty()) {
            LogUtils.d("RingtoneHelper", "getTagRingtoneName = can't get ring!!!")
        } else {
            // Both sides are reduced with stripNonLetters and compared ignoring case, so
            // "Morning-Call" matches an entry "morning call" at index 2 and returns
            // localeTitles[2]. Only the first min of the two sizes are compared, and an empty
            // localized title falls through to later entries.
            val compareName = stripNonLetters(localizedName)
            val len = internalTitles.size.coerceAtMost(localeTitles.size)
            (0..<len).forEach { i ->
                if (compareName.equals(stripNonLetters(internalTitles[i]), ignoreCase = true)) {
                    if (!TextUtils.isEmpty(localeTitles[i])) {
                        return localeTitles[i]
                    }
                }
            }
        }

        return localizedName
    }

    fun isInternalRingtone(mContext: Context, uri: Uri?): Boolean {
        var flag = false
        if (uri == null) {
            return false
        }

        var u: Uri? = uri
        // A default URI is resolved to the ringtone it currently points at; if that is null,
        // toString gives "null", which matches no path, so the result is false.
        if (RingtoneManager.isDefault(u)) {
            LogUtils.d("RingtoneHelper", "uri:$u")
            u = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.getDefaultType(u))
            LogUtils.d("RingtoneHelper", "uri:$u")
        }
        val alertPath = u.toString()
        if (TextUtils.isEmpty(alertPath)) {
            return false
        }

        if (alertPath.contains("media/internal/audio") || alertPath.contains("/system/media/audio/alarms")
            || alertPath.contains("/system/media/audio/notifications")
        ) {
            flag = true
        }

        LogUtils.d("RingtoneHelper", "isInternalRingtone = flag:$flag,alertPath:$alertPath")

        return flag
    }

    fun isSilenceRingtone(uri: Uri?): Boolean {
        return uri != null && uri == Uri.parse("vivo.ring.silence")
    }

    fun stripFileExtension(name: String): String {
        var ringName = name
        if (!TextUtils.isEmpty(ringName)) {
            val index = ringName.contains(".")
            if (index) {
                // Cuts at the last dot: "song.mp3.bak" becomes "song.mp3", and ".mp3" becomes an
                // empty string.
                ringName = ringName.substring(0, ringName.lastIndexOf("."))
            }
        }
        return ringName
    }

}
