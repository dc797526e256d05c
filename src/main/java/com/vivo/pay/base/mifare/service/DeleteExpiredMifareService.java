/*
 * Removes locally stored door-access cards whose recorded openid differs from the signed-in
 * account, one card at a time. deleteExpiredCards claims a static started flag under the lock and
 * collects the cards. Where a card has no order number it fetches a delete order number over HTTP,
 * then runs the APDU engine and blocks on a latch until one of this class's listener callbacks
 * releases it. The outcome of each card is combined into one final result. stopService turns that
 * result into a notification and an EventBus event, and clears the shared flag and params. Both
 * the HTTP call and the latch block the calling thread for the whole run.
 */
package com.vivo.pay.base.mifare.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.GlobalCardEngine;
import com.vivo.pay.base.core.R;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.bean.DeleteExpiredCardEvent;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.base.mifare.bean.MifareDirectOrderInfo;
import com.vivo.pay.base.mifare.engine.MifareApduEngineSync;
import com.vivo.pay.base.mifare.engine.MifareBleEngine;
import com.vivo.pay.base.mifare.helper.MifareServiceNotificationHelper;
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.utils.NetworkUtils;
import com.vivo.pay.base.mifare.utils.Utils;
import com.vivo.pay.base.secard.SeCardSdk;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用来删除不属于当前账号的门禁卡信息。
 */
public class DeleteExpiredMifareService implements MifareApduEngineSync.ApduEventListener {

    private static final String TAG = "DeleteExpiredMifareService";

    /**
     * Guards serviceStarted and the reads of serviceParams, so only one deletion run is active
     * across all instances.
     */
    public static final Object lock = new Object();
    private static boolean serviceStarted;
    /**
     * Shared by every instance: each constructor call replaces it, and stopService sets it back to
     * null.
     */
    private static MifareApduParams serviceParams;
    /**
     * Read only on the success path of stopService; it stays in effect for later runs until
     * changed.
     */
    private static boolean hideSuccess;

    private Context context;
    private MifareApduEngineSync apduEngine;
    /**
     * Volatile because the loop thread stores a new latch per card, while the APDU callbacks read
     * it in releaseLock, possibly on another thread.
     */
    private volatile CountDownLatch deleteLatch;
    /**
     * Reset to false before each card and set true only by handleSuccessEvent, so a card counts as
     * deleted only when a success callback fires.
     */
    private boolean deleteSucceeded = true;
    /**
     * Holds the last error, from either a rejected order request or a failure callback;
     * stopService uses errorMessage for the failure text.
     */
    private String errorCode;
    private String errorMessage;

    public DeleteExpiredMifareService(Context context, MifareApduParams params) {
        this.context = context;
        this.apduEngine = new MifareApduEngineSync(this);
        // Overwrites the static params even if another instance's run is in progress.
        serviceParams = params;
        Logger.d(TAG, "start service, porams is  " + serviceParams);
    }

    /**
     * 当前服务是否在正在删除卡
     */
    public static boolean isServiceStarted() {
        synchronized (lock) {
            return serviceStarted;
        }
    }

    public static MifareApduParams getsServiceParams() {
        synchronized (lock) {
            // Returns null as soon as the flag is cleared, even though stopService nulls the field
            // itself slightly later.
            return serviceStarted ? serviceParams : null;
        }
    }

    /**
     * 隐藏删除成功提示
     */
    public static void hideSuccessNotification(boolean hidden) {
        hideSuccess = hidden;
    }

