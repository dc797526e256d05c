package com.vivo.pay.base.eid.viewmodel;

import com.vivo.pay.base.common.util.Logger;

import io.reactivex.functions.Consumer;

class EidInstalledCardViewModel$2 implements Consumer {
    EidInstalledCardViewModel viewModel;

    @Override
    public void accept(Object o) throws Exception {
        this.handleError((Throwable)o);
    }

    public void handleError(Throwable throwable) throws Exception {
        Logger.d("EidInstalledCardViewModel", "Synchronize eid CrdInfo fail");
        // Preferences and database stay untouched on error. Observers receive null.
        this.viewModel.getEidStatusResult().postValue(null);
    }
}
