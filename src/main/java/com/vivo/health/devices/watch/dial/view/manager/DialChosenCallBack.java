/*
 * Lets a dial fragment hand the newly selected dial back to its host.
 */
package com.vivo.health.devices.watch.dial.view.manager;

import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;

public interface DialChosenCallBack {

    /**
     * 默认返回选择的表盘对象
     *
     * @param dialInfo 表盘对象
     */
    void onDialChosen(DialInfo dialInfo);
}
