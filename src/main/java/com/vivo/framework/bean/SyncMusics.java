/*
 * MsgPack-annotated wrapper around a list of SyncMusicBean, with the list as its only ordered
 * field.
 */
package com.vivo.framework.bean;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

import java.util.List;

@MsgPackData
public class SyncMusics {
    /**
     * order = 100 gives this field's position in the MsgPack field order.
     */
    @MsgPackFieldOrder(order = 100)
    public List<SyncMusicBean> list;

    public SyncMusics() {
    }

    public List<SyncMusicBean> getList() {
        return list;
    }

    public void setList(List<SyncMusicBean> list) {
        this.list = list;
    }

    public SyncMusics(List<SyncMusicBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "SyncMusics{" +
                "list=" + list +
                '}';
    }
}
