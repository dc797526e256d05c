/*
 * Carries the heart-rate samples of one sport record in a ConcurrentLinkedQueue, tagged with that
 * record's id and sport type, and is what ISportRecordBean hands out as its heart-rate queue. The
 * concurrent queue lets samples be added and read from different threads without outside locking,
 * and size treats a missing queue as empty.
 */
package com.vivo.framework.bean.sport;

import android.support.annotation.Nullable;

import com.vivo.framework.sportdevice.HeartRateBean;

import java.io.Serializable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SportHeartRateRecordBean implements Serializable {
    @Nullable
    private Long sportRecordBeanId;

    private ConcurrentLinkedQueue<HeartRateBean> queue;
    private int sportType;

    private int gapItemToSimple;

    public SportHeartRateRecordBean(Long sportRecordBeanId, int sportType, ConcurrentLinkedQueue<HeartRateBean> queue) {
        this.sportRecordBeanId = sportRecordBeanId;
        this.sportType = sportType;
        this.queue = queue;
    }

    public void setSportRecordBeanId(@Nullable Long sportRecordBeanId) {
        this.sportRecordBeanId = sportRecordBeanId;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    @Nullable
    public Long getSportRecordBeanId() {
        return sportRecordBeanId;
    }

    public int getSportType() {
        return sportType;
    }

    public void setQueue(ConcurrentLinkedQueue<HeartRateBean> queue) {
        this.queue = queue;
    }

    public ConcurrentLinkedQueue<HeartRateBean> getQueue() {
        return queue;
    }

    public int size() {
        if (null == queue) {
            return 0;
        }
        return queue.size();
    }

    @Override
    public String toString() {
        // Logs only the id, the sport type and the sample count, never the samples themselves; an
        // unset id prints as null.
        return "{"
                + sportRecordBeanId + "#"
                + "sportType=" + sportType + ", "
                + " size = " + size()
                + "}";
    }
}
