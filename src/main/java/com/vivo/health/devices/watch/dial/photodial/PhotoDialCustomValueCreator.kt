/*
 * Builds PhotoDialDrawValue objects that describe how a photo watch face is drawn, from a saved
 * dial config plus the album rows stored locally for a device and dial. Each builder reads the
 * album table to pick the selected photo and its foreground, turns valid config widgets into
 * DialWidgetSelectModel entries, and fills a new draw value. For the V3 dial with time-size
 * handling, createDynamicPhotoDrawValue asks calculateTimeSizePicFullPath for an svg name, which
 * uses calculateTimePos and needsAdaptiveSuffix, or falls back to
 * generateTimeSizePicNameWithoutPic when the album has no layout data; calculateIsSeparated then
 * sets the redraw flag. The object keeps no state besides its log tag, so calls need no ordering.
 */
package com.vivo.health.devices.watch.dial.photodial

import com.vivo.health.devices.watch.dial.dao.DialLocalAlbumDbManager
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.devices.watch.dial.logic.model.DialCustomV3NewJsonModel
import com.vivo.health.devices.watch.dial.newDial.VHDialTimeSizeConfigModel
import com.vivo.health.devices.watch.dial.newDial.element.model.VHTimeSizeDialElement
import com.vivo.health.devices.watch.dial.newDial.model.watch.DialCustomV3WatchWidget
import com.vivo.health.devices.watch.dial.newDial.viewModel.DialDrawCustomValue
import com.vivo.health.devices.watch.dial.newDial.viewModel.DialWidgetSelectModel
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialWatchConfigModelV2
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialWatchConfigModelV3
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoLayoutTypeContent
import com.vivo.health.devices.watch.dial.photodial.bean.generateDbKey
import com.vivo.health.devices.watch.dial.photodial.datasource.PhotoDialResFileV3Helper
import com.vivo.health.devices.watch.dial.photodial.manager.PhotoDialV3GlobalManager
import com.vivo.health.devices.watch.dial.utils.MajRevColorUtils
import com.vivo.health.devices.watch.dial.utils.TimeSizeLayoutUtils
import com.vivo.health.devices.watch.dial.utils.getTimeNameByFontAndStyle
import com.vivo.health.devices.watch.dial.vm.PhotoDialDrawValue
import com.vivo.health.utils.log.LogUtils
import com.vivo.ic.SystemUtils
import java.util.Locale

object PhotoDialCustomValueCreator {

    private const val TAG = "PhotoDialCustomValueCreator"

