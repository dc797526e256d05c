package com.vivo.hybrid.sdk;

import android.content.Context;

/**
 * What Hybrid's static entry points reach: one instance per process, handing requests and the
 * platform queries to HybridManager, which binds the platform's service and routes the replies.
 */
class HybridClient {
   private static final HybridClient INSTANCE = new HybridClient();

   private HybridClient() {
   }

   static HybridClient getInstance() {
      return INSTANCE;
   }

   static HybridPlatformInfo getHybridPlatformInfo(Context context) {
      return HybridManager.getInstance().getPlatformInfo(context);
   }

   static String getHybridPlatformPkgName() {
      return HybridManager.HYBRID_PKG_NAME;
   }

   /**
    * True for a link that opens a quick app: hap://app/ or one of the platform's web prefixes.
    */
   static boolean isHybridDeepLink(String deepLink) {
      return deepLink != null
            && (deepLink.startsWith(HybridManager.HYBRID_DEFAULT_URL_HEADER)
            || deepLink.startsWith(HybridManager.HYBRID_URL_HEADER_1)
            || deepLink.startsWith(HybridManager.HYBRID_URL_HEADER_2)
            || deepLink.startsWith(HybridManager.HYBRID_URL_HEADER_3)
            || deepLink.startsWith(HybridManager.HYBRID_URL_HEADER_4));
   }

   static boolean isHybridPlatformInstalled(Context context) {
      return HybridManager.getInstance().isPlatformAvailable(context);
   }

   void execute(Context context, Request request, Hybrid.AbsCallback callback, long timeout) {
      HybridManager.getInstance().execute(context, request, callback, timeout);
   }

   void disconnect(Context context) {
      HybridManager.getInstance().disconnect(context);
   }
}
