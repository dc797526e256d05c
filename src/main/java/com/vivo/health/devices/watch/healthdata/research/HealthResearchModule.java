/*
 * Bridges the watch and a separate health-research app for research measurements, blood-pressure
 * settings and the login and install states. onInit registers the watch's request and response
 * classes under bid 20. consumeMessage either answers a command locally or Base64-encodes its
 * payload and forwards it through RpcClient, and the RPC reply is turned into a response for the
 * watch. onConnected schedules a status report 10 seconds later covering the BP hide state, the
 * install state and the login state. A calibration table file is fetched by RPC, copied into the
 * external cache, sent to the watch over Bluetooth, deleted, and then announced with a
 * HealthWatchBPTableFileReq.
 */
package com.vivo.health.devices.watch.healthdata.research;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.CommandId;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.FileTransFerBusinessName;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.devices.WrapperFileTransferClientManager;
import com.vivo.framework.devices.control.IDevice;
import com.vivo.framework.devices.vipc.basic.BaseDeviceChildModule;
import com.vivo.framework.json.VivoJsonObject;
import com.vivo.framework.utils.CountryCodeUtil;
import com.vivo.framework.utils.FileUtils;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.ResearchKVUtil;
import com.vivo.framework.utils.ThreadManager;
import com.vivo.framework.utils.VivoHealthFavor;
import com.vivo.health.deviceRpcSdk.client.RpcClient;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.ITransferCallback;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.devices.watch.healthdata.HealthResearchReq;
import com.vivo.health.devices.watch.healthdata.HealthResearchRsp;
import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.CommonResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.utils.AppUtils;
import com.vivo.health.utils.ChannelUtils;
import com.vivo.health.utils.log.LogUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Child module of the device service for bid 20; it keeps no per-device state except the pending
 * connect report.
 */
public class HealthResearchModule extends BaseDeviceChildModule {
    /**
     * Created eagerly when the class loads, and getInstance returns this shared object;
     * notifyResearchInstallState also sends through it.
     */
    public static volatile HealthResearchModule instance = new HealthResearchModule();
    /**
     * Read in the field initializer, so CommonInit.application must already be set when this class
     * is first constructed.
     */
    public final Context context = CommonInit.application.getApplicationContext();

    public static HealthResearchModule getInstance() {
        return instance;
    }

    /**
     * Handle to the delayed reportResearchStatus task, kept so that a later onConnected can cancel
     * it before scheduling a new one.
     */
    public Disposable connectDisposable;

    public HealthResearchModule() {
    }

    @Override
    public int getPriority() {
        return super.getPriority();
    }

