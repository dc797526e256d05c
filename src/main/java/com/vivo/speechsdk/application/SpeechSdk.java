/*
 * Starts the speech SDK in the background. init checks the application and parameters, then queues
 * a task on a shared thread pool. That task sets up tracking, preferences and network helpers,
 * initialises whichever of the ASR, TTS and NLU cores are on the classpath, configures logging and
 * the web-socket client, and finally sets mHasInit and reports success through the listener. Any
 * failing step stops the sequence and reports a code and message instead. SdkParams, built through
 * its Builder, carries the settings and validates itself, while destroy clears the flag so the
 * next init runs the whole sequence again.
 */
package com.vivo.speechsdk.application;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;
import com.vivo.speechsdk.base.utils.NetworkUtil;
import com.vivo.speechsdk.base.utils.SharedPrefsUtil;
import com.vivo.speechsdk.base.utils.log.LogUtil;
import com.vivo.speechsdk.core.internal.datatrack.DataTracker;
import com.vivo.speechsdk.core.internal.exception.SpeechException;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.speechsdk.core.vivospeech.asr.VivoAsrSpeechCore;
import com.vivo.speechsdk.core.vivospeech.net.OkHttpWsUtils;
import com.vivo.speechsdk.core.vivospeech.nlu.VivoNluSpeechCore;
import com.vivo.speechsdk.core.vivospeech.synthesise.VivoTtsSpeechCore;

import java.util.concurrent.ThreadPoolExecutor;

public final class SpeechSdk {
    private static final String MODULE_VIVO_ASR = "com.vivo.speechsdk.core.vivospeech.asr.VivoAsrSpeechCore";

    private static final String MODULE_VIVO_NLU =
            "com.vivo.speechsdk.core.vivospeech.nlu.VivoNluSpeechCore";

    private static final String MODULE_VIVO_TTS =
            "com.vivo.speechsdk.core.vivospeech.synthesise.VivoTtsSpeechCore";

    public static final String TAG = "SpeechSdk";

    /**
     * Pool that runs the init task, so every callback issued after the two null checks in init
     * comes from that task rather than from the init call itself.
     */
    private static volatile ThreadPoolExecutor executor = DefaultThreadCachePool.getInstance();

    /**
     * Volatile so that hasInit and the early check in init see the value written by the init task
     * without taking the class lock. It is set true only after every step has succeeded, and
     * destroy clears it.
     */
    private static volatile boolean mHasInit = false;

