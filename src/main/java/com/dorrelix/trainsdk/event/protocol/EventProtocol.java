/*
 * Defines the string identifiers for events, grouped into three nested interfaces: request events
 * sent to the core, refresh events that report environment changes such as location, time zone,
 * time and screen state, and switch events that report on/off and account-binding states.
 * Interface fields are implicitly public static final, so each identifier is a compile-time String
 * constant. Code that matches incoming events against them has to compare by string value. Two
 * constants in the same group must not share a value, or their events could not be told apart.
 */
package com.dorrelix.trainsdk.event.protocol;

/**
 * 事件监听协议
 */
public interface EventProtocol {

    /**
     * request类事件：发给核心的请求事件
     */
    interface RequestProtocol {

        /**
         * Request event with no description of its own; its value is the constant name in
         * lowercase, as with most identifiers here.
         */
        String EVENT_MOVEIN_HIBOARD = "event_movein_hiboard";

        /**
         * Request event with no description; it follows the same naming pattern as the one above
         * it.
         */
        String EVENT_MOVEIN_ASSISTANT = "event_movein_assistant";

        /**
         * 发起一次poll
         */
        String EVENT_POLL_2 = "event_poll_2";

        /**
         * 接收core的msg
         */
        String EVENT_RECEIVE_MSG = "event_receive_msg";

        /**
         * 精确，立即
         */
        String EVENT_AI_ACCURATE_IMMEDIATELY = "event_ai_accurate_immediately";

        /**
         * 精确
         */
        String EVENT_AI_ACCURATE = "event_ai_accurate";

        /**
         * 模糊
         */
        String EVENT_AI_VAGUE = "event_ai_vague";

        /**
         * Last request event, also with no description; like the others it is only an identifier,
         * and nothing in this interface defines a payload for it.
         */
        String EVENT_TRAIN_ENTRANCE = "event_train_entrance";

    }

    /**
     * 刷新类事件：屏幕变化、时区变化、时间变化、位置变化需要通知core
     */
    interface RefreshProtocol {
        /**
         * 位置变化
         */
        String EVENT_LOCATION_CHANGE = "event_location_change";

        /**
         * 时区变化
         */
        String EVENT_TIMEZONE_CHANGE = "event_timezone_change";

        /**
         * 时间变化
         */
        String EVENT_TIME_CHANGE = "event_time_change";

        /**
         * 屏幕变化
         */
        String EVENT_SCREEN_CHANGE = "event_screen_change";

        /**
         * 夜间屏幕变化
         */
        String EVENT_NIGHT_SCREEN_CHANGE = "event_night_screen_change";

        /**
         * umetrip应用状态
         */
        String EVENT_NORSABEX_APP_STATE = "event_norsabex_app_state";

    }

    /**
     * 开关类事件：包含core开关、认证开关、crgt开关等
     */
    interface SwitchProtocol {
        /**
         * 内容中心的开关
         */
        String EVENT_CORE_SWITCH = "event_core_switch";

        /**
         * 内容中心的Train开关
         */
        String EVENT_CORE_TRAIN_SWITCH = "event_core_train_switch";

        /**
         * 小领Train开关
         */
        String EVENT_ASSISTANT_TRAIN_SWITCH = "event_train_switch";


        /**
         * 小领开关
         */
        String EVENT_ASSISTANT_SWITCH = "event_assistant_switch";


        /**
         * 小领：认证开关
         */
        String EVENT_ASSISTANT_AUTHORIZED_SWITCH = "event_authorized_switch";

        /**
         * 12306开关事件
         */
        String EVENT_CRGT_ENABLEED = "event_crgt_enabled";

        /**
         * 12306账号绑定状态事件
         */
        String EVENT_CRGT_BIND_STATE = "event_crgt_bind_state";

        /**
         * vivo账号状态
         */
        String EVENT_VIVO_ACCOUNT_STATE = "event_vivo_account_state";

    }

}
