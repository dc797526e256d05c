/*
 * Turns Handler messages from an ID card read into calls on IDCouldAuthorCallBack: the codes
 * logged as READ_CARD_START, READ_CARD_SUCCESS and READ_CARD_FAILED call onReadStart,
 * onReadSuccess and onReadFailed, while READ_CARD_DELAY is only logged. The inner handler reaches
 * the callback through its decoder field.
 */
package com.vivo.pay.base.eid.helper;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;

/**
 * <pre>
 * Description : 身份云读卡结果 向上 回调
 * </pre>
 */

public class IDCloudDecoder {

    /**
     * IDCardAuthorHandler
     */
    class IDCardAuthorHandler extends Handler {

        IDCloudDecoder decoder;

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Unknown message codes are ignored, and each callback is skipped when callBack is
            // null.
            switch (msg.what) {
                case 10000001:
                    Logger.d("IDCloudDecoder", "READ_CARD_START");
                    if (decoder.callBack != null) {
                        decoder.callBack.onReadStart();
                    }
                    break;
                case 30000003:
                    { String reqId2 = (String) msg.obj;
                        Logger.d("IDCloudDecoder", "READ_CARD_SUCCESS reqId = " + reqId2);
                        if (reqId2.startsWith("null")) {
                            reqId2 = reqId2.replace("null", "01010000");
                        }
                        Logger.d("IDCloudDecoder", "READ_CARD_SUCCESS reqId1 = " + reqId2);
                        if (decoder.callBack != null) {
                            decoder.callBack.onReadSuccess(reqId2);
                        }
                    }
                    break;
                case 40000004:
                    Logger.d("IDCloudDecoder", "READ_CARD_DELAY  ss = " + msg.arg1);
                    // 不用处理
                    break;
                case 90000009:
                    { int errCode = msg.arg1;
                        Logger.d("IDCloudDecoder", "READ_CARD_FAILED errcode = " + errCode);
                        if (decoder.callBack != null) {
                            decoder.callBack.onReadFailed(errCode);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * @Description: 初始化回调
     */
    public interface InitCallBack {

    }


    /**
     * Listener the handler forwards read events to; null disables forwarding.
     */
    private IDCouldAuthorCallBack callBack;

    /**
     * @Description: 读卡回调
     */
    public interface IDCouldAuthorCallBack {
        void onReadStart();

        void onReadSuccess(String req);

        void onReadFailed(int code);
    }
}