    /**
     * Only the null application and null params checks (codes 20111 and 20112) run synchronously;
     * everything else happens later, so returning from init says nothing about success and callers
     * must wait for the listener. A null listener is accepted, in which case failures are not
     * reported anywhere.
     */
    public static void init(final Application application, final SdkParams params, final IInitializeListener listener) {
        LogUtil.i("SpeechSdk", "SpeechSdk init Version =" + "4.0.1.0");
        if (application == null) {
            if (listener != null)
                listener.onInitFailed(20111, "初始化参数，缺少application");
            return;
        }
        if (params == null) {
            if (listener != null)
                listener.onInitFailed(20112, "初始化参数，缺少params");
            return;
        }
        // This check happens before the task is queued. Calls made while an earlier init is still
        // running each queue their own run, but runs are serialised and a later one that finds
        // init already done returns without doing anything.
        if (mHasInit)
            return;
        executor.execute(new Runnable() {
            public void run() {
                synchronized (SpeechSdk.class) {
                if (SpeechSdk.mHasInit)
                    return;
                LogUtil.d("SpeechSdk", "run start SpeechSdk init params =" + params.toString());
                // A null application context stops init with code 20101 before any helper or core
                // is touched.
                if (application.getApplicationContext() == null) {
                    if (listener != null)
                        listener.onInitFailed(20101, "初始化参数，缺少context");
                    return;
                }
                // isVaild returns the first rule that fails, or null, and its code and message are
                // passed to the listener unchanged.
                SpeechException vaild = params.isVaild();
                if (vaild != null) {
                    if (listener != null)
                        listener.onInitFailed(vaild.getCode(), vaild.getMsg());
                    return;
                }
                // These three helpers are initialised on every run that gets this far, including
                // runs that fail later, so retrying after a failure calls them again.
                DataTracker.getInstance().init(application, String.valueOf(4010), "4.0.1.0");
                SharedPrefsUtil.getInstance().init(application.getApplicationContext());
                NetworkUtil.getInstance().init(application.getApplicationContext());
                // checkCoreModule returns true when the class is missing, so the negation means
                // the ASR core is present. ASR is the only core given the keep-alive time, VAD,
                // Opus and debug settings.
                if (!SpeechSdk.checkCoreModule("com.vivo.speechsdk.core.vivospeech.asr.VivoAsrSpeechCore")) {
                    int i = VivoAsrSpeechCore.init(application.getApplicationContext(), params
                                    .getImei(), params.getModel(), params.getSysVer(), params
                                    .getAppVer(), params.getProduct(), params.getAnVer(), params
                                    .getPkg(), params.getAppId(), params.getApiKey(), params
                                    .getUserId(), params.getConnPoolKeepTime(), params
                                    .getAsrVadEnable(),
                            params.getAsrOpusEnable(), params.getDebugMode());
                    // A nonzero return from a core init is a failure, and that same number is the
                    // code passed to onInitFailed; returning here leaves mHasInit false.
                    if (i != 0) {
                        if (listener != null)
                            listener.onInitFailed(i, "ASR 模块初始化失败");
                        return;
                    }
                }
                // Logging is configured only after ASR init, using VivoAsrSpeechCore's log
                // directory, and is left unconfigured when ASR is not present. A level of 0,
                // which is the builder default, becomes 4.
                if (!SpeechSdk.checkCoreModule("com.vivo.speechsdk.core.vivospeech.asr.VivoAsrSpeechCore")) {
                    if (params.getLogLevel() != 0) {
                        LogUtil.init(application, params.getLogLevel(), VivoAsrSpeechCore.getSdkLogDir(), params.getDebugMode());
                    } else {
                        LogUtil.init(application, 4, VivoAsrSpeechCore.getSdkLogDir(), params.getDebugMode());
                    }
                }
                // TTS is initialised after ASR. If TTS fails, ASR has already been initialised in
                // this run but mHasInit stays false, so the next init call runs ASR init again.
                if (!SpeechSdk.checkCoreModule("com.vivo.speechsdk.core.vivospeech.synthesise.VivoTtsSpeechCore")) {
                    int i = VivoTtsSpeechCore.init(application.getApplicationContext(), params
                                    .getImei(), params.getModel(), params.getSysVer(), params
                                    .getAppVer(), params.getProduct(), params.getAnVer(), params
                                    .getPkg(), params.getAppId(), params.getApiKey(), params
                                    .getUserId());
                    if (i != 0) {
                        if (listener != null)
                            listener.onInitFailed(i, "TTS 模块初始化失败");
                        return;
                    }
                }
                if (!SpeechSdk.checkCoreModule("com.vivo.speechsdk.core.vivospeech.nlu.VivoNluSpeechCore")) {
                    int i = VivoNluSpeechCore.init(application.getApplicationContext(), params
                                    .getImei(), params.getModel(), params.getSysVer(), params
                                    .getAppVer(), params.getProduct(), params.getAnVer(), params
                                    .getPkg(), params.getAppId(), params.getApiKey(), params
                                    .getUserId());
                    if (i != 0) {
                        if (listener != null)
                            listener.onInitFailed(i, "NLU 模块初始化失败");
                        return;
                    }
                }
                // The receiver is registered only after every present core has initialised, so a
                // failed run never reaches this call.
                NetworkUtil.getInstance().registerReceiver();
                long p = params.getConnTimeOut();
                // A timeout of 0, the Builder default, becomes 5000; any other value passes
                // through, for example 3000 stays 3000. isVaild does not check this value, so a
                // negative one also reaches OkHttpWsUtils.
                long p1 = (p == 0L) ? 5000L : p;
                OkHttpWsUtils.getInstance().init(p1, 60000L, 60000L);
                // The flag is set before the success log and callback, so a listener that calls
                // hasInit from onInitSuccess already sees true.
                SpeechSdk.mHasInit = true;
                LogUtil.i("SpeechSdk", "SpeechSdk init Success");
                if (listener != null)
                    listener.onInitSuccess();
                }
            }
        });
    }

    /**
     * Returns false while the init task is still queued or running, and after destroy.
     */
    public static boolean hasInit() {
        return mHasInit;
    }

    /**
     * Clears the flag and calls LogUtil.destroy, nothing else. A later init therefore passes both
     * mHasInit checks and reruns the full sequence, including LogUtil.init when ASR is present.
     */
    public static void destroy() {
        LogUtil.i("SpeechSdk", "destroy");
        mHasInit = false;
        LogUtil.destroy();
    }