    /**
     * 动态取图和不取图 创建dialDrawValue
     */
    fun createDynamicACGDrawValue(
        deviceId: String,
        shapeType: DialShapeType,
        configModel: PhotoDialWatchConfigModelV2,
        changeType: DialDrawCustomValue.DialChangeType = DialDrawCustomValue.DialChangeType.All,
        updateWidget: DialWidgetSelectModel? = null,
    ): PhotoDialDrawValue {
        // Albums are keyed by device and dial; which one is selected is resolved below by scanning
        // every row.
        val allAlbum = DialLocalAlbumDbManager
            .queryAlbums(generateDbKey(deviceId, configModel.dialId))
        // With no row marked selected, the first album and index 0 are used; with no rows at all
        // the album is null and the default background below applies.
        var selectedCustomDialAlbum = allAlbum.firstOrNull()
        var selectedIndex = 0
        // The loop keeps overwriting, so when several rows are marked selected the last one wins,
        // the same rule indexOfLast gives in the V3 builder.
        allAlbum.forEachIndexed { index, dialLocalDbAlbum ->
            if (dialLocalDbAlbum.selected) {
                selectedIndex = index
                selectedCustomDialAlbum = dialLocalDbAlbum
            }
        }

        val photoPngPath = selectedCustomDialAlbum?.pngPath
            ?: PhotoDialResFileV3Helper.getDefaultPhotoFilePath("bg_default", configModel.dialId)
        // 前景色可能为空
        val photofgPath = selectedCustomDialAlbum?.fgPath

        // 第一步：计算时间样式
        val widgets = configModel.widgets
        var icDisplay = true
        var cl2Display = true
        // Only the first two widget slots affect the time style; with fewer than two widgets both
        // flags stay true. A slot counts as shown when it is valid and is not the pair primary -1
        // with sec 0.
        if (widgets != null && widgets.size >= 2) {
            icDisplay = widgets[0].isValid && !(widgets[0].primary == -1 && widgets[0].sec == 0)
            cl2Display = widgets[1].isValid && !(widgets[1].primary == -1 && widgets[1].sec == 0)
        }
        val photoTimeName = getTimeNameByFontAndStyle(configModel.layout, configModel.font, icDisplay, cl2Display, shapeType)
        // 第二步：根据组件生成组件模型
        val newWidgets = ArrayList<DialWidgetSelectModel>()
        configModel.widgets?.let {
            // 生成要画的组件模型
            for (customWatchWidget in it) {
                if (customWatchWidget.isValid) {
                    // Example: primary 3 and sec 2 give key 302. Invalid widgets are skipped, so
                    // positions in newWidgets can differ from positions in the config list.
                    val widgetKey = customWatchWidget.primary * 100 + customWatchWidget.sec
                    val select = DialWidgetSelectModel(
                        customWatchWidget.widgetId,
                        widgetKey, customWatchWidget.extra?.contact,
                    )
                    newWidgets.add(select)
                }
            }
        }

        // Colours are picked by the selected album index; a missing list or an index past its end
        // falls back to white.
        val majColor = configModel.extra?.reverseColorList?.getOrNull(selectedIndex) ?: "#FFFFFF"
        val revColor = configModel.extra?.timeColorList?.getOrNull(selectedIndex) ?: "#FFFFFF"

        // 第三步:创建一个绘制对象
        val drawValue = PhotoDialDrawValue()
        drawValue.setShapeType(shapeType)
        drawValue.selectPhotoBgPath = photoPngPath
        drawValue.selectPhotoFgPath = photofgPath
        drawValue.setStyle(configModel.style)
        drawValue.setLayout(configModel.layout)
        drawValue.setFont(configModel.font)
        drawValue.setWidgetSelectModels(newWidgets)
        drawValue.setChangeType(changeType)
        drawValue.setUpdateWidget(updateWidget)
        drawValue.setTimeName(photoTimeName)
        drawValue.markColorIndex = configModel.font// 使用该配置的字体

        drawValue.bgImageName = majColor
        drawValue.fgImageName = revColor

        LogUtils.d(TAG, "createDynamicPhotoDrawValue: result=${drawValue}")
        return drawValue
    }