    @Override
    public void onInit() {
        super.onInit();
        LogUtils.d("HealthResearchModule", "onInit ");

        // Each command is paired with the class its payload decodes into; response commands use
        // either a typed HealthResearchRsp or a plain CommonResponse that carries only a code.
        MessageRegister.register(20, 89, HealthResearchReq.HealthAfibAllMeasureReq.class);
        MessageRegister.register(20, CommandId.HealthData.CID_HEALTH_ALL_DAY_AFIB_STOP_MEASURE, HealthResearchRsp.HealthAfibWatchAllMeasureRsp.class);
        MessageRegister.register(20, 90, HealthResearchReq.HealthStudyScatterPlotAllMeasureReq.class);
        MessageRegister.register(20, CommandId.HealthData.CID_HEALTH_STUDY_SCATTER_PLOT_STOP_MEASURE, HealthResearchRsp.HealthStudyScatterPlotRsp.class);
        MessageRegister.register(20, 91, HealthResearchReq.HealthBloodPressAllMeasureReq.class);
        MessageRegister.register(20, CommandId.HealthData.CID_HEALTH_ALL_DAY_BLOOD_PRESSURE_STOP_MEASURE, HealthResearchRsp.HealthBloodPressureRsp.class);
        MessageRegister.register(20, 76, HealthResearchReq.HealthAfidHeartSettingReq.class);
        MessageRegister.register(20, CommandId.HealthData.CID_HEALTH_RET_WRITE_STUDY_HEART_ALL_DAY_RESEARCH, CommonResponse.class);
        MessageRegister.register(20, 77, HealthResearchReq.HealthBloodPressureSettingReq.class);
        MessageRegister.register(20, CommandId.HealthData.CID_HEALTH_RET_WRITE_STUDY_BLOOD_PRESS_ALL_DAY_RESEARCH, CommonResponse.class);
        MessageRegister.register(20, 78, HealthResearchReq.HealthHeartSettingReportReq.class);
        MessageRegister.register(20, 79, HealthResearchReq.HealthBloodSettingReportReq.class);
        MessageRegister.register(20, 83, HealthResearchReq.HealthBloodPressureStudyCalibrationReq.class);
        MessageRegister.register(20, CommandId.HealthData.CID_HEALTH_RET_BP_DATA_TO_WATCH_STUDY_ALL_DAY_RESEARCH, CommonResponse.class);
        MessageRegister.register(20, 80, HealthResearchReq.HealthHeartMeasureDataReq.class);
        MessageRegister.register(20, CommandId.HealthData.CID_HEALTH_RET_RPT_HEART_MESEASRE_DATA_TO_WATCH_STUDY_ALL_DAY_RESEARCH, CommonResponse.class);
        MessageRegister.register(20, 86, HealthResearchReq.HealthStartBloodPressureReq.class);
        MessageRegister.register(20, CommandId.HealthData.CID_HEALTH_RET_START_ALL_DAY_BP_MESEARE, CommonResponse.class);
        MessageRegister.register(20, 92, HealthResearchReq.HealthResearchIsLoginReq.class);
        MessageRegister.register(20, CommandId.HealthData.CID_HEALTH_RESEARCH_IS_LOGIN_RSP, CommonResponse.class);
        MessageRegister.register(20, 94, HealthResearchReq.HealthResearchInstallStateReq.class);
        MessageRegister.register(20, CommandId.HealthData.CID_HEALTH_WATCH_REQ_RESEARCH_INSTALL_STATE_RSP, CommonResponse.class);
        MessageRegister.register(20, 93, HealthResearchReq.HealthResearchLoginStateReq.class);
        MessageRegister.register(20, CommandId.HealthData.CID_HEALTH_WATCH_REQ_RESEARCH_LOGIN_STATE_RSP, HealthResearchRsp.HealthResearchLoginStateRsp.class);
        MessageRegister.register(20, 95, HealthResearchReq.HealthWatchResearchInstallStateReq.class);
        MessageRegister.register(20, CommandId.HealthData.CID_HEALTH_WATCH_REQ_RESEARCH_INSTALL_STATE_REP_RSP, HealthResearchRsp.HealthWatchResearchInstallStateRsp.class);
        MessageRegister.register(20, 97, HealthResearchReq.HealthWatchBPHideReq.class);
        MessageRegister.register(20, CommandId.HealthData.CID_HEALTH_WATCH_REPORT_BP_HIDE_RSP, CommonResponse.class);
        MessageRegister.register(20, 100, HealthResearchReq.HealthSyncBloodPressureReq.class);
        MessageRegister.register(20, CommandId.HealthData.CID_HEALTH_SYNC_BLOOD_PRESSURE_RSP, HealthResearchRsp.HealthSyncBloodPressureRsp.class);

        //校准表二进制文件
        MessageRegister.register(20, 101,HealthResearchReq.HealthWatchBPTableFileReq.class);
        // updateBpFileToWatch sends this response itself when the transfer progress reaches the
        // total.
        MessageRegister.register(20, CommandId.HealthData.CID_HEALTH_WATCH_BP_TABLE_FILE_RSP, CommonResponse.class);

    }

    @Override
    public void onConnected(IDeviceModuleService service, ConnectInfo connectInfo) {
        super.onConnected(service, connectInfo);
        LogUtils.d("HealthResearchModule", "onConnected");
        // Watches reporting a bid-20 support version below 64 get no research status report at
        // all.
        int bidVersion = OnlineDeviceManager.getBidSupportVersion(20);
        if (!(bidVersion >= 64)) {
            return;
        }

        // Cancels a report still waiting from an earlier connection, so quick reconnects leave
        // only one pending report.
        if (connectDisposable != null && !connectDisposable.isDisposed()) {
            connectDisposable.dispose();
        }
        LogUtils.d("HealthResearchModule", "onConnected in");
        // Runs on the IO thread 10 seconds after the connect, which gives the link time to settle
        // before three requests go out.
        connectDisposable = ThreadManager.getInstance().postOnIoDelayed(() -> reportResearchStatus(), 10L, TimeUnit.SECONDS);
    }

