/*
 * Moves the current Mifare card out through a chain of server calls followed by an APDU service
 * run. startShiftOut hands the current card to createCloudMifare. When the server reports success
 * and isSupportMove is "1", initMifareCard runs, then createOrder, which starts MifareApduService
 * to delete the card under the new order number. The outcome comes back through onResult, which
 * posts a success or error event and moves to the next card. Each HTTP step runs on the io
 * scheduler, posts its failures to the error event and ends the chain for that card there.
 */
package com.vivo.pay.buscard.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.contract.ApduResultData;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository;
import com.vivo.pay.base.mifare.http.entities.CreateCloudMifareResult;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.http.entities.MifareInitResult;
import com.vivo.pay.base.mifare.http.entities.MifareOrderInfo;
import com.vivo.pay.base.mifare.service.MifareApduService;
import com.vivo.pay.base.mifare.utils.Utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 公交卡转出ViewModel - Mifare卡转出
 */
public class MifareShiftOutViewModel extends BaseShiftOutViewModel<MifareCardInfo> {

    private static final String TAG = "MifareShiftOutView";

    public MifareShiftOutViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void startShiftOut() {
        Logger.d(TAG, "startShiftOut");
        MifareCardInfo currentCard = getCurrentCard();
        if (null == currentCard) {
            getFinishEvent().postValue(0);
            return;
        }

        createCloudMifare(currentCard);
    }

