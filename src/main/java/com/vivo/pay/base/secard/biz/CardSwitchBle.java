/*
 * Sends a card-switch request over BLE and blocks the caller until a response or error callback
 * fills in the result.
 */
package com.vivo.pay.base.secard.biz;

import com.vivo.pay.base.blebiz.BleNfc;
import com.vivo.pay.base.blebiz.BleSwitchCardReq;
import com.vivo.pay.base.blebiz.BleSwitchCardRsp;
import com.vivo.pay.base.blebiz.INfcBleClient;
import com.vivo.pay.base.blebiz.INfcBleRespCb;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.bean.SeResult;
import com.vivo.pay.base.secard.synclock.SynchronizedControl;
import com.vivo.pay.base.secard.synclock.SynchronizedManager;

/**
 * 处理 Ble 相关的卡切换
 */
@SuppressWarnings("ConstantConditions")
public class CardSwitchBle {
    private static final String TAG;

    static {
        TAG = "CardSwitchBle";
        // The request and response classes are registered when the class loads, so the first exec
        // call already finds them.
        BleNfc.get().registerCommand(9, BleSwitchCardReq.class);
        BleNfc.get().registerCommand(137, BleSwitchCardRsp.class);
    }

    public static SeResult<String> exec(String aid, byte[] token) {
        // 同步阻塞等待 Ble 出结果
        INfcBleClient nfcBleClient = BleNfc.get().getNfcBleClient();
        SynchronizedControl control = SynchronizedManager.getInstance().createControl(8000L);
        SeResult<String> result = new SeResult<>();
        // 尝试发送 Ble 命令请求
        if (nfcBleClient.sendRequest(new BleSwitchCardReq(aid, token), new INfcBleRespCb<BleSwitchCardRsp>() {
            @Override
            public void onSuccess(BleSwitchCardRsp rsp) {
                Logger.d(TAG, "CardSwitchBle onResp: ret = " + rsp.getStatus());
                if (rsp.getAidHex() != null) {
                    Logger.d(TAG, "onResp: aid = " + rsp.getAidHex());
                }
                // Any non-zero status maps to ERROR_NORMAL, while the AID hex is stored whatever
                // the status.
                result.setCode(rsp.getStatus() == 0 ? 0 : SeResult.ERROR_NORMAL);
                result.setData(rsp.getAidHex());
                control.notifyWaiter();
            }

            @Override
            public void onError(int err) {
                Logger.d(TAG, "CardSwitchBle onResp: err = " + err);
                // The raw error value becomes the result code.
                result.setCode(err);
                result.setData(null);
                control.notifyWaiter();
            }
        })) {
            // 条件等待
            control.waitForNotify();
        }
        // If the wait ends before either callback runs, the result still holds ERROR_NORMAL.
        return result;
    }
}
