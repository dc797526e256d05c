package com.vivo.health.devices.watch.dial.photodial.interceptor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import com.vivo.health.devices.watch.dial.photodial.helpers.AiCvSdkHelper
import com.vivo.health.devices.watch.dial.photodial.helpers.DialBestLayout
import com.vivo.health.utils.log.LogUtils
import kotlin.math.abs

/**
 * Analyses a photo for a photo dial: cuts the subject out with the phone's vision service, then
 * picks for each time size the position the subject covers least, and reads a time colour per
 * position from the photo.
 *
 * Positions: large time left (0) or right (1); middle time top (0) or bottom (1); small time
 * left-top, top, right-top, left-bottom, bottom, right-bottom (0..5).
 */
class DialPhotoAIProcessor {

    companion object {
        private const val TAG = "DialPhotoAIProcessor"

        /** Coverage above which the time counts as overlapping the subject. */
        private const val OVERLAP_LIMIT = 0.15f
        private const val DEFAULT_MAJ = "#735CE6"
        private const val DEFAULT_REV = "#FFFFFF"
    }

    private val cvSdkHelper = AiCvSdkHelper()

    /** Fills bean with the subject, the layout and the colours. */
    suspend fun process(bean: DialPhotoBean) {
        val photo = bean.orgBitmap
        val mask = try {
            if (cvSdkHelper.init()) cvSdkHelper.extractMainBodyWithLocalCV(photo) else null
        } catch (e: Exception) {
            LogUtils.e(TAG, "process: matting failed, ${e.message}")
            null
        }
        bean.fgBitmap = mask?.let { applyMask(photo, it) }
        bean.bestLayout = computeLayout(photo, mask)
        bean.colorInfo = computeColors(photo)
    }

