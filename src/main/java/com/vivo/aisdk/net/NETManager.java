/*
 * Keeps the process-wide network state: device identity fields checked once by Builder.init, a
 * lazily created VRCTClient, the caller's INETListener and a foreground flag. A successful init
 * builds the single instance, which sets up shared preferences, records the current network state
 * in HttpUtils and registers a connectivity receiver. connectServer must run before any send
 * method can send. destroy releases the client and receiver and clears the singleton, and
 * getInstance then throws until init runs again.
 */
package com.vivo.aisdk.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.vivo.aisdk.net.http.HttpUtils;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.utils.SharedPrefsUtil;
import com.vivo.aisdk.net.vrct.VRCTClient;
import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.media.MediaPayload;
import com.vivo.aisdk.net.vrct.message.text.TextPayload;
import com.vivo.aisdk.net.vrct.netty.VRCTMessageFactory;
import com.vivo.aisdk.net.vrct.netty.VRCTProcess;

import java.util.HashMap;
import java.util.Map;

public class NETManager {

    private static final String TAG = "NETManager";

    /**
     * The constructor overwrites these defaults with the builder's values, so an identity field
     * the builder left unset can be null; imei, for example, is null when only a vaid was
     * supplied.
     */
    private String imei = "";
    private String model = "";
    private String sysVer = "";
    private String appVer = "";
    private String product = "";
    private String vaid = "";
    private String aaid = "";
    private String oaid = "";
    private String emmcId = "";
    private String pkg = "";
    private Context context;
    /**
     * The same map reference the caller passed in; setParam stores the caller's own map and adds
     * to it, and getParam returns that same reference.
     */
    private Map<String, String> param;
    private INETListener listener;
    /**
     * Set only by the first connectServer call and never cleared afterwards, so the null checks
     * below matter only before that first call.
     */
    private VRCTClient mClient;
    /**
     * 是否在前台
     * true：前台
     * false：后台
     */
    private volatile boolean isForeground = true;
    private static NETManager sInstance;

