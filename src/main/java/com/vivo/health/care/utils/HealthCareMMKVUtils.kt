package com.vivo.health.care.utils

import com.tencent.mmkv.MMKV

/**
 * What the family care screens keep on the phone: the avatar the user made for themself and
 * whether setting an avatar is offered.
 */
object HealthCareMMKVUtils {
    private const val KEY_AVATAR_OPEN_ID = "care_avatar_open_id"
    private const val KEY_AVATAR = "care_avatar"
    private const val KEY_AVATAR_ID = "care_avatar_id"
    private const val KEY_AVATAR_BACK_COLOR = "care_avatar_back_color"
    private const val KEY_AVATAR_SET_ENABLED = "care_avatar_set_enabled"
    private const val KEY_WIDGET_AVATAR = "care_widget_avatar"

    private val kv: MMKV by lazy { MMKV.mmkvWithID("health_care_module", MMKV.MULTI_PROCESS_MODE) }

    fun saveAvatarInfo(openId: String, avatar: String, avatarId: String, backColor: String) {
        kv.encode(KEY_AVATAR_OPEN_ID, openId)
        kv.encode(KEY_AVATAR, avatar)
        kv.encode(KEY_AVATAR_ID, avatarId)
        kv.encode(KEY_AVATAR_BACK_COLOR, backColor)
    }

    /** Whether the avatar step is offered when a family member is added; on unless switched off. */
    fun isAvatarSetEnabled(): Boolean = kv.decodeBool(KEY_AVATAR_SET_ENABLED, true)

    /** The avatar the care widget shows for the user. */
    fun saveWidgetAvatar(avatar: String) {
        kv.encode(KEY_WIDGET_AVATAR, avatar)
    }
}
