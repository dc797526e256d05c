/*
 * Data class pairing an openId string with a list of BodyData records.
 */
package com.vivo.health.physical.upload.entity

import android.support.annotation.Keep

import com.vivo.framework.utils.NoProguard

@Keep
data class UploadBodyData(
    val openId: String,
    val stat: List<BodyData>
) : NoProguard
