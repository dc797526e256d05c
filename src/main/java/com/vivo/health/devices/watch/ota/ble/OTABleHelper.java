/*
 * Connects the OTA flow to the watch and the update server, wrapping each step in an RxJava
 * Single: a battery and storage query, a file-status query with a one-entry in-memory cache, a
 * file-transfer progress query, a delayed install command, the server version check and a file
 * hash. Each BLE step sends a request through OTAModule.getBleClient() and completes its emitter
 * from the IResponseCallback, so nothing is sent until the Single is subscribed.
 * checkOTAFileSendStatus reads statusCache, and sendFileStatusRequest refills it after a reply.
 */
package com.vivo.health.devices.watch.ota.ble;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.ble.exception.BleSyncException;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SHA256Util;
import com.vivo.framework.utils.VivoBase64Utils;
import com.vivo.health.devices.watch.api.OTAApiService;
import com.vivo.health.devices.watch.deviceinfo.DeviceInfoSyncRequest;
import com.vivo.health.devices.watch.deviceinfo.WatchNormalSyncResp;
import com.vivo.health.devices.watch.file.task.FtLogic;
import com.vivo.health.devices.watch.ota.OTAModule;
import com.vivo.health.devices.watch.ota.OTAVersion;
import com.vivo.health.devices.watch.ota.service.OTAFileSendRequest;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/**
 * @description ota手表通信工具类
 */
