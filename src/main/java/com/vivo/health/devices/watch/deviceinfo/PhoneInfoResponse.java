/*
 * Reply the phone sends when the watch issues command 1 on business 25;
 * DeviceInfoModule.onRcvdMessage fills it field by field. Its ten int fields carry
 * MsgPackFieldOrder values from 10 to 100, ordered as declared.
 */
package com.vivo.health.devices.watch.deviceinfo;

import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * <pre>
 * 〈手机信息响应类型〉
 *
 * 手机侧收到消息之后，给手表侧反馈信息
 *
 * 消息响应 (Phone)
 *</pre>
 */
@MsgPackData
public class PhoneInfoResponse extends Response {
    /**
     * 性别
     */
    @MsgPackFieldOrder(order = 10)
    public int gender;

    /**
     * 身高
     */
    @MsgPackFieldOrder(order = 20)
    public int height;

    /**
     * 体重
     */
    @MsgPackFieldOrder(order = 30)
    public int weight;

    /**
     * 年龄
     */
    @MsgPackFieldOrder(order = 40)
    public int age;
    /**
     * 手机系统类型
     */
    @MsgPackFieldOrder(order = 50)
    public int os_type;

    /**
     * 手机系统版本
     */
    @MsgPackFieldOrder(order = 60)
    public int os_version;

    /**
     * app version
     */
    @MsgPackFieldOrder(order = 70)
    public int app_version;

    /**
     * 手机侧时间（s）
     */
    @MsgPackFieldOrder(order = 80)
    public int timestamp;

    /**
     * GMT时区
     */
    @MsgPackFieldOrder(order = 90)
    public int timezone;

    /**
     * Filled from WatchBindManager.getLocaleLanguage, the last value set in the reply.
     */
    @MsgPackFieldOrder(order = 100)
    public int language;

    @Override
    public void parsePayload(byte[] data) {

    }

    @Override
    public int getCommandId() {
        // Uses the same constant that onInit registers this class under.
        return CommandId.DeviceInfo.deviceInfoResCmd1;
    }

    @Override
    public int getBusinessId() {
        return 25;
    }
}
