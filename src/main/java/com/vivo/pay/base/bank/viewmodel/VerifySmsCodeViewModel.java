/*
 * Turns the results of SMS-code send and check requests into LiveData updates that the UI can
 * observe. Each nested Consumer holds a back-reference to the view model and posts into one of the
 * two fields. A success handler posts the server's ReturnMsg as received. An error handler posts a
 * ReturnMsg it builds itself with a fixed code and message, so observers get a single stream for
 * both outcomes. Every handler dereferences its viewModel field, so that field must be assigned
 * before accept runs.
 */
package com.vivo.pay.base.bank.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.util.Log;

import com.vivo.pay.base.bank.http.entities.SendSmsCodeResult;
import com.vivo.pay.base.bank.http.entities.SmsCodeCheckResult;
import com.vivo.pay.base.core.UnionPayManager;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

/**
 * Exposes SMS send and check results as LiveData. The nested Consumer classes post into these
 * fields.
 */
public class VerifySmsCodeViewModel extends AndroidViewModel {

    static final String TAG = "VerifySmsCodeViewModel";
    
    public VerifySmsCodeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Receives check outcomes: the server reply on success, or a built message with code "1-03" on
     * failure.
     */
    MutableLiveData<ReturnMsg<SmsCodeCheckResult>> smsCodeCheckResult = new MutableLiveData<>();
    /**
     * Receives send outcomes: the server reply on success, or a built message with code "404" on
     * failure.
     */
    MutableLiveData<ReturnMsg<SendSmsCodeResult>> sendSmsCodeResult = new MutableLiveData<>();

    /**
     * Success callback for the send request; accept simply delegates so the handling can also be
     * called directly.
     */
    static class SendSmsCodeSuccess implements Consumer<ReturnMsg<SendSmsCodeResult>> {
        VerifySmsCodeViewModel viewModel;

        @Override
        public void accept(ReturnMsg<SendSmsCodeResult> sendSmsCodeResultReturnMsg) throws Exception {
            handleSendResult(sendSmsCodeResultReturnMsg);
        }

        public void handleSendResult(ReturnMsg<SendSmsCodeResult> sendSmsCodeResultReturnMsg) throws Exception {
            Log.i(VerifySmsCodeViewModel.TAG,"accept: code = " + sendSmsCodeResultReturnMsg.code + ", msg = " + sendSmsCodeResultReturnMsg.msg + ", data = " + sendSmsCodeResultReturnMsg.data);
            // postValue rather than setValue, so this handler may run on a worker thread such as
            // an Rx scheduler.
            viewModel.sendSmsCodeResult.postValue(sendSmsCodeResultReturnMsg);
        }
    }

    static class SendSmsCodeError implements Consumer<Throwable> {
        VerifySmsCodeViewModel viewModel;

        @Override
        public void accept(Throwable throwable) throws Exception {
            handleSendError(throwable);
        }

        /**
         * Maps any throwable to the same fixed reply, so observers cannot tell a timeout from any
         * other failure; only the log keeps the message.
         */
        public void handleSendError(Throwable throwable) throws Exception {
            ReturnMsg returnMsg = new ReturnMsg();
            returnMsg.msg = "网络异常";
            returnMsg.code = "404";
            Log.e(VerifySmsCodeViewModel.TAG, "accept: " + throwable.getMessage());
            viewModel.sendSmsCodeResult.postValue(returnMsg);
        }
    }

    static class SmsCodeCheckSuccess implements Consumer<ReturnMsg<SmsCodeCheckResult>> {
        VerifySmsCodeViewModel viewModel;

        @Override
        public void accept(ReturnMsg<SmsCodeCheckResult> smsCodeCheckResultReturnMsg) throws Exception {
            handleCheckResult(smsCodeCheckResultReturnMsg);
        }

        public void  handleCheckResult(ReturnMsg<SmsCodeCheckResult> smsCodeCheckResultReturnMsg) throws Exception {
            // Runs before the result is posted and regardless of the returned code, so the
            // card-list notification fires even when the server reports a failed check.
            UnionPayManager.getInstance().cardListStatusChanged(null);
            Log.i(VerifySmsCodeViewModel.TAG,"accept: code = " + smsCodeCheckResultReturnMsg.code + ", msg = " + smsCodeCheckResultReturnMsg.msg + ", data = " + smsCodeCheckResultReturnMsg.data);
            viewModel.smsCodeCheckResult.postValue(smsCodeCheckResultReturnMsg);
        }
    }

    static class SmsCodeCheckError implements Consumer<Throwable> {
        VerifySmsCodeViewModel viewModel;

        @Override
        public void accept(Throwable throwable) throws Exception {
            handleCheckError(throwable);
        }

        /**
         * Unlike the send error, this logs first and uses a different code, so observers can tell
         * which request failed.
         */
        public void  handleCheckError(Throwable throwable) throws Exception {
            Log.e(VerifySmsCodeViewModel.TAG, "accept: " + throwable.getMessage());
            ReturnMsg returnMsg = new ReturnMsg();
            returnMsg.code = "1-03";
            returnMsg.msg = "request error";
            viewModel.smsCodeCheckResult.postValue(returnMsg);
        }
    }
}
