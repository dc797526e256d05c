package com.vivo.health.music

import android.support.v4.media.MediaBrowserCompat

/**
 * Turns the media browser's subscription results into calls on the listener the screen set.
 */
class MediaCallbackRepo {

    interface MediaLoadedListener {
        fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>)

        fun onError(parentId: String)
    }

    var listener: MediaLoadedListener? = null

    /** The last list loaded, kept for a listener that is set later. */
    var lastItems: MutableList<MediaBrowserCompat.MediaItem>? = null
        private set

    val subscriptionCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
            lastItems = children
            listener?.onChildrenLoaded(parentId, children)
        }

        override fun onError(parentId: String) {
            listener?.onError(parentId)
        }
    }
}
