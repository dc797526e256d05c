/*
 * Static entry points for the app. Each method passes its argument unchanged to the single
 * PrivacyDispatcher instance, so this class holds no state; any ordering, validation or storage
 * lives in the dispatcher.
 */
package com.vivo.privacycompute.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vivo.privacycompute.sdk.core.dispatch.PrivacyDispatcher;

/**
 * SDK对APP的功能接口
 */
@NoPorGuard
public final class PrivacyCompute {

    /**
     * 初始化SDK
     *
     * @param context 上下文
     * @param appId 应用id
     */
    public static void init(@NonNull Context context, @NonNull String appId) {
        // The argument order is swapped here: the dispatcher takes appId first, then context.
        PrivacyDispatcher.getInstance().init(appId, context);
    }

    /**
     * 传入一个隐私事件
     *
     * @param event 隐私事件
     */
    public static void onPrivacyEvent(@NonNull PrivacyEvent event) {
        // The event is passed on without checks; PrivacyEvent.getParamErrorString is the method
        // that reports an empty sceneId or empty params.
        PrivacyDispatcher.getInstance().onPrivacyEvent(event);
    }

    /**
     * 注册SDK相关回复回报响应器
     *
     * @param callback 回复回报响应器
     */
    public static void registerCallback(@NonNull PrivacyCallback callback) {
        PrivacyDispatcher.getInstance().registerCallback(callback);
    }

    /**
     * 设置SDK配置
     *
     * @param sdkConfig SDK配置
     */
    public static void setConfig(@NonNull PrivacySdkConfig sdkConfig) {
        PrivacyDispatcher.getInstance().setConfig(sdkConfig);
    }

    /**
     * 删除指定的回复回报响应器
     *
     * @param callback 回复回报响应器
     */
    public static void unregisterCallback(PrivacyCallback callback) {
        PrivacyDispatcher.getInstance().unregisterCallback(callback);
    }
}
