package com.vivo.weathersdk.bean.info;

/**
 *城市数据
 */
public class CityBean {

    /**
     * 城市code
     */
    private String cityId;
    /**
     * 城市名称
     */
    private String cityName;
    /**
     * 城市TimeZone
     */
    private String timeZone;

    /**
     * 是否本地城市
     */
    private boolean local;

    private boolean recommend;
    /**
     * 是否预警过
     */
    private boolean notice;

    /**
     * 是否是widget的城市
     */
    private boolean widgtSelected;

    /**
     * 国家编码
     */
    private String countryCode;
    /**
     * 上一级编码
     */
    private String parent_id;
    private String parent_city;

    /**
     * Arguments follow the field order. Four booleans and three strings sit next to each other, so
     * swapping two of them still compiles.
     */
    public CityBean(String cityId, String cityName, String timeZone,
                    boolean local, boolean recommend, boolean notice,
                    boolean widgtSelected, String countryCode,
                    String parent_id, String parent_city){
        super();
        this.cityId = cityId;
        this.cityName = cityName;
        this.timeZone = timeZone;
        this.local = local;
        this.recommend = recommend;
        this.notice = notice;
        this.widgtSelected = widgtSelected;
        this.countryCode = countryCode;
        this.parent_id = parent_id;
        this.parent_city = parent_city;
    }
    /**
     * Gets the city id.
     *
     * @return the cityId
     */
    public String getCityId() {
        return cityId;
    }
    /**
     * Sets the city id.
     *
     * @param cityId the cityId to set
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
    /**
     * Gets the city name.
     *
     * @return the cityName
     */
    public String getCityName() {
        return cityName;
    }
    /**
     * Sets the city name.
     *
     * @param cityName the cityName to set
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    /**
     * Gets the time zone.
     *
     * @return the timeZone
     */
    public String getTimeZone() {
        return timeZone;
    }
    /**
     * Sets the time zone.
     *
     * @param timeZone the timeZone to set
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
    /**
     * Checks if is local.
     *
     * @return the local
     */
    public boolean isLocal() {
        return local;
    }
    /**
     * Sets the local.
     *
     * @param local the local to set
     */
    public void setLocal(boolean local) {
        this.local = local;
    }
    /**
     * Checks if is recommend.
     *
     * @return the recommend
     */
    public boolean isRecommend() {
        return recommend;
    }
    /**
     * Sets the recommend.
     *
     * @param recommend the recommend to set
     */
    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
    /**
     * Checks if is notice.
     *
     * @return the notice
     */
    public boolean isNotice() {
        return notice;
    }
    /**
     * Sets the notice.
     *
     * @param notice the notice to set
     */
    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    /**
     * Checks if is widgt selected.
     *
     * @return the widgtSelected
     */
    public boolean isWidgtSelected() {
        return widgtSelected;
    }

    /**
     * Sets the widgt selected.
     *
     * @param widgtSelected the widgtSelected to set
     */
    public void setWidgtSelected(boolean widgtSelected) {
        this.widgtSelected = widgtSelected;
    }

    /**
     * Gets the country code.
     *
     * @return the countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Sets the country code.
     *
     * @param countryCode the countryCode to set
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Gets the parent id.
     *
     * @return the parent_id
     */
    public String getParentId() {
        // The accessors use camel case, while the field and toString keep parent_id. Search both
        // forms before renaming.
        return parent_id;
    }

    /**
     * Sets the parent id.
     *
     * @param parent_id the parent_id to set
     */
    public void setParentId(String parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * Gets the parent city.
     *
     * @return the parent_city
     */
    public String getParentCity() {
        return parent_city;
    }

    /**
     * Sets the parent city.
     *
     * @param parent_city the parent_city to set
     */
    public void setParentCity(String parent_city) {
        this.parent_city = parent_city;
    }

    /**
     * Lists every field in declaration order for logs; null strings print as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("(cityId:" + cityId);
        sb.append(", cityName:" + cityName);
        sb.append(", timeZone:" + timeZone);
        sb.append(", local:" + local);
        sb.append(", recommend:" + recommend);
        sb.append(", notice:" + notice);
        sb.append(", widgtSelected:" + widgtSelected);
        sb.append(", countryCode:" + countryCode);
        sb.append(", parent_id:" + parent_id);
        sb.append(", parent_city:" + parent_city + ")");
        return sb.toString();
    }
}
