package com.vivo.health.music

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo

/**
 * Finds the music app's media browser service that sport music plays through.
 */
object SportMusicUtil {
    /** The phone's music app. */
    const val MUSIC_PACKAGE = "com.android.bbkmusic"

    private const val MEDIA_BROWSER_ACTION = "android.media.browse.MediaBrowserService"

    /** The music app's media browser service, or null when the app is missing or has none. */
    @JvmStatic
    fun findMusicService(context: Context): ResolveInfo? {
        val intent = Intent(MEDIA_BROWSER_ACTION).setPackage(MUSIC_PACKAGE)
        return context.packageManager.queryIntentServices(intent, 0).firstOrNull { it.serviceInfo != null }
    }

    /** Sport music is offered when the music app publishes a media browser service. */
    @JvmStatic
    fun isSupportSportMusic(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return try {
            findMusicService(context) != null
        } catch (e: Exception) {
            false
        }
    }
}
