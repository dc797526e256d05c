/*
 * Phone-side handler for the watch's GPS business, id 48, run as one shared instance. For command
 * 1 it acknowledges at once and fetches a file descriptor from the server. It then reuses or
 * downloads the file, checks its MD5, sends it over Bluetooth and tells the watch the file id;
 * failures go back as CommonResponse codes 1, 2 or 3. For command 3 it replies with the cached fix
 * in currentGps and keeps a location client refreshed by a repeating two-second alarm, stopping it
 * after 60 seconds without another command 3. Command 4 and disconnection tear this down.
 */
package com.vivo.health.devices.watch.gps;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velridor.self.plugin.downloader.Downloader;
import com.velridor.self.plugin.downloader.entity.DownloadEvent;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.utils.GpsUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.devices.watch.file.FileChannelLocker;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.CommonResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

public class GpsModule extends BaseDeviceModule {

    /**
     * Eagerly built singleton. Every field below is shared by the watch message handlers and by
     * the network, download and location callbacks.
     */
    private static final GpsModule INSTANCE = new GpsModule();

    public static GpsModule instance() {
        return INSTANCE;
    }

    /** Whether the phone's location service is on. */
    public boolean isGpsEnabled() {
        return GpsUtil.isGpsEnabled(CommonInit.INSTANCE.getApplication());
    }


    /**
     * Shared transfer client; sendFile adds a channel locker on it around each transfer start and
     * removes it afterwards.
     */
    FileTransferClientManager fileTransferClient = FileTransferClientManager.getInstance();
    /**
     * Until the first listener call, this is a default object with isNormal false and zero
     * coordinates. The listener swaps in a new object for each fix instead of editing this one.
     */
    private GpsDataResp currentGps = new GpsDataResp();
    /** The watch's last request for the ephemeris file; the replies answer it. */
    private UpdateGpsFileRequest fileRequest;

    @Override
    public void onInit() {
        super.onInit();
        // Each call ties a command id under business 48 to the class used for its messages; reply
        // classes are registered under the gpsResCmd constants.
        MessageRegister.register(48, 1, UpdateGpsFileRequest.class);
        MessageRegister.register(48, 2, GpsFileReadyRequest.class);
        MessageRegister.register(48, CommandId.Gps.gpsResCmd1, CommonResponse.class);

        MessageRegister.register(48, 3, GpsDataRequest.class);
        MessageRegister.register(48, CommandId.Gps.gpsResCmd3, GpsDataResp.class);

        MessageRegister.register(48, 4, GpsStopRequest.class);

        MessageRegister.register(48, 5, GpsTypeRequest.class);
        MessageRegister.register(48, CommandId.Gps.gpsResCmd5, GpsTypeResponse.class);
    }

    @Override
    public void onConnected(IDeviceModuleService moduleService, ConnectInfo connectInfo) {
        // Nothing starts on connect; location work waits for command 3.
        super.onConnected(moduleService, connectInfo);

    }



    /**
     * Repeat interval of the location alarm: 2 gives 2 × 1000 = 2000 ms between broadcasts.
     */
    private int intervalSeconds = 2;

