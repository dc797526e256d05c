package com.vivo.health.music

import android.content.ComponentName
import android.support.v4.media.MediaBrowserCompat
import com.vivo.framework.CommonInit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Checks whether the music app lets this app use its music. The music app accepts a browser
 * connection only after its terms were agreed; until then it refuses it and, once the user
 * agrees, broadcasts "com.android.music.has.agree.term.service".
 */
class MusicUtils {

    /** The check is needed only where the music app with a browser service is installed. */
    fun shouldCheckAgreement(): Boolean {
        return SportMusicUtil.isSupportSportMusic(CommonInit.application)
    }

    /** True when the music app accepts a connection, that is when its terms were agreed. */
    suspend fun checkAgreement(): Boolean = withContext(Dispatchers.Main) {
        val context = CommonInit.application
        val service = SportMusicUtil.findMusicService(context)?.serviceInfo
            ?: return@withContext false
        suspendCancellableCoroutine { continuation ->
            var browser: MediaBrowserCompat? = null
            val callback = object : MediaBrowserCompat.ConnectionCallback() {
                override fun onConnected() {
                    browser?.disconnect()
                    if (continuation.isActive) continuation.resume(true)
                }

                override fun onConnectionFailed() {
                    if (continuation.isActive) continuation.resume(false)
                }
            }
            browser = MediaBrowserCompat(context, ComponentName(service.packageName, service.name), callback, null)
            continuation.invokeOnCancellation { browser?.disconnect() }
            browser?.connect()
        }
    }
}
