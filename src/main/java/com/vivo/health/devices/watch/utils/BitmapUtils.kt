/*
 * Converts between bitmaps, Base64 text and cache files, and snapshots views. suspendViewToFileUrl
 * draws the view on the main thread through captureView, then on the IO dispatcher encodes it as
 * PNG and passes the Base64 text to saveBase64ToFile, which writes a fixed cache file.
 */
package com.vivo.health.devices.watch.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.Base64
import android.view.View
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BitmapUtils {

    fun decodeBase64(base64Str: String): Bitmap? {
        try {
            val byteArray = Base64.decode(base64Str, Base64.DEFAULT)
            // Malformed Base64 throws and is caught below, returning null; BitmapFactory itself
            // returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray!!.size)
        } catch (e: Exception) {
            return null
        }
    }

    fun encodeToBase64(bitmap: Bitmap): String? {
        val outStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)
        val byteArray = outStream.toByteArray()
        return Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }

    fun captureView(view: View): Bitmap? {
        val width = view.width
        val height = view.height

        // A view that has not been laid out yet has zero size, which createBitmap would reject, so
        // null is returned instead.
        if (width == 0 || height == 0) {
            return null
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        view.draw(canvas)
        return bitmap
    }

    fun saveBase64ToFile(context: Context, base64: String?): String {
        try {
            val imageBytes = Base64.decode(base64, Base64.DEFAULT)
            // Every call writes the same preview.png, so each save replaces the previous one; on
            // any failure the returned path is empty.
            val file = File(context.cacheDir, "preview.png")
            file.writeBytes(imageBytes)
            return file.absolutePath
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * 将视图快照保存为缓存文件并返回文件路径 (挂起函数，需在协程中调用)
     */
    suspend fun suspendViewToFileUrl(view: View): String? {
        return withContext(Dispatchers.IO) {
            // Drawing runs on the main thread; a null snapshot makes the whole call return null
            // rather than an empty path.
            val bitmap = withContext(Dispatchers.Main) {
                captureView(view)
            } ?: return@withContext null

            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val imageBytes = stream.toByteArray()
            saveBase64ToFile(view.context, Base64.encodeToString(imageBytes, 0))
        }
    }
}
