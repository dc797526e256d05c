/*
 * Restores a list of cloud cards one after another. startBatchRecovery registers a local broadcast
 * receiver and starts card 0. initCard builds a CreationInitializeEngine for that card, which
 * answers through the InitEventListener callbacks, and onInitSuccess hands the resulting APDU
 * parameters to MifareApduService. The receiver then learns whether the APDUs succeeded or failed,
 * and these and the skippable callbacks call recoverNext, which moves mCurrentIndex on until the
 * list runs out and then posts the finish event. Outcomes reach the UI through lazily created
 * SingleLiveEvent fields that carry RecoveryResult codes.
 */
package com.vivo.pay.mifare.engine;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import android.arch.lifecycle.AndroidViewModel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.base.mifare.http.entities.RemoteCloudCard;
import com.vivo.pay.base.mifare.service.MifareApduService;
import com.vivo.pay.base.mifare.utils.Utils;
import com.vivo.pay.base.swing.viewmodel.SingleLiveEvent;
import com.vivo.pay.mifare.bean.CreationInitParams;
import com.vivo.pay.mifare.bean.RecoveryResult;

import java.util.List;

public class BatchRecoveryViewModel extends AndroidViewModel implements CreationInitializeEngine.InitEventListener {
    /** 日志 TAG */
    private static final String TAG = "BatchRecoveryViewModel";

    /** 卡列表 */
    public List<RemoteCloudCard> mCards;

    /** 当前恢复的卡 */
    public RemoteCloudCard mCurrentCard;

    /** 客户端模拟卡引擎 */
    public CreationInitializeEngine mEngine;

    /**
     * Posts the index of each card started by recoverNext; the first card, started by
     * startBatchRecovery, is never posted here.
     */
    public SingleLiveEvent<Integer> mIndexEvent = null;

    /**
     * Per-card results: 9999 for an APDU failure, and 10001 to 10004, 10006 and 10009 from the
     * engine callbacks below.
     */
    public SingleLiveEvent<RecoveryResult> mResultEvent = null;

    public SingleLiveEvent<RecoveryResult> mFinishEvent = null;

    public SingleLiveEvent<RemoteCloudCard> mCardEvent = null;

    /** 恢复卡APDU回调通知广播接收器 */
    public MifareApduReceiver mApduReceiver;

    /**
     * Last parameters from onInitSuccess; the receiver reads their bizType to decide whether a
     * broadcast concerns card creation.
     */
    public MifareApduParams mApduParams;

    /**
     * Instantiates a new batch recovery model.
     *
     * @param application the application
     */
    public BatchRecoveryViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 恢复下一卡.
     */
    public void recoverNext() {
        // Pre-increment keeps mCurrentIndex on the card now in progress. With three cards, index 2
        // becomes 3, fails the size check and ends the batch, leaving the index one past the last
        // card.
        int tempIndex = ++mCurrentIndex;
        if (tempIndex < getCards().size()) {
            getIndexEvent().setValue(mCurrentIndex);
            initCard(mCurrentIndex, getApplication());
        } else {
            Logger.d(TAG, "recoverNext: all card finish");
            // 解除广播
            unregisterApduReceiver();
            // 全部恢复完成
            getFinishEvent().setValue(new RecoveryResult(10000, "", ""));
        }
    }

    /** 当前恢复卡序号. */
    public int  mCurrentIndex = 0;

    /**
     * Created on first use, so every later caller and observer shares one instance.
     */
    public SingleLiveEvent<RecoveryResult> getFinishEvent() {
        if (mFinishEvent == null) {
            mFinishEvent = new SingleLiveEvent<RecoveryResult>();
        }
        return mFinishEvent;
    }

    /**
     * 恢复卡接口回调.
     */
    @Override
    public void onAllAidUsed() {
        Logger.d(TAG, "onAidAllUsed ");
        getResultEvent().setValue(new RecoveryResult(10001, "", ""));
        // 该错误码 客户端可选择跳过，继续恢复工作.
        recoverNext();
    }

    /**
     * On request real name.
     */
    @Override
    public void onRealNameRequired() {
        Logger.d(TAG, "requestRealName ");
        // Does not advance: the batch stays on this card until the UI calls continueInit,
        // submitPassword or cancelCurrentRecovery.
        getResultEvent().setValue(new RecoveryResult(10003, "", ""));
    }

