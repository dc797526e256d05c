/*
 * Static entry point for reporting under an appId chosen by the caller, so several apps can report
 * separately. Every method forwards its arguments, appId included, to the single TrackerDispatcher
 * instance. The class holds no state of its own. Any required order, such as initialising before
 * reporting, is left to the dispatcher to enforce, if it enforces one.
 */
package com.vivo.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vivo.analytics.internal.dispatcher.TrackerDispatcher;
import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.event.Event;

import java.util.List;

/**
 * 允许通过初始化传入APPID，支持多app的分别上报
 */
@KeepAnnotation
public final class VivoSDKTracker {

  /**
   * Private constructor: the class is used only through its static methods.
   */
  private VivoSDKTracker() {
  }

  /**
   * 注册事件拦截器
   */
  public static void addInterceptor(@NonNull String appId, @NonNull Interceptor interceptor) {
    TrackerDispatcher.getInstance().addInterceptor(appId, interceptor);

  }

  public static void flush(@NonNull String appId) {
    TrackerDispatcher.getInstance().flush(appId);
  }

  /**
   * 初始化埋点上报的sdk，必须提供上下文
   */
  public static void init(@NonNull Context context, @NonNull String appId, String userTag) {
    // Passes true as the fourth argument, where the default-appId VivoTracker passes false for the
    // same call.
    TrackerDispatcher.getInstance().init(context, appId, userTag, true);
  }

  /**
   * 手动触发上报
   */
  public static void manualReport(@NonNull String appId) {
      TrackerDispatcher.getInstance().manualReport(appId);
  }



  /**
   * 该上报事件接口用于延迟上报
   */
  public static void onDelayEvent(@NonNull String appId, @NonNull Event event) {
    TrackerDispatcher.getInstance().onDelayEvent(appId, event);


  }


  /**
   * 该上报事件接口用于立即上报
   */
  public static void onImmediateEvent(@NonNull String appId, @NonNull Event event) {
    TrackerDispatcher.getInstance().onImmediateEvent(appId, event);

  }

  /**
   * 刷新imei
   */
  public static void refreshImei(@NonNull String appId) {
    TrackerDispatcher.getInstance().refreshImei(appId);

  }

  /**
   * 注册callback
   */
  public static void registerCallback(@NonNull String appId, @NonNull Callback callback) {
    TrackerDispatcher.getInstance().registerCallback(appId, callback);
  }

  /**
   * 移除某个interceptor
   */
  public static void removeInterceptor(@NonNull String appId, Interceptor interceptor) {
    TrackerDispatcher.getInstance().removeInterceptor(appId, interceptor);

  }


  /**
   * 设置appId的上报配置
   */
  public static void setAppIdConfig(@NonNull String appId, @NonNull AppIdConfig appIdConfig) {
    TrackerDispatcher.getInstance().setAppIdConfig(appId, appIdConfig);
  }

  @Deprecated
  public static void setConfig(@NonNull String appId, @NonNull Config config) {
    TrackerDispatcher.getInstance().setConfig(appId, config);
  }

  /**
   * 设置用户标记
   */
  public static void setUserTag(@NonNull String appId, String s) {
    TrackerDispatcher.getInstance().setUserTag(appId, s);

  }

  /**
   * 移除callback
   */

  public static void unRegisterCallback(@NonNull String appId) {

    // Delegates to the two-argument overload with a null callback. How null is treated is left to
    // the dispatcher.
    unRegisterCallback(appId, null);
  }

  /**
   * 移除某个callback
   */

  public static void unRegisterCallback(@NonNull String appId, Callback callback) {
    TrackerDispatcher.getInstance().unRegisterCallback(appId, callback);
  }

  /**
   * Five-argument form: this appId goes last, after the context, userTag, appKey and the same true
   * flag used by the three-argument init.
   */
  public static void init(String appId, @NonNull Context context, @NonNull String userTag, String appKey) {
    TrackerDispatcher.getInstance().init(context, userTag, appKey, true, appId);
  }

  /**
   * Batch form of onDelayEvent: the whole list goes to the dispatcher in one call.
   */
  public static void onDelayEvent(@NonNull String appId, @NonNull List<Event> events) {
    TrackerDispatcher.getInstance().onDelayEvent(appId, events);
  }

  /**
   * Batch form of onImmediateEvent, forwarding the list as given.
   */
  public static void onImmediateEvent(@NonNull String appId, @NonNull List<Event> events) {
    TrackerDispatcher.getInstance().onImmediateEvent(appId, events);
  }

}
