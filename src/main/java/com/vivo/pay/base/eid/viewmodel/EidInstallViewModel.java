package com.vivo.pay.base.eid.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.eid.bean.IDCardReq;
import com.vivo.pay.base.eid.http.entities.RespEidExist;
import com.vivo.pay.base.http.entities.ReturnMsg;

/**
 * Holds reader progress and the eid existence reply, filled by the $2, $3 and $4 callbacks.
 */
public class EidInstallViewModel extends AndroidViewModel {
    /**
     * errorCode 1 means reading started. 2 means success with the text in errorMessage. Any other
     * value is the failure code.
     */
    MutableLiveData<IDCardReq> idCardReq = new MutableLiveData<>();
    /**
     * null marks a failed existence request.
     */
    MutableLiveData<ReturnMsg<RespEidExist>> eidExistResult = new MutableLiveData<>();

    public EidInstallViewModel(@NonNull Application application) {
        super(application);

    }

    @Override
    public void onCleared() {
    }
}
