/*
 * Holds one resting heart-rate reading parsed from 6 bytes: a version byte, a value byte, then a
 * 4-byte unsigned timestamp in seconds. verifyData rejects an unparsed bean and any value of 0.
 */
package com.vivo.framework.bean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class HealthRestRateBean {

    public int version = Integer.MAX_VALUE;
    public Long timeStamp  = Long.MAX_VALUE;
    public int value = Integer.MIN_VALUE;

    /**
     * The value comes before the timestamp here, the reverse of HealthRateBean's order.
     */
    public void parsePayload(InputStream is) throws IOException {

        version = HealthSleepDataBean.getUByte(is);
        value = HealthSleepDataBean.getUByte(is);
        timeStamp  = HealthSleepDataBean.getUInt(is);
    }

    @Override
    public String toString() {
        return "V:" + version + " value:" + value + " time:" + new Date(timeStamp*1000).toString();
    }

    public boolean verifyData(){
        if (version == Integer.MAX_VALUE){
            return false;
        }
        if (timeStamp==Long.MAX_VALUE){
            return false;
        }
        return value>0;
    }
}
