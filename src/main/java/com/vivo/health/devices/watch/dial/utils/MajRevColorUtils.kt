/*
 * Resolves primary ("maj") and secondary ("rev") colour pairs for four photo positions and writes
 * them into dial configuration colour lists and colour holders. getMajAndRevColorByPosition is the
 * core lookup: it reads a DialLocalDbAlbum, and changeMajRevColor uses it both to recolour a
 * DialCustomV3NewJsonModel and to append four pairs to a PhotoColorInfo. The two fill methods then
 * copy a PhotoColorInfo's pairs into an AIGenerateBean or an album by indexes 0 to 3 (left, top,
 * right, bottom). Those methods therefore expect a non-empty majRevColorPairs list to hold at
 * least four entries. Two predicates gate particular dial ids on the phone type or on device
 * time-system support.
 */
package com.vivo.health.devices.watch.dial.utils

import android.text.TextUtils
import com.vivo.framework.bean.dial.DialLocalDbAlbum
import com.vivo.health.devices.watch.dial.acgDial.bean.AIGenerateBean
import com.vivo.health.devices.watch.dial.logic.model.DialCustomV3NewJsonModel
import com.vivo.health.devices.watch.dial.photodial.helpers.DeviceTimeSystemStatusProvider
import com.vivo.health.devices.watch.dial.photodial.interceptor.PhotoColorInfo
import com.vivo.health.utils.log.LogUtils
import com.vivo.ic.SystemUtils

object MajRevColorUtils {

    /**
     * 对特定表盘修正 colorIndex
     * @param dialId 表盘的 ID
     * @param colorIndex 原始索引
     * @param colorListMap 颜色列表映射
     * @return 返回修正后的索引
     */
    fun resolveColorIndex(dialId: Long?, colorIndex: Int, colorListMap: Map<String, List<String>>?): Int {
        // For dial ids 100600, 100601 and 100602 the caller's colorIndex is ignored. Example: if
        // the first list is ["#000000", "#FFFFFF"], the result is 1. A null map, an empty map, or
        // a first list without an exact "#FFFFFF" entry gives 0. Which list counts as first
        // depends on the map's iteration order.
        return if (dialId in setOf(100600L, 100601L, 100602L)) {
            // indexOf yields -1 when the colour is absent, and the elvis turns a null map or an
            // empty map into -1 too, so every miss goes to the same branch.
            val whiteColor = colorListMap?.values?.firstOrNull()?.indexOf("#FFFFFF") ?: -1
            if (whiteColor != -1) {
                // 第一个颜色列表中存在 #FFFFFF 时使用其索引，否则使用索引 0
                whiteColor
            } else {
                0
            }
        } else {
            colorIndex
        }
    }

