/*
 * Static entry point for reporting under the fixed appId "@none@". Most methods make the same
 * TrackerDispatcher call as VivoSDKTracker, with that literal in place of a caller's appId. The
 * external identifier, global config and setNonVivoSignedApp calls take no appId and go straight
 * to the dispatcher. The web view methods build a JS manager on each call to attach or remove the
 * JavaScript bridge on a plain Android WebView or a V5 WebView. Apart from its log tag, the class
 * keeps no state.
 */
package com.vivo.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vivo.analytics.internal.dispatcher.TrackerDispatcher;
import com.vivo.analytics.base.log.TrackerLogger;
import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.config.GlobalConfig;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.params.identifier.ExternalIdentifier;
import com.vivo.analytics.core.utils.PhoneUtils;
import com.vivo.analytics.web.V5WebJSManager;
import com.vivo.analytics.web.WebJSManager;
import com.vivo.v5.webkit.WebView;

import java.util.List;

/**
 * 统计sdk入口，使用默认appId "@none@" 上报
 */
@KeepAnnotation
public final class VivoTracker {
  private static final String TAG = "VivoTracker";

  private VivoTracker() {
  }

  /**
   * 注册事件拦截器
   */
  public static void addInterceptor(Interceptor interceptor) {

    TrackerDispatcher.getInstance().addInterceptor("@none@", interceptor);
  }

  public static void flush() {
    TrackerDispatcher.getInstance().flush("@none@");
  }

  /**
   * 初始化埋点上报的sdk，必须提供上下文
   */
  public static void init(@NonNull Context context) {
    // Uses an empty userTag and passes false as the fourth argument, where VivoSDKTracker.init
    // passes true.
    TrackerDispatcher.getInstance().init(context, "@none@", "", false);
  }

  /**
   * 判断是否是vivo手机
   */
  public static boolean isVivoPhone() {
    // Reads a static field of PhoneUtils directly instead of going through the dispatcher.
    return PhoneUtils.isVivoPhone;
  }

  /**
   * 手动触发上报
   */
  public static void manualReport() {
    TrackerDispatcher.getInstance().manualReport("@none@");
  }

  /**
   * 该上报事件接口用于延迟上报
   */
  public static void onDelayEvent(Event event) {
    TrackerDispatcher.getInstance().onDelayEvent("@none@", event);

  }

  /**
   * 该上报事件接口用于立即上报
   */
  public static void onImmediateEvent(@NonNull Event event) {
    TrackerDispatcher.getInstance().onImmediateEvent("@none@", event);
  }

  /**
   * 刷新imei
   */
  public static void refreshImei() {
    TrackerDispatcher.getInstance().refreshImei("@none@");
  }

  /**
   * 注册callback
   */
  public static void registerCallback(Callback callback) {
    TrackerDispatcher.getInstance().registerCallback("@none@", callback);
  }

  /**
   * 注册Web事件
   */
  public static void registerV5Webview(WebView webView) {
    TrackerLogger.debug(TAG, "registerWebview enter");
    // A new manager is created on each call and not kept, so this class holds no record of which
    // views were registered.
    V5WebJSManager webJSManager = new V5WebJSManager();
    webJSManager.attachWebView(webView);
  }

  public static void registerWebview(android.webkit.WebView webView) {
    TrackerLogger.debug(TAG, "registerWebview enter");
    WebJSManager webJSManager = new WebJSManager();
    webJSManager.attachWebView(webView);
  }

  /**
   * 移除某个interceptor
   */
  public static void removeInterceptor(Interceptor interceptor) {
    TrackerDispatcher.getInstance().removeInterceptor("@none@", interceptor);

  }

  /**
   * 设置appid的上报配置
   */
  public static void setAppIdConfig(AppIdConfig AppIdConfig) {
    TrackerDispatcher.getInstance().setAppIdConfig("@none@", AppIdConfig);
  }

  @Deprecated
  public static void setConfig(Config config) {

    TrackerDispatcher.getInstance().setConfig("@none@", config);
  }

  /**
   * 设置外部标识
   */
  public static void setExternalIdentifier(ExternalIdentifier externalIdentifier) {
    TrackerDispatcher.getInstance().setExternalIdentifier(externalIdentifier);
  }

  /**
   * 设置全局配置
   */
  public static void setGlobalConfig(GlobalConfig globalConfig) {
    TrackerDispatcher.getInstance().setGlobalConfig(globalConfig);
  }

  /**
   * 设置为非VIVO签名
   */
  public static void setNonVivoSignedApp() {
    TrackerDispatcher.getInstance().setNonVivoSignedApp();
  }

  /**
   * 设置用户标记
   */
  public static void setUserTag(String s) {
    TrackerDispatcher.getInstance().setUserTag("@none@", s);
  }

  /**
   * 移除callback
   */

  public static void unRegisterCallback() {

    // Delegates to the one-argument overload with a null callback, which passes it on for
    // "@none@".
    unRegisterCallback(null);
  }

  /**
   * 解注册Web事件
   */
  public static void unRegisterV5Webview(WebView webView) {
    TrackerLogger.debug(TAG, "unRegisterV5Webview enter");
    // Removal also uses a fresh manager and works only from the WebView passed in, because no
    // manager from registration is kept here.
    V5WebJSManager webJSManager = new V5WebJSManager();
    webJSManager.removeJavascriptInterface(webView);
  }

  public static void unRegisterWebview(android.webkit.WebView webView) {
    TrackerLogger.debug(TAG, "unRegisterWebview enter");
    WebJSManager webJSManager = new WebJSManager();
    webJSManager.removeJavascriptInterface(webView);
  }

  public static void init(String appId, @NonNull Context context) {
    // Five-argument dispatcher init: "@none@" and an empty string fill the second and third
    // positions, false the fourth, and the given appId goes last.
    TrackerDispatcher.getInstance().init(context, "@none@", "", false, appId);
  }

  public static void onDelayEvent(List<Event> events) {
    TrackerDispatcher.getInstance().onDelayEvent("@none@", events);
  }


  public static void onImmediateEvent(List<Event> events) {
    TrackerDispatcher.getInstance().onImmediateEvent("@none@", events);
  }

  @Deprecated
  public static void setGlobalConfig(Config config) {
    // Deprecated overload that takes the older Config type and forwards it to the dispatcher's
    // matching setGlobalConfig.
    TrackerDispatcher.getInstance().setGlobalConfig(config);

  }


  /**
   * 移除某个callback
   */

  public static void unRegisterCallback(Callback callback) {
    TrackerDispatcher.getInstance().unRegisterCallback("@none@", callback);
  }

  public static void init(@NonNull Context context, @NonNull String userTag) {
    TrackerDispatcher.getInstance().init(context, "@none@", userTag, false);
  }


  public static void init(String appId, @NonNull Context context, @NonNull String userTag) {
    // Unlike the two-argument init(appId, context), this passes userTag in the second position and
    // an empty string third, with false and appId as before.
    TrackerDispatcher.getInstance().init(context, userTag, "", false, appId);
  }


}