    /**
     * 动态取图 创建dialDrawValue
     */
    fun createDynamicPhotoDrawValue(
        deviceId: String,
        shapeType: DialShapeType,
        configModel: PhotoDialWatchConfigModelV3,
        changeType: DialDrawCustomValue.DialChangeType = DialDrawCustomValue.DialChangeType.All,
        updateWidget: DialWidgetSelectModel? = null,
        dialStaticConfig: DialCustomV3NewJsonModel?,
    ): PhotoDialDrawValue {
        // Unlike the V2 builder, rows are also filtered by the config source.
        val allAlbum = DialLocalAlbumDbManager
            .queryAlbumsBySource(generateDbKey(deviceId, configModel.dialId), configModel.source)
        // indexOfLast returns -1 when nothing is selected; getOrNull(-1) then gives null so the
        // defaults apply, and the same -1 makes the time-size lookup and calculateIsSeparated find
        // no album resource.
        val selectedIndex = allAlbum.indexOfLast { it.selected }
        val selectedCustomDialAlbum = allAlbum.getOrNull(selectedIndex)

        // The one dial id compared here takes its fallback from the global default map, looked up
        // by the id as a Long; other dials fall back to the bg_default file of their dial.
        val photoPngPath = if (configModel.dialId.toLong() == 100600L) {
            val dialHeadPhotoPath = selectedCustomDialAlbum?.pngPath
                ?: PhotoDialV3GlobalManager.getDefaultPngPaths()[configModel.dialId.toLong()]
            dialHeadPhotoPath
        } else {
            selectedCustomDialAlbum?.pngPath
                ?: PhotoDialResFileV3Helper.getDefaultPhotoFilePath("bg_default", configModel.dialId)
        }
        // 前景色可能为空
        val photofgPath = selectedCustomDialAlbum?.fgPath
        var photoTimeName: String
        // That same dial gets its time image name from the time-size config and the selected
        // index; the others derive it from layout, font and the first two widget slots as the V2
        // builder does.
        if (configModel.dialId.toLong() == 100600L) {
            photoTimeName = calculateTimeSizePicFullPath(configModel, dialStaticConfig?.timeSizeConfig, selectedIndex)
        } else {
            // 第一步：计算时间样式
            val widgets = configModel.widgets
            var icDisplay = true
            var cl2Display = true
            if (widgets != null && widgets.size >= 2) {
                icDisplay = widgets[0].isValid && !(widgets[0].primary == -1 && widgets[0].sec == 0)
                cl2Display = widgets[1].isValid && !(widgets[1].primary == -1 && widgets[1].sec == 0)
            }
            photoTimeName = getTimeNameByFontAndStyle(configModel.layout, configModel.font, icDisplay, cl2Display)
        }
        // 第二步：根据组件生成组件模型
        val newWidgets = ArrayList<DialWidgetSelectModel>()
        configModel.widgets?.let {
            // 生成要画的组件模型
            for (customWatchWidget in it) {
                if (customWatchWidget.isValid) {
                    val widgetKey = customWatchWidget.primary * 100 + customWatchWidget.sec
                    val select = DialWidgetSelectModel(
                        customWatchWidget.widgetId,
                        widgetKey, customWatchWidget.extra?.contact,
                    )
                    newWidgets.add(select)
                }
            }
        }
        // 第三步:创建一个绘制对象

        // 根据时间名称中的位置确定取色位置
        val timePosition = if (photoTimeName.contains("top", true)) {
            1
        } else if (photoTimeName.contains("bottom", true)) {
            3
        } else if (photoTimeName.contains("left", true)) {
            0
        } else {
            2
        }
        // Main and reversed colours come from the selected album for that position; the album may
        // be null here.
        val pair = MajRevColorUtils.getMajAndRevColorByPosition(timePosition, selectedCustomDialAlbum)

        val majColor = pair.first
        val revColor = pair.second

        // Uses the same selectedIndex, so with no selected album the result is false.
        val isSeparated = calculateIsSeparated(configModel, selectedIndex, dialStaticConfig)

        val drawValue = PhotoDialDrawValue()
        drawValue.setShapeType(shapeType)
        drawValue.selectPhotoBgPath = photoPngPath
        drawValue.selectPhotoFgPath = photofgPath
        drawValue.setStyle(configModel.style)
        drawValue.setLayout(configModel.layout)
        drawValue.setFont(configModel.font)
        // The config layout value is passed both as layout and as photo layout.
        drawValue.setPhotoLayout(configModel.layout)
        drawValue.setWidgetSelectModels(newWidgets)
        drawValue.setChangeType(changeType)
        drawValue.setUpdateWidget(updateWidget)
        drawValue.setTimeName(photoTimeName)
        // A separated time area marks the draw value for redraw.
        drawValue.needsRedraw = isSeparated
        drawValue.markColorIndex = configModel.font// 使用该配置的字体

        // In this builder the reversed colour goes to bgImageName and the main colour to
        // fgImageName.
        drawValue.bgImageName = revColor
        drawValue.fgImageName = majColor

        LogUtils.d(TAG, "createDynamicPhotoDrawValue: result=${drawValue}")
        return drawValue
    }

    /**
     * 创建自定义绘制对象
     *
     * @param deviceId 当前设备id
     * @param shapeType 表盘形状
     * @param configModel 配置对象
     * @param changeType 转变类型
     * @param updateWidget 当前要更改的组件对象
     */
    fun createCustomValue(
        deviceId: String,
        shapeType: DialShapeType,
        configModel: PhotoDialWatchConfigModelV3,
        changeType: DialDrawCustomValue.DialChangeType = DialDrawCustomValue.DialChangeType.All,
        updateWidget: DialWidgetSelectModel? = null,
    ): PhotoDialDrawValue {
        // Reads one album by device and source rather than by the device-and-dial key; without
        // one, the background falls back to the global default for the dial id and the foreground
        // stays null.
        val selectedAlbum = DialLocalAlbumDbManager.queryAlbum(deviceId, configModel.source)
        val photoPngPath = selectedAlbum?.pngPath
            ?: PhotoDialV3GlobalManager.getDefaultPngPaths()[configModel.dialId.toLong()]
        val photofgPath = selectedAlbum?.fgPath
        // 第一步：根据组件生成组件模型
        val newWidgets = ArrayList<DialWidgetSelectModel>()
        configModel.widgets?.let {
            // 生成要画的组件模型
            for (customWatchWidget in it) {
                if (customWatchWidget.isValid) {
                    val widgetKey = customWatchWidget.primary * 100 + customWatchWidget.sec
                    val select = DialWidgetSelectModel(
                        customWatchWidget.widgetId,
                        widgetKey, customWatchWidget.extra?.contact,
                    )
                    newWidgets.add(select)
                }
            }
        }
        // 第二步:创建一个绘制对象
        val drawValue = PhotoDialDrawValue()
        // Only shape, photos, style, layout, widgets and change data are set; time name, font,
        // colours and the redraw flag are left as PhotoDialDrawValue starts them.
        drawValue.setShapeType(shapeType)
        drawValue.selectPhotoBgPath = photoPngPath
        drawValue.selectPhotoFgPath = photofgPath
        drawValue.setStyle(configModel.style)
        drawValue.setLayout(configModel.layout)
        drawValue.setWidgetSelectModels(newWidgets)
        drawValue.setChangeType(changeType)
        drawValue.setUpdateWidget(updateWidget)
        return drawValue
    }

