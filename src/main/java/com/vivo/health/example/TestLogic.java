/*
 * Holds a BaseLogic built with null constructor arguments, and an observer that reports a
 * mobile-address request back to it. The subscription's Disposable is passed to addDisposable,
 * success sends message 1 and failure sends message 2, each after the parent observer's own
 * handling.
 */
package com.vivo.health.example;

import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.observer.NoneObserver;
import com.vivo.framework.network.test.MobileAddressResponse;

import io.reactivex.disposables.Disposable;

public class TestLogic extends BaseLogic {
    protected TestLogic() {
        super(null, null);
    }

    static class MobileAddressObserver extends NoneObserver<MobileAddressResponse> {
        /**
         * Must be set before the observer is subscribed, since every callback dereferences it.
         */
        TestLogic logic;

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            this.logic.addDisposable(d);
        }

        @Override
        public void onSuccess(BaseResponseEntity<MobileAddressResponse> response) {
            super.onSuccess(response);
            this.logic.sendEmptyMessage(1);
        }

        @Override
        public void onFailure(int code, String msg) {
            super.onFailure(code, msg);
            this.logic.sendEmptyMessage(2);
        }
    }
}