    /**
     * 风控失败
     * @param errorMsg
     */
    @Override
    public void onRiskControlFailed(String errorMsg) {
        Logger.d(TAG, "onRiskControlFailed: errorMsg = " + errorMsg);
        // Like the real-name case, 10006 leaves the batch on this card until the UI moves it on.
        getResultEvent().setValue(new RecoveryResult(10006, errorMsg, ""));
    }

    /**
     * Request password verify.
     */
    @Override
    public void onPasswordError(String tips) {
        Logger.d(TAG, "requestPasswordVerify: tips = " + tips);
        // Empty tips are not toasted but still go out in the 10004 result; the batch stays on this
        // card so submitPassword can retry with the same engine.
        if (!TextUtils.isEmpty(tips)) {
            ToastUtils.showShortToast(tips);
        }
        getResultEvent().setValue(new RecoveryResult(10004, tips, ""));
    }

    /**
     * On uid used.
     */
    @Override
    public void onUidAlreadyHasCard() {
        Logger.d(TAG, "onUidUsed ");
        getResultEvent().setValue(new RecoveryResult(10002, "", ""));
        // 该错误码 客户端可选择跳过，继续恢复工作.
        recoverNext();
    }


    /**
     * 设置卡列表.
     * @param cards cards
     */
    public void setCards(List<RemoteCloudCard> cards) {
        mCards = cards;
    }

    /**
     * 开始恢复卡
     * @param list
     */
    public void startBatchRecovery(List<RemoteCloudCard> list) {
        // The list must hold at least one card, because initCard reads index 0 directly. Resetting
        // the index lets one view model run another batch.
        mCurrentIndex = 0;
        // 设置恢复卡列表.
        setCards(list);
        // 注册APDU状态接收广播.
        registerApduReceiver();
        // 恢复卡
        initCard(mCurrentIndex, getApplication());
    }

    public final void initCard(int index, Context context) {
        Logger.d(TAG, "startInitMifareCard: index = " + index);
        // mCurrentCard and mEngine are replaced for each card, so submitPassword, continueInit and
        // the success broadcast all act on the card at index.
        mCurrentCard = getCards().get(index);
        CreationInitParams params = buildInitParams(mCurrentCard);
        mEngine = new CreationInitializeEngine(this, params , context);
        mEngine.start();
    }

