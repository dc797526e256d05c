package com.vivo.health.care.network

import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.health.widget.bean.care.AvatarDataBean
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Family care avatars on the server.
 */
interface CareAvatarApiService {

    /** Sets the user's own virtual avatar. */
    @POST("/care/avatar/upload")
    suspend fun uploadAvatar(@Body avatar: AvatarDataBean.CreateAvatarDataBean): BaseResponseEntity<Any>

    /** Gives a virtual avatar to a person the user shares with. */
    @POST("/care/avatar/create")
    suspend fun createAvatar(@Body avatar: AvatarDataBean.CreateAvatarDataBean): BaseResponseEntity<Any>
}
