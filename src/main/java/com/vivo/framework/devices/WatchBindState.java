/*
 * Binding states of a watch with numeric codes 0 to 3. DeviceModuleService starts a data restore
 * when a connection reports MID_FACTORY's code 3.
 */
package com.vivo.framework.devices;

/**
 * watch state
 *
 */
public enum WatchBindState {

    INIT(0, "初始状态"),

    BIND(1, "绑定状态"),

    MID_CONN(2, "中间态（可连接新手机）"),

    MID_FACTORY(3 , "中间态（恢复出厂）");

    private int state;
    private String describe;

    WatchBindState(int state, String describe) {
        this.state = state;
        this.describe = describe;
    }

    public int getState() {
        return state;
    }

    public String getDescribe() {
        return describe;
    }

    @Override
    public String toString() {
        return "STATE:" + describe;
    }
}
