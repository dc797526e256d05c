package com.vivo.health.utils.number

import android.icu.math.BigDecimal
import android.icu.text.MeasureFormat
import android.icu.text.NumberFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import java.util.Locale

/**
 * Numbers of a running sport in the user's locale, alone or with their unit. The text with unit
 * always contains the number text of the same value, so a caller can find and style the number.
 * Kilometres keep two decimals, speed one, calories and metres none, rounded half up.
 */
object SportFormatUtils {

    @JvmStatic
    fun formatKmSporting(km: Number): String = kmFormat().format(km)

    @JvmStatic
    fun formatKmSportingWithUnit(km: Number): String = withUnit(kmFormat(), km, MeasureUnit.KILOMETER)

    @JvmStatic
    fun formatSpeedKMh(kmh: Number): String = speedFormat().format(kmh)

    @JvmStatic
    fun formatSpeedKMHWithUnit(kmh: Number): String =
        withUnit(speedFormat(), kmh, MeasureUnit.KILOMETER_PER_HOUR)

    @JvmStatic
    fun formatCalorie(kcal: Number): String = integerFormat().format(kcal)

    @JvmStatic
    fun formatCalorieWithUnit(kcal: Number): String = withUnit(integerFormat(), kcal, MeasureUnit.KILOCALORIE)

    @JvmStatic
    fun formatMeter(meter: Number): String = integerFormat().format(meter)

    @JvmStatic
    fun formatMeterWithUnit(meter: Number): String = withUnit(integerFormat(), meter, MeasureUnit.METER)

    private fun kmFormat() = numberFormat(2)

    private fun speedFormat() = numberFormat(1)

    private fun integerFormat() = numberFormat(0)

    private fun numberFormat(fractionDigits: Int): NumberFormat {
        val format = NumberFormat.getInstance(Locale.getDefault())
        format.minimumFractionDigits = fractionDigits
        format.maximumFractionDigits = fractionDigits
        format.roundingMode = BigDecimal.ROUND_HALF_UP
        return format
    }

    private fun withUnit(format: NumberFormat, value: Number, unit: MeasureUnit): String {
        return MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT, format)
            .format(Measure(value, unit))
    }
}