    /**
     * The order is the BP hide query, then the install state, then the login state. The first two
     * are asynchronous, so their failures only reach their own callbacks. An exception thrown
     * while starting a step skips the steps after it and is logged here.
     */
    public final void reportResearchStatus() {
        try {
            queryBpHideState();
            boolean isResearchInstall = AppUtils.isInstall("com.vivo.health.healthresearch");
            notifyResearchInstallState(isResearchInstall ? 1 : 0);
            //请求手表登录状态
            HealthResearchReq.HealthResearchLoginStateReq healthResearchLoginStateReq = new HealthResearchReq.HealthResearchLoginStateReq();
            // If the research package is not installed, sendToHealthResearch answers the watch at
            // once with login_status 0 instead of making an RPC call.
            sendToHealthResearch(healthResearchLoginStateReq, "action_device_request_login_status", 0, "", 1);
        } catch (Exception e) {
            LogUtils.d("HealthResearchModule", e.getLocalizedMessage());
        }

    }

    @Override
    public boolean consumeMessage(IDeviceModuleService deviceService, Message msg) {
        int commandID = msg.getCommandId();
        LogUtils.d("HealthResearchModule", "onChildRcvdMessage:" + msg + ",cid=" + commandID);
        // When the app is the China version and the watch is an overseas one, no research command
        // is handled, and false lets other modules try the message.
        boolean isCn =  VivoHealthFavor.Companion.isChinaVersion() && CountryCodeUtil.isOverseasWatch();
        if(isCn){
            LogUtils.d("HealthResearchModule","error overseas watch");
            return false;
        }
        int bidVersion = OnlineDeviceManager.getBidSupportVersion(20);
        // Every branch below returns true; for a command ID outside this list, or a version below
        // 64, the method falls through to false.
        if (bidVersion >= 64) {
            if (commandID == 78) {
                // Base64.DEFAULT inserts a line break every 76 output characters, so the research
                // app receives wrapped text.
                String fileJsonStr = Base64.encodeToString(msg.getOriginPayload(), Base64.DEFAULT);
                // The reply reaches the watch later as a CommonResponse carrying the research
                // app's code, or -1 if the RPC response is null.
                sendToHealthResearch((Request) msg, "action_heart_setting_result", 0, fileJsonStr, 1);
                return true;
            } else if (commandID == 79) {
                String fileJsonStr = Base64.encodeToString(msg.getOriginPayload(), Base64.DEFAULT);
                sendToHealthResearch((Request) msg, "action_blood_setting_result", 0, fileJsonStr, 1);
                return true;
            } else if (commandID == 81) {
                String fileJsonStr = Base64.encodeToString(msg.getOriginPayload(), Base64.DEFAULT);
                sendToHealthResearch((Request) msg, "action_devices_start_heart_rhythm_single_measure", 0, fileJsonStr, 1);
                return true;
            } else if (commandID == 82) {
                LogUtils.d("HealthResearchModule", "onRcvdMessage ACTION_DEVICE_HEART_RHYTHM_SINGLE_MEASURE:" + msg.getOriginPayload());
                String fileJsonStr = Base64.encodeToString(msg.getOriginPayload(), Base64.DEFAULT);
                sendToHealthResearch((Request) msg, "action_devices_heart_rhythm_single_measure", 0, fileJsonStr, 1);
                return true;
            } else if (commandID == 84) {
                String fileJsonStr = Base64.encodeToString(msg.getOriginPayload(), Base64.DEFAULT);
                sendToHealthResearch((Request) msg, "action_device_start_blood_calibration", 0, fileJsonStr, 1);
                return true;
            } else if (commandID == 85) {
                String fileJsonStr = Base64.encodeToString(msg.getOriginPayload(), Base64.DEFAULT);
                sendToHealthResearch((Request) msg, "action_device_blood_pressure_calibration", 0, fileJsonStr, 1);
                return true;
            } else if (commandID == 87) {
                String fileJsonStr = Base64.encodeToString(msg.getOriginPayload(), Base64.DEFAULT);
                sendToHealthResearch((Request) msg, "action_device_start_blood_pressure_single_measure", 0, fileJsonStr, 1);
                return true;
            } else if (commandID == 88) {
                String fileJsonStr = Base64.encodeToString(msg.getOriginPayload(), Base64.DEFAULT);
                sendToHealthResearch((Request) msg, "action_device_blood_pressure_single_measure", 0, fileJsonStr, 1);
                return true;
            } else if (commandID == 93) {
                String fileJsonStr = Base64.encodeToString(msg.getOriginPayload(), Base64.DEFAULT);
                // Uses the login action, so the research app's reply is sent back as a typed
                // HealthResearchLoginStateRsp rather than as a CommonResponse.
                sendToHealthResearch((HealthResearchReq.HealthResearchLoginStateReq) msg, "action_device_request_login_status", 0, fileJsonStr, 1);
                return true;
            } else if (commandID == 95) {
                // Answered locally without RPC: uninstall_status is 1 when the research package is
                // installed and 0 when it is not.
                boolean isResearchInstall = AppUtils.isInstall("com.vivo.health.healthresearch");
                LogUtils.d("HealthResearchModule", "onRcvdMessage CID_HEALTH_WATCH_REQ_RESEARCH_INSTALL_STATE_REQ, isResearchInstall = " + isResearchInstall);
                HealthResearchRsp.HealthWatchResearchInstallStateRsp healthWatchResearchInstallStateRsp = new HealthResearchRsp.HealthWatchResearchInstallStateRsp();
                healthWatchResearchInstallStateRsp.uninstall_status = isResearchInstall ? 1 : 0;
                // Seconds, for example 5_250 ms becomes 5.
                healthWatchResearchInstallStateRsp.timestamp = System.currentTimeMillis() / 1000L;
                LogUtils.d("HealthResearchModule", "onRcvdMessage CID_HEALTH_WATCH_REQ_RESEARCH_INSTALL_STATE_REQ, healthWatchResearchInstallStateRsp = " + healthWatchResearchInstallStateRsp);
                DeviceModuleService.getInstance().sendMessage(healthWatchResearchInstallStateRsp, null);
                return true;
            }
            else if (commandID == 101){
                String fileJsonStr = Base64.encodeToString(msg.getOriginPayload(), Base64.DEFAULT);
                // Goes through the calibration-file path, whose RPC reply may start a file
                // transfer rather than send a plain response.
                sendBpFileResearchRequest((Request) msg, "action_blood_calibration_table_file_request", 0, fileJsonStr, 1);
                return true;
            }
        }
        return false;
    }
    /**
     * Nothing runs until the Single is subscribed; the copy then reads the URI's content into the
     * external cache directory under the name bp_cali_table_cache. Under RxJava 2, a null returned
     * from fromCallable ends the Single with an error, so the transfer step never runs for a
     * failed copy.
     */
    public final Single<File> copyBpCaliTableFile(String bpCaliTableFilePath){
        Uri bpFileUri = Uri.parse(bpCaliTableFilePath);
        LogUtils.d("HealthResearchModule","getBPFileToWatch,path = " + bpFileUri);
        return Single.fromCallable(()->{
            File file = FileUtils.copyFileToDirectory(context, bpFileUri, CommonInit.application.getExternalCacheDir().getAbsolutePath(), "bp_cali_table_cache");
            if(file != null){
                LogUtils.d("HealthResearchModule","getBPFileToWatch,file = "+file.getAbsolutePath() + ",fileName = " + file.getName());
            }else {
                LogUtils.d("HealthResearchModule","getBPFileToWatch,file is null");
            }
            return file;
        });
    }

