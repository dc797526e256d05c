/*
 * Detects foldable devices and their fold and orientation state. getDeviceType reads a system
 * device type once through reflection and caches it, falling back to "phone"; isFoldableDevice,
 * getFoldVersion and isFoldState all build on that value. getFoldVersion maps device-name
 * substrings to a generation number, and isLandscape compares window bounds or the configuration
 * orientation.
 */
package com.vivo.health.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.WindowMetrics
import androidx.annotation.RequiresApi
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.utils.reflect.ReflectKit

object FoldUtils {


 /**
  * Empty means not yet resolved; after the first getDeviceType call it never becomes empty again.
  */
 private var deviceType:String = ""
 @JvmStatic
 fun isFoldableDevice():Boolean{
  return try {
    TextUtils.equals(getDeviceType(),"foldable")
  } catch (e: Exception) {
   LogUtils.e("FoldUtils","isFoldableDevice error:${e.message}")
   false
  }

 }
 @JvmStatic
 fun getFoldVersion(): Int {
  val deviceName =  Build.DEVICE
  if (isFoldableDevice()) {
   if (deviceName.contains("PD2178")
    ||deviceName.contains("PD2229")) {
    return 1
   } else if (deviceName.contains("PD2266")) {
    return  2
   } else if (deviceName.contains("PD2303")
    ||deviceName.contains("PD2337")) {
    return  3
   }  else {
    // Unlisted foldable models return Int.MAX_VALUE, above every listed generation, while
    // non-foldables return -1.
    return Int.MAX_VALUE
   }

  } else {
   return -1
  }
 }

 @JvmStatic
 fun getDeviceType(): String? {
  if (!TextUtils.isEmpty(deviceType)) {
   return deviceType
  }
  try {
   // Any failure, such as a missing class or a null result failing the cast, reaches the Throwable
   // catch and yields "phone".
   var type = ReflectKit
    .forClass("android.util.FtDeviceInfo")
    .invokeMethod<String>("getDeviceType", null, null) as String
   LogUtils.d("FoldUtils","getDeviceType: $type")
    deviceType = if(TextUtils.isEmpty(type)) "phone" else type
  } catch (e:Throwable){
   deviceType = "phone"
   LogUtils.e("FoldUtils","getDeviceType Exception:${e.message}")
  }

  return deviceType
 }

 // screenLayout long bits (0x30) not equal to "not long" (0x10)
 @JvmStatic
 fun isFoldState(context: Context?): Boolean {
  // Returns true for non-foldables and for a null context or resources, so only a foldable with a
  // readable configuration can report false.
  return !isFoldableDevice()||context==null||context.resources==null||
          (context.resources.configuration.screenLayout and 0x30) != 0x10}

 @RequiresApi(Build.VERSION_CODES.R)
 @JvmStatic
 fun isLandscape(context: Context): Boolean {
  return if (context is Activity) {
   val currentWindowMetrics: WindowMetrics =
    context.getWindowManager().currentWindowMetrics
   val bounds: Rect = currentWindowMetrics.getBounds()
   val width = bounds.width()
   val height = bounds.height()
   // Width over height, e.g. 2000x1000 gives 2.0 and counts as landscape; a square window gives
   // 1.0 and counts as portrait.
   val aspectRatio = (width.toFloat()) / height
   aspectRatio > 1.0f
  } else {
   context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
  }
 }
}
