/*
 * Device module running in the device process that bridges UI action events and watch Bluetooth
 * messages. An ActionData with device id 255 and action id 100, delivered through EventBus, starts
 * an SOS-setting request to the watch. The response, or any received SosSettingResponse, is turned
 * into a string and sent back as action 101 under the "TEST" bundle key. One shared instance comes
 * from SingleHolder and registers itself with EventBus in its constructor, while onInit maps the
 * business/command pairs to message classes.
 */
package com.vivo.health.devices.watch.example.devProcess;

import android.os.Bundle;

import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.devices.process.basic.action.ActionData;
import com.vivo.framework.devices.process.basic.action.ActionSender;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.example.devProcess.message.ExampleSettingRequest;
import com.vivo.health.devices.watch.falldetection.command.SosSettingRequest;
import com.vivo.health.devices.watch.falldetection.command.SosSettingResponse;
import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Note: 进程内的设备模块逻辑处理
 */
public class ExampleDevProcessModule extends BaseDeviceModule {

    /**
     * Set through exampleOp.setStateCallback; the last call wins and null is stored as given.
     */
    public ExampleStateCallback stateCallback;

    public ExampleDevProcessModule() {
        // Registration happens when SingleHolder first creates the instance, and nothing here
        // unregisters it, so events keep arriving for the life of that instance.
        EventBus.getDefault().register(this);
    }

    public static ExampleDevProcessModule instance() {
        return SingleHolder.getInstance();
    }

    /**
     * Holder idiom: the JVM creates instance once, when SingleHolder is first used, without
     * explicit locking.
     */
    public static class SingleHolder {
        public static final ExampleDevProcessModule instance = new ExampleDevProcessModule();

        public static ExampleDevProcessModule getInstance() {
            return instance;
        }
    }


    /**
     * Writes into the enclosing module's stateCallback field, so every holder of exampleOp shares
     * that one value.
     */
    public final IExampleOp exampleOp = new IExampleOp() {
        @Override
        public void setStateCallback(ExampleStateCallback stateCallback) {
            ExampleDevProcessModule.this.stateCallback = stateCallback;
        }
    };

    public IExampleOp getExampleOp() {
        return exampleOp;
    }

    @Override
    public void onInit() {
        super.onInit();
        //注册指令的相应设备以及应答结构体
        MessageRegister.register(255, 1, ExampleSettingRequest.class);
        MessageRegister.register(255, 129, SosSettingResponse.class);

        MessageRegister.register(255, 2, ExampleSettingRequest.class);
        MessageRegister.register(255, 130, SosSettingResponse.class);
    }

    @Override
    public void onConnected(IDeviceModuleService deviceModuleService, ConnectInfo connectInfo) {
        super.onConnected(deviceModuleService, connectInfo);
    }

    @Override
    public void onDisconnected(IDeviceModuleService deviceModuleService, int disconnectReason) {
        super.onDisconnected(deviceModuleService, disconnectReason);
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService deviceModuleService, Message message) {
        super.onRcvdMessage(deviceModuleService, message);
        // Only SosSettingResponse is forwarded to the UI; other messages reach just the base
        // handler.
        if(message instanceof SosSettingResponse) {
            notifyViewUpdate(((SosSettingResponse) message).toString());
        }
    }

    /**
     * Returns at once and the result arrives on the callback; errors are only logged, so the UI
     * gets no update on failure.
     */
    public final void requestSosSetting() {
        DeviceModuleService.getInstance().sendRequest(new SosSettingRequest(), new IResponseCallback() {
            @Override
            public void onError(ErrorCode errorCode) {
                LogUtils.d(ExampleDevProcessModule.class.getSimpleName(), "syncData onError " + errorCode);
            }

            @Override
            public void onResponse(Response resp) {
                // The cast assumes the reply to SosSettingRequest is a SosSettingResponse; another
                // Response type would throw ClassCastException here.
                SosSettingResponse sosResponse = (SosSettingResponse) resp;
                LogUtils.d(ExampleDevProcessModule.class.getSimpleName(), "syncData onResponse" + sosResponse);
                notifyViewUpdate(sosResponse.toString());
            }
        });
    }



    /**
     * ThreadMode.MAIN delivers this on the main thread, so requestSosSetting is started from
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActionData(ActionData data){
        LogUtils.i(ExampleDevProcessModule.class.getSimpleName(), "onReceiveActionData " + data);

        // Device 255 with action 100 is the pair ExampleActivity sends from its test button; all
        // other actions are ignored.
        if(data.getDeviceId() == 255 && data.getActionId() == 100){
            requestSosSetting();
        }
    }

    public final void notifyViewUpdate(String tips){
        LogUtils.i(ExampleDevProcessModule.class.getSimpleName(), "notifyViewUpdate " + tips);
        // Action 101 on device 255 is what ExampleActivity listens for, reading the text back from
        // the "TEST" key.
        ActionData actionData = new ActionData(101);
        actionData.setDeviceId(255);

        Bundle bundle = new Bundle();
        bundle.putString("TEST", tips);
        actionData.setBundle(bundle);
        ActionSender.getInstance().sendAction(actionData);

    }


}
