/*
 * Holds the bus-card request results as LiveData that callers observe, and drives the repeated
 * APDU script exchange with the server. Each request method subscribes to a
 * BusCardHttpRequestRepository call on the io scheduler and stores the reply in its own holder, or
 * null when the call throws. The script loop alternates between two methods. requestScript sends
 * the last execution result and parses the returned JSON into ApduCommands. processScriptResponse
 * runs those commands through SeCardMgrEngine and calls requestScript again until next_step is
 * "EOF". The static nested Consumer classes each hold a viewModel reference and route other
 * replies into the same holders.
 */
package com.vivo.pay.base.buscard.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.vivo.pay.base.buscard.http.entities.ApduCommands;
import com.vivo.pay.base.buscard.http.entities.ApduCommandsResult;
import com.vivo.pay.base.buscard.http.entities.CreateAmsdInfo;
import com.vivo.pay.base.buscard.http.entities.DeleteBusCardInfo;
import com.vivo.pay.base.buscard.http.entities.DeleteBusCardInitInfo;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.buscard.http.entities.TransFee;
import com.vivo.pay.base.buscard.http.entities.TsmOrderInfo;
import com.vivo.pay.base.buscard.http.repository.BusCardHttpRequestRepository;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.SeCardMgrEngine;
import com.vivo.pay.base.http.entities.RetMsg;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BuscardEventHandlerViewModel extends AndroidViewModel {

    /**
     * Each holder keeps the latest result of one request. A null value means the request ended in
     * an exception, not an empty reply, so observers have to null-check before reading fields.
     */
    private MutableLiveData<ReturnMsg<TransFee>> transFee;
    private MutableLiveData<ReturnMsg<OrderInfo>> orderInfo;
    private MutableLiveData<ReturnMsg<TsmOrderInfo>> tsmOrderInfo;
    /**
     * In this class the only write to this holder is the null set in requestOrderTsmNo's error
     * path; successful TSM order replies go to tsmOrderInfo.
     */
    private MutableLiveData<ReturnMsg<TsmOrderInfo>> tsmOrderInfoAlt;
    /**
     * Set by RequestInitSuccess when the init reply carries a JSON string that Gson parses into
     * ApduCommands.
     */
    private MutableLiveData<ApduCommands> apduCommands;
    /**
     * Receives the raw init ReturnMsg when it is not a usable script (code other than "0", null
     * data, or non-String data), and null on exception.
     */
    private MutableLiveData<ReturnMsg<Object>> requestInitResult;
    private MutableLiveData<Boolean> scriptDone;
    /**
     * Posted true only when a script reply has code "0" and next_step "EOF".
     */
    private MutableLiveData<Boolean> scriptFinished;
    /**
     * Receives the failing ReturnMsg of a script round, or null when the request itself threw.
     */
    private MutableLiveData<ReturnMsg<Object>> scriptError;
    /**
     * Holds the code string of the card status sync reply, not its data.
     */
    private MutableLiveData<String> cardStatus;
    private MutableLiveData<ReturnMsg<DeleteBusCardInitInfo>> deleteInitResult;
    private MutableLiveData<ReturnMsg<DeleteBusCardInfo>> deleteCardResult;
    private MutableLiveData<ReturnMsg<CreateAmsdInfo>> createAmsdResult;
    private MutableLiveData<ReturnMsg<OrderInfo>> shiftInOrderResult;

    /**
     * All holders are created here, so the getters never return null and observers can attach
     * before any request is made.
     */
    public BuscardEventHandlerViewModel(@NonNull Application application) {
        super(application);
        transFee = new MutableLiveData<>();
        orderInfo = new MutableLiveData<>();
        tsmOrderInfo = new MutableLiveData<>();
        tsmOrderInfoAlt = new MutableLiveData<>();
        apduCommands = new MutableLiveData<>();
        requestInitResult = new MutableLiveData<>();
        scriptDone = new MutableLiveData<>();
        scriptFinished = new MutableLiveData<>();
        scriptError = new MutableLiveData<>();
        cardStatus = new MutableLiveData<>();
        deleteInitResult = new MutableLiveData<>();
        deleteCardResult = new MutableLiveData<>();
        createAmsdResult = new MutableLiveData<>();
        shiftInOrderResult = new MutableLiveData<>();

    }

    /**
     * The getters return the mutable holder itself, so any caller can also set values on it.
     */
    public MutableLiveData<ReturnMsg<TransFee>> getTransFee() {
        return transFee;
    }

    public MutableLiveData<ReturnMsg<OrderInfo>> getOrderInfo() {
        return orderInfo;
    }

    public MutableLiveData<ReturnMsg<TsmOrderInfo>> getTsmOrderInfo() {
        return tsmOrderInfo;
    }

    public MutableLiveData<ReturnMsg<TsmOrderInfo>> getTsmOrderInfoAlt() {
        return tsmOrderInfoAlt;
    }

    public MutableLiveData<ApduCommands> getApduCommands() {
        return apduCommands;
    }

    public MutableLiveData<ReturnMsg<Object>> getRequestInitResult() {
        return requestInitResult;
    }

    public MutableLiveData<Boolean> getScriptFinished() {
        return scriptFinished;
    }

    public MutableLiveData<ReturnMsg<Object>> getScriptError() {
        return scriptError;
    }

    public MutableLiveData<String> getCardStatus() {
        return cardStatus;
    }

    public MutableLiveData<ReturnMsg<DeleteBusCardInitInfo>> getDeleteInitResult() {
        return deleteInitResult;
    }

    public MutableLiveData<ReturnMsg<DeleteBusCardInfo>> getDeleteCardResult() {
        return deleteCardResult;
    }

    public MutableLiveData<ReturnMsg<CreateAmsdInfo>> getCreateAmsdResult() {
        return createAmsdResult;
    }

    public MutableLiveData<ReturnMsg<OrderInfo>> getShiftInOrderResult() {
        return shiftInOrderResult;
    }

    public void requestPayInit(String os, String requ_id, String se_id,
                               String crd_id, String tran_type, String app_ver) {
        // subscribeOn(io) runs the network call off the main thread. observeOn(mainThread) brings
        // the callbacks back to the main thread, which setValue requires.
        BusCardHttpRequestRepository.payInit(os, requ_id, se_id, crd_id, tran_type, app_ver)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<TransFee>>() {
                    @Override
                    public void accept(@NonNull ReturnMsg<TransFee> tReturnMsg) throws Exception {
                        getTransFee().setValue(tReturnMsg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.e("BuscardEventHandlerViewModel", "transactionAmt accept: error :" + throwable.getMessage());
                        // Publishing null rather than leaving the old value lets observers react
                        // to the failure.
                        getTransFee().setValue(null);
                    }
                });
    }

    public void requestOrderVivoNo(String crd_id, String sub_sn, String crd_lng, String trans_amt, long order_type, long curr_type, long se_id,
                                   String terminal_id, String tran_type, String reff_id) {
        // Same pattern as requestPayInit: io thread for the call, main thread for setValue, null
        // on error.
        BusCardHttpRequestRepository.getOrderVivoNo(crd_id, sub_sn, crd_lng, trans_amt, order_type, curr_type, se_id, terminal_id, tran_type, reff_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<OrderInfo>>() {
                    @Override
                    public void accept(@NonNull ReturnMsg<OrderInfo> orderInfoReturnMsg) throws Exception {
                        getOrderInfo().setValue(orderInfoReturnMsg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.e("BuscardEventHandlerViewModel", "getOrderVivoNo accept error :" + throwable.getMessage());
                        getOrderInfo().setValue(null);
                    }
                });
    }

    public void requestOrderTsmNo(String crd_id, String crd_lng, String trans_amt, String order_type, String se_id,
                                  long crd_type, long trans_stamp, long sub_sn, String app_ver
            , long dly_hour, String terminal_id) {
        // Success only updates tsmOrderInfo, but the error path below clears both tsmOrderInfo and
        // tsmOrderInfoAlt.
        BusCardHttpRequestRepository.getOrderTsmNo(crd_id, crd_lng, trans_amt, order_type, se_id, crd_type, trans_stamp, sub_sn, app_ver, dly_hour, terminal_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<TsmOrderInfo>>() {
                    @Override
                    public void accept(@NonNull ReturnMsg<TsmOrderInfo> tsmOrderInfoReturnMsg) throws Exception {
                        getTsmOrderInfo().setValue(tsmOrderInfoReturnMsg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.e("BuscardEventHandlerViewModel", "getOrderTsmNo accept error :" + throwable.getMessage());
                        getTsmOrderInfo().setValue(null);
                        getTsmOrderInfoAlt().setValue(null);
                    }
                });
    }

    public void requestShiftInOrderNo(String crd_id) {
        // Publishes the shift-in order reply to shiftInOrderResult, or null on exception.
        BusCardHttpRequestRepository.getShiftInOrderNo(crd_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<OrderInfo>>() {
                    @Override
                    public void accept(@NonNull ReturnMsg<OrderInfo> tReturnMsg) throws Exception {
                        getShiftInOrderResult().setValue(tReturnMsg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.e("BuscardEventHandlerViewModel", "shiftInOrderNo accept error :" + throwable.getMessage());
                        getShiftInOrderResult().setValue(null);
                    }
                });
    }

    public void requestDeleteBusCardInit(String crd_id, String se_id) {
        // Publishes to deleteInitResult on the main thread, with null on failure.
        BusCardHttpRequestRepository.deleteBusCardInit(crd_id, se_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<DeleteBusCardInitInfo>>() {
                    @Override
                    public void accept(@NonNull ReturnMsg<DeleteBusCardInitInfo> deleteBusCardInitInfoReturnMsg) throws Exception {
                        getDeleteInitResult().setValue(deleteBusCardInitInfoReturnMsg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.e("BuscardEventHandlerViewModel", "deleteBusCardInit accept error :" + throwable.getMessage());
                        getDeleteInitResult().setValue(null);
                    }
                });
    }

    public void requestDeleteBusCard(String crd_id, String se_id, String crd_lng, String sub_sn) {
        // Publishes to deleteCardResult on the main thread, with null on failure.
        BusCardHttpRequestRepository.deleteBusCard(crd_id, se_id, crd_lng, sub_sn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<DeleteBusCardInfo>>() {
                    @Override
                    public void accept(@NonNull ReturnMsg<DeleteBusCardInfo> deleteBusCardInfoReturnMsg) throws Exception {
                        getDeleteCardResult().setValue(deleteBusCardInfoReturnMsg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.e("BuscardEventHandlerViewModel", "deleteBusCard accept error :" + throwable.getMessage());
                        getDeleteCardResult().setValue(null);
                    }
                });
    }

    /**
     * Performs one round of the script exchange. It sends the result of the previous APDU
     * execution together with the step name and session id, and on a valid reply hands the parsed
     * commands to processScriptResponse for the next round.
     */
    public void requestScript(String os, String rquid, String seid, String tsmOrderNo,
                              String step, String sessionId, String transcationId, ApduCommandsResult result,String tran_type) {
        // Serialises the result to JSON only for logging; the request itself is built from the
        // object.
        Logger.d("BuscardEventHandlerViewModel", "repeatRequestScript:" + new Gson().toJson(result));
        // There is no observeOn here, so both consumers run on the io thread. That is why they use
        // postValue, and why processScriptResponse and the secure-element execution it triggers
        // also run off the main thread.
        BusCardHttpRequestRepository.requestScript(os, rquid, seid, tsmOrderNo,
                step, sessionId, transcationId, "", result,tran_type).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<Object>>() {
                    @Override
                    public void accept(@NonNull ReturnMsg<Object> data) throws Exception {
                        Logger.i("BuscardEventHandlerViewModel", "repeatRequestScript ReturnMsg:xxx:1:");

                        // A round counts as valid only with code "0", non-null data, and data that
                        // is a String holding the ApduCommands JSON. Every other reply goes to
                        // scriptError unchanged.
                        if (data != null && "0".equals(data.code) && data.data != null) {
                            if (data.data instanceof String) {
                                Logger.e("BuscardEventHandlerViewModel", "repeatRequestScript ReturnMsg:xxx:2");

                                // Wraps the parsed commands in a RetMsg carrying the reply code
                                // and message, which is the form processScriptResponse reads.
                                RetMsg<ApduCommands> retMsg = new RetMsg<>();
                                String resp_data = (String) data.data;
                                ApduCommands apduCommands = new Gson().fromJson(resp_data, ApduCommands.class);
                                retMsg.resp_data = apduCommands;
                                retMsg.resp_code = data.code;
                                retMsg.resp_msg = data.msg;
                                // Continues the loop. processScriptResponse may call requestScript
                                // again, so each round starts a new subscription.
                                processScriptResponse(os, rquid, seid, tsmOrderNo, retMsg, transcationId,tran_type);
                            } else {
                                Logger.e("BuscardEventHandlerViewModel", "repeatRequestScript accept error1!");
                                getScriptError().postValue(data);
                            }
                        } else {
                            Logger.e("BuscardEventHandlerViewModel", "repeatRequestScript accept error2!");
                            // Here data itself may be null, in which case observers of scriptError
                            // receive null.
                            getScriptError().postValue(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.e("BuscardEventHandlerViewModel", "repeatRequestScript accept: error :" + throwable.getMessage());
                        // Null tells observers the request threw, as opposed to a server reply
                        // with an error code.
                        getScriptError().postValue(null);
                    }
                });
    }

    // Runs the returned APDU script and requests the next step until the server answers EOF
    public void processScriptResponse(final String os, final String rquid, final String seid, final String tsmOrderNo, RetMsg<ApduCommands> data,
                                      final String transcationId,final String tran_type) {
        // succeed starts as false and is replaced only in the branch that actually executes
        // commands.
        ApduCommandsResult apduCommandsResult = new ApduCommandsResult();
        apduCommandsResult.succeed = false;

        // The three checks split on (resp_code, next_step). With "0" and "EOF" the script is
        // finished. With "0" and any other step, the commands run and the loop continues. With a
        // non-"0" code and "EOF", an error is posted. A non-"0" code with a step other than "EOF"
        // posts nothing.
        if ("0".equals(data.resp_code) && data.resp_data.next_step.equals("EOF")) {
            Logger.e("BuscardEventHandlerViewModel", "requestScriptJson : 正常结束");
            getScriptFinished().postValue(true);

        }
        if ("0".equals(data.resp_code) && !data.resp_data.next_step.equals("EOF")) {
            Logger.e("BuscardEventHandlerViewModel", "requestScriptJson : 循环执行");
            // Runs the returned commands on the secure element and collects their outcome, which
            // becomes the payload of the next request.
            apduCommandsResult = SeCardMgrEngine.getInstance().executeRequestScript(data.resp_data);

            // Passes next_step and session from this reply, so the server can link the next round
            // to the same session.
            requestScript(os, rquid, seid, tsmOrderNo, data.resp_data.next_step, data.resp_data.session, transcationId, apduCommandsResult,tran_type);

        }
        if (!"0".equals(data.resp_code) && data.resp_data.next_step.equals("EOF")) {
            Logger.e("BuscardEventHandlerViewModel", "requestScriptJson : 执行异常");
            // Converts the RetMsg back into a ReturnMsg so scriptError observers get the same type
            // as in the other error paths. The data field carries the ApduCommands.
            ReturnMsg re = new ReturnMsg();
            re.code = data.resp_code;
            re.msg = data.resp_msg;
            re.data = data.resp_data;
            getScriptError().postValue(re);
        }

    }

    /**
     * Raw-typed Consumer for the AMSD creation reply. accept casts to ReturnMsg and stores it with
     * setValue, so it has to receive values on the main thread. viewModel must be assigned before
     * it is subscribed.
     */
    static class CreateAmsdSuccess
      implements Consumer
    {
      BuscardEventHandlerViewModel viewModel;

      @Override
      public void accept(@NonNull Object value)
        throws Exception
      {
        onCreateAmsdResult((ReturnMsg)value);
      }

      public void onCreateAmsdResult(@NonNull ReturnMsg<CreateAmsdInfo> returnMsg)
        throws Exception
      {
        this.viewModel.getCreateAmsdResult().setValue(returnMsg);
      }
    }

    /**
     * Error counterpart of CreateAmsdSuccess: it logs the message and clears createAmsdResult to
     * null on the main thread.
     */
    static class CreateAmsdError
      implements Consumer
    {
      BuscardEventHandlerViewModel viewModel;

      @Override
      public void accept(@NonNull Object value)
        throws Exception
      {
        onCreateAmsdError((Throwable)value);
      }

      public void onCreateAmsdError(@NonNull Throwable throwable)
        throws Exception
      {
        Logger.e("BuscardEventHandlerViewModel", "createAmsd accept error :" + throwable.getMessage());
        this.viewModel.getCreateAmsdResult().setValue(null);
      }
    }

    /**
     * run has an empty body, so passing this where a Runnable is required performs no action.
     */
    static class NoOpRunnable
      implements Runnable
    {
      @Override
      public void run()
      {
      }
    }

    /**
     * Applies the same validity check as requestScript to the init reply. A code "0" reply with
     * String data is parsed and published on apduCommands. Every other reply is published
     * unchanged on requestInitResult. It uses setValue, so it must receive values on the main
     * thread.
     */
    static class RequestInitSuccess
      implements Consumer
    {
      BuscardEventHandlerViewModel viewModel;

      @Override
      public void accept(@NonNull Object value)
        throws Exception
      {
        onRequestInitResult((ReturnMsg)value);
      }

      public void onRequestInitResult(@NonNull ReturnMsg<Object> returnMsg)
        throws Exception
      {
        Logger.d("BuscardEventHandlerViewModel", "requestInit accept success ：start");
        if ((returnMsg != null) && ("0".equals(returnMsg.code)) && (returnMsg.data != null))
        {
          Object data = returnMsg.data;
          if ((data instanceof String))
          {
            String json = (String)data;
            Logger.d("BuscardEventHandlerViewModel", "requestInit accept success ：" + json);
            ApduCommands apduCommands = new Gson().fromJson(json, ApduCommands.class);
            this.viewModel.getApduCommands().setValue(apduCommands);
          }
          else
          {
            Logger.e("BuscardEventHandlerViewModel", "requestInit accept error1!");
            this.viewModel.getRequestInitResult().setValue(returnMsg);
          }
        }
        else
        {
          Logger.e("BuscardEventHandlerViewModel", "requestInit accept error2!");
          this.viewModel.getRequestInitResult().setValue(returnMsg);
        }
      }
    }

    /**
     * Logs the exception and publishes null on requestInitResult, which observers can tell apart
     * from a non-null error reply.
     */
    static class RequestInitError
      implements Consumer
    {
      BuscardEventHandlerViewModel viewModel;

      @Override
      public void accept(@NonNull Object value)
        throws Exception
      {
        onRequestInitError((Throwable)value);
      }

      public void onRequestInitError(@NonNull Throwable throwable)
        throws Exception
      {
        Logger.e("BuscardEventHandlerViewModel", "requestInit accept error :" + throwable.getMessage());
        this.viewModel.getRequestInitResult().setValue(null);
      }
    }

    /**
     * The String fields carry the request context that processScriptResponse needs to start the
     * next round. They are passed in order into the os, rquid, seid, tsmOrderNo, transcationId and
     * tran_type parameters: cardNo, seId, aid, tsmOrderNo, eventId, extra.
     */
    static class RequestScriptSuccess
      implements Consumer
    {
      String aid;
      String cardNo;
      String eventId;
      String extra;
      String seId;
      String tsmOrderNo;
      BuscardEventHandlerViewModel viewModel;

      @Override
      public void accept(@NonNull Object value)
        throws Exception
      {
        onRequestScriptResult((ReturnMsg)value);
      }

      public void onRequestScriptResult(@NonNull ReturnMsg<Object> returnMsg)
        throws Exception
      {
        Logger.d("BuscardEventHandlerViewModel", "requestScript accept success ：start");
        // Same rule as requestScript: the data must be a non-null String, with code "0". The posts
        // below use postValue, so this can run on any thread.
        if ((returnMsg != null) && ("0".equals(returnMsg.code)) && (returnMsg.data != null))
        {
          Object data = returnMsg.data;
          Logger.i("BuscardEventHandlerViewModel", "requestScript ReturnMsg:xxx1::");
          if ((data instanceof String))
          {
            Logger.e("BuscardEventHandlerViewModel", "requestScript ReturnMsg:xxx:2");
            String json = (String)returnMsg.data;
            ApduCommands apduCommands = new Gson().fromJson(json, ApduCommands.class);
            RetMsg retMsg = new RetMsg();
            retMsg.resp_data = apduCommands;
            retMsg.resp_code = returnMsg.code;
            retMsg.resp_msg = returnMsg.msg;
            this.viewModel.processScriptResponse(this.cardNo, this.seId, this.aid, this.tsmOrderNo, retMsg, this.eventId, this.extra);
          }
          else
          {
            Logger.e("BuscardEventHandlerViewModel", "requestScript accept error1!");
            this.viewModel.getScriptError().postValue(returnMsg);
          }
        }
        else
        {
          Logger.e("BuscardEventHandlerViewModel", "repeatRequestScript accept error2!");
          this.viewModel.getScriptError().postValue(returnMsg);
        }
      }
    }

    /**
     * Logs the exception and posts null to scriptError, matching the error consumer inside
     * requestScript.
     */
    static class RequestScriptError
      implements Consumer
    {
      BuscardEventHandlerViewModel viewModel;

      @Override
      public void accept(@NonNull Object value)
        throws Exception
      {
        onRepeatRequestScriptError((Throwable)value);
      }

      public void onRepeatRequestScriptError(@NonNull Throwable throwable)
        throws Exception
      {
        Logger.e("BuscardEventHandlerViewModel", "repeatRequestScript accept: error :" + throwable.getMessage());
        this.viewModel.getScriptError().postValue(null);
      }
    }

    /**
     * Posts only the reply's code string to cardStatus. A null reply posts null, the same as an
     * exception.
     */
    static class SyncCardStatusSuccess
      implements Consumer
    {
      BuscardEventHandlerViewModel viewModel;

      @Override
      public void accept(@NonNull Object value)
        throws Exception
      {
        onSynchronizationCardStatusResult((ReturnMsg)value);
      }

      public void onSynchronizationCardStatusResult(@NonNull ReturnMsg returnMsg)
        throws Exception
      {
        if (returnMsg != null)
        {
          Logger.i("BuscardEventHandlerViewModel", "synchronizationCardStatus success : " + returnMsg.code);
          this.viewModel.getCardStatus().postValue(returnMsg.code);
          return;
        }
        this.viewModel.getCardStatus().postValue(null);
      }
    }

    /**
     * Logs the exception and posts null to cardStatus, via postValue so it works from any thread.
     */
    static class SyncCardStatusError
      implements Consumer
    {
      BuscardEventHandlerViewModel viewModel;

      @Override
      public void accept(@NonNull Object value)
        throws Exception
      {
        onSynchronizationCardStatusError((Throwable)value);
      }

      public void onSynchronizationCardStatusError(@NonNull Throwable throwable)
        throws Exception
      {
        Logger.e("BuscardEventHandlerViewModel", "accept: error :" + throwable.getMessage());
        this.viewModel.getCardStatus().postValue(null);
      }
    }
}