    private fun applyMask(photo: Bitmap, mask: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(photo.width, photo.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(mask, null, Rect(0, 0, photo.width, photo.height), null)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(photo, 0f, 0f, paint)
        return result
    }

    /** Share of the region's sampled mask pixels that belong to the subject (opaque). */
    private fun coverage(mask: Bitmap, region: Rect): Float {
        var inside = 0
        var total = 0
        val stepX = maxOf(1, region.width() / 16)
        val stepY = maxOf(1, region.height() / 16)
        var y = region.top
        while (y < region.bottom) {
            var x = region.left
            while (x < region.right) {
                val mx = x.coerceIn(0, mask.width - 1)
                val my = y.coerceIn(0, mask.height - 1)
                if (Color.alpha(mask.getPixel(mx, my)) > 127) {
                    inside++
                }
                total++
                x += stepX
            }
            y += stepY
        }
        return if (total == 0) 0f else inside.toFloat() / total
    }

    /** Regions in a 1000 x 1000 frame. */
    private fun regions(count: Int, horizontal: Boolean): List<Rect> {
        return when (count) {
            2 -> if (horizontal) listOf(Rect(0, 250, 500, 750), Rect(500, 250, 1000, 750))
            else listOf(Rect(150, 0, 850, 450), Rect(150, 550, 850, 1000))
            else -> listOf(
                Rect(0, 0, 333, 333), Rect(333, 0, 666, 333), Rect(666, 0, 1000, 333),
                Rect(0, 666, 333, 1000), Rect(333, 666, 666, 1000), Rect(666, 666, 1000, 1000)
            )
        }
    }

    private fun computeLayout(photo: Bitmap, mask: Bitmap?): DialBestLayout {
        if (mask == null) {
            return DialBestLayout(0, 0, 1, 1)
        }
        // Frame regions are mapped onto the mask's pixels.
        val onMask = { r: Rect ->
            coverage(mask, Rect(r.left * mask.width / 1000, r.top * mask.height / 1000, r.right * mask.width / 1000, r.bottom * mask.height / 1000))
        }
        val large = regions(2, true).map(onMask)
        val middle = regions(2, false).map(onMask)
        val small = regions(6, false).map(onMask)
        val largePos = large.indices.minByOrNull { large[it] } ?: 0
        val middlePos = middle.indices.minByOrNull { middle[it] } ?: 0
        val smallPos = small.indices.minByOrNull { small[it] } ?: 1
        val layout = DialBestLayout(largePos, middlePos, smallPos, 1)
        layout.largeOverlapRate = large[largePos]
        layout.mediumOverlapRate = middle[middlePos]
        layout.smallOverlapRate = small[smallPos]
        layout.isEnableLargeOverly = layout.largeOverlapRate > OVERLAP_LIMIT
        layout.isEnableMediumOverly = layout.mediumOverlapRate > OVERLAP_LIMIT
        layout.isEnableSmallOverly = layout.smallOverlapRate > OVERLAP_LIMIT
        // The biggest time that stays clear of the subject wins; when none does, the small one.
        layout.bestLayout = when {
            !layout.isEnableLargeOverly -> 0
            !layout.isEnableMediumOverly -> 1
            else -> 2
        }
        layout.isEnableOverly = layout.isEnableLargeOverly && layout.isEnableMediumOverly && layout.isEnableSmallOverly
        layout.sepList.add(layout.isEnableLargeOverly)
        layout.sepList.add(layout.isEnableMediumOverly)
        layout.sepList.add(layout.isEnableSmallOverly)
        LogUtils.d(TAG, "computeLayout: $layout")
        return layout
    }

    /**
     * For each position the average colour of that part of the photo decides: on a light part the
     * time is drawn dark with a white reverse colour, on a dark part light with a dark reverse.
     */
    private fun computeColors(photo: Bitmap): PhotoColorInfo {
        val w = photo.width
        val h = photo.height
        if (w <= 0 || h <= 0) {
            return PhotoColorInfo()
        }
        val parts = listOf(
            Rect(0, h / 4, w / 2, h * 3 / 4),
            Rect(w / 4, 0, w * 3 / 4, h / 2),
            Rect(w / 2, h / 4, w, h * 3 / 4),
            Rect(w / 4, h / 2, w * 3 / 4, h)
        )
        val info = PhotoColorInfo()
        parts.forEach { part ->
            val avg = averageColor(photo, part)
            val luminance = (0.299 * Color.red(avg) + 0.587 * Color.green(avg) + 0.114 * Color.blue(avg)) / 255
            val pair = if (luminance > 0.6) {
                Pair(toHex(darken(avg)), DEFAULT_REV)
            } else if (abs(luminance - 0.5) < 0.1) {
                Pair(DEFAULT_MAJ, DEFAULT_REV)
            } else {
                Pair(DEFAULT_REV, toHex(darken(avg)))
            }
            info.majRevColorPairs.add(pair)
        }
        return info
    }

    private fun averageColor(bitmap: Bitmap, part: Rect): Int {
        var r = 0L
        var g = 0L
        var b = 0L
        var n = 0L
        val stepX = maxOf(1, part.width() / 20)
        val stepY = maxOf(1, part.height() / 20)
        var y = part.top
        while (y < part.bottom) {
            var x = part.left
            while (x < part.right) {
                val c = bitmap.getPixel(x.coerceIn(0, bitmap.width - 1), y.coerceIn(0, bitmap.height - 1))
                r += Color.red(c)
                g += Color.green(c)
                b += Color.blue(c)
                n++
                x += stepX
            }
            y += stepY
        }
        if (n == 0L) {
            return Color.BLACK
        }
        return Color.rgb((r / n).toInt(), (g / n).toInt(), (b / n).toInt())
    }

    private fun darken(color: Int): Int {
        return Color.rgb(Color.red(color) / 3, Color.green(color) / 3, Color.blue(color) / 3)
    }

    private fun toHex(color: Int): String = String.format("#%06X", 0xFFFFFF and color)
}
