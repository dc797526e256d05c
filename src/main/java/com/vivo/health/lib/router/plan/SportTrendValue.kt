/*
 * Parcelable holder for a sport trend whose type and 90-day and 365-day averages are kept as
 * strings, plus an integer change type.
 */
package com.vivo.health.lib.router.plan

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SportTrendValue(
    var trendType :String ="",//记录趋势的类型
    var averageTrendValue90Days :String ="",//近90天的数值
    var averageTrendValue365Days :String ="",//近365天的数值
    var trendChangeType :Int =0
):Parcelable{
    /**
     * Reads in the same order writeToParcel writes; a null string read back becomes empty,
     * matching the non-null defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The field order here must match the parcel constructor, or values land in the wrong
        // properties.
        parcel.writeString(trendType)
        parcel.writeString(averageTrendValue90Days)
        parcel.writeString(averageTrendValue365Days)
        parcel.writeInt(trendChangeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SportTrendValue> {
        override fun createFromParcel(parcel: Parcel): SportTrendValue {
            return SportTrendValue(parcel)
        }

        override fun newArray(size: Int): Array<SportTrendValue?> {
            return arrayOfNulls(size)
        }
    }

}
