/*
 * Connects the phone's dial features to the watch over BLE as a singleton device module. onInit
 * maps the dial message ids in group 1 to their classes, and each public call wraps one request in
 * an RxJava Single that sends it on subscription and completes when the watch answers or fails.
 * Install and update first transfer the dial file over the BT file channel and then send the
 * request with the transferred file's id. Messages the watch starts itself (current dial changed,
 * self-config changed) are handed to DialControlBusiness and answered with code 0. After device
 * data sync, the dial list is pulled from the watch into the app and then pushed to the server.
 */
package com.vivo.health.devices.watch.dial.dao.ble;

import android.text.TextUtils;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.business.DialControlBusiness;
import com.vivo.health.devices.watch.dial.dao.entity.ble.request.BleDialCurrentChangeDevReq;
import com.vivo.health.devices.watch.dial.dao.entity.ble.request.BleDialCurrentChangeReq;
import com.vivo.health.devices.watch.dial.dao.entity.ble.request.BleDialInstallReq;
import com.vivo.health.devices.watch.dial.dao.entity.ble.request.BleDialManageReq;
import com.vivo.health.devices.watch.dial.dao.entity.ble.request.BleDialSelfConfigDevReq;
import com.vivo.health.devices.watch.dial.dao.entity.ble.request.BleDialSelfConfigReq;
import com.vivo.health.devices.watch.dial.dao.entity.ble.request.BleDialSyncInfoReq;
import com.vivo.health.devices.watch.dial.dao.entity.ble.request.BleDialUpdateReq;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialCurrentChangeDevResp;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialCurrentChangeResp;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialInstallResp;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialManageResp;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialSelfConfigDevResp;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialSelfConfigResp;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialSyncInfoResp;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialUpdateResp;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialBusinessComResp;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.FtErrorCode;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.ResourceSingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 表盘 BLE 模块：注册表盘消息，并向手表发送表盘相关请求
 */
public final class DialBleHelper extends BaseDeviceModule {
    private static final String TAG = "DialBleHelper";
    /**
     * Holds the file id from the latest transfer progress callback. Install and update both write
     * it, and it is read when their transfer completes, so all transfers of the single instance
     * share it.
     */
    private String fileToken;

    /**
     * Private so the only instance is the one created by Holder.
     */
    private DialBleHelper() {
    }

    public static DialBleHelper getInstance() {
        return DialBleHelper.Holder.INSTANCE;
    }

    @Override
    public void onConnected(IDeviceModuleService service, ConnectInfo lastConnectInfo) {
        super.onConnected(service, lastConnectInfo);
    }

    @Override
    public void onDisconnected(IDeviceModuleService service, int reason) {
        super.onDisconnected(service, reason);
        // Asks the business layer to refresh its dial state once the base module has handled the
        // disconnect.
        DialControlBusiness.getInstance().refresh();
    }

    @Override
    public void onInit() {
        // Responses to phone-sent commands are registered under Message.resCmdId of the command
        // number. Each cast in the response callbacks below relies on the matching class being
        // registered here.
        MessageRegister.register(1, Message.resCmdId(1), BleDialInstallResp.class);
        MessageRegister.register(1, Message.resCmdId(2), BleDialUpdateResp.class);
        MessageRegister.register(1, Message.resCmdId(4), BleDialManageResp.class);
        MessageRegister.register(1, Message.resCmdId(5), BleDialCurrentChangeResp.class);
        // Commands 6 and 9 are sent by the watch, so they are registered with their raw ids as
        // requests and routed to onRcvdMessage.
        MessageRegister.register(1, 6, BleDialCurrentChangeDevReq.class);
        MessageRegister.register(1, Message.resCmdId(7), BleDialSyncInfoResp.class);
        MessageRegister.register(1, Message.resCmdId(8), BleDialSelfConfigResp.class);
        MessageRegister.register(1, 9, BleDialSelfConfigDevReq.class);
    }