    /**
     * Unregister apdu receiver.
     */
    public final void unregisterApduReceiver() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(mApduReceiver);
    }

    public List<RemoteCloudCard> getCards() {
        return mCards;
    }

    public SingleLiveEvent<RemoteCloudCard> getCardEvent() {
        if (mCardEvent == null) {
            mCardEvent = new SingleLiveEvent<RemoteCloudCard>();
        }
        return mCardEvent;
    }

    public RemoteCloudCard getCurrentCard() {
        return mCurrentCard;
    }



    /**
     * Turns the service's APDU broadcasts into per-card outcomes. Only broadcasts whose
     * recoverType extra is batch_recovery are used, and of those only ones whose bizType extra is
     * 6 or whose stored mApduParams bizType is 12 or 10. Success and failure both move on to the
     * next card.
     */
    public class MifareApduReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String bizType = intent.getStringExtra("extra.bizType");
            // 只处理批量恢复的事件
            String recoveryType = intent.getStringExtra("extra.recoverType");
            if (!"batch_recovery".equals(recoveryType)) {
                Logger.d(TAG, "onReceive not batch recovery event, return");
                return;
            }
            // 过滤非发卡事件
            if ("6".equals(bizType) || "12".equals(mApduParams.bizType) || "10".equals(mApduParams.bizType)) {
                String action = intent.getAction();
                Logger.d(TAG, "MifareApduReceiver_onReceive: " + action);
                // 以下为恢复卡的结果处理
                if ("action.apdu.success".equals(action)) {
                    Logger.d(TAG, "MifareApduReceiver_onReceive: success ");
                    getCardEvent().setValue(getCurrentCard());
                    recoverNext();
                } else if ("action.adpu.fail".equals(action)) {
                    Logger.d(TAG, "MifareApduReceiver_onReceive: fail ");
                    String errorMsg = intent.getStringExtra("extra.tips");
                    getResultEvent().setValue(new RecoveryResult(9999, errorMsg, ""));
                    recoverNext();
                }
            } else {
                Logger.d(TAG, "onReceive not create mifare event, return");
            }
        }

    }


    /**
     * 注册 恢复卡apdu回调通知广播
     */
    public final void registerApduReceiver() {
        // 添加广播过滤项
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.apdu.success");
        intentFilter.addAction("action.adpu.fail");
        // 注册本地广播
        unregisterApduReceiver();
        // The previous receiver has just been removed, so one broadcast cannot drive recoverNext
        // twice after a repeated start.
        mApduReceiver = new MifareApduReceiver();
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(mApduReceiver, intentFilter);
    }

    public SingleLiveEvent<Integer> getIndexEvent() {
        if (mIndexEvent == null) {
            mIndexEvent = new SingleLiveEvent<Integer>();
        }
        return mIndexEvent;
    }

    public SingleLiveEvent<RecoveryResult> getResultEvent() {
        if (mResultEvent == null) {
            mResultEvent = new SingleLiveEvent<RecoveryResult>();
        }
        return mResultEvent;
    }

    /**
     * 恢复失败.
     * @param errorCode the error code
     * @param errorMsg  the error msg
     */
    @Override
    public void onError(String errorCode, String errorMsg) {
        Logger.d(TAG, "onInitFailed:  errorCode = " + errorCode + ",errorMsg = " + errorMsg);
        // 10009 carries both the engine's message and its error code, and the card is then
        // skipped.
        getResultEvent().setValue(new RecoveryResult(10009, errorMsg, errorCode));
        // 该错误码 客户端可选择跳过，继续恢复工作.
        recoverNext();
    }

    @Override
    public void onInitSuccess(MifareApduParams params) {
        Logger.d(TAG, "onInitSuccess: " + params.toString());
        // 标记为批量恢复流程
        params.recoveryType = "batch_recovery";
        // The recoveryType set above is the value the receiver compares with batch_recovery, and
        // the stored params supply the bizType it checks.
        mApduParams = params;
        startCreateMifare(params);
    }

    /**
     * 开始执行上一步生成的APDU报文集合.
     */
    public final void startCreateMifare(final MifareApduParams params) {
        // The outcome comes back as a local broadcast to MifareApduReceiver, not as a return
        // value.
        MifareApduService.startServiceCreateMifare(getApplication(), params);
    }


    /**
     * Build init params creation init params.
     *
     * @param card the card
     * @return the creation init params
     */
    public final CreationInitParams buildInitParams(RemoteCloudCard card) {
        CreationInitParams params = new CreationInitParams();
        // The card code becomes the source, the card number becomes the MifareBean uid, and the
        // phone number is read from the device.
        params.cardSource = card.cardCode;
        // 恢复模拟卡的业务类型为"12"
        params.bizType = "12";
        params.cardName = card.cardName;
        params.cardPicUrl = card.cardPicUrl;
        params.sectorDataUuid = card.sectorDataUuid;
        MifareBean mifareBean = new MifareBean();
        mifareBean.mob_num = Utils.getPhoneNum(getApplication());
        mifareBean.uid = card.cardNo;
        params.bean = mifareBean;
        return params;
    }

    /**
     * 提交校验密码.
     * @param password the password
     */
    public void submitPassword(final String password) {
        // Requires initCard to have run, since it uses the engine of the card in progress.
        mEngine.createOrder(password);
    }

    /**
     * 继续进行.
     */
    public void continueInit() {
        mEngine.proceedWithCreation();
    }

    /**
     * Gives up the current card (for example when real name or password is not given) and goes
     * on with the next one.
     */
    public void cancelCurrentRecovery() {
        Logger.d(TAG, "cancelCurrentRecovery: index = " + mCurrentIndex);
        // No result is posted for the skipped card; only the next index or the finish event
        // follows.
        recoverNext();
    }

    @Override
    protected void onCleared() {
        // Removing the receiver stops broadcasts that arrive after the view model is cleared from
        // driving recoverNext.
        unregisterApduReceiver();
        super.onCleared();
    }
}
