/*
 * At app start, registers heart-rate and pressure upload handlers with the shared UploadDataHelper
 * singleton, each under its own string key. The ARouter route path makes this class discoverable
 * by route.
 */
package com.vivo.health.physical

import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.framework.upload.UploadDataHelper
import com.vivo.health.lib.router.application.AbsApplicationLifecycle
import com.vivo.health.physical.upload.IUploadHeartRateInfo
import com.vivo.health.physical.upload.IUploadPressureInfo

@Route(path = "/physical/applicationLifecycle")
class PhysicalApplicationLifecycleImpl : AbsApplicationLifecycle() {
    override fun onAppStart() {
        // Both handlers are registered on the same singleton instance.
        UploadDataHelper.getInstance().apply {
            register("BODY_HEART_RATE", IUploadHeartRateInfo())
            register("BODY_PRESSURE", IUploadPressureInfo())
        }
    }
}
