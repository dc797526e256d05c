package com.vivo.health.physical.upload.entity

import com.vivo.framework.utils.NoProguard

/**
 * @Package com.vivo.health.physical.upload.entity
 **/
data class UploadResponse(
    val alipayStepSync: AliPaySync
) : NoProguard
