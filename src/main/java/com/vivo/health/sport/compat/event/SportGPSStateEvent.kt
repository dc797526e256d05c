/*
 * Carries a GPSStatus value together with the current SportState as one Parcelable event.
 */
package com.vivo.health.sport.compat.event

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.vivo.health.sport.compat.bean.GPSStatus
import com.vivo.health.sport.compat.bean.SportState

@Keep
class SportGPSStateEvent(val gpsState: GPSStatus, val sportState: SportState) :
        Parcelable {
    /**
     * The reads must mirror the write order in writeToParcel, gpsState then sportState, or each
     * value is decoded from the wrong bytes.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(GPSStatus::class.java.classLoader),
            parcel.readParcelable(SportState::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable stores each value's class name before its own data, which is why the
        // constructor passes a class loader to readParcelable.
        parcel.writeParcelable(gpsState, flags)
        parcel.writeParcelable(sportState, flags)
    }

    override fun toString(): String {
        return "SportGPSStateEvent(gpsState=$gpsState, sportState=$sportState)"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SportGPSStateEvent> {
        override fun createFromParcel(parcel: Parcel): SportGPSStateEvent {
            return SportGPSStateEvent(parcel)
        }

        override fun newArray(size: Int): Array<SportGPSStateEvent?> {
            return arrayOfNulls(size)
        }
    }
}