    /**
     * Returns true when Class.forName fails, meaning the module is absent. For example, a present
     * ASR class gives a non-null cls, the method returns false, and the caller's negation lets ASR
     * init run. Only ClassNotFoundException is caught, so any other error raised while loading or
     * initialising the class propagates.
     */
    private static boolean checkCoreModule(String module) {
        Class<?> cls = null;
        try {
            cls = Class.forName(module);
        } catch (ClassNotFoundException classNotFoundException) {
            LogUtil.d("SpeechSdk", "不集成模块 module=" + module);
        }
        return (cls == null);
    }

    /**
     * The constructor is private, so Builder.build is the only way to create an instance, and the
     * fields are exposed only through getters.
     */
    public static final class SdkParams {
        private String anVer;

        private String apiKey;

        private String appId;

        private String appVer;

        private boolean asrOpusEnable;

        private boolean asrVadEnable;

        private long connPoolKeepTime;

        private long connTimeOut;

        private boolean debugMode;

        private int engineMode = 0;

        private String imei;

        private int logLevel;

        private String model;

        private String pkg = "";

        private String product;

        private String sysVer;

        private String userId;

        private SdkParams(String imei, String model, String sysVer, String appVer,
                          String product, String anVer, String pkg, int engineMode,
                          String appId, String apiKey, String userId, long connPoolKeepTime,
                          int logLevel, boolean debugMode, boolean asrVadEnable,
                          boolean asrOpusEnable, long connTimeOut) {
            this.imei = imei;
            this.model = model;
            this.sysVer = sysVer;
            this.appVer = appVer;
            this.product = product;
            this.anVer = anVer;
            this.pkg = pkg;
            this.engineMode = engineMode;
            this.appId = appId;
            this.apiKey = apiKey;
            this.userId = userId;
            this.connPoolKeepTime = connPoolKeepTime;
            this.connTimeOut = connTimeOut;
            this.logLevel = logLevel;
            this.debugMode = debugMode;
            this.asrVadEnable = asrVadEnable;
            this.asrOpusEnable = asrOpusEnable;
        }

        /**
         * Defaults are both ASR flags true, pkg set to the empty string, numeric fields zero and
         * other strings null. init maps a zero log level to 4 and a zero connection timeout to
         * 5000, and a zero keep-alive time passes validation. Each with-method overwrites one
         * field and returns the same builder, and build copies the current values, so the builder
         * can be reused.
         */
        public static final class Builder {
            private String anVer;

            private String apiKey;

            private String appId;

            private String appVer;

            private boolean asrOpusEnable = true;

            private boolean asrVadEnable = true;

            private long connPoolKeepTime;

            private long connTimeOut;

            private boolean debugMode;

            private int engineMode = 0;

            private String imei;

            private int logLevel;

            private String model;

            private String pkg = "";

            private String product;

            private String sysVer;

            private String userId;

            public Builder withImei(@NonNull String imei) {
                this.imei = imei;
                return this;
            }

            public Builder withModel(@NonNull String model) {
                this.model = model;
                return this;
            }

            public Builder withSysVer(@NonNull String sysVer) {
                this.sysVer = sysVer;
                return this;
            }

            public Builder withAppVer(@NonNull String appVer) {
                this.appVer = appVer;
                return this;
            }

            public Builder withProduct(@NonNull String product) {
                this.product = product;
                return this;
            }

            public Builder withAnVer(@NonNull String anVer) {
                this.anVer = anVer;
                return this;
            }

            /**
             * A value of 0 becomes 4 when logging is configured, and this level is applied only
             * when the ASR core is present.
             */
            public Builder withLogValue(int logLevel) {
                this.logLevel = logLevel;
                return this;
            }

            /**
             * Leaving pkg unset keeps the empty-string default, which fails validation with 20109,
             * as does null.
             */
            public Builder withPkg(String pkg) {
                this.pkg = pkg;
                return this;
            }

            public Builder withEngineMode(int engineMode) {
                this.engineMode = engineMode;
                return this;
            }

            public Builder withAppId(String appId) {
                this.appId = appId;
                return this;
            }

            public Builder withApiKey(String apiKey) {
                this.apiKey = apiKey;
                return this;
            }

            public Builder withUserId(String userId) {
                this.userId = userId;
                return this;
            }

