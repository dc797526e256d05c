/*
 * Sends an avatar to the server and reports the result to the screen. uploadAvatarData and
 * createAvatar differ only in which API call they pass to send. send runs in viewModelScope and
 * checks the network first. It makes the call on the IO dispatcher, maps the answer to a status,
 * and then emits a UIModel carrying the same avatar object it was given. The screen must collect
 * uiFlow to see any result.
 */
package com.vivo.health.care.viewmodel

import android.arch.lifecycle.ViewModel
import com.vivo.framework.network.NetworkManager
import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.framework.utils.NetUtils
import com.vivo.health.care.network.CareAvatarApiService
import com.vivo.health.devices.utils.viewModelScope
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.widget.bean.care.AvatarDataBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sends the avatars made on the family care screens to the server; each result comes out of
 * [uiFlow] as a [UIModel] with the avatar sent.
 */
class HealthCareViewModel : ViewModel() {

    /** A result for the screen: [STATUS_SUCCESS], [STATUS_FAILED] or [STATUS_NO_NETWORK], with its data. */
    class UIModel<T>(val mStatus: Int, val mData: T?)

    /**
     * There is no replay, so a result emitted while nothing collects is lost. Up to 4 results can
     * wait for a slow collector before emit suspends.
     */
    private val uiModels = MutableSharedFlow<UIModel<AvatarDataBean.CreateAvatarDataBean>>(extraBufferCapacity = 4)

    fun uiFlow(): SharedFlow<UIModel<AvatarDataBean.CreateAvatarDataBean>> = uiModels

    /** Sets the user's own avatar. */
    fun uploadAvatarData(avatar: String, avatarId: String, backColor: String) {
        val data = AvatarDataBean.CreateAvatarDataBean().apply {
            virtualAvatar = avatar
            this.avatarId = avatarId
            this.backColor = backColor
        }
        send(data) { api, body -> api.uploadAvatar(body) }
    }

    /** Gives an avatar to the person in data.shareUserOpenId. */
    fun createAvatar(data: AvatarDataBean.CreateAvatarDataBean) {
        send(data) { api, body -> api.createAvatar(body) }
    }

    /**
     * Shared path for both requests. Without a network no call is made and STATUS_NO_NETWORK is
     * emitted. Otherwise the status is SUCCESS only when the response reports success.
     */
    private fun send(
        data: AvatarDataBean.CreateAvatarDataBean,
        call: suspend (CareAvatarApiService, AvatarDataBean.CreateAvatarDataBean) -> BaseResponseEntity<Any>
    ) {
        viewModelScope.launch {
            if (!NetUtils.isNetConnected()) {
                uiModels.emit(UIModel(STATUS_NO_NETWORK, data))
                return@launch
            }
            val status = try {
                val response = withContext(Dispatchers.IO) {
                    call(NetworkManager.getApiService(CareAvatarApiService::class.java), data)
                }
                if (response.isSuccess) STATUS_SUCCESS else STATUS_FAILED
            } catch (e: Exception) {
                LogUtils.e(TAG, "send avatar failed", e)
                STATUS_FAILED
            }
            // The same data object is emitted back, so the screen can tell which avatar the status
            // belongs to.
            uiModels.emit(UIModel(status, data))
        }
    }

    override fun onCleared() {
        viewModelScope.cancel()
    }

    companion object {
        private const val TAG = "HealthCareViewModel"
        const val STATUS_SUCCESS = 0
        const val STATUS_FAILED = 1
        const val STATUS_NO_NETWORK = 2
    }
}
