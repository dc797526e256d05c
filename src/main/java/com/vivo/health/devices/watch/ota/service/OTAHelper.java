/*
 * Runs a watch firmware update from the phone as one process-wide instance. It asks a server for a
 * version using encrypted device parameters and compares the answer with what the watch already
 * holds and with any cached package. It then downloads the package into the app's files directory,
 * streams it to the watch over the file transfer channel and asks the watch to install it. One
 * shared OTAStatus carries the state in its error code; most transitions go through
 * dispatchStatus, which posts OTAEvent, updates notifications and in some states starts the next
 * step itself. Four flags decide whether checkUpdate asks for a full package only, and EventBus
 * CommonEvent broadcasts drive automatic checks, download pausing and transfer pausing.
 */
package com.vivo.health.devices.watch.ota.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.velridor.self.plugin.downloader.Downloader;
import com.velridor.self.plugin.downloader.entity.DownloadEvent;
import com.velridor.self.plugin.downloader.entity.DownloadInfo;
import com.velridor.self.plugin.downloader.entity.DownloadRecord;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.ble.exception.BleSyncException;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.eventbus.OTAEvent;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.observer.NoneObserver;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.DeviceIdUtils;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.FileUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.PowerUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.framework.utils.Utils;
import com.vivo.framework.utils.VivoBase64Utils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.bind.WatchBindManager;
import com.vivo.health.devices.watch.deviceinfo.WatchNormalSyncResp;
import com.vivo.health.devices.watch.file.FileChannelLocker;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.ota.OTAActivity;
import com.vivo.health.devices.watch.ota.OTANotificationManager;
import com.vivo.health.devices.watch.ota.OTAStatus;
import com.vivo.health.devices.watch.ota.OTAUtils;
import com.vivo.health.devices.watch.ota.OTAVersion;
import com.vivo.health.devices.watch.ota.ble.OTABleHelper;
import com.vivo.health.devices.watch.ota.ble.OTAFileStatusResponse;
import com.vivo.health.devices.watch.ota.ble.OTAInstallResponse;
import com.vivo.health.devices.watch.ota.warn.OTAWarnHelper;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.router.devices.IOTAService;
import com.vivo.security.JVQException;
import com.vivo.security.VivoSecurityCipher;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.ResourceSingleObserver;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds the update state for the whole app. Its constructor registers with the default EventBus,
 * and nothing in this class unregisters it, so onStatusEvent keeps receiving CommonEvent posts for
 * the life of the process.
 */
public class OTAHelper {

    /**
     * Download target and transfer source for every package. Paths are built by plain
     * concatenation with the package file name, so the trailing slash is needed. The value is
     * computed once when the class loads, which requires CommonInit's application to be set by
     * then.
     */
    private static final String otaDir = CommonInit.INSTANCE.getApplication().getFilesDir() +
            "/health/ota/";

    /**
     * Subscription to download events for the current URL. startDownload replaces it, and
     * initVersion disposes it when a new version supersedes the stored one, so a stale URL cannot
     * keep feeding status changes.
     */
    private Disposable downloadDisposable;
    /**
     * Becomes true once startDownload has run. Until then autoStartDownload returns silently and
     * handStartDownload shows a network error toast. No method in this class sets it back to
     * false.
     */
    private boolean downloadStarted = false;
    /**
     * Callback of a caller that asked for a check itself. Null means the check was automatic,
     * which is what checkUpdate logs and what trackCheckUpdate reports as the detect value.
     */
    IOTAService.CheckVersionListener<OTAVersion> checkListener;
    /**
     * Set to false when the watch reports it cannot take a differential package during a
     * differential check. It is one of the four flags that shouldCheckFull ORs together to ask the
     * server for a full package only.
     */
    private boolean diffSupported = true;
    /**
     * Set when a differential package has to be replaced by a full one: in checkFileSendStatus
     * when the stored key_version_full MD5 equals this version's MD5, and in onSendInterrupted for
     * one interruption code.
     */
    private boolean fullRetry = false;
    /**
     * Set in checkLocalFile when a differential check finds a positive cached send progress, so
     * the repeated check asks for a full package only.
     */
    private boolean resumeFlag = false;
    /**
     * Set when the server answers code 200 to a differential check. The repeated check then asks
     * for a full package, and checkFileSendStatus will not switch back to differential while it is
     * set.
     */
    private boolean fullChecked = false;

    private Disposable progressDisposable = null;

    /**
     * Version currently handled, assigned only through initVersion. Null means there is nothing to
     * download, send or install, and most public entry points return early on it.
     */
    private OTAVersion otaVersion;
    /**
     * Throttle timestamp shared by download events and transfer progress. Because both write it, a
     * download event and a transfer update within one second of each other also affect each
     * other's throttling.
     */
    private long lastProgressTime = 0;
    /**
     * Throttle timestamp for progress notifications in dispatchStatus, shared by the download code
     * 9992 and the transfer code 20002.
     */
    private long lastNotifyTime = 0;
    /**
     * Set when code 9991 is dispatched. The 9994 and 9995 cases subtract it from the current time
     * to report the download duration, then set it back to 0.
     */
    private long lastDownloadTime = 0;
    /**
     * Set when startSendFile begins and set back to 0 after trackSendExposure reports a completion
     * or an error.
     */
    private long sendStartTime = 0;//发送开始时间

    /**
     * The JVM initialises the nested holder class on the first call, so the single instance and
     * its EventBus registration are created lazily and only once, without explicit locking.
     */
    public static OTAHelper getInstance() {
        return OTAServiceInstance.instance;
    }

    static class OTAServiceInstance {
        static OTAHelper instance = new OTAHelper();
    }

    /**
     * Single mutable state object that the UI reads through getStatus. Its error code is both the
     * current state and the switch key of dispatchStatus.
     */
    private OTAStatus status;

    private OTAHelper() {
        status = new OTAStatus();
        EventBus.getDefault().register(this);
        com.velridor.self.plugin.downloader.utils.LogUtils.setDebug(false);
    }

    public void setCheckListener(IOTAService.CheckVersionListener<OTAVersion> listener) {
        checkListener = listener;
    }

    public void clearCheckListener() {
        checkListener = null;
    }