    /**
     * 执行删除操作
     */
    public void deleteExpiredCards() {

        synchronized (lock) {
            // Check and set happen in one locked block, so a second call during an active run
            // returns here with no notification or event.
            if (serviceStarted) {
                Logger.e(TAG, "start service, but service is started, return");
                return;
            }
            serviceStarted = true;
        }

        List<MifareCardInfo> needDeleteCardList = new LinkedList<>();
        // With no account or an empty openId nothing is collected, so the run ends through
        // stopService(true) and still shows the success notification unless it is hidden.
        queryExpiredCards(needDeleteCardList);
        if (needDeleteCardList.isEmpty()) {
            Logger.e(TAG, "get a null list for expired card");
            stopService(true);
            return;
        }

        boolean deleteError = false;
        for (MifareCardInfo card : needDeleteCardList) {
            if (card == null) {
                continue;
            }
            // A card that already has an order number skips the request and the database marking,
            // and goes straight to APDU deletion with that number.
            if (TextUtils.isEmpty(card.orderNo)) {
                String orderNo = requestDeleteOrderNo(card.aid, card.uid, card.cplc);
                if (orderNo == null) {
                    Logger.e(TAG, "get oderNo failed for " + card);
                    // A missing order number for one card does not stop the others; the run just
                    // ends as failed.
                    deleteError = true;
                    continue;
                }

                Logger.d(TAG, "start: orderNo = " + orderNo);
                card.orderNo = orderNo;
                // Stores the order number first, so a later run that collects this card again
                // takes the else branch and reuses it.
                NfcMifareDbHelper.getInstance().updateMifareCard(card);
                // 设置卡的deleting状态
                NfcMifareDbHelper.getInstance().markCardDeleting(card.aid);
                // 删除GlobalCardEngine中的对象
                GlobalCardEngine.deleteCard(card);
            } else {
                Logger.d(TAG, "current card info already has oderNo: " + card);
            }

            // 串行执行ApduListener的回调函数
            deleteSucceeded = false;
            MifareApduParams currentParams = buildApduParams(card);
            // Each card gets a fresh latch with a count of one, which the first callback for that
            // card releases. await has no timeout, so the loop waits until a callback fires or the
            // thread is interrupted.
            deleteLatch = new CountDownLatch(1);
            apduEngine.setParams(currentParams);
            apduEngine.start2();
            try {
                deleteLatch.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; while the flag stays set, a later card's await
                // throws at once, so that card is also counted as failed.
                Thread.currentThread().interrupt();
                deleteSucceeded = false;
            }

            if (deleteSucceeded) {
                Logger.e(TAG, "delete card failed for " + card.aid);
                // On success the local row is deleted and the aid is added to the stored
                // unused_aid set.
                removeCard(card.aid);
                recordUnusedAid(card.aid);
            } else {
                deleteError = true;
            }

            // Runs for every card that reached the APDU step, whether or not the deletion
            // succeeded.
            MifareBleEngine.deleteMifareCard(card.aid, null);
        }

        // A single failed card, including one without an order number, makes the whole run report
        // failure.
        if (deleteError) {
            stopService(false);
        } else {
            stopService(true);
        }
    }

    /**
     * Fills the caller's list instead of returning one. A card whose openid is null is also
     * collected, because equals on the current openId returns false for null.
     */
    private void queryExpiredCards(List<MifareCardInfo> needDeleteCardList) {
        // get all mifare card info
        List<MifareCardInfo> dataList = NfcMifareDbHelper.getInstance().queryAllMifareCards();
        IAccountService service = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        // No provider or no openId leaves the list empty, which deleteExpiredCards treats as
        // nothing to delete.
        if (service == null || TextUtils.isEmpty(service.getOpenId())) {
            return;
        }
        String currentOpenId = service.getOpenId();

        for (MifareCardInfo cardInfo : dataList) {
            if (cardInfo == null) {
                continue;
            }

            Logger.d(TAG, "onChanged: current openid = " + currentOpenId + ", card's openid = " + cardInfo.openid);
            // delete card which belongs to another account
            if (!currentOpenId.equals(cardInfo.openid)) {
                Logger.d(TAG, "subscribe: mifare card information = " + cardInfo);
                needDeleteCardList.add(cardInfo);
            }
        }
    }

    /**
     * Makes a synchronous Retrofit call on the calling thread. It returns null for an empty body,
     * a non-"0" code, missing data, an empty orderNo or an IOException. Only the non-"0" case
     * records errorCode and errorMessage; the other cases leave the failure text to an earlier
     * message or the default string.
     */
    private String requestDeleteOrderNo(String aid, String uid, String cplc) {
        Call<ReturnMsg<MifareDirectOrderInfo>> call = MifareHttpRequestRepository.deleteOrderNoValidation(aid, uid, cplc);
        try {
            Response<ReturnMsg<MifareDirectOrderInfo>> response = call.execute();
            if (response == null || response.body() == null) {
                Logger.e(TAG, "getDeleteCardOder failed: get a empty response");
                return null;
            }

            ReturnMsg<MifareDirectOrderInfo> result = response.body();
            if (!"0".equals(result.code)) {
                Logger.e(TAG, "getDeleteCardOder failed: " + result.code + ", " + result.msg);
                errorCode = result.code;
                errorMessage = result.msg;
                return null;
            }

            if (result.data == null) {
                return null;
            }

            String orderNo = result.data.orderNo;
            return TextUtils.isEmpty(orderNo) ? null : orderNo;
        } catch (IOException ex) {
            Logger.e(TAG, "getDeleteCardOder exception: " + ex.toString());
            return null;
        }
    }

