/*
 * Passes the face comparison reply to observers through LiveData. The success consumer posts the
 * server's ReturnMsg as it came, and the error consumer posts null, so observers can treat null as
 * a failed request.
 */
package com.vivo.pay.base.eid.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.eid.http.entities.RespFaceCompare;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

/**
 * Holds the face comparison result. The consumer classes FaceCompareSuccess and FaceCompareError
 * post into it.
 */
public class EidFaceAuthViewModel extends AndroidViewModel {
    private MutableLiveData<ReturnMsg<RespFaceCompare>> faceCompareResult = new MutableLiveData<>();

    public EidFaceAuthViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ReturnMsg<RespFaceCompare>> getFaceCompareResult() {
        return faceCompareResult;
    }

    static class FaceCompareSuccess implements Consumer {
        /**
         * Must be set before accept runs, because both handlers read it without a null check.
         */
        EidFaceAuthViewModel viewModel;

        @Override
        public void accept(Object o) throws Exception {
            // Consumer is raw, so a value that is not a ReturnMsg fails this cast with
            // ClassCastException.
            this.handleResult((ReturnMsg)o);
        }

        public void handleResult(ReturnMsg<RespFaceCompare> respMsg) throws Exception {
            this.viewModel.getFaceCompareResult().postValue(respMsg);
        }
    }

    static class FaceCompareError implements Consumer {
        EidFaceAuthViewModel viewModel;

        @Override
        public void accept(Object o) throws Exception {
            this.handleError((Throwable)o);
        }

        public void handleError(Throwable throwable) throws Exception {
            // postValue works from any thread; observers receive the latest value on the main
            // thread.
            this.viewModel.getFaceCompareResult().postValue(null);
        }
    }
}
