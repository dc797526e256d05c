/*
 * Wraps a queue of route points together with the id and sport type of the record they belong to,
 * and is the concrete point container that SportRecordByPhoneBean accepts. It is built either from
 * explicit values or from any ISportRecordBean. In the second case the queue reference is shared
 * with that record's own container rather than copied.
 */
package com.vivo.framework.bean.sport;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Queue;

public class LocationPointQueueBean implements ISportRecordBean.ILocationPointQueueBean {

    @Nullable
    private Long sportRecordBeanId;
    private int sportType;
    private Queue<LocationPointBean> queue;


    public LocationPointQueueBean(Long sportRecordBeanId, int sportType, Queue<LocationPointBean> queue) {
        this.sportRecordBeanId = sportRecordBeanId;
        this.sportType = sportType;
        this.queue = queue;
    }

    /**
     * A null record leaves every field at its default. A record without a point container still
     * supplies its id and sport type but leaves queue null, which size then reports as 0.
     */
    public LocationPointQueueBean(ISportRecordBean beanInterface) {
        if (null != beanInterface) {
            sportRecordBeanId = beanInterface.getId();
            sportType = beanInterface.getSportType();
            ISportRecordBean.ILocationPointQueueBean qiBean = beanInterface.getLocationPointQueueBean();
            if (null == qiBean) {
                return;
            }
            queue = qiBean.getQueue();
        }
    }

    /**
     * @function 获取记录ID, 为null时返回-1
     * @return 记录ID
     */
    @NonNull
    public Long getSportRecordBeanId() {
        if (null == sportRecordBeanId) {
            return -1L;
        }
        return sportRecordBeanId;
    }

    public void setSportRecordBeanId(Long sportRecordBeanId) {
        this.sportRecordBeanId = sportRecordBeanId;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    @Override
    public Queue<LocationPointBean> getQueue() {
        return queue;
    }

    @Override
    public void setQueue(Queue<LocationPointBean> queue) {
        this.queue = queue;
    }

    @Override
    public int size() {
        if (null == queue) {
            return 0;
        }
        return queue.size();
    }

    @Override
    public String toString() {
        // Prints the raw id, so an unset id shows as null here while getSportRecordBeanId reports
        // -1.
        return sportRecordBeanId + "#" + "{sportType:" + sportType + ",size:" + size() + "}";
    }

}
