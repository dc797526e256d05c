/*
 * Crops a photo to the watch screen's aspect ratio, using one box from a precomputed list of crop
 * boxes. calculateCropRect maps the chosen box from the coordinate space the boxes were computed
 * in onto the real image size. It then shrinks one side about its centre so that height over width
 * matches mWatchRatio. cropBitmapFromUri and cropBitmapFromBitmap both pass the image size into
 * that method and cut out the returned [left, top, width, height]. The URI variant tries region
 * decoding first and falls back to full decoding, while the bitmap variant can also scale the crop
 * to a fixed width.
 */
package com.vivo.health.devices.watch.dial.utils

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.vivo.health.devices.watch.LogUtil
import com.vivo.health.devices.watch.dial.photodial.bean.CropBoxInfo
import com.vivo.health.utils.log.LogUtils
import java.io.IOException

object CropBitmapUtil {

    /**
     * 配置可变 Bitmap 的 ImageDecoder
     */
    private fun configureDecoder(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        // 获取可变 Bitmap
        decoder.isMutableRequired = true
    }


    /**
     * 计算裁剪区域（屏幕渲染专用，避免扩展变形）
     */
    fun calculateCropRect(imageWidth: Int, imageHeight: Int, cutBoxInfo: CropBoxInfo, cropInfoPosition: Int, mWatchRatio: Float): IntArray {
        // cropInfoPosition must be a valid index into cropping_result_boxes, otherwise this lookup
        // throws.
        val cropInfo = cutBoxInfo.cropping_result_boxes[cropInfoPosition].copy()

        // 计算宽高缩放比例
        val scaleWidth = imageWidth * 1.0 / cutBoxInfo.cropping_bitmap_width
        // The boxes were computed against a bitmap of cropping_bitmap_width by
        // cropping_bitmap_height, so these factors rescale them to the decoded image; e.g. a
        // 2000x1000 image with a 1000x500 crop bitmap gives 2.0 on both axes.
        val scaleHeight = imageHeight * 1.0 / cutBoxInfo.cropping_bitmap_height

        // 步骤1：基于坐标/宽高初始化裁剪区域（基础映射）
        var targetLeft = (cropInfo.x * scaleWidth).toInt().coerceIn(0, imageWidth)
        // The origin is clamped into the image, and width and height are then clipped so the
        // rectangle cannot run past the right or bottom edge.
        var targetTop = (cropInfo.y * scaleHeight).toInt().coerceIn(0, imageHeight)
        var targetWidth = (cropInfo.w * scaleWidth).toInt().coerceAtMost(imageWidth - targetLeft)
        var targetHeight = (cropInfo.h * scaleHeight).toInt().coerceAtMost(imageHeight - targetTop)

        // 步骤2：仅调整目标区域比例，确保和手表一致（核心适配）
        val targetRatio = cropInfo.heightRatio.toFloat() / cropInfo.widthRatio
        // mWatchRatio is used as height over width (newHeight = width * ratio). Equal ratios take
        // the else branch, which recomputes the width from the height.
        if (targetRatio > mWatchRatio) {
            // 裁剪区域比例过高：保持宽度，收缩高度（如1:2 → 1:1）
            val newHeight = targetWidth * mWatchRatio
            // Example: box x=100, y=50, w=200, h=400 at scale 2 gives left 200, top 100, width
            // 400, height 800. With heightRatio 2, widthRatio 1 and mWatchRatio 1.0, newHeight is
            // 400 and top becomes 100 + (800 - 400) / 2 = 300, giving [200, 300, 400, 400].
            targetTop = (targetTop + (targetHeight - newHeight) / 2).toInt() // 垂直居中
            targetHeight = newHeight.toInt().coerceAtMost(imageHeight - targetTop)
        } else {
            // 裁剪区域比例过宽：保持高度，收缩宽度（如2:1 → 1:1）
            val newWidth = targetHeight / mWatchRatio
            // Same centring on the horizontal axis: the spare width (old minus new) is split
            // evenly on both sides of the box.
            targetLeft = (targetLeft + (targetWidth - newWidth) / 2).toInt() // 水平居中
            targetWidth = newWidth.toInt().coerceAtMost(imageWidth - targetLeft)
        }

        // The layout is [left, top, width, height], not right and bottom, so each caller adds the
        // width and height to build a Rect.
        val cropRect = intArrayOf(targetLeft, targetTop, targetWidth, targetHeight)
        return cropRect
    }

