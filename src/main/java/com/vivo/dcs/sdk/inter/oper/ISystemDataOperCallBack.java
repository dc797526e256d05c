package com.vivo.dcs.sdk.inter.oper;

import com.vivo.dcs.sdk.model.DataResponse;

/**
 * 数据操作返回
 */
public interface ISystemDataOperCallBack {

    /**
     * 结果回调
     *
     * @param response 具体结果
     */
    void onResponse(DataResponse response);

}
