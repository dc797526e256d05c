/*
 * Parcelable holder for a sport trend made of an integer type, optional 90-day and 365-day
 * averages, and an integer status.
 */
package com.vivo.health.lib.router.plan

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SportLastTrendData(
    var trendType: Int = -1,
    var average90: Double?,
    var average365: Double?,
    var trendStatus:Int =0
):Parcelable{
    /**
     * Reads fields in exactly the order writeToParcel writes them; readValue gives back null for a
     * null average, so absent averages round-trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(trendType)
        // writeValue is used instead of writeDouble so that a null average survives parceling.
        parcel.writeValue(average90)
        parcel.writeValue(average365)
        parcel.writeInt(trendStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SportLastTrendData> {
        override fun createFromParcel(parcel: Parcel): SportLastTrendData {
            return SportLastTrendData(parcel)
        }

        override fun newArray(size: Int): Array<SportLastTrendData?> {
            return arrayOfNulls(size)
        }
    }

}
