/*
 * Formats calories and distances as display strings with half-up rounding, using DecimalFormat
 * objects created on first use and cached in static fields.
 */
package com.vivo.health.sport.compat;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class SportFormatUtil {
    private static DecimalFormat calorieFormat;
    private static DecimalFormat distanceFormat;

    /**
     * 格式化运动消耗的卡路里，结果保留整数
     */
    public static String formatCalorie(double calorie) {
        try {
            return getCalorieFormat().format(calorie);
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
        return "0";
    }

    private static DecimalFormat getCalorieFormat() {
        if (calorieFormat == null) {
            // Whole numbers only, rounded half up: 12.5 gives "13" and 12.4 gives "12".
            calorieFormat = new DecimalFormat("####");
            calorieFormat.setRoundingMode(RoundingMode.HALF_UP);
        }
        return calorieFormat;
    }

    /**
     * 格式化距离，第3位四舍五入
     */
    public static String formatDistance(double distance) {
        try {
            return getDistanceFormat().format(distance);
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    private static DecimalFormat getDistanceFormat() {
        if (distanceFormat == null) {
            // At most two decimals, with trailing zeros dropped: 3.456 gives "3.46" and 2.0 gives
            // "2"; the separator follows the default locale.
            distanceFormat = new DecimalFormat("0.##");
            distanceFormat.setRoundingMode(RoundingMode.HALF_UP);
        }
        return distanceFormat;
    }
}
