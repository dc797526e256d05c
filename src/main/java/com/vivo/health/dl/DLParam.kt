/*
 * Carries one deep-link jump's target, source fields, version rules and param_ query values. It
 * moves between components as a Parcelable under the extra key dl_param_key. A to of
 * dl_internal_error marks an error param whose message holds the reason; the parser, the filter
 * and getDLParam build these with the one-argument constructor. The version lists are mutable, and
 * DLFilter edits them in place.
 */
package com.vivo.health.dl

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class DLParam(val to: String,
              private val from: String? = null,
              private val platform: String? = null,
              private val extra: String? = null,
              val message: String = "success",
              val maxVersion: Int = Int.MAX_VALUE,
              val minVersion: Int = Int.MIN_VALUE,
              val supportVersionList: MutableList<Int> = mutableListOf(),
              val excludeVersionList: MutableList<Int> = mutableListOf(),
              private val paramMap: Map<String, String> = mutableMapOf()): Parcelable {

    /**
     * Error form: it gets the error target, no version limits, and empty lists and map.
     */
    constructor(message: String):
            this("dl_internal_error", null,null, null, message,
                Int.MAX_VALUE, Int.MIN_VALUE, mutableListOf(), mutableListOf(), mutableMapOf()
            )

    //region parcelable implementation

    constructor(parcel: Parcel) : this(
        to = parcel.readString() ?: "dl_internal_error",
        from = parcel.readString(),
        platform = parcel.readString(),
        extra = parcel.readString(),
        message = parcel.readString() ?: "convert from parcelable error",
        maxVersion = parcel.readInt(),
        minVersion = parcel.readInt(),
        supportVersionList = mutableListOf(),
        excludeVersionList = mutableListOf(),
        paramMap = mutableMapOf()) {
        // The lists and map start empty and are filled from the parcel here. Reads must match
        // writeToParcel's order exactly; reordering one side shifts every later value.
        parcel.readList(supportVersionList, Int::class.java.classLoader)
        parcel.readList(excludeVersionList, Int::class.java.classLoader)
        parcel.readMap(paramMap, String::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(to)
        parcel.writeString(from)
        parcel.writeString(platform)
        parcel.writeString(extra)
        parcel.writeString(message)
        parcel.writeInt(maxVersion)
        parcel.writeInt(minVersion)
        parcel.writeList(supportVersionList)
        parcel.writeList(excludeVersionList)
        parcel.writeMap(paramMap)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator by the name CREATOR, so it must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<DLParam> {
        override fun createFromParcel(parcel: Parcel): DLParam {
            return DLParam(parcel)
        }

        override fun newArray(size: Int): Array<DLParam?> {
            return arrayOfNulls(size)
        }
    }

    //endregion

    fun getParam(key: String?): String? {
        // Keys are stored without the param_ prefix, so the query key param_id is read back with
        // getParam("id").
        if(key == null) return null
        return paramMap[key]
    }

    /**
     * Only the target string decides error state; the message is not checked.
     */
    fun isInternalError() :Boolean{
        return "dl_internal_error" == to
    }

    /**
     * Adds the extra to the given intent and returns that same intent, not a copy.
     */
    fun attachTo(intent: Intent): Intent {
        intent.putExtra("dl_param_key", this)
        return intent
    }

    override fun toString(): String {
        return "DLParam(to='$to', from=$from, platform=$platform, extra=$extra, message='$message', " +
                "maxVersion=$maxVersion, minVersion=$minVersion, supportVersionList=$supportVersionList, " +
                "excludeVersionList=$excludeVersionList, paramMap=$paramMap)"
    }

}
