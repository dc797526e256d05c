/*
 * Runs one Mifare card operation as a blocking loop between the server and the secure element: an
 * init request returns APDU commands, SeCardMgrEngine executes them, the result goes back in a
 * script request, and each reply carries more commands or ends with next_step "EOF". Callers
 * construct it with a listener, call setParams, then start2 off the main thread, since every
 * request uses Retrofit's synchronous execute. For the create business type, an AMSD round runs
 * first unless the already_create_amsd preference is set. executeScript and requestMifareScript
 * call each other once per round, so the stack grows until EOF or an error.
 */
package com.vivo.pay.base.mifare.engine;

import static com.vivo.pay.base.mifare.config.MifareConstant.ACTION_TYPE_CREATE_AMSD;
import static com.vivo.pay.base.mifare.config.MifareConstant.BIZTYPE_CREATE_MIFARE;

import android.content.Context;

import com.google.gson.Gson;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.buscard.http.entities.ApduCommandsResult;
import com.vivo.pay.base.buscard.http.entities.MifareApduCommands;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.SeCardMgrEngine;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository;
import com.vivo.pay.base.mifare.utils.NetworkUtils;

import retrofit2.Response;

/**
 * 写SE采用同步网络请求的方式
 */
public class MifareApduEngineSync {

    private ApduEventListener listener;
    private MifareApduParams params;
    /**
     * Action of the round in progress; requestInit sets it, isCreatingAmsd and every script
     * request read it, and it moves from createAmsd to params.actionType when finishCreateAmsd
     * begins the second init.
     */
    private String currentAction;
    /**
     * JSON of params.bean, built once in start2 and sent unchanged with the init and every script
     * request of the run.
     */
    private  String beanJson;
    private Context context;
    /**
     * The listener is called with no null check on every outcome, so it must be non-null; the
     * context is the application context, used here only for preferences.
     */
    public MifareApduEngineSync(ApduEventListener listener){
        this.listener = listener;
        context =  VivoNfcPayApplication.getInstance().getVivoPayApplication();
    }

    /**
     * Must be called before start2, which throws RuntimeException if params is still null.
     */
    public void setParams(MifareApduParams params) {
        this.params = params;
    }

    /**
     * Init callbacks report the init request itself, and onInitSuccess fires only when init
     * answers EOF with no commands. Once init returns commands, the run ends through
     * onScriptSuccess, onScriptError or onScriptExecuteError, unless it is the AMSD round, which
     * then starts a new init.
     */
    public interface ApduEventListener {
        /**
         * request init接口成功
         */
        void onInitSuccess();

        /**
         * request init接口失败
         * @param errCode  错误码, 可以为null
         * @param errDesc  错误码描述, 可以为null
         */
        void onInitError(String errCode, String errDesc);

        /**
         * request script接口成功，表示整个执行apdu脚本的流程完全成功
         */
        void onScriptSuccess();

        /**
         * request script接口失败
         * @param errCode 错误码, 可以为null
         * @param errDesc 错误码描述, 可以为null
         */
        void onScriptError(String errCode, String errDesc);

        /**
         * 执行脚本返回结果出错
         */
        void onScriptExecuteError();
    }

    public void start2(){
        /*需要在子线程中调用，否则会出现NetworkOnMainThreadException*/
        if(params == null){
            throw new RuntimeException("MifareApduParams is null when call start()");
        }
        beanJson = new Gson().toJson(params.bean,MifareBean.class);
        dispatchAction();

    }

    /**
     * Chooses the first action: bizType "6" with the already_create_amsd preference false sends
     * createAmsd and defers params.actionType until that round ends; any other bizType, or "6"
     * with the flag true, sends params.actionType directly.
     */
    private void dispatchAction() {
        if (BIZTYPE_CREATE_MIFARE.equals(params.bizType)) {
            boolean isCreatedAmsd = (boolean) VivoSharedPreferencesHelper.getInstance(context).get(
                    "already_create_amsd", false);
            if (!isCreatedAmsd) {
                requestAction(ACTION_TYPE_CREATE_AMSD);
                return;
            }
        }
         //触发其他操作类型：例如删除mifare卡等
        requestAction(params.actionType);

    }

