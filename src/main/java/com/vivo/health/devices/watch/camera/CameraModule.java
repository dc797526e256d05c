/*
 * Lets the watch drive the phone camera over BLE. It also reports camera open and close to the
 * watch while a reporting window is active. onInit registers the camera message classes and a
 * receiver for camera broadcasts. onRcvdMessage answers the watch's status, take-picture and
 * exit-page commands. The static needUpload flag is shared with CameraStatusReceiver, which
 * forwards open and close only while it is true. setNeedUpload(true) starts a five-minute
 * main-thread timeout that clears it.
 */
package com.vivo.health.devices.watch.camera;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.message.MessageRegister;

/**
 * 相机的逻辑处理,让手表能够控制手机相机拍照
 */
public class CameraModule extends BaseDeviceModule {

    /**
     * {@link #operateCameraAction}广播里面的几个关键字段:
     * {@link #broadcastExtraKey}
     * {@link #takePhotoExtraKey }标记是否拍照
     * {@link #autoCaptureExtraKey}
     */
    private final String broadcastExtraKey = "new_function_broadcast";
    /**
     * Broadcast that asks the agent app to work the camera. The three extras below are all set to
     * true for a capture.
     */
    private final String operateCameraAction = "com.vivo.agent.action.OPERATE_CAMERA";
    private final String autoCaptureExtraKey = "NFD_autoCapture";
    private final String takePhotoExtraKey = "NFD_takePhoto";

    /**
     * Holds the camera open and close actions. They are added in onInit before the receiver is
     * registered.
     */
    private IntentFilter intentFilter =  new IntentFilter();

    /**
     * Runs on the main looper, so the timeout message and the posted receiver registration both
     * run on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 is the reporting timeout queued by setNeedUpload. When it fires, camera
            // open and close stop being forwarded.
            if (msg.what == 1) {
                LogUtils.i("CameraModule", "CameraModule 超时不再上报相机状态");
                needUpload = false;
            }
            return false;
        }
    });

    @Override
    public void onInit() {
        LogUtils.d("CameraModule", "onInit");
        // Pairs business 12 and a command id with the class for incoming messages. Commands 1 to 3
        // are watch requests, and the two CommandId entries are the watch's replies to the open
        // and close messages.
        MessageRegister.add(12, 1, CameraGetStatusRequest.class);
        MessageRegister.add(12, 2, CameraTakePictureRequest.class);
        MessageRegister.add(12, 3, CameraExitPageRequest.class);
        MessageRegister.add(12, CommandId.Camera.cameraResCmd4, CameraOpenRespone.class);
        MessageRegister.add(12, CommandId.Camera.cameraResCmd5, CameraCloseRespone.class);

        // Both actions must be in the filter before registerStatusReceiver runs. The posted call
        // below runs after this method returns.
        intentFilter.addAction("com.android.camera.ACTION_OPEN_CAMERA");
        intentFilter.addAction("com.android.camera.ACTION_CLOSE_CAMERA");
        handler.post(() -> registerStatusReceiver());
    }

    /**
     * 注册广播用于接受相机的开启与关闭
     */
    private void registerStatusReceiver(){
        // A new receiver is registered with the application context on each call, so a second
        // onInit would register a second one.
        CommonInit.INSTANCE.getApplication().registerReceiver(new CameraStatusReceiver(), intentFilter);
    }

    @Override
    public void onConnected(IDeviceModuleService service, ConnectInfo info) {
        LogUtils.d("CameraModule", "onConnect");
    }

