package com.vivo.pay.base.eid.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.eid.http.entities.RespFaceCompare;
import com.vivo.pay.base.http.entities.ReturnMsg;

/**
 * Holds the face comparison result. The consumer classes $1 and $2 post into it.
 */
public class EidFaceAuthViewModel extends AndroidViewModel {
    /**
     * null means the request threw. Any other value is the server reply, whatever its code.
     */
    private MutableLiveData<ReturnMsg<RespFaceCompare>> faceCompareResult = new MutableLiveData<>();

    public EidFaceAuthViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ReturnMsg<RespFaceCompare>> getFaceCompareResult() {
        return faceCompareResult;
    }
}
