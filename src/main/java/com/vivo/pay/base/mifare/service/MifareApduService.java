/*
 * Runs one Mifare card issue or delete job and reports its end. The static starters hand a job to
 * EseCoreService. An instance arms a 120 s watchdog in its constructor, takes the job through
 * createMifare or deleteMifare and claims the static serviceStarted flag in startService before
 * starting the engine. The engine reports back through the ApduEventListener methods: complete
 * events lead to handleApduSuccess, while error events and the watchdog lead to handleApduError.
 * Both paths end in stopService, which releases the flag, shows a notification, and sends a local
 * broadcast and an EventBus list event. The flag, cacheParams and the last error code and message
 * are static and shared by all instances.
 */
package com.vivo.pay.base.mifare.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.pay.base.aie.WatchAIPredict;
import com.vivo.pay.base.aie.util.AieUtils;
import com.vivo.pay.base.bean.MifareListEvent;
import com.vivo.pay.base.bean.MifareProgressEvent;
import com.vivo.pay.base.ble.manager.CheckWatchMifareConfig;
import com.vivo.pay.base.ble.utils.BleNfcUtils;
import com.vivo.pay.base.blebiz.BleNfc;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.GlobalCardEngine;
import com.vivo.pay.base.core.R;
import com.vivo.pay.base.core.SeCardMgrEngine;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.feature.manager.SilentShiftManager;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.base.mifare.engine.MifareApduEngine;
import com.vivo.pay.base.mifare.engine.MifareBleEngine;
import com.vivo.pay.base.mifare.helper.MifareServiceNotificationHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.utils.MifareEncryptedCardManager;
import com.vivo.pay.base.mifare.utils.MifareOrderUitils;
import com.vivo.pay.base.mifare.utils.NetworkUtils;
import com.vivo.pay.base.secard.SeCardSdk;
import com.vivo.pay.base.service.ese.EseCoreService;
import com.vivo.pay.base.swing.utils.RecoverFenceManager;
import com.vivo.pay.base.util.SeUtil;

import org.greenrobot.eventbus.EventBus;

public class MifareApduService implements MifareApduEngine.ApduEventListener {

    private static final int HANDLER_WHAT_TIMER = 0;
    /**
     * Watchdog length, 120000 ms, that is two minutes from construction; if the timer message is
     * not removed by then, the job is failed.
     */
    private static final long SERVICE_TIMER = 120000L;
    /**
     * Upper bound for the minimum-duration padding: a computed wait of 20000 ms or more is dropped
     * and no wait is done.
     */
    private static final long SERVICE_DELAY_THRESHOLD = 20000L;

    /**
     * Guards serviceStarted and cacheParams so that only one job at a time can claim the service
     * across instances.
     */
    public static final Object lock = new Object();
    public static boolean serviceStarted;
    public static MifareApduParams cacheParams;
    /**
     * The last error code and message reported to handleApduError; they are written and read
     * without the lock and are not cleared when a job ends.
     */
    public static String errorCode;
    public static String errorMsg;

    public MifareApduEngine engine;
    public long serviceStartTime = 0L;
    public volatile Handler handler = null;

    public MifareApduParams params;
    public String errorTips;
    public Context context;

    public static MifareApduParams getCacheParams() {
        synchronized (lock) {
            return cacheParams;
        }
    }

    public static String getErrorCode() {
        return errorCode;
    }

    public static String getErrorMsg() {
        return errorMsg;
    }

    public static boolean isServiceStarted() {
        synchronized (lock) {
            return serviceStarted;
        }
    }

    public static void startServiceCreateMifare(Context context, MifareApduParams params) {
        kStartEseService(context, "action.issue.card", params);
    }

    public static void startServiceDeleteMifare(Context context, MifareApduParams params) {
        kStartEseService(context, "action.delete.card", params);
    }

