/*
 * Acts as the single device module that handles password and screen-unlock messages for the
 * connected watch. onInit registers message classes. On connect the module stores the service,
 * registers a screen-unlock receiver if the stored device config enables unlock sync, and tells
 * any attached PwdLogic. On disconnect it reverses all three. onRcvdMessage handles three
 * watch-initiated commands: unlock status (7), password set (2) and password closed (4). For 2 and
 * 4 it persists the result under the current device id, backs it up, and notifies PwdLogic and
 * EventBus. PwdLogic is optional and attached or detached by callers, so every use of it is
 * null-checked.
 */
package com.vivo.health.devices.watch.pwd.ble;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.DeviceConfig;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.pwd.ble.entity.CancelPwdSettingResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.ClosePwdResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.QueryPwdResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.SyncClosePwdRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.SyncClosePwdResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.SyncScreenUnlockStatusRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.SyncScreenUnlockStatusResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.SyncUpdatePwdRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.SyncUpdatePwdResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.UnlockScreenResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.UpdatePwdResponse;
import com.vivo.health.devices.watch.pwd.helper.DeviceConfigHelper;
import com.vivo.health.devices.watch.pwd.logic.PwdLogic;
import com.vivo.health.devices.watch.pwd.receiver.ScreenUnlockReceiver;
import com.vivo.health.devices.watch.widget.network.NetworkHelper;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;

import org.greenrobot.eventbus.EventBus;

/**
 * Lifecycle callbacks from BaseDeviceModule drive this class; outside callers use instance(),
 * setPwdLogic and releasePwdLogic.
 */
public class PwdBleModule extends BaseDeviceModule {
    /**
     * Records whether registerScreenUnlockReceiver actually registered, so unregister only runs
     * after a real registration.
     */
    private boolean receiverRegistered=false;
    /**
     * Optional listener; while it is null, status updates and EventBus posts from onRcvdMessage
     * are skipped.
     */
    private PwdLogic pwdLogic;
    /**
     * Overwritten by every isUnlockSyncEnabled call with a fresh lookup for the current device id.
     */
    private DeviceConfig deviceConfig;
    /**
     * Holds the last locked flag reported by command 7; it is false until such a message arrives.
     */
    private boolean connected;
    /**
     * Set in onConnected and cleared in onDisconnected, so getService returns null while no watch
     * is connected.
     */
    private IDeviceModuleService service;

    public IDeviceModuleService getService() {
        return service;
    }

    public static PwdBleModule instance() {
        return Holder.instance;
    }

    /**
     * Holder idiom: the instance is built when Holder is first loaded, which happens on the first
     * instance() call, and JVM class initialisation makes that thread-safe.
     */
    static class Holder {
        private static PwdBleModule instance = new PwdBleModule();

        private Holder() {
        }
    }

    private PwdBleModule() {
    }

    @Override
    public void onInit() {
        super.onInit();
        // Pairs each class with 14 and a command value. The three request classes registered below
        // are the ones onRcvdMessage checks with instanceof.
        MessageRegister.register(14, 0x81, UpdatePwdResponse.class);
        MessageRegister.register(14, 0x83, ClosePwdResponse.class);
        MessageRegister.register(14, 0x86, QueryPwdResponse.class);
        MessageRegister.register(14, 0x85, UnlockScreenResponse.class);
        MessageRegister.register(14, 0x88, CancelPwdSettingResponse.class);
        MessageRegister.register(14, 0x07, SyncScreenUnlockStatusRequest.class);
        MessageRegister.register(14, 0x04, SyncClosePwdRequest.class);
        MessageRegister.register(14, 0x02, SyncUpdatePwdRequest.class);

    }

    @Override
    public void onConnected(IDeviceModuleService service, ConnectInfo connectInfo) {
        super.onConnected(service, connectInfo);
        // The service must be stored before registering the receiver, because
        // registerScreenUnlockReceiver passes this field to ScreenUnlockReceiver.
        this.service = service;
        registerScreenUnlockReceiver();
        if (pwdLogic != null) {
            pwdLogic.sendUnlockSyncState(true);
        }
    }

