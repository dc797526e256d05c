/*
 * Declares the verification screen's callbacks and an abstract presenter that is bound to such a
 * view through its constructor. The presenter's two operations, checking a numeric password and
 * registering a fingerprint, line up with the view's success, failure and wrong-password callbacks
 * and with its registration results.
 */
package com.vivo.wallet.common.verifypwd.contract;

import com.vivo.wallet.common.BasePresenter;
import com.vivo.wallet.common.BaseView;
import com.vivo.wallet.common.model.RegisterFpResponse;

public interface VerifyContract {
    interface VerifyView extends BaseView {
        void showLoading();

        void dismissLoading();

        void onNumericPwdVerifyFailed(String tag, String errorMsg);

        void onNumericPwdVerifySuccess(int verifyKind,String password, String data);

        void onNumericPwdWrong(String errorMsg, int retryTime);

        void onFpPwdVerifySuccess(String fingerPrintData);

        void onFpPwdVerifyCancelled();

        void registerFpSuccess(RegisterFpResponse response, boolean isResetToFingerPrint);

        void registerFpFailed(RegisterFpResponse response);

        void onError();
    }

    abstract class VerifyPresenter extends BasePresenter<VerifyView> {
        public VerifyPresenter(VerifyView view) {
            super(view);
        }

        /**
         * 密码验证
         */
        public abstract void verifyPassword(int verifyKind,String password);

        /**
         * isResetToFingerPrint has the same name as the flag that registerFpSuccess hands back to
         * the view.
         */
        public abstract void registerFingerPrint(String reason,boolean isResetToFingerPrint);
    }
}
