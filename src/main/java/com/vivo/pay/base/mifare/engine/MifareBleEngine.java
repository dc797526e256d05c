/*
 * Static helpers that send Mifare card requests over the BLE link through the shared
 * SendRequestManager and turn its callbacks into IRequestCallback results. readMifare maps the
 * read response's return code to card data or an error, updateMifare resends a failed update for
 * up to three attempts, removeCard deletes a card with or without a callback, and readMifareExit
 * and mifareCancelSendMessage forward exit and message requests. Each entry point returns without
 * calling any callback when sendManager is null, and mifareCancelSendMessage then returns false.
 */
package com.vivo.pay.base.mifare.engine;

import android.text.TextUtils;

import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.pay.base.ble.bean.BleCardInfo;
import com.vivo.pay.base.ble.bean.IUpdateRequest;
import com.vivo.pay.base.ble.bean.MifareCardData;
import com.vivo.pay.base.ble.bean.MifareSelector;
import com.vivo.pay.base.ble.bean.ReadMifareExitRequest;
import com.vivo.pay.base.ble.bean.ReadMifareRequest;
import com.vivo.pay.base.ble.bean.ReadMifareResponse;
import com.vivo.pay.base.ble.bean.RemoveCardInfoRequest;
import com.vivo.pay.base.ble.bean.UpdateMifareRequest;
import com.vivo.pay.base.ble.manager.SendRequestManager;
import com.vivo.pay.base.blebiz.INfcBleRespCb;
import com.vivo.pay.base.blebiz.NfcRequest;
import com.vivo.pay.base.common.util.Logger;

import java.util.LinkedList;
import java.util.List;

public class MifareBleEngine {

    /**
     * Set once in the static initializer from the manager's singleton and only read afterwards;
     * each request method checks it for null before use.
     */
    private static volatile SendRequestManager sendManager;
    public static NfcRequest nfcRequest;

    static {
        sendManager = SendRequestManager.getInstance();
    }

    /**
     * onError receives either an error from the manager or, for reads, the device's return code
     * widened from short to int.
     */
    public interface IRequestCallback<T> {
        void onSuccess(T data);

        void onError(int error);
    }

    /**
     * 读取整卡数据
     *
     */
    public static void readMifare(ReadMifareRequest readMifareRequest, IRequestCallback<MifareCardData<List<MifareSelector>>> callback) {
        readMifareInternal(readMifareRequest, callback);
    }

    private static void readMifareInternal(ReadMifareRequest readMifareRequest, final IRequestCallback<MifareCardData<List<MifareSelector>>> callback) {
        if (sendManager == null) {
            return;
        }

        INfcBleRespCb readMifareCb = new INfcBleRespCb() {
            @Override
            public void onSuccess(Object data) {
                ReadMifareResponse response = (ReadMifareResponse) data;
                //获取结果结构体
                short retCode = response.getResultCode();
                // The empty list only seeds the constructor; on success selectors is overwritten
                // with the response's list, and on error cardData is dropped.
                LinkedList<MifareSelector> list = new LinkedList<>();
                MifareCardData<List<MifareSelector>> cardData = new MifareCardData<>(list);

                //返回码为0或239时返回卡片数据
                if (retCode == 0 || retCode == 239) {
                    // Codes 0 and 239 both reach onSuccess with the same data shape, so the caller
                    // cannot tell them apart; any other code, e.g. 5, goes to onError as that
                    // number. The lock is this anonymous callback object, so it only orders calls
                    // on the same callback instance.
                    synchronized (this) {
                        cardData.uid = response.getCardData().uid;
                        cardData.selectors = (List<MifareSelector>) response.getCardData().selectors;
                        cardData.encryptFlag = response.getCardData().encryptFlag;
                        cardData.cardType = response.getCardData().cardType;
                        callback.onSuccess(cardData);
                    }
                } else {
                    callback.onError(retCode);
                }
            }

            @Override
            public void onError(int error) {
                callback.onError(error);
            }
        };
        sendManager.sendReadMifareRequest(readMifareRequest, readMifareCb);
    }