    /**
     * 应用 MajRev 颜色
     * @param jsonModel 自定义 JSON 模型
     * @param previewLocalDbAlbum 预览的本地数据库相册信息
     * @param positionIndex 位置索引
     * @param colorInfo 颜色信息，可选
     * @param defaultMajColor 默认主要颜色值，默认为 "#735CE6"
     * @param defaultRevColor 默认次要颜色值，默认为 "#FFFFFF"
     */
    fun changeMajRevColor(
        jsonModel: DialCustomV3NewJsonModel?,
        previewLocalDbAlbum: DialLocalDbAlbum?,
        positionIndex: Int,
        colorInfo: PhotoColorInfo? = null,
        defaultMajColor: String = "#735CE6",
        defaultRevColor: String = "#FFFFFF"
    ) {
        // A null jsonModel makes the whole call a no-op, so colorInfo is not filled either.
        jsonModel?.let {
            // 根据 position 获取对应的主色调与副色调
            val majAndRevColor = getMajAndRevColorByPosition(
                positionIndex, previewLocalDbAlbum, defaultMajColor, defaultRevColor
            )
            // The pair is resolved once and then reused for every config below.
            val majColor = majAndRevColor.first
            val revColor = majAndRevColor.second

            // 设置表盘的主要颜色和次要颜色
            it.getDialDrawConfig()?.colorListMap?.let { colorMap ->
                colorMap.forEach { (key, values) ->
                    if (key.contains("fill_key") && values.size > 7) {
                        // A list is changed only when its key contains "fill_key" and it holds
                        // more than seven entries. Slot 0 gets the secondary colour, slot 1 gets
                        // the primary, and the other slots are left as they are. The lists are
                        // mutated in place, so the change is visible through jsonModel itself.
                        values[0] = revColor
                        values[1] = majColor
                    }
                }
            }

            // The mark config follows the same rule as the draw config and copies both colours
            // unchanged.
            it.getMarkDialConfig()?.colorListMap?.let { colorMap ->
                colorMap.forEach { (key, values) ->
                    if (key.contains("fill_key") && values.size > 7) {
                        values[0] = revColor
                        values[1] = majColor
                    }
                }
            }

            // Here an exact "#000000" is written as "#404040" instead. Example: revColor "#000000"
            // and majColor "#735CE6" give values[0] = "#404040" and values[1] = "#735CE6". Other
            // spellings of black, such as "#000000FF", do not match the equality check.
            it.getTimeSizeConfig()?.colorListMap?.let { colorMap ->
                colorMap.forEach { (key, values) ->
                    if (key.contains("fill_key") && values.size > 7) {
                        if (TextUtils.equals(revColor, "#000000")) {
                            values[0] = "#404040"
                        } else {
                            values[0] = revColor
                        }
                        if (TextUtils.equals(majColor, "#000000")) {
                            values[1] = "#404040"
                        } else {
                            values[1] = majColor
                        }
                    }
                }
            }

            // The font config uses the same black-to-"#404040" substitution as the time size
            // config.
            it.getFontConfig()?.colorListMap?.let { colorMap ->
                colorMap.forEach { (key, values) ->
                    if (key.contains("fill_key") && values.size > 7) {
                        if (TextUtils.equals(revColor, "#000000")) {
                            values[0] = "#404040"
                        } else {
                            values[0] = revColor
                        }
                        if (TextUtils.equals(majColor, "#000000")) {
                            values[1] = "#404040"
                        } else {
                            values[1] = majColor
                        }
                    }
                }
            }

            // The style config also applies the black substitution to both slots.
            it.getStyleConfig()?.colorListMap?.let { colorMap ->
                colorMap.forEach { (key, values) ->
                    if (key.contains("fill_key") && values.size > 7) {
                        if (TextUtils.equals(revColor, "#000000")) {
                            values[0] = "#404040"
                        } else {
                            values[0] = revColor
                        }
                        if (TextUtils.equals(majColor, "#000000")) {
                            values[1] = "#404040"
                        } else {
                            values[1] = majColor
                        }
                    }
                }
            }

            // Like the draw and mark configs, the pointer config takes the colours with no
            // substitution.
            it.getPointerConfig()?.colorListMap?.let { colorMap ->
                colorMap.forEach { (key, values) ->
                    if (key.contains("fill_key") && values.size > 7) {
                        values[0] = revColor
                        values[1] = majColor
                    }
                }
            }

            // 補充更新 colorInfo
            colorInfo?.let {
                // Existing pairs are only logged and are never cleared, so the four new pairs are
                // appended after them. Calling this twice on the same colorInfo leaves eight
                // entries, and readers that use indexes 0 to 3 see only the first four.
                if (it.majRevColorPairs.isNotEmpty()) {
                    LogUtils.e("MajRevColorUtils", "colorInfo is not empty: $it")
                }
                // Indexes 0 to 3 resolve to the left, top, right and bottom colours, which is the
                // order both fill methods read back.
                repeat(4) { index ->
                    val result = getMajAndRevColorByPosition(
                        index, previewLocalDbAlbum, defaultMajColor, defaultRevColor
                    )
                    it.majRevColorPairs.add(result)
                }
            }
        }
    }

