/*
 * Drives card provisioning as a loop between a server and the secure element. An init request
 * returns a batch of APDU commands, the batch runs on the secure element off the main thread, its
 * result is posted back to the server, and this repeats until the server answers with next_step
 * "EOF". setParams must be called before start, and params, beanJson and actionType are shared by
 * every step of the chain. For bizType "6" the card info is first pushed to the watch over BLE,
 * and on first use a "createAmsd" round runs before the caller's own action. Results reach the
 * caller through ApduEventListener.
 */
package com.vivo.pay.mifare.engine;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.VivoPayApplication;
import com.vivo.pay.base.ble.bean.BleCardInfo;
import com.vivo.pay.base.buscard.http.entities.ApduCommandsResult;
import com.vivo.pay.base.buscard.http.entities.MifareApduCommands;
import com.vivo.pay.base.common.util.CommonNfcUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.SeCardMgrEngine;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.base.mifare.engine.MifareBleEngine;
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.utils.NetworkUtils;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MifareApduEngine {

    /**
     * Receives the finish and failure callbacks of the whole chain; it is set once in the
     * constructor.
     */
    private ApduEventListener listener;

    /**
     * Set by setParams and read by start and every later step, so it must be set before start.
     */
    private MifareApduParams params;

    /**
     * Action of the current round, replaced by each initMifareCardRequest call; it is echoed in
     * script requests and checked by isCreatingAmsd.
     */
    private String actionType;

    /**
     * JSON of params.bean, serialized once in start and sent unchanged with every init and script
     * request.
     */
    private String beanJson;

    /**
     * Application context taken from the singleton, used for shared preferences and string
     * resources.
     */
    private Context context;

    public MifareApduEngine(ApduEventListener listener) {
        this.listener = listener;
        context = VivoNfcPayApplication.getInstance().getVivoPayApplication();
    }

    public void setParams(MifareApduParams params) {
        this.params = params;
    }

    /**
     * needCreateAmsd is true only when bizType is "6" and the already_create_amsd preference is
     * still false. In that case a "createAmsd" round runs first, and markAmsdCreated starts
     * params.actionType once that round ends. Example: bizType "6" on a device without the flag
     * sends "createAmsd" first; any other bizType sends params.actionType straight away.
     */
    public void start() {
        if (params == null) {
            throw new RuntimeException("MifareApduParams is null when call start()");
        }
        beanJson = new Gson().toJson(params.bean, MifareBean.class);
        boolean needCreateAmsd = "6".equals(params.bizType) &&
                !(Boolean) VivoSharedPreferencesHelper.getInstance(context).get("already_create_amsd", false);
        if (needCreateAmsd) {//第一次制卡，需要先新建Amsd
            requestInit("createAmsd");
        } else {
            requestInit(params.actionType);
        }
    }

    /**
     * Runs when the createAmsd round reaches EOF. It stores the flag so later start calls skip
     * that round, then sends a new init for the caller's real action, which overwrites actionType.
     */
    private void markAmsdCreated() {
        VivoSharedPreferencesHelper.getInstance(context).put("already_create_amsd", true);
        initMifareCardRequest(params.actionType);
    }

    /**
     * On the bizType "6" path the card info goes to the watch before the given action. Otherwise
     * the init uses params.actionType directly, so action is read only on the "6" path.
     */
    private void requestInit(final String action) {
        Logger.d("MifareApduEngine", "request init: " + action);
        if ("6".equals(params.bizType)) {//先推送新卡片信息给手表
            updateCardInfo(action);
        } else {
            initMifareCardRequest(params.actionType);
        }
    }

    /**
     * 先将卡片信息更新到手表
     */
    private void updateCardInfo(final String action) {
        // After one successful BLE update, forbid_mifare_send_update_repeat is stored as true, so
        // later runs skip the push and go straight to init.
        boolean isForbidSendUpdate = (Boolean) VivoSharedPreferencesHelper.getInstance(VivoPayApplication.getInstance()).get("forbid_mifare_send_update_repeat", false);
        Logger.d("MifareApduEngine", "updateCardInfoWatch: isForbidSendUpdate = " + isForbidSendUpdate);
        if (isForbidSendUpdate) {
            initMifareCardRequest(action);
        } else {
            Logger.d("MifareApduEngine", "updateCardInfo: update card information to watch, aid = " + params.aid + ", name = " + params.cardName + ", deviceCardUrl = " + params.deviceCardPicUrl + ", context = " + CommonNfcUtils.getContext());
            // The init request starts only from onSuccess, so a failed watch update ends the flow
            // before any server call.
            MifareBleEngine.updateMifare(new BleCardInfo(params.aid, params.cardName, params.deviceCardPicUrl), new MifareBleEngine.IRequestCallback() {
                @Override
                public void onSuccess(Object payload) {
                    Logger.d("MifareApduEngine", "requestSucceed: ");
                    // The flag is stored before the init request, so it stays set even if the
                    // server step fails.
                    VivoSharedPreferencesHelper.getInstance(VivoPayApplication.getInstance()).put("forbid_mifare_send_update_repeat", true);
                    initMifareCardRequest(action);
                }


                @Override
                public void onError(int code) {
                    Logger.d("MifareApduEngine", "requestFail: error = " + code);
                    // A watch update failure is reported as an init failure. The BLE error code is
                    // used as errorCode and is also appended to the localized message.
                    listener.onInitFailed(String.valueOf(code),
                            Utils.getString(context, R.string.update_mifare_card_info_fail) + code);
                }
            }, null);
        }
    }

    /**
     * Stores actionType so that handleInitResult, isCreatingAmsd and later script requests see
     * this round's action. The request runs on the io scheduler, and both the reply and the error
     * are handled on the main thread.
     */
    private void initMifareCardRequest(final String actionType) {
        Logger.d("MifareApduEngine", "initMifareCardRequest: actionType = " + actionType);
        this.actionType = actionType;
        MifareHttpRequestRepository.initMifareRequest(params.bizType, params.orderNo, params.aid, this.actionType, beanJson, params.bean.uid, params.cardSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object result) throws Exception {
                        onInitReturn((ReturnMsg<Object>)result);
                    }

                    public void onInitReturn(@NonNull ReturnMsg<Object> returnMsg) throws Exception {
                        Logger.d("MifareApduEngine", "request init return: " + MifareApduEngine.this.actionType);
                        handleInitResult(returnMsg);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object e) throws Exception {
                        onInitException((Throwable)e);
                    }

                    public void onInitException(@NonNull Throwable e) throws Exception {
                        Logger.d("MifareApduEngine", "request init exception: " + MifareApduEngine.this.actionType + ", " + e.toString());
                        // Transport or parsing exceptions give an init failure with null code and
                        // message, unlike server errors, which carry both.
                        listener.onInitFailed(null, null);
                    }
                });
    }

    /**
     * Runs one command batch on the secure element on an io thread. The first batch after init
     * goes through executeInitScript and later batches go through executeRequestScript. next_step,
     * session and biz_serial_no are captured first so the follow-up request echoes this batch's
     * values.
     */
    private void executeScript(final boolean isInit, final MifareApduCommands commands) {

        final String nextStep = commands.next_step;
        final String session = commands.session;
        final String bizSerialNo = commands.biz_serial_no;

        Observable.create(new ObservableOnSubscribe<ApduCommandsResult>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ApduCommandsResult> emitter) throws Exception {
                ApduCommandsResult scriptResult;
                if (isInit) {
                    scriptResult = SeCardMgrEngine.getInstance().executeInitScript(commands);
                } else {
                    scriptResult = SeCardMgrEngine.getInstance().executeRequestScript(commands);
                }
                // A null result is turned into an error, so the error consumer reports
                // onScriptExecuteFailed instead of the chain silently stopping.
                if(scriptResult != null){
                    emitter.onNext(scriptResult);
                } else {
                    emitter.onError(new Throwable());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object result) throws Exception {
                        onScriptCommands((ApduCommandsResult)result);
                    }

                    public void onScriptCommands(@NonNull ApduCommandsResult result) throws Exception {
                        // Posts the batch result back to the server, whose reply is handled by
                        // handleScriptResult; this closes the loop.
                        requestMifareScript(nextStep, session, bizSerialNo, result);
                    }
                },new Consumer() {
                    @Override
                    public void accept(Object e) throws Exception {
                        onScriptException((Throwable)e);
                    }

                    public void onScriptException(Throwable e) throws Exception {
                        Logger.e("MifareApduEngine", "execute Script Failed");
                        listener.onScriptExecuteFailed();
                    }
                });
    }

    /**
     * Sends the batch result along with the server's step markers and the current actionType. The
     * reply is handled on the main thread.
     */
    private void requestMifareScript(String nextStep, String session, String bizSerialNo, ApduCommandsResult result) {
        Logger.d("MifareApduEngine", "requestMifareScript: " + new Gson().toJson(result));
        MifareHttpRequestRepository.requestMifareScript(params.bizType, params.orderNo, params.aid, nextStep, session, bizSerialNo, actionType, result, beanJson, params.bean.uid, params.cardSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object result) throws Exception {
                        onScriptReturn((ReturnMsg<Object>)result);
                    }

                    public void onScriptReturn(@NonNull ReturnMsg<Object> returnMsg) throws Exception {
                        Logger.d("MifareApduEngine", "request mifare script return");
                        handleScriptResult(returnMsg);
                    }

                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object e) throws Exception {
                        onScriptRequestException((Throwable)e);
                    }

                    public void onScriptRequestException(@NonNull Throwable e) throws Exception {
                        Logger.d("MifareApduEngine", "request mifare script exception: " + e.toString());
                        // Transport exceptions give onScriptFailed with null code and message.
                        listener.onScriptFailed(null, null);
                    }
                });
    }

    /**
     * Only a String payload is parsed into MifareApduCommands; any other payload is treated as a
     * server error, and its code and message are forwarded. A missing next_step fails the init. A
     * non-EOF step runs the first batch. EOF in the createAmsd round chains into the real action,
     * and any other EOF ends with onInitFinished.
     */
    private void handleInitResult(@NonNull ReturnMsg<Object> returnMsg) {
        Object data = NetworkUtils.parseData(returnMsg);
        if (data != null && data instanceof String) {
            Logger.d("MifareApduEngine", "request Init success：" + data);
            MifareApduCommands dataCmd = new Gson().fromJson((String)data, MifareApduCommands.class);
            if (dataCmd.next_step == null) {
                listener.onInitFailed(null, null);
                Logger.e("MifareApduEngine", "parse Request Init Result apdu data is null");
                return;
            }

            if (!dataCmd.next_step.equals("EOF")) {
                Logger.d("MifareApduEngine", "request Init 循环执行script");
                // isInit is true only here, so only the init reply's batch uses executeInitScript.
                executeScript(true, dataCmd);
            } else {
                if (isCreatingAmsd()) {
                    Logger.d("MifareApduEngine", "request Init create Amsd 正常结束");
                    markAmsdCreated();
                } else {
                    Logger.d("MifareApduEngine", "request Init " + "正常结束");
                    listener.onInitFinished();
                }
            }
        } else {
            String errorCode = NetworkUtils.parseErrorCode(returnMsg);
            String errorMessage = NetworkUtils.parseMessage(returnMsg);
            Logger.d("MifareApduEngine", "request Init failed: " + errorCode + ", " + errorMessage);
            listener.onInitFailed(errorCode, errorMessage);
        }
    }

    /**
     * Uses the same parsing as handleInitResult, for later batches. EOF finishes the flow, and any
     * other step runs the next batch. When EOF ends the createAmsd round, the real action starts
     * again with an init request, so its results arrive through the init callbacks first.
     */
    private void handleScriptResult(@NonNull ReturnMsg<Object> returnMsg) {
        Object data = NetworkUtils.parseData(returnMsg);
        if (data != null && data instanceof String) {
            Logger.d("MifareApduEngine", "request script success：" + data);
            MifareApduCommands dataCmd = new Gson().fromJson((String) data, MifareApduCommands.class);
            if (dataCmd.next_step.equals("EOF")) {
                if (isCreatingAmsd()) {
                    Logger.d("MifareApduEngine", "request script create Amsd 正常结束");
                    markAmsdCreated();
                } else {
                    Logger.d("MifareApduEngine", "request script " + "正常结束");
                    listener.onScriptFinished();
                }
            } else {
                Logger.d("MifareApduEngine", "request script: 循环执行");
                executeScript(false, dataCmd);
            }
        } else {
            String errorCode = NetworkUtils.parseErrorCode(returnMsg);
            String errorMessage = NetworkUtils.parseMessage(returnMsg);
            Logger.d("MifareApduEngine", "request script failed: " + errorCode + ", " + errorMessage);
            listener.onScriptFailed(errorCode, errorMessage);
        }
    }

    /**
     * True only while the current round is the "createAmsd" one chosen by start.
     */
    private boolean isCreatingAmsd() {
        return "createAmsd".equals(actionType);
    }

    /**
     * 更新卡片信息，并且忽略结果
     */
    public void updateCardInfoSilently(MifareCardInfo mifareCardInfo) {
        Logger.d("MifareApduEngine", "update card info ignore result, info = " + mifareCardInfo);
        // Subscribes on a new thread with no observeOn, so both consumers run off the main thread.
        // The outcome is only logged, with code "0" counted as success, and no listener callback
        // is made.
        MifareHttpRequestRepository.editMifareCard(mifareCardInfo.aid, mifareCardInfo.cardName, mifareCardInfo.cardColor, mifareCardInfo.deviceCardPicUrl)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object returnMsg) throws Exception {
                        onEditReturn((ReturnMsg<Object>)returnMsg);
                    }

                    public void onEditReturn(ReturnMsg<Object> returnMsg) throws Exception {
                        if("0".equals(returnMsg.code)){
                            Logger.d("MifareApduEngine", "update card info ignore result success");
                        } else {
                            Logger.d("MifareApduEngine", "update card info ignore result failed");
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object e) throws Exception {
                        onEditException((Throwable)e);
                    }

                    public void onEditException(Throwable e) throws Exception {
                        Logger.e("MifareApduEngine", "update card info ignore result exception: " + e.toString());
                    }
                });
    }

    /**
     * One callback for each end of the chain. The failure callbacks get null code and message when
     * the error came from transport rather than from the server.
     */
    public interface ApduEventListener {
        void onInitFinished();
        void onInitFailed(String errorCode, String errorMessage);
        void onScriptFinished();
        void onScriptFailed(String errorCode, String errorMessage);
        void onScriptExecuteFailed();
    }
}
