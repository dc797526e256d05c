@file:JvmName("DialPhotoBitmaps")

package com.vivo.health.devices.watch.dial.view.photo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.vivo.health.utils.log.LogUtils
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.util.zip.DeflaterOutputStream
import java.util.zip.InflaterInputStream

private const val TAG = "DialPhotoBitmaps"

/** "VUG1": the first bytes of a watch photo file written by transToVugFromArgb888. */
private const val VUG_MAGIC = 0x56554731

/** This bitmap scaled to exactly width x height (a copy, filtered). */
fun Bitmap.resizeBitmap(width: Int, height: Int): Bitmap {
    if (this.width == width && this.height == height) {
        return this
    }
    return Bitmap.createScaledBitmap(this, width, height, true)
}

/**
 * The bitmap scaled so that its longer side is longSide, keeping its aspect ratio; a bitmap that
 * is already small enough is returned as it is. Null for an empty bitmap.
 */
fun resizeBitmapByLongSide(longSide: Int, bitmap: Bitmap): Bitmap? {
    val longest = maxOf(bitmap.width, bitmap.height)
    if (longest <= 0) {
        return null
    }
    if (longest <= longSide) {
        return bitmap
    }
    val scale = longSide.toFloat() / longest
    val width = (bitmap.width * scale).toInt().coerceAtLeast(1)
    val height = (bitmap.height * scale).toInt().coerceAtLeast(1)
    return Bitmap.createScaledBitmap(bitmap, width, height, true)
}

/**
 * The bitmap scaled to cover width x height and cropped to it from the centre, as the watch
 * screen shows it. Null for an empty bitmap or size.
 */
fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap? {
    if (bitmap.width <= 0 || bitmap.height <= 0 || width <= 0 || height <= 0) {
        return null
    }
    val scale = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
    val scaledWidth = (bitmap.width * scale).toInt().coerceAtLeast(width)
    val scaledHeight = (bitmap.height * scale).toInt().coerceAtLeast(height)
    val scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
    return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height)
}

/** Writes the bitmap as a PNG, creating the folder; false when that fails. */
fun saveBitmapToSDCard(bitmap: Bitmap, filePath: String): Boolean {
    return try {
        val file = File(filePath)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Exception) {
        LogUtils.e(TAG, "saveBitmapToSDCard: ${e.message}")
        false
    }
}

/**
 * Writes the bitmap as a watch photo file: the magic number, width and height (big-endian 32-bit)
 * and the ARGB8888 pixels, deflated. False when that fails.
 */
fun Bitmap.transToVugFromArgb888(filePath: String): Boolean {
    val source = if (config == Bitmap.Config.ARGB_8888) this else copy(Bitmap.Config.ARGB_8888, false)
    return try {
        val file = File(filePath)
        file.parentFile?.mkdirs()
        DataOutputStream(FileOutputStream(file).buffered()).use { out ->
            out.writeInt(VUG_MAGIC)
            out.writeInt(source.width)
            out.writeInt(source.height)
            val pixels = ByteBuffer.allocate(source.byteCount)
            source.copyPixelsToBuffer(pixels)
            DeflaterOutputStream(out).let { deflater ->
                deflater.write(pixels.array())
                deflater.finish()
            }
        }
        true
    } catch (e: Exception) {
        LogUtils.e(TAG, "transToVugFromArgb888: ${e.message}")
        false
    }
}

/** Reads a watch photo file written by transToVugFromArgb888; null when it is not one. */
fun readVugToBitmap(filePath: String): Bitmap? {
    val file = File(filePath)
    if (!file.isFile) {
        return null
    }
    return try {
        DataInputStream(file.inputStream().buffered()).use { input ->
            if (input.readInt() != VUG_MAGIC) {
                // Not a vug file: maybe a plain image.
                return BitmapFactory.decodeFile(filePath)
            }
            val width = input.readInt()
            val height = input.readInt()
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val bytes = ByteArray(bitmap.byteCount)
            DataInputStream(InflaterInputStream(input)).readFully(bytes)
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes))
            bitmap
        }
    } catch (e: Exception) {
        LogUtils.e(TAG, "readVugToBitmap: ${e.message}")
        null
    }
}
