package com.vivo.health.devices.watch.euicc.ble.response;

import com.google.gson.Gson;
import com.vivo.health.devices.watch.euicc.bean.ProfileQueryListBean;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * The eSIM profiles of the watch as JSON; read once into a ProfileQueryListBean, so changes made
 * to the profiles stay with this response. Business 30, answer to command 1.
 */
@MsgPackData
public class BleProfileQueryListResp extends Response {

    @MsgPackFieldOrder(order = 100)
    public String json;

    private transient ProfileQueryListBean data;

    public Object getData() {
        if (data == null && json != null) {
            data = new Gson().fromJson(json, ProfileQueryListBean.class);
        }
        return data;
    }

    public boolean success() {
        return isSuccess();
    }

    @Override
    public void parsePayload(byte[] payload) {
    }

    @Override
    public int getBusinessId() {
        return 30;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(1);
    }

    @Override
    public String toString() {
        return super.toString() + " json:" + json;
    }
}
