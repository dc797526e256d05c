/*
 * Router-provided service with a single getter that hands callers the menstrual-period info model.
 */
package com.vivo.framework.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.framework.bean.menstruation.MenstruationPeriodInfoModel;

public interface IMenstruationPeriodInfoService extends IProvider {

    //经期数据
    public MenstruationPeriodInfoModel getPeriodInfo();

}
