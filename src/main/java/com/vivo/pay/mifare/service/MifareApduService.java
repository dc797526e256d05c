/*
 * Runs one Mifare card create or delete APDU run as a started Android service and reports the
 * outcome. The static start helpers put an action and a parcelable params object into an intent;
 * onStartCommand checks it, hands params to the engine, marks the run started under a class-wide
 * lock, goes to foreground on API 26 and later, and starts the engine. The engine reports back
 * through the ApduEventListener callbacks, which post their work to a private HandlerThread so
 * database, preference and SE calls run off the main thread and in order. stopWithResult clears
 * the shared static flag and cached params, shows a result notification unless the task was
 * removed, sends a local broadcast, and stops the service.
 */
package com.vivo.pay.mifare.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.pay.base.ble.manager.CheckConfigInfoBle;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.GlobalCardEngine;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.helper.MifareServiceNotificationHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.secard.SeCardSdk;
import com.vivo.pay.base.util.SeUtil;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.engine.MifareApduEngine;
import com.vivo.pay.mifare.utils.ErrorUtils;

import java.util.Set;

/**
 * mifare apdu 流程
 *
 */
public class MifareApduService extends Service implements MifareApduEngine.ApduEventListener {

    //目前服务是否在跑
    private static boolean serviceStarted = false;
    //记录当前apdu params，提供给外部service使用
    private static MifareApduParams cachedParams = null;
    //apdu流程的错误码
    private static String errorCode;
    //apdu流程的错误信息
    private static String errorMessage;

    //engine
    private MifareApduEngine engine;
    /**
     * Posts result handling onto the worker thread built in onCreate; volatile so the value
     * written in onCreate is visible to whichever thread invokes the engine callbacks.
     */
    private volatile Handler handler = null;

    /**
     * Kept so onDestroy can quit the worker thread; messages still queued at that point are
     * discarded and never run.
     */
    private volatile Looper looper;
    //params
    private MifareApduParams params = new MifareApduParams();
    //apdu errorTips
    private String errorTips;
    /**
     * Set when the user removes the app task; stopWithResult then skips the result notification.
     * Each start command resets it to false.
     */
    private boolean taskRemoved = false;

    /**
     * 获取apdu服务是否启动的标志
     */
    public static boolean isServiceStarted() {
        // Locking on the class object matches markServiceStarted and stopWithResult, so the flag
        // and cachedParams are always changed together.
        synchronized (MifareApduService.class) {
            return serviceStarted;
        }
    }

    /**
     * cache params，供外部获取参数
     */
    public static MifareApduParams getCacheParams() {
        synchronized (MifareApduService.class) {
            return cachedParams;
        }
    }

    /**
     * Written by handleApduError and never cleared on success, so these hold the most recent
     * failure; unlike the flag they are read without the class lock.
     */
    public static String getErrorCode() {
        return errorCode;
    }

    public static String getErrorMsg() {
        return errorMessage;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is start-only; returning null means callers cannot bind to it.
        return null;
    }

    /**
     * 开启service
     */
    public static void startServiceCreateMifare(Context context, MifareApduParams params) {
        // Both start helpers differ only in the action string; onStartCommand dispatches on it and
        // reads params back from the same extra key.
        Intent intent = new Intent(context, MifareApduService.class);
        intent.setAction("action_create_mifare");
        intent.putExtra("extra.mifareParams", params);
        context.startService(intent);
    }

