package com.vivo.health.devices.watch.about;

import com.vivo.framework.bean.ProductBean;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.observer.NoneObserver;

import io.reactivex.disposables.Disposable;

class AboutWatchLogic$1 extends NoneObserver<ProductBean> {
    AboutWatchLogic logic;

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        logic.addDisposable(d);
    }

    @Override
    public void onSuccess(BaseResponseEntity<ProductBean> baseResponseEntity) {
        super.onSuccess(baseResponseEntity);
        ProductBean bean = baseResponseEntity.getData();
        if (bean != null) {
            logic.sendImageMessage(bean.getImageUrl());
        }
    }

    @Override
    public void onFailure(int errorType, String errorMsg) {
        super.onFailure(errorType, errorMsg);
    }
}
