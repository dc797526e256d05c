/*
 * Links phone call state on the handset to the watch and carries out call actions the watch asks
 * for. On connect it builds a PhoneCallListener, registers it with TelephonyManager, and its
 * callback turns ringing, off-hook and idle-after-ringing into InCallLogic sends. On disconnect
 * the listener is unregistered. Incoming messages with command ids 3 and 4 end or silence the call
 * through InCallUtils and then send a reply. A static block registers the message classes, and an
 * optional static listener hears when a ringing call ends.
 */
package com.vivo.health.devices.watch.incall;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.incall.ble.InCallProtocol;
import com.vivo.health.devices.watch.incall.ble.model.DeleteNoGetCallResponse;
import com.vivo.health.devices.watch.incall.ble.model.HangUpCallResponse;
import com.vivo.health.devices.watch.incall.ble.model.HangUpInCallRequest;
import com.vivo.health.devices.watch.incall.ble.model.InCallResponse;
import com.vivo.health.devices.watch.incall.ble.model.MuteInCallRequest;
import com.vivo.health.devices.watch.incall.ble.model.MuteInCallResponse;
import com.vivo.health.devices.watch.incall.ble.model.StopInCallResponse;
import com.vivo.health.devices.watch.incall.ble.model.UserNoGetCallResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;

public class InCallModule extends BaseDeviceModule {
    /**
     * Set true in onConnected and false in onDisconnected. The phone state callback drops every
     * event while it is false.
     */
    private boolean connected = false;
    private android.telephony.TelephonyManager telephonyManager;

    /**
     * Static, so one listener is shared by every module instance. It stays null until
     * setInCallMessageLister is called, and the callback checks for null before using it.
     */
    private static InCallMessageLister messageLister;

    static {
        // Registers, under the same first key 9, which class each id decodes into. The literal ids
        // 3 and 4 match the command ids that onRcvdMessage checks.
        MessageRegister.add(9, InCallProtocol.inCallResId, InCallResponse.class);
        MessageRegister.add(9, InCallProtocol.stopInCallResId, StopInCallResponse.class);
        MessageRegister.add(9, 3, HangUpInCallRequest.class);
        MessageRegister.add(9, 4, MuteInCallRequest.class);
        MessageRegister.add(9, InCallProtocol.userNoGetCallResId, UserNoGetCallResponse.class);
        MessageRegister.add(9, InCallProtocol.deleteNoGetCallResId, DeleteNoGetCallResponse.class);
    }

    private PhoneCallListener phoneCallListener;

    private Context context;

    private InCallLogic inCallLogic;

    public InCallModule(Context context) {
        // onInit runs before context is assigned; it only logs, so this order does not matter.
        onInit();
        this.context = context;
    }

    @Override
    public void onInit() {
        LogUtils.i("InCallModule", "InCallModule init");
    }

    @Override
    public void onConnected(IDeviceModuleService service, ConnectInfo info) {
        LogUtils.i("InCallModule", "InCallModule onConnected");
        connected = true;
        // The manager, the listener and the logic object are rebuilt on every connect. After a
        // reconnect, only the newest listener is the one that stopListening later removes.
        telephonyManager = (TelephonyManager) context
                .getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        phoneCallListener = new PhoneCallListener(phoneStateCallback);
        inCallLogic = new InCallLogic(context.getApplicationContext(), new Handler());
        startListening();
    }

    @Override
    public void onDisconnected(IDeviceModuleService service, int errorCode) {
        LogUtils.i("InCallModule", "InCallModule onDisconnected errorCode : " + errorCode);

        // The guard makes a disconnect without a prior connect, or a repeated disconnect, do
        // nothing.
        if (connected) {
            connected = false;
            stopListening();
        }
    }

