package com.vivo.health.care.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Loads family avatars into views and keeps the user's avatar for the care widget.
 */
object CareWidgetAvatarImageUtil {

    /**
     * Shows the avatar at path (a file or a url): defaultRes while it loads and when there is no
     * path, errorRes (or defaultRes when 0) when it cannot be loaded.
     */
    fun loadAvatar(context: Context, view: ImageView, path: String?, defaultRes: Int, errorRes: Int) {
        if (path.isNullOrEmpty()) {
            view.setImageResource(defaultRes)
            return
        }
        val options = RequestOptions()
            .placeholder(defaultRes)
            .error(if (errorRes != 0) errorRes else defaultRes)
            .circleCrop()
        Glide.with(context).load(path).apply(options).into(view)
    }

    /** Makes avatar the user's picture on the care widget. */
    fun refreshAvatar(avatar: String) {
        HealthCareMMKVUtils.saveWidgetAvatar(avatar)
    }
}