    /**
     * First step of the chain: sends the card's openid, uid and cplc. Only code "0" with data
     * whose isSupportMove equals "1" continues to initMifareCard. Null data or any other flag
     * counts as an error and carries the server message.
     */
    public void createCloudMifare(final MifareCardInfo cardInfo) {
        Logger.d(TAG, "createCloudMifare in");
        // No observeOn is applied, so the callbacks run on an io thread, which is why results go
        // out through postValue.
        Disposable disposable = MifareHttpRequestRepository.createCloudMifare(cardInfo.openid, cardInfo.getUid(), cardInfo.cplc)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<CreateCloudMifareResult>>() {
                    @Override
                    public void accept(ReturnMsg<CreateCloudMifareResult> msg) throws Exception {
                        Logger.d("createCloudMifare", "code:" + msg.code);
                        if ("0".equals(msg.code)) {
                            if (msg.data != null && "1".equals(msg.data.isSupportMove)) {
                                initMifareCard(cardInfo);
                                Logger.d("createCloudMifare", "msg:" + msg.data.toString());
                            } else {
                                cardInfo.errorMessage = msg.msg;
                                getErrorEvent().postValue(cardInfo);
                            }
                        } else {
                            cardInfo.errorMessage = msg.msg;
                            getErrorEvent().postValue(cardInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing failure posts the card without touching
                        // errorMessage, so the card keeps whatever text it held before.
                        Logger.d(TAG, "createCloudMifare throwable " + throwable.getMessage());
                        getErrorEvent().postValue(cardInfo);
                    }
                });
        // Adding the subscription to disposables keeps it with the view model's other tracked
        // subscriptions.
        disposables.add(disposable);
    }

    @Override
    public void onResult(@NonNull ApduResultData resultData) {
        String action = resultData.action;
        if ("action.apdu.success".equals(action)) {
            // 成功
            getSuccessEvent().postValue(getCurrentCard());
            moveToNextCard();
        } else if ("action.adpu.fail".equals(action)) {
            // 失败
            MifareCardInfo currentCard = getCurrentCard();
            // The failure text from the APDU result replaces the card's errorMessage before the
            // error event is posted. With no current card, only the advance happens.
            if (null != currentCard) {
                currentCard.errorMessage = resultData.errorMsg;
                getErrorEvent().postValue(currentCard);
            }
            moveToNextCard();
        }
    }

    /**
     * Third step: requests an order number for the card with the given passwordType, then builds
     * the delete request for MifareApduService. The literal arguments are sent unchanged.
     */
    public void createOrder(final MifareCardInfo cardInfo, String passwordType) {
        Disposable disposable = MifareHttpRequestRepository.getMifareOrderNo(cardInfo.aid,
                passwordType, "",
                "7", cardInfo.getUid(), "", cardInfo.cardSource, "", "", "14")
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<MifareOrderInfo>>() {
                    @Override
                    public void accept(ReturnMsg<MifareOrderInfo> returnMsg) throws Exception {
                        // A null response is reported first because switching on its code would
                        // otherwise throw.
                        if (null == returnMsg) {
                            Logger.d(TAG, "createOder failed: returnMsg is null");
                            getErrorEvent().postValue(cardInfo);
                            return;
                        }
                        switch (returnMsg.code) {
                            case "0": {
                                MifareOrderInfo mifareOrderInfo = returnMsg.data;
                                if (null == mifareOrderInfo) {
                                    Logger.d(TAG, "createOder failed, code is success but data is null");
                                    cardInfo.errorMessage = returnMsg.msg;
                                    getErrorEvent().postValue(cardInfo);
                                } else {
                                    // The params carry the order number, the card's aid, uid and
                                    // cardSource, and the phone number. They also take a
                                    // failedCount of 0, the action "deletemifare" and the same
                                    // bizType "7" passed in the order request.
                                    MifareApduParams mifareApduParams = new MifareApduParams();
                                    mifareApduParams.bizType = "7";
                                    mifareApduParams.orderNo = mifareOrderInfo.orderNo;
                                    mifareApduParams.aid = cardInfo.aid;
                                    mifareApduParams.actionType = "deletemifare";
                                    MifareBean extra = new MifareBean();
                                    extra.mob_num = Utils.getPhoneNum(getApplication());
                                    extra.uid = cardInfo.getUid();
                                    mifareApduParams.bean = extra;
                                    mifareApduParams.cardSource = cardInfo.cardSource;
                                    mifareApduParams.failedCount = 0;
                                    Logger.d(TAG, "createOder success");

                                    // From here the result arrives later through onResult, not
                                    // through this subscriber.
                                    MifareApduService.startServiceDeleteMifare(getApplication(), mifareApduParams);
                                }
                                break;
                            }
                            // Codes "553" and "20006" copy the server message into errorMessage;
                            // the default branch posts without changing it.
                            case "553":
                                Logger.d(TAG, "createOder 2 end, " + returnMsg.msg);
                                cardInfo.errorMessage = returnMsg.msg;
                                getErrorEvent().postValue(cardInfo);
                                break;
                            case "20006":
                                Logger.d(TAG, "createOder 1 error, " + returnMsg.msg);
                                cardInfo.errorMessage = returnMsg.msg;
                                getErrorEvent().postValue(cardInfo);
                                break;
                            default:
                                Logger.d(TAG, "createOder failed: " + returnMsg.code + ", " + returnMsg.msg);
                                getErrorEvent().postValue(cardInfo);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.d(TAG, "createOrder throwable " + throwable.getMessage());
                        getErrorEvent().postValue(cardInfo);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Second step: initialises the card on the server and turns the returned passwordType into the
     * text that createOrder sends.
     */
    public void initMifareCard(@NonNull final MifareCardInfo info) {
        Logger.d(TAG, "initMifareCard in");
        Disposable disposable = MifareHttpRequestRepository.initMifareCard(info.aid,
                "13", info.getUid(), info.cardSource,
                "", "", "")
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<MifareInitResult>>() {
                    @Override
                    public void accept(ReturnMsg<MifareInitResult> returnMsg) throws Exception {
                        if ("0".equals(returnMsg.code)) {
                            MifareInitResult mifareInitResult = returnMsg.data;
                            if (mifareInitResult != null) {
                                String passwordType = "";
                                // Only 0, 5 and 10 are forwarded as text: a passwordType of 5
                                // becomes "5", while 3 leaves the empty string.
                                if (mifareInitResult.passwordType == 0L ||
                                        mifareInitResult.passwordType == 5L ||
                                        mifareInitResult.passwordType == 10L) {
                                    passwordType = mifareInitResult.passwordType + "";
                                }
                                // Runs whether or not the type was in the accepted set, so any
                                // code "0" response with data leads to createOrder.
                                createOrder(info, passwordType);
                            } else {
                                info.errorMessage = returnMsg.msg;
                                getErrorEvent().postValue(info);
                            }
                        } else {
                            info.errorMessage = returnMsg.msg;
                            getErrorEvent().postValue(info);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.d(TAG, "initMifareCard throwable " + throwable.getMessage());
                        getErrorEvent().postValue(info);
                    }
                });
        disposables.add(disposable);
    }
}
