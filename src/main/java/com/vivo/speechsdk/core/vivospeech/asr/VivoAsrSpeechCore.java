/*
 * Process-wide static holder for SDK setup. init stores device and app identifiers, resolves a
 * user id, starts the VAD and Opus modules when they are enabled, configures connection pooling,
 * and sets hasInit last. VivoRecognizeEngine.init refuses to proceed until isInit returns true.
 * The static getters then serve these values to the rest of the SDK, and the directory helpers
 * build per-package cache paths under SDK_LOG_DIR.
 */
package com.vivo.speechsdk.core.vivospeech.asr;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;
import com.vivo.speechsdk.base.utils.SharedPrefsUtil;
import com.vivo.speechsdk.base.utils.log.LogUtil;
import com.vivo.speechsdk.base.utils.security.HmacMD5;
import com.vivo.speechsdk.core.internal.datatrack.DataTracker;
import com.vivo.speechsdk.core.internal.exception.SpeechCoreErrorCode;
import com.vivo.speechsdk.core.vivospeech.asr.audio.opus.Opus;
import com.vivo.speechsdk.core.vivospeech.asr.audio.vad.VadCheck;
import com.vivo.speechsdk.core.vivospeech.net.OkHttpWsUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

public final class VivoAsrSpeechCore {

    private static final String TAG = "VivoAsrSpeechCore";
    /**
     * Resolved once, when the class loads, from the external storage directory.
     */
    public static final String SDK_LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "vivoSpeechSdk";
    /**
     * The shared DefaultThreadCachePool instance that getThreadPoolExecutor hands out.
     */
    private static volatile ThreadPoolExecutor executor = DefaultThreadCachePool.getInstance();

    //开关
    private static volatile boolean hasInit = false;

    private static String imei = "";
    private static String userId = "";
    private static String model = "";
    private static String sysVer = "";
    private static String appVer = "";
    private static String product = "";
    /**
     * Unlike the fields around it, anVer has no default and stays null until init.
     */
    private static String anVer;
    private static String pkg = "";
    private static String appId = "";
    private static String apiKey = "";
    private static Context applicationContext;

    private static boolean vadModuleEnable = true;
    private static boolean opusModuleEnable = true;

    //调试参数
    private static boolean debugMode = false;

    private VivoAsrSpeechCore() {

    }

