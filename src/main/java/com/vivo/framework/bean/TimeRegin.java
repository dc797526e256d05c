/*
 * One time span given by enter and exit times. It is either read from a byte stream as two
 * unsigned ints or built directly with a customer id. Both times start at Long.MAX_VALUE so that
 * verifyData rejects a span that was never filled.
 */
package com.vivo.framework.bean;

import java.io.IOException;
import java.io.InputStream;

public class TimeRegin {
    public long enterTime = Long.MAX_VALUE;
    public long exitTime = Long.MAX_VALUE;
    private long customerId;

    public TimeRegin() {

    }

    public TimeRegin(long enterTime, long exitTime, long customerId) {
        this.enterTime = enterTime;
        this.exitTime = exitTime;
        this.customerId = customerId;
    }

    /**
     * Reads enterTime, then exitTime. customerId is left unchanged.
     */
    public void parsePayload(InputStream payload) throws IOException {
        enterTime = HealthSleepDataBean.getUInt(payload);
        exitTime = HealthSleepDataBean.getUInt(payload);
    }
    public boolean verifyData() {
        return (enterTime != Long.MAX_VALUE && exitTime != Long.MAX_VALUE);
    }

    @Override
    public String toString() {
        // Times are taken as seconds, so integer division by 60 gives whole minutes. For example,
        // enterTime 1000 and exitTime 4630 print 60 分钟, since 3630 / 60 = 60.
        return  "enterTime:" + enterTime + " exitTime:" + exitTime + "(" + (exitTime - enterTime) / 60 + "分钟" + ")";
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public long getExitTime() {
        return exitTime;
    }

    public void setExitTime(long exitTime) {
        this.exitTime = exitTime;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }
}
