package com.vivo.health.care.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.vivo.framework.CommonInit
import com.vivo.health.care.R
import java.io.File

/**
 * Avatars of family members: a virtual avatar is a picture downloaded under its id into the app's
 * files ([getAvatarPath]); it sits on a round background of one of the avatar colours, numbered
 * from "1" ([getBackgroundDrawable]).
 */
object AvatarResUtils {
    private const val AVATAR_DIR = "care_avatar"

    private val BACKGROUND_COLORS = intArrayOf(
        R.color.care_avatar_bg_1_after,
        R.color.care_avatar_bg_2_after,
        R.color.care_avatar_bg_3_after,
        R.color.care_avatar_bg_4_after,
        R.color.care_avatar_bg_5_after,
        R.color.care_avatar_bg_6_after
    )

    /** The file of a downloaded avatar; null for no id or when it has not been downloaded. */
    fun getAvatarFile(avatarId: String?): File? {
        if (avatarId.isNullOrEmpty()) {
            return null
        }
        return File(File(CommonInit.application.filesDir, AVATAR_DIR), "$avatarId.png")
    }

    fun getAvatarPath(avatarId: String?): String? {
        val file = getAvatarFile(avatarId) ?: return null
        return if (file.exists()) file.absolutePath else null
    }

    /**
     * The picture shown when an avatar cannot be loaded: a neutral avatar, or 0 (nothing) when
     * there is no avatar id at all.
     */
    fun getAvatarRes(avatarId: String?): Int =
        if (avatarId.isNullOrEmpty()) 0 else R.drawable.care_avatar_missing_after

    /** A round background in the avatar colour numbered backColor; an unknown number gives the first. */
    fun getBackgroundDrawable(context: Context, backColor: String?): Drawable {
        val index = ((backColor?.toIntOrNull() ?: 1) - 1).let { if (it in BACKGROUND_COLORS.indices) it else 0 }
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, BACKGROUND_COLORS[index]))
        }
    }
}
