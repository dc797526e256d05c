/*
 * Drives a watch-face shop button's label and click action from the dial's state on the device,
 * and runs the download, install and update flows those clicks start. refreshState loads the
 * dial's info from the connected device, shows a provisional state as soon as the load is
 * subscribed, then updateButton picks Installed, Update, Install or Download. Download progress is
 * written into the button text, while install and update show a blocking dialog and a result
 * toast. The toast is chosen partly by the connected flag, which the EventBus subscriber keeps
 * current. attach must run before install or update because both use blockDialog, and detach
 * unregisters, clears the tracked download subscriptions and resets connected to true.
 */
package com.vivo.health.devices.watch.dial.view.shop;

import android.view.View;
import android.widget.TextView;

import com.velridor.self.plugin.downloader.entity.DownloadEvent;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.business.DialControlBusiness;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialBusinessComResp;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceSingleObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class DialShopBtnStateControl {

    private static final String logTag = "DialShopBtnStateControl";
    /**
     * Holds the download-event subscriptions made by downloadDial and emitDownloadResult so that
     * detach can drop them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by attach and null before it, yet installDial and updateDial call it unguarded.
     */
    private DialBlockDialog blockDialog;
    /**
     * Last connection status taken from a connection-status event; it starts true and detach
     * resets it to true, so failures are reported as common or network failures until a false
     * status arrives.
     */
    private boolean connected = true;

    /**
     * The isRegistered check lets attach be called more than once without a second EventBus
     * registration, which EventBus rejects.
     */
    void attach(DialBlockDialog dialog) {
        blockDialog = dialog;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    void detach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        disposables.clear();
        connected = true;
    }

    /**
     * Keeps only a weak reference to the button so the pending device query does not hold the
     * view, and works on a new DialInfo built from defaultInfo. Before the query answers, the
     * button shows the not-installed state; a successful answer supplies the device's installed
     * info, and an error falls back to the not-installed state again.
     */
    void refreshState(TextView btnView, DialInfo defaultInfo) {
        final WeakReference<TextView> viewRef = new WeakReference<>(btnView);
        final DialInfo infoCopy = new DialInfo(defaultInfo);
        DialControlBusiness.getInstance().loadDialInfo(OnlineDeviceManager.getDeviceId(), infoCopy.dialId)
                .doOnSubscribe(disposable -> onLoadSubscribe(viewRef, infoCopy, disposable))
                .subscribeWith(new ResourceSingleObserver<DialInfo>() {
                    @Override
                    public void onSuccess(DialInfo info) {
                        updateButton(viewRef.get(), infoCopy, info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        updateButton(viewRef.get(), infoCopy, null);
                    }
                });
    }

    /**
     * Runs when the load is subscribed, before any result, so the button shows Download or Install
     * at once instead of stale text.
     */
    private void onLoadSubscribe(WeakReference<TextView> viewRef, DialInfo infoCopy, Disposable disposable) throws Exception {
        updateButton(viewRef.get(), infoCopy, null);
    }

    /**
     * Chooses the button state in priority order; installed is the device's copy, or null when it
     * is not there or unknown. Example: server version 5 with installed version 5 (or 6) gives
     * Installed with no click action, installed version 4 gives Update, and no installed copy
     * gives Install if the file is downloaded or the dial is internal, else Download. A null view
     * means the weak reference was cleared, so nothing is done.
     */
    private void updateButton(TextView btnView, DialInfo serverInfo, DialInfo installed) {
        if (btnView == null) {
            return;
        }

        if (installed != null && installed.version >= serverInfo.version) {
            btnView.setText(R.string.device_watch_dial_shop_installed);
            btnView.setOnClickListener(null);
        } else if (installed != null) {
            btnView.setText(R.string.device_watch_dial_shop_update);
            btnView.setOnClickListener(view -> onUpdateClick(btnView, serverInfo, view));
        } else if (DialDownloadHelper.isDownloaded(serverInfo) || serverInfo.internal) {
            btnView.setText(R.string.device_watch_dial_shop_install);
            btnView.setOnClickListener(view -> onInstallClick(btnView, serverInfo, view));
        } else {
            btnView.setText(R.string.device_watch_dial_shop_download);
            btnView.setOnClickListener(view -> onDownloadClick(btnView, serverInfo, view));
        }
    }

    private void onUpdateClick(TextView btnView, DialInfo serverInfo, View view) {
        updateDial(btnView, serverInfo);
    }

    private void onInstallClick(TextView btnView, DialInfo serverInfo, View view) {
        installDial(btnView, serverInfo);
    }

    private void onDownloadClick(TextView btnView, DialInfo serverInfo, View view) {
        downloadDial(btnView, serverInfo);
    }

    /**
     * Proceeds only if either the mobile-network or the Wi-Fi check passes. The event subscription
     * is made before startDownload, so the observer is in place when the download begins, and
     * events are handled on the main thread because they change the view.
     */
    private void downloadDial(TextView btnView, final DialInfo serverInfo) {
        trackClick("2", String.valueOf(serverInfo.dialId));
        if (!NetUtils.isNetConnected() && !NetUtils.isWifiConnected()) {
            ToastUtil.showToast(R.string.device_watch_dial_install_net_fail);
            return;
        }

        btnView.setText(R.string.device_watch_dial_shop_downloading);
        Disposable disposable = DialDownloadHelper.observeDownload(serverInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadEvent -> handleDownloadEvent(btnView, serverInfo, downloadEvent), e -> onDownloadError(btnView, serverInfo, e));
        disposables.add(disposable);
        DialDownloadHelper.startDownload(serverInfo);
    }

    /**
     * Flag 9992 writes the progress percent into the button. Flags 9994 and 9995 both recompute
     * the state with no installed info, so the button becomes Install if isDownloaded now reports
     * true and returns to Download otherwise. Any other flag leaves the text as it is.
     */
    private void handleDownloadEvent(TextView btnView, DialInfo serverInfo, DownloadEvent downloadEvent) throws Exception {
        switch (downloadEvent.getFlag()) {
            case 9992:
                btnView.setText(downloadEvent.getProgress().getPercent());
                break;
            case 9994:
            case 9995:
                updateButton(btnView, serverInfo, null);
                break;
        }
    }

    /**
     * Picks the network toast when there is no connection and the generic download-failure toast
     * otherwise. It then re-reads the locally known installed info, so the button returns to the
     * state it had before the download.
     */
    private void onDownloadError(TextView btnView, DialInfo serverInfo, Throwable e) throws Exception {
        LogUtils.w(logTag, "download file error.", e);
        if (!NetUtils.isNetConnected() && !NetUtils.isWifiConnected()) {
            ToastUtil.showToast(R.string.device_watch_dial_install_net_fail);
        } else {
            ToastUtil.showToast(R.string.device_watch_dial_shop_download_fail);
        }
        DialInfo installed = DialControlBusiness.getInstance().getDialInfo(serverInfo.dialId);
        updateButton(btnView, serverInfo, installed);
    }

    /**
     * Ensures the file is downloaded, which may start a download, and maps a download error to
     * whether the file is present. It then sends the update to the device only when the file is
     * present, otherwise producing a failed response. Because doFinally is placed after observeOn,
     * the button is rebuilt from the re-read installed info on the main thread, whichever way the
     * chain ends.
     */
    private void updateDial(TextView btnView, final DialInfo serverInfo) {
        trackClick("3", String.valueOf(serverInfo.dialId));
        if (!NetUtils.isNetConnected() && !NetUtils.isWifiConnected()) {
            ToastUtil.showToast(R.string.device_watch_dial_install_net_fail);
            return;
        }

        blockDialog.showBlocking(1);
        btnView.setText(R.string.device_watch_dial_shop_updating);
        com.velridor.self.plugin.downloader.utils.LogUtils.setDebug(true);
        Single.<Boolean>create(emitter -> emitDownloadResult(serverInfo, emitter))
                .doOnError(DialShopBtnStateControl::logDownloadError)
                .onErrorResumeNext(Single.just(DialDownloadHelper.isDownloaded(serverInfo)))
                .flatMap(result -> updateOrSkip(serverInfo, result))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> refreshAfterUpdate(btnView, serverInfo))
                .subscribeWith(new ResourceSingleObserver<DialBusinessComResp>() {
                    @Override
                    public void onSuccess(DialBusinessComResp resp) {
                        blockDialog.dismiss();
                        LogUtils.d("===============>", "update dial success " + resp.getResult());
                        // Order matters: a false result with connected false reports a Bluetooth
                        // failure even if the code is 2, and only while connected does code 2 give
                        // the max-count message.
                        if (resp.getResult()) {
                            ToastUtil.showToast(R.string.device_watch_dial_install_success);
                        } else if (!connected) {
                            ToastUtil.showToast(R.string.device_watch_dial_install_bluetooth_fail);
                        } else if (resp.getCode() == 2) {
                            ToastUtil.showToast(R.string.device_watch_dial_install_fail_max_count);
                        } else {
                            ToastUtil.showToast(R.string.device_watch_dial_install_common_fail);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        blockDialog.dismiss();
                        LogUtils.w("===============>", "update dial fail", e);
                        if (!NetUtils.isNetConnected() && !NetUtils.isWifiConnected()) {
                            ToastUtil.showToast(R.string.device_watch_dial_install_net_fail);
                        } else if (connected) {
                            ToastUtil.showToast(R.string.device_watch_dial_install_common_fail);
                        } else {
                            ToastUtil.showToast(R.string.device_watch_dial_install_bluetooth_fail);
                        }
                    }
                });
    }

    /**
     * If the file is already downloaded, this emits true at once. Otherwise it starts the download
     * on subscription and waits for the first event with flag 9994 or 9995. Stream errors go to
     * emitter.onError, which the outer chain turns into the fallback value.
     */
    private void emitDownloadResult(DialInfo serverInfo, SingleEmitter<Boolean> emitter) throws Exception {
        if (DialDownloadHelper.isDownloaded(serverInfo)) {
            emitter.onSuccess(true);
        } else {
            Disposable disposable = DialDownloadHelper.observeDownload(serverInfo)
                    .doOnSubscribe(disposable1 -> startDownloadTask(serverInfo, disposable1))
                    .map(downloadEvent -> isDownloadFinished(downloadEvent))
                    .filter(downloadSuccess -> isTrue(downloadSuccess))
                    .subscribe(downloadSuccess -> emitDownloaded(emitter, serverInfo, downloadSuccess), emitter::onError);
            disposables.add(disposable);
        }
    }

    private static void startDownloadTask(DialInfo serverInfo, Disposable disposable1) throws Exception {
        DialDownloadHelper.startDownload(serverInfo);
    }

    /**
     * True for the same two flags that handleDownloadEvent treats as ending a download.
     */
    private static Boolean isDownloadFinished(DownloadEvent downloadEvent) throws Exception {
        return downloadEvent.getFlag() == 9994 || downloadEvent.getFlag() == 9995;
    }

    /**
     * Used as the filter predicate, so only events mapped to true reach emitDownloaded.
     */
    private static boolean isTrue(Boolean downloadSuccess) throws Exception {
        return downloadSuccess;
    }

    /**
     * Emits a fresh isDownloaded check rather than the flag, so a finishing event whose file is
     * not present yields false.
     */
    private static void emitDownloaded(SingleEmitter<Boolean> emitter, DialInfo serverInfo, Boolean downloadSuccess) throws Exception {
        emitter.onSuccess(DialDownloadHelper.isDownloaded(serverInfo));
    }

    private static void logDownloadError(Throwable throwable) throws Exception {
        LogUtils.d("===============>", "download file error.", throwable);
    }

    /**
     * A false input yields a DialBusinessComResp built with false instead of an error, so the
     * skipped update is reported through the observer's onSuccess toast branches.
     */
    private static SingleSource<DialBusinessComResp> updateOrSkip(DialInfo serverInfo, Boolean downloadSuccess) throws Exception {
        return !downloadSuccess ? Single.just(new DialBusinessComResp(false)) :
                DialControlBusiness.getInstance().updateDial(OnlineDeviceManager.getDeviceId(), serverInfo, DialDownloadHelper.getDownloadPath(serverInfo));
    }

    private void refreshAfterUpdate(TextView btnView, DialInfo serverInfo) throws Exception {
        DialInfo installed = DialControlBusiness.getInstance().getDialInfo(serverInfo.dialId);
        updateButton(btnView, serverInfo, installed);
    }

    /**
     * Sends the already-downloaded file, or the internal dial, to the device behind
     * blocking-dialog mode 2. doOnError resets the text to Install before onError runs, and both
     * outcomes then rebuild the button from the re-read installed info.
     */
    private void installDial(TextView btnView, final DialInfo serverInfo) {
        trackClick("1", String.valueOf(serverInfo.dialId));
        blockDialog.showBlocking(2);
        btnView.setText(R.string.device_watch_dial_shop_installing);
        DialControlBusiness.getInstance().installDial(OnlineDeviceManager.getDeviceId(), serverInfo, DialDownloadHelper.getDownloadPath(serverInfo))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> onInstallError(btnView, e))
                .subscribeWith(new ResourceSingleObserver<DialBusinessComResp>() {
                    @Override
                    public void onSuccess(DialBusinessComResp resp) {
                        blockDialog.dismiss();
                        if (resp.getResult()) {
                            ToastUtil.showToast(R.string.device_watch_dial_install_success);
                        } else if (!connected) {
                            ToastUtil.showToast(R.string.device_watch_dial_install_bluetooth_fail);
                        } else if (resp.getCode() == 2) {
                            ToastUtil.showToast(R.string.device_watch_dial_install_fail_max_count);
                        } else {
                            ToastUtil.showToast(R.string.device_watch_dial_install_common_fail);
                        }

                        DialInfo installed = DialControlBusiness.getInstance().getDialInfo(serverInfo.dialId);
                        updateButton(btnView, serverInfo, installed);
                    }

                    @Override
                    public void onError(Throwable e) {
                        blockDialog.dismiss();
                        LogUtils.w("===============>", "install dial fail", e);
                        if (!NetUtils.isNetConnected() && !NetUtils.isWifiConnected()) {
                            ToastUtil.showToast(R.string.device_watch_dial_install_net_fail);
                        } else if (connected) {
                            ToastUtil.showToast(R.string.device_watch_dial_install_common_fail);
                        } else {
                            ToastUtil.showToast(R.string.device_watch_dial_install_bluetooth_fail);
                        }

                        DialInfo installed = DialControlBusiness.getInstance().getDialInfo(serverInfo.dialId);
                        updateButton(btnView, serverInfo, installed);
                    }
                });
    }

    private void onInstallError(TextView btnView, Throwable e) throws Exception {
        btnView.setText(R.string.device_watch_dial_shop_install);
    }

    /**
     * The install, download and update flows pass button codes "1", "2" and "3" respectively,
     * together with the dial id, under one fixed event id.
     */
    private void trackClick(String btnName, String dialId) {
        Map<String, String> values = new HashMap<>();
        values.put("btn_name", btnName);
        values.put("dial_id", dialId);
        TrackerUtil.onTraceEvent("A89|88|2|10", values);
    }

    /**
     * Only events of the connection-status type, matched ignoring case and carrying a Boolean
     * payload, change connected. Null events and other types are ignored.
     */
    @Subscribe
    public void onReceiveDisconnected(CommonEvent event) {
        if (event == null) {
            return;
        }

        final Object payload = event.getObject();
        if ("com.vivo.health.bluetooth.connection_status".equalsIgnoreCase(event.getType()) && (payload instanceof Boolean)) {
            connected = (boolean) payload;
        }
    }
}