    /**
     * 填充颜色信息到 AI 生成的 Bean 中
     * @param aiGenerateBean AI 生成的 Bean 对象
     * @param photoColorInfo 照片颜色信息
     */
    fun fillColorInfoIntoAIGenerateBean(aiGenerateBean: AIGenerateBean?, photoColorInfo: PhotoColorInfo?) {
        LogUtils.d("MajRevColorUtils",
            "fillColorInfoIntoAIGenerateBean: aiGenerateBean=$aiGenerateBean,photoColorInfo=$photoColorInfo")
        // Because the let block returns Unit, the elvis log runs only when aiGenerateBean itself
        // is null.
        aiGenerateBean?.let {
            // With no pairs, all eight bean colours are set to an empty string, while
            // fillColorInfoIntoDBAlbum writes the default colours in this case.
            if (photoColorInfo == null || photoColorInfo.majRevColorPairs.isEmpty()) {
                it.setLeftMajColor("")
                it.setLeftRevColor("")
                it.setTopMajColor("")
                it.setTopRevColor("")
                it.setRightMajColor("")
                it.setRightRevColor("")
                it.setBottomMajColor("")
                it.setBottomRevColor("")
            } else {
                // A non-empty list with fewer than four pairs throws IndexOutOfBoundsException at
                // the first missing index.
                val colorInfo = photoColorInfo.majRevColorPairs
                it.setLeftMajColor(colorInfo[0].first)
                it.setLeftRevColor(colorInfo[0].second)
                it.setTopMajColor(colorInfo[1].first)
                it.setTopRevColor(colorInfo[1].second)
                it.setRightMajColor(colorInfo[2].first)
                it.setRightRevColor(colorInfo[2].second)
                it.setBottomMajColor(colorInfo[3].first)
                it.setBottomRevColor(colorInfo[3].second)
            }
        } ?: LogUtils.e("MajRevColorUtils", "aiGenerateBean is null")
    }

    /**
     * 填充颜色信息到数据库相册对象中
     * @param dbAlbum 数据库相册对象
     * @param photoColorInfo 照片颜色信息
     * @param defaultMajColor 默认主要颜色值，默认为 "#735CE6"
     * @param defaultRevColor 默认次要颜色值，默认为 "#FFFFFF"
     */
    fun fillColorInfoIntoDBAlbum(
        dbAlbum: DialLocalDbAlbum,
        photoColorInfo: PhotoColorInfo?,
        defaultMajColor: String = "#735CE6",
        defaultRevColor: String = "#FFFFFF"
    ) {
        LogUtils.d("MajRevColorUtils",
            "fillColorInfoIntoDBAlbum: dbAlbum=$dbAlbum,photoColorInfo=$photoColorInfo")
        dbAlbum.apply {
            // A null or empty colour info gives all four positions the same default pair.
            if (photoColorInfo == null || photoColorInfo.majRevColorPairs.isEmpty()) {
                setLeftMajColor(defaultMajColor)
                setLeftRevColor(defaultRevColor)
                setTopMajColor(defaultMajColor)
                setTopRevColor(defaultRevColor)
                setRightMajColor(defaultMajColor)
                setRightRevColor(defaultRevColor)
                setBottomMajColor(defaultMajColor)
                setBottomRevColor(defaultRevColor)
            } else {
                // Pairs are read in left, top, right, bottom order, matching the order in which
                // changeMajRevColor appends them.
                val colorInfo = photoColorInfo.majRevColorPairs
                setLeftMajColor(colorInfo[0].first)
                setLeftRevColor(colorInfo[0].second)
                setTopMajColor(colorInfo[1].first)
                setTopRevColor(colorInfo[1].second)
                setRightMajColor(colorInfo[2].first)
                setRightRevColor(colorInfo[2].second)
                setBottomMajColor(colorInfo[3].first)
                setBottomRevColor(colorInfo[3].second)
            }
        }
    }