    @Override
    public void onSyncDataFromDevice2Phone(IDeviceModuleService service) {
        // Skips the sync when no device is online, since both the watch query and the server
        // upload are keyed by the device id.
        if (TextUtils.isEmpty(OnlineDeviceManager.getDeviceId())) {
            LogUtils.d(TAG, "deviceId is empty.");
            return;
        }
        /*
         * 1、获取表盘列表回调，并同步至APP侧
         * 2、调用接口，同步到服务端
         */
        DialControlBusiness.getInstance().getDialList(OnlineDeviceManager.getDeviceId())
                .doOnSuccess(DialBleHelper::onSyncToPhoneSuccess)
                .doOnError(DialBleHelper::onSyncToPhoneError)
                .flatMap((Function<? super List, ? extends SingleSource<? extends DialBusinessComResp>>) DialBleHelper::buildServerSync)
                .subscribeWith(new ResourceSingleObserver<DialBusinessComResp>() {
                    @Override
                    public void onSuccess(DialBusinessComResp dialBusinessComResp) {
                        onSyncToServerSuccess(dialBusinessComResp);
                    }

                    // Helper inside the anonymous observer that onSuccess delegates to; it only
                    // logs the server result.
                    public void onSyncToServerSuccess(DialBusinessComResp dialBusinessComResp) {
                        LogUtils.d(TAG, "Sync info from phone to server success." + dialBusinessComResp.getResult());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.d(TAG, "Sync info from phone to server error.", throwable);
                    }
                });
    }

    private static void onSyncToPhoneSuccess(List dialInfos) throws Exception {
        LogUtils.d(TAG, "Sync info from device to phone success." + dialInfos);
    }

    private static void onSyncToPhoneError(Throwable throwable) throws Exception {
        LogUtils.d(TAG, "Sync info from device to phone error.", throwable);
    }

    /**
     * The list from the watch is ignored here. The server sync is started again from the device id
     * and returns the business layer's own Single.
     */
    private static SingleSource buildServerSync(List dialInfos) throws Exception {
        return DialControlBusiness.getInstance().syncAllDialInfo(OnlineDeviceManager.getDeviceId());
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService service, Message message) {
        // Watch-started changes are applied to the app's state first, and the acknowledgement is
        // sent only after that call returns.
        if (message instanceof BleDialCurrentChangeDevReq) {
            BleDialCurrentChangeDevReq req = (BleDialCurrentChangeDevReq) message;
            DialControlBusiness.getInstance().selectDial(OnlineDeviceManager.getDeviceId(), req.dialId, req.order);
            replyCurrentChangeDev();
        } else if (message instanceof BleDialSelfConfigDevReq) {
            BleDialSelfConfigDevReq req = (BleDialSelfConfigDevReq) message;
            DialControlBusiness.getInstance().applySelfConfig(OnlineDeviceManager.getDeviceId(), req.config);
            replySelfConfigDev();
        }
    }

    @Override
    public int getPriority() {
        return -1;
    }


    /**
     * 安装表盘
     *
     * @param dialInfo 表盘信息
     * @param filePath 文件所在路径
     * @return 返回安装结果
     */
    public Single<BleDialInstallResp> installDial(DialInfo dialInfo, String filePath) {
        // Single.create runs the transfer on each subscription, so every subscriber starts its own
        // transfer and request.
        return Single.create(emitter -> startInstallTransfer(dialInfo, filePath, emitter));
    }

