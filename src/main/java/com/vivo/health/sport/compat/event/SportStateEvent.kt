/*
 * Reports a sport state change as a Parcelable event, holding the current and previous states, an
 * optional sport type and a total distance.
 */
package com.vivo.health.sport.compat.event

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.vivo.health.sport.compat.bean.SportState
import com.vivo.health.sport.compat.bean.SportType

@Keep
class SportStateEvent(
        val state: SportState,
        val lastState: SportState,
        val sportType: SportType?,
        val totalDistance: Float
) : Parcelable {
    /**
     * Reads mirror the order in writeToParcel. Because state and lastState share a type, swapping
     * them would not fail but would reverse the transition, so PAUSED to SPORTING would read back
     * as SPORTING to PAUSED.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(SportState::class.java.classLoader),
            parcel.readParcelable(SportState::class.java.classLoader),
            parcel.readParcelable(SportType::class.java.classLoader),
            parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(state, flags)
        parcel.writeParcelable(lastState, flags)
        // writeParcelable writes a null sportType as a null marker, and readParcelable returns it
        // as null, which the nullable constructor parameter accepts.
        parcel.writeParcelable(sportType, flags)
        parcel.writeFloat(totalDistance)
    }

    override fun toString(): String {
        return "SportStateEvent(state=$state, lastState=$lastState, sportType=$sportType" +
                ", totalDistance=$totalDistance)"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SportStateEvent> {
        override fun createFromParcel(parcel: Parcel): SportStateEvent {
            return SportStateEvent(parcel)
        }

        override fun newArray(size: Int): Array<SportStateEvent?> {
            return arrayOfNulls(size)
        }
    }
}
