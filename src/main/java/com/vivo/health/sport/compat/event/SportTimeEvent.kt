/*
 * Carries a sport type, a duration and an optional speed as one Parcelable event.
 */
package com.vivo.health.sport.compat.event

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.vivo.health.sport.compat.bean.SportType

@Keep
class SportTimeEvent(
        val sportType: SportType,
        val duration: Long,
        val speed: Float?
) : Parcelable {
    /**
     * speed is read with readValue, which returns the boxed Float or null. as? Float yields null
     * for anything else, so a missing speed survives the round trip.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(SportType::class.java.classLoader),
            parcel.readLong(),
            parcel.readValue(Float::class.java.classLoader) as? Float
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(sportType, flags)
        parcel.writeLong(duration)
        // writeValue tags the value with its type, so a null speed can be written where writeFloat
        // could not.
        parcel.writeValue(speed)
    }

    override fun toString(): String {
        return "SportTimeEvent(sportType=$sportType, duration=$duration, speed=$speed)"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SportTimeEvent> {
        override fun createFromParcel(parcel: Parcel): SportTimeEvent {
            return SportTimeEvent(parcel)
        }

        override fun newArray(size: Int): Array<SportTimeEvent?> {
            return arrayOfNulls(size)
        }
    }
}
