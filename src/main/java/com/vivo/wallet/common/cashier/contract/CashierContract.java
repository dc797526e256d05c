/*
 * Declares the MVP contract for the cashier screen: the View callbacks that report pay-way
 * queries, SMS codes, transactions and fingerprint registration, and the abstract Presenter
 * operations that start them. Each Presenter is built around one View through BasePresenter, and
 * each request method takes a requestTag string as its first argument.
 */
package com.vivo.wallet.common.cashier.contract;

import com.vivo.wallet.common.BasePresenter;
import com.vivo.wallet.common.BaseView;
import com.vivo.wallet.common.model.BaseRequestParams;
import com.vivo.wallet.common.model.CashierParams;
import com.vivo.wallet.common.model.CashierRequestKeyParams;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.model.QueryPayTypeResponse;
import com.vivo.wallet.common.model.RegisterFpResponse;
import com.vivo.wallet.common.model.SmsCodeResponse;

public interface CashierContract {
    interface View extends BaseView {

        void getPayWaySuccess(QueryPayTypeResponse payWayResponse);

        void getPayWayFailed();

        void getSmsCodeSuccess(SmsCodeResponse smsCodeResponse);

        void getSmsCodeFailed(SmsCodeResponse smsCodeResponse);

        void submitSmsCodeLoading(boolean cancelCountDowm);

        void onTransSuccess(String transNo);

        void onTransFailed(String errorCode, String errorMsg);

        void showWaitingDialog(int titleResId);

        void dissmissWaitingDialog();

        /**
         * needRefreshPayWay mirrors the flag of the same name given to resgiterFingerPrint.
         */
        void registerFpSuccess(RegisterFpResponse response, boolean needRefreshPayWay);

        void registerFpFailed(RegisterFpResponse response);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getPayWay(String requestTag, BaseRequestParams baseParams);

        public abstract void getSmsCode(String requestTag, BaseRequestParams baseParams, String authToken, String bankNo);

        /**
         * Takes the payment password, the chosen PayType and the SMS code in one call; View
         * declares onTransSuccess and onTransFailed for the outcome.
         */
        public abstract void callTrans(String requestTag, BaseRequestParams baseParams, CashierParams cashierParams
                , String payPwd, PayType payType, String smsCode, String traceId, String incomeExpenseType, CashierRequestKeyParams payOpenParams);

        public abstract void resgiterFingerPrint(String requestTag, boolean needRefreshPayWay);
    }
}