    private void initLocationClient() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        try {
            // If construction throws, locationClient stays null. Alarm broadcasts then skip
            // startLocation, and the next command 3 calls this method again.
            locationClient = new AMapLocationClient(CommonInit.INSTANCE.getApplication());
        } catch (Exception e) {
            LogUtils.e("GpsModule", "initLocationClient: " + e);
            return;
        }
        locationClient.setLocationOption(mLocationOption);
        //定位监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                LogUtils.d("GpsModule", "aMapLocation:" + aMapLocation.toString());
                GpsDataResp gpsDataResp = new GpsDataResp();
                // Error code 0 marks a usable fix. On any other code latitude and longitude stay
                // 0, yet speed and time are still copied, so isNormal is the only sign that the
                // coordinates are empty.
                gpsDataResp.isNormal = aMapLocation.getErrorCode() == 0;
                if (aMapLocation.getErrorCode() == 0) {
                    // The converted pair comes back with latitude at index 0 and longitude at
                    // index 1, each narrowed from double to float.
                    double[] doubles = GpsUtil.gcj02_To_Gps84(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    gpsDataResp.latitude = (float)doubles[0];
                    gpsDataResp.longitude = (float)doubles[1];
                }
                gpsDataResp.speed = aMapLocation.getSpeed();
                gpsDataResp.rtcTime = getWatchTypeTime(aMapLocation.getTime());
                // Because the reference is swapped, the next command 3 sends this fix, and a
                // message already handed to sendMessage stays as it was.
                currentGps = gpsDataResp;
            }
        });
        locationClient.startLocation();
    }

    /**
     * alarmManager doubles as the running flag: startAlarm returns early while it is non-null, and
     * stopAlarm resets it and locationReceiver to null.
     */
    private Intent locationIntent;
    private AlarmManager alarmManager;
    private BroadcastReceiver locationReceiver;
    private PendingIntent alarmPendingIntent;

    /**
     * Integer division drops the milliseconds before the int cast; for example, 1234567 ms gives
     * 1234 s.
     */
    public static int getWatchTypeTime(long timeMs) {
        // milliseconds to seconds
        return (int) (timeMs / 1000);
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService moduleService, Message message) {
        super.onRcvdMessage(moduleService, message);

        if (message instanceof UpdateGpsFileRequest) {
            LogUtils.d("GpsModule", "rcvd gps file sync request.");
            // The request is stored because replies built later, in the network, download and
            // transfer callbacks, read this field when they run. A newer command 1 arriving in
            // between becomes the request they answer. Only its type is copied into the server
            // request body.
            fileRequest = (UpdateGpsFileRequest) message;
            GpsFileBean gpsFileBean = new GpsFileBean();
            gpsFileBean.type = fileRequest.type;
            requestGpsFile(gpsFileBean);


            // The watch gets code 0 at once, before the fetch ends. Later failures arrive as
            // separate replies to the same request.
            CommonResponse response = CommonResponse.from(fileRequest, 0);

            moduleService.sendMessage(response, null);
        } else if (message instanceof GpsDataRequest) {
            LogUtils.d("GpsModule", "rcvd gps data request.");

            // The watch first gets the cached fix and the 60-second timeout is reset; then the
            // foreground service and the alarm start. startAlarm returns early if the alarm
            // already runs, so repeated command 3 messages only renew the timeout.
            startGpsSession();
            startFgService();
            startAlarm();

        } else if (message instanceof GpsStopRequest) {
            LogUtils.d("GpsModule", "rcvd gps stop request.");
            // Only this path stops FGService; the timeout and onDisconnected stop location, the
            // alarm and screen monitoring but leave the service running.
            stopLocation();
            stopFgService();
            stopAlarm();
            monitorScreenState(false);
        }
    }

    /**
     * Posts the request on an io thread and hands the reply's data to downloadFile when its code
     * is 0; a non-zero code or any error is sent to the watch as code 1.
     */
    void requestGpsFile(GpsFileBean request) {
        LogUtils.d("GpsModule", "fetchGpsFile param:" + request);
        // singleOrError turns the stream into one result: an empty stream or a second item becomes
        // onError, which also ends in code 1.
        NetworkManager.getApiService(GpsApiService.class)
                .fetchGpsFile(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .singleOrError()
                .subscribe(new SingleObserver<BaseResponseEntity<GpsFileBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity<GpsFileBean> bleProductCategoryBeanBaseResponseEntity) {
                        String result = "onSuccess data:" + bleProductCategoryBeanBaseResponseEntity;
                        if (bleProductCategoryBeanBaseResponseEntity.getCode() == 0) {
                            LogUtils.d("GpsModule", result);
                        } else {
                            LogUtils.d("GpsModule", result);
                        }

                        // Only a reply code of 0 continues to the download; its data supplies the
                        // URL and the MD5.
                        if (bleProductCategoryBeanBaseResponseEntity.getCode() == 0) {
                            GpsFileBean gpsFileBeans = bleProductCategoryBeanBaseResponseEntity.getData();
                            GpsModule.this.downloadFile(gpsFileBeans);
                        } else {
                            CommonResponse response = CommonResponse.from(fileRequest, 1);
                            DeviceModuleService.getInstance().sendMessage(response, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("GpsModule", "onError", e);
                        CommonResponse response = CommonResponse.from(fileRequest, 1);
                        DeviceModuleService.getInstance().sendMessage(response, null);
                    }
                });
    }


    /**
     * Subscription to download events for the current URL; onDownloadEvent disposes it on either
     * end flag.
     */
    Disposable downloadDisposable;
    /**
     * Kept in a field because the check after the download runs later, in the event callback.
     */
    private String gpsFileMd5;

    void downloadFile(GpsFileBean gpsFileBeans) {
        gpsFileMd5 = gpsFileBeans.fileMd5;
        // Fixed target /sdcard/gps/lto2.dat.brm: a file there that matches the MD5 is sent as it
        // is; another is deleted, as the downloader takes an existing target for done.
        File durPath = new File("/sdcard/", "gps");
        File gpsFile = new File(durPath, "lto2.dat.brm");
        if (matchesMd5(gpsFile, gpsFileMd5)) {
            sendFile(gpsFile);
            return;
        }
        // A failed delete, for example when no file exists yet, is ignored.
        gpsFile.delete();
        LogUtils.d("GpsModule", "downloadFile param:" + gpsFileBeans);
        LogUtils.d("GpsModule", "downloadFile path :" + gpsFile.getPath());
        // Starts the download and discards its result. Progress and the end are observed through
        // the event stream subscribed below, which is keyed by the same URL.
        Downloader.getInstance(CommonInit.INSTANCE.getApplication()).download(gpsFileBeans.fileUrl, gpsFile.getName(), gpsFile.getParent().toString()).subscribe();


        // Each event goes to onDownloadEvent with the target file. A stream error becomes code 2
        // via onDownloadError, and completion is only logged.
        downloadDisposable = Downloader.getInstance(CommonInit.INSTANCE.getApplication())
                .receiveDownloadEvent(gpsFileBeans.fileUrl)
                .doOnSubscribe(disposable -> onDownloadSubscribe(disposable))
                .doOnDispose(() -> onDownloadDispose())
                .subscribe(downloadEvent -> onDownloadEvent(gpsFile, downloadEvent), throwable -> onDownloadError(throwable), () -> onDownloadComplete());

    }

    private static void onDownloadSubscribe(Disposable disposable) throws Exception {
        // 监听到订阅后调用接口
        LogUtils.d("GpsModule", "doOnSubscribe");
    }

    private static void onDownloadDispose() throws Exception {
        // 取消订阅后调用一次
        LogUtils.d("GpsModule", "doOnDispose");

    }

    /**
     * Only two flags act. 9995 ends the subscription and reports code 2; 9994 ends it and
     * re-checks the MD5 of the downloaded file before sending. Other flags are only logged.
     */
    private void onDownloadEvent(File gpsFile, DownloadEvent downloadEvent) throws Exception {

        if (downloadEvent.getDownloadStatus() == null) {
            LogUtils.d("GpsModule", "初始化 DownloadRecord:empty");
        } else {
            LogUtils.d("GpsModule", "初始化 DownloadRecord:" + downloadEvent.getDownloadStatus().getPercentNumber());
        }

        LogUtils.d("GpsModule", "初始化 DownloadRecord status:" + downloadEvent.getFlag());
        if (downloadEvent.getDownloadStatus() != null) {
            downloadEvent.getDownloadStatus().getPercentNumber();
        }

        if (downloadEvent.getFlag() == 9995) {
            downloadDisposable.dispose();
            CommonResponse response = CommonResponse.from(fileRequest, 2);

            DeviceModuleService.getInstance().sendMessage(response, null);
        }

        if (downloadEvent.getFlag() == 9994) {

            downloadDisposable.dispose();
            // A mismatch, including a blank expected hash, reports code 2 and leaves the file in
            // place; a later downloadFile deletes it unless it matches then.
            if (!matchesMd5(gpsFile, gpsFileMd5)) {
                LogUtils.d("GpsModule", "gpsFile md5 mismatch");
                CommonResponse response = CommonResponse.from(fileRequest, 2);
                DeviceModuleService.getInstance().sendMessage(response, null);
                return;
            }
            sendFile(gpsFile);
        }
    }

    /**
     * Hashes the whole file with MD5 and compares hex text. Any failure to read or hash returns
     * false, so callers treat it like a mismatch.
     */
    private static boolean matchesMd5(File file, String expectedMd5) {
        // Without an expected hash nothing can match, so a cached file is never reused and a
        // download always ends in code 2.
        if (expectedMd5 == null || expectedMd5.trim().isEmpty()) {
            return false;
        }
        // A missing file throws FileNotFoundException, an IOException, so the method returns
        // false; try-with-resources closes the stream on every path.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff lifts the signed byte into 0..255 before formatting: byte -1 gives 255,
                // written "ff", and 10 gives "0a". The sixteen digest bytes make 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            // The comparison ignores letter case and the expected value's outer whitespace, so an
            // upper-case server hash still matches the lower-case text built here.
            return hex.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtils.d("GpsModule", "md5 check failed", e);
            return false;
        }
    }

    private void onDownloadError(Throwable throwable) throws Exception {
        CommonResponse response = CommonResponse.from(fileRequest, 2);

        DeviceModuleService.getInstance().sendMessage(response, null);
        LogUtils.d("GpsModule", "error:" + throwable);
    }

    private static void onDownloadComplete() throws Exception {
        LogUtils.d("GpsModule", "complete");
    }

    /**
     * Queues the file for Bluetooth transfer. Completion sends the ready request, while the
     * failure callback or a thrown exception sends code 3.
     */
    void sendFile(File gpsFile) {
        LogUtils.d("GpsModule", "sendFile gpsFile:" + gpsFile);

        LogUtils.d("GpsModule", "gpsFile size is " + gpsFile.length());
        // The locker is added before startTransfer and removed in finally. It is therefore
        // released as soon as startTransfer returns or throws, whether or not the transfer has
        // finished.
        fileTransferClient.addChannelLocker(FileChannelLocker.LOGLocker);
        try {
            FileParam files = new FileParam();
            files.setName(gpsFile.getName());
            files.setPath(gpsFile.getPath());
            files.setFileSize((int) gpsFile.length());
            files.setChannel(ChannelType.BT);
            files.setPriority(20);
            files.setType(FileParam.TYPE_OTHER);
            fileTransferClient.startTransfer(files, new IFileTransfer.OnFileTransferListener() {
                @Override
                public void onProgressDetail(FileParam fileParam, int progress, int total) {
                    LogUtils.d("GpsModule", "onProgress progress:"+progress+" total:"+total);
                }

                @Override
                public void onComplete(FileParam fileParam) {
                    LogUtils.d("GpsModule", "onFinish");
                    // The watch receives the id assigned by the transfer in a GpsFileReadyRequest.
                    sendFileReadyRequest(fileParam.getFileId());

                }


                @Override
                public void onProgress(FileParam fileParam, int code) {
                    // This callback is the failure path here: it answers the stored request with
                    // code 3 and logs the code as an error.
                    CommonResponse response = CommonResponse.from(fileRequest, 3);
                    DeviceModuleService.getInstance().sendMessage(response, null);
                    LogUtils.d("GpsModule", "onError error:"+code+" fileParam:"+fileParam);
                }
            });
        } catch (Exception | Error e) {
            // Error is caught as well as Exception, so any throwable from building or starting the
            // transfer still sends code 3 to the watch.
            e.printStackTrace();
            CommonResponse response = CommonResponse.from(fileRequest, 3);
            DeviceModuleService.getInstance().sendMessage(response, null);
        } finally {
            fileTransferClient.removeChannelLocker(FileChannelLocker.LOGLocker);
        }
    }

    /**
     * Sends command 2 to the watch with code 0 and the given file id, without waiting for a reply.
     */
    void sendFileReadyRequest(String fileId) {
        LogUtils.d("GpsModule", "sendFileReq fileId:"+fileId);
        GpsFileReadyRequest readyRequest = new GpsFileReadyRequest();
        readyRequest.code = 0;
        readyRequest.fileId = fileId;
        DeviceModuleService.getInstance().sendMessage(readyRequest, null);

    }



    private void startGpsSession() {
        // The client is created on first use and created again after stopLocation sets it to null.
        if (locationClient == null) {
            initLocationClient();
        }

        // Cancelling the old timer makes each command 3 push the stop 60 seconds further: requests
        // at 0 s and 45 s stop location at 105 s.
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }


        // Observable.timer emits a single 0L after 60 seconds on RxJava's computation scheduler,
        // so onTimeout runs on that thread.
        timeoutDisposable = Observable.timer(60, TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onTimeout((Long) o);
            }

            public void onTimeout(Long aLong) {
                stopLocation();
                stopAlarm();
                monitorScreenState(false);
            }

        });

        // The reply is the cached fix, not a fresh one; it may come from an earlier session or be
        // the default object. Fresh fixes only reach the watch on a later command 3.
        DeviceModuleService.getInstance().sendMessage(currentGps, null);
        LogUtils.d("GpsModule", "mCurrentGps:"+currentGps.toString());
    }

    /**
     * Repeat calls do nothing further: the timer is cancelled only if live, and the client is
     * stopped, destroyed and cleared only when present.
     */
    private void stopLocation() {
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }


        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            LogUtils.d("GpsModule", "stopLocation");
        }
    }

    private AMapLocationClient locationClient;
    private Disposable timeoutDisposable;

    @Override
    public void onDisconnected(IDeviceModuleService moduleService, int reason) {
        super.onDisconnected(moduleService, reason);
        stopLocation();
        stopAlarm();
        monitorScreenState(false);
    }

    /**
     * Sends command 5 and passes the decoded response or the error code on to the caller; a null
     * callback is allowed, and the result is then dropped.
     */
    public void requestGpsType(IResponseCallback responseCallback) {
        DeviceModuleService.getInstance().sendMessage(new GpsTypeRequest(), new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                if (responseCallback != null) {
                    responseCallback.onResponse(response);
                }
            }

            @Override
            public void onError(int code) {
                if (responseCallback != null) {
                    responseCallback.onError(code);
                }
            }
        });
    }

    private boolean screenOn;
    private BroadcastReceiver screenReceiver;

    /**
     * Returns at once while an alarm exists, so repeated calls from command 3 or screen-off keep a
     * single alarm and a single receiver.
     */
    public void startAlarm() {
        if (alarmManager != null) {
            return;
        }

        LogUtils.d("GpsModule", "startAlarm");
        locationIntent = new Intent();
        locationIntent.setAction("LOCATION");
        IntentFilter intentFilter = new IntentFilter();
        // Request code 0 and flags 0 with the "LOCATION" action; stopAlarm cancels through this
        // same PendingIntent object.
        alarmPendingIntent = PendingIntent.getBroadcast(BaseApplication.getInstance(), 0, locationIntent, 0);
        alarmManager = (AlarmManager) BaseApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Each "LOCATION" broadcast calls startLocation on the current client; after stopLocation
        // the client is null, and the broadcast does nothing.
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtils.d("GpsModule", "action:" + action);
                if (intent.getAction().equals("LOCATION")) {
                    if (locationClient != null) {
                        locationClient.startLocation();
                    }
                }

            }
        };
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("LOCATION");
        BaseApplication.getInstance().registerReceiver(locationReceiver, broadcastFilter);
        // ELAPSED_REALTIME_WAKEUP wakes the device. The first broadcast comes 2000 ms from now,
        // then one every intervalSeconds × 1000 = 2000 ms, though the system may deliver repeating
        // alarms inexactly.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 2 * 1000, intervalSeconds * 1000, alarmPendingIntent);
    }

    /**
     * Cancels the alarm and unregisters the receiver if present, then clears both fields, so
     * calling it again is harmless and startAlarm can start afresh.
     */
    public void stopAlarm() {
        if (alarmManager != null) {
            LogUtils.d("GpsModule", "stopAlarm");
            alarmManager.cancel(alarmPendingIntent);
        }
        alarmManager = null;
        if (locationReceiver != null) {
            BaseApplication.getInstance().unregisterReceiver(locationReceiver);
        }
        locationReceiver = null;
    }

    /**
     * true registers a screen on/off receiver once; false unregisters it and clears the field, so
     * either call can be repeated.
     */
    public void monitorScreenState(boolean monitor) {
        LogUtils.d("GpsModule", "monitorScreenState monitor:"+monitor);
        if (monitor) {
            if (screenReceiver != null) {
                return;
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            intentFilter.addAction("android.intent.action.SCREEN_ON");

            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    LogUtils.d("GpsModule", "action:" + action);
                    // Screen off starts the location alarm and screen on stops it, so while
                    // monitoring is on, alarm polling runs only with the screen off.
                    switch (action) {
                        case Intent.ACTION_SCREEN_OFF: {
                            screenOn = false;

                            startAlarm();
                            break;
                        }

                        case Intent.ACTION_SCREEN_ON: {
                            screenOn = true;
                            stopAlarm();
                            break;
                        }
                    }
                }
            };

            BaseApplication.getInstance().registerReceiver(screenReceiver, intentFilter);
        } else {
            if (screenReceiver != null) {
                BaseApplication.getInstance().unregisterReceiver(screenReceiver);
            }
            screenReceiver = null;
        }
    }

    /**
     * FGService's onCreate calls startForeground; starting an already running service creates no
     * second instance, and stopFgService ends it with stopService.
     */
    public void startFgService() {
        LogUtils.d("GpsModule", "startFgService");
        Intent fgIntent = new Intent(BaseApplication.getInstance(), FGService.class);
        BaseApplication.getInstance().startService(fgIntent);
    }

    public void stopFgService() {
        LogUtils.d("GpsModule", "stopFgService");
        Intent fgIntent = new Intent(BaseApplication.getInstance(), FGService.class);
        BaseApplication.getInstance().stopService(fgIntent);
    }
}
