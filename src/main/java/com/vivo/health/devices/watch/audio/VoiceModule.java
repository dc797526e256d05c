/*
 * Bridges voice requests from a watch over BLE to a speech SDK on the phone. onInit registers the
 * message classes for business 19, and each connection starts SDK setup, whose listener sets
 * asrInitialized and nluInitialized stage by stage. onRcvdMessage drops every message until both
 * flags are true. After that it answers start, end and network-status commands with a network code
 * and passes work on to AudioSDKHelper. Replies go out through the client held by
 * DeviceModuleService, and the module is reached through the static INSTANCE.
 */
package com.vivo.health.devices.watch.audio;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.utils.DeviceIdUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.MD5Utils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.watch.audio.ble.AudioBleConstants;
import com.vivo.health.devices.watch.audio.ble.AudioEndRequest;
import com.vivo.health.devices.watch.audio.ble.AudioEndResponse;
import com.vivo.health.devices.watch.audio.ble.AudioMessageRequest;
import com.vivo.health.devices.watch.audio.ble.AudioNetStatusRequest;
import com.vivo.health.devices.watch.audio.ble.AudioNetStatusResponse;
import com.vivo.health.devices.watch.audio.ble.AudioResultResponse;
import com.vivo.health.devices.watch.audio.ble.AudioStartRequest;
import com.vivo.health.devices.watch.audio.ble.AudioStartResponse;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.vsports.voice.VoiceInitListener;
import com.vivo.vsports.voice.VoiceSessionManager;

import java.util.Locale;

/**
 * 语音主控制器
 *  注册语音消息监听等等
 */
public class VoiceModule extends BaseDeviceModule {


    /**
     * Set true when stage 1 of SDK setup succeeds and false when it fails. Only the listener
     * writes it, so a value from an earlier connection stays until the next stage callback.
     */
    public boolean asrInitialized;
    /**
     * The same gate for stage 2. Its success also registers AudioSDKHelper's network listener.
     */
    public boolean nluInitialized;

    @Override
    public void onInit() {
        LogUtils.i("VoiceModule","VoiceModule onInit");
        super.onInit();
        // Registration happens here, once and before any connection, rather than in onConnected,
        // which runs on every connection.
        registerMessages();
    }

    /**
     * Collects account, phone and watch identifiers and hands them to VoiceSessionManager.init2.
     * The outcome arrives later, stage by stage, through initListener.
     */
    private void initVoiceSdk(){
        // The account service is found through ARouter by path, and its openId and token go to the
        // SDK.
        IAccountService mine = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        String openId = mine.getOpenId();
        String token = mine.getToken();
        DeviceInfoBean deviceInfo = OnlineDeviceManager.getDeviceInfo();
        // Stays empty when no device info is available, so init2 still receives a non-null
        // hardware version.
        String hardVersion = "";
        if(deviceInfo != null){
            hardVersion = deviceInfo.getHardVersion();
        }
        String imeiOrOtherId = DeviceIdUtils.getIMEIOrOtherId(CommonInit.INSTANCE.getApplication());
        // A longer id is replaced by MD5Utils.encrypt32 of itself: a 40-character id is hashed,
        // while a 15-character one passes unchanged. Only the first argument is shortened, because
        // the userId argument reads the raw id again.
        if(imeiOrOtherId.length() > 32){
            imeiOrOtherId = MD5Utils.encrypt32(imeiOrOtherId);
        }
        // Logs the arguments in init2's order, with apiKey and token printed as asterisks.
        LogUtils.i("VoiceModule", String.format(Locale.CHINA,"imeiOrOtherId:%s, model:%s, sysver:%s, deviceId:%s, verName:%s, device:%s, product:%s, userId:%s, packageName:%s, appId:%s, apiKey:%s, openId:%s, token:%s",
                imeiOrOtherId,
                Utils.getModel(),
                Utils.getSystemVersion(),
                OnlineDeviceManager.getDeviceId(),
                Utils.getVersionname(CommonInit.INSTANCE.getApplication()),
                hardVersion,
                Utils.getProduct(),
                DeviceIdUtils.getIMEIOrOtherId(CommonInit.INSTANCE.getApplication()),
                CommonInit.INSTANCE.getApplication().getPackageName(),
                "YOUR_APP_ID",
                "***",
                openId,
                "***"));
        VoiceSessionManager.getInstance().init2(CommonInit.INSTANCE.getApplication(),
                imeiOrOtherId,
                Utils.getModel(),
                Utils.getSystemVersion(),
                OnlineDeviceManager.getDeviceId(),
                Utils.getVersionname(CommonInit.INSTANCE.getApplication()),
                hardVersion,
                Utils.getProduct(),
                DeviceIdUtils.getIMEIOrOtherId(CommonInit.INSTANCE.getApplication()),
                CommonInit.INSTANCE.getApplication().getPackageName(),
                3,
                "YOUR_APP_ID",
                "YOUR_API_KEY",
                openId,
                token,
                initListener
                );
    }