    /**
     * Combines the card's order number, aid and card source with the account phone number, which
     * is empty if the lookup fails.
     */
    private MifareApduParams buildApduParams(MifareCardInfo card) {
        MifareBean mifareBean = new MifareBean();
        mifareBean.mob_num = Utils.getPhoneNum(context);
        mifareBean.uid = card.uid;

        MifareApduParams params = new MifareApduParams();
        params.bizType = "7";
        params.orderNo = card.orderNo;
        params.aid = card.aid;
        params.actionType = "deletemifare";
        params.bean = mifareBean;
        params.cardSource = card.cardSource;
        return params;
    }

    private void stopService(boolean success) {
        synchronized (lock) {
            // Only the first call after a start gets past this check. The flag is cleared before
            // notifying, so a new run can begin while this one is still posting its result.
            if (!serviceStarted) {
                Logger.e(TAG, "stop service, but service is no started, return");
                return;
            }
            serviceStarted = false;
        }

        Logger.d(TAG, "stop service");
        // Closes the APDU channel on both outcomes.
        SeCardSdk.apduClose();
        if (success) {
            if (!hideSuccess) {
                MifareServiceNotificationHelper.showResultNotification(context, true, serviceParams, null);
            }
            // The success path posts event code 1; the failure path posts code 2 along with the
            // failure count and the tips.
            DeleteExpiredCardEvent event = new DeleteExpiredCardEvent(1);
            EventBus.getDefault().post(event);
        } else {
            // Uses the last recorded error message, or the default delete-failure string when none
            // was recorded.
            String errorTips = NetworkUtils.getErrorTips(context, errorMessage, R.string.delete_expired_mifare_default_error_tip);
            // The count lives on the shared params object, so it accumulates across runs only if
            // the same params object is passed to a new instance.
            serviceParams.failedCount++;
            MifareServiceNotificationHelper.showResultNotification(context, false, serviceParams, errorTips);

            DeleteExpiredCardEvent event = new DeleteExpiredCardEvent(2);
            event.failedCount = serviceParams.failedCount;
            event.errorTips = errorTips;
            EventBus.getDefault().post(event);
        }
        // Already hidden from getsServiceParams because the flag was cleared; nulling it drops the
        // reference.
        serviceParams = null;
    }

    /**
     * Init success and script success both mark the card deleted and release the wait.
     */
    @Override
    public void onInitSuccess() {
        handleSuccessEvent();
    }

    @Override
    public void onInitError(String errCode, String info) {
        handleFailedEvent(errCode, info);
    }

    @Override
    public void onScriptSuccess() {
        handleSuccessEvent();
    }

    @Override
    public void onScriptError(String errCode, String info) {
        handleFailedEvent(errCode, info);
    }

    @Override
    public void onScriptExecuteError() {
        // Carries no code, so errorCode becomes null and the message comes from a string resource.
        handleFailedEvent(null, context.getString(R.string.mifare_faile_apdu_command));
    }

    private void handleSuccessEvent() {
        Logger.d(TAG, "handlerSuccessEvent: ");
        deleteSucceeded = true;
        releaseLock();
    }

    private void handleFailedEvent(String code, String message) {
        Logger.d(TAG, "handlerFailedEvent: error code = " + code + ", message = " + message);
        // The recorded message becomes the notification text if the run ends as failed.
        errorCode = code;
        errorMessage = message;
        deleteSucceeded = false;
        releaseLock();
    }

    private void removeCard(String aid) {
        NfcMifareDbHelper.getInstance().deleteMifareCard(aid);
    }

    /**
     * Reads the stored set, adds the aid and writes the set back; an aid already present is not
     * duplicated.
     */
    private void recordUnusedAid(String aid) {
        VivoSharedPreferencesHelper sharedPreferencesHelper = VivoSharedPreferencesHelper.getInstance(context);
        Set<String> set = sharedPreferencesHelper.getStringSet("unused_aid");
        set.add(aid);
        sharedPreferencesHelper.putStringSet("unused_aid", set);
    }

    /**
     * Counts down the latch the deletion loop waits on, from whichever thread the callback runs.
     */
    private void releaseLock() {
        // Reads the volatile field once, so the null check and countDown act on the same latch.
        CountDownLatch latch = deleteLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

}