    /**
     * Decides whether the time area of the selected album is drawn separated by matching an entry
     * of the album lArray against a size type; returns false when the album resource, the
     * time-size config or a matching entry is missing.
     */
    fun calculateIsSeparated(configModelV3: PhotoDialWatchConfigModelV3, lastSelectIndex: Int, dialStaticConfig: DialCustomV3NewJsonModel?): Boolean {
        // The element for the current layout is used only outside version 1, where it must be a
        // VHTimeSizeDialElement or null for the cast to pass.
        val timeSizeElement = dialStaticConfig?.timeSizeConfig?.elements?.get(configModelV3.layout)
        var isSeparated = false
        configModelV3.extra?.res?.getOrNull(lastSelectIndex)?.let { dialCustomV3AlbumRes ->
            dialStaticConfig?.timeSizeConfig?.let {
                val dType: String?
                if (it.version == 1) {
                    val currentLayout = configModelV3.layout
                    // Version 1 maps layout to a size: 0 takes the album dType, 1 large, 2 middle,
                    // anything else small.
                    dType = when (currentLayout) {
                        0 -> dialCustomV3AlbumRes.dType
                        1 -> "large"
                        2 -> "middle"
                        else -> "small"
                    }
                    isSeparated = dialCustomV3AlbumRes.lArray?.any { it.type == dType && it.sep } ?: false
                } else {
                    val curLayoutTimeSizeElement = timeSizeElement as VHTimeSizeDialElement?
                    val isCurRecDynamic = curLayoutTimeSizeElement?.isDynamic == true
                    // Dynamic elements use the album dType; static ones use the element timeSize
                    // lowercased, e.g. LARGE becomes large. A null element leaves dType null, so
                    // no entry matches.
                    dType = curLayoutTimeSizeElement
                        ?.let { if (curLayoutTimeSizeElement.isDynamic) dialCustomV3AlbumRes.dType else curLayoutTimeSizeElement.timeSize?.lowercase(Locale.getDefault()) }
                    if (isCurRecDynamic) {
                        isSeparated = dialCustomV3AlbumRes.lArray?.any { it.type == dType && it.sep } ?: false
                    } else {
                        try {
                            // Static layouts read the per-layout flag at index layout - 1, so
                            // layout 2 reads sepList[1]; an index outside the list throws, is
                            // logged, and the result stays false.
                            isSeparated = dialCustomV3AlbumRes.lArray?.any { it.type == dType && (it.sepList?.get(configModelV3.layout - 1) == true) } ?: false
                        } catch (e: Exception) {
                            LogUtils.e(TAG, e.localizedMessage)
                        }
                    }
                }
            }
            // Logged only when an album resource exists for the index.
            LogUtils.d(TAG, "calculateIsSeparated: isSeparated=$isSeparated")
        }
        return isSeparated
    }