    /**
     * 开启service
     */
    public static void startServiceDeleteMifare(Context context, MifareApduParams params) {
        Intent intent = new Intent(context, MifareApduService.class);
        intent.setAction("action_delete_mifare");
        intent.putExtra("extra.mifareParams", params);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("MifareApduService", "onCreate");
        // The engine gets this service as its event listener, so every APDU outcome arrives in the
        // callbacks below.
        engine = new MifareApduEngine(this);
        //创建工作线程
        HandlerThread thread = new HandlerThread("MifareApduService");
        // All posted result handling runs one message at a time on this thread, which keeps the
        // database and SE steps of a run in order.
        thread.start();
        looper = thread.getLooper();
        handler = new Handler(looper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("MifareApduService", "onDestroy");
        try {
            // Wrapped in try so a failure while shutting the worker thread is only logged and
            // cannot break service teardown.
            looper.quit();
        } catch (Exception e) {
            Logger.e("MifareApduService", "Exception:" + e.getMessage());
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger.d("MifareApduService", "onTaskRemoved");
        // The ongoing notification is removed at once; taskRemoved then suppresses the later
        // result notification.
        MifareServiceNotificationHelper.cancelNotification(this);
        taskRemoved = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //当前标志位，Task应该是在运行的
        taskRemoved = false;
        // Without an intent there are no params, so nothing is started and the system is told not
        // to recreate the service.
        if (intent == null) {
            Logger.e("MifareApduService", "onStartCommand Params intent is null");
            return START_NOT_STICKY;
        }

        // A start that arrives while a run is active is ignored, so params, cachedParams and the
        // engine's started run stay as they were.
        if (isServiceStarted()) {
            Logger.d("MifareApduService", "onStartCommand, a run is already active, ignore request");
            return START_REDELIVER_INTENT;
        }
        // A bizType is required; isCreateRequest and isDeleteRequest later branch on it, so a
        // params object with an empty type is rejected here.
        params = intent.getParcelableExtra("extra.mifareParams");
        if (params == null || TextUtils.isEmpty(params.bizType)) {
            Logger.e("MifareApduService", "onStartCommand Params is null");
            return START_NOT_STICKY;
        }
        // Create needs no preparation; delete only queues deleteCard on the worker thread, where
        // it runs ahead of any result handling the engine callbacks post later.
        String action = intent.getAction();
        if ("action_create_mifare".equals(action)) {
            Logger.d("MifareApduService", "onStartCommand, receive create mifare request");
        } else if ("action_delete_mifare".equals(action)) {
            deleteCard();
        } else {
            Logger.e("MifareApduService", "onStartCommand unknown action " + action);
            return START_NOT_STICKY;
        }

        Logger.d("MifareApduService", "Params is " + params);
        // The engine must have params before markServiceStarted calls engine.start.
        engine.setParams(params);
        markServiceStarted();

        // Redelivery asks the system to hand the same intent back if the process is killed
        // mid-run.
        return START_REDELIVER_INTENT;
    }

    /**
     * apdu callback
     */
    @Override
    public void onInitFinished() {
        // Both init completion and script completion end the run as a success.
        handleApduSuccess();
    }

    /**
     * apdu callback
     */
    @Override
    public void onInitFailed(String errorCode, String tips) {
        // Init and script failures share one path that records the code and tips and builds the
        // user-facing message.
        handleApduError(errorCode, tips);
    }

    /**
     * apdu callback
     */
    @Override
    public void onScriptFinished() {
        handleApduSuccess();
    }

    /**
     * apdu callback
     */
    @Override
    public void onScriptFailed(String errorCode, String tips) {
        handleApduError(errorCode, tips);
    }

    /**
     * apdu callback
     */
    @Override
    public void onScriptExecuteFailed() {
        // This failure carries no code, so a fixed string resource becomes the tip, and errorCode
        // and errorMessage keep whatever values they held before.
        errorTips = getString(R.string.mifare_faile_apdu_command);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The APDU channel is closed before the failure is reported.
                SeCardSdk.apduClose();
                stopWithResult(false);
            }
        });
    }

    //删除卡
    private void deleteCard() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Looks up the installed card by aid so the result notification can show its
                // stored name and the card record carries the current order number.
                MifareCardInfo cardInfo = NfcMifareDbHelper.getInstance().queryInstallMifareCard(params.aid);
                if (cardInfo != null) {
                    params.cardName = cardInfo.cardName;
                    Logger.d("MifareApduService", "onStartCommand, receive delete mifare request, delete card " + params.cardName);
                    //记录下订单号
                    cardInfo.orderNo = params.orderNo;
                    NfcMifareDbHelper.getInstance().updateMifareCard(cardInfo);
                    //标记正在删除中
                    NfcMifareDbHelper.getInstance().markCardDeleting(params.aid);

                    GlobalCardEngine.deleteCard(cardInfo);
                } else {
                    // With no stored card the run still goes on, and params.cardName stays as the
                    // caller supplied it.
                    Logger.d("MifareApduService", "onStartCommand, receive delete mifare request, can not get card Name, be careful about this bug");
                }
            }
        });
    }

    private void handleApduSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // On create success the order is: build and insert the card row, add it to
                // GlobalCardEngine, set the created flag, drop the aid from the unused set, hand
                // the card to the engine, mark the eSE changed, close the APDU channel and open
                // the config check.
                if (isCreateRequest(params)) {
                    MifareCardInfo cardInfo = createCardInfo();
                    //添加卡
                    GlobalCardEngine.addCard(cardInfo);
                    //设置标志卡已添加状态
                    VivoSharedPreferencesHelper.getInstance(MifareApduService.this).put("already_create_mifare", true);
                    removeUnusedAid();
                    forwardCardToEngine(cardInfo);
                    //标记eSE已变更
                    if(!SeUtil.isEseDirty()){
                        SeUtil.setEseDirty("MifareApduService");
                    }
                    SeCardSdk.apduClose(11);
                    CheckConfigInfoBle.openCheckConfig();
                } else if (isDeleteRequest(params)) {
                    removeCardFromDb();
                    addUnusedAid();
                    SeCardSdk.apduClose(12);
                }
                // A bizType that is neither create nor delete also ends here and is reported as a
                // success.
                stopWithResult(true);
            }
        });
    }

    private void handleApduError(String code, String tips) {
        // Stored at once on the calling thread, before the stop is posted, so getErrorCode and
        // getErrorMsg return them while the run is still finishing.
        errorCode = code;
        errorMessage = tips;
        // ErrorUtils gets the raw code and tips together with a create- or delete-specific
        // fallback string resource.
        if (isCreateRequest(params)) {
            //过滤错误码msg
            errorTips = ErrorUtils.getErrorTips(this, code, tips, R.string.create_mifare_failed_sub_tip);
        } else if (isDeleteRequest(params)) {
            errorTips = ErrorUtils.getErrorTips(this, code, tips, R.string.delete_mifare_failed_sub_tip);
        } else {
            // Other request types get no tip, so the failure notification and broadcast carry
            // null.
            errorTips = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                SeCardSdk.apduClose();
                stopWithResult(false);
            }
        });
    }

    private void markServiceStarted() {
        synchronized (MifareApduService.class) {
            // A second call returns before going to foreground or starting the engine, so
            // engine.start runs at most once per run.
            if (serviceStarted) {
                //已经开启了
                return;
            }
            serviceStarted = true;
            // cachedParams and params point to the same object until stopWithResult clears the
            // cache.
            cachedParams = params;
        }

        // On API 26 and later the run goes to foreground under notification id 1001, built from an
        // intent carrying the current params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.putExtra("extra.mifareParams", params);
            startForeground(1001,
                    MifareServiceNotificationHelper.getForegroundNotification(this, intent));
        }

        // The engine starts outside the lock so its callbacks can take the same lock in
        // stopWithResult.
        engine.start();
    }

    //结束
    private void stopWithResult(boolean success) {
        synchronized (MifareApduService.class) {
            // This guard makes stopping idempotent: if both a success and a failure get posted,
            // only the first reports and the second returns here.
            if (!serviceStarted) {
                //已经结束
                return;
            }
            serviceStarted = false;
            cachedParams = null;
        }

        if (success) {
            //泡泡弹窗
            if (!taskRemoved) {
                MifareServiceNotificationHelper.showResultNotification(this, true, params, null);
            }
            //发送启动成功的广播
            sendSuccessBroadcast();
        } else {
            // The failure count grows on the params object and is sent out as extra.count in the
            // failure broadcast.
            params.failedCount ++;
            //泡泡弹窗
            if (!taskRemoved) {
                MifareServiceNotificationHelper.showResultNotification(this, false, params, errorTips);
            }
            //发送启动失败的广播
            sendErrorBroadcast();
        }

        //退出服务
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The foreground notification is removed before stopSelf; any exception here is
                // only logged.
                stopForeground(true);
            }
            stopSelf();
        } catch (Exception e) {
            Logger.e("MifareApduService", "Exception:" + e.getMessage());
        }
    }

    //发送apdu完成广播
    private void sendSuccessBroadcast() {
        Logger.d("MifareApduService", "sendSuccessInfoBroadcast");
        Intent intent = new Intent();
        // Local broadcasts reach only receivers in this process; success carries just the bizType,
        // while failure also carries the tip and the failure count.
        intent.setAction("action.apdu.success");
        intent.putExtra("extra.bizType", params.bizType);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    //发送apdu失败广播
    private void sendErrorBroadcast() {
        Logger.d("MifareApduService", "sendErrorInfoBroadcast: " + errorTips + ", failed count " + params.failedCount);
        Intent intent = new Intent();
        intent.setAction("action.adpu.fail");
        intent.putExtra("extra.bizType", params.bizType);
        intent.putExtra("extra.tips", errorTips);
        intent.putExtra("extra.count", params.failedCount);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    //创建卡信息并存库
    private MifareCardInfo createCardInfo() {
        // Built from the params fields; uid is read from params.bean, so a create request needs a
        // non-null bean.
        MifareCardInfo cardInfo = new MifareCardInfo();
        cardInfo.cardStatus = "1";
        cardInfo.cardName = params.cardName;
        cardInfo.cardColor = params.cardImgUrl;
        cardInfo.deviceCardPicUrl = params.deviceCardPicUrl;
        cardInfo.aid = params.aid;
        cardInfo.uid = params.bean.uid;
        cardInfo.cardStatus = Integer.toString(1);
        cardInfo.cardSource = params.cardSource;
        // The account service is looked up through an ARouter path; openid is set only when that
        // service exists and returns a non-empty id, otherwise it stays unset.
        IAccountService accountService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        if (accountService != null && !TextUtils.isEmpty(accountService.getOpenId())){
            cardInfo.openid = accountService.getOpenId();
        }
        Logger.d("MifareApduService", "insertInfoToDB: " + cardInfo.toString());
        //存库
        NfcMifareDbHelper.getInstance().insertMifareCard(cardInfo);

        return cardInfo;
    }

    //删除卡
    private void removeCardFromDb() {
        Logger.d("MifareApduService", "deleteInfoFromDB: " + params.aid);
        NfcMifareDbHelper.getInstance().deleteMifareCard(params.aid);
    }

    //从未使用的aid集合中移除当前aid
    private void removeUnusedAid(){
        VivoSharedPreferencesHelper sharedPreferencesHelper = VivoSharedPreferencesHelper.getInstance(this);
        // Read-modify-write of the "unused_aid" string set; removing an aid that is not there
        // leaves the set unchanged.
        Set<String> unused_aids = sharedPreferencesHelper.getStringSet("unused_aid");
        unused_aids.remove(params.aid);
        sharedPreferencesHelper.putStringSet("unused_aid",unused_aids);
    }

    //将当前aid加入未使用的aid集合
    private void addUnusedAid(){
        VivoSharedPreferencesHelper sharedPreferencesHelper = VivoSharedPreferencesHelper.getInstance(this);
        Set<String> unused_aids = sharedPreferencesHelper.getStringSet("unused_aid");
        // Adding an aid already in the set leaves it unchanged, so repeated deletes do not
        // duplicate it.
        unused_aids.add(params.aid);
        sharedPreferencesHelper.putStringSet("unused_aid",unused_aids);
    }

    //判断是否是创建请求
    private boolean isCreateRequest(MifareApduParams params) {
        // bizType "6" marks a create and "7" a delete; comparing from the literal side means a
        // null bizType simply yields false.
        return "6".equals(params.bizType);
    }

    //判断是否是删除请求
    private boolean isDeleteRequest(MifareApduParams params) {
        return "7".equals(params.bizType);
    }

    //将卡推给engine
    private void forwardCardToEngine(MifareCardInfo cardInfo) {
        // Hands the newly created card to the engine that ran the APDU script.
        engine.updateCardInfoSilently(cardInfo);
    }
}
