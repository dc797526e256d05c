/*
 * Progress event for a Mifare network-data process, whose status is one of the three state
 * constants.
 */
package com.vivo.pay.base.bean;

public class MifareNetDataEvent {

    // 过程开始
    public static final int  STATE_START=1;
    // 数据库更新完成
    public static final int  STATE_UPDATE_DB=2;
    // 过程结束
    public static final int  STATE_END=3;
    public MifareNetDataEvent(int status) {
        this.status = status;
    }

    public int status;
}