    /**
     * The flag is set only after the AMSD round reached EOF, so a failed round runs again on the
     * next create run; the init for params.actionType then continues on the same thread and
     * reports to the listener as usual.
     */
    private void finishCreateAmsd(){
        VivoSharedPreferencesHelper.getInstance(context).put(
                "already_create_amsd", true);
        requestInit(params.actionType);
    }

    private void requestAction(String action) {
        requestInit(action);
    }

    /**
     * 执行requestInit和判断next_step是否为Eof的逻辑可以直接放到同一个函数里面
     */
    private void requestInit(String action) {
        /*主动删除交通卡ActionType是deletemifare*/
        currentAction = action;

        // The log label depends on currentAction, so it is chosen after the assignment above.
        String log;
        if (isCreatingAmsd()) {
            log = "create AMSD";
        } else {
            log = "request init";
        }
        Logger.d("MifareApduEngine", log + " start");
        try {
            // Blocks until the server answers; an IOException or runtime failure here or in the
            // parsing below becomes onInitError(null, null) in the catch.
            Response<ReturnMsg<Object>> response = MifareHttpRequestRepository.initMifareRequestSync(
                    params.bizType, params.orderNo, params.aid,  currentAction, beanJson,
                    params.bean.uid, params.cardSource).execute();
            // Retrofit's body() is null for a non-2xx response, so HTTP errors take this
            // empty-response path without a code or description.
            ReturnMsg<Object> result = response != null ? response.body() : null;
            if (result == null) {
                Logger.d("MifareApduEngine", log + " failed: get a empty response");
                listener.onInitError(null, null);
                return;
            }
            Object initData = NetworkUtils.parseData(result);
            // Success means the data field is a JSON string of commands; null or any other type is
            // treated as a server error, with the code and message read from the envelope.
            if (initData == null || !(initData instanceof String)) {
                String errCode = NetworkUtils.parseErrorCode(result);
                String errDesc = NetworkUtils.parseMessage(result);
                Logger.d("MifareApduEngine", log + " failed: " + errCode + ", " + errDesc);
                listener.onInitError(errCode, errDesc);
                return;
            }
            Logger.d("MifareApduEngine", log + " success：" + initData);
            MifareApduCommands commands = new Gson().fromJson((String) initData, MifareApduCommands.class);
            if (commands.next_step == null) {
                listener.onInitError(null, null);
                Logger.e("MifareApduEngine", log + "failed: next_step is null");
                return;
            }
            // EOF at init means no APDU work is needed: an AMSD round moves on to the real action,
            // any other round ends with onInitSuccess.
            if (commands.next_step.equals("EOF")) {
                if (isCreatingAmsd()) {
                    Logger.d("MifareApduEngine", "request Init create Amsd 正常结束");
                    finishCreateAmsd();
                    return;
                }
                Logger.d("MifareApduEngine", "request Init 正常结束");
                listener.onInitSuccess();
                return;
            }
            Logger.d("MifareApduEngine", log + " : 循环执行script");
            // true selects executeInitScript for commands that came from init; later rounds pass
            // false.
            executeScript(true, commands);
        } catch (Exception e) {
            Logger.e("MifareApduEngine", log + " exception: " + e.toString());
            listener.onInitError(null, null);
        }
    }