    /**
     * Builds the time image name as font{font}_{size}_{position}{suffix}.svg from the selected
     * album resource; without that resource or its lArray it delegates to
     * generateTimeSizePicNameWithoutPic.
     */
    fun calculateTimeSizePicFullPath(configModelV3: PhotoDialWatchConfigModelV3, timeSizeConfig: VHDialTimeSizeConfigModel?, selectIndex: Int): String {
        LogUtils.d(TAG, "calculateTimeSizePicFullPath: start, configModelV3=$configModelV3")
        val font = configModelV3.font
        val dialCustomV3AlbumRes = configModelV3.extra?.res?.getOrNull(selectIndex)
        if(dialCustomV3AlbumRes == null || dialCustomV3AlbumRes.lArray == null) {
            LogUtils.d(TAG, "calculateTimeSizePicName: default pic, return")
            return generateTimeSizePicNameWithoutPic(configModelV3, timeSizeConfig)
        }
        val timeSizeElement = timeSizeConfig?.elements?.get(configModelV3.layout)
        // The size part starts as middle and is then chosen by config version.
        var timeSizeLayoutName = "middle"
        var layoutName: String? = null

        if (timeSizeConfig != null) {
            if (timeSizeConfig.version == 2) {
                // 版本2时直接用数据中的样式
                val sizeName = dialCustomV3AlbumRes.dType ?: "middle"
                // A dynamic element takes the album dType, middle if null; a static one maps its
                // timeSize through TimeSizeLayoutUtils. A null element or a null mapping keeps
                // middle.
                val currentLayoutTimeSizeElement = timeSizeElement as VHTimeSizeDialElement?
                if (currentLayoutTimeSizeElement != null) {
                    timeSizeLayoutName = (if (currentLayoutTimeSizeElement.isDynamic) {
                        sizeName
                    } else {
                        TimeSizeLayoutUtils.toLayoutName(currentLayoutTimeSizeElement.timeSize)
                    }) ?: "middle"
                }
            } else {
                // Every version other than 2 uses fixed tables that differ by the SystemUtils
                // phone check; on the phone branch layout 0 follows the album dType, defaulting to
                // large.
                timeSizeLayoutName = if (SystemUtils.isVivoPhone()) {
                    val sizeName = dialCustomV3AlbumRes.dType ?: "large"
                    when (configModelV3.layout) {
                        0 -> sizeName
                        1 -> "large"
                        2 -> "middle"
                        else -> "small"
                    }
                } else {
                    when (configModelV3.layout) {
                        0 -> "large"
                        1 -> "middle"
                        else -> "small"
                    }
                }
            }
        }
        // A second pass picks the position part with the same version split.
        if (timeSizeConfig != null) {
            if (timeSizeConfig.version == 2) {
                val currentLayoutTimeSizeElement = timeSizeElement as VHTimeSizeDialElement?
                if (currentLayoutTimeSizeElement?.isDynamic == true) {
                    val lArray = dialCustomV3AlbumRes.lArray
                    if (!lArray.isNullOrEmpty()) {
                        // lArray was checked non-null above, so only an empty list skips
                        // calculateTimePos and leaves layoutName null.
                        layoutName = calculateTimePos(timeSizeLayoutName, lArray)
                    }
                } else {
                    // Static version 2 layouts use the element defaultImageName as the position.
                    layoutName = currentLayoutTimeSizeElement?.defaultImageName
                }
            } else {
                layoutName = if (SystemUtils.isVivoPhone()) {
                    val lArray = dialCustomV3AlbumRes.lArray
                    // An empty list yields an empty position part on this branch.
                    if (!lArray.isNullOrEmpty()) {
                        calculateTimePos(timeSizeLayoutName, lArray)
                    } else {
                        ""
                    }
                } else {
                    when (configModelV3.layout) {
                        0 -> "left"
                        else -> "top"
                    }
                }
            }
        }

        // Example: font 2, size middle, position top and a first widget with primary 0 give
        // font2_middle_top_adaptive.svg; with size large, position left and no suffix the name is
        // font2_large_left.svg.
        val needsAdaptiveSuffix = needsAdaptiveSuffix(layoutName, configModelV3.widgets)
        val suffix = if(needsAdaptiveSuffix) "_adaptive" else ""
        val timeSizeFileName = "font${font}_${timeSizeLayoutName}_${layoutName}${suffix}.svg"
        LogUtils.d(TAG, "calculateTimeSizePicFullPath: timeSizeFileName=$timeSizeFileName")
        return timeSizeFileName
    }

    /**
     * Returns true when the time sits at a top or bottom position and the widget slot on that side
     * is empty (primary 0 or less); left and right positions and a null position give false.
     */
    fun needsAdaptiveSuffix(timePosStr: String?, selectedWidgets: List<DialCustomV3WatchWidget>?): Boolean{
        if(selectedWidgets.isNullOrEmpty()) {
            // With no widgets every top or bottom position counts as having a free slot.
            return arrayOf<String>("top", "left_top", "right_top", "bottom", "left_bottom", "right_bottom").contains(timePosStr)
        } else {
            return if (arrayOf<String>("top", "left_top", "right_top").contains(timePosStr)) {
                // Top positions check the first widget slot.
                selectedWidgets[0].primary <= 0
            } else if (arrayOf<String>("bottom", "left_bottom", "right_bottom").contains(timePosStr) && selectedWidgets.size > 1) {
                selectedWidgets[1].primary <= 0
            } else {
                false
            }
        }
    }

