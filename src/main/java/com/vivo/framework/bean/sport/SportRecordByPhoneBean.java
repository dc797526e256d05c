/*
 * Implements ISportRecordBean for a workout recorded by the phone itself, so getSportSource always
 * answers PHONE. Summary fields are plain stored values: times on both the wall clock and the
 * elapsed-realtime clock, duration, distance, calories, steps, climb, sync flag and data source.
 * The route-point container and heart-rate queue hang off the record as optional children.
 * newSportRecordByPhoneBean starts a record by stamping both clocks, while the long constructor
 * restores every summary field at once. Average speed is derived here from distance and duration,
 * and average heart rate is delegated to SportHeartRateRecordManager.
 */
package com.vivo.framework.bean.sport;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.framework.bean.SportSource;
import com.vivo.framework.sportdevice.SportHeartRateRecordManager;
import com.vivo.framework.utils.LogUtils;

import java.util.LinkedList;

public class SportRecordByPhoneBean implements ISportRecordBean {


    /**
     * Log tag passed to LogUtils when a point container is rejected.
     */
    private static final String TG = "vz-" + SportRecordByPhoneBean.class.getSimpleName();

    private Long id;
    private int sportType;
    private String uploadedServerEId;

    private long startTime;

    private long endTime;

    private long startCpuTime;

    private long endCpuTime;

    private long duration;

    private float totalDistance;

    private float totalCalorie;

    private int totalStep;

    private double totalClimbHeight;

    private String screenshotUrl;

    /**
     * New records start unsynced; only setSynced or the long constructor turns this flag on.
     */
    private boolean synced = false;

    /**
     * Restricted by the DATA_SOURCE annotation to that annotation's constants; the no-argument
     * constructor leaves it at 0.
     */
    @SportRecordDataSource.DATA_SOURCE
    private int recordDataSource;

    /**
     * Held as the concrete LocationPointQueueBean type, which is why setLocationPointQueueBean
     * rejects other implementations.
     */
    @Nullable
    private LocationPointQueueBean queueBean;

    @Nullable
    private SportHeartRateRecordBean heartRateQueue;

    public SportRecordByPhoneBean() {
    }


