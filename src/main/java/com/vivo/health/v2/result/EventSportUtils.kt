/*
 * Extension functions that turn sport server type codes, page types, share platforms and chart
 * indices into numeric or string codes. Each is a plain lookup with no shared state. Unmatched
 * input falls back to a fixed value: -1, "6", "3" or "1". The one exception is toChartName, which
 * returns the input itself as text.
 */
package com.vivo.health.v2.result

import com.vivo.health.lib.router.share.PlatformType
import com.vivo.health.sport.compat.bean.SportType

fun Int.toPageId(pageType: Int): Int {
    // A pageType of 2 only tells running and cycling apart, indoor or outdoor alike. Any other
    // pageType gives each sport its own id. Unknown sports give -1 in both branches.
    return when (pageType) {
        2 -> {
            when (this) {
                SportType.TYPE_INDOOR_RUNNING.typeServer, SportType.TYPE_OUTDOOR_RUNNING.typeServer -> {
                    65
                }
                SportType.TYPE_INDOOR_CYCLING.typeServer, SportType.TYPE_OUTDOOR_CYCLING.typeServer -> {
                    69
                }
                else                                                                         -> -1
            }
        }
        else                                                     -> {
            when (this) {
                SportType.TYPE_INDOOR_RUNNING.typeServer -> 73
                SportType.TYPE_OUTDOOR_RUNNING.typeServer -> 72
                SportType.TYPE_INDOOR_CYCLING.typeServer -> 75
                SportType.TYPE_OUTDOOR_CYCLING.typeServer -> 74
                SportType.TYPE_POOL_SWIMMING.typeServer -> 76
                SportType.TYPE_CLIMBING.typeServer -> 77
                SportType.TYPE_CROSS_COUNTRY_RUNNING.typeServer -> 78
                SportType.TYPE_ELLIPTICAL_TRAINER.typeServer -> 79
                SportType.TYPE_HIIT.typeServer -> 80
                SportType.TYPE_FREE_TRAINING.typeServer -> 81
                SportType.TYPE_OUTDOOR_WALKING.typeServer -> 251
                else                                    -> -1
            }
        }
    }
}

fun PlatformType.toPlatformName(): String {
    return when (this) {
        // Platforms not listed here all map to "6".
        PlatformType.WECHAT          -> "1"
        PlatformType.WECHAT_MOMENTS  -> "2"
        PlatformType.WEIBO           -> "3"
        PlatformType.QQ              -> "4"
        PlatformType.QQ_ZONE         -> "5"
        else                         -> "6"
    }
}

fun Int.toChartName(): String {
    // Codes 3 and 4 swap places. 1 and 2 stay as they are, and any other value becomes its own
    // decimal text, so 7 gives "7".
    return when (this) {
        1 -> "1"
        2 -> "2"
        3 -> "4"
        4 -> "3"
        else             -> this.toString()
    }
}

fun Int.toScenes(): String {
    return when (this) {
        // Only outdoor and indoor running are told apart. Every other sport type, including
        // unknown codes, gives "3".
        SportType.TYPE_OUTDOOR_RUNNING.typeServer       -> "1"
        SportType.TYPE_INDOOR_RUNNING.typeServer        -> "2"
        else                                   -> "3"
    }
}

fun Int.toPage(): String {
    return when (this) {
        // Indoor cycling maps to 5 and outdoor cycling to 4, the reverse of the running pair's
        // order. Unknown types give "1".
        SportType.TYPE_OUTDOOR_RUNNING.typeServer         ->
            2
        SportType.TYPE_INDOOR_RUNNING.typeServer          ->
            3
        SportType.TYPE_INDOOR_CYCLING.typeServer            ->
            5
        SportType.TYPE_OUTDOOR_CYCLING.typeServer           ->
            4
        SportType.TYPE_POOL_SWIMMING.typeServer           ->
            6
        SportType.TYPE_CLIMBING.typeServer           ->
            7
        SportType.TYPE_CROSS_COUNTRY_RUNNING.typeServer           ->
            8
        SportType.TYPE_ELLIPTICAL_TRAINER.typeServer           ->
            9
        SportType.TYPE_HIIT.typeServer           ->
            10
        SportType.TYPE_FREE_TRAINING.typeServer           ->
            11
        SportType.TYPE_OUTDOOR_WALKING.typeServer           ->
            12
        else ->
            1
    }.toString()
}
