/*
 * Holds a date and time as separate nullable fields, with month and day counted from 1. It
 * converts between these fields and epoch milliseconds using a default-zone Calendar. The Date
 * constructor fills every field, and toMillis assembles them back. The other two helpers build
 * today's millis for a given hour and minute, and they do not read the fields.
 */
package com.vivo.health.physical.business.weight.activity

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

data class WeightInputDateObject(
    var year : Int ? = null,
    var month : Int ?= null, //month 从1开始
    var day : Int ?= null, //day 从1开始
    var hour : Int ?= null,
    var minute : Int ?= null
) {

    companion object {
    }

    constructor(date : Date) : this(){
        val calendar = Calendar.getInstance();
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR)
        // Calendar months start at 0, so March (2) is stored as 3.
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DAY_OF_MONTH)
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
    }

    fun toMillis() : Long{
        val calendar = Calendar.getInstance();
        // Missing fields fall back to year 0, January, day 1 and 00:00. The 1-based month is
        // shifted back to Calendar's 0-based form.
        calendar.set(year ?: 0, (month ?: 1 ) - 1, day ?: 1, hour ?: 0, minute ?: 0, )
        return calendar.timeInMillis
    }

    /**
     * The date comes from the current day, and seconds and milliseconds are zeroed. For example,
     * (7, 30) gives today at 07:30:00.000.
     */
    fun todayAtMillis(hour: Int, minute: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * Only the hour and minute of "HH:mm" input are used, placed on today's date. Input that fails
     * to parse returns 0.
     */
    fun parseTimeToMillis(timeStr: String): Long {
        return try {
            val sdf = SimpleDateFormat("HH:mm")
            val date = sdf.parse(timeStr)

            Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, date.hours)
                set(Calendar.MINUTE, date.minutes)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
        } catch (e: ParseException) {
            0
        }
    }

}
