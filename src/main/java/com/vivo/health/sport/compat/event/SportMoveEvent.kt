/*
 * Converts one snapshot of session figures to and from a Parcel: the sport type as a nested
 * Parcelable, then three floats, then a long.
 */
package com.vivo.health.sport.compat.event

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.vivo.health.sport.compat.bean.SportType

/**
 * 运动过程中的一些列常用字段使用此事件来传递
 */
@Keep
class SportMoveEvent(
        val sportType: SportType,
        val totalDistance: Float,
        val speed: Float,
        val calorie: Float,
        val costTime: Long
) : Parcelable {
    /**
     * Field order here must match writeToParcel exactly: sportType, totalDistance, speed, calorie,
     * costTime. The floats carry no tags, so swapping two of them would still read without error
     * but would silently exchange their values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(SportType::class.java.classLoader),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable prefixes the class name so that readParcelable can rebuild the enum
        // through SportType.CREATOR.
        parcel.writeParcelable(sportType, flags)
        parcel.writeFloat(totalDistance)
        parcel.writeFloat(speed)
        parcel.writeFloat(calorie)
        parcel.writeLong(costTime)
    }

    override fun toString(): String {
        return "SportMoveEvent(sportType=$sportType, totalDistance=$totalDistance, speed=$speed" +
                ", calorie=$calorie, costTime=$costTime)"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SportMoveEvent> {
        override fun createFromParcel(parcel: Parcel): SportMoveEvent {
            return SportMoveEvent(parcel)
        }

        override fun newArray(size: Int): Array<SportMoveEvent?> {
            return arrayOfNulls(size)
        }
    }
}
