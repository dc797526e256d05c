/*
 * Pairs a view interface with an abstract presenter base for the password input page. The View
 * lists the callbacks a presenter can drive: page display, loading state, dialogs, wrong-password,
 * error, and success with type, token and phone. Presenter subclasses supply setPassword and
 * verifyPassword. Presenter's constructor passes the view straight to BasePresenter, so any
 * view-holding behaviour comes from that base.
 */
package com.vivo.wallet.common.contract;

import com.vivo.wallet.common.BasePresenter;
import com.vivo.wallet.common.BaseView;

/**
 * 密码输入页
 */

public interface PwdInputContract {
    interface View extends BaseView {
        void showPage(int message);
        void finish();
        void pwdDifferent();
        void onPwdWrong(String message, int type);
        void onError();
        void showMessageDialog(java.lang.String message, int leftBtnType);
        void showMessageDialog(java.lang.String title, java.lang.String message);
        void onSuccess(int type, String token, String phone);
        void showLoading();
        void dismissLoading();
    }
    public abstract class Presenter extends BasePresenter<PwdInputContract.View>{
        public Presenter(View view) {
            super(view);
        }
        public abstract void setPassword(final int type, String token, String pwd, final String tradeNo, String cardNum, final String mon,final String phone, String name, String worktype, int resubmit, String bankCode);

        public abstract void verifyPassword(final int type, String token);
    }
}
