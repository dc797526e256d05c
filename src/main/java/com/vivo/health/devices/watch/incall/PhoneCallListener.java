/*
 * Turns raw call state changes into the events InCallModule acts on. It forwards ringing and
 * off-hook unchanged. It reports an idle state as 5, and only when the state just before it was
 * ringing. It remembers the previous state in a static field that every instance shares.
 */
package com.vivo.health.devices.watch.incall;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.vivo.framework.utils.LogUtils;

public class PhoneCallListener extends PhoneStateListener {

    private PhoneStateCallback callback;

    /**
     * Static, so a listener created on reconnect inherits the last state seen by the previous one.
     */
    private static int lastCallState = TelephonyManager.CALL_STATE_IDLE;//上次电话状态默认空闲


    public PhoneCallListener(PhoneStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        LogUtils.i("PhoneCallListener", "call state changed state : "+state+"; incomingNumber : "+incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                // idle is passed on as 5, and only when the phone was ringing before
                if (lastCallState == TelephonyManager.CALL_STATE_RINGING) {
                    callback.onPhoneStateChanged(5, incomingNumber);
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                 callback.onPhoneStateChanged(TelephonyManager.CALL_STATE_RINGING, incomingNumber);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                callback.onPhoneStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, incomingNumber);
                break;

        }
        // The state is updated after dispatch, so the idle check above still sees the previous
        // state.
        lastCallState = state;
        super.onCallStateChanged(state, incomingNumber);
    }

}
