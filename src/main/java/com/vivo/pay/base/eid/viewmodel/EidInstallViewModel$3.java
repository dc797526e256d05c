package com.vivo.pay.base.eid.viewmodel;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.eid.http.entities.RespEidExist;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

class EidInstallViewModel$3 implements Consumer {
    EidInstallViewModel viewModel;

    @Override
    public void accept(Object o) throws Exception {
        this.handleEidExist((ReturnMsg)o);
    }

    /**
     * Posts every reply whatever its code. Observers must check code themselves.
     */
    public void handleEidExist(ReturnMsg<RespEidExist> respMsg) throws Exception {
        Logger.d("EidInstallViewModel", "resp succ = " + respMsg);
        this.viewModel.eidExistResult.postValue(respMsg);
    }
}
