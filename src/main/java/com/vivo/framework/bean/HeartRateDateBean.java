/*
 * Plain holder that pairs a timestamp with a top value and a bottom value. It does no parsing or
 * checking. With the no-argument constructor both values are 0 and the timestamp is null.
 */
package com.vivo.framework.bean;

public class HeartRateDateBean {
    private Long timestamp;
    private int topValue;
    private int botValue;

    public HeartRateDateBean(Long timestamp, int topValue, int botValue) {
        this.timestamp = timestamp;
        this.topValue = topValue;
        this.botValue = botValue;
    }

    public HeartRateDateBean() {
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public int getTopValue() {
        return topValue;
    }

    public void setTopValue(int topValue) {
        this.topValue = topValue;
    }

    public int getBotValue() {
        return botValue;
    }

    public void setBotValue(int botValue) {
        this.botValue = botValue;
    }
}
