/*
 * Holds one sample along a sport route: an optional GPS fix, the kind of point, speed, heart rate,
 * running distance, calorie and climb totals, and phone and measurement timestamps. The factory
 * newLocationPointBean builds a sample straight from an AMap location fix, copying the coordinates
 * into the nested GPSDataBean and stamping the phone's elapsed-realtime clock. Every other field
 * is filled afterwards through setters. Points are Serializable with fixed version ids, and
 * toString renders them as JSON through GsonTool.
 */
package com.vivo.framework.bean.sport;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.google.gson.annotations.Expose;
import com.vivo.framework.utils.GsonTool;
import com.vivo.health.sport.compat.IChangeData;
import com.vivo.health.sport.compat.bean.GPSStatus;

import java.io.Serializable;

public class LocationPointBean implements Serializable {

    /**
     * Fixed so that serialized points stay readable as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = -5837587913310097216L;

    /** GPS数据 */
    @Nullable
    private GPSDataBean gpsData;

    /** What kind of GPS point? */
    private Source source;

    /** GPS当前状态 */
    @Nullable
    private GPSStatus gpsStatus;

    /** 心率 */
    private int heartRate;

    /** 当前速度*/
    private float speed;

    /** 当前CPU时间 */
    private long currentCpuTime;

    /** 距离上次点的总耗时 */
    private long costTime;

    /** 累计总距离，单位:米*/
    private float totalDistance;


    /** 卡路里 */
    private float calorie;

    @Expose(serialize = false)
    private double totalLimbHeight;

    /** 测量时间戳 */
    private long measureTime;

    /** 接收信号时手机的 CPU 时间 */
    private long cpuTimePhoneReceive;

    /** 接收信号时手机的 时间 */
    private long timePhoneReceive;

    @Nullable
    public GPSDataBean getGpsData() {
        return gpsData;
    }

    public void setGpsData(GPSDataBean gpsData) {
        this.gpsData = gpsData;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getCurrentCpuTime() {
        return currentCpuTime;
    }

    public void setCurrentCpuTime(long currentCpuTime) {
        this.currentCpuTime = currentCpuTime;
    }

    public double getTotalLimbHeight() {
        return totalLimbHeight;
    }

    public void setTotalLimbHeight(double totalLimbHeight) {
        this.totalLimbHeight = totalLimbHeight;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    @Nullable
    public GPSStatus getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(GPSStatus gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public long getCpuTimePhoneReceive() {
        return cpuTimePhoneReceive;
    }

    public void setCpuTimePhoneReceive(long cpuTimePhoneReceive) {
        this.cpuTimePhoneReceive = cpuTimePhoneReceive;
    }

    public long getTimePhoneReceive() {
        return timePhoneReceive;
    }

    public void setTimePhoneReceive(long timePhoneReceive) {
        this.timePhoneReceive = timePhoneReceive;
    }



    @Override
    public String toString() {
        // Prefixes the JSON with Object.hashCode, because equals and hashCode are not overridden
        // here, so two points with identical values usually still print apart in logs.
        return hashCode() + "#" + GsonTool.toJsonSafely(this);
    }

    /**
     * Only gpsData, speed and currentCpuTime are filled; source, status, heart rate, times and
     * totals keep their defaults of null or zero.
     */
    public static LocationPointBean newLocationPointBean(AMapLocation location) {
        LocationPointBean pointBean = new LocationPointBean();
        pointBean.gpsData = new GPSDataBean(location);
        pointBean.speed = location.getSpeed();
        // This is the elapsed-realtime clock at the moment the factory runs, not the time the fix
        // itself was taken.
        pointBean.currentCpuTime = SystemClock.elapsedRealtime();
        return pointBean;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    // GPS 数据结构
    public static class GPSDataBean implements IChangeData, Serializable {

        private static final long serialVersionUID = 949491889409294492L;

        public final static double INVALID_ALTITUDE_VALUE = 999999;
        /** 经度 */
        private double longitude;

        /** 纬度 */
        private double latitude;

        /** 高度 */
        @Expose(serialize = false)
        private double altitude;

        /** 方向角 */
        private float bearing;

        /**
         * Copies longitude, latitude, altitude and bearing from the fix; the location must be
         * non-null, since the first statement dereferences it.
         */
        public GPSDataBean(@NonNull AMapLocation location) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            altitude = location.getAltitude();
            bearing = location.getBearing();
        }

        public GPSDataBean() {
        }


        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getAltitude() {
            return altitude;
        }

        public void setAltitude(double altitude) {
            this.altitude = altitude;
        }

        public float getBearing() {
            return bearing;
        }

        public void setBearing(float bearing) {
            this.bearing = bearing;
        }

        /**
         * 经纬度是否在合法范围内
         */
        public boolean isLegalGPS() {
            // Bounds are inclusive, so latitude 90 and longitude -180 pass while latitude 90.1
            // fails. A NaN coordinate fails every comparison and returns false, and a
            // default-constructed point at 0, 0 passes.
            return latitude >= -90 && latitude <= 90 &&
                    longitude >= -180 && longitude <= 180;
        }

        @Override
        public String toString() {
            return "{" + longitude + ", " + latitude + ", " + altitude + "}";
        }

        /**
         * Two distinct beans with identical coordinates count as changed, while the same instance
         * passed as both arguments counts as unchanged.
         */
        @Override
        public boolean isChanged(@Nullable IChangeData oldObj, @NonNull IChangeData newObj) {
            // bean 本身无法区分数据的实际变化, 这里只比较引用
            return oldObj != newObj;
        }
    }

    public enum Source {

        /**
         * Each kind carries an explicit code from 1 to 3 returned by getValue, one higher than its
         * ordinal, so getValue and ordinal() differ for every constant.
         */
        MOVE(0x01),
        PAUSE(0x02),
        STEP(0x03);
        private int value;

        Source(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
