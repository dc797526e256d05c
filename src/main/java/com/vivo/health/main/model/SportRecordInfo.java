/*
 * Converts one locally stored sport record, from either the phone table or the watch table, into
 * display strings for calories, name, date, date-time, distance, speed, pace and duration. It also
 * keeps the raw distance, database id, eid, source, type, start time and screenshot address.
 * fromPhoneDbLocal and fromWatchDbLocal each overwrite every field on the instance they are called
 * on and return it, so a caller can write new SportRecordInfo().fromWatchDbLocal(bean). Both read
 * string resources for the date and speed templates, and use the IModuleSport service looked up
 * through ARouter to format the pace.
 */
package com.vivo.health.main.model;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.bean.SportSource;
import com.vivo.framework.bean.sport.SportRecordByPhoneBean;
import com.vivo.framework.bean.sport.SportRecordByWatchBean;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.lib.router.sport.IModuleSport;
import com.vivo.health.main.R;
import com.vivo.health.main.fragment.data.viewmodel.MenuFilterInfo;
import com.vivo.health.sport.compat.SportFormatUtil;

import java.util.Locale;

public class SportRecordInfo {

    /**
     * 格式化后的运动参数,String类型
     */
    private String sportCalorie;        //运动热量,卡路里
    private String sportPace;           //配速,秒/公里     秒/迈
    private String sportDate;           //日期，只保留日期
    private String sportTime;           //运动时长,秒
    private String sportName;           //运动名称
    private String sportDateTime;       //运动日期时间
    private String sportSpeed;          //速度，公里/时
    private String sportDistance;       //运动距离，单位（公里）

    /**
     * Unformatted distance from the source record; sportDistance holds the same value divided by
     * 1000 with two decimals, so 5234 becomes "5.23".
     */
    private float distance;             //运动距离

    private long sportPrimaryId;        //运动记录的本地数据库id
    private String sportEid;            //运动记录的 eid
    private SportSource sportSource;    //运动记录来源
    private int sportType;              //运动记录类型
    private long sportStartTime;        //运动记录开始时间
    private String screenshotUrl;       //运动记录截图地址

    public SportRecordInfo(){

    }

    /**
     * Fills every field from a phone-side record and returns this. Duration is treated as
     * milliseconds throughout: it is divided by 1000 both for the seconds used in the pace and for
     * the time string.
     */
    public SportRecordInfo fromPhoneDbLocal(SportRecordByPhoneBean recordByPhoneBean){
        setSportCalorie(SportFormatUtil.formatCalorie(recordByPhoneBean.getTotalCalorie()));
        setSportName(MenuFilterInfo.getSportTypeTextByType(recordByPhoneBean.getSportType()));
        setSportEid(recordByPhoneBean.getUploadedServerEId());
        // Any source other than WATCH is stored as PHONE, so a record from this table only ever
        // reports one of these two sources.
        setSportSource(recordByPhoneBean.getSportSource() == SportSource.WATCH ? SportSource.WATCH : SportSource.PHONE);
        setSportPrimaryId(recordByPhoneBean.getId());
        setSportDate(DateFormatUtils.time2date(recordByPhoneBean.getStartTime(), ResourcesUtils.getString(R.string.sport_record_date_template)));
        setSportDateTime(DateFormatUtils.formatSportRecordDate(recordByPhoneBean.getStartTime(),
                ResourcesUtils.getString(R.string.sport_record_date_today_template),
                ResourcesUtils.getString(R.string.sport_record_date_today_template),
                ResourcesUtils.getString(R.string.sport_record_date_time_template)));
        setDistance(recordByPhoneBean.getTotalDistance());
        // Locale.CHINA fixes '.' as the decimal separator, so this text does not follow the device
        // locale.
        setSportDistance(String.format(java.util.Locale.CHINA,"%.2f", recordByPhoneBean.getTotalDistance() / 1000f));
        // Distance divided by milliseconds is metres per millisecond when distance is in metres;
        // multiplying by 1000 gives metres per second, and multiplying by 3.6 gives kilometres per
        // hour.
        float speed = recordByPhoneBean.getTotalDistance() / recordByPhoneBean.getDuration() * 1000f * 3.6f;
        setSportSpeed(String.format(ResourcesUtils.getString(R.string.sport_cycle_speed), speed));
        float floatDistance = recordByPhoneBean.getDuration() / 1000L;
        // floatDistance holds the duration in seconds, not a distance, so pace is distance per
        // second; the module found at the /sport/main route turns that into the pace string.
        float pace = recordByPhoneBean.getTotalDistance() / floatDistance;
        setSportPace(((IModuleSport) ARouter.getInstance().build("/sport/main").navigation()).formatDistance(pace));
        // The time string takes the duration in seconds, cast to int after dividing by 1000.
        setSportTime(DateFormatUtils.getTimeStrBySecond((int) (recordByPhoneBean.getDuration()/1000L)));
        setSportType(recordByPhoneBean.getSportType());
        setSportStartTime(recordByPhoneBean.getStartTime());
        setScreenshotUrl(recordByPhoneBean.getScreenshotUrl());
        return this;
    }

