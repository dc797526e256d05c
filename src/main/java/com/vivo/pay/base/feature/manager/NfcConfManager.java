/*
 * Registers the request and response classes for commands 27 and 155, and exposes queries of NFC
 * configuration over the BLE client. queryConf blocks its thread on a SynchronizedControl until
 * the response callback fills an SeResult. getNfcChipModel first reads tags 20 and 21 from
 * ConfCache, which checks memory and then SharedPreferences, and sends a query only when either
 * one is missing. A complete answer is saved to the cache and passed to the callback. queryConf
 * must not run on the main thread, and getNfcChipModel with async false runs the query on the
 * caller's thread.
 */
package com.vivo.pay.base.feature.manager;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.blebiz.BleNfc;
import com.vivo.pay.base.blebiz.INfcBleClient;
import com.vivo.pay.base.blebiz.INfcBleRespCb;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.db.VivoSpConstants;
import com.vivo.pay.base.feature.bean.QueryNfcConfReq;
import com.vivo.pay.base.feature.bean.QueryNfcConfRsp;
import com.vivo.pay.base.feature.listener.QueryNfcChipModelCallback;
import com.vivo.pay.base.secard.bean.SeResult;
import com.vivo.pay.base.secard.synclock.SynchronizedControl;
import com.vivo.pay.base.secard.synclock.SynchronizedManager;
import com.vivo.stStrack.StTrackUtils;
import com.vivo.wallet.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 配置管理
 */
