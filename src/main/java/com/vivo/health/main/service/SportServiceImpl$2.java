package com.vivo.health.main.service;

import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.RunningInfoModel;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Passes a RunningInfoModel to callBack and reports errors as onFailure(-1). When callBack is
 * null, both success and error are dropped.
 */
class SportServiceImpl$2 implements SingleObserver<RunningInfoModel> {

    ICallBack callBack;
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(RunningInfoModel runningInfoModel) {

        deliverRunningInfo(runningInfoModel);
    }

    public void deliverRunningInfo(RunningInfoModel runningInfoModel) {
        if (callBack != null) {
            callBack.onSuccess(runningInfoModel);
        }

    }

    @Override
    public void onError(Throwable e) {
        if (callBack !=null){
            callBack.onFailure(-1);
        }
    }
}
