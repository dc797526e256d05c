/*
 * Groups the string keys and integer codes shared by the networking classes: slot keys and values
 * placed into outgoing message maps, the result codes returned by NETManager.Builder.init, and
 * several numbered status code groups. The nested classes only act as namespaces and hold no
 * state.
 */
package com.vivo.aisdk.net;

public class NETConstants {
    /**
     * Written to the log at the start of every NETManager.Builder.init call.
     */
    public static final String sVersion = "2.0.0_20191118";

    /**
     * TTS相关配置项
     */
    public static class Message {
        public static final String PROTOCOL_KEY_VALUE = "vrct_msg_id";

        /**
         * TTS播报中使用的key
         */
        public static final String SLOT_KEY_TTS = "tts";

        /**
         * NETManager.setParam stores the value "4" under this key before sending its map.
         */
        public static final String SLOT_KEY_TYPE = "type";

        public static final String SLOT_KEY_SPEAKER = "speaker";

        public static final String SLOT_VALUE_ONE = "1";

        public static final String SLOT_VALUE_LOCAL_TTS = "local";
    }

    public static interface ReverseParams {
        String CODE = "code";
    }

    /**
     * 初始化网络配置参数
     */
    public static interface RequestParams {
        String TOKEN = "token";
    }

    /**
     * NETManager初始化返回值
     */
    public class InitResultCode {

        /**
         * Returned by NETManager.Builder.init, which runs its checks in order and reports only the
         * first failure; a missing model together with an empty emmcId yields NO_MODEL, not
         * NO_EMMC_ID.
         */
        public static final int OK = 0x00;

        public static final int NO_CONTEXT = 0x01;

        public static final int NO_IMEI = 0x02;

        public static final int NO_MODEL = 0x03;

        public static final int NO_SYSVER = 0x04;

        public static final int NO_APPVER = 0x05;

        public static final int NO_PRODUCT = 0x06;

        /**
         * Also returned when the id is present but shorter than ten characters.
         */
        public static final int NO_EMMC_ID = 0x07;

        /**
         * 讯飞sdk初始化失败
         */
        public static final int XUNFEI_SUITE_INIT_FAILED = 0x08;

        /**
         * 讯飞sdk云服务断开连接
         */
        public static final int XUNFEI_SUITE_DISCONNECT = 0x09;

        /**
         * 讯飞sdk错误返回
         */
        public static final int XUNFEI_SUITE_ERROR = 0x0a;

        public static final int XUNFEI_SDK_INIT_FAILED = 0x0b;

        /**
         * 包名校验不成功
         */
        public static final int PKG_INVALID = 0x0c;
    }

    /**
     * TCP连接建立返回状态码
     */
    public class ConnectAckCode {
        /**
         * Codes in this group run from BASE to BASE + 5, that is 100 to 105, so they stay apart
         * from the init codes 0 to 12 and the SDK error codes starting at 300.
         */
        private static final int BASE = 100;

        /**
         * 成功
         */
        public static final int ACCEPTED = BASE;

        /**
         * 协议版本不可用
         */
        public static final int UNACCEPTABLE_PROTOCOL_VERSION = BASE + 1;

        /**
         * 客户端id不可用
         */
        public static final int UNACCEPTABLE_CLIENT_ID = BASE + 2;

        /**
         * 服务不可用
         */
        public static final int UNACCEPTABLE_SERVER_UNAVAILABLE = BASE + 3;

        public static final int UNACCEPTABLE_BAD_BROKER = BASE + 4;

        /**
         * 重复连接
         */
        public static final int UNACCEPTABLE_REPEAT_CONNECTION = BASE + 5;
    }

    /**
     * 返回给client端的自定义错误码
     */
    public class SDKErrorCode {
        /**
         * Gives the values 300 to 303, which do not overlap the 0 to 12 init codes or the 100 to
         * 105 connection codes.
         */
        private static final int BASE = 300;
        /**
         * 网络不通
         */
        public static final int NETWORK_UNREACHABLE = BASE;

        /**
         * vivo服务异常
         */
        public static final int BAD_VIVO_SERVER = BASE + 1;

        /**
         * SDK识别没准备好
         */
        public static final int RECOGNIZE_NOT_READY = BASE + 2;

        /**
         * SDK合成没准备好
         */
        public static final int SYNTHESISE_NOT_READY = BASE + 3;
    }

    /**
     * 内部服务码
     */
    public class ServerCode {

        /**
         * 成功
         */
        public static final int SUCESS = 0;

        /**
         * 服务内部错误
         */
        public static final int INTERNAL_SERVER_ERR = 10000;

        /**
         * NLU服务异常
         */
        public static final int NLU_SERVER_ERR = 10001;

        /**
         * ASR服务异常
         */
        public static final int ASR_SERVER_ERR = 10002;

        /**
         * TTS服务异常
         */
        public static final int TTS_SERVER_ERR = 10003;

        /**
         * 第三方服务异常
         */
        public static final int THIRD_SERVER_ERR = 10004;

        /**
         * 不支持的方法
         */
        public static final int METHOD_NOT_SUPPORT = 20405;

        /**
         * 服务拒绝
         */
        public static final int SERVER_DENY = 20403;

        /**
         * 无效的参数
         */
        public static final int BAD_PARAM = 20400;
    }

    /**
     * Keys and values for the recognition engine choice and the wifi-only setting; the stored
     * settings are read through NETManager.getAsrType and NETManager.isOnlyWifi.
     */
    public class AsrParam {
        /**
         * Also the value NETManager.getAsrType returns while no NETManager instance exists.
         */
        public static final String ASR_ENGINE_SDK_IFLY = "0";

        public static final String ASR_ENGINE_WEB_IFLY = "1";

        public static final String ASR_ENGINE_WEB_VIVO = "2";

        public static final String IS_ONLY_WIFI = "1";

        /**
         * 语音识别引擎的key
         */
        public static final String KEY_ASR_ENGINE = "asrengine";

        /**
         * 是否只在wifi下工作的key
         */
        public static final String KEY_ONLY_WIFI = "onlywifi";
    }
}
