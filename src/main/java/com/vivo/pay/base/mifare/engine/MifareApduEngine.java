/*
 * Drives a server-scripted Mifare card operation: it asks the server for APDU scripts, runs each
 * on the secure element, posts the result back and repeats until the server answers next_step
 * "EOF". Callers set params, then call start3 on a thread that may block, since the init and
 * script requests run synchronously with execute() and the watch update waits on a SrvControl. For
 * bizType "6", "12" or "10" the card info is first pushed to the watch, and a "createAmsd" run
 * precedes the real action until a shared-preferences flag records it. Progress, completion and
 * failures are reported through ApduEventListener.
 */
package com.vivo.pay.base.mifare.engine;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.ble.bean.BleCardInfo;
import com.vivo.pay.base.blebiz.BleNfc;
import com.vivo.pay.base.buscard.http.entities.ApduCommandsResult;
import com.vivo.pay.base.buscard.http.entities.MifareApduCommands;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.MifareCardMgmt;
import com.vivo.pay.base.core.R;
import com.vivo.pay.base.core.SeCardMgrEngine;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.service.MifareServiceCommon;
import com.vivo.pay.base.mifare.utils.MifareCardStyleUtils;
import com.vivo.pay.base.mifare.utils.NetworkUtils;
import com.vivo.pay.base.util.LoggerWrapper;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class MifareApduEngine {
    /**
     * Must be set through setParams before start3, which throws otherwise; a null bean makes each
     * request throw and end in an error callback.
     */
    public MifareApduParams params;
    public Context context;
    public ApduEventListener listener;
    public MifareApduEngine.ProgressCalculator progressCalculator;
    /**
     * Either "createAmsd" or the requested action; it is sent with every script request and
     * decides what happens at EOF.
     */
    public String currentActionType;
    /**
     * Taken once in start3, after the bean's sectors are cleared, and sent unchanged with the init
     * and script requests.
     */
    public String beanJson;

    public MifareApduEngine(MifareApduEngine.ApduEventListener listener) {
        this.listener = listener;
        context = VivoNfcPayApplication.getInstance().getVivoPayApplication();
        progressCalculator = new MifareApduEngine.ProgressCalculator();
    }

    public void setParams(MifareApduParams params) {
        Logger.d("MifareApduEngine", "setParams: params = " + params);
        this.params = params;
    }

    /**
     * Resets progress to 0. For bizType "6", "12" or "10" with no stored flag it starts the
     * createAmsd run instead of params.actionType; the real action follows once that run reaches
     * EOF.
     */
    public void start3() {
        if (params == null) {
            throw new RuntimeException("MifareApduParams is null when call start()");
        }
        if (params.bean != null && params.bean.sectors != null && !params.bean.sectors.isEmpty()) {
            params.bean.sectors.clear();
        }
        beanJson = new Gson().toJson(params.bean, MifareBean.class);
        progressCalculator.reset(progressCalculator);

        if ("6".equals(params.bizType) || "12".equals(params.bizType) || "10".equals(params.bizType)) {
            boolean userCreateAmsd =
                    (Boolean) VivoSharedPreferencesHelper.getInstance(context).get("already_create_amsd", false);
            if (!userCreateAmsd) {
                dispatchRequest("createAmsd");
                return;
            }
        }
        dispatchRequest(params.actionType);
    }

    /**
     * The watch branch uses actionType, which may be "createAmsd"; the other branch passes
     * params.actionType, the same value there because start3 picks createAmsd only for the watch
     * bizTypes.
     */
    public final void dispatchRequest(String actionType) {
        Logger.d("MifareApduEngine", "request init: " + actionType);
        if ("6".equals(params.bizType) || "12".equals(params.bizType) || "10".equals(params.bizType)) {
            updateCardInfoToWatch(actionType);
        } else {
            initMifareCard(params.actionType);
        }
    }


    /**
     * A null response, null body or any exception reports onInitError(null, null); otherwise the
     * body goes to handleInitResponse, which may call back here through markAmsdCreated.
     */
    public final void initMifareCard(String actionType) {
        Logger.d("MifareApduEngine", "initMifareCardRequest: actionType = " + actionType);
        // Set before the request so the response handlers and later script requests see which run
        // is active.
        currentActionType = actionType;
        try {
            Response<ReturnMsg<Object>> response = MifareHttpRequestRepository.
                    initMifareRequest(params.bizType,
                            params.orderNo,
                            params.aid,
                            currentActionType,
                            beanJson,
                            params.bean.uid,
                            params.cardSource,
                            params.shareUuid,
                            params.isEncrypted,
                            params.isDefaultData).execute();
            if (response == null) {
                Logger.d("MifareApduEngine", "request init failed: get a empty response");
                listener.onInitError(null, null);
                return;
            }

            ReturnMsg<Object> body = response.body();
            if (body == null) {
                Logger.d("MifareApduEngine", "request init failed: get a empty response");
                listener.onInitError(null, null);
                return;
            }

            Logger.d("MifareApduEngine", "request init return: " + currentActionType);
            handleInitResponse(body);
        } catch (Exception e){
            Logger.e("MifareApduEngine", "request init exception: " + e.toString());
            listener.onInitError(null, null);
        }
    }

    public final boolean isCreateAmsd() {
        return "createAmsd".equals(currentActionType);
    }

    /**
     * Persists the flag first so a later start3 skips createAmsd, then starts the real action
     * directly through initMifareCard, without another watch update.
     */
    public final void markAmsdCreated() {
        VivoSharedPreferencesHelper.getInstance(context).put("already_create_amsd", true);
        initMifareCard(params.actionType);
    }

    /**
     * Data that is not a String, including null, counts as a server error whose code and message
     * go to onInitError. A String is parsed as MifareApduCommands: a missing next_step is an
     * error, any other value than "EOF" runs the next script as the init script, and "EOF" ends
     * either the createAmsd run or the whole operation at progress 100.
     */
    public final void handleInitResponse(@NonNull ReturnMsg<Object> msg) {
        Object result = NetworkUtils.parseData(msg);
        if (result != null && result instanceof String) {
            Logger.d("MifareApduEngine",
                    "request Init success：" + (LoggerWrapper.isRelease ? "" : result));
            MifareApduCommands mifareApduCommands = new Gson().fromJson((String) result, MifareApduCommands.class);
            String nextStep = mifareApduCommands.next_step;
            if (nextStep == null) {
                listener.onInitError(null, null);
                Logger.e("MifareApduEngine", "parse Request Init Result apdu data is null");
                return;
            }
            if (!nextStep.equals("EOF")) {
                Logger.d("MifareApduEngine", "request Init 循环执行script");
                progressCalculator.updateStep(progressCalculator,
                        mifareApduCommands.barSumStep,
                        mifareApduCommands.barCurrentStep);
                executeScript(true, mifareApduCommands);
            } else {
                if (isCreateAmsd()) {
                    Logger.d("MifareApduEngine",
                            "request Init create Amsd 正常结束");
                    markAmsdCreated();
                } else {
                    Logger.d("MifareApduEngine",
                            "request Init 正常结束");
                    progressCalculator.finish(progressCalculator);
                    listener.onInitComplete();
                }
            }
        } else {
            String code = NetworkUtils.parseErrorCode(msg);
            String errMsg = NetworkUtils.parseMessage(msg);
            Logger.d("MifareApduEngine", "request Init failed: " + code + ", " + errMsg);
            listener.onInitError(code, errMsg);
        }
    }

    /**
     * Same decisions as handleInitResponse, but errors go to onScriptError, the next script runs
     * with isInit false, and a normal end calls onScriptComplete.
     */
    public final void handleScriptResponse(@NonNull ReturnMsg<Object> msg) {
        Object in = NetworkUtils.parseData(msg);
        if (in != null && in instanceof String) {
            Logger.d("MifareApduEngine",
                    "request script success："
                            + (LoggerWrapper.isRelease ? "" : in));
            MifareApduCommands mifareApduCommands = new Gson().fromJson((String) in, MifareApduCommands.class);
            String nextStep = mifareApduCommands.next_step;
            if (nextStep == null) {
                Logger.e("MifareApduEngine", "request script failed: next_step is null");
                listener.onScriptError(null, null);
                return;
            }
            if (!nextStep.equals("EOF")) {
                Logger.d("MifareApduEngine", "request script: 循环执行");
                progressCalculator.updateStep(progressCalculator,
                        mifareApduCommands.barSumStep,
                        mifareApduCommands.barCurrentStep);
                executeScript(false, mifareApduCommands);
            } else {
                if (isCreateAmsd()) {
                    Logger.d("MifareApduEngine",
                            "request script create Amsd 正常结束");
                    markAmsdCreated();
                } else {
                    Logger.d("MifareApduEngine",
                            "request script 正常结束");
                    progressCalculator.finish(progressCalculator);
                    listener.onScriptComplete();
                }
            }
        } else {
            String code = NetworkUtils.parseErrorCode(msg);
            String errMsg = NetworkUtils.parseMessage(msg);
            Logger.d("MifareApduEngine",
                    "request script failed: " + code + ", " + errMsg);
            listener.onScriptError(code, errMsg);
        }
    }

    /**
     * One round of the loop: runs the script, reports progress, then posts the result through
     * requestMifareScript, whose answer reaches handleScriptResponse and so this method again
     * until EOF. A null result or any exception reports onScriptFailed.
     */
    public final void executeScript(boolean isInit, MifareApduCommands mifareApduCommands) {
        String nextStep = mifareApduCommands.next_step;
        String session = mifareApduCommands.session;
        String bizSeriaNo = mifareApduCommands.biz_serial_no;
        ApduCommandsResult apduCommandsResult = null;
        try {
            if (isInit) {
                // Only before the first script of a deletemifare action: the installed card record
                // is removed, over BLE when connected and its cardStatus is "10", otherwise
                // through MifareCardMgmt.
                if (params.actionType.equals("deletemifare")) {
                    MifareCardInfo mifareCardInfo =
                            NfcMifareDbHelper.getInstance().queryInstallMifareCard(params.aid);
                    if (mifareCardInfo != null) {
                        if (BleNfc.get().isConnected() && "10".equals(mifareCardInfo.cardStatus)) {
                            MifareBleEngine.deleteMifareCard(mifareCardInfo.aid);
                        } else {
                            MifareCardMgmt.getInstance().deleteCard(mifareCardInfo);
                        }
                    }
                }
                apduCommandsResult = SeCardMgrEngine.getInstance()
                        .executeInitScript(mifareApduCommands);
            } else {
                apduCommandsResult = SeCardMgrEngine.getInstance()
                        .executeRequestScript(mifareApduCommands);
            }
            if (apduCommandsResult != null) {
                // Progress is dispatched only here and in finish, so the value stored by
                // updateStep is reported once that step's script has run.
                progressCalculator.notifyProgress(progressCalculator);
                requestMifareScript(nextStep, session, bizSeriaNo, apduCommandsResult);
            } else {
                Logger.e("MifareApduEngine", "execute Script Failed");
                listener.onScriptFailed();
            }
        } catch (Exception e) {
            Logger.e("MifareApduEngine", "execute Script Exception " + e);
            listener.onScriptFailed();
        }
    }

    /**
     * Sends session, serial number and the script result with the same params as init; a null
     * response, null body or exception reports onScriptError(null, null).
     */
    public final void requestMifareScript(String step, String session, String serialNo,
                                     ApduCommandsResult result) {
        Logger.d("MifareApduEngine", "requestMifareScript: " + new Gson().toJson(result));
        try {
            Response<ReturnMsg<Object>> response = MifareHttpRequestRepository
                    .requestMifareScript(params.bizType,
                            params.orderNo,
                            params.aid,
                            step,
                            session,
                            serialNo,
                            currentActionType,
                            result,
                            beanJson,
                            params.bean.uid,
                            params.cardSource,
                            params.shareUuid,
                            params.isEncrypted,
                            params.isDefaultData).execute();

            if (response == null) {
                Logger.d("MifareApduEngine", "request mifare script failed: get a empty response");
                listener.onScriptError(null, null);
                return;
            }

            ReturnMsg<Object> body = response.body();
            if (body == null) {
                Logger.d("MifareApduEngine", "request mifare script failed: get a empty response");
                listener.onScriptError(null, null);
                return;
            }
            Logger.d("MifareApduEngine", "request mifare script return: " + currentActionType);
            handleScriptResponse(body);
        } catch (Exception e) {
            Logger.d("MifareApduEngine", "request mifare script exception: " + e.toString());
            listener.onScriptError(null, null);
        }
    }

    /**
     * The edit runs on a new thread and its outcome, code "0" meaning success, is only logged; the
     * listener hears nothing of it.
     */
    public void updateCardInfoIgnoreResult(MifareCardInfo info) {
        Logger.d("MifareApduEngine", "update card info ignore result, info = " + info);
        String cardColor = MifareCardStyleUtils.convertLocalToServer(info.cardColor);
        MifareHttpRequestRepository
                .editMifareCard(info.aid, info.cardName, cardColor, info.deviceCardPicUrl).
                subscribeOn(Schedulers.newThread()).
                subscribe(new Consumer<ReturnMsg<Object>>() {
                    @Override
                    public void accept(ReturnMsg<Object> returnMsg) {
                        String errorCode = returnMsg.code;
                        if ("0".equals(errorCode)) {
                            Logger.d("MifareApduEngine",
                                    "update card info ignore result success");
                        } else {
                            Logger.d("MifareApduEngine",
                                    "update card info ignore result failed");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.e("MifareApduEngine",
                                "update card info ignore result exception: " + throwable.toString());
                    }
                });
    }

    /**
     * 需保证 updateCardInfoToWatch和initMifareCard在同一线程
     */
    public final void updateCardInfoToWatch(String actionType) {
        Logger.d("MifareApduEngine", "updateCardInfo: update card information to watch");
        // uid comes from params.bean when present, else null; the white-card flag is derived from
        // cardSource and isEncrypted.
        BleCardInfo mifareCardInfo = new BleCardInfo(params.aid, params.cardName, params.deviceCardPicUrl);
        mifareCardInfo.uid = params.bean == null ? null : params.bean.uid;
        mifareCardInfo.whiteCard = MifareServiceCommon.isWhiteCardParameterToWatch(params.cardSource, params.isEncrypted);
        Logger.d("MifareApduEngine", "updateCardInfoWatch: isWhiteCard = " + mifareCardInfo.whiteCard);
        // 加锁等待手表回调，保证updateCardInfoToWatch和initMifareCard顺序调用
        final Runnable[] callbacks = new Runnable[1];
        // 超时 30s
        MifareApduEngine.SrvControl control = new MifareApduEngine.SrvControl(false, 30000);
        MifareBleEngine.updateMifare(mifareCardInfo, new MifareBleEngine.IRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                Logger.d("MifareApduEngine", "requestSucceed: ");
                // 回调交由等待线程执行，保证initMifareCard在同一线程运行
                callbacks[0] = () -> initMifareCard(actionType);
                control.unlock();
            }
            @Override
            public void onError(int error) {
                Logger.d("MifareApduEngine", "requestFail: error = " + error);
                // The message is the resource string with the code appended, e.g. error 3 gives
                // code "3" and a message ending in 3.
                callbacks[0] = () -> listener.onInitError(String.valueOf(error),
                        context.getString(R.string.update_mifare_card_info_fail) + error);
                control.unlock();
            }
        }, "invoke_type_with_extra_for_open_card");
        // Returns after a callback or after 30 s. On timeout without an answer, callbacks[0] stays
        // null and the init error callback runs.
        control.await();
        if (callbacks[0] != null) {
            Logger.d("MifareApduEngine", "updateCardInfo finish");
            callbacks[0].run();
        } else {
            Logger.d("MifareApduEngine", "updateCardInfo: no answer from watch");
            listener.onInitError(null, null);
        }
    }

    /**
     * Non-static so dispatchProgress can reach the engine's listener. The methods taking a
     * calculator argument forward to that instance, and the engine always passes
     * progressCalculator itself.
     */
    public class ProgressCalculator {
        public int progress = 0;

        public void finish(MifareApduEngine.ProgressCalculator progressCalculator) {
            progressCalculator.markComplete();
        }

        public void reset(MifareApduEngine.ProgressCalculator progressCalculator) {
            progressCalculator.resetProgress();
        }

        public void notifyProgress(MifareApduEngine.ProgressCalculator progressCalculator) {
            progressCalculator.dispatchProgress();
        }

        public void updateStep(MifareApduEngine.ProgressCalculator progressCalculator, int barSumStep, int barCurrentStep) {
            progressCalculator.updateStepProgress(barSumStep, barCurrentStep);
        }

        /**
         * Forces 100 and reports it at once, unlike updateStepProgress, which only stores.
         */
        public final void markComplete() {
            progress = 100;
            dispatchProgress();
        }

        public final void resetProgress() {
            progress = 0;
        }

        public final void dispatchProgress() {
            listener.onProgress(progress);
        }

        /**
         * Ignores invalid counts and never moves backwards. Integer division rounds down: 3 of 8
         * gives 300 / 8 = 37; a later 1 of 4 gives 25, below 37, so it is dropped.
         */
        public final void updateStepProgress(int barSumStep, int barCurrentStep) {
            if (barSumStep < 1 || barCurrentStep < 0 || barCurrentStep > barSumStep) {
                Logger.d("MifareApduEngine", "updateStep params invalid, totalStep:" + barSumStep + ", currentStep:" + barCurrentStep);
                return;
            }
            int newProgress = barCurrentStep * 100 / barSumStep;
            if (newProgress < progress) {
                Logger.d("MifareApduEngine", " old progress:" + progress + ", new progress:" + newProgress);
                return;
            }
            progress = newProgress;
        }
    }

    /**
     * The error callbacks get a server code and message, or nulls on empty responses, exceptions
     * and watch timeouts; onScriptFailed marks a local script failure; onProgress receives 0 to
     * 100.
     */
    public interface ApduEventListener {
        void onInitComplete();
        void onInitError(String errorCode, String msg);
        void onScriptComplete();
        void onScriptFailed();
        void onScriptError(String errorCode, String msg);
        void onProgress(int progress);
    }

    public static class SrvControl {
        public final Object lock = new Object();
        /**
         * The default is always replaced by the constructor's value.
         */
        public long timeoutMs = 10 * 1000;
        public volatile boolean unlocked = false;

        /**
         * locked is stored into unlocked: false makes await wait, true makes it return at once.
         */
        public SrvControl(boolean locked, long timeoutMs) {
            unlocked = locked;
            this.timeoutMs = timeoutMs;
        }

        /**
         * Waits at most timeoutMs, or without limit when it is 0 as with Object.wait. Interruption
         * is logged and swallowed, so callers cannot tell timeout, interrupt and unlock apart and
         * must check their own state, as updateCardInfoToWatch does with callbacks[0].
         */
        public void await() {
            try {
                synchronized (lock) {
                    Logger.d("MifareApduEngine", "lock: locker.wait(), wait_time = " + timeoutMs);
                    if (!unlocked) {
                        Logger.d("MifareApduEngine", "lock: locker.wait(), need to lock");
                        lock.wait(timeoutMs);
                    }
                }
            } catch (Exception e) {
                Logger.e("MifareApduEngine", "lock: exception = " + e.getMessage());
            }
        }

        /**
         * Setting the flag inside the lock pairs with the check in await, so an unlock before
         * await makes the wait skip.
         */
        public void unlock() {
            synchronized (lock) {
                Logger.d("MifareApduEngine", "unLock: locker.notify()" );
                unlocked = true;
                lock.notify();
            }
        }
    }
}