    /**
     * 退出读卡
     *
     */
    public static void readMifareExit(ReadMifareExitRequest request) {
        if (sendManager == null) {
            return;
        }

        // Results are only logged; the caller gets no notice of whether the exit request
        // succeeded.
        INfcBleRespCb cb = new INfcBleRespCb() {

            @Override
            public void onSuccess(Object data) {
                Logger.d("MifareBleEngine", "onResp: data = " + data);
            }

            @Override
            public void onError(int err) {
                Logger.d("MifareBleEngine", "onErr: err = " + err);
            }
        };
        sendManager.sendReadMifareExitRequest(request, cb);
    }

    /**
     * 更新Mifare卡片，失败时重试
     *
     */
    public static void updateMifare(BleCardInfo info, final IRequestCallback callback, String invokeType) {
        // Starts at attempt 1 with error -1; the -1 never reaches the callback, because onError is
        // only called after a failed attempt has replaced it with a real code.
        if (info == null || callback == null || sendManager == null) {
            Logger.e("MifareBleEngine", "send: all params are null");
        }
        //从第一次尝试开始
        retryUpdateMifare(info, callback, 1, -1, invokeType);
    }

    /**
     * 重试机制，最多尝试3次
     *
     */
    private static void retryUpdateMifare(final BleCardInfo cardInfo, final IRequestCallback callback, final int cnt, final int errorCode, final String invokeType) {
        // Trace: attempts 1, 2 and 3 each send once; the third failure recurses with cnt 4, which
        // reports that third error, so at most three requests go out.
        if (cnt > 3) {
            callback.onError(errorCode);
            return;
        }
        Logger.d("MifareBleEngine", "retryUpdateMifareCard: number of attempts is " + cnt);
        final int nextCount = cnt + 1;

        if (sendManager == null) {
            return;
        }
        SendRequestManager.RequestManagerCallback sendRequestCallback = new SendRequestManager.RequestManagerCallback() {
            @Override
            public void onSuccess(int data) {
                // Success passes null; the manager's int result is not forwarded.
                callback.onSuccess(null);
            }

            @Override
            public void onError(int error) {
                retryUpdateMifare(cardInfo, callback, nextCount, error, invokeType);
            }
        };

        //invokeType为跳过文件传输时，跳过文件传输步骤更新卡片
        if (!TextUtils.isEmpty(invokeType) && invokeType.equals("invoke_type_skip_transfer_file")) {
            Logger.d("MifareBleEngine", "updateMifare: update mifare card by skipping transferring file");
            sendManager.sendCardUpdate(new UpdateMifareRequest(cardInfo), sendRequestCallback);
        } else {
            //其他的直接update即可
            sendManager.sendUpdateRequest((IUpdateRequest) new UpdateMifareRequest(cardInfo), sendRequestCallback);
        }
    }

    //删除mifare相关的卡片
    public static void deleteMifareCard(String nfcCardId, final IRequestCallback callback) {
        removeCard(nfcCardId, callback);
    }

    /**
     * Deletes the card without waiting for the watch's answer.
     */
    public static void deleteMifareCard(String nfcCardId) {
        removeCard(nfcCardId, null);
    }

    /**
     * 删除卡片：删除多个卡片，依次调用此方法即可
     *
     */
    private static void removeCard(String nfcCardId, final IRequestCallback callback) {
        if (sendManager == null) {
            return;
        }
        // Both results are logged, then forwarded only if a callback was given; on success the
        // manager's int is passed through as data.
        sendManager.sendRequest(new RemoveCardInfoRequest(nfcCardId), new SendRequestManager.RequestManagerCallback() {
            @Override
            public void onSuccess(int data) {
                Logger.d("MifareBleEngine", "RemoveCardInfoRequest requestSucceed: retCode = " + data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int error) {
                Logger.d("MifareBleEngine", "RemoveCardInfoRequest requestSucceed: error = " + error);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Returns what the manager's dispatchMessage reports, or false when there is no manager, in
     * which case the message is not passed on.
     */
    public static boolean mifareCancelSendMessage(Message mesg) {
        if (sendManager == null) {
            return false;
        }
        return sendManager.dispatchMessage(mesg);
    }
}
