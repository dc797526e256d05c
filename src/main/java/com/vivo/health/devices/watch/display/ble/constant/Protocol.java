package com.vivo.health.devices.watch.display.ble.constant;

/**
 * Holds no constants. Business ID 0x0A is the 10 returned by every display base class.
 */
public class Protocol {
    // 实时显示  业务 ID = 0x0A
    //  query 查询当前手表的配置；update 更新手表的配置；sync 手表发出同步请求；
}
