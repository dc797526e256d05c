/*
 * Holds two flags stored through SPUtil. It resets the response-count switch to false whenever an
 * instance is built, including the shared instance created when the class loads.
 */
package com.vivo.framework.devices;

import com.vivo.framework.utils.SPUtil;

public class TestWatchSp {
    public final static TestWatchSp instance = new TestWatchSp();

    public TestWatchSp() {
        setWatchRespCountSwitch(false);
    }

    public static TestWatchSp getInstance() {
        return instance;
    }

    /**
     * 获取手机是否处于SN调试状态
     */
    public boolean isSnDebug() {
        boolean isSnDebug = SPUtil.get("sn_debug", false);
        return isSnDebug;
    }

    /**
     * 设置手表响应计数开关
     */
    public void setWatchRespCountSwitch(boolean checked) {
        SPUtil.put("watch_resp_count_switch", checked);
    }
}