    /**
     * @param context     上下文
     * @param imei        标识号
     * @param model       设备型号
     * @param sysVer      系统版本号
     * @param appVer      应用版本号
     * @param product     产品名称
     * @param anVer       安卓版本号
     * @param pkg         包名
     * @param appId       appId
     * @param apiKey      apiKey
     * @param userId      用户id
     * @param keepTimeout 建立的连接的保持时长，为0时不启用连接池
     */
    public static int init(Context context, String imei, String model, String sysVer, String appVer,
                           String product, String anVer, String pkg, String appId, String apiKey, String userId,
                           long keepTimeout, boolean vadModuleEnable, boolean opusModuleEnable, boolean debugMode) {
        // After a success, later calls return 0 and ignore their new arguments.
        if (hasInit) {
            return 0;
        }
        //context
        if (context != null) {
            applicationContext = context.getApplicationContext();
        } else {
            dataTrackSdkFailed(1, SpeechCoreErrorCode.ERROR_SDK_INIT_NO_CONTEXT);
            return SpeechCoreErrorCode.ERROR_SDK_INIT_NO_CONTEXT;
        }

        // From here on, fields are overwritten even if a later step fails.
        VivoAsrSpeechCore.imei = imei;
        VivoAsrSpeechCore.model = model;
        VivoAsrSpeechCore.sysVer = sysVer;
        VivoAsrSpeechCore.appVer = appVer;
        VivoAsrSpeechCore.product = product;
        VivoAsrSpeechCore.anVer = anVer;
        VivoAsrSpeechCore.pkg = pkg;
        VivoAsrSpeechCore.appId = appId;
        VivoAsrSpeechCore.apiKey = apiKey;
        VivoAsrSpeechCore.userId = userId;
        VivoAsrSpeechCore.vadModuleEnable = vadModuleEnable;
        VivoAsrSpeechCore.opusModuleEnable = opusModuleEnable;
        VivoAsrSpeechCore.debugMode = debugMode;


        // The user id resolves in this order: the argument, which is then cached; else the cached
        // value; else an HmacMD5 of imei, which is cached too. Example: an empty argument with
        // nothing cached yields the hash of imei, and the next init with an empty argument reads
        // that hash back.
        if (TextUtils.isEmpty(userId)) {
            //如果用户id为空，读取缓存的用户id
            VivoAsrSpeechCore.userId = SharedPrefsUtil.getInstance().getUserId();
        } else {
            //如果用户id不为空，保存缓存
            SharedPrefsUtil.getInstance().setUserId(VivoAsrSpeechCore.userId);
        }

        //打印userId
        LogUtil.i(TAG, "userId: " + VivoAsrSpeechCore.userId);

        if (TextUtils.isEmpty(VivoAsrSpeechCore.userId)) {
            //如果用户Id还为空
            //使用设备号经过hmacMd5加密
            VivoAsrSpeechCore.userId = HmacMD5.hmacMD5(VivoAsrSpeechCore.imei);
            LogUtil.i(TAG, "userId: " + VivoAsrSpeechCore.userId);
            SharedPrefsUtil.getInstance().setUserId(VivoAsrSpeechCore.userId);
        }

        //vad
        if (vadModuleEnable) {
            long s = SystemClock.elapsedRealtime();
            boolean init = VadCheck.init(appId);
            long e = SystemClock.elapsedRealtime();
            LogUtil.d(TAG, "VadCheck.init spent time: " + (e - s) + " init: " + init);
            if (!init) {
                LogUtil.d(TAG, "vad引擎初始化失败");
                dataTrackSdkFailed(1, SpeechCoreErrorCode.ERROR_VAD_INIT_FAILED);
                return SpeechCoreErrorCode.ERROR_VAD_INIT_FAILED;
            }
        }

        if (opusModuleEnable) {
            long s2 = SystemClock.elapsedRealtime();
            // No result from Opus.init is checked, so this step cannot make init fail.
            Opus.init();
            long e2 = SystemClock.elapsedRealtime();
            LogUtil.d(TAG, "Opus.init spent time: " + (e2 - s2));
        }

        // A keepTimeout of 0 leaves the pool settings as they were rather than turning pooling
        // off.
        if (keepTimeout != 0) {
            OkHttpWsUtils.getInstance().setConnPoolEnable(true);
            OkHttpWsUtils.getInstance().setConnPoolConnKeepTime(keepTimeout);
        }

        hasInit = true;
        LogUtil.d(TAG, "VivoSpeechCore 初始化成功");
        return 0;
    }

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        return executor;
    }

    public static boolean isInit() {
        return hasInit;
    }

    public static Context getContext() {
        return applicationContext;
    }

    /**
     * The path depends on pkg, which is "" until init. For example, pkg "a.b" gives
     * SDK_LOG_DIR/a.b/log, while before init the package segment is empty.
     */
    public static String getSdkLogDir() {
        return SDK_LOG_DIR + File.separator + getPkg() + File.separator + "log";
    }

    public static String getOpusFileCacheDir() {
        return SDK_LOG_DIR + File.separator + getPkg() + File.separator + "opus";
    }

    public static String getPcmFileCacheDir() {
        return SDK_LOG_DIR + File.separator + getPkg() + File.separator + "pcm";
    }

    public static String getVivoAsrLogDir() {
        return SDK_LOG_DIR + File.separator + getPkg() + File.separator + "asr";
    }

    /**
     * Uploads the failure with the engine type and the error code as strings; both callers pass
     * type 1.
     */
    private static void dataTrackSdkFailed(int type, int code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("enginetype", String.valueOf(type));
        params.put("errmsg", String.valueOf(code));
        DataTracker.getInstance().upload("S33|10002", params);
    }


    public static String getUserId() {
        return userId;
    }

    public static String getImei() {
        return imei;
    }

    public static String getModel() {
        return model;
    }

    public static String getSysVer() {
        return sysVer;
    }

    public static String getAppVer() {
        return appVer;
    }

    public static String getProduct() {
        return product;
    }

    public static String getAnVer() {
        return anVer;
    }

    public static String getPkg() {
        return pkg;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getApiKey() {
        return apiKey;
    }

    /**
     * Reads the compile-time constant in SdkBuildConfig.
     */
    public static int getVersionCode() {
        return SdkBuildConfig.VERSION_CODE;
    }

    public static String getVersionName() {
        return SdkBuildConfig.VERSION_NAME;
    }

    public static boolean getVadModuleEnable() {
        return vadModuleEnable;
    }

    public static boolean getOpusModuleEnable() {
        return opusModuleEnable;
    }

    public static boolean getDebugMode() {
        return debugMode;
    }
}