    /**
     * 根据位置索引获取对应的主色调和副色调
     * @param positionIndex 位置索引
     * @param previewLocalDbAlbum 预览的本地数据库相册信息
     * @param defaultMajColor 默认主要颜色值，默认为 "#735CE6"
     * @param defaultRevColor 默认次要颜色值，默认为 "#FFFFFF"
     * @return 返回对应的主色调和副色调的 Pair
     */
    fun getMajAndRevColorByPosition(
        positionIndex: Int,
        previewLocalDbAlbum: DialLocalDbAlbum?,
        defaultMajColor: String = "#735CE6",
        defaultRevColor: String = "#FFFFFF"
    ): Pair<String, String> {
        LogUtils.d("MajRevColorUtils",
            "getMajAndRevColorByPosition: positionIndex=$positionIndex,previewLocalDbAlbum=$previewLocalDbAlbum")
        // Without an album, the defaults are returned with no per-position lookup.
        if (previewLocalDbAlbum == null) {
            return Pair(defaultMajColor, defaultRevColor)
        }
        // Position 0 is left, 1 is top and 2 is right. Any other value, including negatives and
        // values of 3 or more, falls to bottom. The primary and secondary colours each fall back
        // on their own, from the position colour to the album-wide colour to the default.
        val majAndRevColor = when (positionIndex) {
            0 -> {
                Pair(
                    previewLocalDbAlbum.getLeftMajColor() ?: previewLocalDbAlbum.getMajColor()
                    ?: defaultMajColor,
                    previewLocalDbAlbum.getLeftRevColor() ?: previewLocalDbAlbum.getRevColor()
                    ?: defaultRevColor
                )
            }

            1 -> {
                Pair(
                    previewLocalDbAlbum.getTopMajColor() ?: previewLocalDbAlbum.getMajColor()
                    ?: defaultMajColor,
                    previewLocalDbAlbum.getTopRevColor() ?: previewLocalDbAlbum.getRevColor()
                    ?: defaultRevColor
                )
            }

            2 -> {
                Pair(
                    previewLocalDbAlbum.getRightMajColor() ?: previewLocalDbAlbum.getMajColor()
                    ?: defaultMajColor,
                    previewLocalDbAlbum.getRightRevColor() ?: previewLocalDbAlbum.getRevColor()
                    ?: defaultRevColor
                )
            }

            else -> {
                Pair(
                    previewLocalDbAlbum.getBottomMajColor() ?: previewLocalDbAlbum.getMajColor()
                    ?: defaultMajColor,
                    previewLocalDbAlbum.getBottomRevColor() ?: previewLocalDbAlbum.getRevColor()
                    ?: defaultRevColor
                )
            }
        }
        // The elvis chain catches only null, so a stored empty string passes through it, and this
        // step replaces it with the default. Example: if leftMajColor is "" and majColor is
        // "#112233", the chain picks "" and the result is "#735CE6". The album-wide colour is not
        // tried in that case.
        val result = Pair(
            if (majAndRevColor.first.isNotEmpty()) majAndRevColor.first else defaultMajColor,
            if (majAndRevColor.second.isNotEmpty()) majAndRevColor.second else defaultRevColor,
        )
        LogUtils.d("MajRevColorUtils",
            "getMajAndRevColorByPosition:positionIndex=$positionIndex,majAndRevColor=$majAndRevColor,result=$result")
        return result
    }

    /**
     * 根据位置索引和颜色信息获取对应的主色调和副色调
     * @param positionIndex 位置索引
     * @param colorInfo 颜色信息，可选
     * @param defaultMajColor 默认主色调，默认为 "#735CE6"
     * @param defaultRevColor 默认副色调，默认为 "#FFFFFF"
     * @return 返回对应的主色调和副色调的 Pair
     */
    fun getMajAndRevColorByPositionAndColorInfo(
        positionIndex: Int,
        colorInfo: PhotoColorInfo?,
        defaultMajColor: String = "#735CE6",
        defaultRevColor: String = "#FFFFFF"
    ): Pair<String, String> {
        // When colorInfo is present, the pair is taken directly by index, with no bounds check and
        // no replacement of empty strings. A positionIndex outside the list throws, and a null
        // colorInfo gives the defaults.
        val majAndRevColor = if (colorInfo == null) Pair(
            defaultMajColor,//主色调
            defaultRevColor,//副色调
        )
        else colorInfo.majRevColorPairs.get(positionIndex)
        LogUtils.d("MajRevColorUtils",
            "getMajAndRevColorByPositionAndColorInfo: positionIndex=$positionIndex,colorInfo=$colorInfo,defaultMajColor=$defaultMajColor," +
                    "defaultRevColor=$defaultRevColor,majAndRevColor=$majAndRevColor")
        return majAndRevColor
    }

    /**
     * 判断是否为 vivo 手机且表盘在指定列表中
     */
    fun isDialAvailableOnVivoPhone(dialId: Long): Boolean {
        // True only on a phone that SystemUtils reports as vivo and for ids 100600, 100601 or
        // 100272. The phone check runs first and short-circuits the id test.
        return SystemUtils.isVivoPhone() && dialId in setOf(
            100600L,
            100601L,
            100272L
        )
    }

    /**
     * 判断设备时间制式不全部支持时，表盘是否在受限列表中
     */
    fun isLimitedDialWithoutFullSupport(dialId: Long): Boolean {
        // True only when the provider reports that not all time systems are supported and the id
        // is 100600 or 100601. The provider singleton is queried on every call.
        return (!DeviceTimeSystemStatusProvider.getInstance().isSupportAll
                && dialId in setOf(100600L, 100601L))
    }
}