    /**
     * The copy and the transfer both run on the IO scheduler. The result is only logged, and the
     * returned Disposable is not kept, so the work cannot be cancelled from here.
     */
    public final void pushBpFileToWatch(String bpCaliTableFilePath){
        // flatMap starts the Bluetooth transfer only after the copy has produced a file.
        copyBpCaliTableFile(bpCaliTableFilePath).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                        .flatMap(this::updateBpFileToWatch)
                        .subscribe(file -> LogUtils.d("HealthResearchModule","getBPFileToWatch,file = " + file.getName()),throwable -> LogUtils.d("HealthResearchModule","getBPFileToWatch,throwable = " + throwable.getLocalizedMessage()));
    }

    /**
     * state is 1 when the research package is installed and 0 when it is not; the watch's reply is
     * only logged.
     */
    public void notifyResearchInstallState(int state) {
        LogUtils.d("HealthResearchModule", "notifyWatchResearchInstallState state = " + state);
        HealthResearchReq.HealthResearchInstallStateReq healthResearchInstallStateReq = new HealthResearchReq.HealthResearchInstallStateReq();
        healthResearchInstallStateReq.uninstall_status = state;
        // Seconds cast to int, unlike the long seconds used in the typed responses.
        healthResearchInstallStateReq.timestamp = (int) (System.currentTimeMillis() / 1000);
        getInstance().syncHealthResearchReq(healthResearchInstallStateReq).subscribe(new SingleObserver<Response>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Response response) {
                LogUtils.d("HealthResearchModule", "notifyWatchResearchInstallState response = " + response);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("HealthResearchModule", "notifyWatchResearchInstallState send onError:", e);
            }
        });

    }

    /**
     * 手表查询BP hide状态 .
     */
    public final void queryBpHideState() {
        // The watch's reply code is the BP hide state, and it is combined with the phone-side
        // state before being pushed to the research app.
        HealthResearchReq.HealthWatchBPHideReq healthResearchLoginStateReq = new HealthResearchReq.HealthWatchBPHideReq();
        DeviceModuleService.getInstance().sendRequest(healthResearchLoginStateReq, new IResponseCallback() {
            @Override
            public void onError(ErrorCode errorCode) {
                LogUtils.e("HealthResearchModule", "queryWatchBPHideReq error=" + errorCode);

            }

            @Override
            public void onResponse(Response response) {
                // When the response is null nothing is saved and nothing is forwarded.
                if (response == null) {
                    LogUtils.e("HealthResearchModule", "queryWatchBPHideReq response is null");
                    return;
                }
                // Saved before the checks below, because they read the watch state back through
                // ResearchKVUtil.
                ResearchKVUtil.saveBPStateWatch(response.code);

                HealthResrarchCommonBean info = new HealthResrarchCommonBean();
                // Outside the beta channel both flags must be 1. For example, a watch state of 1
                // with a stored app state of 0 gives error code 0. On beta only the watch state
                // counts.
                boolean isOpenBP = TextUtils.equals(ChannelUtils.getChannel(), "beta");
                LogUtils.d("HealthResearchModule", "queryWatchBPHideReq isBetaChannel:" + response.code);
                if (!isOpenBP) {
                    if (ResearchKVUtil.getBPState() == 1 && ResearchKVUtil.getBPStateWatch() == 1) {
                        info.setErrorCode(1);
                    } else {
                        info.setErrorCode(0);
                    }
                } else {
                    if (ResearchKVUtil.getBPStateWatch() == 1) {
                        info.setErrorCode(1);
                    } else {
                        info.setErrorCode(0);
                    }
                }
                // fileType 1 with no base64Data: the answer travels only in errorCode.
                info.setAction("action_watch_query_bp_hide_state");
                info.setFileType(1);
                String sendData = GsonTool.toJson(info);
                com.vivo.health.deviceRpcSdk.data.Request request = new com.vivo.health.deviceRpcSdk.data.Request.Builder()
                        .action("ACTION_DEVICE_BUSINESS_DATA")
                        .packageName("com.vivo.health.healthresearch")
                        .data(sendData)
                        .build();
                LogUtils.d("HealthResearchModule", "queryWatchBPHideReq onResponse code:" + response.code);
                // Fire-and-forget; the research app's reply is only logged.
                RpcClient.getInstance().callAsync(request, response1 -> {
                    LogUtils.d("HealthResearchModule", "sendToHealthResearch onResponse:" + response1);
                });
            }
        });
    }

    /**
     * Same envelope as sendToHealthResearch. Here, though, a missing research package always gets
     * -1 back, and a successful reply with a file URI is answered by the file transfer instead of
     * a CommonResponse.
     */
    public final void sendBpFileResearchRequest(Request request, String action, int errorCode, String base64Data, int fileType) {
        boolean isAppInstalled = AppUtils.isInstall("com.vivo.health.healthresearch");
        if (isAppInstalled) {
            HealthResrarchCommonBean info = new HealthResrarchCommonBean();
            info.setErrorCode(errorCode);
            info.setAction(action);
            info.setBase64Data(base64Data);
            info.setFileType(fileType);
            String sendData = GsonTool.toJson(info);
            com.vivo.health.deviceRpcSdk.data.Request vivoRequest = new com.vivo.health.deviceRpcSdk.data.Request.Builder()
                    .action("ACTION_DEVICE_BUSINESS_DATA")
                    .packageName("com.vivo.health.healthresearch")
                    .data(sendData)
                    .build();
            LogUtils.d("HealthResearchModule", "sendToHealthBPFileResearch callAsync,info = " + info + ",sendData = " + sendData);
            RpcClient.getInstance().callAsync(vivoRequest, response -> {
                LogUtils.d("HealthResearchModule", "sendToHealthBPFileResearch onResponse:" + response);
                if (response == null) {
                    // A null RPC reply means no answer from the research app, so the watch
                    // receives code -1.
                    Response responseTo = CommonResponse.from(request, -1);
                    DeviceModuleService.getInstance().sendMessage(responseTo, null);
                    return;
                }
                // For any other action nothing is sent back to the watch once the reply is
                // non-null.
                if ("action_blood_calibration_table_file_request".equals(action)) {
                    try {
                        JSONObject jsonObject  = VivoJsonObject.parseObject(response.getData());
                        // The reply data must be JSON with a bloodCalibrationTableFile URI string;
                        // an empty string also yields -1.
                        if(jsonObject != null && jsonObject.has("bloodCalibrationTableFile")){
                            String fileUri = jsonObject.getString("bloodCalibrationTableFile");
                            if(fileUri == null || fileUri.isEmpty()){
                                Response responseTo = CommonResponse.from(request, -1);
                                DeviceModuleService.getInstance().sendMessage(responseTo, null);
                                return;
                            }
                            LogUtils.d("HealthResearchModule","sendToHealthResearch fileUri:" + fileUri);
                            // No response is sent here; the watch hears back through the
                            // transfer's progress response and the later
                            // HealthWatchBPTableFileReq.
                            pushBpFileToWatch(fileUri);
                        }else {
                            // When the key is absent or the data does not parse, the research
                            // app's own reply code is relayed.
                            Response responseTo = CommonResponse.from(request, response.getCode());
                            DeviceModuleService.getInstance().sendMessage(responseTo, null);
                        }
                    } catch (JSONException e) {
                        // Thrown by getString or by parsing; the watch gets -1.
                        Response responseTo = CommonResponse.from(request, -1);
                        DeviceModuleService.getInstance().sendMessage(responseTo, null);
                        LogUtils.e("HealthResearchModule", "sendToHealthResearch e:" + e.getLocalizedMessage());
                    }
                }
            });
        } else {
            LogUtils.d("HealthResearchModule", "sendToHealthBPFileResearch sendToHealthBPFileResearch");
            Response responseTo = CommonResponse.from(request, -1);
            DeviceModuleService.getInstance().sendMessage(responseTo, null);
        }
    }

    /**
     * Wraps the payload in a HealthResrarchCommonBean and calls the research package by RPC with
     * action ACTION_DEVICE_BUSINESS_DATA, then answers request with the outcome.
     */
    public final void sendToHealthResearch(Request request, String action, int errorCode, String base64Data, int fileType) {
        boolean isAppInstalled = AppUtils.isInstall("com.vivo.health.healthresearch");
        // The short circuit applies only to the login query; every other action still makes the
        // RPC call when the package is missing.
        if (!isAppInstalled && "action_device_request_login_status".equals(action)) {
            LogUtils.d("HealthResearchModule", "sendToHealthResearch isAppInstalled research:" + isAppInstalled);
            HealthResearchRsp.HealthResearchLoginStateRsp healthResearchLoginStateRsp = new HealthResearchRsp.HealthResearchLoginStateRsp();
            healthResearchLoginStateRsp.login_status = 0;
            healthResearchLoginStateRsp.timestamp = System.currentTimeMillis() / 1000L;
            DeviceModuleService.getInstance().sendMessage(healthResearchLoginStateRsp, null);
            return;
        }
        HealthResrarchCommonBean info = new HealthResrarchCommonBean();
        info.setErrorCode(errorCode);
        info.setAction(action);
        info.setBase64Data(base64Data);
        info.setFileType(fileType);
        String sendData = GsonTool.toJson(info);
        com.vivo.health.deviceRpcSdk.data.Request vivoRequest = new com.vivo.health.deviceRpcSdk.data.Request.Builder()
                .action("ACTION_DEVICE_BUSINESS_DATA")
                .packageName("com.vivo.health.healthresearch")
                .data(sendData)
                .build();
        LogUtils.d("HealthResearchModule", "sendToHealthResearch callAsync,info = " + info + ",sendData = " + sendData);
        RpcClient.getInstance().callAsync(vivoRequest, response -> {
            LogUtils.d("HealthResearchModule", "sendToHealthResearch onResponse:" + response);
            if (response == null) {
                Response responseTo = CommonResponse.from(request, -1);
                DeviceModuleService.getInstance().sendMessage(responseTo, null);
                return;
            }
            // The login reply must carry login_status and timestamp; getInt or getLong throws
            // JSONException if either is missing, and the watch then gets -1.
            if ("action_device_request_login_status".equals(action)) {
                try {
                    HealthResearchRsp.HealthResearchLoginStateRsp healthResearchLoginStateRsp = new HealthResearchRsp.HealthResearchLoginStateRsp();
                    JSONObject responseJsonObject = VivoJsonObject.parseObject(response.getData());
                    if (responseJsonObject != null) {
                        healthResearchLoginStateRsp.login_status = responseJsonObject.getInt("login_status");
                        healthResearchLoginStateRsp.timestamp = responseJsonObject.getLong("timestamp");
                        // The typed response is sent in place of a CommonResponse built from
                        // request.
                        Response responseTo = healthResearchLoginStateRsp;

                        DeviceModuleService.getInstance().sendMessage(responseTo, null);
                    } else {
                        // Data that does not parse as JSON falls back to relaying the reply code.
                        DeviceModuleService.getInstance().sendMessage(CommonResponse.from(request, response.getCode()), null);
                    }
                    LogUtils.d("HealthResearchModule", "sendToHealthResearch healthResearchLoginStateRsp:" + healthResearchLoginStateRsp.toString());
                } catch (JSONException e) {
                    DeviceModuleService.getInstance().sendMessage(CommonResponse.from(request, -1), null);
                    LogUtils.e("HealthResearchModule", "sendToHealthResearch e:" + e.getLocalizedMessage());
                }
            } else {
                LogUtils.d("HealthResearchModule", "sendToHealthResearch send");
                // Every other action answers the watch with the research app's reply code, for
                // example 0 becomes CommonResponse.from(request, 0).
                DeviceModuleService.getInstance().sendMessage(CommonResponse.from(request, response.getCode()), null);
            }
        });
    }

    /**
     * Adapts the callback-based sendRequest to a Single. Nothing is sent until subscription, and
     * each subscription sends again. A transport ErrorCode becomes an IllegalStateException
     * carrying its numeric code. No timeout is added here.
     */
    public Single<Response> syncHealthResearchReq(Request request) {
        return Single.create(emitter -> {
            DeviceModuleService.getInstance().sendRequest(request, new IResponseCallback() {
                @Override
                public void onError(ErrorCode errorCode) {
                    emitter.onError(new IllegalStateException("errorCode = " + errorCode.code));
                }

                @Override
                public void onResponse(Response response) {
                    emitter.onSuccess(response);
                }
            });
        });
    }
    /**
     * Transfers file to the watch and emits the same file on success. The cached copy is deleted
     * on success, on error and on pause.
     */
    public final Single<File> updateBpFileToWatch(File file){
        return  Single.create(emitter -> {
            // Guards the case of a null file passed in directly; the chain in pushBpFileToWatch
            // does not reach here with null.
            if(file == null){emitter.onError(new IllegalStateException("file is null"));return;}
            LogUtils.d("HealthResearchModule","updateBPFileToWatch,file = " + file);
            FileParam fileParam = new FileParam();
            // Type 8 over Bluetooth under bid 20, with the watch notified of the incoming file.
            fileParam.setNotifyWatch(true);
            fileParam.setName(file.getName());
            fileParam.setPath(file.getPath());
            fileParam.setChannel(ChannelType.BT);
            fileParam.setBid(20);
            fileParam.setType(8);
            LogUtils.d("HealthResearchModule","updateBPFileToWatch,param = " + fileParam);
            WrapperFileTransferClientManager.getInstance().startTransfer(fileParam, FileTransFerBusinessName.TYPE_HEALTH, new ITransferCallback() {
                @Override
                public void onStart() {
                    LogUtils.d("HealthResearchModule","updateBPFileToWatch,onStart ");
                }

                @Override
                public void updateProgress(long progress, long total) {
                    // For example, progress 512 of total 1024 logs 50.0.
                    LogUtils.d("HealthResearchModule","updateBPFileToWatch,updateProgress1 =" +((float) progress * 100 / total) );
                    // Sent once the last chunk is counted, that is, when progress equals total,
                    // before onSuccess arrives.
                    if(progress == total){
                        CommonResponse tableFileRsp = new CommonResponse();
                        tableFileRsp.setBid(20);
                        tableFileRsp.setCid(CommandId.HealthData.CID_HEALTH_WATCH_BP_TABLE_FILE_RSP);
                        DeviceModuleService.getInstance().sendMessage(tableFileRsp, null);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    LogUtils.d("HealthResearchModule","updateBPFileToWatch,onSuccess");
                    // The size is read before the delete below, so the announcement still reports
                    // the real length.
                    long fileSize = file.length();
                    if(file != null){
                        LogUtils.d("HealthResearchModule","updateBPFileToWatch,file:" + file.getAbsolutePath());
                        if(file.exists()){
                            boolean isSuccess = file.delete();
                            LogUtils.d("HealthResearchModule","updateBPFileToWatch,file exist:" + isSuccess );
                        }
                    }
                    // An Integer result is used as the file ID; any other type leaves fileId at -1
                    // and path null, and the request is still sent.
                    if(result != null){
                        int fileId = -1;
                        String path =  null;
                        if (result instanceof Integer) {
                            fileId = (int) result;
                        }
                        if(fileId != -1  && FileUtils.getFileUD(CommonInit.application.getExternalCacheDir())!= null){
                            // Path formed as the FileUtils.getFileUD directory plus separator plus
                            // ID, for example dir + "/" + 7.
                            path = FileUtils.getFileUD(CommonInit.application.getExternalCacheDir()) + File.separator + fileId;
                        }
                        LogUtils.d("HealthResearchModule","updateBPFileToWatch,fileId:" + fileId +",path:" + (path != null) );
                        HealthResearchReq.HealthWatchBPTableFileReq healthResearchInstallStateReq = new HealthResearchReq.HealthWatchBPTableFileReq();
                        healthResearchInstallStateReq.bloodCalibrationTableFilePath = path;
                        healthResearchInstallStateReq.bloodCalibrationFileSize = fileSize;
                        // Milliseconds, unlike the second-based timestamps elsewhere in this
                        // module.
                        healthResearchInstallStateReq.timeStamp = System.currentTimeMillis();
                        LogUtils.d("HealthResearchModule", "updateBpFileToWatch:" + healthResearchInstallStateReq);
                        DeviceModuleService.getInstance().sendMessage(healthResearchInstallStateReq,null);
                        // Success is emitted only inside this branch, so a null transfer result
                        // leaves the Single without a terminal event.
                        emitter.onSuccess(file);
                    }
                }
                @Override
                public void onError(int code, String msg) {
                    LogUtils.d("HealthResearchModule","updateBPFileToWatch,onError,code:" + code +",msg:" + msg);
                    // Error and pause are handled alike: the cached copy is deleted and the Single
                    // fails.
                    if(file != null){
                        LogUtils.d("HealthResearchModule","updateBPFileToWatch,onError,file:" + file.getAbsolutePath());
                        if(file.exists()){
                            boolean isSuccess = file.delete();
                            LogUtils.d("HealthResearchModule","updateBPFileToWatch,onError,file exist:" + isSuccess );
                        }
                    }
                    emitter.onError(new IllegalStateException("file is null"));
                }
                @Override
                public void onPause(int errorCode, String errorMsg) {
                    LogUtils.d("HealthResearchModule","updateBPFileToWatch,onPause,errorCode:" + errorCode +"erroeMsg:" + errorMsg);
                    if(file != null){
                        LogUtils.d("HealthResearchModule","updateBPFileToWatch,onPause,file:" + file.getAbsolutePath());
                        if(file.exists()){
                            boolean isSuccess = file.delete();
                            LogUtils.d("HealthResearchModule","updateBPFileToWatch,onPause,file exist:" + isSuccess );
                        }
                    }
                    emitter.onError(new IllegalStateException("file is null"));
                }
            });
        });
    }

    /**
     * Only logs; a status report scheduled by onConnected stays pending and still runs.
     */
    @Override
    public void onDisconnected(IDeviceModuleService deviceService, IDevice device, int reason) {
        super.onDisconnected(deviceService, device, reason);
        LogUtils.d("HealthResearchModule", "onDisconnected");
    }

}