public class OTABleHelper {
    /**
     * With no subscribeOn, the BLE send starts on the subscribing thread; only the result is
     * delivered on the Android main thread.
     */
    public static Single<WatchNormalSyncResp> getDeviceBattery() {
        return Single.create(new SingleOnSubscribe<WatchNormalSyncResp>() {
            @Override
            public void subscribe(SingleEmitter<WatchNormalSyncResp> emitter) throws Exception {
                sendBatteryRequest(emitter);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送设备电量请求
     *
     * @param emitter
     */
    private static void sendBatteryRequest(final SingleEmitter<WatchNormalSyncResp> emitter) throws Exception {
        LogUtils.i("OTAModule", "OTABleHelper getDeviceBattery 发送获取电量请求");
        // On success the battery level and free storage are also written into the shared
        // DeviceInfoBean from OnlineDeviceManager, so later readers of that bean see them.
        OTAModule.getBleClient().send(new DeviceInfoSyncRequest(), new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                DeviceInfoBean deviceInfo = OnlineDeviceManager.getDeviceInfo();
                // A successful response still ends as a BleSyncException carrying response.code
                // when no device info is available, so the Single succeeds only once the values
                // could be stored.
                if (response.isSuccess() && null != deviceInfo) {
                    //成功
                    WatchNormalSyncResp watchNormalSyncResp = (WatchNormalSyncResp) response;
                    int battery = watchNormalSyncResp.battery;
                    long freeStorage = watchNormalSyncResp.freeStorage;
                    if (deviceInfo != null) {
                        deviceInfo.setBattry(battery);
                        deviceInfo.setFreeStorage(freeStorage);
                    }
                    LogUtils.i("OTAModule", "OTABleHelper getDeviceBattery 获取电量成功:" + battery);
                    emitter.onSuccess(watchNormalSyncResp);
                } else {
                    //失败
                    emitter.onError(new BleSyncException(response.code));
                }
            }

            @Override
            public void onError(int error) {
                emitter.onError(new BleSyncException(error));
                LogUtils.i("OTAModule", "OTABleHelper getDeviceBattery 获取电量失败,error:" + error);
            }
        });
    }


    /**
     * Subscription happens on the io scheduler and the install request goes out two seconds later;
     * the reply is observed on the main thread, within the 10 s timeout set by OTAInstallRequest.
     */
    public static Single<OTAInstallResponse> otaInstallToDevice(String versionName) {
        return Single.create(new SingleOnSubscribe<OTAInstallResponse>() {
            @Override
            public void subscribe(SingleEmitter<OTAInstallResponse> emitter) throws Exception {
                sendInstallRequest(versionName, emitter);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static void sendInstallRequest(String versionName, SingleEmitter<OTAInstallResponse> emitter) throws Exception {
        // The send runs 2 seconds after subscription on the io scheduler. The scheduled task is
        // tied to the emitter, so disposing the Single before it runs cancels it.
        emitter.setDisposable(Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("OTAModule", "OTABleHelper otaInstallToDevice 发送安装请求");
                OTAModule.getBleClient().send(new OTAInstallRequest(versionName), new IResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        // Every response is emitted as success whatever its code, so callers must
                        // read OTAInstallResponse.code to learn whether the watch accepted the
                        // install.
                        OTAInstallResponse installResponse = (OTAInstallResponse) response;
                        //成功
                        emitter.onSuccess(installResponse);
                        LogUtils.i("OTAModule", "OTABleHelper otaInstallToDevice 安装请求回复成功,code:" + response.code);
                    }

                    @Override
                    public void onError(int error) {
                        emitter.onError(new BleSyncException(error));
                        LogUtils.i("OTAModule", "OTABleHelper otaInstallToDevice 安装请求回复失败,error:" + error);
                    }
                });
            }
        }, 2, TimeUnit.SECONDS));
    }

    /**
     * Queries the server with movelVer and parses the body with parseOtaVersion downstream of the
     * observableIO2Main transform. Single.fromObservable needs the source to emit exactly one
     * item, or the Single fails.
     */
    public static Single<BaseResponseEntity<OTAVersion>> checkOTAUpdate(String movelVer) {
        return Single.fromObservable(NetworkManager.getApiService(OTAApiService.class)
                .queryOtaInfo(movelVer)
                .compose(RxTransformerHelper.<ResponseBody>observableIO2Main())
                .map(new Function<ResponseBody, BaseResponseEntity<OTAVersion>>() {
                    @Override
                    public BaseResponseEntity<OTAVersion> apply(ResponseBody responseBody) throws Exception {
                        return parseOtaVersion(responseBody);
                    }
                }));
    }


    /**
     * The body text is Base64 and is decoded before Gson parses it; the TypeToken subclass keeps
     * the generic OTAVersion argument, which a plain class literal would lose to erasure.
     */
    private static BaseResponseEntity<OTAVersion> parseOtaVersion(ResponseBody body) throws Exception {
        Type type = new TypeToken<BaseResponseEntity<OTAVersion>>() {
        }.getType();
        // new String(byte[]) uses the platform default charset, and OkHttp's body.string()
        // consumes the body, so it can be read once.
        return (BaseResponseEntity<OTAVersion>) new Gson().fromJson(new String
                (VivoBase64Utils.decode(body.string())), type);
    }

    /**
     * 返回0-100之间的进度
     *
     * @param fileName_remote
     * @param localPath
     * @param type
     * @param fileSize
     * @return
     */
    public static Single<Integer> getFileSendProgress(final String fileName_remote, final String localPath, final int type, final long fileSize) {
        // No scheduler is applied, so the query starts on the subscribing thread and the result
        // arrives on whichever thread invokes the FtLogic callback.
        return Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                sendFileSendProgressRequest(fileName_remote, localPath, type, fileSize, emitter);
            }
        });
    }

    private static void sendFileSendProgressRequest(String fileName_remote, String localPath, int type, long fileSize, SingleEmitter<Integer> emitter) throws Exception {
        LogUtils.i("OTAModule", "OTABleHelper getFileSendProgress 发送获取传输进度请求，fileName_remote：" + fileName_remote + "，localPath：" + localPath + ", type:" + type + ", fileLenth:" + fileSize);
        OTAFileSendRequest.getInstance().getFileSendProgress(fileName_remote, localPath, type, new FtLogic.FtQueryCallback() {
            @Override
            public void onQueryResult(boolean b, long l) {
                LogUtils.i("OTAModule", "OTABleHelper getFileSendProgress 获取传输进度成功，b：" + b + ", l:" + l);
                // The percentage is computed in long arithmetic before narrowing, so large byte
                // counts do not overflow int: 512 bytes sent of a 2048-byte file gives
                // 512*100/2048 = 25. fileSize is the divisor and must be non-zero; the flag b is
                // only logged.
                emitter.onSuccess((int) (l * 100 / fileSize));
            }

            @Override
            public void onQueryError(int i) {
                //失败时返回0
                LogUtils.i("OTAModule", "OTABleHelper getFileSendProgress 获取传输进度失败，i：" + i);
                // A failed query completes with 0 instead of an error, so callers cannot tell it
                // apart from no progress.
                emitter.onSuccess(0);
            }
        });
    }

    /**
     * With useCache true, a cached reply for the current device, version and diff flag is returned
     * without BLE traffic; otherwise, or on a miss, command 1 is sent and its reply cached.
     */
    public static Single<OTAFileStatusResponse> checkOTAFileSendStatus(final String versionName, final boolean supportDiff, final boolean useCache) {
        return Single.create(new SingleOnSubscribe<OTAFileStatusResponse>() {
            @Override
            public void subscribe(SingleEmitter<OTAFileStatusResponse> emitter) throws Exception {
                sendFileStatusRequest(versionName, supportDiff, useCache, emitter);
            }
        });
    }

    private static void sendFileStatusRequest(final String versionName, final boolean supportDiff, boolean useCache, final SingleEmitter<OTAFileStatusResponse> singleEmitter) throws Exception {
        LogUtils.i("OTAModule", "OTABleHelper checkOTAFileSendStatus 发送01请求，versionName：" + versionName + " " + supportDiff);
        //先尝试从缓存中读取
        if (useCache) {
            // The key uses the device id at call time, so a reply cached for one device is not
            // served after another device comes online.
            OTAFileStatusResponse otaFileStatusResponse = getOTAFileStatusResponseFromCache(OnlineDeviceManager.getDeviceId(), versionName, supportDiff);
            if (otaFileStatusResponse != null) {
                singleEmitter.onSuccess(otaFileStatusResponse);
                LogUtils.i("OTAModule", "OTABleHelper checkOTAFileSendStatus 01请求回复成功 from cahce:" + otaFileStatusResponse.toString());
                return;
            }
        }

        OTAModule.getBleClient().send(new OTAFileStatusRequest(versionName, supportDiff), new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                singleEmitter.onSuccess((OTAFileStatusResponse) response);
                LogUtils.i("OTAModule", "OTABleHelper checkOTAFileSendStatus 01请求回复成功:" + response.toString());
                // Any reply reaching onResponse is cached, whatever its code, replacing the
                // previous entry.
                setOTAFileStatusResponseFromCache(OnlineDeviceManager.getDeviceId(), versionName, supportDiff, (OTAFileStatusResponse) response);
            }

            @Override
            public void onError(int error) {
                singleEmitter.onError(new BleSyncException(error));
                LogUtils.i("OTAModule", "OTABleHelper checkOTAFileSendStatus 01请求回复失败,error:" + error);
            }
        });
    }

    /**
     * Holds at most one entry, because the setter clears the map before each put; keys are plain
     * concatenations of device id, version name and the diff flag.
     */
    public static Map<String, OTAFileStatusResponse> statusCache = new HashMap<>();

    /**
     * Returns null, which forces a BLE query, when the device id or version is empty or the
     * version is "0.0.0".
     */
    public static OTAFileStatusResponse getOTAFileStatusResponseFromCache(String deviceId, String versionName, boolean supportDiff) {
        if (TextUtils.isEmpty(deviceId)) return null;
        if (TextUtils.isEmpty(versionName)) return null;
        if (TextUtils.equals(versionName, "0.0.0")) return null;

        // Example: device "A1", version "1.2.3" and supportDiff true give key "A11.2.3true"; the
        // same version with false is a separate key.
        String key = deviceId + versionName + supportDiff;
        return statusCache.get(key);
    }

    public static void setOTAFileStatusResponseFromCache(String deviceId, String versionName, boolean supportDiff, OTAFileStatusResponse response) {
        if (TextUtils.isEmpty(deviceId)) return;
        if (TextUtils.isEmpty(versionName)) return;
        if (TextUtils.equals(versionName, "0.0.0")) return;

        String key = deviceId + versionName + supportDiff;
        // Clearing first keeps only the newest reply, so a new version, device or diff flag evicts
        // the older entry.
        statusCache.clear();
        statusCache.put(key, response);
    }

    public static void clearOTAFileStatusResponseCache() {
        statusCache.clear();
    }

    /**
     * Hashes on the computation scheduler and delivers on the main thread; the emitted text is
     * whatever SHA256Util.gainSHA256ForFile returns for the file.
     */
    public static Single<String> calculateFileMd5(final String filePath) {
        return Single.just(filePath).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return computeFileHash(filePath, s);
            }
        }).subscribeOn(Schedulers.computation())
          .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param filePath   目标文件的路径
     * @param algorithms 未使用
     * @return
     */
    private static String computeFileHash(String filePath, String algorithms) throws Exception {
        return hashFile(filePath);
    }


    private static String hashFile(String path) {
        String hex = SHA256Util.gainSHA256ForFile(new File(path));
        // A null result becomes an empty string, because an RxJava map function may not return
        // null; callers see "" instead of an error.
        if (hex == null) {
            hex = "";
        }
        LogUtils.i("OTAModule", "计算文件md5值：" + hex + " 文件路径：" + path);
        return hex;
    }
}
