/*
 * Immutable pair of a config aid string and its integrity byte, as read from a config-list reply.
 */
package com.vivo.pay.base.ble.bean;

public class ConfigItem {

    // config aid
    private String aid;
    // config integrity: 数据包完整性标识
    private byte integrity;

    public ConfigItem(String aid, byte integrity){
        this.aid = aid;
        this.integrity = integrity;
    }

    public String getAid(){
        return aid;
    }

    public byte getIntegrity() {
        return integrity;
    }

    @Override
    public String toString() {
        return "[aid = " + aid + ", integrity = " + integrity + "]";
    }
}