public class NfcConfManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile NfcConfManager instance;

    public final ConfCache confCache = new ConfCache();

    /**
     * Ties ids 27 and 155 to the classes whose getCommandId return them, so incoming 155 messages
     * become QueryNfcConfRsp objects.
     */
    public NfcConfManager() {
        BleNfc.get().registerMessage(27, QueryNfcConfReq.class);
        BleNfc.get().registerMessage(155, QueryNfcConfRsp.class);
    }

    public static NfcConfManager getInstance() {
        if (instance == null) {
            synchronized (NfcConfManager.class) {
                if (instance == null) {
                    instance = new NfcConfManager();
                }
            }
        }
        return instance;
    }

    /**
     * 预获取 NFC 芯片的型号和是否为多芯片的配置信息。
     * <p>
     * 然后调用 [[getNfcChipModel]]
     */
    public void prefetchNfcChipModel() {
        // With a null callback and async true, this only fills the cache in the background.
        getNfcChipModel(null, true);
    }

    /**
     * 查询NFC多种配置
     *
     * @param subTag 子TAG列表
     * @return 查询结果
     */
    public final SeResult<QueryNfcConfRsp> queryConf(@NonNull List<String> subTag, @Nullable List<String> subValues) {
        SeResult<QueryNfcConfRsp> response = new SeResult<>();
        // Refused on the main thread because waitForNotify below blocks until the reply arrives.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            response.setMessage("exec: Error!!! request on the main thread");
            return response;
        }
        INfcBleClient bleClient = BleNfc.get().getClient();
        if (bleClient == null) {
            response.setMessage("exec: bleClient is null");
            return response;
        }
        if (subTag.isEmpty()) {
            response.setMessage("exec: subTag is null or empty");
            return response;
        }

        // The control is obtained before sending, so a fast callback's notifyWaiter pairs with the
        // waitForNotify below.
        SynchronizedControl control = SynchronizedManager.getInstance().createDefaultControl();
        boolean isExecSuccess = false;
        // Passing null subValues means every tag gets an empty value in the request.
        QueryNfcConfReq queryReq = new QueryNfcConfReq(subTag, subValues);
        try {
            isExecSuccess = bleClient.sendRequest(queryReq, new INfcBleRespCb<QueryNfcConfRsp>() {
                @Override
                public void onSuccess(QueryNfcConfRsp result) {
                    Logger.d("NfcConfManager", "exec: result = " + (result == null ? "null" : result.getResultOk()));
                    // A null result leaves code and message unset; the waiter is still released
                    // below.
                    if (result != null) {
                        // The code becomes 0 only when resultOk is true, yet data and errorMsg are
                        // copied either way, so callers can see partial results.
                        if (result.getResultOk()) {
                            response.setCode(0);
                        }
                        response.setData(result);
                        response.setMessage(result.getErrorMsg());

                        Logger.d("NfcConfManager", "exec: result = " + result);
                    }
                    control.notifyWaiter();
                }

                @Override
                public void onError(int errCode) {
                    // A transport error code becomes the message, and code stays unset.
                    response.setMessage("exec: err = " + errCode);
                    control.notifyWaiter();
                }
            });
            // wait until the response callback releases the control
            if (isExecSuccess) {
                // Waits only when sendRequest accepted the request; otherwise the response is
                // returned without waiting.
                control.waitForNotify();
            }
        } catch (Exception e) {
            response.setMessage("exec: Exception = " + e.getMessage());
            // Releases the control after a send exception, so no waiter stays blocked.
            control.notifyWaiter();
        }
        return response;
    }

    /**
     * 获取 NFC 芯片信息，先查缓存，查不到会发指令查询
     * <p>
     *
     * @param callback 结果回调
     * @param async    是否异步处理
     */
    public void getNfcChipModel(@Nullable QueryNfcChipModelCallback callback, boolean async) {
        String nfcModel = confCache.readString("20");
        Boolean isMultiChip = confCache.readBoolean("21");
        // Both values must be cached. Example: a cached model "X" with no cached flag still
        // triggers a query.
        if (!TextUtils.isEmpty(nfcModel) && isMultiChip != null) {
            Logger.i("NfcConfManager", "getNfcChipModel from cache: model = " + nfcModel + ", multi = " + isMultiChip);
            if (callback != null) {
                callback.onResult(nfcModel, isMultiChip, null);
            }
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Logger.d("NfcConfManager", "getNfcChipModel execute");
                ArrayList<String> list = new ArrayList<>();
                list.add("20");
                list.add("21");

                // Asks for tags 20 and 21 with empty values, and blocks this thread until the
                // reply or an error.
                SeResult<QueryNfcConfRsp> result = queryConf(list, null);
                Logger.d("NfcConfManager", "getNfcChipModel finish: " + result);
                DeviceInfoBean deviceInfo = OnlineDeviceManager.getDeviceInfo();

                //成功找到信息
                if (result.isSuccess()) {
                    QueryNfcConfRsp confRsp = result.getData();
                    if (confRsp != null) {
                        String model = confRsp.getNfcModel();
                        Boolean multiChip = confRsp.getMultiChip();
                        // Only a complete answer is saved, so a later call never gets half a
                        // cached result.
                        if (!TextUtils.isEmpty(model) && multiChip != null) {
                            confCache.saveConf("20", model);
                            confCache.saveConf("21", multiChip);
                            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.deviceId)) {
                                StTrackUtils.updateDeviceInfo(deviceInfo.deviceId, model);
                            }
                            if (callback != null) {
                                callback.onResult(model, multiChip, null);
                            }
                            return;
                        }
                    }
                }

                // Every path that reaches here is a failure, so tracking gets an empty model and
                // the callback gets the SeResult message.
                if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.deviceId)) {
                    StTrackUtils.updateDeviceInfo(deviceInfo.deviceId, "");
                }

                if (callback != null) {
                    callback.onResult(null, null, result.getMessage());
                }
            }
        };
        Logger.d("NfcConfManager", "getNfcChipModel start, async = " + async);
        // async runs the query on a ThreadUtils worker; otherwise it runs right here and blocks,
        // so the sync form must be called off the main thread.
        if (async) {
            ThreadUtils.execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Two-level store: a map guarded by lock, backed by SharedPreferences under the same built
     * key.
     */
    public static class ConfCache {

        /**
         * Keys are full keys from buildKey, not bare sub-tags.
         */
        public final HashMap<String, Object> memoryCache = new HashMap<>();
        public final Object lock = new Object();

        public final void cacheValue(String key, Object value) {
            synchronized (lock) {
                memoryCache.put(key, value);
                Logger.i("NfcConfManager", "saveToMap: " + key + " = " + value);
            }
        }

        public final String buildKey(String subTag) {
            // Example: tag "21" gives the generateDownloadStateSpKey prefix followed by
            // "_NfcConf_21".
            return VivoSpConstants.generateDownloadStateSpKey() + "_NfcConf_" + subTag;
        }

        public final VivoSharedPreferencesHelper getSpHelper() {
            return VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication());
        }

        @Nullable
        public final Boolean readBoolean(String subTag) {
            String key = buildKey(subTag);
            // The lock covers only the map lookup; the preferences read runs outside it, so two
            // threads may both load and cache the same value.
            synchronized (lock) {
                if (memoryCache.containsKey(key)) {
                    return (Boolean) memoryCache.get(key);
                }
            }
            Boolean value = getSpHelper().getBooleanWithNull(key, null);
            // A missing value is not cached, so each later call reads the preferences again.
            if (value != null) {
                cacheValue(key, value);
            }
            return value;
        }

        @Nullable
        public final String readString(String subTag) {
            String key = buildKey(subTag);
            synchronized (lock) {
                if (memoryCache.containsKey(key)) {
                    return (String) memoryCache.get(key);
                }
            }
            String value = getSpHelper().getString(key, null);
            // Null and empty strings are returned but not cached, so getNfcChipModel treats them
            // as misses.
            if (!TextUtils.isEmpty(value)) {
                cacheValue(key, value);
            }
            return value;
        }

        public final void saveConf(String tag, Object value) {
            String key = buildKey(tag);
            // The memory copy is updated before the preferences write, so reads in this process
            // see the new value first.
            cacheValue(key, value);

            VivoSharedPreferencesHelper spHelper = getSpHelper();
            spHelper.put(key, value);
            Logger.i("NfcConfManager", "saveToSp: " + key + " = " + value);
        }

        public ConfCache() {}
    }
}
