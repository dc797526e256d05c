/*
 * Drives bus-card provisioning through one shared instance. It fetches an initial APDU script from
 * the bus-card server and runs scripts on the secure element through SeCardMgrEngine. It posts
 * each result back and keeps looping until the server answers with next_step "EOF"; it also
 * queries card status. Every outcome goes to the single registered listener through the notify
 * helpers, which do nothing when none is set. initBusCard and the status queries deliver callbacks
 * on the Android main thread, while executeScript and its repeat rounds deliver them on an RxJava
 * io thread.
 */
package com.vivo.pay.buscard.service.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.base.buscard.http.entities.ApduCommands;
import com.vivo.pay.base.buscard.http.entities.ApduCommandsResult;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.SynCardStatusInfo;
import com.vivo.pay.base.buscard.http.repository.BusCardHttpRequestRepository;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.SeCardMgrEngine;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.http.entities.RetMsg;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HandlerBusCardEventHelper {

    private static final String TAG = "HandlerBusCardEventHelper";

    /**
     * Single listener slot shared by every request in flight. setListener replaces any earlier
     * listener, and each response is delivered to whichever listener is set when it arrives, not
     * the one set when the request started.
     */
    private HandlerBusCardEventHelperListener listener;
    private static HandlerBusCardEventHelper instance;

    private HandlerBusCardEventHelper() {

    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still produce only one
     * instance.
     */
    public static synchronized HandlerBusCardEventHelper getInstance() {
        if (instance == null) {
            instance = new HandlerBusCardEventHelper();
        }
        return instance;
    }

    public void setListener(HandlerBusCardEventHelperListener listener) {
        this.listener = listener;
    }

    /**
     * After clearing, responses that are still pending are dropped silently, because every notify
     * helper checks for null first.
     */
    public void clearListener() {
        if (this.listener != null) {
            listener = null;
        }
    }

    private void notifyApduCommands(ApduCommands data) {
        if (listener != null) {
            listener.onApduCommands(data);
        }
    }

    private void notifyFinished() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    private void notifyError(ReturnMsg<Object> retMsg) {
        if (listener != null) {
            listener.onError(retMsg);
        }
    }

    private void notifyCompleted() {
        // The field is read once into a local because this helper and notifyScriptError are called
        // from io threads in the script loop. A clearListener on another thread between the null
        // check and the call therefore cannot cause a NullPointerException.
        HandlerBusCardEventHelperListener current = listener;
        if (current != null) {
            current.onCompleted();
        }
    }

    private void notifyScriptError(ReturnMsg<Object> retMsg) {
        HandlerBusCardEventHelperListener current = listener;
        if (current != null) {
            current.onScriptError(retMsg);
        }
    }

    private void notifyCardNo(String cardNo) {
        if (listener != null) {
            listener.onCardNo(cardNo);
        }
    }

    private void notifyCardStatusFailed() {
        if (listener != null) {
            listener.onCardStatusFailed();
        }
    }

    /**
     * onFinished, onApduCommands and onError are fired only by initBusCard. onCompleted and
     * onScriptError are fired only by the script loop. onCardNo and onCardStatusFailed are fired
     * only by synchronizeCardStatus.
     */
    public interface HandlerBusCardEventHelperListener {

        void onFinished();

        void onApduCommands(ApduCommands data);

        void onError(ReturnMsg<Object> retMsg);

        void onCompleted();

        void onScriptError(ReturnMsg<Object> retMsg);

        void onCardNo(String cardNo);

        void onCardStatusFailed();
    }

    /**
     * 请求初始化公交卡脚本
     */
    public void initBusCard(String issuerId, String userId, String cardId, String token, String aid) {
        // The request runs on the io scheduler and the result is handled on the main thread. The
        // server sends the script as a JSON string in data, which is parsed into ApduCommands and
        // wrapped in a RetMsg so isScriptEnd can inspect it. For example, code "0" with next_step
        // "EOF" fires onFinished, while code "0" with any other next_step fires onApduCommands
        // with the parsed commands.
        BusCardHttpRequestRepository.requestInit(issuerId, userId, cardId, token, aid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<Object>>() {
                    @Override
                    public void accept(@NonNull ReturnMsg<Object> retMsg) throws Exception {
                        Logger.d(TAG, "requestInit accept success ：start");
                        if (retMsg != null && "0".equals(retMsg.code) && retMsg.data != null) {
                            if (retMsg.data instanceof String) {
                                String redMsgData = (String) retMsg.data;
                                Logger.d(TAG, "requestInit accept success ：" + redMsgData);
                                ApduCommands apduCommands = new Gson().fromJson(redMsgData, ApduCommands.class);
                                RetMsg<ApduCommands> retMsg2 = new RetMsg();
                                retMsg2.resp_data = apduCommands;
                                retMsg2.resp_code = retMsg.code;
                                retMsg2.resp_msg = retMsg.msg;

                                if (isScriptEnd(retMsg2)) {
                                    notifyFinished();
                                } else {
                                    notifyApduCommands(apduCommands);
                                }
                            } else {
                                // Data that is not a String cannot be parsed here, so the raw
                                // response is handed to onError unchanged.
                                Logger.d(TAG, "requestInit accept error1!");
                                notifyError(retMsg);
                            }
                        } else {
                            // A non-"0" code or missing data also reports onError with the raw
                            // response, so the listener can read the server's code and msg.
                            Logger.d(TAG, "requestInit accept error2!");
                            notifyError(retMsg);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.e(TAG, "requestInit accept error :" + throwable.getMessage());
                        // Failures of the request stream arrive here, including exceptions thrown
                        // inside the success consumer such as a Gson parse error. They are
                        // reported as onError(null), so no server code or message reaches the
                        // listener.
                        notifyError(null);
                    }
                });
    }

    /**
     * 发送应用脚本指令
     */
    public void executeScript(String issuerId, String userId, String cardId, String token, String next_step, String session, String seId, String aid, ApduCommands apduCommands, String packageName) {

        // executeInitScript runs synchronously on the calling thread before any network request,
        // blocking that thread while the secure element processes the commands. Its result is sent
        // to the server as the first script response. There is no observeOn, so the consumers
        // below, and every later round, run on an io thread.
        ApduCommandsResult mApduCommandsResult = SeCardMgrEngine.getInstance().executeInitScript(apduCommands);
        Logger.d(TAG, "requestScript:" + new Gson().toJson(mApduCommandsResult));
        BusCardHttpRequestRepository.requestScript(issuerId, userId, cardId, token, next_step, session, seId, aid, mApduCommandsResult, packageName).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<Object>>() {
                    @Override
                    public void accept(@NonNull ReturnMsg<Object> retMsg) throws Exception {
                        Logger.d(TAG, "requestScript accept success ：start");
                        // Same gate as initBusCard: only code "0" with String data continues the
                        // loop. Anything else ends it with onScriptError carrying the raw
                        // response.
                        if (retMsg != null && "0".equals(retMsg.code) && retMsg.data != null) {
                            Logger.d(TAG, "requestScript ReturnMsg:xxx1::");
                            if (retMsg.data instanceof String) {
                                Logger.d(TAG, "requestScript ReturnMsg:xxx:2");
                                String redMsgData = (String) retMsg.data;
                                ApduCommands apduCommands = new Gson().fromJson(redMsgData, ApduCommands.class);
                                RetMsg<ApduCommands> retMsg2 = new RetMsg();
                                retMsg2.resp_data = apduCommands;
                                retMsg2.resp_code = retMsg.code;
                                retMsg2.resp_msg = retMsg.msg;
                                // Hands the parsed step to handleScriptResponse, which decides
                                // whether to finish, fail or run another round.
                                handleScriptResponse(issuerId, userId, cardId, token, retMsg2, seId, aid, packageName);

                            } else {
                                Logger.e(TAG, "requestScript accept error1!");
                                notifyScriptError(retMsg);
                            }
                        } else {
                            Logger.e(TAG, "repeatRequestScript accept error2!");
                            notifyScriptError(retMsg);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.e(TAG, "repeatRequestScript accept: error :" + throwable.getMessage());
                        // A stream failure, including a parse exception in the consumer above,
                        // ends the loop with onScriptError(null).
                        notifyScriptError(null);
                    }
                });
    }

    /**
     * Returns true only when the code is "0" and next_step is "EOF". A null RetMsg, a null code or
     * a null next_step yields false, so initBusCard then treats the response as commands to
     * deliver.
     */
    private boolean isScriptEnd(RetMsg<ApduCommands> retMsg) {
        boolean result = false;

        if (retMsg == null || null == retMsg.resp_code || null == retMsg.resp_data.next_step) {
            return false;
        }
        if (retMsg.resp_code.equals("0") && retMsg.resp_data.next_step.equals("EOF")) {
            Logger.d(TAG, "praseInitScript : 正常结束");
            result = true;
        }


        return result;
    }

    /**
     * Chooses one of three outcomes from resp_code and next_step. ("0", "EOF") fires onCompleted.
     * ("0", any other step) executes the returned commands and starts another round. (non-"0",
     * "EOF") fires onScriptError. A non-"0" code with a step other than "EOF" matches no branch
     * and notifies nothing. Arguments are bound strictly by position, so callers must pass them in
     * this parameter order.
     */
    private void handleScriptResponse(String issuerId, String userId, String token, String aid, RetMsg<ApduCommands> retMsg_requestScript, String seId, String signData, String packageName) {
        ApduCommandsResult mApduCommandsResult = new ApduCommandsResult();
        mApduCommandsResult.succeed = false;
        if (retMsg_requestScript.resp_code.equals("0") && retMsg_requestScript.resp_data.next_step.equals("EOF")) {//正常结束
            Logger.d(TAG, "requestScriptJson : 正常结束");
            notifyCompleted();
        }
        if (retMsg_requestScript.resp_code.equals("0") && !retMsg_requestScript.resp_data.next_step.equals("EOF")) {//循环执行
            Logger.d(TAG, "requestScriptJson : 循环执行");
            // Each round runs the server's commands on the secure element synchronously on the
            // current io thread before the next request. The returned next_step and session are
            // echoed back so the server can continue the same sequence.
            ApduCommandsResult mRepeatApduCommandsResult = SeCardMgrEngine.getInstance().executeRequestScript(retMsg_requestScript.resp_data);
            sendRepeatScript(issuerId, userId, token, aid, retMsg_requestScript.resp_data.next_step, retMsg_requestScript.resp_data.session, seId, signData, mRepeatApduCommandsResult, packageName);
        }
        if(!retMsg_requestScript.resp_code.equals("0") && retMsg_requestScript.resp_data.next_step.equals("EOF")){ //异常结束
            Logger.e(TAG, "requestScriptJson : 执行异常");
            // Rebuilds a ReturnMsg from the parsed step so onScriptError receives the same type as
            // in the other failure paths, with the ApduCommands object as its data.
            ReturnMsg<Object> retMsg = new ReturnMsg<>();
            retMsg.code = retMsg_requestScript.resp_code;
            retMsg.msg = retMsg_requestScript.resp_msg;
            retMsg.data = retMsg_requestScript.resp_data;
            notifyScriptError(retMsg);
        }
    }

    /**
     * 循环请求脚本
     */
    private void sendRepeatScript(String issuerId, String userId, String cardId, String token, String next_step, String session, String seId, String signData, ApduCommandsResult mApduCommandsResult, String packageName) {
        // Performs one round of the loop. Its response goes back into handleScriptResponse, so the
        // two methods call each other through asynchronous callbacks. Rounds continue as long as
        // the server returns code "0" with a next_step other than "EOF".
        Logger.d(TAG, "repeatRequestScript:" + new Gson().toJson(mApduCommandsResult));
        BusCardHttpRequestRepository.requestScript(issuerId, userId, cardId, token, next_step, session, seId, signData, mApduCommandsResult, packageName).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<Object>>() {
                    @Override
                    public void accept(@NonNull ReturnMsg<Object> retMsg) throws Exception {
                        Logger.d(TAG, "repeatRequestScript ReturnMsg:xxx:1:");
                        if (retMsg != null && "0".equals(retMsg.code) && retMsg.data != null) {
                            if (retMsg.data instanceof String) {
                                Logger.d(TAG, "repeatRequestScript ReturnMsg:xxx:2");
                                String redMsgData = (String) retMsg.data;
                                ApduCommands apduCommands = new Gson().fromJson(redMsgData, ApduCommands.class);
                                RetMsg<ApduCommands> retMsg2 = new RetMsg();
                                retMsg2.resp_data = apduCommands;
                                retMsg2.resp_code = retMsg.code;
                                retMsg2.resp_msg = retMsg.msg;
                                // Continues the loop by passing the new step, with the same
                                // identifiers, back to handleScriptResponse.
                                handleScriptResponse(issuerId, userId, cardId, token, retMsg2, seId, signData, packageName);
                            } else {
                                Logger.d(TAG, "repeatRequestScript accept error1!");
                                notifyScriptError(retMsg);
                            }
                        } else {
                            Logger.e(TAG, "repeatRequestScript accept error2!");
                            notifyScriptError(retMsg);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.e(TAG, "repeatRequestScript accept: error :" + throwable.getMessage());
                        // Any stream error in a repeat round, including a parse exception in the
                        // consumer, stops the loop with onScriptError(null).
                        notifyScriptError(null);
                    }
                });
    }

    /**
     * 公交卡状态查询
     */
    public void synchronizeCardStatus(String issuerId, String userId, String cardId, String aid, String token, String seId, String pkgname) {
        // Callbacks run on the main thread. Only a non-null response with code "0" and non-null
        // data fires onCardNo, and the cardNo it passes is not checked, so it may be null or
        // empty. Every other case, including a stream error, fires onCardStatusFailed.
        BusCardHttpRequestRepository.synchronizationCardStatus(issuerId, userId, cardId, aid, token, seId, pkgname).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<SynCardStatusInfo>>() {
                    @Override
                    public void accept(@NonNull ReturnMsg<SynCardStatusInfo> retMsg) throws Exception {
                        if (retMsg != null) {
                            String code = retMsg.code;
                            if (code != null && "0".equals(retMsg.code) && code.equals("0")) {
                                Logger.d(TAG, "synchronizationCardStatus success ");
                                if (retMsg.data != null) {
                                    Logger.d(TAG, " cardNo accept: " + retMsg.data.cardNo);
                                    notifyCardNo(retMsg.data.cardNo);
                                } else {
                                    Logger.d(TAG, " 没有 cardNo accept: ");
                                    notifyCardStatusFailed();
                                }
                            } else {
                                Logger.e(TAG, "synchronizationCardStatus error : " + code);
                                notifyCardStatusFailed();
                            }
                        } else {
                            Logger.e(TAG, "synchronizationCardStatus error retApdu is null");
                            notifyCardStatusFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.e(TAG, "synchronizationCardStatus error :" + throwable.getMessage());
                        Logger.e(TAG, "synchronizationCardStatus error Exception ");
                        notifyCardStatusFailed();
                    }
                });
    }

    /**
     * 同步卡状态，成功时更新本地保存的卡号
     */
    public void updateIssuedCardStatus(String issuerId, String userId, String deviceId, String aid, String cardIssuedErrorInfo, String seId, String pkgname) {

        // Sends the same status request as synchronizeCardStatus but never notifies the listener.
        // Its only effect is an update to the local database, and failures are just logged.
        BusCardHttpRequestRepository.synchronizationCardStatus(issuerId, userId, deviceId, aid, cardIssuedErrorInfo, seId, pkgname).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<SynCardStatusInfo>>() {
                    @Override
                    public void accept(@NonNull ReturnMsg<SynCardStatusInfo> retMsg) throws Exception {

                        String code = retMsg.code;
                        if (code != null && "0".equals(retMsg.code)) {
                            Logger.d(TAG, "synchronizationCardStatus success ");
                            // Only this one AID literal has its stored card number refreshed. For
                            // any other aid, a successful response is logged and otherwise
                            // ignored.
                            if ("A00000063201010510009156000014A1".equals(aid)) {
                                if (retMsg.data != null && !TextUtils.isEmpty(retMsg.data.cardNo)) {
                                    // The update happens only if an installed card record already
                                    // exists for this aid; in that case the server's non-empty
                                    // cardNo overwrites the stored one through updataBusCard.
                                    InstallCardInfo installCardInfo = NfcBusCardDbHelper.getInstance().queryInstallBusCard(aid);
                                    if (installCardInfo != null) {
                                        installCardInfo.cardNo = retMsg.data.cardNo;
                                        NfcBusCardDbHelper.getInstance().updataBusCard(installCardInfo);
                                    }
                                }
                            }
                        } else {
                            Logger.e(TAG, "synchronizationCardStatus error" + code);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        Logger.e(TAG, "updateCardStatusWhenIssueError error :" + throwable.getMessage());
                    }
                });
    }
}
