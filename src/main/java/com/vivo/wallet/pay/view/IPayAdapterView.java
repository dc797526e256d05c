package com.vivo.wallet.pay.view;

import android.content.Context;

import com.vivo.wallet.common.BaseView;
import com.vivo.wallet.pay.CommonException;
import com.vivo.wallet.pay.bean.PrePayData;
import com.vivo.wallet.pay.plugin.PluginTask;

/**
 * describe: 支付模块渲染接口；
 */

public interface IPayAdapterView extends BaseView {

    /**
     * 调起钱包支付界面
     *
     * @param prePayData
     * @param pluginTask  若为收钱码支付请传null
     * @param requestCode
     */
    void startPlugin(PrePayData prePayData, PluginTask pluginTask, int requestCode);

    /**
     * get Context
     *
     * @return
     */
    Context getContext();

    /**
     * 错误码提示
     *
     * @param errorCode
     */
    void showErrorCode(int errorCode);

    /**
     * 错误提示
     *
     * @param e
     */
    void onException(CommonException e);

}
