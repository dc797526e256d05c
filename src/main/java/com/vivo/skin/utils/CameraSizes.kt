/*
 * Chooses a camera output size for preview: the largest size the camera offers for a target class
 * or format that fits within the screen, with the screen capped at 1080p. Sizes are compared by
 * long and short side through SmartSize, so portrait and landscape sizes match.
 */
package com.vivo.skin.utils

import android.graphics.Point
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Size
import android.view.Display
import com.vivo.framework.utils.LogUtils

/**
 * Cap used when the screen reaches 1080p on either side.
 */
val SIZE_1080P: SmartSize = SmartSize(1920, 1080)

/**
 * 获取当前屏幕的分辨率
 *
 * @param display 当前屏幕的Display对象
 * @return 返回一个SmartSize对象，包含屏幕的宽和高
 */
fun getDisplaySmartSize(display: Display): SmartSize {
    // 创建一个Point对象来存储屏幕的尺寸
    val outPoint = Point()
    // 获取屏幕的实际尺寸（包括状态栏和导航栏）
    display.getRealSize(outPoint)
    // 返回包含屏幕宽和高的SmartSize对象
    return SmartSize(outPoint.x, outPoint.y)
}


/**
 * @param display       显示设备
 * @param characteristics  相机特征
 * @param targetClass      目标类的Class对象
 * @param format           格式，默认为null
 * @param T                泛型类型
 * @return 返回一个Size对象，表示预览输出的尺寸
 */
fun <T> getPreviewOutputSize(
    display: Display, characteristics: CameraCharacteristics,
    targetClass: Class<T>, format: Int? = null
): Size {

    var screenSize = getDisplaySmartSize(display)
    LogUtils.d("CameraActivity", "screenSize: long = " + screenSize.longSide + ", short = " + screenSize.shortSide)

    // True if either side reaches the cap. For example, a 2400x1080 screen is treated as
    // 1920x1080.
    var hdScreen =
        screenSize.longSide >= SIZE_1080P.longSide || screenSize.shortSide >= SIZE_1080P.shortSide
    LogUtils.d("CameraActivity", "hdScreen = " + hdScreen)
    if (hdScreen) {
        screenSize = SIZE_1080P
    }

    // The !! throws if the characteristics lack a stream configuration map.
    val config = characteristics.get(
        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
    )!!
    // These Kotlin asserts only check when JVM assertions are enabled.
    if (format == null)
        assert(StreamConfigurationMap.isOutputSupportedFor(targetClass))
    else
        assert(config.isOutputSupportedFor(format))
    val allSizes = if (format == null)
        config.getOutputSizes(targetClass) else config.getOutputSizes(format)

    LogUtils.d("CameraActivity", allSizes.toString())

    // Sorted ascending by pixel area.
    val validSizes = allSizes
        .sortedWith(compareBy { it.height * it.width })
        .map {
            LogUtils.d("CameraActivity", "validSize: " + it.width + "x" + it.height)
            SmartSize(it.width, it.height)
        }

    // Largest first. Example: with sizes 4000x3000, 1920x1080 and 1280x720 against a 1920x1080
    // screen, the result is 1920x1080. first throws NoSuchElementException if no size fits.
    return validSizes.reversed().first { screenSize.longSide >= it.longSide
            && screenSize.shortSide >= it.shortSide }.size

}
