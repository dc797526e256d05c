/*
 * Request that asks the watch to change an eSIM profile, as business 30, command 2. The change is
 * held as JSON text in `json`, the only annotated field. `getPayload` and `setPayload` convert
 * that text to and from an `UpdateProfileBean` with Gson.
 */
package com.vivo.health.devices.watch.euicc.ble.request;

import com.google.gson.Gson;
import com.vivo.health.devices.watch.euicc.bean.UpdateProfileBean;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Changes a profile on the watch; the change travels as JSON. Business 30, command 2.
 */
@MsgPackData
public class BleProfileUpdateProfileReq extends Request {

    @MsgPackFieldOrder(order = 100)
    public String json;

    public UpdateProfileBean getPayload() {
        // A new bean is parsed on every call, so edits to a returned bean reach `json` only
        // through `setPayload`. A null `json` gives null.
        return json == null ? null : new Gson().fromJson(json, UpdateProfileBean.class);
    }

    public void setPayload(UpdateProfileBean payload) {
        json = payload == null ? null : new Gson().toJson(payload);
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 30;
    }

    @Override
    public int getCommandId() {
        return 2;
    }

    @Override
    public String toString() {
        return super.toString() + " json:" + json;
    }
}
