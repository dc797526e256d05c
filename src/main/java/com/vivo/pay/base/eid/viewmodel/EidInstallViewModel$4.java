package com.vivo.pay.base.eid.viewmodel;

import com.vivo.pay.base.common.util.Logger;

import io.reactivex.functions.Consumer;

class EidInstallViewModel$4 implements Consumer {
    EidInstallViewModel viewModel;

    @Override
    public void accept(Object o) throws Exception {
        this.handleError((Throwable)o);
    }

    public void handleError(Throwable throwable) throws Exception {
        Logger.d("EidInstallViewModel", "resp failed = " + throwable.toString());
        // null signals that the request threw. throwable must be non-null for the log line.
        this.viewModel.eidExistResult.postValue(null);
    }
}
