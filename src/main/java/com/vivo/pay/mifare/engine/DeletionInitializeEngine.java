/*
 * Prepares deletion of an existing card through two asynchronous server calls, both subscribed on
 * the IO scheduler and observed on the Android main thread. initMifareCard sends business type "7"
 * for the given aid and uid, and an accepted password type either stops at onPasswordError or goes
 * straight to requestMifareOrder. The passwordType field is written by init and read by the order
 * request, so an order requested before init sends "0". A successful order yields MifareApduParams
 * with action "deletemifare" for the listener.
 */
package com.vivo.pay.mifare.engine;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository;
import com.vivo.pay.base.mifare.http.entities.MifareInitResult;
import com.vivo.pay.base.mifare.http.entities.MifareOrderInfo;
import com.vivo.pay.base.mifare.utils.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Unlike creation, the AID comes from the caller, there is no AID pool, real-name or risk-control
 * handling, and no card picture or name is set.
 */
public class DeletionInitializeEngine {

    private static final String TAG = "DeletionInitializeEngine";

    /**
     * Callbacks arrive on the main thread, and each server response ends in one of them or in the
     * order request.
     */
    public interface InitEventListener {

        void onPasswordError(String msg);

        void onInitSuccess(MifareApduParams params);

        /**
         * Both arguments are null for exceptions, unknown password types and empty success data,
         * while code "553" passes only the message.
         */
        void onError(String retCode, String msg);

    }

    private InitEventListener listener;
    private MifareBean bean;
    /**
     * Fixed at construction; no AID is chosen or checked locally.
     */
    private String aid;
    private String cardSource;
    /**
     * Starts at 0 and is set by init, where any accepted nonzero value is stored as 5 before
     * onPasswordError.
     */
    private long passwordType;

    public DeletionInitializeEngine(InitEventListener listener, MifareBean bean,
                                    String aid, String cardSource) {
        this.listener = listener;
        this.bean = bean;
        this.aid = aid;
        this.cardSource = cardSource;
    }

    public void start() {
        initMifareCard();
    }

    private void initMifareCard() {
        Logger.d(TAG, "init mifare card");
        // Business type "7" is written literally in both requests and in the resulting parameters.
        MifareHttpRequestRepository.initMifareCard(aid, "7", bean.uid, cardSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<MifareInitResult>>() {
                    @Override
                    public void accept(ReturnMsg<MifareInitResult> returnMsg) throws Exception {
                        MifareInitResult initResult = NetworkUtils.parseData(returnMsg);
                        if (initResult != null) {
                            // Accepted types are 0, 5 and 10, e.g. 10 is stored, turned into 5 and
                            // reported as a password error, while 0 orders at once with a null
                            // real-name value.
                            if (initResult.passwordType == 0L || initResult.passwordType == 5L
                                    || initResult.passwordType == 10L) {
                                passwordType = initResult.passwordType;
                                Logger.d(TAG, "initMifareCard, mPasswordType: " + passwordType);
                                if (passwordType != 0L) {
                                    passwordType = 5L;
                                    listener.onPasswordError(null);
                                } else {
                                    createOrder(null);
                                }
                            } else {
                                Logger.d(TAG, "initMifareCard failed, unknown passwordType");
                                listener.onError(null, null);
                            }
                        } else {
                            // A null parse result means the init request failed; its code and
                            // message go to the listener unchanged.
                            String code = NetworkUtils.parseErrorCode(returnMsg);
                            String msg = NetworkUtils.parseMessage(returnMsg);
                            Logger.d(TAG, "initMifareCard failed: " + code + ", " + msg);
                            listener.onError(code, msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.d(TAG, "initMifareCard exception : " + throwable.toString());
                        // Exceptions carry no server code, so both arguments are null.
                        listener.onError(null, null);
                    }
                });
    }

    /**
     * Lets the caller request the order itself, e.g. after onPasswordError, using the stored aid
     * and passwordType.
     */
    public void createOrder(String realNameValue) {
        requestMifareOrder(realNameValue);
    }

    private void requestMifareOrder(String realNameValue) {
        Logger.d(TAG, "create order");
        // The password type is sent as a decimal string, e.g. 5L becomes "5".
        MifareHttpRequestRepository.getMifareOrderNo(aid, Long.toString(passwordType), realNameValue,
                "7", bean.uid, bean.data, cardSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<MifareOrderInfo>>() {
                    @Override
                    public void accept(ReturnMsg<MifareOrderInfo> mifareOrderInfoReturnMsg) throws Exception {
                        if (mifareOrderInfoReturnMsg == null) {
                            Logger.d(TAG, "createOder failed: returnMsg is null");
                            listener.onError(null, null);
                            return;
                        }
                        // Same code handling as creation except that "80012" has no case here and
                        // falls to default.
                        switch (mifareOrderInfoReturnMsg.code) {
                            case "20006":
                                Logger.d(TAG, "createOder password error, " + mifareOrderInfoReturnMsg.msg);
                                listener.onPasswordError(mifareOrderInfoReturnMsg.msg);
                                break;
                            case "553":
                                Logger.d(TAG, "createOder password end, " + mifareOrderInfoReturnMsg.msg);
                                listener.onError(null, mifareOrderInfoReturnMsg.msg);
                                break;
                            case "0":
                                MifareOrderInfo mifareOrderInfo = mifareOrderInfoReturnMsg.data;
                                if (mifareOrderInfo == null) {
                                    Logger.d(TAG, "createOder failed, code is success but data is null");
                                    listener.onError(null, null);
                                    return;
                                }
                                // Only order, identity and source fields are set; no picture, name
                                // or card tech list is filled in for deletion.
                                MifareApduParams params = new MifareApduParams();
                                params.bizType = "7";
                                params.orderNo = mifareOrderInfo.orderNo;
                                params.aid = aid;
                                params.actionType = "deletemifare";
                                params.bean = bean;
                                params.cardSource = cardSource;
                                params.failedCount = 0;
                                Logger.d(TAG, "init success");
                                listener.onInitSuccess(params);
                                break;
                            default:
                                // Any code not listed goes to onError with the server's code and
                                // message.
                                Logger.d(TAG, "createOder failed: " + mifareOrderInfoReturnMsg.code + ", " + mifareOrderInfoReturnMsg.msg);
                                listener.onError(mifareOrderInfoReturnMsg.code, mifareOrderInfoReturnMsg.msg);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.d(TAG, "createOder exception : " + throwable.toString());
                        listener.onError(null, null);
                    }
                });
    }

}