    private PhoneStateCallback phoneStateCallback = new PhoneStateCallback() {
        @Override
        public void onPhoneStateChanged(int state, String phoneNumber) {
            LogUtils.i("InCallModule", "callstate : "+state+"; number : "+phoneNumber+"; mIsConnected : "+connected);
            if(!connected) return;

            // The flag is true when CALL_PHONE is NOT granted. In that case the event is dropped
            // and nothing is sent to the watch.
            boolean permissionPhone = ActivityCompat.checkSelfPermission(
                    context.getApplicationContext(),
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED;
            if (permissionPhone) {
                LogUtils.i("InCallModule", "permissionPhone : false");
                return;
            }



            // The location is looked up with an empty carrier type and an empty area path, and it
            // may come back null.
            String location = InCallUtils.getLocation(context.getApplicationContext(), phoneNumber,"","");

            // call_name stays empty, or becomes null, when READ_CONTACTS is missing or no contact
            // matches. TextUtils.isEmpty covers both cases, so the raw number is used instead.
            String call_name = "";
            int permissionContact = ActivityCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_CONTACTS);
            if (permissionContact == PackageManager.PERMISSION_GRANTED) {
                LogUtils.i("InCallModule", "READ_CONTACTS_PERMISSION_GRANTED");
                call_name = InCallUtils.getContactNameByPhoneNumber(context.getApplicationContext(), phoneNumber);
            }
            LogUtils.i("InCallModule", "loca1: "+location);

            // Example: a call that rings and is rejected first arrives as RINGING, which calls
            // sendInCall. The IDLE that follows is forwarded as 5, which calls stopInCall and
            // notifies the listener. A call that is answered instead reaches OFFHOOK, which only
            // calls stopInCall.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (!TextUtils.isEmpty(call_name)) {
                        inCallLogic.sendInCall(call_name, location);
                    } else {
                        inCallLogic.sendInCall(phoneNumber, location);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    inCallLogic.stopInCall();
                    break;
                case 5: // idle right after ringing, reported by PhoneCallListener
                    LogUtils.i("InCallModule", "stopInCallSendToDevice");
                    inCallLogic.stopInCall();
                    if (messageLister != null) {
                        if (!TextUtils.isEmpty(call_name)) {
                            messageLister.onInCallEnded(call_name, location);
                        } else {
                            messageLister.onInCallEnded(phoneNumber, location);
                        }
                    }
                    break;

            }
        }

    };


    @Override
    public void onRcvdMessage(IDeviceModuleService service, Message message) {
        super.onRcvdMessage(service, message);
        LogUtils.i("InCallModule", "InCallModule onRcvdMessage:" + message.toString());
        // Command 3 from the watch: the call is ended and a HangUpCallResponse is sent.
        // endPhoneCall returns nothing, so the reply goes out whether or not the call actually
        // ended. The instanceof check skips id 3 messages of any other class.
        if (message.getCommandId() == 3) {
            if (message instanceof HangUpInCallRequest) {


                InCallUtils.endPhoneCall(context);
                HangUpCallResponse hangUpCallResponse = new HangUpCallResponse();
                DeviceModuleService.getInstance().getClient().sendMessage(hangUpCallResponse, null);

            }
        } else if (message.getCommandId() == 4) {
            if (message instanceof MuteInCallRequest) {
                LogUtils.i("InCallModule", "MUTE_IN_CALL_REQ");
                // Command 4: the ringer is silenced through TelecomManager. Failures are only
                // logged inside SliencePhone, and the MuteInCallResponse is sent regardless.
                InCallUtils.SliencePhone(context);

                MuteInCallResponse muteInCallResponse = new MuteInCallResponse();
                DeviceModuleService.getInstance().getClient().sendMessage(muteInCallResponse, null);
            }
        }
    }

    /**
     * Listening is skipped when no TelephonyManager was obtained.
     */
    private void startListening() {
        if (telephonyManager != null) {
            telephonyManager.listen(phoneCallListener, android.telephony.PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void stopListening() {
        if (telephonyManager != null) {
            // LISTEN_NONE removes this listener's call-state subscription.
            telephonyManager.listen(phoneCallListener, android.telephony.PhoneStateListener.LISTEN_NONE);
        }
    }

    public static void setInCallMessageLister(InCallMessageLister inCallMessageLister) {
        messageLister = inCallMessageLister;
    }
}