            /**
             * The value must lie between 0 and 60000 inclusive, otherwise validation fails with
             * 20116.
             */
            public Builder withConnPoolKeepTime(long conn) {
                this.connPoolKeepTime = conn;
                return this;
            }

            public Builder withDebugMode(boolean debugMode) {
                this.debugMode = debugMode;
                return this;
            }

            public Builder withAsrVadEnable(boolean vadEnable) {
                this.asrVadEnable = vadEnable;
                return this;
            }

            public Builder withAsrOpusEnable(boolean AsrOpusEnable) {
                this.asrOpusEnable = AsrOpusEnable;
                return this;
            }

            /**
             * A value of 0 is replaced by 5000 when the web-socket client is set up.
             */
            public Builder withConnTimeOut(long connTimeOut) {
                this.connTimeOut = connTimeOut;
                return this;
            }

            public SpeechSdk.SdkParams build() {
                return new SpeechSdk.SdkParams(this.imei, this.model, this.sysVer, this.appVer,
                        this.product, this.anVer, this.pkg, this.engineMode, this.appId,
                        this.apiKey, this.userId, this.connPoolKeepTime, this.logLevel,
                        this.debugMode, this.asrVadEnable, this.asrOpusEnable, this.connTimeOut);
            }
        }

        public String getImei() {
            return this.imei;
        }

        public String getModel() {
            return this.model;
        }

        public String getSysVer() {
            return this.sysVer;
        }

        public String getAppVer() {
            return this.appVer;
        }

        public String getProduct() {
            return this.product;
        }

        public String getAnVer() {
            return this.anVer;
        }

        public String getPkg() {
            return this.pkg;
        }

        public int getEngineMode() {
            return this.engineMode;
        }

        public String getAppId() {
            return this.appId;
        }

        public String getApiKey() {
            return this.apiKey;
        }

        public String getUserId() {
            return this.userId;
        }

        public long getConnPoolKeepTime() {
            return this.connPoolKeepTime;
        }

        public long getConnTimeOut() {
            return this.connTimeOut;
        }

        public int getLogLevel() {
            return this.logLevel;
        }

        public boolean getDebugMode() {
            return this.debugMode;
        }

        public boolean getAsrVadEnable() {
            return this.asrVadEnable;
        }

        public boolean getAsrOpusEnable() {
            return this.asrOpusEnable;
        }

        /**
         * Checks run in this order: appId (20114), apiKey (20115), userId (20117), pkg (20109),
         * then the keep-alive range (20116). The first failure wins, so an empty appId together
         * with an empty apiKey reports only 20114. TextUtils.isEmpty treats null and the empty
         * string alike. A keep-alive time of 60000 passes, while 60001 or -1 fails.
         */
        public SpeechException isVaild() {
            if (TextUtils.isEmpty(this.appId))
                return new SpeechException(20114, "初始化参数，appId不能为空");
            if (TextUtils.isEmpty(this.apiKey))
                return new SpeechException(20115, "初始化参数，apiKey不能为空");
            if (TextUtils.isEmpty(this.userId))
                return new SpeechException(20117, "初始化参数，userId不能为空");
            if (TextUtils.isEmpty(this.pkg))
                return new SpeechException(20109, "初始化参数，应用包名不能为空");
            if (this.connPoolKeepTime < 0L || this.connPoolKeepTime > 60000L)
                return new SpeechException(20116, "初始化参数，连接池保持连接时间参数为负或者超过一分钟");
            return null;
        }

        /**
         * appId and apiKey are left out of this text, but imei and userId are included, and init
         * writes this string to the debug log.
         */
        public String toString() {
            return "SdkParams{imei='" + this.imei + '\'' + ", model='" + this.model + '\'' + ", sysVer='" + this.sysVer + '\'' + ", appVer='" + this.appVer + '\'' + ", product='" + this.product + '\'' + ", anVer='" + this.anVer + '\'' + ", pkg='" + this.pkg + '\'' + ", engineMode=" + this.engineMode + ", userId='" + this.userId + '\'' + ", connPoolKeepTime=" + this.connPoolKeepTime + ", connTimeOut=" + this.connTimeOut + ", logLevel=" + this.logLevel + ", debugMode=" + this.debugMode + ", asrVadEnable=" + this.asrVadEnable + ", asrOpusEnable=" + this.asrOpusEnable + '}';
        }
    }
}