    @Override
    public void onDisconnected(IDeviceModuleService service, int errorCode) {
        super.onDisconnected(service, errorCode);
        // Cleared before unregistering, so nothing can pick up a stale service after disconnect.
        this.service = null;
        unregisterScreenUnlockReceiver();
        if (pwdLogic != null) {
            pwdLogic.sendUnlockSyncState(false);
        }
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService service, Message message) {
        super.onRcvdMessage(service, message);
        // The current device id is the key under which passwords are saved and backed up below.
        String code = OnlineDeviceManager.getDeviceId();
        int response = -1;
        switch (message.getCommandId()) {
            //7 同步解锁状态
            case 7:
                // The command id alone is not trusted: a message with id 7 of another class is
                // ignored, and so is any unlisted command id.
                if (message instanceof SyncScreenUnlockStatusRequest) {
                    SyncScreenUnlockStatusRequest request = (SyncScreenUnlockStatusRequest) message;
                    setConnected(request.locked);
                    SyncScreenUnlockStatusResponse r = new SyncScreenUnlockStatusResponse();
                    // Acknowledges with code 0 and no callback, so the reply's outcome is not
                    // observed.
                    r.code = 0;
                    service.sendMessage(r, null);
                }
                break;
            //2同步密码到手机
            case 2:
                if (message instanceof SyncUpdatePwdRequest) {
                    SyncUpdatePwdRequest request = (SyncUpdatePwdRequest) message;
                    response = request.code;
                    // Code 0 saves the watch's password, backs it up and reports status 3 with the
                    // new config. Any other code saves nothing and reports status 5 with a null
                    // config. For example, request.code 1 leads to sendDeviceConfigMessage(null,
                    // 5).
                    if (response == 0) {
                        DeviceConfig deviceConfig = DeviceConfigHelper.saveDevicePassword(code, request.password);
                        NetworkHelper.backupPwdConfig(code, request.password);
                        if (pwdLogic != null) {
                            pwdLogic.sendDeviceConfigMessage(deviceConfig, 3);
                            // Posted only when a PwdLogic is attached, because the post sits
                            // inside the null check.
                            EventBus.getDefault().post(deviceConfig);
                        }
                    } else {
                        if (pwdLogic != null) {
                            pwdLogic.sendDeviceConfigMessage(null, 5);
                        }
                    }
                    // The acknowledgement always carries code 0, whatever request.code was, and is
                    // sent only when a service is present.
                    if (service != null) {
                        SyncUpdatePwdResponse r = new SyncUpdatePwdResponse();
                        r.code = 0;
                        service.sendMessage(r, null);
                    }
                }
                break;
            //4同步关闭密码到手机
            case 4:
                if (message instanceof SyncClosePwdRequest) {
                    SyncClosePwdRequest request = (SyncClosePwdRequest) message;
                    response = request.code;
                    // Code 0 stores and backs up a null password for the device and reports status
                    // 2; a non-zero code reports status 5 without saving.
                    if (response == 0) {
                        DeviceConfig deviceConfig = DeviceConfigHelper.saveDevicePassword(code, null);
                        NetworkHelper.backupPwdConfig(code, null);
                        if (pwdLogic != null) {
                            pwdLogic.sendDeviceConfigMessage(deviceConfig, 2);
                            EventBus.getDefault().post(deviceConfig);
                        }
                    } else {
                        if (pwdLogic != null) {
                            pwdLogic.sendDeviceConfigMessage(null, 5);
                        }
                    }
                    // Acknowledges with code 0 regardless of request.code.
                    SyncClosePwdResponse r = new SyncClosePwdResponse();
                    r.code = 0;
                    service.sendMessage(r, null);
                }
                break;
        }
    }

    public void registerScreenUnlockReceiver() {
        // Registers only when the stored config for the current device exists and has unlockSync
        // set; otherwise the flag stays false.
        if (isUnlockSyncEnabled()) {
            new ScreenUnlockReceiver().register(CommonInit.INSTANCE.getApplication(), service);
            receiverRegistered = true;
        }
    }

    public void unregisterScreenUnlockReceiver() {
        if (receiverRegistered) {
            // The flag is reset afterwards, so a second disconnect without a new registration does
            // nothing.
            new ScreenUnlockReceiver().unregister(CommonInit.INSTANCE.getApplication());
            receiverRegistered = false;
        }
    }

    private boolean isUnlockSyncEnabled() {
        deviceConfig = DeviceConfigHelper.queryDeviceConfig(OnlineDeviceManager.getDeviceId());
        // A missing config counts as disabled.
        return deviceConfig != null && deviceConfig.unlockSync;
    }

    public void setPwdLogic(PwdLogic pwdLogic) {
        this.pwdLogic = pwdLogic;
    }

    public void releasePwdLogic() {
        // After this call every pwdLogic branch in the connect, disconnect and message handlers is
        // skipped.
        pwdLogic = null;
    }

    /**
     * Returns the locked value from the last command-7 message, not the BLE link state.
     */
    public boolean isConnected() {
        return connected;
    }

    private void setConnected(boolean connected) {
        this.connected = connected;
    }
}
