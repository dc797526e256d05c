package com.vivo.pay.base.eid.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.eid.http.entities.RespEidStatus;
import com.vivo.pay.base.http.entities.ReturnMsg;

/**
 * Exposes the eid status reply after local state has been synced.
 */
public class EidInstalledCardViewModel extends AndroidViewModel {
    /**
     * null means the request threw. Otherwise it holds the reply, posted after preferences and the
     * database were updated.
     */
    private MutableLiveData<ReturnMsg<RespEidStatus>> eidStatusResult = new MutableLiveData<>();
    public EidInstalledCardViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ReturnMsg<RespEidStatus>> getEidStatusResult() {
        return eidStatusResult;
    }

}
