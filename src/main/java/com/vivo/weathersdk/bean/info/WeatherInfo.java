package com.vivo.weathersdk.bean.info;

import java.util.Iterator;
import java.util.List;

/**
 *API获取数据实体
 */
public class WeatherInfo {
    /**
     * There is no constructor, so every field starts as null until its setter is called. The
     * fields are package-private, so classes in this package can also assign them directly.
     */
    CityBean cityBean;
    LiveBean liveBean;
    List<HourBean> hourBeans;
    List<DayBean> dayBeans;
    DetailBean detailBean;
    AirBean airBean;
    AlertBean alertBean;
    List<IndexBean> indexBeans;


    /**
     * Gets the city bean.
     *
     * @return the cityBean
     */
    public CityBean getCityBean() {
        return cityBean;
    }
    /**
     * Sets the city bean.
     *
     * @param cityBean the cityBean to set
     */
    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }

    /**
     * Gets the live bean.
     *
     * @return the liveBean
     */
    public LiveBean getLiveBean() {
        return liveBean;
    }

    /**
     * Sets the live bean.
     *
     * @param liveBean the liveBean to set
     */
    public void setLiveBean(LiveBean liveBean) {
        this.liveBean = liveBean;
    }

    /**
     * Gets the hour beans.
     *
     * @return the hourBeans
     */
    public List<HourBean> getHourBeans() {
        return hourBeans;
    }


    /**
     * Sets the hour beans.
     *
     * @param hourBeans the hourBeans to set
     */
    public void setHourBeans(List<HourBean> hourBeans) {
        this.hourBeans = hourBeans;
    }


    /**
     * Gets the day beans.
     *
     * @return the dayBeans
     */
    public List<DayBean> getDayBeans() {
        return dayBeans;
    }


    /**
     * Sets the day beans.
     *
     * @param dayBeans the dayBeans to set
     */
    public void setDayBeans(List<DayBean> dayBeans) {
        this.dayBeans = dayBeans;
    }


    /**
     * Gets the detail bean.
     *
     * @return the detailBean
     */
    public DetailBean getDetailBean() {
        return detailBean;
    }


    /**
     * Sets the detail bean.
     *
     * @param detailBean the detailBean to set
     */
    public void setDetailBean(DetailBean detailBean) {
        this.detailBean = detailBean;
    }


    /**
     * Gets the air bean.
     *
     * @return the airBean
     */
    public AirBean getAirBean() {
        return airBean;
    }


    /**
     * Sets the air bean.
     *
     * @param airBean the airBean to set
     */
    public void setAirBean(AirBean airBean) {
        this.airBean = airBean;
    }


    /**
     * Gets the alert bean.
     *
     * @return the alertBean
     */
    public AlertBean getAlertBean() {
        return alertBean;
    }


    /**
     * Sets the alert bean.
     *
     * @param alertBean the alertBean to set
     */
    public void setAlertBean(AlertBean alertBean) {
        this.alertBean = alertBean;
    }


    /**
     * Gets the index beans.
     *
     * @return the indexBeans
     */
    public List<IndexBean> getIndexBeans() {
        return indexBeans;
    }


    /**
     * Sets the index beans.
     *
     * @param indexBeans the indexBeans to set
     */
    public void setIndexBeans(List<IndexBean> indexBeans) {
        this.indexBeans = indexBeans;
    }

    @Override
    public String toString() {
        // Wraps the whole dump in square brackets. Nested beans print through their own toString,
        // and missing ones print as "null".
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("cityBean:" + (cityBean == null ? "null" : cityBean.toString()));
        sb.append(",\nliveBean:" + (liveBean == null ? "null" : liveBean.toString()));
        // An empty list prints as null, the same as a missing list.
        if(hourBeans != null && !hourBeans.isEmpty()){
            sb.append(",\nhourBeans: [");
            Iterator<HourBean> hb = hourBeans.iterator();
            while (hb.hasNext()){
                sb.append(hb.next().toString() + ",\n");
            }
            // Each item is followed by a comma and a newline. The delete removes only the last
            // comma and keeps the newline. For items a and b, the text ends "a, newline, b,
            // newline" before the closing bracket.
            int curLen = sb.length();
            sb.delete(curLen - 2, curLen - 1);
            sb.append("]");
        }
        else{
            sb.append(",\nhourBeans: null");
        }
        if(dayBeans != null && !dayBeans.isEmpty()){
            sb.append(",\ndayBeans: [");
            Iterator<DayBean> db = dayBeans.iterator();
            while (db.hasNext()){
                sb.append(db.next().toString() + ",\n");
            }
            int curLen = sb.length();
            // Same trailing-comma trim as for hourBeans.
            sb.delete(curLen - 2, curLen - 1);
            sb.append("]");
        }
        else{
            sb.append(",\ndayBeans: null");
        }
        sb.append(",\ndetailBean:" + (detailBean == null ? "null" : detailBean.toString()));
        sb.append(",\nairBean:" + (airBean == null ? "null" : airBean.toString()));
        sb.append(",\nalertBean:" + (alertBean == null ? "null" : alertBean.toString()));
        // Unlike the hour and day lists, this uses List.toString, so it prints as [a, b] and an
        // empty list prints as [].
        sb.append(",\nindexBeans:" + (indexBeans == null ? "null" : indexBeans.toString())+ "]");
        return sb.toString();
    }
}
