/*
 * Runs bus-card operations as an Android started service and reports their outcome. The two static
 * starters pack the request into an Intent. onStartCommand copies the extras into fields, goes
 * foreground on Android O and later, and asks the HandlerBusCardEventHelper singleton to start the
 * operation. The helper answers through the listener methods: APDU commands are run as a script on
 * a private HandlerThread, completion goes to handlerSuccessEvent, and failures go to
 * handlerErrorEvent. Every callback reads the same fields, so they describe one operation at a
 * time. Results are sent as an in-app broadcast and a notification, after which the service stops
 * itself.
 */
package com.vivo.pay.buscard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.buscard.http.entities.ApduCommands;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.GlobalCardEngine;
import com.vivo.pay.base.core.SeCardMgmt;
import com.vivo.pay.base.core.SeCardMgrEngine;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.secard.SeCardSdk;
import com.vivo.pay.base.secard.bean.CardDetailBean;
import com.vivo.pay.buscard.service.helper.HandlerBusCardDbHelper;
import com.vivo.pay.buscard.service.helper.HandlerBusCardEventForegroundNotificationHelper;
import com.vivo.pay.buscard.service.helper.HandlerBusCardEventHelper;
import com.vivo.pay.buscard.service.helper.HandlerBusCardNotificationHelper;

/**
 * The service registers itself as the helper's listener in onCreate and clears it in onDestroy, so
 * helper callbacks reach only a live instance.
 */
public class HandlerBusCardEventService extends Service implements HandlerBusCardEventHelper.HandlerBusCardEventHelperListener {

