/*
 * Defines the city-load screen's contract: a view that shows and hides a loading dialog and
 * reports errors, and a presenter with only the inherited start and destroy lifecycle.
 */
package com.vivo.wallet.common.cityload.contract;

import com.vivo.wallet.common.BaseView;
import com.vivo.wallet.common.cityload.presenter.CityLoadBasePresenter;

public class FamilyInfoContract {

    public interface View extends BaseView {

        /**
         * 显示加载对话框
         */
        void showLoading();

        /**
         * 取消显示加载对话框
         */
        void dismissLoading();

        /**
         * 错误回调
         */
        void onError();
    }

    public interface Presenter extends CityLoadBasePresenter{

    }
}