    @Override
    public void onDisconnected(IDeviceModuleService service, int reason) {
        LogUtils.d("CameraModule", "onDisconnected");
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService service, com.vivo.health.lib.ble.api.message.Message message) {
        super.onRcvdMessage(service, message);
        LogUtils.i("CameraModule", "onRcvdMessage:" + message.toString());
        // Command 1 is the status query. The reply is sent even if the message is not a
        // CameraGetStatusRequest.
        if (message.getCommandId() == 1) {
            if (message instanceof CameraGetStatusRequest) {
                CameraGetStatusRequest request = (CameraGetStatusRequest) message;
                if (request.getType() == 1) {
                    setNeedUpload(true);
                }
            }
            // The reply carries the current getCode() result, so the watch learns whether the
            // camera can be used now.
            CameraGetStatusRespone respone = new CameraGetStatusRespone();
            respone.code = getCode();
            getBleClient().send(respone, null);
        } else if (message.getCommandId() == 2) {
            // Taking a picture restarts the five-minute reporting window. The watch then hears
            // about camera open and close for another five minutes.
            setNeedUpload(true);
            CameraTakePictureRespone response = new CameraTakePictureRespone();
            response.code = getCode();
            getBleClient().send(response, null);
            // The capture broadcast goes out only after the reply has been sent. It is skipped
            // when the reply does not report success.
            if(response.isSuccess()) {
                Intent intent = new Intent();
                intent.setAction(operateCameraAction);
                intent.putExtra(broadcastExtraKey, true);
                intent.putExtra(takePhotoExtraKey, true);
                intent.putExtra(autoCaptureExtraKey, true);
                CommonInit.INSTANCE.getApplication().getApplicationContext().sendBroadcast(intent);
            }
        } else if (message.getCommandId() == 3) {
            // Leaving the page ends reporting and cancels the pending timeout.
            setNeedUpload(false);
            CameraExitPageRespone response = new CameraExitPageRespone();
            getBleClient().send(response, null);
        }
    }

    /**
     * Static, so CameraStatusReceiver can read it without a module instance.
     */
    private static boolean needUpload = false;

    public static boolean isNeedUpload() {
        return needUpload;
    }

    /**
     * Both branches first remove any queued timeout. For true, a new 300000 ms timeout is queued
     * (5 × 60 × 1000), so repeated calls push the deadline back instead of stacking timers.
     */
    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
        LogUtils.i("CameraModule", "CameraModule setNeedUpload needUpload = " + needUpload);
        if (needUpload) {
            if(handler != null){
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 5 * 60 * 1000);//超过5min认为相机不再需要上报
            }
        } else {
            if(handler != null) {
                handler.removeMessages(1);
            }
        }
    }

    /**
     * 相机拍照是否支持
     * 1.手机厂商为Vivo
     * 2.安装了com.vivo.agent
     * 3.前台为系统相机
     */
    public static int getCode() {
        // Checks run in order and the first failure decides the code. A different phone maker
        // gives 2. A missing agent package gives 3. Camera in the foreground gives 0, and anything
        // else gives 1.
        int code;
        if (Utils.isVivoPhone()) {
            if (Utils.isAppInstalled(CommonInit.INSTANCE.getApplication(), "com.vivo.agent")) {
                String topPackage = "";
                ActivityManager activityManager = (ActivityManager) CommonInit.INSTANCE.getApplication().getSystemService(Activity.ACTIVITY_SERVICE);
                try{
                    // Reads the package of the top task's top activity. If this throws, for
                    // example on an empty task list, topPackage stays blank and the code becomes
                    // 1.
                    ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
                    ComponentName cn = runningTaskInfo.topActivity;
                    topPackage = cn.getPackageName();
                }catch(Exception e){
                    e.printStackTrace();
                }
                //如果在系统相机
                if (TextUtils.equals("com.android.camera", topPackage)) {
                    code = 0;//在相机界面
                } else {
                    code = 1;//不在相机界面
                }
            } else {
                code = 3;//Vivo Agent  not found
            }
        } else {
            code = 2;//Not Vivo handphone
        }
        return code;
    }

    /**
     * The client comes from the DeviceModuleService singleton. The receiver also uses this to send
     * its open and close messages.
     */
    public static IBleClient getBleClient() {
        return DeviceModuleService.getInstance().getClient();
    }
}
