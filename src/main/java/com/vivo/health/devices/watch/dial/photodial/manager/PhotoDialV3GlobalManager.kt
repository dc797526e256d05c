package com.vivo.health.devices.watch.dial.photodial.manager

import com.google.gson.Gson
import com.vivo.framework.CommonInit
import com.vivo.framework.utils.SPUtil
import com.vivo.health.devices.watch.dial.logic.watchS4ResDir
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialWatchConfigModelV3
import com.vivo.health.utils.log.LogUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * State of the third-generation photo dial shared by its screens and tasks: the config the watch
 * applies per dial (kept in preferences), the dial being edited, the key of the transfer in
 * progress, and where photos migrated from an older photo dial live.
 */
class PhotoDialV3GlobalManager private constructor() {

    @Volatile
    var currentDialId: Long = -1L

    /** Remembers the config the watch now shows for its dial. */
    fun saveWatchConfig(config: PhotoDialWatchConfigModelV3) {
        SPUtil.put(KEY_CONFIG + config.dialId, gson.toJson(config))
        currentDialId = config.dialId
    }

    /** The config the watch shows for the dial, or null when none was applied yet. */
    fun getWatchConfig(dialId: Long): PhotoDialWatchConfigModelV3? {
        val json: String = SPUtil.get(KEY_CONFIG + dialId, "")
        if (json.isEmpty()) {
            return null
        }
        return try {
            gson.fromJson(json, PhotoDialWatchConfigModelV3::class.java)
        } catch (e: Exception) {
            LogUtils.e(TAG, "getWatchConfig: ${e.message}")
            null
        }
    }

    /** The config of the dial being edited. */
    fun getWatchConfig(): PhotoDialWatchConfigModelV3? = if (currentDialId < 0) null else getWatchConfig(currentDialId)

    companion object {
        private const val TAG = "PhotoDialV3GlobalManager"
        private const val KEY_CONFIG = "photo_dial_v3_watch_config_"
        private const val DEFAULT_BG = "bg_default.png"
        private val gson = Gson()

        @JvmStatic
        val instance: PhotoDialV3GlobalManager by lazy { PhotoDialV3GlobalManager() }

        /** Photo per dial id taken over from an older photo dial, used until the user picks one. */
        @JvmStatic
        val migrateFilePath: MutableMap<Long, String> = ConcurrentHashMap()

        @Volatile
        private var currentDialKey: String? = null

        /** Key of the photo transfer in progress, e.g. "dial_5_1234_0". */
        @JvmStatic
        fun setCurrentDialKey(key: String?) {
            currentDialKey = key
        }

        @JvmStatic
        fun getCurrentDialKey(): String? = currentDialKey

        /** Default background per dial id, for every dial whose unpacked resources bring one. */
        @JvmStatic
        fun getDefaultPngPaths(): Map<Long, String> {
            val result = HashMap<Long, String>()
            CommonInit.application.watchS4ResDir().listFiles()?.forEach { dialDir ->
                val id = dialDir.name.removePrefix("dial_").toLongOrNull() ?: return@forEach
                val png = File(File(dialDir, "android"), DEFAULT_BG)
                if (png.isFile) {
                    result[id] = png.absolutePath
                }
            }
            return result
        }
    }
}
