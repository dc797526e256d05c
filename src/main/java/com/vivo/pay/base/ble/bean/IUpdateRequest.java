/*
 * Lets an update request expose the card it concerns.
 */
package com.vivo.pay.base.ble.bean;

public interface IUpdateRequest {
    /**
     * 获取卡信息
     */
    BleCardInfo getCardInfo();
}