    /**
     * 安全裁剪（屏幕渲染专用，避免扩展变形）
     */
    fun cropBitmapFromUri(context: Context, sourceUri: Uri, cutBoxInfo: CropBoxInfo, cropInfoPosition: Int, mWatchRatio: Float): Bitmap? {
        LogUtils.i("CropBitmapUtil", "cropBitmapSafely ---------> start")
        // Three strategies are tried in order. Region decode exits early on success, and only its
        // IOException and IllegalArgumentException fall through to a full decode. Any other
        // exception reaches the outer catch and yields null.
        try {
            // 1. 先尝试 BitmapRegionDecoder（按区域解码，效率高）
            context.contentResolver.openInputStream(sourceUri)?.use { inputStream ->
                try {
                    LogUtils.i("CropBitmapUtil", "cropBitmapSafely ---------> BitmapRegionDecoder")
                    // Region decoding reads only the requested rectangle, so the full image is
                    // never held in memory on this path.
                    val decoder = BitmapRegionDecoder.newInstance(inputStream, false)
                    val imageWidth = decoder.width
                    val imageHeight = decoder.height

                    // 使用统一的裁剪区域计算方法
                    val cropRect = calculateCropRect(imageWidth, imageHeight, cutBoxInfo, cropInfoPosition, mWatchRatio)
                    // Converts [left, top, width, height] into Rect's right and bottom edges.
                    val rect = Rect(
                        cropRect[0],
                        cropRect[1],
                        cropRect[0] + cropRect[2],
                        cropRect[1] + cropRect[3]
                    )

                    // BitmapRegionDecoder 默认返回不可变 Bitmap，直接返回即可
                    val options = BitmapFactory.Options().apply {
                        inPreferredConfig = Bitmap.Config.ARGB_8888
                    }

                    // The finally block recycles the decoder even when decodeRegion throws.
                    val resultBitmap = try {
                        decoder.decodeRegion(rect, options)
                    } finally {
                        decoder.recycle()
                    }

                    LogUtils.i("CropBitmapUtil", "cropBitmapSafely ---------> end")
                    // Returning from inside use closes the input stream before the bitmap reaches
                    // the caller.
                    return resultBitmap
                } catch (e: IOException) {
                    // Once a failure is caught here, use closes this stream, and the fallback
                    // paths open the source again. A null stream also skips straight to the
                    // fallback.
                    LogUtil.e("CropBitmapUtil", "BitmapRegionDecoder not supported, fallback to ImageDecoder/BitmapFactory", e)
                } catch (e: IllegalArgumentException) {
                    LogUtil.e("CropBitmapUtil", "BitmapRegionDecoder failed, fallback", e)
                }
            }

            // 2. BitmapRegionDecoder 失败，尝试 ImageDecoder（Android 9.0+）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The ImageDecoder path decodes the whole image and requests a mutable bitmap
                // through configureDecoder.
                val source = ImageDecoder.createSource(context.contentResolver, sourceUri)
                val fullBitmap = ImageDecoder.decodeBitmap(source) { decoder, info, src ->
                    configureDecoder(decoder, info, src)
                }

                // 使用统一的裁剪区域计算方法
                val cropRect = calculateCropRect(fullBitmap.width, fullBitmap.height, cutBoxInfo, cropInfoPosition, mWatchRatio)
                val rect = Rect(
                    cropRect[0],
                    cropRect[1],
                    cropRect[0] + cropRect[2],
                    cropRect[1] + cropRect[3]
                )

                LogUtils.i("CropBitmapUtil", "cropBitmapSafely ---------> end")
                // Cuts the crop rectangle out of the fully decoded bitmap.
                return Bitmap.createBitmap(
                    fullBitmap,
                    rect.left,
                    rect.top,
                    rect.width(),
                    rect.height()
                )
            } else {
                // 3. Android 9.0 以下，使用 BitmapFactory 全量解码 + 裁剪
                context.contentResolver.openInputStream(sourceUri)?.use { inputStream ->
                    val fullBitmap = BitmapFactory.decodeStream(inputStream) ?: return null

                    // 使用统一的裁剪区域计算方法
                    val cropRect = calculateCropRect(fullBitmap.width, fullBitmap.height, cutBoxInfo, cropInfoPosition, mWatchRatio)
                    // Same rectangle conversion as the other paths, applied to the BitmapFactory
                    // result.
                    val rect = Rect(
                        cropRect[0],
                        cropRect[1],
                        cropRect[0] + cropRect[2],
                        cropRect[1] + cropRect[3]
                    )

                    LogUtils.i("CropBitmapUtil", "cropBitmapSafely ---------> end")
                    // Returning here also leaves the use block, so the stream is closed.
                    return Bitmap.createBitmap(
                        fullBitmap,
                        rect.left,
                        rect.top,
                        rect.width(),
                        rect.height()
                    )
                }
            }
        } catch (e: Exception) {
            // Any decode, crop or I/O failure that the region path did not absorb ends here as a
            // null result.
            LogUtil.e("CropBitmapUtil", "cropBitmapSafely final exception:", e)
            return null
        }

        // Reached only below Android 9 when openInputStream returns null.
        return null
    }

    /**
     * finalImageWidth of -1 keeps the crop at its native size. Any other value scales it to
     * finalImageWidth x (finalImageWidth * mWatchRatio), e.g. 466 with ratio 1.0 gives 466x466.
     */
    fun cropBitmapFromBitmap(originalBitmap: Bitmap, cutBoxInfo: CropBoxInfo, cropInfoPosition: Int, mWatchRatio: Float, finalImageWidth: Int = -1): Bitmap {
        // 使用统一的裁剪区域计算方法
        val cropRect = calculateCropRect(originalBitmap.width, originalBitmap.height, cutBoxInfo, cropInfoPosition, mWatchRatio)

        var finalImageWidth = finalImageWidth
        val originalResultBitmap = Bitmap.createBitmap(originalBitmap, cropRect[0], cropRect[1], cropRect[2], cropRect[3])
        // 将结果转换为可变的Bitmap
        val finalBitmap = originalResultBitmap.copy(Bitmap.Config.ARGB_8888, true)

        if (finalImageWidth != -1) {
            // The height is truncated by toInt, so a ratio of 1.2 on width 455 gives 546.
            var finalImageHeight = (finalImageWidth * mWatchRatio).toInt()
            val resultBitmap = Bitmap.createScaledBitmap(finalBitmap, finalImageWidth, finalImageHeight, true)
            return resultBitmap
        } else {
            return finalBitmap
        }
    }

    /**
     * Appends the media id as the last path segment of the external images content URI.
     */
    fun buildMediaUri(mediaId: Long): Uri {
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId)
        return uri
    }
}
