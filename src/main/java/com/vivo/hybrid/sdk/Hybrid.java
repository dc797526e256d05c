/*
 * Static entry point that forwards each call to HybridClient, either to its singleton instance or
 * to its static methods. The three execute variants differ only in which callback kind they take,
 * and each overload without a timeout passes 0L on. The platform-info and installed checks reject
 * a null context with an error log and return null or false without calling HybridClient.
 * getHybridPlatformPkgName and isHybridDeepLink ignore their context argument.
 */
package com.vivo.hybrid.sdk;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import vivo.util.VLog;

public class Hybrid {
   public static void disconnect(Context context) {
      HybridClient.getInstance().disconnect(context);
   }

   /**
    * Same as the four-argument execute with a timeout of 0L; how 0 is handled is up to
    * HybridClient.
    */
   public static void execute(Context context, Request request, Callback callback) {
      execute(context, request, callback, 0L);
   }

   public static void executeMultiFiles(Context context, Request request, MultiFilesCallback callback) {
      executeMultiFiles(context, request, callback, 0L);
   }

   public static void executeSingleFile(Context context, Request request, SingleFileCallback callback) {
      executeSingleFile(context, request, callback, 0L);
   }

   public static HybridPlatformInfo getHybridPlatformInfo(Context context) {
      if (context == null) {
         VLog.e("SDK.Hybrid", "Null of context.");
         return null;
      } else {
         return HybridClient.getHybridPlatformInfo(context);
      }
   }

   public static String getHybridPlatformPkgName(Context context) {
      // The context parameter is unused, so a null context still reaches HybridClient.
      return HybridClient.getHybridPlatformPkgName();
   }

   @Deprecated
   public static boolean isHybridDeepLink(Context context, String deepLink) {
      return HybridClient.isHybridDeepLink(deepLink);
   }

   public static boolean isHybridPlatformInstalled(Context context) {
      if (context == null) {
         VLog.e("SDK.Hybrid", "Null of context.");
         return false;
      } else {
         return HybridClient.isHybridPlatformInstalled(context);
      }
   }

   /**
    * Empty supertype shared by the three callback interfaces below, which lets every execute
    * variant hand its callback to HybridClient.execute.
    */
   public interface AbsCallback {
   }

   public interface Callback extends AbsCallback {
      void onResult(int code, String result);
   }

   public interface MultiFilesCallback extends AbsCallback {
      /**
       * Receives an array of descriptors rather than the single file and result string that
       * SingleFileCallback gets.
       */
      void onFiles(int code, ParcelFileDescriptor[] files);
   }

   public interface SingleFileCallback extends AbsCallback {
      void onFile(int code, String result, ParcelFileDescriptor file);
   }

   public static void execute(Context context, Request request, Callback callback, long timeout) {
      HybridClient.getInstance().execute(context, request, callback, timeout);
   }

   /**
    * Calls the same HybridClient.execute name as the other two variants; only the static type of
    * the callback differs.
    */
   public static void executeMultiFiles(Context context, Request request, MultiFilesCallback callback, long timeout) {
      HybridClient.getInstance().execute(context, request, callback, timeout);
   }

   public static void executeSingleFile(Context context, Request request, SingleFileCallback callback, long timeout) {
      HybridClient.getInstance().execute(context, request, callback, timeout);
   }
}