    /**
     * Same derivation as fromPhoneDbLocal, but for a watch record: the source is always WATCH, the
     * start time is the record's RTC start time, and eid and snapshot supply the id and the
     * screenshot. Returns this.
     */
    public SportRecordInfo fromWatchDbLocal(SportRecordByWatchBean recordWatchBean) {
        setSportCalorie(SportFormatUtil.formatCalorie(recordWatchBean.getCalorie()));
        setSportName(MenuFilterInfo.getSportTypeTextByType(recordWatchBean.getType()));
        setSportEid(recordWatchBean.getEid());
        setSportSource(SportSource.WATCH);
        setSportPrimaryId(recordWatchBean.getId());
        setSportDate(DateFormatUtils.time2date(recordWatchBean.getRtcStartTime(), ResourcesUtils.getString(R.string.sport_record_date_template)));
        setSportDateTime(DateFormatUtils.formatSportRecordDate(recordWatchBean.getRtcStartTime(),
                ResourcesUtils.getString(R.string.sport_record_date_today_template),
                ResourcesUtils.getString(R.string.sport_record_date_today_template),
                ResourcesUtils.getString(R.string.sport_record_date_time_template)));
        setDistance(recordWatchBean.getDistance());
        setSportDistance(String.format(Locale.CHINA,"%.2f", recordWatchBean.getDistance() / 1000f));
        // Example: 5000 over 1,800,000 gives 0.0027778; times 1000 that is 2.7778, and times 3.6
        // it is 10.0. The explicit float cast keeps this division fractional.
        float speed = recordWatchBean.getDistance() / (float) recordWatchBean.getTime() * 1000f * 3.6f;    // km/h
        setSportSpeed(String.format(ResourcesUtils.getString(R.string.sport_cycle_speed), speed));
        float floatDistance = recordWatchBean.getTime() / 1000L;
        float pace = recordWatchBean.getDistance() / floatDistance;         //米/秒

        setSportPace(((IModuleSport) ARouter.getInstance().build("/sport/main").navigation()).formatDistance(pace));
        // The cast binds to getTime() before the division, whereas fromPhoneDbLocal divides first
        // and casts afterwards.
        setSportTime(DateFormatUtils.getTimeStrBySecond((int) recordWatchBean.getTime()/1000));
        setSportType(recordWatchBean.getType());
        setSportStartTime(recordWatchBean.getRtcStartTime());
        setScreenshotUrl(recordWatchBean.getSnapshot());
        return this;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getSportPrimaryId() {
        return sportPrimaryId;
    }

    public void setSportPrimaryId(long sportPrimaryId) {
        this.sportPrimaryId = sportPrimaryId;
    }

    public String getSportEid() {
        return sportEid;
    }

    public void setSportEid(String sportEid) {
        this.sportEid = sportEid;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public String getSportTime() {
        return sportTime;
    }

    public void setSportTime(String sportTime) {
        this.sportTime = sportTime;
    }

    public String getSportSpeed() {
        return sportSpeed;
    }

    public void setSportSpeed(String sportSpeed) {
        this.sportSpeed = sportSpeed;
    }

    public String getSportCalorie() {
        return sportCalorie;
    }

    public void setSportCalorie(String sportCalorie) {
        this.sportCalorie = sportCalorie;
    }

    public String getSportDate() {
        return sportDate;
    }

    public void setSportDate(String sportDate) {
        this.sportDate = sportDate;
    }

    public String getSportDistance() {
        return sportDistance;
    }

    public void setSportDistance(String sportDistance) {
        this.sportDistance = sportDistance;
    }

    public String getSportDateTime() {
        return sportDateTime;
    }

    public void setSportDateTime(String sportDateTime) {
        this.sportDateTime = sportDateTime;
    }

    public SportSource getSportSource() {
        return sportSource;
    }

    public void setSportSource(SportSource sportSource) {
        this.sportSource = sportSource;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public long getSportStartTime() {
        return sportStartTime;
    }

    public void setSportStartTime(long sportStartTime) {
        this.sportStartTime = sportStartTime;
    }

    public String getScreenshotUrl() {
        return screenshotUrl;
    }

    public void setScreenshotUrl(String screenshotUrl) {
        // Null is stored as an empty string, so once either from method or this setter has run,
        // getScreenshotUrl does not return null; a fresh instance still returns null.
        this.screenshotUrl = screenshotUrl == null? "" : screenshotUrl;
    }

    public String getSportPace() {
        return sportPace;
    }

    public void setSportPace(String sportPace) {
        this.sportPace = sportPace;
    }

    @Override
    public String toString() {
        return "SportRecordInfo{" +
                "sportName='" + sportName + '\'' +
                ", sportEid='" + sportEid + '\'' +
                ", sportTime='" + sportTime + '\'' +
                ", sportSpeed='" + sportSpeed + '\'' +
                ", sportCalorie='" + sportCalorie + '\'' +
                ", sportDate='" + sportDate + '\'' +
                ", sportDistance='" + sportDistance + '\'' +
                ", distance=" + distance +
                ", sportDateTime='" + sportDateTime + '\'' +
                ", sportSource=" + sportSource +
                ", sportPrimaryId=" + sportPrimaryId +
                ", sportType=" + sportType +
                ", sportStartTime=" + sportStartTime +
                ", screenshotUrl='" + screenshotUrl + '\'' +
                ", sportPace='" + sportPace + '\'' +
                '}';
    }
}
