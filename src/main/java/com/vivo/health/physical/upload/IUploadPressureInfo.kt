/*
 * Sends stress samples not yet uploaded to the physical server as one upload task run, following
 * the same steps as the heart-rate task. It checks sign-in and the openId, reads the pending
 * stress samples, builds the body with UploadDataFactory.buildPressureUpload and posts it through
 * uploadBodyStat. A successful response marks exactly that list as uploaded and calls finish(). A
 * rejected response or an error calls ignore() and marks nothing, so the same samples are read
 * again on a later run.
 */
package com.vivo.health.physical.upload

import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.health.HealthDataHelper
import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.framework.upload.IUploadTask
import com.vivo.framework.upload.UploadDataHelper
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.physical.network.PhysicalNetWorkHelper
import com.vivo.health.physical.upload.entity.UploadResponse
import io.reactivex.observers.ResourceSingleObserver

class IUploadPressureInfo : IUploadTask{

    override fun upload(state: UploadDataHelper.UploadTaskState){

        val account: IAccountService = ARouter.getInstance().navigation(IAccountService::class.java)
        // With no signed-in user there is nothing to send, so the task finishes.
        if (!account.isLogin) {
            state.finish()
            return
        }
        // Signed in, but the sign-in caches the openId a moment later, on the main thread: the
        // task waits for a later run instead of sending without one.
        if (account.openId == null) {
            state.ignore()
            return
        }

        val stressListToUpload = HealthDataHelper.getStressListToUpload()
        val bodyData = UploadDataFactory.buildPressureUpload(stressListToUpload)
        // An empty stat list means no non-zero sample falls on the hour, so no request is made.
        if (bodyData.stat.isEmpty()) {
            state.finish()
            return
        }

        val network = PhysicalNetWorkHelper.physicalServerApi
        network.uploadBodyStat(bodyData).singleOrError().subscribe(object : ResourceSingleObserver<BaseResponseEntity<UploadResponse>>() {
            override fun onSuccess(t: BaseResponseEntity<UploadResponse>) {
                handleResponse(t)
            }

            private fun handleResponse(result: BaseResponseEntity<UploadResponse>) {
                if (result.isSuccess) {
                    // This is the list read before the request, so samples added meanwhile are not
                    // marked.
                    HealthDataHelper.updateStressUploadState(stressListToUpload)
                    state.finish()
                } else {
                    state.ignore()
                }
            }

            override fun onError(e: Throwable) {
                state.ignore()
            }
        })
    }

}
