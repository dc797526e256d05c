/*
 * Turns OTA state from the shared OTAHelper singleton into numbered messages for the screen that
 * owns this object. It also runs the manual-button logic and reports button use to the tracker.
 * The constructor registers with EventBus and installs checkVersionListener on OTAHelper, and
 * release undoes both, so every instance must be released. Status arrives from three places:
 * sticky OTAEvent posts, Bluetooth connection events and version-check callbacks. Each one reads
 * the current error code from OTAHelper rather than from the event, and it ends in sendMessage
 * with a fixed what value.
 */
package com.vivo.health.devices.watch.ota;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.eventbus.OTAEvent;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.deviceinfo.WatchNormalSyncResp;
import com.vivo.health.devices.watch.ota.ble.OTABleHelper;
import com.vivo.health.devices.watch.ota.service.OTAHelper;
import com.vivo.health.lib.router.devices.IOTAService;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OTALogic extends BaseLogic {

    /**
     * 上次检查新固件的时间，仍在检查且间隔小于5分钟时不重复发起检查
     */
    long lastCheckTime;
    /**
     * Holds the most recent network-warning dialog, so the next click dismisses it before it
     * builds a new one and only one stays on screen.
     */
    Dialog dialog;

    public OTALogic(Context context, Handler handler) {
        super(context, handler);
        LogUtils.i("OTAModule", "OTALogic new OTALogic:" + this);
        // The OTAEvent subscription is sticky, so this registration at once delivers the last
        // posted OTAEvent. The screen gets the current state without waiting for a new post.
        EventBus.getDefault().register(this);
        // checkVersionListener is an instance field initializer, which runs before this
        // constructor body, so it is already non-null when handed over here.
        OTAHelper.getInstance().setCheckListener(checkVersionListener);
    }

    @Override
    public void release() {
        super.release();
        LogUtils.i("OTAModule", "OTALogic release" + this);
        EventBus.getDefault().unregister(this);
        OTAHelper.getInstance().clearCheckListener();
    }

    public void checkUpdate() {

        // Skips the request only when both conditions hold: status code 1000 and less than 300000
        // ms since the last issued check. Example: a check issued at T, still at 1000, is ignored
        // at T+120000 but issued again at T+300000. Since lastCheckTime starts at 0, the first
        // call always goes through.
        if (OTAHelper.getInstance().getStatus().getErrorCode() == 1000 && System.currentTimeMillis() - lastCheckTime < 5 * 60 * 1000) {
            LogUtils.d("OTAModule", "checkUpdate checking throw it:");
            return;
        }
        OTAHelper.getInstance().checkUpdate();
        // The timestamp is updated only when a check is really issued, so skipped calls do not
        // extend the window.
        lastCheckTime = System.currentTimeMillis();

    }

    public void loadDeviceBattery() {
        OTABleHelper.getDeviceBattery().subscribe(new SingleObserver<WatchNormalSyncResp>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(WatchNormalSyncResp resp) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * BACKGROUND mode means this never runs on the main thread, which is why results go out
     * through messages and not direct UI calls.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void connectEvent(final CommonEvent event) {

        switch (event.getType()) {
            case "com.vivo.health.bluetooth.connection_status":
                // The event object must be a non-null Boolean here; a null would throw when
                // unboxed.
                boolean isConenct = (Boolean) event.getObject();
                LogUtils.d("OTAModule", "OTALogic connectEvent isConenct:" + isConenct);
                if (isConenct) {
                    // On reconnect, the current OTAHelper status is replayed through the status
                    // handler. The new empty OTAEvent only triggers the call, because the handler
                    // ignores its argument.
                    OTALogic.this.onReceiveDownloadStatus(new OTAEvent());
                } else {
                    // While the status is 9992 a disconnect sends nothing, so the what=5 state
                    // shown for that code stays on screen.
                    if (OTAHelper.getInstance().getStatus().getErrorCode() == 9992) {
                        return;
                    }
                    notifyDisconnected();
                }
                break;
        }
    }

    public void notifyDisconnected() {
        final Message message = Message.obtain();
        message.what = 21;
        sendMessage(message);
    }

    /**
     * 统一接收状态更新，通过不同的状态发送不同的消息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onReceiveDownloadStatus(final OTAEvent event) {
        // Obtained before the switch, so a code with no case below sends nothing at all.
        final Message message = Message.obtain();
        LogUtils.d("OTAModule", "OTALogic onReceiveDownloadStatus:" + OTAHelper.getInstance().getStatus().getErrorCode());
        switch (OTAHelper.getInstance().getStatus().getErrorCode()) {
            case 1000:
                message.what = 0;
                sendMessage(message);
                break;
            case 1001:
            case 9990:
                message.what = 4;
                sendMessage(message);
                break;
            case 1002:
                message.what = 2;
                sendMessage(message);
                break;
            case 9991:
                message.what = 6;
                // arg1 carries the stage for codes 9991, 9992 and 9993, while 20002 and 20003
                // carry the transfer state instead. The receiver must read arg1 according to what.
                message.arg1 = OTAHelper.getInstance().getStatus().getStage();
                sendMessage(message);
                break;
            case 9992:
                message.what = 5;
                message.arg1 = OTAHelper.getInstance().getStatus().getStage();
                sendMessage(message);
                break;
            case 9993:
                message.what = 7;
                message.arg1 = OTAHelper.getInstance().getStatus().getStage();
                sendMessage(message);
                // For 9993, 9994/20000 and 9995, the state message goes first and what=21 follows
                // if the device is offline. The receiver then gets two messages in that order.
                if (!OnlineDeviceManager.isConnected()) {
                    notifyDisconnected();
                }
                break;
            case 9994:
            case 20000:
                message.what = 8;
                sendMessage(message);
                if (!OnlineDeviceManager.isConnected()) {
                    notifyDisconnected();
                }
                break;
            case 9995:
                message.what = 9;
                sendMessage(message);
                if (!OnlineDeviceManager.isConnected()) {
                    notifyDisconnected();
                }
                break;
            case 20001:
                message.what = 10;
                sendMessage(message);
                break;
            case 20002:
                message.what = 11;
                message.arg1 = OTAHelper.getInstance().getStatus().getTransferState();
                sendMessage(message);
                break;
            case 20003:
                message.what = 12;
                message.arg1 = OTAHelper.getInstance().getStatus().getTransferState();
                sendMessage(message);
                break;
            case 20004:
            case 30000:
                message.what = 13;
                sendMessage(message);
                break;
            case 20005:
                message.what = 14;
                sendMessage(message);
                break;
            case 30001:
                message.what = 15;
                sendMessage(message);
                break;
            case 30002:
                message.what = 16;
                sendMessage(message);
                break;
            case 30003:
                message.what = 17;
                sendMessage(message);
                break;
            case 30004:
                message.what = 18;
                sendMessage(message);
                break;
            case 30005:
                message.what = 19;
                sendMessage(message);
                break;
        }
    }


    /**
     * Picks one action from the current status code. Install codes send the install command and
     * report 6. 9991/9992 stop the download and report 3. 9990/9993/9995 start the download, with
     * network checks. 20000/20003/20005/9994 send the file to the device and report 5. 30002 sends
     * what=20 and reports 7. Any other code does nothing.
     */
    public void onManualButtonClick() {
        if (OTAHelper.getInstance().getStatus().getErrorCode() == 20004 || OTAHelper.getInstance().getStatus().getErrorCode() == 30000
                || OTAHelper.getInstance().getStatus().getErrorCode() == 30003) {
            LogUtils.i("OTAModule", "OTALogic 手动点安装");
            OTAHelper.getInstance().sendInstallCommand();
            trackerReport(6);
        } else if (OTAHelper.getInstance().getStatus().getErrorCode() == 9991 ||
                OTAHelper.getInstance().getStatus().getErrorCode() == 9992) {
            LogUtils.i("OTAModule", "OTALogic 手动点暂停下载");
            OTAHelper.getInstance().handStopDownload();
            trackerReport(3);

        } else if (OTAHelper.getInstance().getStatus().getErrorCode() == 9990 ||
                OTAHelper.getInstance().getStatus().getErrorCode() == 9993 ||
                OTAHelper.getInstance().getStatus().getErrorCode() == 9995) {
            LogUtils.i("OTAModule", "OTALogic 手动点下载");
            // With no network, a dialog offers the system settings, and the method returns before
            // trackerReport, so this case is not reported.
            if (!NetUtils.isNetConnected()) {
                if (dialog != null) {
                    DialogManager.dismissDialog(dialog);
                }
                dialog = DialogManager.getSimpleDialog(
                        BaseApplication.getInstance().getCurrentActivity(),
                        ResourcesUtils.getString(R.string.common_un_net_connect),
                        ResourcesUtils.getString(R.string.common_un_net_connect_warn),
                        ResourcesUtils.getString(R.string.common_cancel),
                        ResourcesUtils.getString(R.string.common_set_net_connect),
                        view -> {
                            OTALogic.openNetworkSettings(view);
                        },
                        null);
                dialog.show();
                return;

            } else if (!NetUtils.isWifiConnected()) {
                if (dialog != null) {
                    DialogManager.dismissDialog(dialog);
                }
                dialog = DialogManager.getSimpleDialog(
                        BaseApplication.getInstance().getCurrentActivity(),
                        ResourcesUtils.getString(R.string.common_warn),
                        ResourcesUtils.getString(R.string.common_mobile_net_use),
                        ResourcesUtils.getString(R.string.common_cancel),
                        ResourcesUtils.getString(R.string.common_continue),
                        view -> {
                            OTALogic.startDownload(view);
                        },
                        null);
                dialog.show();
            } else {
                OTAHelper.getInstance().handStartDownload();
            }
            // Reports 4 when the status read at this point is 9993, otherwise 2.
            trackerReport(OTAHelper.getInstance().getStatus().getErrorCode() == 9993 ? 4 : 2);

        } else if (OTAHelper.getInstance().getStatus().getErrorCode() == 20000 ||
                OTAHelper.getInstance().getStatus().getErrorCode() == 20003 ||
                OTAHelper.getInstance().getStatus().getErrorCode() == 20005 ||
                OTAHelper.getInstance().getStatus().getErrorCode() == 9994) {
            LogUtils.i("OTAModule", "OTALogic 手动点传输");
            // 传输
            OTAHelper.getInstance().sendFileToDevice(false);
            trackerReport(5);

        } else if (OTAHelper.getInstance().getStatus().getErrorCode() == 30002) {
            LogUtils.i("OTAModule", "OTALogic 手动点完成");
            final Message msg = Message.obtain();
            msg.what = 20;
            sendMessage(msg);
            trackerReport(7);
        }
    }


    private static void openNetworkSettings(View view) {
        BaseApplication.getInstance().getCurrentActivity().startActivity(new Intent(Settings.ACTION_SETTINGS));

    }


    private static void startDownload(View view) {
        OTAHelper.getInstance().handStartDownload();

    }

    /**
     * Builds one tracker event for a button press. The map always has the network state and the
     * button code. Device basis fields are added only while a device is connected, and version and
     * package size only once OTAHelper holds a version.
     */
    public static void trackerReport(int btnCode) {

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("nt", String.valueOf(NetUtils.getNetworkState()));
        hashMap.put("btn_name", String.valueOf(btnCode));
        if (OnlineDeviceManager.isConnected()) {
            Map<String, String> basisParam = OnlineDeviceManager.getBasisMap();
            hashMap.putAll(basisParam);
        }
        if (OTAHelper.getInstance().getVersion() != null) {
            hashMap.put("upgrade_version", OTAHelper.getInstance().getVersion().version);
            hashMap.put("pkg_size", OTAHelper.getInstance().getVersion().getLen());
        }
        TrackerUtil.onTraceEvent("A89|120|1|10", hashMap);
    }

    /**
     * Both callbacks end in sendMessage. A success with a version gives what=1 with the version in
     * obj. A null version and an error both give what=3. The receiver of 3 must therefore accept
     * obj as null, as a String with the error text, and arg1 as the error code, which is filled
     * only on error.
     */
    IOTAService.CheckVersionListener<OTAVersion> checkVersionListener = new IOTAService.CheckVersionListener<OTAVersion>() {
        @Override
        public void onSuccess(OTAVersion version) {
            Message message = Message.obtain();
            message.what = version == null ? 3 : 1;
            message.obj = version;
            OTALogic.this.sendMessage(message);
        }

        @Override
        public void onError(int errorCode, String errorInfo) {
            Message message = Message.obtain();
            message.what = 3;
            message.obj = errorInfo;
            message.arg1 = errorCode;
            OTALogic.this.sendMessage(message);
        }
    };


}
