/*
 * Sends unsynced climb data in one request, but only when the user is logged in, cloud use is
 * allowed, the network is connected and climb sync is not forbidden. lastUploadList holds the last
 * list the server accepted, and a list equal to it is not sent again. The request is built by
 * UploadDataFactory.createClimbModel; when it returns null, nothing is sent.
 */
package com.vivo.health.physical.upload

import com.vivo.framework.bean.ClimbHourBean
import com.vivo.framework.common.CommonMultiProcessKeyValueUtil
import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.framework.upload.IUploadTask
import com.vivo.framework.upload.UploadDataHelper
import com.vivo.framework.utils.NetUtils
import com.vivo.health.lib.router.BusinessManager
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.physical.business.climb.ClimbManager
import com.vivo.health.physical.network.PhysicalNetWorkHelper
import com.vivo.health.utils.log.LogUtils
import io.reactivex.observers.ResourceSingleObserver

class IUploadClimbInfo : IUploadTask {
    /**
     * Held only in memory on this instance and set only after a successful response, so a failed
     * upload is tried again next time with the same list.
     */
    private var lastUploadList: List<ClimbHourBean>? = null
    /**
     * Every path calls state.finish() exactly once, including logged out, offline, empty and
     * failed uploads.
     */
    override fun upload(state: UploadDataHelper.UploadTaskState) {
        if (!BusinessManager.getService(IAccountService::class.java).isLogin) {
            state.finish()
            return
        }

        if (NetUtils.allowCloud() && NetUtils.isNetConnected() && !CommonMultiProcessKeyValueUtil.isForbidClimbSync()) {
            val list = ClimbManager.getUnSyncClimbData()
            LogUtils.d("IUploadClimbInfo", "IUploadClimbInfo list:$list")
            if (list.isNullOrEmpty()) {
                state.finish();
                return
            }
            LogUtils.d("IUploadClimbInfo", "IUploadClimbInfo lastUploadList:$lastUploadList")
            LogUtils.d(
                "IUploadClimbInfo",
                "IUploadClimbInfo equals:" + (lastUploadList == list)
            )
            // List equality compares element by element, so a list that differs in even one hour
            // entry is uploaded in full.
            if (lastUploadList == list) {
                state.finish();
                return
            }
            val uploadOneDay = UploadDataFactory.createClimbModel(list)
            if (uploadOneDay == null) {
                state.finish();
                return
            }
            PhysicalNetWorkHelper.getUploadSportApi()
                .uploadHealthData(uploadOneDay).c0().a(object : ResourceSingleObserver<BaseResponseEntity<Any>>() {
                    override fun onSuccess(t: BaseResponseEntity<Any>) {
                        if (t.isSuccess) {
                            lastUploadList = list
                        }
                        state.finish()
                    }

                    override fun onError(e: Throwable) {
                        state.finish()
                    }
                })
        } else {
            state.finish();
        }
    }

    /**
     * Returns a constant false, whatever the network state.
     */
    fun isWifiOnly(): Boolean {
        return false
    }
}