    /**
     * Does nothing for a null context; otherwise it starts EseCoreService with the given action
     * and an EseCoreBean of serviceType "2" that carries the params.
     */
    public static void kStartEseService(Context context, String action, MifareApduParams params) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, EseCoreService.class);
        intent.setAction(action);
        EseCoreBean bean = new EseCoreBean();
        bean.serviceType = "2";
        bean.mifareApduParams = params;
        intent.putExtra("key.EseCoreBean", bean);
        context.startService(intent);
    }

    /**
     * The watchdog is posted on the main looper at construction, so the two minutes count from
     * here and not from startService.
     */
    public MifareApduService(Context context) {
        this.context = context;
        this.engine = new MifareApduEngine(this);
        handler = new ServiceHandler(Looper.getMainLooper());
        handler.sendEmptyMessageDelayed(HANDLER_WHAT_TIMER, SERVICE_TIMER);
    }

    public void createMifare(MifareApduParams params) {
        // Only bizType 6, 10 and 12 are accepted; the params argument is dereferenced first, so a
        // null argument throws before the log line is reached.
        if (!"6".equals(params.bizType) && !"10".equals(params.bizType) && !"12".equals(params.bizType)) {
            Logger.e("MifareApduService", "createMifare, Params is null or biz type wrong");
            return;
        }
        Logger.d("MifareApduService", "createMifare, Params is " + params);

        this.params = params;
        startService();
    }

    public void deleteMifare(MifareApduParams params) {
        // Only bizType 7 and 13 are accepted; as in createMifare, a null argument throws.
        if (!"7".equals(params.bizType) && !"13".equals(params.bizType)) {
            Logger.e("MifareApduService", "deleteMifare, Params is null or biz type wrong");
            return;
        }
        Logger.d("MifareApduService", "deleteMifare, Params is " + params);

        this.params = params;
        // While another job runs, startService rejects this one, so the card is not marked.
        if (!isServiceStarted()) {
            markCardForDeletion();
        }
        startService();
    }

    public final void startService() {
        Logger.d("MifareApduService", "service start");
        // Set before the lock, so a rejected call still overwrites the start time that
        // computeServiceDelay later reads.
        serviceStartTime = System.currentTimeMillis();
        MifareApduParams tmp;
        synchronized (lock) {
            // Another job already holds the flag; this call cancels its own watchdog and returns
            // without starting the engine.
            if (serviceStarted) {
                handler.removeMessages(HANDLER_WHAT_TIMER);
                return;
            }
            serviceStarted = true;
            // cacheParams mirrors the running job's params so other code can read them through
            // getCacheParams while the flag is held.
            tmp = cacheParams = params;
        }
        // The engine is configured and started outside the lock, so its callbacks can take the
        // lock again in stopService.
        engine.setParams(tmp);

        engine.start3();
    }


    public final void saveCardInfo(MifareCardInfo info) {
        engine.updateCardInfoIgnoreResult(info);
    }

    public final void stopService(boolean isSucess) {
        Logger.d("MifareApduService", "service stop, isSuccess = " + isSucess + ", sServiceStarted = " + serviceStarted);

        // The watchdog is removed first, so the timer cannot fire while the success path below
        // sleeps.
        handler.removeMessages(HANDLER_WHAT_TIMER);
        if (isSucess) {
            // On success the calling thread may sleep so that the job lasts at least
            // params.serviceMinTime before the flag is released.
            long serviceDelay = computeServiceDelay();
            if (serviceDelay > 0) {
                waitServiceMinTime(serviceDelay);
            }
        }

        synchronized (lock) {
            // A second stop for the same run finds the flag already cleared and returns, so the
            // notification and broadcast are sent only once per claimed run.
            if (!serviceStarted) {
                return;
            }
            serviceStarted = false;
            cacheParams = null;
        }

        if (isSucess) {
            MifareServiceNotificationHelper.showResultNotification(context, true, params, null);
            sendSuccessBroadcast();
        } else {
            MifareServiceNotificationHelper.showResultNotification(context, false, params, errorTips);
            sendErrorBroadcast();
        }

        // Reset so that a later computeServiceDelay measures from the next start and not from this
        // finished run.
        serviceStartTime = 0L;
        AieUtils.setRefusePredictTime(0L);
    }

    public final void sendErrorBroadcast() {
        Logger.d("MifareApduService", "sendErrorInfoBroadcast: " + errorTips + ", failed count " + (params != null ? params.failedCount : 0));
        Intent intent = new Intent();
        intent.setAction("action.adpu.fail");
        String aid = "";
        String bizType = "";
        String recoveryType = "";
        String moveType = "";
        int count = 0;
        // When params is null the extras fall back to empty strings and a count of 0.
        if (params != null) {
            aid = params.aid;
            bizType = params.bizType;
            recoveryType = params.recoveryType;
            count = params.failedCount;
            moveType = params.moveType;
        }

        intent.putExtra("extra.aid", aid);
        intent.putExtra("extra.bizType", bizType);
        intent.putExtra("extra.recoverType", recoveryType);
        intent.putExtra("extra.moveType", moveType);
        intent.putExtra("extra.tips", errorTips);
        intent.putExtra("extra.count", count);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // After the broadcast, a list event is posted for the same bizType and aid so list screens
        // refresh on failure as well.
        EventBus.getDefault().post(new MifareListEvent(2, false, bizType, aid));
    }

    public final void sendSuccessBroadcast() {
        Logger.d("MifareApduService", "sendSuccessInfoBroadcast");
        Intent intent = new Intent();
        intent.setAction("action.apdu.success");
        String aid = "";
        String bizType = "";
        String recoveryType = "";
        String moveType = "";
        if (params != null) {
            aid = params.aid;
            bizType = params.bizType;
            recoveryType = params.recoveryType;
            moveType = params.moveType;
        }
        intent.putExtra("extra.aid", aid);
        intent.putExtra("extra.bizType", bizType);
        intent.putExtra("extra.recoverType", recoveryType);
        intent.putExtra("extra.moveType", moveType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        EventBus.getDefault().post(new MifareListEvent(2, false, bizType, aid));
        // bizType 10 sets encrypted card status 4 and bizType 12 sets status 3; other business
        // types leave the status unchanged.
        if (isShareShiftInMifareBiz(params)) {
            MifareEncryptedCardManager.getsInstance().updateCardStatus(aid, 4);
        } else if (isMoveInMifareBiz(params)) {
            MifareEncryptedCardManager.getsInstance().updateCardStatus(aid, 3);
        }
    }

    public final void removeUsedAid() {
        MifareOrderUitils.removeUsedAid(context, params.aid);
    }

    /**
     * 获取服务需要额外延迟的时长
     * @return 服务需要额外延迟的时长
     */
    public final long computeServiceDelay() {
        // Example: serviceMinTime 5000 and 2000 ms elapsed give a delay of 3000. serviceMinTime
        // 30000 and 5000 elapsed give 25000, which is at least the threshold, so the result is 0.
        // A serviceMinTime of 0 or less always gives 0. params must be non-null.
        long delay = 0;
        if (params.serviceMinTime > 0) {
            long lastTime = System.currentTimeMillis() - serviceStartTime;
            if (lastTime < params.serviceMinTime) {
                delay = params.serviceMinTime - lastTime;
                if (delay < SERVICE_DELAY_THRESHOLD) {
                    Logger.d("MifareApduService", "service last " + lastTime + " ms, min time is " + params.serviceMinTime + " ms, need delay " + delay + " ms");
                } else {
                    Logger.d("MifareApduService", "service delay time " + delay + " ms is too much, ignore delay request");
                    delay = 0;
                }
            }
        }
        return delay;
    }

    public final void waitServiceMinTime(long delay) {
        try {
            // Blocks the calling thread; an interrupt only logs and ends the wait early.
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Logger.e("MifareApduService", "waitServiceMinTimeRequest exception: " + e.toString());
        }

    }

    public final void markCardForDeletion() {
        // Looks up the installed card by aid. If it is found, the card name is copied into params
        // so later notifications can show it, the order number is stored on the record, and the
        // card is marked as deleting with encrypted status 2. If no card is found, only a log line
        // is written.
        MifareCardInfo info = NfcMifareDbHelper.getInstance().queryInstallMifareCard(params.aid);
        if (info != null) {
            params.cardName = info.cardName;
            Logger.d("MifareApduService", "onStartCommand, receive delete mifare request, delete card " + params.cardName);
            info.orderNo = params.orderNo;
            NfcMifareDbHelper.getInstance().updateMifareCard(info);
            NfcMifareDbHelper.getInstance().markCardDeleting(params.aid);
            MifareEncryptedCardManager.getsInstance().updateCardStatus(info.aid, 2);
        } else {
            Logger.d("MifareApduService", "onStartCommand, receive delete mifare request, can not get card Name, be careful about this bug");
        }
    }

    @Override
    public void onScriptComplete() {
        handleApduSuccess();
    }

    @Override
    public void onInitComplete() {
        handleApduSuccess();
    }

    @Override
    public void onInitError(String code, String tips) {
        handleApduError(code, tips);
    }

    @Override
    public void onScriptFailed() {
        // A script failure fails the job with a fixed message instead of a server error string,
        // closes the APDU channel, then stops the service.
        errorTips = context.getString(R.string.mifare_faile_apdu_command);
        SeCardSdk.apduClose();
        stopService(false);
    }

    @Override
    public void onScriptError(String code, String tips) {
        handleApduError(code, tips);
    }


    @Override
    public void onProgress(int progress) {
        Logger.d("MifareApduService", "onProgress: " + progress);

        // At 100, when padding is needed, listeners first see 99 and then 100 after the wait. For
        // example, with serviceMinTime 5000 and 3000 ms elapsed, 99 is posted, the thread sleeps
        // 2000 ms, and then 100 is posted.
        String bizType = params != null ? params.bizType : "";
        if (progress == 100) {
            long serviceDelay = computeServiceDelay();
            if (serviceDelay > 0) {
                EventBus.getDefault().post(new MifareProgressEvent(bizType, 99));
                waitServiceMinTime(serviceDelay);
                EventBus.getDefault().post(new MifareProgressEvent(params != null ? params.bizType : "", 100));
            } else {
                EventBus.getDefault().post(new MifareProgressEvent(bizType, progress));
            }
        } else {
            EventBus.getDefault().post(new MifareProgressEvent(bizType, progress));
        }

    }

    /**
     * Besides building the record, this also inserts it into the Mifare database. params.bean must
     * be non-null because its uid is read directly.
     */
    public final MifareCardInfo buildCardInfo() {
        MifareCardInfo info = new MifareCardInfo();
        info.cardName = params.cardName;
        info.cardColor = params.cardImgUrl;
        info.deviceCardPicUrl = params.deviceCardPicUrl;
        info.aid = params.aid;
        info.setUid(params.bean.uid);
        info.cardSource = params.cardSource;
        // cardSource "3" gives cardStatus "10"; any other source, including null, gives "1".
        info.cardStatus = "3".equals(info.cardSource) ? "10" : "1";
        info.isEncrypted = params.isEncrypted;
        info.sectorDataUuid = params.sectorDataUuid;
        IAccountService service = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        // openid is only set when the account provider resolves and returns a non-empty id;
        // otherwise it is left at its default.
        if (service != null && !TextUtils.isEmpty(service.getOpenId())) {
            info.openid = service.getOpenId();
        }
        Logger.d("MifareApduService", "insertInfoToDB: " + info);
        NfcMifareDbHelper.getInstance().insertMifareCard(info);
        return info;
    }

    public final void recoverSwipeFence() {
        MifareBean bean = params.bean;
        String uid = bean != null ? bean.uid : "";
        // A null bean sends an empty uid; the third argument is the string "101".
        RecoverFenceManager.recoverSwipeFenceData(uid, params.aid, String.valueOf(101));
    }


    public final void handleApduError(String code, String tips) {
        // Stored in the static fields before branching, so getErrorCode and getErrorMsg reflect
        // this failure even when the tips are suppressed.
        errorCode = code;
        errorMsg = tips;
        if (isCreateMifareBiz(params)) {
            // no error tips while a silent shift is in progress
            if ("11".equals(params.moveType) && SilentShiftManager.INSTANCE.isSilentShifting()) {
                errorTips = null;
            } else {
                errorTips = NetworkUtils.getErrorTips(context, code, tips, R.string.create_mifare_failed_sub_tip);
            }
            // A failed create closes the APDU session with code 14 and also removes the partly
            // issued card through the BLE engine.
            SeCardMgrEngine.getInstance().closeApdu(params.aid, 14);
            MifareBleEngine.deleteMifareCard(params.aid);
        } else if (isDeleteMifareBiz(params)) {
            errorTips = NetworkUtils.getErrorTips(context, code, tips, R.string.delete_mifare_failed_sub_tip);
            SeCardMgrEngine.getInstance().closeApdu(params.aid, 15);
        } else {
            // With null or other params there is no tip and no APDU close; the job is still
            // stopped as failed.
            errorTips = null;
        }
        stopService(false);
    }

    public final void handleApduSuccess() {
        // Create covers bizType 6, 10 and 12 as decided by isCreateMifareBiz; delete covers 7 and
        // 13.
        if (isCreateMifareBiz(params)) {
            MifareCardInfo info = buildCardInfo();
            VivoSharedPreferencesHelper vivoSharedPreferencesHelper = VivoSharedPreferencesHelper.getInstance(context);
            vivoSharedPreferencesHelper.put("already_create_mifare", Boolean.TRUE);
            removeUsedAid();
            saveCardInfo(info);
            // Marks the eSE dirty only when it is not already dirty, so repeated successes do not
            // set it again.
            if (!SeUtil.isEseDirty()) {
                SeUtil.setEseDirty("MifareApduService");
            }

            SeCardMgrEngine.getInstance().closeApdu(params.aid, 11);
            // Skipped only when BLE is connected and cardSource is "3"; in that case the card is
            // not added to the global list and the config is not checked here.
            if (!BleNfc.get().isConnected() || !"3".equals(params.cardSource)) {
                GlobalCardEngine.addCard(info);
                if (isMoveInMifareBiz(params) && BleNfcUtils.isSupportAie()) {
                    WatchAIPredict.getInstance().notifyEvent("com.vivo.health.aie.action_ADDCARD", true, -1, -1);
                }
                CheckWatchMifareConfig.getInstance().checkMifareConfig(false);
            }
            // Move (12) and share shift (10) jobs also restore swipe fence data for this card's
            // uid and aid.
            if (isMoveInMifareBiz(params) || isShareShiftInMifareBiz(params)) {
                recoverSwipeFence();
            }
        } else if (isDeleteMifareBiz(params)) {
            // A deleted card that was the default is cleared as default before its database record
            // goes away.
            if (TextUtils.equals(GlobalCardEngine.getDefaultCardVal(), params.aid)) {
                GlobalCardEngine.setDefaultCard("");
            }
            MifareServiceCommon.deleteInfoFromDB(params.aid);
            MifareServiceCommon.addAidToUnusedAids(context, params.aid);
            SeCardMgrEngine.getInstance().closeApdu(params.aid, 12);
        }
        // The APDU channel is closed on every success path, including params that match neither
        // branch, before the service stops as successful.
        SeCardSdk.apduClose();

        stopService(true);
    }

    public final boolean isShareShiftInMifareBiz(MifareApduParams mParams) {
        if (mParams == null) {
            Logger.d("MifareApduService", "isShareShiftInMifareBiz: params is null");
            return false;
        }
        return "10".equals(mParams.bizType);
    }

    public final boolean isMoveInMifareBiz(MifareApduParams mParams) {
        if (mParams == null) {
            Logger.d("MifareApduService", "isMoveInMifareBiz: params is null");
            return false;
        }
        return "12".equals(mParams.bizType);
    }

    public final boolean isCreateMifareBiz(MifareApduParams mParams) {
        if (mParams == null) {
            Logger.d("MifareApduService", "isCreateMifareBiz: params is null");
            return false;
        }
        if (params == null) {
            Logger.d("MifareApduService", "isCreateMifareBiz: mParams is null");
            return false;
        }

        // Returns false when either the argument or the instance params is null; otherwise it
        // tests the argument's bizType for "6" and the instance params' bizType for "12" or "10".
        return "6".equals(mParams.bizType) || "12".equals(params.bizType) || "10".equals(params.bizType);
    }

    public final boolean isDeleteMifareBiz(MifareApduParams mParams) {
        if (mParams == null) {
            Logger.d("MifareApduService", "isDeleteMifareBiz: params is null");
            return false;
        }
        return "7".equals(mParams.bizType) || "13".equals(mParams.bizType);
    }

    public class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The only message handled is the watchdog; it fails the job with code "90003" through
            // the normal error path, and stopService then drops it if the flag was already
            // released.
            if (msg.what == HANDLER_WHAT_TIMER) {

                Logger.e("MifareApduService", "handleMessage HANDLER_WHAT_TIMER");

                handleApduError("90003", context.getString(R.string.common_id_card_expired));
            }
        }
    }
}
