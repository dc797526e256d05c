package com.vivo.health.devices.watch.dial.photodial.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One photo of a photo dial as the watch config lists it: the photo and foreground file names on
 * the watch, the best time size for it (dType) and where the time may sit per size (lArray).
 */
@Keep
data class DynamicPhotoInfo(
    @SerializedName("fg")
    val fgResName: String? = null,
    @SerializedName("name")
    val photoResName: String,
    @SerializedName("dType")
    val bestLayoutType: String? = null,
    @SerializedName("lArray")
    val layoutTypes: List<PhotoLayoutTypeContent>? = null
) : Serializable {

    val dType: String?
        get() = bestLayoutType

    val lArray: List<PhotoLayoutTypeContent>?
        get() = layoutTypes
}