    /**
     * Restores all summary fields; the point container, heart-rate queue and course fields are not
     * parameters and stay null.
     */
    public SportRecordByPhoneBean(Long id, int sportType, String uploadedServerEId, long startTime, long endTime, long startCpuTime, long endCpuTime, long duration, float totalDistance, float totalCalorie, int totalStep, double totalClimbHeight, String screenshotUrl, boolean synced, int recordDataSource) {
        this.id = id;
        this.sportType = sportType;
        this.uploadedServerEId = uploadedServerEId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startCpuTime = startCpuTime;
        this.endCpuTime = endCpuTime;
        this.duration = duration;
        this.totalDistance = totalDistance;
        this.totalCalorie = totalCalorie;
        this.totalStep = totalStep;
        this.totalClimbHeight = totalClimbHeight;
        this.screenshotUrl = screenshotUrl;
        this.synced = synced;
        this.recordDataSource = recordDataSource;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int getSportType() {
        return sportType;
    }

    @Override
    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    @Override
    public String getUploadedServerEId() {
        return uploadedServerEId;
    }

    @Override
    public void setUploadedServerEId(String uploadedServerEId) {
        this.uploadedServerEId = uploadedServerEId;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public long getStartCpuTime() {
        return startCpuTime;
    }

    @Override
    public void setStartCpuTime(long startCpuTime) {
        this.startCpuTime = startCpuTime;
    }

    @Override
    public long getEndCpuTime() {
        return endCpuTime;
    }

    @Override
    public void setEndCpuTime(long endCpuTime) {
        this.endCpuTime = endCpuTime;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public float getTotalDistance() {
        return totalDistance;
    }

    @Override
    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }

    @Override
    public float getTotalCalorie() {
        return totalCalorie;
    }

    @Override
    public void setTotalCalorie(float totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    @Override
    public int getTotalStep() {
        return totalStep;
    }

    @Override
    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    @Override
    public double getTotalClimbHeight() {
        return totalClimbHeight;
    }

    @Override
    public void setTotalClimbHeight(double totalClimbHeight) {
        this.totalClimbHeight = totalClimbHeight;
    }

    @Override
    public String getScreenshotUrl() {
        return screenshotUrl;
    }

    @Override
    public void setScreenshotUrl(String screenshotUrl) {
        this.screenshotUrl = screenshotUrl;
    }

    @Override
    public boolean isSynced() {
        return synced;
    }

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;
    }


    @Override
    @SportRecordDataSource.DATA_SOURCE
    public int getRecordDataSource() {
        return recordDataSource;
    }

    public void setRecordDataSource(@SportRecordDataSource.DATA_SOURCE int recordDataSource) {
        this.recordDataSource = recordDataSource;
    }

    /**
     * @function 获取运动记录的来源
     * @return 运动记录的来源{@link SportSource}设备端还是手机端
     */
    @Override
    @NonNull
    public SportSource getSportSource() {
        return SportSource.PHONE;
    }


    /**
     * Returns metres per second, treating duration as milliseconds: 1500 m over 600000 ms gives
     * 1500 / 600.0 = 2.5. A zero or negative distance or duration returns 0 before any division,
     * so no infinite or NaN result comes out.
     */
    @Override
    public float getAverageSpeed() {
        float distance = getTotalDistance();
        if (distance <= 0) {
            return 0.0f;
        }
        long duration = getDuration();
        if (duration <= 0) {
            return 0.0f;
        }
        return distance / (duration / 1000.0f);
    }

    @Override
    @Nullable
    public ISportRecordBean.ILocationPointQueueBean getLocationPointQueueBean() {
        return queueBean;
    }

    /**
     * Only LocationPointQueueBean instances are stored. Any other implementation, and null as well
     * because instanceof is false for null, is logged as an error and the current container is
     * kept.
     */
    @Override
    public void setLocationPointQueueBean(ISportRecordBean.ILocationPointQueueBean queueBeanInterface) {
        if (queueBeanInterface instanceof LocationPointQueueBean) {
            queueBean = (LocationPointQueueBean) queueBeanInterface;
            return;
        }
        LogUtils.e(TG, "setLocationPointQueueBean error " + queueBeanInterface);
    }

    /**
     * Returns the same object as getLocationPointQueueBean, typed as the concrete class so callers
     * reach its id and sport type without casting.
     */
    @Nullable
    public LocationPointQueueBean getQueueBean() {
        return queueBean;
    }

    @Nullable
    @Override
    public SportHeartRateRecordBean getHeartRateQueue() {
        return heartRateQueue;
    }

    @Override
    public void setHeartRateQueue(@Nullable SportHeartRateRecordBean heartRateQueue) {
        this.heartRateQueue = heartRateQueue;
    }

    /**
     * The result comes entirely from SportHeartRateRecordManager, which is given this record, two
     * zero arguments and a fresh empty list that nothing here keeps.
     */
    @Override
    public float getAverageHeartRate() {
        return SportHeartRateRecordManager.calculateAverageHeartRate(this, 0, 0, new LinkedList<>());
    }

    @Override
    public String toString() {
        // Lists the summary fields only; the point container, heart-rate queue and course fields
        // are left out of the log text.
        return "SportRecordByPhoneBean{" +
                "id=" + id +
                ", sportType=" + sportType +
                ", uploadedServerEId='" + uploadedServerEId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", startCpuTime=" + startCpuTime +
                ", endCpuTime=" + endCpuTime +
                ", duration=" + duration +
                ", totalDistance=" + totalDistance +
                ", totalCalorie=" + totalCalorie +
                ", totalStep=" + totalStep +
                ", totalClimbHeight=" + totalClimbHeight +
                ", screenshotUrl='" + screenshotUrl + '\'' +
                ", synced=" + synced +
                ", recordDataSource=" + recordDataSource +
                '}';
    }

    /**
     * Builds a fixed sample record: sport type 1, a server event id made unique by appending the
     * current wall-clock time, identical start and end times, and a duration of 10000. Everything
     * else keeps its defaults.
     */
    public static SportRecordByPhoneBean debugCreateSportRecordByPhoneBean() {
        SportRecordByPhoneBean bean = new SportRecordByPhoneBean();
        bean.sportType = 1;
        bean.uploadedServerEId = "94931961bf90181a_" + System.currentTimeMillis();
        bean.startTime = 1526374859603L;
        bean.endTime = 1526374859603L;
        bean.duration = 10000L;
        return bean;
    }

    /**
     * Takes startTime from the wall clock and startCpuTime from elapsedRealtime. elapsedRealtime
     * keeps counting through deep sleep and ignores wall-clock changes, so elapsed time can be
     * measured against it. End times, duration and totals stay 0 until they are set.
     */
    public static SportRecordByPhoneBean newSportRecordByPhoneBean(int sportType, @SportRecordDataSource.DATA_SOURCE int recordDataSource) {
        SportRecordByPhoneBean bean = new SportRecordByPhoneBean();
        bean.sportType = sportType;
        bean.startTime = System.currentTimeMillis();
        bean.startCpuTime = SystemClock.elapsedRealtime();
        bean.recordDataSource = recordDataSource;
        return bean;
    }

    /**
     * Returns the same flag as isSynced under a get-prefixed name.
     */
    public boolean getSynced() {
        return synced;
    }

    /** The course of a course record (sport type TYPE_COURSE); null for other sports. */
    private String courseId;

    /**
     * Set alongside courseId through its own setter; like courseId, it appears in neither
     * constructor nor in toString.
     */
    private String courseName;

    @Override
    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
