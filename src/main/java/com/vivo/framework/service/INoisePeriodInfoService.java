/*
 * Router-provided service with a single getter that returns the list of noise info records.
 */
package com.vivo.framework.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.framework.bean.noise.NoiseInfoModel;

import java.util.List;

public interface INoisePeriodInfoService extends IProvider {

    //噪声数据记录
    public List<NoiseInfoModel> getNoiseInfoList();

}
