package com.vivo.health.widget.bean.care

import java.io.Serializable

/**
 * Roles of the family panel, kinds of care request and states of a care link.
 */
object CareState {
    private const val ROLE_SHARE_PANEL = 1
    private const val ROLE_REQUEST_PANEL = 2
    private const val TYPE_SHARE = 1
    private const val TYPE_REQUEST = 2
    private const val STATE_CONNECTED = 2
    private const val STATE_OTHER_CONNECTED = 3

    /** The panel from which the user shares their own data with someone. */
    fun sharePanelRole(): Int = ROLE_SHARE_PANEL

    /** The panel from which the user asks someone to share their data. */
    fun requestPanelRole(): Int = ROLE_REQUEST_PANEL

    fun shareType(): Int = TYPE_SHARE

    fun requestType(): Int = TYPE_REQUEST

    /** The user and the other person share with each other. */
    fun connectedState(): Int = STATE_CONNECTED

    /** The other person shares with the user. */
    fun otherConnectedState(): Int = STATE_OTHER_CONNECTED
}

/**
 * A family member as the panels show and pass it between screens: who it is, how it is named and
 * pictured, and the state of the care link.
 */
class CareStateBean : Serializable {
    var openId: String? = null
    var role: Int = 0
    var state: Int = 0
    var nickname: String? = null
    var remark: String? = null
    var avatar: String? = null
    var virtualAvatar: String? = null
    var avatarId: String? = null
    var backColor: String? = null

    override fun toString(): String =
        "CareStateBean(openId=$openId, role=$role, state=$state, nickname=$nickname, remark=$remark)"
}

/** Someone who shares their data with the user, as stored by the care widget. */
class CareSharerBean : Serializable {
    var openId: String? = null
    var state: Int = 0
    var nickname: String? = null
    var remark: String? = null
    var avatar: String? = null
    var virtualAvatar: String? = null
    var avatarId: String? = null
    var backColor: String? = null
}

/** Someone the user shares their data with, as stored by the care widget. */
class CareShareToBean : Serializable {
    var openId: String? = null
    var state: Int = 0
    var nickname: String? = null
    var remark: String? = null
    var avatar: String? = null
    var virtualAvatar: String? = null
    var avatarId: String? = null
    var backColor: String? = null
}

/** The panel's view of a sharer; the role is left for the panel to set. */
fun transformCareSharerToCareState(sharer: CareSharerBean): CareStateBean = CareStateBean().apply {
    openId = sharer.openId
    state = sharer.state
    nickname = sharer.nickname
    remark = sharer.remark
    avatar = sharer.avatar
    virtualAvatar = sharer.virtualAvatar
    avatarId = sharer.avatarId
    backColor = sharer.backColor
}

/** Avatar data exchanged with the care service. */
class AvatarDataBean {
    /** A request to make a virtual avatar for the person with shareUserOpenId. */
    class CreateAvatarDataBean : Serializable {
        var shareUserOpenId: String = ""
        var virtualAvatar: String = ""
        var avatarId: String = ""
        var shareType: Int = 0
        var backColor: String? = null
    }
}
