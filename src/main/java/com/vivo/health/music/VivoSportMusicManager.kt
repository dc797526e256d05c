/*
 * A lazily created singleton holding at most one MediaBrowserCompat to the music app's browser
 * service that SportMusicUtil finds. connect creates the browser and starts connecting;
 * onConnected stores the root id and calls subscribeRoot. The results then pass through
 * MediaCallbackRepo's subscription callback to the listener given to setMediaLoadedListener. A
 * failed connection clears mediaBrowser so that a later connect or reloadMusicList can start over,
 * while a suspended one only drops rootId.
 */
package com.vivo.health.music

import android.content.ComponentName
import android.support.v4.media.MediaBrowserCompat
import com.vivo.framework.CommonInit
import com.vivo.framework.utils.LogUtils

/**
 * Keeps one connection to the music app's media browser service and loads the list of sport
 * music from its root.
 */
class VivoSportMusicManager private constructor() {

    private val repo = MediaCallbackRepo()
    private var mediaBrowser: MediaBrowserCompat? = null
    private var rootId: String? = null

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            // A callback arriving after disconnect finds mediaBrowser null and is ignored.
            val browser = mediaBrowser ?: return
            rootId = browser.root
            LogUtils.d(TAG, "onConnected root:$rootId")
            subscribeRoot()
        }

        override fun onConnectionSuspended() {
            LogUtils.w(TAG, "onConnectionSuspended")
            rootId = null
        }

        override fun onConnectionFailed() {
            LogUtils.w(TAG, "onConnectionFailed")
            rootId = null
            mediaBrowser = null
        }
    }

    fun setMediaLoadedListener(listener: MediaCallbackRepo.MediaLoadedListener?) {
        repo.listener = listener
    }

    fun isConnected(): Boolean = mediaBrowser?.isConnected == true

    /** Connects to the music app; does nothing while a connection exists or is being made. */
    fun connect() {
        // mediaBrowser is set before the connection completes, so calls made while connecting
        // don't create a second browser.
        if (mediaBrowser != null) {
            return
        }
        val context = CommonInit.application
        val service = SportMusicUtil.findMusicService(context)?.serviceInfo
        if (service == null) {
            LogUtils.w(TAG, "connect: no music browser service")
            return
        }
        val browser = MediaBrowserCompat(
            context,
            ComponentName(service.packageName, service.name),
            connectionCallback,
            null
        )
        mediaBrowser = browser
        browser.connect()
    }

    /** Loads the list again; the result reaches the listener's onChildrenLoaded. */
    fun reloadMusicList() {
        // While not connected, the list arrives later through onConnected's subscribeRoot. A
        // browser that is still connecting makes connect return at once.
        if (!isConnected()) {
            connect()
            return
        }
        subscribeRoot()
    }

    fun disconnect() {
        mediaBrowser?.disconnect()
        mediaBrowser = null
        rootId = null
    }

    private fun subscribeRoot() {
        val browser = mediaBrowser ?: return
        val root = rootId ?: return
        // Unsubscribing first drops any earlier subscription to the root, so each reload starts a
        // new subscription with the repo's callback.
        browser.unsubscribe(root)
        browser.subscribe(root, repo.subscriptionCallback)
    }

    companion object {
        private const val TAG = "VivoSportMusicManager"

        @Volatile
        private var instance: VivoSportMusicManager? = null

        @JvmStatic
        fun getInstance(): VivoSportMusicManager {
            // Double-checked locking: the volatile field makes the unlocked read see a fully built
            // instance, and the second check inside the lock stops two threads from each creating
            // one.
            return instance ?: synchronized(this) {
                instance ?: VivoSportMusicManager().also { instance = it }
            }
        }
    }
}