    /**
     * Packs 15 values into extras for the issuing flow. It sets neither a card number nor a
     * balance, so onStartCommand reads those back as null and 0.
     */
    public static void startActionIssueCardRequestInit(Context context, String mBizType, String mOrderTsmNo, String mAppCode,
                                                       String mActionType, String mCreateAmsdActionType, String mExtraInfo, String mAid,
                                                       String mBusCardName, String mCardCode, String mCardPicUrl, String orderVivoNo, String payType, long balanceLimit,
                                                       long rechargeFee, long balanceMin) {
        Logger.d(TAG, "startActionIssueCardRequestInit 启动参数 mBizType: " + mBizType + " , " +
                "mOrderTsmNo: " + mOrderTsmNo +", mAppCode: " + mAppCode + ", mActionType: " + mActionType +
                " , mCardCode: " + mCardCode + ", mExtraInfo: " + mExtraInfo + " , mAid : " + mAid +", mBusCardName: " + mBusCardName +
                ", mCardPicUrl: "+ mCardPicUrl + ", mRechargeFee: " + rechargeFee + " , mOrderVivoNo: " + orderVivoNo +
                " , mPayType: " + payType + " , mBalanceLimit: " + balanceLimit + ",mRechargeFee: " + rechargeFee + ", mBalanceMin: " + balanceMin);
        Intent intent = new Intent(context, HandlerBusCardEventService.class);
        intent.setAction(ACTION_REQUEST_INIT);
        intent.putExtra(EXTRA_BIZ_TYPE, mBizType);
        intent.putExtra(EXTRA_ORDER_TSMNO, mOrderTsmNo);
        intent.putExtra(EXTRA_APP_CODE, mAppCode);
        intent.putExtra(EXTRA_ACTION_TYPE, mActionType);
        intent.putExtra(EXTRA_ACTION_TYPE_CREATE_AMSD, mCreateAmsdActionType);
        intent.putExtra(EXTRA_INFO, mExtraInfo);
        intent.putExtra(EXTRA_AID, mAid);
        intent.putExtra(EXTRA_CARD_NAME, mBusCardName);
        intent.putExtra(EXTRA_CARD_CODE, mCardCode);
        intent.putExtra(EXTRA_BALANCE_LIMIT, balanceLimit);
        intent.putExtra(EXTRA_BALANCE_MIN, balanceMin);
        intent.putExtra(EXTRA_RECHARGE_FEE, rechargeFee);
        intent.putExtra(EXTRA_CARD_PIC_URL, mCardPicUrl);
        intent.putExtra(EXTRA_ORDER_VIVO_NO, orderVivoNo);
        intent.putExtra(EXTRA_PAY_TYPE, payType);
        // On Android O and later, a service started with startForegroundService must call
        // startForeground itself; onStartCommand does that once the extras are read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.d(TAG, "startActionIssueCardRequestInit: 启动前台服务");
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Top-up and delete starter. It sets no create-AMSD type, card code, picture URL or balance
     * limits, so those read back as null or 0. A null create type makes isCreateAmsdAction false,
     * so the plain action type is sent to the helper.
     */
    public static void startActionTopUpOrDeleteAppRequestInit(Context context, String mBizType, String mOrderTsmNo, String mOrderVivoNo, String mAppCode,
                                                              String mActionType, String mCardNo, String mExtraInfo, String mAid, String mBusCardName, String payType, long balance, long rechargeFee){
        Logger.d(TAG, "startActionTopUpOrDeleteAppRequestInit 启动参数 mBizType: " + mBizType + " , " +
                "mOrderTsmNo: " + mOrderTsmNo + ", mOrderVivoNo: "+ mOrderVivoNo + ", mAppCode: " + mAppCode + ", mActionType: " + mActionType +
                " , mCardNo: " + mCardNo + ", mExtraInfo: " + mExtraInfo + " , mAid : " + mAid + ", mBusCardName: " + mBusCardName +
                " , mPayType: " + payType + ", mBalance: " + balance + ", mRechargeFee: " + rechargeFee);
        Intent intent = new Intent(context, HandlerBusCardEventService.class);
        intent.setAction(ACTION_REQUEST_INIT);
        intent.putExtra(EXTRA_BIZ_TYPE, mBizType);
        intent.putExtra(EXTRA_ORDER_TSMNO, mOrderTsmNo);
        intent.putExtra(EXTRA_APP_CODE, mAppCode);
        intent.putExtra(EXTRA_ACTION_TYPE, mActionType);
        intent.putExtra(EXTRA_INFO, mExtraInfo);
        intent.putExtra(EXTRA_CARD_NO, mCardNo);
        intent.putExtra(EXTRA_AID, mAid);
        intent.putExtra(EXTRA_BALANCE, balance);
        intent.putExtra(EXTRA_RECHARGE_FEE, rechargeFee);
        intent.putExtra(EXTRA_CARD_NAME, mBusCardName);
        intent.putExtra(EXTRA_ORDER_VIVO_NO, mOrderVivoNo);
        intent.putExtra(EXTRA_PAY_TYPE, payType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.d(TAG, "startActionTopUpOrDeleteAppRequestInit: 启动前台服务");
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate: ");
        // Creates the worker thread before any helper callback can post work to it.
        ensureLooper();
        // From here until onDestroy, helper callbacks arrive on this instance.
        HandlerBusCardEventHelper.getInstance().setListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // No request data arrives with a null Intent, so the service returns at once and asks not
        // to be restarted.
        if (null == intent) {
            return START_NOT_STICKY;
        }

        Logger.d(TAG, "onStartCommand: ");
        final String action = intent.getAction();
        // Only ACTION_REQUEST_INIT starts work. Any other action falls through to the return with
        // no state changed.
        if (ACTION_REQUEST_INIT.equals(action)) {
            // Each start overwrites every request field. A second start therefore replaces the
            // values that callbacks from an earlier operation will read.
            mBizType = intent.getStringExtra(EXTRA_BIZ_TYPE);
            mOrderTsmNo = intent.getStringExtra(EXTRA_ORDER_TSMNO);
            mAppCode = intent.getStringExtra(EXTRA_APP_CODE);
            mActionType = intent.getStringExtra(EXTRA_ACTION_TYPE);
            mCreateAmsdActionType = intent.getStringExtra(EXTRA_ACTION_TYPE_CREATE_AMSD);
            mCardNo = intent.getStringExtra(EXTRA_CARD_NO);
            mExtraInfo = intent.getStringExtra(EXTRA_INFO);
            mAid = intent.getStringExtra(EXTRA_AID);
            // A missing long extra gives 0 here, not the -1 the fields start with. A top-up start,
            // for example, leaves mBalanceLimit at 0.
            mBalance = intent.getLongExtra(EXTRA_BALANCE, 0);
            mRechargeFee = intent.getLongExtra(EXTRA_RECHARGE_FEE, 0);
            mBalanceLimit = intent.getLongExtra(EXTRA_BALANCE_LIMIT, 0);
            mBusCardName = intent.getStringExtra(EXTRA_CARD_NAME);
            mCardCode = intent.getStringExtra(EXTRA_CARD_CODE);
            mCardPicUrl = intent.getStringExtra(EXTRA_CARD_PIC_URL);
            mOrderVivoNo = intent.getStringExtra(EXTRA_ORDER_VIVO_NO);
            mPayType = intent.getStringExtra(EXTRA_PAY_TYPE);
            mBalanceMin = intent.getLongExtra(EXTRA_BALANCE_MIN, 0);
            Logger.d(TAG, "onStartCommand 收到参数 mBizType: " + mBizType + " , " +
                    "mOrderTsmNo: " + mOrderTsmNo +", mAppCode: " + mAppCode + ", mActionType: " + mActionType +
                    " , mCardNo: " + mCardNo + ", mExtraInfo: " + mExtraInfo + " , mAid : " + mAid +", mBusCardName: " + mBusCardName +
                    ", mBalance: " + mBalance + ", mRechargeFee: " + mRechargeFee + ", mBalanceLimit: " + mBalanceLimit +
                    " , mCardCode: " + mCardCode +
                    " , mCardPicUrl: " + mCardPicUrl + ", mOrderVivoNo: " + mOrderVivoNo + " , mPayType: " + mPayType + " , mBalanceMin: " + mBalanceMin);
            // This satisfies the foreground requirement of startForegroundService. The
            // notification uses the same channel id as the result notifications sent later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(1001,
                        HandlerBusCardEventForegroundNotificationHelper.getNotification(this, mBizType, mBusCardName, 1, "buscard.notify.channel.id"));
            }

            String actionType, orderSn;
            // The order number is picked by biz type: "9" sends mOrderVivoNo, and any other type,
            // including an empty one, sends mOrderTsmNo.
            if (!TextUtils.isEmpty(mBizType) && mBizType.equals("9")) { //删卡
                orderSn = mOrderVivoNo;
                Logger.d(TAG, "onStartCommand: 走删卡流程");
            } else {
                orderSn = mOrderTsmNo;
            }

            // While a create-AMSD step is pending, the helper is started with "createAmsd" as its
            // action. The real action stays in mActionType and is used again by
            // handlerSuccessEvent once that step succeeds.
            if (isCreateAmsdAction(mCreateAmsdActionType)) { //执行完create后,再执行action流程
                actionType = mCreateAmsdActionType;
            } else {
                actionType = mActionType;
            }
            // The init call runs directly on the main thread. Only script execution and the result
            // handling are posted to the worker thread.
            handleActionRequestInit(mBizType, orderSn, mAppCode, actionType, mExtraInfo);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy: ");
        // Stopping the looper drops any posted work that has not yet run. Clearing the listener
        // then stops further helper callbacks from reaching this instance.
        quitLooper();
        HandlerBusCardEventHelper.getInstance().clearListener();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service, so binding returns null.
        return null;
    }

    /**
     * Called with the helper's APDU commands. A null command set is ignored, which leaves the flow
     * waiting for a later callback.
     */
    @Override
    public void onApduCommands(ApduCommands apduCommands) {
        Logger.d(TAG, "requestInitResult: ");
        if (apduCommands == null) {
            return;
        }
        String orderSn;
        // Uses the same order-number rule as onStartCommand, so the script runs against the order
        // that init used.
        if (!TextUtils.isEmpty(mBizType) && mBizType.equals("9")) { //删卡
            orderSn = mOrderVivoNo;
            Logger.d(TAG, "requestInitResult: 走删卡流程");
        } else {
            orderSn = mOrderTsmNo;
        }

        String actionType;
        // This passes "createAmsd" or an empty string as the create type, separate from
        // mActionType, so the helper can tell whether this script run belongs to the create step.
        if (isCreateAmsdAction(mCreateAmsdActionType)) { //执行完create后,再执行action流程
            actionType = mCreateAmsdActionType;
        } else {
            actionType = "";
        }
        // The next step and the session come from the command response and go unchanged to
        // executeScript.
        handleActionRequestScript(mBizType, orderSn, mCardNo, mAppCode, apduCommands.next_step, apduCommands.session, mActionType, actionType, apduCommands, mExtraInfo);
    }

    @Override
    public void onFinished() {
        Logger.d(TAG, "requestInitSuccess: ");
        // Both completion callbacks share one success path; the branch it takes depends only on
        // mBizType and the pending create type.
        handlerSuccessEvent();
    }

    @Override
    public void onError(ReturnMsg<Object> returnMsg) {
        Logger.d(TAG, "requestInitErrorResult: ");
        handlerErrorEvent(returnMsg);
    }

    @Override
    public void onCompleted() {
        Logger.d(TAG, "requestScriptSuccess: ");
        // Same success handling as onFinished.
        handlerSuccessEvent();
    }

    @Override
    public void onScriptError(ReturnMsg<Object> returnMsg) {
        Logger.d(TAG, "requestScriptErrorResult: ");
        handlerErrorEvent(returnMsg);
    }

    /**
     * Ends the flow once a card number is reported. An empty card code or "JJJ" goes through
     * handlerBjgIssueCardEvent. For example, a top-up start sets no card code, so it takes that
     * route and is broadcast there straight away.
     */
    @Override
    public void onCardNo(String cardNo) {
        Logger.d(TAG, "synCardStatusSuccessResult mCardNo: " + cardNo);
        // Checks the same condition handlerBjgIssueCardEvent checks again. Only the "JJJ" code
        // with a non-empty number reaches its database save.
        if (TextUtils.isEmpty(mCardCode) || mCardCode.equals("JJJ")) {
            handlerBjgIssueCardEvent(cardNo);
            return;
        }
        sendSuccessInfoBroadcast(mBizType, cardNo);
        handlerBusCardNotification(true);
        stopSelfSafely();
    }

    @Override
    public void onCardStatusFailed() {
        Logger.d(TAG, "synCardStatusError");
        // Still broadcasts success, using queriedCardNo. That field is set only by the "3" and "5"
        // branches when a card query returned a bean, and is null otherwise.
        sendSuccessInfoBroadcast(mBizType, queriedCardNo);
        handlerBusCardNotification(true);
        stopSelfSafely();
    }

    /**
     * The parameters shadow the fields of the same names. Callers pass the order number they
     * picked, which can be mOrderVivoNo rather than the TSM number.
     */
    private void handleActionRequestInit(String mBizType, String mOrderTsmNo, String appCode, String mActionType, String mExtraInfo) {
        Logger.d(TAG, "handleActionRequestInit: ");
        HandlerBusCardEventHelper.getInstance().initBusCard(mBizType, mOrderTsmNo, appCode, mActionType, mExtraInfo);
    }

    private void handleActionRequestScript(String mBizType, String mOrderNo, String mCardNo, String appCode, String mCMD, String mSession,
                                           String mActionType, String mCreateAmsdActionType, ApduCommands apduCommands, String mExtraInfo) {
        Logger.d(TAG, "handleActionRequestScript: ");
        // The script is posted to the worker thread, so executeScript and the callbacks it causes
        // stay off the main thread.
        ensureLooper();
        handler.post(new Runnable() {
            @Override
            public void run() {
                HandlerBusCardEventHelper.getInstance().executeScript(mBizType, mOrderNo, mCardNo, appCode, mCMD, mSession,
                        mActionType, mCreateAmsdActionType, apduCommands, mExtraInfo);
            }
        });

    }

    /**
     * A true success asks the helper to synchronize the card status. Otherwise it asks the helper
     * to update the issued card's status, with the same arguments.
     */
    private void handleActionSynCardStatus(String mBizType, String mCardNo, String appCode,
                                           String mAid, String issueDate, String expiryDate, String cardActiveState, boolean success) {
        Logger.d(TAG, "handlerActionSynCardStatus: ");
        if (success) {
            HandlerBusCardEventHelper.getInstance().synchronizeCardStatus(mBizType, mCardNo, appCode,
                    mAid, issueDate, expiryDate, cardActiveState);
        } else {
            HandlerBusCardEventHelper.getInstance().updateIssuedCardStatus(mBizType, mCardNo, appCode,
                    mAid, issueDate, expiryDate, cardActiveState);
        }

    }

    /**
     * Runs on the worker thread and branches on mBizType. An empty biz type does nothing at all:
     * no broadcast is sent and the service is not stopped.
     */
    private void handlerSuccessEvent() {
        Logger.d(TAG, "handlerSuccessEvent: ");
        if (TextUtils.isEmpty(mBizType)) {
            return;
        }

        ensureLooper();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only "3", "2", "9", "4" and "5" are handled. Any other value posts work that
                // changes nothing.
                if (mBizType.equals("3")) {

                    // The finished operation was the create step. The flag is persisted and the
                    // create type cleared before init runs again with mActionType. Without
                    // clearing it first, the next success would land in this branch again and
                    // restart init instead of finishing.
                    if (isCreateAmsdAction(mCreateAmsdActionType)) { //如果创建安全域成功
                        Logger.d(TAG, "handlerSuccessEvent 成功创建安全域，开始执行开卡流程: ");
                        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("already_create_amsd", true);
                        //清除创建安全域的标示位
                        clearCreateAmsdType();
                        //执行开卡操作
                        handleActionRequestInit(mBizType, mOrderTsmNo, mAppCode, mActionType, mExtraInfo);
                    } else {
                        //update order info
                        HandlerBusCardDbHelper.getInstance().updateOrderInfo(mOrderTsmNo, mOrderVivoNo, "1", mAid, "", "", mPayType, mRechargeFee, "");
                        //激活/去激活
                        CardDetailBean cardDetailBean = SeCardMgrEngine.getInstance().queryCardNo(mAid);
                        // When the query returns null, queriedCardNo keeps its previous value,
                        // which is null on a fresh service.
                        if(cardDetailBean != null) {
                            queriedCardNo = cardDetailBean.getCardNum();
                        }

                        // Must run after queriedCardNo is set, because it registers the card under
                        // that number.
                        handlerActiveAndDeActiveCard();
                        //save issued card info
                        HandlerBusCardDbHelper.getInstance().saveIssueCardInfo(cardDetailBean, mAid, mBusCardName, mCardCode, mAppCode, mCardPicUrl,
                                mRechargeFee, mOrderVivoNo, "1", "", mOrderTsmNo, mBalanceLimit, mBalanceMin);
                        // This call also sets mCardNo from the bean and asks the helper to sync
                        // the card with status "1". This branch sends no broadcast and does not
                        // stop the service; in the shown code those happen in onCardNo or
                        // onCardStatusFailed.
                        handleCardDetail(cardDetailBean);
                        SeCardSdk.apduClose(13);
                    }

                } else if (mBizType.equals("2")) {
                    // The order is marked with result "1" before the card balance is read back.
                    HandlerBusCardDbHelper.getInstance().updateOrderInfo(mOrderTsmNo, mOrderVivoNo, "1", mAid, "", "", mPayType, mRechargeFee, "");
                    SeCardSdk.apduClose(13);
                    long balance;
                    CardDetailBean cardDetailBean = SeCardMgrEngine.getInstance().queryCardNo(mAid);
                    // Prefers the balance read from the card. An amount of "1500" saves 1500. If
                    // parsing fails, mBalance is saved alone, not balance plus fee. With no amount
                    // at all, the sum is stored instead: balance 500 plus fee 1000 saves 1500.
                    if (cardDetailBean != null && !TextUtils.isEmpty(cardDetailBean.getAmount())) {
                        balance = mBalance;
                        try {
                            balance = Long.parseLong(cardDetailBean.getAmount());
                        } catch (Exception e) {
                            Logger.e(TAG, "error: " + e.getMessage());
                        }
                        Logger.i(TAG,"amount: "+ balance);
                        //update card top info
                        HandlerBusCardDbHelper.getInstance().saveTopUpCardInfo(mAid, balance);
                    } else {
                        HandlerBusCardDbHelper.getInstance().saveTopUpCardInfo(mAid, mRechargeFee + mBalance);
                    }
                    // Unlike the issuing branch, top-up broadcasts success with an empty card
                    // number and stops the service right here.
                    sendSuccessInfoBroadcast(mBizType, "");
                    handlerBusCardNotification(true);
                    stopSelfSafely();
                } else if (mBizType.equals("9")) {
                    //update order info
                    HandlerBusCardDbHelper.getInstance().updateOrderInfo(mOrderTsmNo, mOrderVivoNo, "1", mAid, "", "", mPayType, -1, "");
                    // The install record is deleted before the card is queried. If the query then
                    // returns null, handleCardDetail keeps the current mCardNo and syncs empty
                    // dates with status "3".
                    HandlerBusCardDbHelper.getInstance().deleteInstallCardInfo(mAid);
                    // The query result may be null here. handleCardDetail accepts null and still
                    // runs the status sync.
                    CardDetailBean cardDetail = SeCardMgrEngine.getInstance().queryCardNo(mAid);
                    handleCardDetail(cardDetail);
                    // Unlike the "4" branch, which calls apduClose with no arguments, this branch
                    // passes a numeric argument to apduClose.
                    SeCardSdk.apduClose(12);
                } else if (mBizType.equals("4")) { //删除转出的卡信息
                    //update order info
                    HandlerBusCardDbHelper.getInstance().updateOrderInfo(mOrderTsmNo, mOrderVivoNo, "1", mAid, "", "", mPayType, -1, "");
                    // Same sequence as the "9" branch: the order amount is -1 and the install
                    // record is removed before the status sync.
                    HandlerBusCardDbHelper.getInstance().deleteInstallCardInfo(mAid);
                    CardDetailBean cardDetail = SeCardMgrEngine.getInstance().queryCardNo(mAid);
                    handleCardDetail(cardDetail);
                    SeCardSdk.apduClose();
                } else if (mBizType.equals("5")) {
                    // Same create-then-continue handling as the "3" branch, with the same rule
                    // that the create type is cleared before init runs again.
                    if (isCreateAmsdAction(mCreateAmsdActionType)) { //如果创建安全域成功
                        Logger.d(TAG, "handlerSuccessEvent 成功创建安全域，开始执行迁入流程: ");
                        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("already_create_amsd", true);
                        //清除创建安全域的标示位
                        clearCreateAmsdType();
                        //执行迁入操作
                        handleActionRequestInit(mBizType, mOrderTsmNo, mAppCode, mActionType, mExtraInfo);
                    } else {
                        //update order info
                        HandlerBusCardDbHelper.getInstance().updateOrderInfo(mOrderTsmNo, mOrderVivoNo, "1", mAid, "", "", mPayType, mRechargeFee, "");
                        //激活/去激活
                        CardDetailBean cardDetailBean = SeCardMgrEngine.getInstance().queryCardNo(mAid);
                        if(cardDetailBean != null) {
                            queriedCardNo = cardDetailBean.getCardNum();
                        }

                        // As in the issuing branch, the card must be registered only after
                        // queriedCardNo has been updated.
                        handlerActiveAndDeActiveCard();
                        // The outer try keeps an exception from the save from skipping the status
                        // sync and apduClose below.
                        try {
                            if (cardDetailBean != null && !TextUtils.isEmpty(cardDetailBean.getAmount())) {
                                try {
                                    // Overwrites mRechargeFee with the amount read from the card,
                                    // so the saved record carries the card's balance. If parsing
                                    // fails, the value passed in at start is kept.
                                    mRechargeFee = Long.parseLong(cardDetailBean.getAmount());
                                } catch (Exception e) {
                                    Logger.e(TAG, "Exception:" + e.getMessage());
                                }
                            }
                            //save issued card info
                            HandlerBusCardDbHelper.getInstance().saveIssueCardInfo(cardDetailBean, mAid, mBusCardName, mCardCode, mAppCode, mCardPicUrl,
                                    mRechargeFee, mOrderVivoNo, "1", "", mOrderTsmNo, mBalanceLimit, mBalanceMin);
                        } catch (Exception e) {
                            Logger.e(TAG, "Exception:" + e.getMessage());
                        }
                        handleCardDetail(cardDetailBean);
                        SeCardSdk.apduClose();
                    }
                }
            }
        });
    }


    /**
     * Error fields are copied before posting, so the worker sees them. A null returnMsg leaves the
     * previous code and message, which are empty strings on a fresh service.
     */
    private void handlerErrorEvent(ReturnMsg<Object> returnMsg) {
        Logger.d(TAG, "handlerErrorEvent: ");
        setErrorInfo(returnMsg);

        ensureLooper();
        handler.post(new Runnable() {
            @Override
            public void run() {
                String insCardNo = "";
                // The amount stays -1 except for types "3" and "2". Those record mRechargeFee and
                // the card number of the installed card for mAid.
                long insCardAmount = -1L;
                if (!TextUtils.isEmpty(mBizType) && (mBizType.equals("3") || mBizType.equals("2"))) {
                    insCardAmount = mRechargeFee;
                    InstallCardInfo info = SeCardMgmt.getInstance().queryInstallBusCard(mAid);
                    insCardNo = info.cardNo;
                }
                //update order info
                HandlerBusCardDbHelper.getInstance().updateOrderInfo(mOrderTsmNo, mOrderVivoNo, "0", mAid, errorCode, errorMsg, mPayType, insCardAmount, insCardNo);
                //sync card status
                if ("3".equals(mBizType)) {
                    // Only the "3" type syncs status on failure, and passes false so the helper
                    // updates the issued status instead of synchronizing it. A null query result
                    // skips the sync.
                    CardDetailBean cardDetailBean = SeCardMgrEngine.getInstance().queryCardNo(mAid);
                    if (cardDetailBean != null) {

                        handlerSycCardStatus(cardDetailBean, false);
                    }
                }
                // Every error path closes APDU access, broadcasts the error, shows a failure
                // notification and stops the service, in that order.
                SeCardSdk.apduClose();
                sendErrorInfoBroadcast(mBizType, errorCode, errorMsg);
                handlerBusCardNotification(false);
                stopSelfSafely();
            }
        });
    }

    /**
     * Saves an issued-card record only for card code "JJJ" with a non-empty number. Every other
     * case reports success right away.
     */
    private void handlerBjgIssueCardEvent(String mCardNo) {
        Logger.d(TAG, "handlerBjgIssueCardEvent mCardNo: " + mCardNo);
        // For example, card code "JJJ" with an empty number still broadcasts success, with that
        // empty number, and saves nothing.
        if (TextUtils.isEmpty(mCardCode) || !mCardCode.equals("JJJ") //非北京公交开卡
                || TextUtils.isEmpty(mCardNo)) {
            sendSuccessInfoBroadcast(mBizType, mCardNo);
            handlerBusCardNotification(true);
            stopSelfSafely();
            return;
        }
        ensureLooper();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //save bjg issued card info
                    CardDetailBean cardDetailBean = new CardDetailBean();
                    // The bean carries only the card number and AID. Name, code, picture and order
                    // fields are saved as empty strings.
                    cardDetailBean.setCardNum(mCardNo);
                    cardDetailBean.setAid(mAid);
                    Logger.d(TAG, "handlerBjgIssueCardEvent 准备插入数据 mCardNo: " + mCardNo + " ,mRechargeFee: " + mRechargeFee
                            + " ,  mBalanceLimit: " + mBalanceLimit + ", mAid : " + mAid);
                    HandlerBusCardDbHelper.getInstance().saveIssueCardInfo(cardDetailBean, mAid, "", "", "", "",
                            mRechargeFee, "", "", "", "", mBalanceLimit, mBalanceMin);
                    //notify result to app

                        sendSuccessInfoBroadcast(mBizType, mCardNo);
                        handlerBusCardNotification(true);
                        stopSelfSafely();

                }
            });

    }

    /**
     * Registers the card with GlobalCardEngine under mAid and queriedCardNo, then persists the
     * already_issue_card flag. Callers must set queriedCardNo first.
     */
    private void handlerActiveAndDeActiveCard() {
        Logger.d(TAG, "handlerActiveAndDeActiveCard: ");
        InstallCardInfo busCardInfo = new InstallCardInfo();
        busCardInfo.aid = mAid;
        busCardInfo.cardNo = queriedCardNo;
        Logger.d(TAG, "cardNo: " + queriedCardNo);
        GlobalCardEngine.addCard(busCardInfo);
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("already_issue_card", true);
    }

    /**
     * Card details always sync as a success.
     */
    private void handleCardDetail(CardDetailBean cardDetailBean) {
        handlerSycCardStatus(cardDetailBean, true);
    }

    /**
     * As a side effect this overwrites mCardNo with the bean's number whenever the bean is
     * non-null. The status is "3" for types "9" and "4" and "1" for all others. A null bean sends
     * empty dates.
     */
    private void handlerSycCardStatus(CardDetailBean cardDetailBean, boolean success) {
        Logger.d(TAG, "handlerSycCardStatus: ");
        String issueDate = "", expiryDate = "", cardStatus = "";
        if (cardDetailBean != null) {
            mCardNo = cardDetailBean.getCardNum();
            issueDate = cardDetailBean.getStartDate();
            expiryDate = cardDetailBean.getEndDate();
        }
        if (!TextUtils.isEmpty(mBizType) && (mBizType.equals("9") || mBizType.equals("4"))) {
            cardStatus = "3";   //删卡或迁出成功，3：睡眠
        } else {
            cardStatus = "1";  //开卡、圈存、迁入成功，1：激活
        }
        handleActionSynCardStatus(mBizType, mCardNo, mAppCode, mAid, issueDate, expiryDate, cardStatus, success);
    }

    /**
     * The thread and its handler are created lazily, only when either field is null, so repeated
     * calls reuse the same thread. The thread takes its name from TAG.
     */
    private void ensureLooper() {
        if (null == looper || null == handler) {
            HandlerThread ht = new HandlerThread(TAG);
            ht.start();
            looper = ht.getLooper();
            handler = new Handler(looper);
        }
    }

    /**
     * Does nothing if no looper was ever created. The fields are left set after quitting.
     */
    private void quitLooper() {
        if (null == looper) {
            return;
        }

        Logger.d(TAG, "quitLooper: ");
        try {
            looper.quit();
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
    }

    /**
     * Keeps the code and message for handlerErrorEvent's order update and error broadcast.
     */
    private void setErrorInfo(ReturnMsg<Object> returnMsg) {
        Logger.d(TAG, "setErrorInfo: ");
        if (returnMsg != null) {
            errorCode = returnMsg.code;
            errorMsg = returnMsg.msg;
        }

    }

    /**
     * The broadcast stays inside the app through LocalBroadcastManager. Receivers must register
     * for this action and read the extras under these keys; the biz-type key has the same value as
     * EXTRA_BIZ_TYPE.
     */
    private void sendSuccessInfoBroadcast(String mBizType, String mCardNo) {
        Logger.d(TAG, "sendSuccessInfoBroadcast: ");
        Intent intent = new Intent();
        intent.setAction("buscard.event.success.action");
        intent.putExtra("extra.mBizType", mBizType);
        intent.putExtra("extra.mCardNo", mCardNo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The error broadcast uses its own action string, and carries the error code and message under
     * separate keys.
     */
    private void sendErrorInfoBroadcast(String mBizType, String errorCode, String errorMsg) {
        Logger.d(TAG, "sendErrorInfoBroadcast: ");
        Intent intent = new Intent();
        intent.setAction("buscard.event.error.action");
        intent.putExtra("extra.mBizType", mBizType);
        intent.putExtra("error.code", errorCode);
        intent.putExtra("error.msg", errorMsg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Removes the foreground notification before posting the result notification, which always
     * uses id 1. An unknown biz type still leaves foreground but posts nothing, and an empty biz
     * type changes nothing.
     */
    private void handlerBusCardNotification(boolean isSuccess) {
        Logger.d(TAG, "handlerBusCardNotification: ");
        if (!TextUtils.isEmpty(mBizType)) {
            stopForegroundSafely();
            if (mBizType.equals("3")) {
                HandlerBusCardNotificationHelper.getInstance().hintIssueCardNotification(this, mBizType, isSuccess, 1, "buscard.notify.channel.id", mBusCardName);
            } else if (mBizType.equals("2")) {
                HandlerBusCardNotificationHelper.getInstance().hintTopUpNotification(this, mBizType, isSuccess, 1, "buscard.notify.channel.id", mBusCardName, mRechargeFee);
            } else if (mBizType.equals("9")) {
                HandlerBusCardNotificationHelper.getInstance().hintDeleteAppNotification(this, mBizType, isSuccess, 1, "buscard.notify.channel.id", mBusCardName);
            } else if (mBizType.equals("4")) {
                HandlerBusCardNotificationHelper.getInstance().hintShiftOutNotification(this, mBizType, isSuccess, 1, "buscard.notify.channel.id", mBusCardName);
            } else if (mBizType.equals("5")) {
                HandlerBusCardNotificationHelper.getInstance().hintShiftInNotification(this, mBizType, isSuccess, 1, "buscard.notify.channel.id", mBusCardName);
            }
        }
    }

    /**
     * stopSelf is wrapped so an exception is only logged. It is reached from worker-thread and
     * main-thread paths alike.
     */
    private void stopSelfSafely() {
        try {
            stopSelf();
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
    }

    /**
     * Foreground state exists only on O and later, so older versions skip this. Passing true also
     * removes the foreground notification.
     */
    private void stopForegroundSafely() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger.d(TAG, "onTaskRemoved");
        // Cancels notification id 1, the id every result notification in this service is posted
        // under.
        HandlerBusCardNotificationHelper.getInstance().cancelNotification(this, 1);
    }

    /**
     * True only for the exact string "createAmsd". Null and empty values are false.
     */
    private boolean isCreateAmsdAction(String action) {
        return !TextUtils.isEmpty(action) && action.equals("createAmsd");
    }

    private void clearCreateAmsdType() {
        // Uses an empty string, which isCreateAmsdAction treats the same as null.
        mCreateAmsdActionType = "";
    }

    /**
     * The action and extra keys link the static starters to onStartCommand, so any change must be
     * made on both sides.
     */
    private static final String ACTION_REQUEST_INIT = "action.request.init";
    private static final String EXTRA_BIZ_TYPE = "extra.mBizType";
    private static final String EXTRA_AID = "extra.mAid";
    private static final String EXTRA_ORDER_TSMNO = "extra.mOrderTsmNo";
    private static final String EXTRA_APP_CODE = "extra.mAppCode";
    private static final String EXTRA_ACTION_TYPE = "extra.mActionType";
    private static final String EXTRA_ACTION_TYPE_CREATE_AMSD = "extra.mActionType.CreateAmsd";
    private static final String EXTRA_INFO = "extra.mExtraInfo";
    private static final String EXTRA_CARD_NO = "extra.mCardNo";
    private static final String EXTRA_BALANCE = "extra.mBalance";
    private static final String EXTRA_RECHARGE_FEE = "extra.mRechargeFee";
    private static final String EXTRA_BALANCE_LIMIT = "extra.mBalanceLimit";
    private static final String EXTRA_BALANCE_MIN = "extra.mBalanceMin";
    private static final String EXTRA_CARD_NAME = "extra.cardName";
    private static final String EXTRA_CARD_CODE = "extra.mCardCode";
    private static final String EXTRA_CARD_PIC_URL = "extra.mCardPicUrl";
    private static final String EXTRA_ORDER_VIVO_NO = "extra.orderNo";
    private static final String EXTRA_PAY_TYPE = "extra.mPayType";
    private static final String TAG = "HandlerBusCardEventService";
    /**
     * Request fields are set from the start Intent and read later by worker-thread callbacks.
     */
    private String mBizType;//通用参数
    private String mAppCode;
    private String mCardNo;
    private String mExtraInfo;
    private String mOrderVivoNo;
    private String mPayType;
    /**
     * Card number read from the secure element by the success branches and used for card
     * registration and onCardStatusFailed.
     */
    private String queriedCardNo;

    private String mBusCardName;
    private String mCardPicUrl;
    private String mOrderTsmNo;
    private String mAid;
    private String mActionType;
    private String mCardCode;

    private String mCreateAmsdActionType; //创建安全域需要执行的后续操作actionType, 判断现在是否执行完create操作


    /**
     * These -1 initial values last only until the first start, which stores 0 for any missing
     * extra.
     */
    private long mBalanceLimit = -1;
    private long mRechargeFee = -1;
    private long mBalance = -1;
    private long mBalanceMin = -1;
    /**
     * Volatile because ensureLooper can run on the main thread while posted work reads the handler
     * on the worker thread.
     */
    private volatile Handler handler = null;
    private volatile Looper looper;

    /**
     * Start as empty strings so an error broadcast without a ReturnMsg still carries non-null
     * values.
     */
    private String errorCode = "";
    private String errorMsg = "";

}
