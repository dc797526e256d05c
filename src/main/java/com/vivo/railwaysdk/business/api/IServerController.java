/*
 * Reads stored train beans and binding facts: current binding, any earlier binding and enablement.
 * It also starts unbinding, with the result going to an IBindCallback.
 */
package com.vivo.railwaysdk.business.api;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import java.util.List;

public interface IServerController {

    /**
     * 返回总的 bean 列表
     *
     * @return 总的 bean 列表
     */
    List<ChinaRailwayBean> queryAllDatas();
    boolean isRailwayBound();
    void unbindRailway(IBindCallback iBindCallback);
    boolean isBoundItOnceBefore();

    boolean isChinaRailwayEnabled();
}
