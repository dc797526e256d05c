/*
 * Sends an NFC RF configuration over BLE and blocks the calling thread until a reply or an error
 * arrives. The constructor takes the shared BLE client and registers command ids 8 and 136 with
 * their request and response classes. applyRFConfig sends one request and waits on a
 * synchronization control that either callback notifies. It then returns the result code the
 * callback copied into a local response holder.
 */
package com.vivo.pay.base.secard.nfc;

import android.text.TextUtils;

import com.vivo.pay.base.blebiz.BleNfc;
import com.vivo.pay.base.blebiz.BleRFParamReq;
import com.vivo.pay.base.blebiz.INfcBleClient;
import com.vivo.pay.base.blebiz.INfcBleRespCb;
import com.vivo.pay.base.blebiz.IRemoteRFConfigSet;
import com.vivo.pay.base.blebiz.NfcCommonRsp;
import com.vivo.pay.base.blebiz.bean.LiteRFConfig;
import com.vivo.pay.base.blebiz.bean.LiteRFItem;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.synclock.SynchronizedControl;
import com.vivo.pay.base.secard.synclock.SynchronizedManager;

/**
 * 通过BLE下发nfc rf配置
 */
public class BleRFConfigSet implements IRemoteRFConfigSet {

    private INfcBleClient bleClient = null;
    public BleRFConfigSet() {
        bleClient = BleNfc.get().getNfcBleClient();
        BleNfc.get().registerCommand(8, BleRFParamReq.class);
        BleNfc.get().registerCommand(136, NfcCommonRsp.class);
    }

    @Override
    public int applyRFConfig(LiteRFConfig config) {
        // A single empty key rejects the whole config with -1 before anything is sent.
        for (LiteRFItem item : config.getItems()) if (TextUtils.isEmpty(item.getKey())) return -1;

        BleRFParamReq rfConfigReq = new BleRFParamReq(config);
        // Created before sending so that either callback can notify the waiting thread.
        SynchronizedControl control = SynchronizedManager.getInstance().createDefaultControl();
        NfcCommonRsp response = new NfcCommonRsp();
        boolean success = bleClient.sendRequest(rfConfigReq, new INfcBleRespCb<NfcCommonRsp>() {
            @Override
            public void onSuccess(NfcCommonRsp data) {
                Logger.d("BleRFConfigSet", "BleRFConfigSet onResp: data = " + data);
                response.setResultCode(data.getResultCode());
                control.notifyWaiter();
            }

            @Override
            public void onError(int err) {
                Logger.d("BleRFConfigSet", "BleRFConfigSet onResp: err = " + err);
                response.setResultCode((short) err);
                control.notifyWaiter();
            }
        });

        // wait for the BLE response before reading the result
        if (success) control.waitForNotify();
        // When sendRequest returns false there is no wait, and the holder's initial result code is
        // returned.
        return response.getResultCode();
    }
}