    // 根据选中的时间样式和布局信息计算时间位置
    fun calculateTimePos(selectedPos: String?, layoutInfoList: List<PhotoLayoutTypeContent>): String{
        // Large uses the first large entry: pos 0 or no such entry gives left, any other pos gives
        // right.
        if(selectedPos == "large") {
            val index = layoutInfoList.find{it.type == "large"}?.pos ?: 0
            return if(index == 0) {
                "left"
            } else {
                "right"
            }
        } else if(selectedPos == "middle"){
            // Middle follows the same rule: pos 0 or no middle entry gives top, any other pos
            // gives bottom.
            val index = layoutInfoList.find{it.type == "middle"}?.pos ?: 0
            return if(index == 0) {
                "top"
            } else {
                "bottom"
            }
        } else {
            // Anything else, including null and small, uses the small entry: pos 0 to 4 map to the
            // five named spots, and every other value, e.g. 5 or -1, maps to right_bottom.
            val pointsIndex = layoutInfoList.find{it.type == "small"}?.pos ?: 0
            return when(pointsIndex) {
                0 -> "left_top"
                1 -> "top"
                2 -> "right_top"
                3 -> "left_bottom"
                4 -> "bottom"
                else ->  "right_bottom"
            }
        }
    }

    /**
     * Builds the same svg name when the album has no layout data, so the position comes from fixed
     * tables or the element default instead of calculateTimePos.
     */
    fun generateTimeSizePicNameWithoutPic(configModelV3: PhotoDialWatchConfigModelV3, timeSizeConfig: VHDialTimeSizeConfigModel?): String {
        LogUtils.d(TAG, "generateTimeSizePicNameWithoutPic: configModelV3=$configModelV3")
        val timeSizeElement = timeSizeConfig?.elements?.get(configModelV3.layout)
        var timeSizeLayoutName = "middle"
        // Here version 1 takes the fixed tables and every other case, a null config included, goes
        // through the element; a null config or element leaves the size at middle.
        if (timeSizeConfig != null && timeSizeConfig.version == 1) {
            timeSizeLayoutName = if (SystemUtils.isVivoPhone()) {
                when (configModelV3.layout) {
                    1 -> "large"
                    0, 2 -> "middle"
                    else -> "small"
                }
            } else {
                when (configModelV3.layout) {
                    0 -> "large"
                    1 -> "middle"
                    else -> "small"
                }
            }
        } else {
            val currentLayoutTimeSizeElement = timeSizeElement as VHTimeSizeDialElement?
            if (currentLayoutTimeSizeElement != null) {
                timeSizeLayoutName = (if (currentLayoutTimeSizeElement.isDynamic) {
                    // Dynamic elements use their dynamicDefault size, static ones their timeSize;
                    // a null mapping keeps middle.
                    TimeSizeLayoutUtils.toLayoutName(currentLayoutTimeSizeElement.dynamicDefault)
                } else {
                    TimeSizeLayoutUtils.toLayoutName(currentLayoutTimeSizeElement.timeSize)
                }) ?: "middle"
            }
        }
        val widgets = configModelV3.widgets
        var layoutName: String? = null
        if (timeSizeConfig != null && timeSizeConfig.version == 1) {
            // On the phone branch layout 1 puts the time at left and every other layout at top.
            layoutName = if (SystemUtils.isVivoPhone()) {
                when (configModelV3.layout) {
                    1 -> "left"
                    0, 2 -> "top"
                    else -> "top"
                }
            } else {
                when (configModelV3.layout) {
                    0 -> "left"
                    else -> "top"
                }
            }
        } else {
            val currentLayoutTimeSizeElement = timeSizeElement as VHTimeSizeDialElement?
            layoutName = currentLayoutTimeSizeElement?.defaultImageName
        }
        // A missing default image name falls back to top, so this method always produces a
        // position part.
        if (layoutName == null) {
            layoutName = "top"
        }
        // Example: font 1, a static element whose timeSize maps to small, no default image name
        // and no widgets give position top and the name font1_small_top_adaptive.svg.
        val needsAdaptiveSuffix = needsAdaptiveSuffix(layoutName, widgets)
        val suffix = if(needsAdaptiveSuffix) "_adaptive" else ""
        val timeSizeFileNameWithoutPic = "font${configModelV3.font}_${timeSizeLayoutName}_${layoutName}${suffix}.svg"
        LogUtils.d(TAG, "generateTimeSizePicNameWithoutPic: timeSizeFileName=${timeSizeFileNameWithoutPic}")
        return  timeSizeFileNameWithoutPic
    }
}