    /**
     * synchronized guards only the synchronous part that builds and sends the request; the
     * callbacks run later and may call checkUpdate again as the flags change. With no connected
     * device, or no device info, it returns without touching the status.
     */
    public synchronized void checkUpdate() {
        if (!OnlineDeviceManager.isConnected() || OnlineDeviceManager.getDeviceInfo() == null) {
            LogUtils.e("OTAModule", "OTAHelper checkUpdate 设备未连接");
            return;
        }
        DeviceInfoBean deviceInfoBean = OnlineDeviceManager.getDeviceInfo();
        String deviceVersion = deviceInfoBean.getVersion();
        String hardWareVersion = "";
        int androidVerCode = 0;
        // Hardware version and OS version code are sent only when the firmware version string
        // holds an underscore after its first character. For example, "A_2.0" has its underscore
        // at index 1 and qualifies, while "_2.0" has it at index 0, so device stays empty and
        // vercode stays 0.
        if (!TextUtils.isEmpty(deviceVersion) && deviceVersion.lastIndexOf("_") > 0) {
            hardWareVersion = deviceInfoBean.getHardVersion();
            androidVerCode = OTAUtils.getVerCodeFromVersionStr(deviceInfoBean.getOSVersion());
        }
        VivoSecurityCipher securityCipher = new VivoSecurityCipher(CommonInit.INSTANCE.getApplication());
        // Captured once, so the callbacks of this request follow the flags as they stood when it
        // began. Nested checkUpdate calls read them again.
        boolean onlyFull = shouldCheckFull();
        //检测更新的参数
        String encryptedParam = "";
        // The values are formatted with Locale.CHINA, while the lang field carries the default
        // locale. The onlyFull flag becomes 1 or 0, for example onlyFull=1 when shouldCheckFull
        // returned true.
        String params = String.format(Locale.CHINA, "device=%s&vercode=%d&imei=%s&onlyFull=%d&mac1=%s&vertype=%d&lang=%s&needContent=1", hardWareVersion, androidVerCode,
                DeviceIdUtils.getIMEIOrOtherId(CommonInit.INSTANCE.getApplication()), onlyFull ? 1 : 0, deviceInfoBean.getMacAddress(),
                deviceInfoBean.getVersionType(), Locale.getDefault().toString());
        LogUtils.d("OTAModule", "OTAHelper checkUpdate 是否自动检测:" + (checkListener == null));
        //日志中隐藏设备标识
        LogUtils.d("OTAModule", "OTAHelper checkUpdate params:" + params.replaceAll("(imei|mac1)=[^&]*", "$1=***"));
        // If encryption or encoding throws, the exception is only printed, and the request goes
        // out with the empty parameter string set above.
        try {
            encryptedParam = VivoBase64Utils.encode(securityCipher.encryptBinary(params.getBytes("utf8")));
        } catch (JVQException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OTABleHelper.checkOTAUpdate(encryptedParam).toObservable().subscribe(new NoneObserver<OTAVersion>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                LogUtils.d("OTAModule", "OTAHelper 检测更新，当前状态:" + getStatus().getErrorCode());
                // Codes up to 1003 are the check-phase states marked by the comments in
                // dispatchStatus. Only those move to 1000, so a check that starts during a
                // download, transfer or install leaves that state and the UI alone.
                if (getStatus().getErrorCode() <= 1003) {
                    getStatus().setErrorCode(1000);
                    dispatchStatus();
                }
            }

            @Override
            public void onSuccess(BaseResponseEntity<OTAVersion> response) {
                super.onSuccess(response);
                OTAVersion version = response.getData();
                // With no data nothing is dispatched, so a status moved to 1000 in onSubscribe
                // stays there.
                if (version == null) {
                    return;
                }
                trackCheckUpdate(version, checkListener == null);
                // The same onlyFull captured for this request is passed on, so a full-only answer
                // is handled as a full check.
                checkLocalFile(version, onlyFull);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Code 200 arrives through onFailure. For a differential check it sets fullChecked
                // and repeats the check for a full package; for a full-only check it clears the
                // version and reports 1002.
                if (code == 200) {
                    if (!onlyFull) {
                        fullChecked = true;
                        LogUtils.d("OTAModule", "OTAHelper diff none check full");
                        checkUpdate();
                    } else {
                        // initVersion(null) cancels any stored version's download, clears otaDir
                        // and resets flags and status before 1002 is set, so the reset does not
                        // overwrite the new code.
                        initVersion(null);
                        getStatus().setErrorCode(1002);
                        dispatchStatus();
                        OTABleHelper.checkOTAFileSendStatus("0.0.0", shouldCheckFull(), true)
                                .subscribe(new SingleObserver<OTAFileStatusResponse>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onSuccess(OTAFileStatusResponse response) {
                                        handleFileStatus(response);
                                    }

                                    public void handleFileStatus(OTAFileStatusResponse response) {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                });
                    }
                } else {
                    // Other failure codes move only check-phase states to 1003. Unlike the other
                    // branches, no dispatchStatus follows, so only checkListener learns of the
                    // failure.
                    if (getStatus().getErrorCode() <= 1003) {
                        getStatus().setErrorCode(1003);
                    }
                    // The listener gets no error once the code is 20001 or higher, the range used
                    // for transfer and install states.
                    if (checkListener != null && OTAHelper.getInstance().getStatus().getErrorCode() < 20001) {
                        checkListener.onError(code, msg);
                    }
                }
            }
        });
    }

    /**
     * Cached progress is signed: positive when it was saved for a hitPk package, negative
     * otherwise (see getCacheSendProgress). On a differential check a positive value triggers a
     * full recheck through resumeFlag. Otherwise its magnitude chooses between resuming from the
     * local file and asking the watch what it already holds. Example: a cached value of -42.5 on a
     * full check gives sendProgress 42.5 and takes the local path.
     */
    private void checkLocalFile(final OTAVersion version, boolean checkFull) {
        float progress = getCacheSendProgress(version);
        LogUtils.d("OTAModule", "OTAHelper getOTAFIleSendProgress 想要获取传输进度:"
                + progressDisposable + ", progress:" + progress);
        if (!checkFull && progress > 0) {
            resumeFlag = true;
            checkUpdate();
            return;
        }
        final float sendProgress = Math.abs(progress);
        if (sendProgress > 0) {
            //已发送，从本地获取
            initVersion(version);
            // The MD5 is computed asynchronously. handleLocalPackage then runs in the subscriber
            // with the cached progress, so the status changes come later than this call returns.
            OTABleHelper.calculateFileMd5(otaDir + version.getOTAFileName())
                    .subscribe(s -> onMd5Calculated(version, sendProgress, s));
        } else {
            //没发送则去查一下手表是否已经有包了
            checkFileSendStatus(version, checkFull);
        }
    }

    private void onMd5Calculated(OTAVersion version, float sendProgress, String md5) throws Exception {
        handleLocalPackage(version, md5, sendProgress);
    }

    /**
     * Asks the watch which version it already holds. A response that is not successful is filtered
     * out, and toSingle then signals NoSuchElementException, so that case also ends in onError and
     * becomes 1003.
     */
    public void checkFileSendStatus(OTAVersion version, boolean checkFull) {
        OTABleHelper.checkOTAFileSendStatus(version.getVersionName(), version.hitPk, false)
                .filter((Predicate<OTAFileStatusResponse>) Response::isSuccess)
                .toSingle()
                .subscribeWith(new ResourceSingleObserver<OTAFileStatusResponse>() {
                    @Override
                    public void onSuccess(OTAFileStatusResponse response) {
                        handleFileStatus(response);
                    }

                    public void handleFileStatus(OTAFileStatusResponse response) {
                        // The watch already holds this exact version, so download and transfer are
                        // skipped.
                        if (OTAUtils.isEqualVersionName(response.versionName, version.getVersionName())) {
                            initVersion(version);
                            //手表已经收到完整的ota包
                            onFullPackageReceived(version);
                        } else {
                            LogUtils.d("OTAModule", String.format(Locale.CHINA,
                                    "OTAHelper 设备没有接收到完整的ota包 手表最新的{version:%s},{服务端：%s},{是否支持差分包：%b},{当前是否差分包:%b}",
                                    response.versionName,
                                    version.getVersionName(),
                                    response.isSupportDiff(),
                                    !checkFull));
                            // The branches are tried in order. First, the watch cannot take
                            // differential packages during a differential check, so it rechecks
                            // full. Second, the watch can take differential packages, and a full
                            // check ran with no reason flag but diffSupported false, so it
                            // switches back to differential. Third, the stored full-retry MD5
                            // matches, so it retries full. Otherwise it proceeds. Example: after
                            // diffSupported was cleared, a full check whose watch now reports diff
                            // support sets it back to true and rechecks.
                            if (!response.isSupportDiff() && !checkFull) {
                                diffSupported = false;
                                LogUtils.d("OTAModule", "OTAHelper diff not support check full");
                                checkUpdate();
                            } else if (response.isSupportDiff() && !fullRetry && checkFull && !resumeFlag && !fullChecked) {
                                diffSupported = true;
                                LogUtils.d("OTAModule", "OTAHelper diff support should check diff");
                                checkUpdate();
                            } else if (!TextUtils.isEmpty(version.getMd5()) && TextUtils.equals(SPUtil.get("key_version_full", ""), version.getMd5()) && !checkFull) {
                                fullRetry = true;
                                LogUtils.d("OTAModule", "OTAHelper diff failed should check full");
                                checkUpdate();
                            } else {
                                LogUtils.d("OTAModule", "OTAHelper 顺利进行检测版本下一步");
                                // initVersion comes before handleLocalPackage, because
                                // canAutoDownload and sendFileToDevice both read the otaVersion
                                // field that it sets.
                                initVersion(version);
                                OTABleHelper.calculateFileMd5(otaDir + version.getOTAFileName())
                                        .subscribe(s -> handleMd5(version, s));
                            }
                        }
                    }

                    private void handleMd5(OTAVersion otaVersion, String md5) throws Exception {
                        handleLocalPackage(otaVersion, md5, 0);
                    }

                    // Also reached when the watch's response was not successful, because of the
                    // filter above. Only check-phase codes are changed.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("OTAModule", "OTAHelper checkOTAFileSendStatus error:" + e.toString());
                        if (getStatus().getErrorCode() <= 1003) {
                            getStatus().setErrorCode(1003);
                            dispatchStatus();
                        }
                    }
                });
    }

    /**
     * True when any reason to skip differential packages is set. resetFlags restores all four
     * defaults, which makes it false again.
     */
    public boolean shouldCheckFull() {
        return !diffSupported || fullRetry || resumeFlag || fullChecked;
    }

    /**
     * The watch already has the full package, so the status goes straight to 30000. The caller's
     * listener gets the version, and the warn helper is asked to prompt.
     */
    private void onFullPackageReceived(final OTAVersion otaVersion) {
        LogUtils.d("OTAModule", "OTAHelper 发现设备已经接收到完整的ota包");
        status.setErrorCode(30000);
        dispatchStatus();
        notifyVersionListener(otaVersion);
        OTAWarnHelper.getInstance().showDialogWarn(otaVersion);
    }

    /**
     * A local file that does not exist, a local MD5 that differs from the server's, or an empty
     * local MD5 all lead to a download. startDownload runs first because autoStartDownload needs
     * downloadStarted set and a code of 9990 or 9993, both of which startDownload provides.
     */
    public void handleLocalPackage(OTAVersion otaVersion, String localPackageMD5, float sendProgress) {
        LogUtils.d("OTAModule", "OTAHelper 服务器的md5值：" + otaVersion.getMd5());
        //如果包不存在或都md5 不同
        if (!isLocalFileExists(otaVersion) || !TextUtils.equals(otaVersion.getMd5(), localPackageMD5) || TextUtils.isEmpty(localPackageMD5)) {
            startDownload(otaVersion);
            LogUtils.d("OTAModule", "OTAHelper 本地没有完整ota包，需要下载");
            if (canAutoDownload()) {
                autoStartDownload();
            } else {
                LogUtils.d("OTAModule", "OTAHelper 不满足自动下载条件");
                OTAWarnHelper.getInstance().showDialogWarn(otaVersion);
            }
        } else {
            LogUtils.d("OTAModule", "OTAHelper 本地已经有下好的完整ota包，发送进度:" + sendProgress);
            // A positive progress means a transfer was interrupted. setPacket derives the bytes
            // already sent from the percentage: 40 percent of a 2,000,000-byte package gives
            // 800,000 of 2,000,000.
            if (sendProgress > 0) {
                getStatus().setTransferState((int) sendProgress);
                //设置给进度条，百位数
                status.setPacket((int) (sendProgress * otaVersion.getOTALen() / 100), otaVersion.getOTALen());
                //判断是否需要自动传输
                LogUtils.d("OTAModule", String.format("OTAHelper {上次手动传输的吗:%b}", getStatus().isInstallDone()));
                if (canAutoSend()) {
                    if (!sendFileToDevice(true)) {
                        // 20001 and 20002 are kept so a transfer that is already starting or
                        // running is not reported as paused with 20003.
                        if (getStatus().getErrorCode() != 20002 &&
                                getStatus().getErrorCode() != 20001) {
                            getStatus().setErrorCode(20003);
                        }
                        dispatchStatus();
                    }
                } else {
                    if (getStatus().getErrorCode() != 20002 &&
                            getStatus().getErrorCode() != 20001) {
                        getStatus().setErrorCode(20003);
                    }
                    dispatchStatus();
                }
            } else {
                // With no earlier progress the code becomes 20000. The 20000 case of
                // dispatchStatus calls sendFileToDevice itself when canAutoSend holds.
                getStatus().setStatus(0);
                if (getStatus().getErrorCode() != 20002 &&
                        getStatus().getErrorCode() != 20001) {
                    getStatus().setErrorCode(20000);
                }
                dispatchStatus();
            }
            // Evaluated again after dispatchStatus, because the dispatch above may already have
            // started or refused a send.
            if (!canAutoSend()) {
                LogUtils.d("OTAModule", "OTAHelper 电量不满足自动传输条件");
                //不满足条件,显示弹框提示框
                OTAWarnHelper.getInstance().showDialogWarn(otaVersion);
            }
        }
        // Reached on both the download path and the local-package path, so an explicit caller
        // always learns of the version here.
        notifyVersionListener(otaVersion);
    }

    private void notifyVersionListener(OTAVersion otaVersion) {
        if (checkListener != null) {
            checkListener.onSuccess(otaVersion);
        }
    }

    /**
     * Prepares the download rather than starting it. It makes sure the directory exists, sets 9990
     * when no progress is recorded or 9993 when some is, unless the code is already 9991 or 9992,
     * then restores the saved record and subscribes to events. The transfer of bytes begins only
     * in autoStartDownload or handStartDownload.
     */
    @SuppressLint("CheckResult")
    public void startDownload(OTAVersion otaVersion) {
        if (otaVersion == null) {
            return;
        }
        final File otaFileDir = new File(otaDir);
        if (!otaFileDir.exists()) {
            otaFileDir.mkdirs();
        }
        LogUtils.d("OTAModule", String.format(Locale.CHINA, "OTAHelper initOTADownload 初始化 {status:%d},{progress:%d}", status.getErrorCode(), status.getStage()));
        if (status.getErrorCode() != 9992 && status.getErrorCode() != 9991) {
            if (status.getStage() == 0) {
                status.setErrorCode(9990);
            } else {
                status.setErrorCode(9993);
            }
        }
        dispatchStatus();
        final String url = otaVersion.getUrl();
        // The record arrives asynchronously, so the stage read just above still reflects the state
        // from before this call.
        Downloader.getInstance(CommonInit.INSTANCE.getApplication())
                .getDownloadRecord(url)
                .subscribe(downloadRecord -> onDownloadRecord(otaFileDir, otaVersion, downloadRecord));
        // Disposing first keeps repeated calls from stacking event subscriptions, which would
        // otherwise dispatch each event more than once.
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
        }
        downloadDisposable = Downloader.getInstance(CommonInit.INSTANCE.getApplication())
                .receiveDownloadEvent(url)
                .subscribe(event -> onDownloadEvent(event));
        downloadStarted = true;
    }

    /**
     * Restores the stage percentage from the saved record. If the file has been deleted while the
     * record says 100, the stage goes back to 0 so the download is not shown as complete.
     */
    private void onDownloadRecord(File otaFileDir, OTAVersion otaVersion, DownloadRecord downloadRecord) throws Exception {
        if (downloadRecord.getStatus() != null) {
            status.setStage((int) downloadRecord.getStatus().getPercentNumber());
        }
        File file = new File(otaFileDir, otaVersion.getOTAFileName());
        if (!file.exists()) {
            if (status.getStage() == 100) {
                status.setStage(0);
            }
        }
    }

    /**
     * The event flag becomes the error code at the end, so the downloader's states flow straight
     * into dispatchStatus. An event without a download status only resets the stage to 0.
     */
    private void onDownloadEvent(DownloadEvent downloadEvent) throws Exception {
        if (downloadEvent.getDownloadStatus() == null) {
            LogUtils.d("OTAModule", String.format(Locale.CHINA, "OTAHelper initOTADownload 下载监听 empty {status:%d}", downloadEvent.getFlag()));
            status.setStage(0);
        } else {
            LogUtils.d("OTAModule", String.format(Locale.CHINA, "OTAHelper initOTADownload no empty {progress:%d}, {status:%d}，{downloadSize:%d}", downloadEvent.getDownloadStatus().getPercentNumber(), downloadEvent.getFlag(), downloadEvent.getDownloadStatus().getDownloadSize()));
            // A 9990 event returns before the code, stage or range change, so the state set by
            // startDownload stays as it is.
            if (downloadEvent.getFlag() == 9990) {
                return;
            }
            final long currentTime = System.currentTimeMillis();
            //状态和进度未变且距上次不足1秒则不更新
            if (status.getErrorCode() == downloadEvent.getFlag() && status.getStage() == downloadEvent.getDownloadStatus().getPercentNumber()
                    && ((currentTime - lastProgressTime) < 1_000)) {
                return;
            }
            lastProgressTime = currentTime;
            status.setRange(downloadEvent.getDownloadStatus().getDownloadSize(), downloadEvent.getDownloadStatus().getTotalSize());

            status.setStage((int) downloadEvent.getDownloadStatus().getPercentNumber());
            LogUtils.d("OTAModule", String.format(Locale.CHINA, "OTAHelper initOTADownload 下载监听 {progress:%d}, {status:%d}", status.getStage(), downloadEvent.getFlag()));
        }
        status.setErrorCode(downloadEvent.getFlag());
        dispatchStatus();
    }

    /**
     * Returns true when a transfer was started or a watch battery query was issued; the automatic
     * path may still decide not to send. Returns false when nothing is connected, there is no
     * version, a transfer is running or being prepared, or the code is 20001, 20002 or 20004.
     */
    public boolean sendFileToDevice(boolean canAuto) {
        if (!OnlineDeviceManager.isConnected()) {
            LogUtils.d("OTAModule", "OTAHelper sendFileToDevice no connected");
            return false;
        }
        if (otaVersion == null) {
            LogUtils.d("OTAModule", "OTAHelper sendFileToDevice version none");
            return false;
        }
        if (status.getErrorCode() != 20001 && status.getErrorCode() != 20002
                && status.getErrorCode() != 20004) {
            if (OTAFileSendRequest.getInstance().hasCurrentTask()) {
                LogUtils.d("OTAModule", "OTAHelper sendFileToDevice 正在传输中 auto : " + canAuto);
                return false;
            } else if (OTAFileSendRequest.getInstance().isSending()) {
                LogUtils.d("OTAModule", "OTAHelper sendFileToDevice 正在准备传输中");
                return false;
            } else {
                // An automatic send for which status.isFinished() is false first queries the watch
                // battery. Any other call goes to startSendFile at once.
                if (canAuto && !status.isFinished()) {
                    LogUtils.d("OTAModule", "OTAHelper sendFileToDevice 自动传输 先获取手表电量");
                    OTABleHelper.getDeviceBattery().subscribe(new SingleObserver<WatchNormalSyncResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(WatchNormalSyncResp response) {
                            handleBattery(response);
                        }

                        public void handleBattery(WatchNormalSyncResp response) {
                            // The one-argument PowerUtils call is the phone check, as
                            // canAutoSend's log shows. Watch above 50 and phone above 20 start the
                            // transfer. Watch above 20 with phone above 20 prompts and then falls
                            // back. Anything else only refreshes the page.
                            if (PowerUtils.isBiggerThan(response.battery, 50)
                                    && PowerUtils.isBiggerThan(20)) {
                                LogUtils.d("OTAModule", "OTAHelper 电量满足自动传输条件 传输吧");
                                startSendFile(true);
                            } else if (PowerUtils.isBiggerThan(response.battery, 20)
                                    && PowerUtils.isBiggerThan(20)) {
                                LogUtils.d("OTAModule", "OTAHelper 电量不满足自动传输条件 尝试提示框或通知");
                                OTAWarnHelper.getInstance().showDialogWarn(otaVersion);
                                // A start packet above 0 means some bytes already reached the
                                // watch, so the code is 20003 rather than 20000. OTAEvent is
                                // posted directly instead of calling dispatchStatus, whose 20000
                                // case could call sendFileToDevice again and repeat this battery
                                // query.
                                if (getStatus().getPacketStart() > 0) {
                                    getStatus().setErrorCode(20003);
                                    EventBus.getDefault().post(new OTAEvent());
                                } else {
                                    getStatus().setErrorCode(20000);
                                    EventBus.getDefault().post(new OTAEvent());
                                }
                            } else {
                                LogUtils.d("OTAModule", "OTAHelper 电量不满足自动传输条件 刷新页面");
                                if (getStatus().getPacketStart() > 0) {
                                    getStatus().setErrorCode(20003);
                                    EventBus.getDefault().post(new OTAEvent());
                                } else {
                                    getStatus().setErrorCode(20000);
                                    EventBus.getDefault().post(new OTAEvent());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            //修改传输状态
                            if (getStatus().getPacketStart() > 0) {
                                getStatus().setErrorCode(20003);
                                EventBus.getDefault().post(new OTAEvent());
                            } else {
                                getStatus().setErrorCode(20000);
                                EventBus.getDefault().post(new OTAEvent());
                            }
                        }
                    });
                } else {
                    // Manual sends, and automatic ones for which isFinished() is true, skip the
                    // battery query.
                    LogUtils.d("OTAModule", "OTAHelper sendFileToDevice 手动传输 auto : " + canAuto);
                    startSendFile(canAuto);
                }
            }
        } else {
            LogUtils.d("OTAModule", "OTAHelper sendFileToDevice status error:" + status.getErrorCode());
            return false;
        }
        return true;
    }

    /**
     * Install state 1 marks an automatic send and 2 a manual one. Later code reads
     * isInstallDone(), which is true for the manual case, as this log and onSendComplete's
     * branches show.
     */
    private void startSendFile(final boolean isAuto) {
        if (isAuto && !status.isFinished()) {
            status.setInstallState(1);
        } else {
            status.setInstallState(2);
        }
        LogUtils.d("OTAModule", "OTAHelper 开始传输文件给设备，是否自动：" + (!status.isInstallDone()));
        // Setting 20001 before the send starts makes sendFileToDevice refuse further calls while
        // this transfer is being set up.
        getStatus().setErrorCode(20001);
        status.setStatus(0);
        dispatchStatus();
        sendStartTime = System.currentTimeMillis();
        OTAFileSendRequest.getInstance().startSend(new IFileTransfer.OnFileTransferListener() {
            @Override
            public void onProgressDetail(FileParam fileParam, int total, int thisTimeSended) {
                // Progress is computed as 100 times total divided by thisTimeSended, so 300,000
                // and 1,200,000 give 25. The float is saved first for resuming. Updates with the
                // same code and percentage within one second are then dropped.
                saveSendProgress(otaVersion, total * 100f / thisTimeSended);
                int currentProgress = (int) (100L * total / thisTimeSended);
                long currentTime = System.currentTimeMillis();
                if (status.getErrorCode() == 20002 && status.getTransferState() == currentProgress
                        && (currentTime - lastProgressTime) < 1_000) {
                    return;
                }
                lastProgressTime = currentTime;
                status.setErrorCode(20002);
                status.setTransferState(currentProgress);
                status.setPacket(total, thisTimeSended);
                LogUtils.d("OTAModule", "OTAHelper 传输进度：" + total + "/" + thisTimeSended);
                dispatchStatus();
            }

            @Override
            public void onComplete(FileParam fileParam) {
                // Releases the OTA channel lock and clears the saved progress, because
                // saveSendProgress with 0 writes an empty string. The packet values are reset so
                // later tests of getPacketStart see nothing sent before onSendComplete decides on
                // install.
                FileTransferClientManager.getInstance().removeChannelLocker(FileChannelLocker.OTALocker);
                saveSendProgress(otaVersion, 0);
                getStatus().setPacket(0L, 0L);
                getStatus().setTransferState(0);
                LogUtils.d("OTAModule", "OTAHelper 传输完毕");
                onSendComplete();
                trackSendExposure(otaVersion, true, System.currentTimeMillis() - sendStartTime, "");
                sendStartTime = 0;
            }

            @Override
            public void onProgress(FileParam fileParam, int errorCode) {
                trackSendExposure(otaVersion, false, System.currentTimeMillis() - sendStartTime, String.valueOf(errorCode));
                sendStartTime = 0;
                LogUtils.e("OTAModule", "OTAHelper 传输出错:" + errorCode);
                getStatus().setInstallState(0);
                getStatus().setStatus(0);
                if (status.getPacketStart() > 0) {
                    status.setErrorCode(20003);
                    dispatchStatus();
                } else {
                    // The 20000 path posts OTAEvent directly, so dispatchStatus cannot start
                    // another send. It also removes the five-minute watch battery check and
                    // cancels the notification itself.
                    status.setErrorCode(20000);
                    EventBus.getDefault().post(new OTAEvent());
                    handler.removeMessages(1);
                    OTANotificationManager.cancelNotification();
                }
            }
        }, otaVersion.getOTAFileName(), otaDir + otaVersion.getOTAFileName(),
                FileParam.TYPE_OTA, !status.isInstallDone(), otaVersion.hitPk, otaVersion.getVersionName(), otaVersion.getMd5());
    }

    /**
     * Cancels the running transfer and marks it as automatic with install state 1. The transfer
     * group of onStatusEvent can then resume it through sendFileToDevice(true) once canAutoSend
     * holds.
     */
    public void pauseSend() {
        //取消当前传输，并更新状态为传输暂停
        LogUtils.d("OTAModule", "OTAHelper 手机或手表电量不够，需要暂停传输");
        OTAFileSendRequest.getInstance().cancelSend();
        status.setInstallState(1);
        status.setErrorCode(20003);
        dispatchStatus();
    }

    /**
     * Runs after the watch has all bytes. It drops OTABleHelper's cached file-status response,
     * then chooses between installing and prompting based on a fresh watch battery reading, and
     * finally unregisters the battery receiver.
     */
    public void onSendComplete() {
        //设备发送完成
        OTABleHelper.clearOTAFileStatusResponseCache();
        //分两步，先获取一次电量，然后判断，成功就发送安装，失败用内存记录状态
        OTABleHelper.getDeviceBattery().subscribeWith(new ResourceSingleObserver<WatchNormalSyncResp>() {
            @Override
            public void onSuccess(WatchNormalSyncResp normalResp) {
                handleBattery(normalResp);
            }

            public void handleBattery(WatchNormalSyncResp normalResp) {
                LogUtils.d("OTAModule", "OTAHelper sendComplite 传输模式:" + getStatus().getInstallState());
                // For a manual transfer, a watch above 20 gets the install command at once, and
                // otherwise 20004 and a failure dialog. For an automatic transfer, a watch above
                // 20 gets 20004 and the warn prompt. At 20 or below after an automatic transfer,
                // no status change is made here.
                if (getStatus().isInstallDone()) {
                    //代表是手动传输
                    if (PowerUtils.isBiggerThan(normalResp.battery, 20)) {
                        //当前电量可以安装
                        LogUtils.d("OTAModule", "OTAHelper 刚传输完，发送安装指令");
                        sendInstallCommand();
                    } else {
                        LogUtils.d("OTAModule", "OTAHelper 刚传输完，不满足自动安装条件");
                        status.setErrorCode(20004);
                        showInstallFailedDialog();
                        dispatchStatus();
                    }
                } else {
                    //代表自动传输
                    if (PowerUtils.isBiggerThan(normalResp.battery, 20)) {
                        LogUtils.d("OTAModule", "OTAHelper 刚传输完，是自动传输，不发送安装指令");
                        //电量大于20%就显示确认安装弹窗
                        status.setErrorCode(20004);
                        OTAWarnHelper.getInstance().showDialogWarn(otaVersion);
                        dispatchStatus();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed battery query leaves the package on the watch and moves to 20004
                // without an install.
                LogUtils.d("OTAModule", "OTAHelper sendComplite onError : " + e.toString());
                status.setErrorCode(20004);
                dispatchStatus();
            }
        });
        // Pairs with the registration in initVersion. Android's unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so this relies on
        // initVersion having run with a non-null version.
        BaseApplication.getInstance().unregisterReceiver(BatteryAndScreenReceiver.getInstance());
    }

    /**
     * 显示安装失败的弹框
     * 手表电量不足或安装指令返回错误码5889时调用
     */
    private void showInstallFailedDialog() {
        // The dialog is shown only while OTAActivity is in the foreground; otherwise a toast with
        // the device name is used, since there may be no suitable activity.
        if (isCurrentOTAActivity()) {
            DialogManager.getSimpleDialog(BaseApplication.getInstance().getCurrentActivity(), null,
                    ResourcesUtils.getString(R.string.ota_install_xxx_failed_dialog, OnlineDeviceManager.getDeviceName()), null,
                    ResourcesUtils.getString(R.string.know), OTAHelper::openSystemSettings, null).show();
            Map<String, String> map = new HashMap<>();
            //上报电量不足的弹框展示
            TrackerUtil.onTraceEvent("A89|121|2|7", map);
        } else {
            ToastUtil.showToast(ResourcesUtils.getString(R.string.ota_install_xxx_failed_toast, OnlineDeviceManager.getDeviceName()), true);
        }
    }

    /**
     * Click handler of the dialog's confirm button; it only records a tracking event.
     */
    private static void openSystemSettings(View view) {
        Map<String, String> map = new HashMap<>();
        //上报弹框按钮点击
        TrackerUtil.onTraceEvent("A89|121|3|10", map);
    }

    /**
     * doOnSubscribe dispatches 30001 before the battery query goes out. A failed battery reply is
     * filtered out and toSingle turns it into an error. requestInstall sends the command only
     * above 20 percent. The outcome is 30002 on success, 30003 on an error reply, or 30000 on any
     * thrown error. Example: a watch at 15 percent gets the failure dialog and ends at 30000.
     */
    public void sendInstallCommand() {
        OTABleHelper.getDeviceBattery()
                .filter((Predicate<WatchNormalSyncResp>) OTAHelper::isInstallReady)
                .toSingle()
                .flatMap((Function<WatchNormalSyncResp, Single<OTAInstallResponse>>) response -> requestInstall(response))
                .doOnSubscribe((Consumer<Disposable>) disposable -> onInstallSubscribed(disposable))
                .subscribeWith(new ResourceSingleObserver<OTAInstallResponse>() {
                    @Override
                    public void onSuccess(OTAInstallResponse response) {
                        handleInstall(response);
                    }

                    public void handleInstall(OTAInstallResponse installResponse) {
                        if (installResponse.isSuccess()) {
                            LogUtils.d("OTAModule", "OTAHelper 安装指令发送成功");
                            getStatus().setErrorCode(30002);
                            dispatchStatus();
                        } else {
                            LogUtils.d("OTAModule", "OTAHelper 安装指令回复错误码：" + installResponse.code);
                            getStatus().setErrorCode(30003);
                            dispatchStatus();
                            if (installResponse.code == 5889) {
                                //电量不足提示框
                                OTAHelper.this.showInstallFailedDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("OTAModule", "OTAHelper 安装或电量指令错误：" + e.toString());
                        getStatus().setErrorCode(30000);
                        dispatchStatus();
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Used as the filter predicate, so a battery response that is not successful ends the chain
     * with an error.
     */
    private static boolean isInstallReady(WatchNormalSyncResp response) throws Exception {
        return response.isSuccess();
    }

    /**
     * Shows the failure dialog and returns an error Single when the watch is at 20 percent or
     * below. The version is read through getVersion(); if it is null, the exception thrown in this
     * mapper also reaches onError.
     */
    private Single<OTAInstallResponse> requestInstall(WatchNormalSyncResp response) throws Exception {
        //检验电量是否满足条件
        if (PowerUtils.isBiggerThan(response.battery, 20)) {
            return OTABleHelper.otaInstallToDevice(getVersion().getVersionName());
        }
        showInstallFailedDialog();

        return Single.error(new BleSyncException(-1));
    }

    /**
     * Runs when the chain is subscribed, so the UI sees 30001 before any answer from the watch.
     */
    private void onInstallSubscribed(Disposable disposable) throws Exception {
        getStatus().setErrorCode(30001);
        dispatchStatus();
    }

    /**
     * Every call stamps ota_checked_time, which onStatusEvent compares with today. When the
     * version code differs from the stored one, or either version is null, the old download,
     * transfer and files are dropped, warn timers reset, and flags and status cleared. The same
     * code keeps everything, so a partial transfer still matches. Example: stored vercode 5 and
     * new vercode 6 cancel the old URL and clear otaDir.
     */
    public void initVersion(OTAVersion otaVersion) {
        this.otaVersion = otaVersion;
        SPUtil.put("ota_checked_time", System.currentTimeMillis());
        OTAVersion oldOTAVersion = SPUtil.readObject("ota_version", OTAVersion.class);
        LogUtils.d("OTAModule", "OTAHelper initVersion oldVersion：" + oldOTAVersion);
        LogUtils.d("OTAModule", "OTAHelper initVersion newVersion：" + otaVersion);
        if (oldOTAVersion == null || otaVersion == null || otaVersion.vercode != oldOTAVersion.vercode) {
            if (oldOTAVersion != null) {
                //清除旧版本文件和下载任务
                Downloader.getInstance(CommonInit.INSTANCE.getApplication()).cancel(oldOTAVersion.getUrl()).subscribe();
                if (downloadDisposable != null) {
                    downloadDisposable.dispose();
                }
                OTAFileSendRequest.getInstance().pauseSend();
                FileUtils.clearFolder(otaDir);
            }
            //初始化版本
            saveSendProgress(this.otaVersion, 0);
            SPUtil.saveObject("ota_version", otaVersion);
            SPUtil.put("ota_dialog_warn_time", 0L);
            SPUtil.put("ota_dialog_warn_policy", 0L);
            SPUtil.put("ota_notify_warn_time", 0L);
            SPUtil.put("ota_notify_warn_policy", 0L);
            SPUtil.put("ota_warn_close", 0L);

            // Callers that set a flag after initVersion depend on this order; onSendInterrupted
            // sets fullRetry only after calling it for that reason.
            resetFlags();
            OTANotificationManager.cancelNotification();
            getStatus().reset();
        }
        //自动传输的广播
        if (this.otaVersion != null) {
            IntentFilter intent = new IntentFilter();
            intent.addAction(Intent.ACTION_BATTERY_CHANGED);
            BaseApplication.getInstance().registerReceiver(BatteryAndScreenReceiver.getInstance(), intent);
        }
    }

    public void resetFlags() {
        diffSupported = true;
        fullRetry = false;
        resumeFlag = false;
        fullChecked = false;
    }

    public OTAStatus getStatus() {
        return status;
    }

    public OTAVersion getVersion() {
        return otaVersion;
    }

    /**
     * Only existence is checked here; handleLocalPackage compares the MD5 to catch a partial or
     * corrupt file.
     */
    private boolean isLocalFileExists(OTAVersion otaVersion) {
        LogUtils.d("OTAModule", "OTAHelper isOTAFileExists 需要的本地文件 : " + otaDir + otaVersion.getOTAFileName());
        File file = new File(otaDir, otaVersion.getOTAFileName());
        return file.exists();
    }

    /**
     * Requires a connected watch, phone battery above 20, and OTAActivity not in the foreground.
     * isFinished() is only logged and does not take part in the result.
     */
    public boolean canAutoSend() {
        if (!OnlineDeviceManager.isConnected()) {
            return false;
        }
        boolean batteryBiggerThan20 = PowerUtils.isBiggerThan(20);
        boolean currentOTAAcitivity = OTAHelper.isCurrentOTAActivity();
        LogUtils.d("OTAModule", String.format(Locale.CHINA,
                "OTAHelper canAutoSend 是否能自动传输{手机电量是否满足:%b},{是否是手动下载的:%b},{currentOTAAcitivity:%b}",
                batteryBiggerThan20, getStatus().isFinished(), currentOTAAcitivity));
        return batteryBiggerThan20 && !currentOTAAcitivity;
    }

    /**
     * Checks run in order: version, network, screen on, OTA screen, manual network choice, then
     * switch or forced version, Wi-Fi, and battery or charging. Status 4 or 3 comes from
     * handStartDownload, and in that case only Wi-Fi decides. Example: a forced version on Wi-Fi
     * with the phone at 15 percent and charging returns true.
     */
    public boolean canAutoDownload() {
        if (otaVersion == null) {
            LogUtils.d("OTAModule", "OTAHelper canAutoDownload false mOTAVersion = null");
            return false;
        }
        //网络是否可以
        if (NetUtils.getNetworkState() <= 0) {
            LogUtils.d("OTAModule", "OTAHelper canAutoDownload false net_status = " + NetUtils.getNetworkState());
            return false;
        }
        //熄屏
        if (!PowerUtils.isScreenOn(CommonInit.INSTANCE.getApplication())) {
            LogUtils.d("OTAModule", "OTAHelper canAutoDownload false screenOff");
            return false;
        }
        Activity activity = BaseApplication.getInstance().getCurrentActivity();
        LogUtils.d("OTAModule", "OTAHelper canAutoDownload current activity : "
                + (activity == null ? "" : activity.getClass().getSimpleName()));
        //是否是在ota页面，之前是否为手动下载
        if (isCurrentOTAActivity() && !status.isFinished()) {
            LogUtils.d("OTAModule", "OTAHelper canAutoDownload false 之前非手动下载且处于ota页面");
            return false;
        }
        //之前为手动下载时只需判断wifi
        if (getStatus().getStatus() == 4 ||
                (getStatus().getStatus() == 3 && getStatus().getDownloadState() != 2)) {
            if (NetUtils.isWifiConnected()) {
                LogUtils.d("OTAModule", "OTAHelper canAutoDownload true 之前手动下载 wifi connect");
                return true;
            }
            LogUtils.d("OTAModule", "OTAHelper canAutoDownload false 之前手动下载 wifi disconnect");
            return false;
        }
        final boolean autoDownloadSwitch = SPUtil.get("ota_auto_download", false);
        final boolean mustVersion = otaVersion.isMust();
        //自动下载开关和强制版本开关均关闭时，取消自动下载
        if (!autoDownloadSwitch && !mustVersion) {
            LogUtils.d("OTAModule", "OTAHelper canAutoDownload false 开关关闭且不是强制版本");
            return false;
        }
        if (!NetUtils.isWifiConnected()) {
            LogUtils.d("OTAModule", "OTAHelper canAutoDownload false wifi disconnect");
            return false;
        }
        if (PowerUtils.isBiggerThan(20)) {
            LogUtils.d("OTAModule", "OTAHelper canAutoDownload true 电量大于20%");
            return true;
        } else if (PowerUtils.isCharging(CommonInit.INSTANCE.getApplication())) {
            LogUtils.d("OTAModule", "OTAHelper canAutoDownload true 充电中");
            return true;
        }
        LogUtils.d("OTAModule", "OTAHelper canAutoDownload false 不明原因不能自动下载");
        return false;
    }

    /**
     * Reacts only to six event types, and only while the screen is on and a device is connected. A
     * new calendar day starts checkUpdate and ends handling of that event. Otherwise, with a
     * version set, isRetryableError() routes events to download start and stop, and isFatalError()
     * routes them to transfer pause and resume.
     */
    @Subscribe
    public void onStatusEvent(CommonEvent event) {
        //自动下载的情况对比各种网络状态
        switch (event.getType()) {
            case "com.vivo.health.network_status":
            case "com.vivo.health.power_status":
            case "com.vivo.health.phone.battery_changed":
            case "com.vivo.health.screen.unlock":
            case "com.vivo.health.time.change":
            case "com.vivo.health.timezone.change":
                //熄屏状态不处理
                if (!PowerUtils.isScreenOn(CommonInit.INSTANCE.getApplication())) {
                    LogUtils.d("OTAModule", "OTAHelper onStatusEvent return because screen is off");
                    return;
                }
                LogUtils.d("OTAModule", String.format(Locale.CHINA, "OTAHelper onStatusEvent {%s}, {%s}, {power:%s}, {screen_open:%s}, {status:%d}", event.toString(),
                        BaseApplication.getInstance().getCurrentActivity() == null ? "NULL" : BaseApplication.getInstance().getCurrentActivity().getClass().getSimpleName(),
                        PowerUtils.getBattery(CommonInit.INSTANCE.getApplication()), PowerUtils.isScreenOn(CommonInit.INSTANCE.getApplication()) + "",
                        status.getErrorCode()));
                if (!OnlineDeviceManager.isConnected() || null == OnlineDeviceManager.getDeviceInfo()) {
                    LogUtils.e("OTAModule", "onStatusEvent 设备未连接");
                    return;
                }
                if (PowerUtils.isScreenOn(CommonInit.INSTANCE.getApplication())) {
                    long lastCheckTime = SPUtil.get("ota_checked_time", 0L);
                    //如果为检测状态就不需要再检测了
                    if (!DateFormatUtils.isSameDay(System.currentTimeMillis(), lastCheckTime, TimeZone.getDefault())
                            && getStatus().getErrorCode() != 1000) {
                        // 过24小时
                        LogUtils.d("OTAModule", "OTAHelper onStatusEvent checkUpdate Auto "
                                + "because pass 24Hour lastCheckTime:" + DateFormatUtils.formatMS2String(lastCheckTime,
                                "yyyy-MM-dd HH:mm:ss"));
                        checkUpdate();
                        return;
                    }
                }
                if (otaVersion == null) {
                    return;
                }
                if (status.isRetryableError()) {
                    switch (event.getType()) {
                        case "com.vivo.health.network_status":
                            // The event object must be a non-null Integer here; a null fails on
                            // unboxing. 0 stops the download, and 1 starts it when allowed. Other
                            // values stop it unless the status is 3, the value handStartDownload
                            // sets for a manual start without Wi-Fi.
                            switch ((Integer) event.getObject()) {
                                case 0:
                                    autoStopDownload();
                                    break;
                                case 1:
                                    if (canAutoDownload()) {
                                        autoStartDownload();
                                    }
                                    break;
                                default:
                                    if (status.getStatus() != 3) {
                                        autoStopDownload();
                                    }
                                    break;
                            }
                            break;
                        case "com.vivo.health.power_status":
                            // A false object with the phone not above 20 and isFinished() false
                            // pauses the download.
                            if (!(Boolean) event.getObject() && !PowerUtils.isBiggerThan(20)
                                    && !status.isFinished()) {
                                autoStopDownload();
                            }
                            break;
                        case "com.vivo.health.phone.battery_changed":
                            // Low battery while not charging stops the download and breaks out of
                            // the case. Otherwise the download is started when allowed and not yet
                            // done.
                            if (!PowerUtils.isBiggerThan(20) && !status.isFinished() &&
                                    !PowerUtils.isCharging(CommonInit.INSTANCE.getApplication())) {
                                autoStopDownload();
                                break;
                            }
                            if (canAutoDownload() && !status.isDownloadDone()) {
                                autoStartDownload();
                            }
                            break;
                        default:
                            if (canAutoDownload()) {
                                autoStartDownload();
                            }
                            break;
                    }
                } else if (status.isFatalError()) {
                    switch (event.getType()) {
                        case "com.vivo.health.phone.battery_changed":
                            // The phone at 20 percent or below pauses only automatic transfers; a
                            // manual one (isInstallDone true) continues.
                            if (!PowerUtils.isBiggerThan(20) && !status.isInstallDone()) {
                                LogUtils.d("OTAModule", "OTAHelper onStatusEvent 传输模式 暂停传输");
                                pauseSend();
                            }
                            break;
                        default:
                            // Any other listed event retries an automatic send when canAutoSend
                            // holds; sendFileToDevice itself refuses while a transfer is running.
                            if (canAutoSend()) {
                                LogUtils.d("OTAModule", "OTAHelper onStatusEvent 传输模式 开启继续传输");
                                sendFileToDevice(true);
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Fans the current code out to the UI and notifications. Most cases post OTAEvent. Some act as
     * well: 9994 and 20000 may start a send, 30002 disconnects the watch, and 30004 clears the
     * version and repeats the check. Throttled calls in 9992 and 20002 return before posting
     * anything.
     */
    public void dispatchStatus() {
        LogUtils.d("OTAModule", String.format(Locale.CHINA, "OTAHelper dispatchStatus {otaStatus:%d}," +
                        "{isHandStartDownload:%b},{isHandStartSend:%b}", status.getErrorCode(),
                getStatus().isFinished(),
                status.isInstallDone()));
        switch (status.getErrorCode()) {
            case 1000:
                //检测更新中
                EventBus.getDefault().postSticky(new OTAEvent());
                break;
            case 1001:
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 1002:
                //已是最新版本
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 1003:
                //检测更新失败
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 9990:
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 9991:
                //记录下载开始时间
                lastDownloadTime = System.currentTimeMillis();
                OTANotificationManager.cancelNotification();
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 9992:
                //下载中
                if (getStatus().isFinished()) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastNotifyTime < 1_000) {
                        return;
                    }
                    lastNotifyTime = currentTime;
                    int transferState = OTAHelper.getInstance().getStatus().getStage();
                    long endSize = getStatus().getRangeStart();
                    String packetEnd = Utils.calculaitonSizeString(getStatus().getRangeEnd());
                    String packetStart = Utils.calculaitonSizeString(endSize);
                    OTANotificationManager.sendProgressNotification(ResourcesUtils.getString(R.string.ota_downloading_xxx
                            , OnlineDeviceManager.getDeviceName()),
                            transferState, packetStart + "/" + packetEnd);
                } else {
                    OTANotificationManager.cancelNotification();
                }
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 9993:
                OTANotificationManager.cancelNotification();
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 9994:
                //下载完成
                trackDownloadExposure(otaVersion, true, System.currentTimeMillis() - lastDownloadTime, NetUtils.getNetworkState() == 1,
                        !status.isInstallDone(), "");
                lastDownloadTime = 0;
                OTANotificationManager.cancelNotification();
                LogUtils.d("OTAModule", "OTAHelper dispatchStatus 下载完了，判断能否自动传输");
                // Status 5 is set only when the download state is not 0, the value
                // handStartDownload writes.
                if (getStatus().getDownloadState() != 0) {
                    getStatus().setStatus(5);
                }
                // The send is skipped only when canAutoSend is false and either isFinished() is
                // false or the watch is disconnected. So with isFinished() true and a connected
                // watch, sendFileToDevice is tried even when canAutoSend is false.
                if (!canAutoSend() && (!getStatus().isFinished() || !OnlineDeviceManager.isConnected())) {
                    EventBus.getDefault().post(new OTAEvent());
                    break;
                }
                OTAHelper.getInstance().sendFileToDevice(true);
                break;
            case 9995:
                //下载出错 手动下载中断且手动处于ota页面无需通知
                trackDownloadExposure(otaVersion, false, System.currentTimeMillis() - lastDownloadTime, NetUtils.getNetworkState() == 1,
                        !status.isInstallDone(), "");
                lastDownloadTime = 0;
                OTANotificationManager.cancelNotification();
                // The error notification is shown only when isFinished() holds and the update
                // screen is not in front; on that screen the page shows the error itself.
                if (getStatus().isFinished() && !OTAHelper.isCurrentOTAActivity()) {
                    String errorSummary = ResourcesUtils.getString(R.string.ota_download_xxx_failed, OnlineDeviceManager.getDeviceName());
                    String errorDetail = ResourcesUtils.getString(R.string.ota_download_xxx_failed_retry, OnlineDeviceManager.getDeviceName());
                    OTANotificationManager.sendErrorNotification(errorSummary, errorDetail);
                }
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 20000:
                // Reached from handleLocalPackage and similar callers. Callers that must not
                // restart a send post OTAEvent directly instead of coming here.
                if (canAutoSend()) {
                    OTAHelper.getInstance().sendFileToDevice(true);
                } else {
                    EventBus.getDefault().post(new OTAEvent());
                }
                break;
            case 20001:
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 20002:
                //传输中
                if (status.isInstallDone()) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastNotifyTime < 1_000) {
                        return;
                    }
                    lastNotifyTime = currentTime;
                    int transferState = OTAHelper.getInstance().getStatus().getTransferState();
                    String packetEnd = Utils.calculaitonSizeString(getStatus().getPacketEnd());
                    String packetStart = Utils.calculaitonSizeString(getStatus().getPacketStart());
                    OTANotificationManager.sendProgressNotification(ResourcesUtils.getString(R.string.ota_sending_xxx
                            , OnlineDeviceManager.getDeviceName()),
                            transferState, packetStart + "/" + packetEnd);
                } else {
                    if (!handler.hasMessages(1)) {
                        handler.sendEmptyMessageDelayed(1, 1000 * 60 * 5);
                    }
                    OTANotificationManager.cancelNotification();
                }
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 20003:
            case 20004:
                // A paused or finished transfer no longer needs the watch battery check.
                handler.removeMessages(1);
                OTANotificationManager.cancelNotification();
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 20005:
                OTANotificationManager.cancelNotification();
                handler.removeMessages(1);
                if (status.isInstallDone() && !OTAHelper.isCurrentOTAActivity()) {
                    String errorSummary = ResourcesUtils.getString(R.string.ota_send_xxx_failed, OnlineDeviceManager.getDeviceName());
                    String errorDetail = ResourcesUtils.getString(R.string.ota_send_xxx_failed_retry, OnlineDeviceManager.getDeviceName());
                    OTANotificationManager.sendErrorNotification(errorSummary, errorDetail);
                }
                // After the error notice the install state is set to 1, the automatic value, so
                // later events may retry the send through canAutoSend.
                status.setInstallState(1);
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 30000:
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 30001:
                //正在请求安装
                OTANotificationManager.cancelNotification();
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 30002:
                if (!isCurrentOTAActivity()) {
                    //正在等待设备重启
                    ToastUtil.showToast(ResourcesUtils.getString(R.string.ota_waiting_restart,
                            OnlineDeviceManager.getDeviceName()), true);
                }
                OTANotificationManager.cancelNotification();
                //需要断连，重连
                WatchBindManager.getInstance().disconnect(null, true);
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 30003:
                //安装出错
                OTANotificationManager.cancelNotification();
                EventBus.getDefault().post(new OTAEvent());
                break;
            case 30004:
                OTANotificationManager.cancelNotification();
                // Clears the flags and the stored full-retry MD5, then the version. new Handler()
                // binds to the calling thread's Looper, so this case has to be dispatched on a
                // thread that has one; posting runs checkUpdate after this dispatch has returned.
                fullRetry = false;
                diffSupported = true;
                //清除标识
                SPUtil.put("key_version_full", "");
                EventBus.getDefault().post(new OTAEvent());
                initVersion(null);
                new Handler().post(this::checkUpdate);
                break;
            case 30005:
                OTANotificationManager.cancelNotification();
                break;
            default:
                break;
        }
    }

    /**
     * The MD5 is read before initVersion(null) clears otaVersion. fullRetry is set afterwards,
     * because initVersion(null) always resets the flags. The posted checkUpdate then asks for a
     * full package, and checkFileSendStatus can match key_version_full against this MD5.
     */
    public void onSendInterrupted(int code) {
        OTANotificationManager.cancelNotification();
        String md5Code = otaVersion == null ? "" : otaVersion.getMd5();
        initVersion(null);
        if (code == 0x1730) {
            fullRetry = true;
            SPUtil.put("key_version_full", md5Code);
        }
        EventBus.getDefault().post(new OTAEvent());
        new Handler().post(this::checkUpdate);
    }

    /**
     * Bound to the main looper. Message 1 is the five-minute watch battery check armed in the
     * 20002 case and removed by the 20003, 20004 and 20005 cases and by transfer errors.
     */
    Handler handler = new Handler(Looper.getMainLooper(), msg -> onHandlerMessage(msg));

    /**
     * Returning false lets Handler fall through to its own handleMessage. Nothing here re-arms the
     * check; the next 20002 dispatch does, because no message is pending any more.
     */
    private boolean onHandlerMessage(Message msg) {
        if (msg.what == 1) {
            OTABleHelper.getDeviceBattery().subscribe(new SingleObserver<WatchNormalSyncResp>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(WatchNormalSyncResp response) {
                    handleBattery(response);
                }

                public void handleBattery(WatchNormalSyncResp response) {
                    // An automatic transfer pauses when the watch is not above 50 percent; a
                    // manual one continues.
                    if (!PowerUtils.isBiggerThan(response.battery, 50) && !getStatus().isInstallDone()) {
                        LogUtils.e("OTAModule", "OTAHelper 手表电量不够了，只有:" + response.battery);
                        pauseSend();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
        return false;
    }

    /**
     * Acts only after startDownload, and only in 9990 or 9993. The status becomes 2 for a forced
     * version, or 1 when isFinished() is false. Results come back through the event subscription
     * made in startDownload.
     */
    public void autoStartDownload() {
        if (otaVersion == null) {
            LogUtils.d("OTAModule", "OTAHelper autoStart version none");
            return;
        }
        if (!downloadStarted) {
            return;
        }
        if (status.getErrorCode() != 9990 &&
                status.getErrorCode() != 9993) {
            return;
        }
        if (otaVersion.isMust()) {
            status.setStatus(2);
        } else if (!status.isFinished()) {
            status.setStatus(1);
        }
        LogUtils.d("OTAModule", "OTAHelper 自动下载");

        Downloader.getInstance(CommonInit.INSTANCE.getApplication())
                .download(otaVersion.getUrl(), otaVersion.getOTAFileName(), otaDir)
                .subscribe();
    }

    /**
     * Acts only while the code is 9991 or 9992. Download state 1 marks the pause as automatic,
     * which keeps the manual-network branch of canAutoDownload open.
     */
    public void autoStopDownload() {
        if (otaVersion == null) {
            LogUtils.d("OTAModule", "OTAHelper autoStop version none");
            return;
        }
        if (status.getErrorCode() != 9991 &&
                status.getErrorCode() != 9992) {
            return;
        }
        LogUtils.d("OTAModule", "OTAHelper 自动暂停");
        status.setDownloadState(1);
        Downloader.getInstance(CommonInit.INSTANCE.getApplication())
                .pause(otaVersion.getUrl())
                .subscribe();
    }

    /**
     * Ignored while downloading (9992) or after completion (9994). The status becomes 4 on Wi-Fi,
     * 3 when the network state is above 1, and is left unchanged otherwise. Download state 0 marks
     * a manual start.
     */
    public void handStartDownload() {
        if (otaVersion == null) {
            LogUtils.d("OTAModule", "OTAHelper handStartDownload version none");
            return;
        }
        if (!downloadStarted) {
            ToastUtil.showToast(R.string.ota_net_error);
            return;
        }
        if (status.getErrorCode() == 9992
                || status.getErrorCode() == 9994) {
            return;
        }
        if (NetUtils.isWifiConnected()) {
            status.setStatus(4);
        } else if (NetUtils.getNetworkState() > 1) {
            status.setStatus(3);
        }
        status.setDownloadState(0);
        LogUtils.d("OTAModule", "OTAHelper 手动开始");
        Downloader.getInstance(CommonInit.INSTANCE.getApplication())
                .download(otaVersion.getUrl(), otaVersion.getOTAFileName(), otaDir)
                .subscribe();
        DownloadInfo downloadInfo = new DownloadInfo.Builder(otaVersion.getUrl())
                .localPath(otaDir)
                .fileName(otaVersion.getOTAFileName())
                .build();
        Downloader.getInstance(CommonInit.INSTANCE.getApplication()).download(downloadInfo).subscribe();
    }

    /**
     * Acts only while downloading (9992). Status 0 and download state 2 mark the pause as manual,
     * so canAutoDownload does not treat it as a manual network choice.
     */
    public void handStopDownload() {
        if (otaVersion == null) {
            LogUtils.d("OTAModule", "OTAHelper handStopDownload version none");
            return;
        }
        if (status.getErrorCode() != 9992) {
            return;
        }
        LogUtils.d("OTAModule", "OTAHelper 手动暂停");
        status.setStatus(0);
        status.setDownloadState(2);
        Downloader.getInstance(CommonInit.INSTANCE.getApplication())
                .pause(otaVersion.getUrl())
                .subscribe();
    }

    /**
     * Requires the exact class, so a subclass of OTAActivity does not count. The app must also be
     * in the foreground, so a paused screen returns false.
     */
    public static boolean isCurrentOTAActivity() {
        Activity activity = BaseApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            LogUtils.d("OTAModule", "OTAHelper currentActivity NULL");
            return false;
        } else if (activity.getClass() != OTAActivity.class) {
            LogUtils.d("OTAModule", "OTAHelper currentActivity is not OTAActivity");
            return false;
        }
        return OTAHelper.isAppForceground();
    }

    /**
     * Only a result of exactly 1 from Utils.isAppAlive counts as foreground.
     */
    public static boolean isAppForceground() {
        int status = Utils.isAppAlive(BaseApplication.getInstance(), BaseApplication.getInstance().getPackageName());
        LogUtils.d("OTAModule", "OTAHelper isAppForceground:" + status);
        return status == 1;
    }

    /**
     * 读取缓存的传输进度
     * 缓存时hitPk不为1则返回负值
     */
    public float getCacheSendProgress(OTAVersion versionInfo) {
        // The saved string is deviceId_vercode_hitPk_progress. With the connected device AB12 and
        // vercode 305, "AB12_305_1_42.5" gives 42.5 and "AB12_305_0_42.5" gives -42.5. A device id
        // holding an underscore splits into more than four parts and yields 0.
        if (versionInfo == null) {
            LogUtils.d("OTAModule", "OTAHelper getCacheSendProgress otaVersion can not be null");
            return 0.0f;
        }
        String progressStr = SPUtil.get("key_send_progress", "");
        if (TextUtils.isEmpty(progressStr)) {
            LogUtils.d("OTAModule", "OTAHelper getCacheSendProgress progressStr can not be null");
            return 0.0f;
        }
        String[] progressArray = progressStr.split("_");
        if (progressArray == null) {
            LogUtils.d("OTAModule", "OTAHelper getCacheSendProgress progressArray can not be null");
            return 0.0f;
        }
        if (progressArray.length != 4) {
            LogUtils.d("OTAModule", "OTAHelper getCacheSendProgress progressArray length must be 4");
            return 0.0f;
        }
        String lastDeviceId = progressArray[0];
        //如果和当前设备不同，返回0
        if (!TextUtils.equals(OnlineDeviceManager.getDeviceId(), lastDeviceId)) {
            LogUtils.d("OTAModule", "OTAHelper getCacheSendProgress deviceId diff");
            return 0f;
        }
        String lastVerCodeStr = progressArray[1];
        // A vercode that cannot be parsed is only printed, and the comparison is skipped rather
        // than rejecting the cache.
        try {
            int lastVerCode = Integer.parseInt(lastVerCodeStr);
            if (lastVerCode != versionInfo.vercode) {
                LogUtils.d("OTAModule", "OTAHelper getCacheSendProgress vercode diff");
                return 0f;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String lastSupportDiffStr = progressArray[2];
        int lastSupportDiff = 0;
        // A hitPk field that cannot be parsed stays 0 and so makes the result negative.
        try {
            lastSupportDiff = Integer.parseInt(lastSupportDiffStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String sendProgress = progressArray[3];
        float result = 0;
        try {
            LogUtils.d("OTAModule", "OTAHelper getCacheSendProgress success progress:" + sendProgress);
            result = Float.parseFloat(sendProgress) * (lastSupportDiff == 1 ? 1 : -1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            LogUtils.d("OTAModule", "OTAHelper getCacheSendProgress unknown, may be number format exception");
            return 0.0f;
        }
        return result;
    }

    /**
     * A null version or a progress of exactly 0 clears the entry. Otherwise the float is appended
     * as text, so 25 is stored as "25.0", which parseFloat reads back unchanged.
     */
    public void saveSendProgress(OTAVersion version, float progress) {
        if (version == null || progress == 0) {
            SPUtil.put("key_send_progress", "");
            return;
        }
        String deviceId = OnlineDeviceManager.getDeviceId();
        int versionCode = version.vercode;
        int hitPK = version.hitPk ? 1 : 0;
        StringBuffer save = new StringBuffer(deviceId).append("_").append(versionCode).append("_").append(hitPK).append("_").append(progress);
        SPUtil.put("key_send_progress", save.toString());
    }

    /**
     * 埋点：检测更新
     */
    public void trackCheckUpdate(OTAVersion version, boolean isAuto) {
        Map<String, String> map = new HashMap<>();
        map.put("detect", isAuto ? "1" : "2");
        String dt = DateFormatUtils.formatMS2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        map.put("dt", dt);
        if (OnlineDeviceManager.isConnected()) {
            map.putAll(OnlineDeviceManager.getBasisMap());
        }
        if (OTAHelper.getInstance().getVersion() != null) {
            map.put("upgrade_version", version.version);
        }
        TrackerUtil.onSingleEvent("A89|10021", map);
    }

    /**
     * Returns early when the otaVersion field is null, even when a version argument is given.
     * down_way is 1 when isHand is true, and nt is 1 when the connected flag is true.
     */
    public void trackDownloadExposure(OTAVersion version, boolean downloadSuccess, long downloadTime, boolean isNetWorkConnect,
                                      boolean isHand, String reason) {
        if (otaVersion == null) {
            LogUtils.d("OTAModule", "OTAHelper trackerDownloadExposure version none");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("down_way", isHand ? "1" : "2");
        map.put("download", downloadSuccess ? "1" : "0");
        map.put("duration", String.valueOf(downloadTime));
        map.put("nt", isNetWorkConnect ? "1" : "2");
        map.put("reason", reason);
        if (OnlineDeviceManager.isConnected()) {
            map.putAll(OnlineDeviceManager.getBasisMap());
        }
        if (OTAHelper.getInstance().getVersion() != null) {
            map.put("upgrade_version", version.version);
        }
        LogUtils.d("OTAModule", "trackerDownloadExposure：" + map.toString());
        TrackerUtil.onSingleEvent("A89|10022", map);
    }

    /**
     * transmission is 1 for success and 0 for failure. The reason is the transfer error code as
     * text, or empty on success, and duration is measured from sendStartTime.
     */
    public void trackSendExposure(OTAVersion version, boolean sendSuccess, long sendTime, String reason) {
        Map<String, String> map = new HashMap<>();
        //传输失败/成功状态
        map.put("transmission", sendSuccess ? "1" : "0");
        map.put("duration", String.valueOf(sendTime));
        map.put("reason", reason);
        if (OnlineDeviceManager.isConnected()) {
            map.putAll(OnlineDeviceManager.getBasisMap());
        }
        if (OTAHelper.getInstance().getVersion() != null) {
            map.put("upgrade_version", version.version);
        }
        LogUtils.d("OTAModule", "trackerSendExposure：" + map.toString());
        TrackerUtil.onSingleEvent("A89|10023", map);
    }
}
