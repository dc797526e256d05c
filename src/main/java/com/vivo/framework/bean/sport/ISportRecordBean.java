package com.vivo.framework.bean.sport;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.framework.bean.SportSource;

import java.util.Queue;

/**
 * Common contract for a sport record. Times come on two clocks: start/end time are wall-clock
 * millis, and start/end CPU time are SystemClock.elapsedRealtime() values, so the two pairs cannot
 * be compared with each other.
 */
public interface ISportRecordBean {

    /**
     * @function 获取当前的记录ID
     * @return 当前的记录ID
     */
    public Long getId();

    /**
     * @function 获取运动類型
     * @return 运动类型
     */
    public int getSportType();

    /**
     * @function 设置运动類型
     * @param sportType 运动类型
     */
    public void setSportType(int sportType);

    /**
     * @function 获取上传给服务器的接口返回来的 event id
     * @return 上传给服务器的接口返回来的 event id
     */
    @Nullable
    public String getUploadedServerEId();

    /**
     * @function 设置上传给服务器的接口返回来的 event id
     * @param eid 上传给服务器的接口返回来的 event id
     */
    public void setUploadedServerEId(String eid);

    /**
     * @function 获取记录开始时的时间
     * @return 记录开始时的时间
     */
    public long getStartTime();

    /**
     * @function 设置记录开始时的时间
     * @param startTime 记录开始时的时间
     */
    public void setStartTime(long startTime);

    /**
     * @function 获取记录结束时的时间
     * @return 记录结束时的时间
     */
    public long getEndTime();

    /**
     * @function 设置记录结束时的时间
     * @param endTime 记录结束时的时间
     */
    public void setEndTime(long endTime);

    /**
     * @function 获取记录开始时的CPU时间,参照[SystemClock#elapsedRealtime()]
     * @return 记录开始时的CPU时间,参照[SystemClock#elapsedRealtime()]
     */
    public long getStartCpuTime();

    /**
     * @function 设置记录开始时的CPU时间,参照[SystemClock#elapsedRealtime()]
     * @param startCpuTime 记录开始时的CPU时间,参照[SystemClock#elapsedRealtime()]
     */
    public void setStartCpuTime(long startCpuTime);

    /**
     * @function 获取记录结束时的CPU时间,参照[SystemClock#elapsedRealtime()]
     * @return 获取记录结束时的CPU时间,参照[SystemClock#elapsedRealtime()]
     */
    public long getEndCpuTime();

    /**
     * @function 设置记录结束时的CPU时间,参照[SystemClock#elapsedRealtime()]
     * @param endCpuTime 获取记录结束时的CPU时间,参照[SystemClock#elapsedRealtime()]
     */
    public void setEndCpuTime(long endCpuTime);

    /**
     * @function 获取运动总时长
     * @return 运动总时长
     */
    public long getDuration();

    /**
     * @function 设置运动总时长
     * @param duration 运动总时长
     */
    public void setDuration(long duration);

    /**
     * @function 获取总距离(米)
     * @return 总距离(米)
     */
    public float getTotalDistance();

    /**
     * @function 获取运动全程中的平均速度, 平均速度=总路程/总时长
     * @return 平均速度, 平均速度=总路程/总时长
     */
    public float getAverageSpeed();

    /**
     * @function 设置总距离(米)
     * @param totalDistance 总距离(米)
     */
    public void setTotalDistance(float totalDistance);

    /**
     * @function 获取消耗卡路里(千卡)
     * @return 消耗卡路里(千卡)
     */
    public float getTotalCalorie();

    /**
     * @function 设置消耗卡路里(千卡)
     * @param calaries 消耗卡路里(千卡)
     */
    public void setTotalCalorie(float calaries);

    /**
     * @function 获取总步数
     * @return 总步数
     */
    public int getTotalStep();

    /**
     * @function 设置总步数
     * @param totalStep 总步数
     */
    public void setTotalStep(int totalStep);

    /**
     * @function 获取总爬坡高度(米)
     * @return 总爬坡高度(米)
     */
    public double getTotalClimbHeight();

    /**
     * @function 设置总爬坡高度(米)
     * @param totalClimbHeight 总爬坡高度(米)
     */
    public void setTotalClimbHeight(double totalClimbHeight);

    /**
     * @function 获取截图的URL
     * @return 截图的URL
     */
    public String getScreenshotUrl();

    /**
     * @function 设置截图的URL
     * @param screenshotUrl 截图的URL
     */
    public void setScreenshotUrl(String screenshotUrl);

    /** The id of the course, for a course record. */
    public String getCourseId();

    /** The name of the course, for a course record. */
    public String getCourseName();

    /**
     * @function 运动是否已经同步完成(true:完成;false:未完成)
     * @return 运动是否已经同步完成(true:完成;false:未完成)
     */
    public boolean isSynced();

    /**
     * @function 设置运动是否已经同步完成(true:完成;false:未完成)
     * @param synced 运动是否已经同步完成(true:完成;false:未完成)
     */
    public void setSynced(boolean synced);

    /**
     * Returns one of the values allowed by SportRecordDataSource.DATA_SOURCE. It is kept apart
     * from getSportSource(), which reports only whether the record is from a device or from the
     * phone.
     */
    @SportRecordDataSource.DATA_SOURCE
    public int getRecordDataSource();

    /**
     * @function 获取运动记录的来源
     * @return 运动记录的来源{@link SportSource}设备端还是手机端
     */
    @NonNull
    public SportSource getSportSource();

    /**
     * @function 获取GPS跑点队列
     * @return GPS跑点队列, 如果不包含[null]
     */
    @Nullable
    public ILocationPointQueueBean getLocationPointQueueBean();

    /**
     * @function 设置GPS跑点队列
     * @param bean GPS跑点队列
     */
    public void setLocationPointQueueBean(ILocationPointQueueBean bean);

    /**
     * @function 获取心率队列
     * @return 心率队列, 如果不包含[null]
     */
    @Nullable
    public SportHeartRateRecordBean getHeartRateQueue();

    /**
     * @function 设置心率队列
     * @param heartRateQueue 心率队列
     */
    public void setHeartRateQueue(@Nullable SportHeartRateRecordBean heartRateQueue);

    /**
     * Derived on each call rather than stored, so there is no matching setter.
     */
    public float getAverageHeartRate();

    /**
     * Ordered GPS points for one record. The queue itself may be replaced as a whole through
     * setQueue.
     */
    public interface ILocationPointQueueBean {

        public Queue<LocationPointBean> getQueue();

        public void setQueue(Queue<LocationPointBean> queue);

        /**
         * LocationPointQueueBean returns 0 when no queue is set, so callers there can count points
         * without null-checking getQueue().
         */
        public int size();

    }
}
