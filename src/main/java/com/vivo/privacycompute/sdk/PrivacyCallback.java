package com.vivo.privacycompute.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 隐私计算平台与app的数据交互
 */
@NoPorGuard
public interface PrivacyCallback {
    /**
     * 初始化成功
     */
    int CODE_INIT_SUCCEED = 100;

    /**
     * 空的appId
     */
    int CODE_NULL_APP_ID = 101;

    /**
     * 无效的上下文
     */
    int CODE_NULL_CONTEXT = 102;

    /**
     * 初始化异常
     */
    int CODE_INIT_EXCEPTION = 103;

    /**
     * 记录隐私事件时SDK未初始化
     */
    int CODE_NOT_INIT = 104;

    /**
     * 隐私事件参数无效
     */
    int CODE_EVENT_PARAMS_ILL = 105;

    /**
     * SDK未启用
     */
    int CODE_DISABLED = 106;

    /**
     * 配置未初始化
     */
    int CODE_CONFIG_NOT_READY = 107;

    /**
     * 场景未配置
     */
    int CODE_NO_SCENE_CONFIG = 108;

    /**
     * 场景未启用
     */
    int CODE_SCENE_DISABLE = 109;

    /**
     * 达到采集数量上限
     */
    int CODE_REACH_MAX_LIMIT = 110;

    /**
     * 不支持
     */
    int CODE_NOT_SUPPORT = 111;

    /**
     * 隐私事件采集失败
     */
    int CODE_COMPUTE_FAILED = 112;

    /**
     * 隐私事件无可用信息（无可用隐私数据）
     */
    int CODE_NO_PRIVACY_FIELD = 113;

    /**
     * 初始化追踪SDK失败
     */
    int CODE_INIT_TRACE_SDK_FAILED = 114;

    /**
     * 隐私事件上报失败
     */
    int CODE_EVENT_REPORT_FAILED = 115;

    /**
     * 场景没有字段配置
     */
    int CODE_SCENE_HAS_NO_FIELD_CONFIG = 116;

    /**
     * 隐私事件预处理失败
     */
    int CODE_DATA_PRE_PROCESS_FAILED = 117;

    /**
     * 隐私事件采集成功
     */
    int CODE_COMPUTE_SUCCEED = 200;

    /**
     * 数据上传成功
     */
    int CODE_UPLOAD_SUCCEED = 300;

    /**
     * 初始化的ACTION
     */
    String ACTION_INIT = "init";

    /**
     * 处理隐私事件的ACTION
     */
    String ACTION_HANDLE_PRIVACY_EVENT = "eventProcess";

    /**
     * 隐私计算的ACTION
     */
    String ACTION_PRIVACY_COMPUTE = "privacyCompute";

    /**
     * 隐私事件上报的ACTION
     */
    String ACTION_EVENT_REPORT = "eventReport";

    /**
     * 初始化追踪SDK的ACTION
     */
    String ACTION_INIT_TRACE_SDK = "initTraceSdk";

    /**
     * SDK处理隐私事件的情况回复回报
     *
     * @param code 回报消息码
     * @param action 回报的内容对应的ACTION
     * @param privacyEvent 消息码相关联的隐私事件
     * @param message 回报时的消息描述
     */
    void onRespond(int code, @NonNull String action, @Nullable PrivacyEvent privacyEvent, @NonNull String message);
}
