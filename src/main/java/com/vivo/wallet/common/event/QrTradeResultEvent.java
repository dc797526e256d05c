/*
 * Event carrying a scene and a status string, with a helper that tests the status against a fixed
 * set of values.
 */
package com.vivo.wallet.common.event;

/**
 * 快捷支付结果，二维码支付结果
 */

public class QrTradeResultEvent {

    public QrTradeResultEvent(String scene, String status) {
        mScene = scene;
        mStatus = status;
    }

    private String mScene;
    private String mStatus;

    public String getScene() {
        return mScene;
    }

    public void setScene(String scene) {
        mScene = scene;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    /**
     * True only for status "1", "2" or "3". Calling equals on the literal makes a null status
     * return false, and "0" or "4" return false too.
     */
    public boolean isTradeFinish() {
        return "1".equals(mStatus) || "2".equals(mStatus) || "3".equals(mStatus);
    }

}