    /**
     * 执行script的逻辑
     *
     * @param  args request init接口的返回数据 || request script接口的返回数据
     * @param isInitScript 是否是request init中的script
     */
    private void executeScript(final boolean isInitScript,
                               final MifareApduCommands args) {

        try {
            // These values come from the commands being executed and are passed to the next script
            // request along with their result.
            final String next_step = args.next_step;
            final String session = args.session;
            final String  biz_serial_no = args.biz_serial_no;
            ApduCommandsResult result;
            if (isInitScript) {
                result = SeCardMgrEngine.getInstance().executeInitScript(args);
            } else {
                result = SeCardMgrEngine.getInstance().executeRequestScript(args);
            }
            // A null result means the secure element step failed; the loop stops with
            // onScriptExecuteError and no request is sent.
            if (result != null) {
                requestMifareScript(next_step, session,
                        biz_serial_no, result);
            } else {
                Logger.e("MifareApduEngine", "execute Script Failed");
                listener.onScriptExecuteError();
            }
        } catch (Exception e) {
            Logger.e("MifareApduEngine", "execute Script exception : " + e.toString());
            listener.onScriptExecuteError();
        }
    }

    /**
     * 执行script后，调用requestScript接口。需要继续调用executeScript
     *
     * @param nextStep 上一步返回的next_step
     * @param session 上一步返回的session
     * @param biz_serial_no 上一步返回的业务流水号
     * @param result executed script result
     */
    private void requestMifareScript(String nextStep,
                                     final String session,
                                     String biz_serial_no,
                                     ApduCommandsResult result
    ) {
        Logger.d("MifareApduEngine", "requestMifareScript:"+new Gson().toJson(result));
        try {
            // Sends currentAction with each script request, so during the AMSD round the server
            // receives createAmsd rather than params.actionType.
            Response<ReturnMsg<Object>> mifareScriptResult = MifareHttpRequestRepository.requestMifareScriptSync(params.bizType, params.orderNo, params.aid,
                    nextStep, session, biz_serial_no,currentAction, result, beanJson,params.bean.uid,params.cardSource).execute();
            ReturnMsg<Object> mifareData = mifareScriptResult != null ? mifareScriptResult.body() : null;
            if (mifareData == null) {
                Logger.d("MifareApduEngine", "request script failed: get a empty response");
                listener.onScriptError(null, null);
                return;
            }
            Object data = NetworkUtils.parseData(mifareData);
            // Same envelope check as in requestInit, but failures here are reported through
            // onScriptError.
            if (data == null || !(data instanceof String)) {
                String errCode = NetworkUtils.parseErrorCode(mifareData);
                String errDesc = NetworkUtils.parseMessage(mifareData);
                Logger.d("MifareApduEngine", "request script failed: " + errCode + ", " + errDesc);
                listener.onScriptError(errCode, errDesc);

            } else {
                Logger.d("MifareApduEngine", "request script success ："+data);
                MifareApduCommands commands = new Gson().fromJson((String) data, MifareApduCommands.class);
                if (commands.next_step == null) {
                    listener.onScriptError(null, null);
                    Logger.e("MifareApduEngine", "request script failed: next_step is null");
                    return;
                }
                // EOF ends the loop: an AMSD round starts the real action's init, any other round
                // reports onScriptSuccess.
                if (commands.next_step.equals("EOF")) {
                    if (isCreatingAmsd()) {
                        Logger.d("MifareApduEngine", "request script create Amsd 正常结束");
                        finishCreateAmsd();
                        return;
                    }
                    Logger.d("MifareApduEngine", "request script 正常结束");
                    listener.onScriptSuccess();
                    return;
                }
                Logger.d("MifareApduEngine", "request script : 循环执行");
                // Continues with false so the commands run through executeRequestScript; the next
                // reply comes back into this method one stack level deeper.
                executeScript(false, commands);
            }
        } catch (Exception e) {
            Logger.e("MifareApduEngine", "request script exception : " + e.toString());
            listener.onScriptError(null, null);
        }
    }

    /**
     * True while the AMSD round is in progress; both EOF checks use it to choose between
     * finishCreateAmsd and the listener's success callback.
     */
    private boolean isCreatingAmsd() {
        return ACTION_TYPE_CREATE_AMSD.equals(currentAction);
    }
}