    /**
     * 开始传输安装文件
     *
     * @param info     表盘信息
     * @param filePath 文件路径
     * @param emitter  事件侦听
     */
    private void startInstallTransfer(final DialInfo info, String filePath, final SingleEmitter<BleDialInstallResp> emitter) throws Exception {
        // Built-in dials already on the watch skip the file transfer and send the install request
        // with an empty file id.
        if (info.internal) { // 内置表盘
            sendInstallRequest(info, emitter, "");
        } else {
            FileParam param = new FileParam();
            param.setEnabled(true);
            // The transfer name joins id and version, e.g. dial 1001 at version 3 gives "1001_3".
            param.setName(info.dialId + "_" + info.version);
            param.setPath(filePath);
            param.setChannel(ChannelType.BT);
            param.setPriority(20);
            param.setType(FileParam.TYPE_DIAL);

            FileTransferClientManager.getInstance().startTransfer(param, new IFileTransfer.OnFileTransferListener() {
                @Override
                public void onProgressDetail(FileParam param, int total, int progress) {
                    // The id is taken from progress callbacks, and onComplete sends whatever value
                    // was stored last.
                    fileToken = param.getFileId();
                    LogUtils.d(TAG, "install file transform progress " + total);
                }

                @Override
                public void onComplete(FileParam param) {
                    LogUtils.d(TAG, "install file transform finished.");
                    sendInstallRequest(info, emitter, fileToken);
                }

                // This overload reports transfer errors. Any error code fails the Single, and a
                // busy channel also shows a toast.
                @Override
                public void onProgress(FileParam param, int errorCode) {
                    LogUtils.w(TAG, "install file transform error " + errorCode);
                    if (errorCode == FtErrorCode.CHANNEL_OCCUPY.getErrorCode()) {
                        // The toast is posted to the main thread so it can be shown whatever
                        // thread the transfer callback runs on.
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(R.string.communicate_channel_conflict);
                            }
                        });
                    }
                    emitter.onError(new IllegalStateException("update file transform fail, code is " + errorCode));
                }
            });
        }
    }

    /**
     * 发送安装表盘命令
     *
     * @param dialInfo 表盘信息
     * @param emitter  事件侦听
     * @param token    传输后的文件 ID
     */
    private void sendInstallRequest(final DialInfo dialInfo, final SingleEmitter<BleDialInstallResp> emitter, String token) {
        // Without a connected client the Single fails at once with a NullPointerException instead
        // of waiting.
        IBleClient client = getClient();
        if (client == null) {
            LogUtils.w(TAG, "client is null.");
            emitter.onError(new NullPointerException("client is null"));
            return;
        }
        BleDialInstallReq request = new BleDialInstallReq();
        request.dialId = dialInfo.dialId;
        // An install request always has the delete flag cleared; the personalized flag follows
        // whether the dial supports configuration.
        request.deleted = false;
        request.personalized = dialInfo.supportConfig;
        request.fileId = token;

        LogUtils.d(TAG, "install req is " + request.toString());

        client.sendMessage(request, new IResponseCallback() {

            @Override
            public void onResponse(Response response) {
                LogUtils.d(TAG, "install success " + response.toString());
                // The cast works because onInit registered BleDialInstallResp for the install
                // response id.
                emitter.onSuccess((BleDialInstallResp) response);
            }

            @Override
            public void onError(int errorCode) {
                LogUtils.w(TAG, "install fail " + errorCode);
                emitter.onError(new IllegalStateException("install dial fail by ble, code is " + errorCode));
            }
        });
    }

    /**
     * 更新表盘
     */
    public Single<BleDialUpdateResp> updateDial(DialInfo dialInfo, String filePath) {
        // Unlike install, update always transfers a file, even for built-in dials.
        return Single.create(emitter -> startUpdateTransfer(dialInfo, filePath, emitter));
    }

    /**
     * 开始传输更新文件
     */
    private void startUpdateTransfer(final DialInfo info, String filePath, final SingleEmitter<BleDialUpdateResp> emitter) throws Exception {
        FileParam param = new FileParam();
        param.setEnabled(true);
        param.setName(info.dialId + "_" + info.version);
        param.setPath(filePath);
        param.setChannel(ChannelType.BT);
        param.setPriority(20);
        param.setType(FileParam.TYPE_DIAL);

        FileTransferClientManager.getInstance().startTransfer(param, new IFileTransfer.OnFileTransferListener() {
            @Override
            public void onProgressDetail(FileParam param, int total, int progress) {
                LogUtils.d(TAG, "update file transform progress " + total);
                // Writes the same shared field as install, and onComplete below reads it.
                fileToken = param.getFileId();
            }

            @Override
            public void onComplete(FileParam param) {
                LogUtils.d(TAG, "update file transform finished.");
                sendUpdateRequest(info, emitter, fileToken);
            }

            @Override
            public void onProgress(FileParam param, int errorCode) {
                LogUtils.w(TAG, "update file transform error " + errorCode);
                if (errorCode == FtErrorCode.CHANNEL_OCCUPY.getErrorCode()) {
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(R.string.communicate_channel_conflict);
                        }
                    });
                }
                // Any transfer error fails the update Single, so the update request is never sent.
                emitter.onError(new IllegalStateException("update file transform fail, code is " + errorCode));
            }
        });
    }

    /**
     * 发送更新表盘命令
     */
    private void sendUpdateRequest(final DialInfo dialInfo, final SingleEmitter<BleDialUpdateResp> emitter, String token) {
        IBleClient client = getClient();
        if (client == null) {
            LogUtils.w(TAG, "client is null.");
            emitter.onError(new NullPointerException("client is null"));
            return;
        }
        BleDialUpdateReq request = new BleDialUpdateReq();
        request.dialId = dialInfo.dialId;
        // The version sent is taken from the DialInfo, so it must already hold the new version
        // being installed.
        request.version = dialInfo.version;
        request.fileId = token;

        client.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                LogUtils.d(TAG, "update success " + response.toString());
                emitter.onSuccess((BleDialUpdateResp) response);
            }

            @Override
            public void onError(int errorCode) {
                LogUtils.w(TAG, "update fail " + errorCode);
                emitter.onError(new IllegalStateException("update dial fail by ble, code is " + errorCode));
            }
        });
    }

    /**
     * 改变表盘
     */
    public Single<BleDialCurrentChangeResp> changeCurrentDial(DialInfo dial, int order) {
        // The order is passed to the watch unchanged together with the dial id.
        return Single.create(emitter -> sendChangeCurrentRequest(dial, order, emitter));
    }

    /**
     * 改变表盘请求
     */
    private void sendChangeCurrentRequest(DialInfo dialInfo, int order, SingleEmitter<BleDialCurrentChangeResp> emitter) throws Exception {
        IBleClient client = getClient();
        if (client == null) {
            emitter.onError(new NullPointerException("client is null"));
            return;
        }
        BleDialCurrentChangeReq request = new BleDialCurrentChangeReq();
        request.dialId = dialInfo.dialId;
        request.order = order;

        client.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((BleDialCurrentChangeResp) response);
            }

            @Override
            public void onError(int errorCode) {
                emitter.onError(new IllegalStateException("change current dial fail by ble, code is " + errorCode));
            }
        });
    }

    /**
     * Acknowledges a watch-started dial change with code 0 and a null callback, so no reply is
     * awaited. Without a client the acknowledgement is silently dropped.
     */
    private void replyCurrentChangeDev() {
        IBleClient client = getClient();
        if (client == null) {
            return;
        }
        BleDialCurrentChangeDevResp response = new BleDialCurrentChangeDevResp();
        response.code = 0;
        client.sendMessage(response, null);
    }

    /**
     * 管理表盘
     */
    public Single<BleDialManageResp> manageDials(long currentDialId, final List<DialInfo> dialList) {
        // Sends the whole ordered dial list and the current dial in one request.
        return Single.create(emitter -> sendManageRequest(currentDialId, dialList, emitter));
    }

    /**
     * 表盘管理请求
     */
    private void sendManageRequest(long currentDialId, final List dialList, SingleEmitter<BleDialManageResp> emitter) throws Exception {
        IBleClient client = getClient();
        if (client == null) {
            emitter.onError(new NullPointerException("client is null"));
            return;
        }

        BleDialManageReq request = new BleDialManageReq();
        request.currentDialId = currentDialId;
        List<Long> idList = null;
        // For a null or empty list, count keeps its default and dialIds is sent as null. Otherwise
        // count is the list size and null entries are left out of the ids.
        if (dialList != null && !dialList.isEmpty()) {
            request.count = dialList.size();
            idList = new ArrayList<>(dialList.size());
            for (DialInfo info : (List<DialInfo>) dialList) {
                if (info == null) {
                    continue;
                }
                idList.add(info.dialId);
            }
        }
        request.dialIds = idList;

        client.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((BleDialManageResp) response);
            }

            @Override
            public void onError(int errorCode) {
                emitter.onError(new IllegalStateException("manage dial fail by ble, code is " + errorCode));
            }
        });
    }

    /**
     * Sends one dial's colour and shortcut settings to the watch.
     */
    public Single<BleDialSelfConfigResp> selfConfigDial(final DialInfo.DialInfoConfig config) {
        return Single.create(emitter -> sendSelfConfigRequest(config, emitter));
    }

    private void sendSelfConfigRequest(DialInfo.DialInfoConfig config, SingleEmitter<BleDialSelfConfigResp> emitter) throws Exception {
        IBleClient client = getClient();
        if (client == null) {
            emitter.onError(new NullPointerException("client is null"));
            return;
        }
        BleDialSelfConfigReq request = new BleDialSelfConfigReq();
        // Relies on BleDialSelfConfigReq creating its config object, since only the fields are
        // filled here.
        request.config.color = config.color;
        request.config.dialId = config.dialId;
        if (config.shortcutIdList != null && !config.shortcutIdList.isEmpty()) {
            // Copies the shortcut list so later changes to the caller's list do not alter the
            // queued request. A null or empty list leaves the request's default value.
            request.config.shortcutIdList = new ArrayList<>(config.shortcutIdList);
        }

        client.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((BleDialSelfConfigResp) response);
            }

            @Override
            public void onError(int errorCode) {
                emitter.onError(new IllegalStateException("self config dial fail by ble, code is " + errorCode));
            }
        });
    }

    /**
     * Static because it uses only the static getClient. It acknowledges the watch's self-config
     * change with code 0 and expects no reply.
     */
    private static void replySelfConfigDev() {
        IBleClient client = getClient();
        if (client == null) {
            return;
        }
        BleDialSelfConfigDevResp response = new BleDialSelfConfigDevResp();
        response.code = 0;
        client.sendMessage(response, null);
    }

    /**
     * 同步信息
     */
    public Single<BleDialSyncInfoResp> syncInfo() {
        // The method reference serves as the Single's subscribe action, so each subscription sends
        // a fresh sync request.
        return Single.create(this::sendSyncInfoRequest);
    }

    private void sendSyncInfoRequest(SingleEmitter<BleDialSyncInfoResp> emitter) throws Exception {
        IBleClient client = getClient();
        if (client == null) {
            emitter.onError(new NullPointerException("client is null"));
            return;
        }
        BleDialSyncInfoReq request = new BleDialSyncInfoReq();
        client.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((BleDialSyncInfoResp) response);
            }

            @Override
            public void onError(int errorCode) {
                emitter.onError(new IllegalStateException("sync dial info fail by ble, code is " + errorCode));
            }
        });
    }

    /**
     * Returns the client currently held by the device service. Every caller here checks for null
     * before sending.
     */
    private static IBleClient getClient() {
        return DeviceModuleService.getInstance().getClient();
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first used in getInstance, and the JVM runs
     * that class initialisation only once, even across threads.
     */
    static final class Holder {
        private static final DialBleHelper INSTANCE = new DialBleHelper();

        private Holder() {
        }
    }
}
