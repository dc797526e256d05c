/*
 * Lists the states of a sport session and makes each one Parcelable, stored by constant name
 * rather than by ordinal.
 */
package com.vivo.health.sport.compat.bean

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

@Keep
enum class SportState : Parcelable {
    IDLE,
    SPORTING,
    SPORTING_LOCKED,
    PAUSED_LOCKED,
    PAUSED,
    COMPLETING,
    COMPLETED;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SportState> {
        override fun createFromParcel(parcel: Parcel): SportState {
            // Reading relies on the exact name that writeToParcel wrote; a name with no matching
            // constant makes valueOf throw IllegalArgumentException.
            return SportState.valueOf(parcel.readString())
        }

        override fun newArray(size: Int): Array<SportState?> {
            return arrayOfNulls(size)
        }
    }
}