    /**
     * No handler is passed to registerReceiver, so Android delivers these broadcasts on the main
     * thread; that is why the reconnect is handed to LocalThreadPool.
     */
    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            LogUtil.d(TAG, "onReceive action: " + action);

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                final NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo == null) {
                    return;
                }
                // Updates HttpUtils on every change, disconnects included, before the CONNECTED
                // check; the send methods depend on this through isNetWorkAvailable.
                HttpUtils.setNetWorkConnect(networkInfo);
                LogUtil.d(TAG, "network status:" + networkInfo.getDetailedState());

                if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    // No reconnect happens before connectServer has created a client, or while the
                    // app is in the background; in the background the event is only logged.
                    if (mClient != null && isForeground()) {
                        LocalThreadPool.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Short pause before reconnecting; an interrupted sleep is
                                    // swallowed and the reconnect still runs.
                                    Thread.sleep(100);
                                } catch (Exception e) {

                                }
                                if (mClient != null) {
                                    mClient.reConnect();
                                }
                            }
                        });

                    } else {
                        LogUtil.d(TAG, "后台网络切换断开连接");
                    }
                }
            }
        }
    };

    /**
     * Reached only from Builder.init after all checks pass; the receiver registered at the end
     * stays registered until destroy.
     */
    private NETManager(Builder builder) {
        context = builder.context;
        pkg = builder.pkg;
        imei = builder.imei;
        model = builder.model;
        sysVer = builder.sysVer;
        appVer = builder.appVer;
        product = builder.product;
        vaid = builder.vaid;
        aaid = builder.aaid;
        oaid = builder.oaid;
        emmcId = builder.emmcId;
        param = builder.param;

        // Must happen here, because the preference accessors such as getAsrType and setAsrType
        // rely on SharedPrefsUtil being initialized.
        SharedPrefsUtil.getInstance().init(context);

        // Seeds HttpUtils with the state at creation, since the receiver reports only later
        // changes; getActiveNetworkInfo returns null when no network is active.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            HttpUtils.setNetWorkConnect(connectivityManager.getActiveNetworkInfo());
        }
        //注册监听
        context.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static final class Builder {
        private Context context;
        private String imei;
        private String model;
        private String sysVer;
        private String appVer;
        private String product;
        private String vaid = "";
        private String aaid = "";
        private String oaid = "";
        private String emmcId;
        private Map<String, String> param = new HashMap<>();
        private int maxTimeout;
        private boolean netEnable = false;
        private String pkg = "";

        public Builder withContext(Context context) {
            // Keeps the application context rather than the one given, so no Activity is held; a
            // null context throws here.
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder withImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder withModel(String model) {
            this.model = model;
            return this;
        }

        public Builder withSysVer(String sysVer) {
            this.sysVer = sysVer;
            return this;
        }

        public Builder withAppVer(String appVer) {
            this.appVer = appVer;
            return this;
        }

        public Builder withProduct(String product) {
            this.product = product;
            return this;
        }

        public Builder withEmmcId(String emmcId) {
            this.emmcId = emmcId;
            return this;
        }

        public Builder withVaid(String vaid) {
            this.vaid = vaid;
            return this;
        }

        public Builder withAaid(String aaid) {
            this.aaid = aaid;
            return this;
        }

        public Builder withOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder withParam(Map<String, String> param) {
            this.param = param;
            return this;
        }

        /**
         * Changes the log level at once, before init runs and whether or not init succeeds.
         */
        public Builder withLogValue(int value) {
            LogUtil.setLogValue(value);
            return this;
        }

        public Builder withMaxTimeout(int maxTimeout) {
            this.maxTimeout = maxTimeout;
            return this;
        }

        public Builder withNetEnable(boolean enable) {
            netEnable = enable;
            return this;
        }

        /**
         * At least one of imei and vaid must be non-empty and not the literal text "null": a null
         * imei with vaid "abc" passes, but both empty gives NO_IMEI. emmcId needs at least ten
         * characters, so a nine-character id gives NO_EMMC_ID. A NETManager is created only after
         * every check and the package allowlist pass.
         */
        public int init() {
            LogUtil.i(TAG, "init start version: " + NETConstants.sVersion);
            if (null == this.context) {
                return NETConstants.InitResultCode.NO_CONTEXT;
            } else if ((TextUtils.isEmpty(this.imei) || this.imei.equals("null"))
                    && (TextUtils.isEmpty(this.vaid) || this.vaid.equals("null"))) {
                return NETConstants.InitResultCode.NO_IMEI;
            } else if (TextUtils.isEmpty(this.model)) {
                return NETConstants.InitResultCode.NO_MODEL;
            } else if (TextUtils.isEmpty(this.sysVer)) {
                return NETConstants.InitResultCode.NO_SYSVER;
            } else if (TextUtils.isEmpty(this.appVer)) {
                return NETConstants.InitResultCode.NO_APPVER;
            } else if (TextUtils.isEmpty(this.product) || this.product.equals("null")) {
                return NETConstants.InitResultCode.NO_PRODUCT;
            } else if (TextUtils.isEmpty(this.emmcId) || this.emmcId.length() < 10) {
                return NETConstants.InitResultCode.NO_EMMC_ID;
            } else {
                pkg = context.getPackageName();
                if (!checkPackage(pkg)) {
                    return NETConstants.InitResultCode.PKG_INVALID;
                }
                setSingleton(new NETManager(this));
                return NETConstants.InitResultCode.OK;
            }
        }

        /**
         * Exact-match allowlist; any package name not listed makes init return PKG_INVALID.
         */
        private boolean checkPackage(String pkg) {
            LogUtil.d(TAG, "pkg: " + pkg);
            switch (pkg) {
                case "com.vivo.agent":
                case "com.vivo.voicewakeup":
                case "com.vivo.aisdk.demo":
                case "com.vivo.vhome":
                case "com.vivo.vsports":
                case "com.vivo.health":
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Throws instead of returning null when init has not succeeded or destroy has cleared the
     * instance.
     */
    public static NETManager getInstance() {
        if (null == sInstance) {
            throw new IllegalArgumentException("You should init NETManager first.");
        }
        return sInstance;
    }

    /**
     * Destroys the old instance first, so its client is torn down and its receiver unregistered;
     * that destroy sets sInstance to null just before it is reassigned here.
     */
    private static void setSingleton(NETManager netManager) {
        if (sInstance != null) {
            sInstance.destroy();
        }
        sInstance = netManager;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Reuses one client across calls: the first call creates it, and every call, repeats included,
     * asks it to connect. The listener is replaced each time, and NETProcess reads it through
     * getASRListener.
     */
    public synchronized void connectServer(INETListener listener) {
        this.listener = listener;
        if (mClient == null) {
            mClient = new VRCTClient();
        }
        mClient.doConnect();
    }

    public synchronized void disconnectServer() {
        LogUtil.d(TAG, "disconnectServer");
        if (mClient != null) {
            mClient.disConnect();
        }
    }

    /**
     * 应用转前台
     */
    public synchronized void foreground() {
        isForeground = true;
        LogUtil.d(TAG, "foreground");
        if (mClient != null) {
            // The server is told of the change only when a client exists, but the flag is updated
            // in either case.
            mClient.postForegroundMsg();
        }
    }

    /**
     * 应用转后台
     */
    public synchronized void background() {
        isForeground = false;
        LogUtil.d(TAG, "background");
        if (mClient != null) {
            mClient.postBackgroundMsg();
        }
    }

    /**
     * 是否在前台
     *
     * @return true:前台 false:后台
     */
    public synchronized boolean isForeground() {
        return isForeground;
    }

    /**
     * Logs and returns when there is no client, or when param or its slot map is null; when
     * HttpUtils reports no network, the message is dropped without a log.
     */
    public void sendMessage(NETParam param) {
        if (mClient == null) {
            LogUtil.e(TAG, "mClient is null");
            return;
        }
        LogUtil.i(TAG, "sendMessage: " + param);
        if (param == null || param.getSlot() == null) {
            LogUtil.e(TAG, "param is null");
            return;
        }
        if (HttpUtils.isNetWorkAvailable()) {
            mClient.send(VRCTMessageFactory.newMessage(FixedHeader.getTextFixedHeader(), null,
                    new TextPayload(param.getSlot()), 1));
        }
    }

    /**
     * Uses the same client and network guards as sendMessage; param and audio go into MediaPayload
     * as given.
     */
    public void sendMediaMessage(HashMap<String, String> param, byte[] audio) {
        if (mClient == null) {
            LogUtil.e(TAG, "mClient is null");
            return;
        }
        LogUtil.i(TAG, "sendMediaMessage: " + param);
        if (HttpUtils.isNetWorkAvailable()) {
            mClient.send(VRCTMessageFactory.newMessage(FixedHeader.getMediaFixedHeader(), null,
                    new MediaPayload(audio, param), 0));
        }
    }

    /**
     * Needs a client, otherwise nothing is stored, although the log mentions only the param. The
     * given map becomes this.param and gets the type key set to "4", so the caller's map is
     * changed and must be mutable. Unlike the send methods, this does not check network
     * availability.
     */
    public void setParam(Map<String, String> param) {
        if (param == null || mClient == null) {
            LogUtil.e(TAG, "param is null!");
            return;
        }
        this.param = param;
        this.param.put(NETConstants.Message.SLOT_KEY_TYPE, "4");
        LogUtil.i(TAG, "setParam: " + param.size());
        // Full contents are logged only when LogUtil allows private logging; otherwise only the
        // size is logged.
        if (LogUtil.isPrivateLog()) {
            LogUtil.i(TAG, "setParam: " + this.param);
        }
        mClient.send(VRCTMessageFactory.newMessage(FixedHeader.getTextFixedHeader(), null,
                new TextPayload(this.param), 1));
    }

    public INETListener getASRListener() {
        return listener;
    }

    public String getImei() {
        return imei;
    }

    public String getModel() {
        return model;
    }

    public String getSysVer() {
        return sysVer;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getProduct() {
        return product;
    }

    public String getVaid() {
        return vaid;
    }

    public String getAaid() {
        return aaid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getEmmcId() {
        return emmcId;
    }

    public String getPkg() {
        return pkg;
    }

    public Map<String, String> getParam() {
        return param;
    }

    /**
     * Tears down the client, unregisters the receiver from the constructor and clears the
     * singleton.
     */
    public void destroy() {
        if (mClient != null) {
            mClient.destroy();
        }
        context.unregisterReceiver(mNetworkReceiver);
        sInstance = null;
    }

    /**
     * Falls back to ASR_ENGINE_SDK_IFLY when no instance exists, because only the constructor
     * initializes SharedPrefsUtil.
     */
    public static String getAsrType() {
        if (sInstance != null) {
            return SharedPrefsUtil.getInstance().getAsrType();
        }
        return NETConstants.AsrParam.ASR_ENGINE_SDK_IFLY;
    }

    public void setAsrType(String asrType) {
        SharedPrefsUtil.getInstance().setAsrType(asrType);
    }

    /**
     * Defaults to true when no instance exists.
     */
    public static boolean isOnlyWifi() {
        if (sInstance != null) {
            return SharedPrefsUtil.getInstance().getOnlyWifi();
        }
        return true;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        SharedPrefsUtil.getInstance().setOnlyWifi(onlyWifi);
    }

    /**
     * Wraps the current client, which is null before connectServer has run.
     */
    public VRCTProcess createProcess() {
        return new VRCTProcess(mClient);
    }
}