    /**
     * Stage 1 drives asrInitialized and stage 2 drives nluInitialized. Any other stage number is
     * only logged.
     */
    VoiceInitListener initListener = new VoiceInitListener() {
        @Override
        public void onStageSuccess(int i) {
            LogUtils.i("VoiceModule","AudioSDKHelper initSDK onSuccess i:" + i);
            switch (i){
                case 1:
                    asrInitialized = true;
                    break;
                case 2:
                    nluInitialized = true;
                    // The network listener is registered only after stage 2 succeeds.
                    AudioSDKHelper.getInstance().registerNetListener();
                    break;
            }
        }

        @Override
        public void onStageFailed(int i, int i1, String s) {
            LogUtils.i("VoiceModule","AudioSDKHelper initSDK onFailure i:" + i + ", " +i1+ ", " +s);
            switch (i){
                case 1:
                    asrInitialized = false;
                    break;
                case 2:
                    nluInitialized = false;
                    break;
            }
        }
    };

    private void registerMessages(){
        // Maps the command ids of business 19 to the classes that incoming payloads are built as.
        // The cast for command 3 in onRcvdMessage depends on this line.
        MessageRegister.add(19, 1, AudioStartRequest.class);
        MessageRegister.add(19, 2, AudioEndRequest.class);
        MessageRegister.add(19, 3, AudioMessageRequest.class);
        MessageRegister.add(19, AudioBleConstants.RESULT_CMD_ID, AudioResultResponse.class);
        MessageRegister.add(19, 5, AudioNetStatusRequest.class);

    }

    @Override
    public void onConnected(IDeviceModuleService deviceService, ConnectInfo connectInfo) {
        LogUtils.i("VoiceModule","VoiceModule onConnected");
        super.onConnected(deviceService, connectInfo);
        // SDK setup starts after the base class handles the connection, so it is repeated on every
        // reconnect.
        initVoiceSdk();
    }

    @Override
    public void onDisconnected(IDeviceModuleService deviceService, int disconnectReason) {
        LogUtils.i("VoiceModule","VoiceModule onDisconnected");
        super.onDisconnected(deviceService, disconnectReason);
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService deviceService, Message message) {
        super.onRcvdMessage(deviceService, message);
        // Both gates return before any reply is sent, so the watch gets no response to any command
        // until both stages have succeeded.
        if(!asrInitialized){
            LogUtils.i("VoiceModule","VoiceModule onRcvdMessage 语音SDK初始化失败 ASR");
            return;
        }
        if(!nluInitialized){
            LogUtils.i("VoiceModule","VoiceModule onRcvdMessage 语音SDK初始化失败 NLU");
            return;
        }
        LogUtils.i("VoiceModule","VoiceModule onRcvdMessage:" + message.toString());
        // In every branch the reply code is 0 when the phone has network and 1 when it does not.
        if(message.getCommandId() == 5){
            AudioNetStatusResponse aaresponse = new AudioNetStatusResponse();
            aaresponse.setCode(NetUtils.isNetConnected()? 0:1);
            getBleClient().sendMessage(aaresponse, null);
        }
        else if (message.getCommandId() == 1) {
            AudioStartResponse response = new AudioStartResponse();
            response.setCode(NetUtils.isNetConnected()? 0:1);
            getBleClient().sendMessage(response, null);
            if(NetUtils.isNetConnected()){
                AudioSDKHelper.getInstance().startAudio();
            }
        }else if(message.getCommandId() == 2){
            AudioEndResponse response = new AudioEndResponse();
            response.setCode(NetUtils.isNetConnected()? 0:1);
            getBleClient().sendMessage(response, null);
            if(NetUtils.isNetConnected()){
                AudioSDKHelper.getInstance().endAudio();
            }else{
                AudioSDKHelper.getInstance().cancelAudio();
            }
        }else if(message.getCommandId() == 3){
            // Audio chunks get no reply. Their payloads are fed straight to the SDK.
            AudioMessageRequest audioMessageRequest = (AudioMessageRequest) message;
            AudioSDKHelper.getInstance().feedAudio(audioMessageRequest.getPayloads());

        }
    }


    /**
     * Static, so it can be called without the instance. It returns whatever client
     * DeviceModuleService holds at the time of the call.
     */
    public static IBleClient getBleClient() {
        return DeviceModuleService.getInstance().getClient();
    }

    private static final VoiceModule INSTANCE = new VoiceModule();

    /** The module the device process registers for business 19. */
    public static VoiceModule instance() {
        return INSTANCE;
    }
}
