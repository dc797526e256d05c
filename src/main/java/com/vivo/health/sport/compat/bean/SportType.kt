/*
 * Maps each sport type to an integer code held in typeServer, offers running and cycling group
 * checks, and makes each type Parcelable by constant name.
 */
package com.vivo.health.sport.compat.bean

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

@Keep
enum class SportType constructor(val typeServer: Int) : Parcelable {
    TYPE_INDOOR_RUNNING(1),
    TYPE_OUTDOOR_RUNNING(2),
    TYPE_INDOOR_CYCLING(3),
    TYPE_OUTDOOR_CYCLING(4),
    TYPE_POOL_SWIMMING(5),
    TYPE_CLIMBING(6),
    TYPE_CROSS_COUNTRY_RUNNING(7),
    TYPE_ELLIPTICAL_TRAINER(8),
    TYPE_HIIT(9),
    TYPE_FREE_TRAINING(10),
    TYPE_TREAMIL(11),
    TYPE_OUTDOOR_WALKING(12),
    TYPE_COURSE(13);

    /**
     * 是否为跑步
     */
    fun isTypeRunning() = this == TYPE_INDOOR_RUNNING || this == TYPE_OUTDOOR_RUNNING

    /**
     * 是否为骑行
     */
    fun isTypeCycling() = this == TYPE_INDOOR_CYCLING || this == TYPE_OUTDOOR_CYCLING

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the name is written, not typeServer: TYPE_POOL_SWIMMING goes out as the string
        // TYPE_POOL_SWIMMING, and its code 5 comes back from the constant itself, so renaming a
        // constant breaks reading parcels written before, while reordering constants does not.
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SportType> {
        override fun createFromParcel(parcel: Parcel): SportType {
            return SportType.valueOf(parcel.readString())
        }

        override fun newArray(size: Int): Array<SportType?> {
            return arrayOfNulls(size)
        }
    }


}
