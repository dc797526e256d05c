/*
 * Models a JSON weather response for Gson. The @SerializedName on every field binds one JSON key
 * to it, and Gson fills the fields directly, so the getters and setters serve only callers. The
 * root carries a status code and one data object. That object groups the current reading, a common
 * block, a set of indices, the place, air quality, the data source, and three lists of alerts,
 * daily entries and hourly entries. Data flows one way, from parsed JSON into these holders and
 * out through the getters; no method validates, converts or derives a value.
 */
package com.vivo.weathersdk.bean.onlineInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root type to hand to Gson. Keys with no matching field are skipped. Fields whose key is missing
 * keep their Java default, so a partial response still parses: 0 for int, and null for String,
 * Integer, List and nested objects.
 */
public class onlineWeatherInfoBean {

    /**
     * A primitive int. An absent key or a JSON null leaves 0, which looks the same as a sent 0. A
     * value with a fraction, or one beyond the int range, makes Gson throw a JsonSyntaxException
     * for the whole parse.
     */
    @SerializedName("code")
    private int code;
    /**
     * Null when the key is missing or null, so callers must check it before reaching into any
     * nested object.
     */
    @SerializedName("data")
    private DataBean data;

    /**
     * Returns the stored primitive, so a missing code reads as 0 here.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the same DataBean instance that Gson built, not a copy. Changes a caller makes
     * through it show in this object.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference as given. Null is accepted and brings back the state of a response
     * without data.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so Gson can create it through the implicit no-argument constructor without an
     * outer instance. Each field is null on its own when its key is absent. For example, a
     * response holding only current leaves index, air, the three lists and the rest null.
     */
    public static class DataBean {
        /**
         * An object-valued key like this stays null when absent; Gson does not supply an empty
         * CurrentBean in its place.
         */
        @SerializedName("current")
        private CurrentBean current;
        @SerializedName("common")
        private CommonBean common;
        @SerializedName("index")
        private IndexBean index;
        @SerializedName("location")
        private LocationBean location;
        @SerializedName("air")
        private AirBean air;
        @SerializedName("source")
        private SourceBean source;
        /**
         * The element type is the outer class's AlertBean, not a member of DataBean. The simple
         * name resolves because DataBean is nested in the outer class, so moving DataBean
         * elsewhere would need a qualified name or import.
         */
        @SerializedName("alert")
        private List<AlertBean> alert;
        /**
         * Gson builds an ArrayList here, in the order of the JSON array. An empty array gives an
         * empty list, while a missing key gives null, so loops over it need a null check first.
         */
        @SerializedName("daily")
        private List<DailyBean> daily;
        /**
         * Same rules as daily: JSON order is kept, an empty array gives an empty list, and a
         * missing key gives null.
         */
        @SerializedName("hourly")
        private List<HourlyBean> hourly;

        public CurrentBean getCurrent() {
            return current;
        }

        public void setCurrent(CurrentBean current) {
            this.current = current;
        }

        public CommonBean getCommon() {
            return common;
        }

        public void setCommon(CommonBean common) {
            this.common = common;
        }

        public IndexBean getIndex() {
            return index;
        }

        public void setIndex(IndexBean index) {
            this.index = index;
        }

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public AirBean getAir() {
            return air;
        }

        public void setAir(AirBean air) {
            this.air = air;
        }

        public SourceBean getSource() {
            return source;
        }

        public void setSource(SourceBean source) {
            this.source = source;
        }

        /**
         * Returns the list itself, so adding or removing items through the result changes this
         * object's data.
         */
        public List<AlertBean> getAlert() {
            return alert;
        }

        /**
         * Keeps the caller's list by reference, with no copy and no null check.
         */
        public void setAlert(List<AlertBean> alert) {
            this.alert = alert;
        }

        public List<DailyBean> getDaily() {
            return daily;
        }

        /**
         * Keeps the given list by reference, so later changes the caller makes to it show here.
         */
        public void setDaily(List<DailyBean> daily) {
            this.daily = daily;
        }

        public List<HourlyBean> getHourly() {
            return hourly;
        }

        public void setHourly(List<HourlyBean> hourly) {
            this.hourly = hourly;
        }

        /**
         * Numeric readings are int, so a fractional JSON value such as 21.5 fails the whole parse
         * instead of being rounded, and a missing key reads 0. The condition code, local time,
         * link and class key stay strings, exactly as sent.
         */
        public static class CurrentBean {
            @SerializedName("temp")
            private int temp;
            @SerializedName("windPower")
            private int windPower;
            @SerializedName("realfeel")
            private int realfeel;
            @SerializedName("icon")
            private int icon;
            @SerializedName("pressure")
            private int pressure;
            /**
             * Plain text as sent; nothing here checks that it is a usable link.
             */
            @SerializedName("mobileLink")
            private String mobileLink;
            @SerializedName("conditionCode")
            private String conditionCode;
            /**
             * A string, not a parsed time. Any parsing or time zone handling happens in the
             * caller.
             */
            @SerializedName("localTime")
            private String localTime;
            @SerializedName("condition")
            private String condition;
            /**
             * Stored as int, unlike conditionCode, which is a string. Gson still accepts a quoted
             * number such as "4" for this int field and stores 4.
             */
            @SerializedName("windDirCode")
            private int windDirCode;
            @SerializedName("background")
            private int background;
            @SerializedName("humidity")
            private int humidity;
            @SerializedName("uvIndex")
            private int uvIndex;
            /**
             * The JSON key is class, a Java keyword that cannot name a field, so the annotation
             * maps it onto classX. The field can be renamed freely as long as the annotation keeps
             * the key.
             */
            @SerializedName("class")
            private String classX;

            public int getTemp() {
                return temp;
            }

            public void setTemp(int temp) {
                this.temp = temp;
            }

            public int getWindPower() {
                return windPower;
            }

            public void setWindPower(int windPower) {
                this.windPower = windPower;
            }

            public int getRealfeel() {
                return realfeel;
            }

            public void setRealfeel(int realfeel) {
                this.realfeel = realfeel;
            }

            public int getIcon() {
                return icon;
            }

            public void setIcon(int icon) {
                this.icon = icon;
            }

            public int getPressure() {
                return pressure;
            }

            public void setPressure(int pressure) {
                this.pressure = pressure;
            }

            public String getMobileLink() {
                return mobileLink;
            }

            public void setMobileLink(String mobileLink) {
                this.mobileLink = mobileLink;
            }

            public String getConditionCode() {
                return conditionCode;
            }

            public void setConditionCode(String conditionCode) {
                this.conditionCode = conditionCode;
            }

            public String getLocalTime() {
                return localTime;
            }

            public void setLocalTime(String localTime) {
                this.localTime = localTime;
            }

            public String getCondition() {
                return condition;
            }

            public void setCondition(String condition) {
                this.condition = condition;
            }

            public int getWindDirCode() {
                return windDirCode;
            }

            public void setWindDirCode(int windDirCode) {
                this.windDirCode = windDirCode;
            }

            public int getBackground() {
                return background;
            }

            public void setBackground(int background) {
                this.background = background;
            }

            public int getHumidity() {
                return humidity;
            }

            public void setHumidity(int humidity) {
                this.humidity = humidity;
            }

            public int getUvIndex() {
                return uvIndex;
            }

            public void setUvIndex(int uvIndex) {
                this.uvIndex = uvIndex;
            }

            public String getClassX() {
                return classX;
            }

            public void setClassX(String classX) {
                this.classX = classX;
            }

            /** Sea-level pressure merged in from the pressure service; null when none came. */
            @SerializedName("seaPressure")
            private Integer seaPressure;

            /**
             * The result is null when nothing came. A caller that unboxes it into an int gets a
             * NullPointerException, so test for null first.
             */
            public Integer getSeaPressure() {
                return seaPressure;
            }

            /**
             * Accepts null, which returns the field to its no-value state.
             */
            public void setSeaPressure(Integer seaPressure) {
                this.seaPressure = seaPressure;
            }
        }

        /**
         * Only two keys under common are read. Gson drops any other keys there without error.
         */
        public static class CommonBean {
            @SerializedName("dailyUrl")
            private String dailyUrl;
            /**
             * The same class-key mapping as the other holders.
             */
            @SerializedName("class")
            private String classX;

            public String getDailyUrl() {
                return dailyUrl;
            }

            public void setDailyUrl(String dailyUrl) {
                this.dailyUrl = dailyUrl;
            }

            public String getClassX() {
                return classX;
            }

            public void setClassX(String classX) {
                this.classX = classX;
            }
        }

        /**
         * Groups five indices: comfort, dress, spf, umbrella and uvrays. Each has a text category
         * and an int value; some also have details and summary text. Every int value reads 0 when
         * its key is absent, so a 0 may mean a missing index. The getters come in a different
         * order from the fields, which does not affect parsing, because Gson binds by the field
         * annotations.
         */
        public static class IndexBean {
            @SerializedName("comfortCategory")
            private String comfortCategory;
            @SerializedName("comfortDetails")
            private String comfortDetails;
            /**
             * Read as int, so the same 0-when-absent rule applies to each value field in this
             * class.
             */
            @SerializedName("comfortValue")
            private int comfortValue;
            @SerializedName("dressCategory")
            private String dressCategory;
            @SerializedName("dressDetails")
            private String dressDetails;
            @SerializedName("dressSummary")
            private String dressSummary;
            @SerializedName("dressValue")
            private int dressValue;
            @SerializedName("spfCategory")
            private String spfCategory;
            @SerializedName("spfDetails")
            private String spfDetails;
            @SerializedName("spfSummary")
            private String spfSummary;
            @SerializedName("spfValue")
            private int spfValue;
            @SerializedName("umbrellaCategory")
            private String umbrellaCategory;
            @SerializedName("umbrellaValue")
            private int umbrellaValue;
            @SerializedName("uvraysCategory")
            private String uvraysCategory;
            @SerializedName("uvraysValue")
            private int uvraysValue;
            @SerializedName("class")
            private String classX;

            /**
             * Returns the stored int as parsed; no range is enforced for it or the other values.
             */
            public int getUvraysValue() {
                return uvraysValue;
            }

            public void setUvraysValue(int uvraysValue) {
                this.uvraysValue = uvraysValue;
            }

            public String getDressDetails() {
                return dressDetails;
            }

            public void setDressDetails(String dressDetails) {
                this.dressDetails = dressDetails;
            }

            public String getDressCategory() {
                return dressCategory;
            }

            public void setDressCategory(String dressCategory) {
                this.dressCategory = dressCategory;
            }

            public int getDressValue() {
                return dressValue;
            }

            public void setDressValue(int dressValue) {
                this.dressValue = dressValue;
            }

            public String getUmbrellaCategory() {
                return umbrellaCategory;
            }

            public void setUmbrellaCategory(String umbrellaCategory) {
                this.umbrellaCategory = umbrellaCategory;
            }

            public String getSpfDetails() {
                return spfDetails;
            }

            public void setSpfDetails(String spfDetails) {
                this.spfDetails = spfDetails;
            }

            public int getComfortValue() {
                return comfortValue;
            }

            public void setComfortValue(int comfortValue) {
                this.comfortValue = comfortValue;
            }

            public int getSpfValue() {
                return spfValue;
            }

            public void setSpfValue(int spfValue) {
                this.spfValue = spfValue;
            }

            public String getComfortDetails() {
                return comfortDetails;
            }

            public void setComfortDetails(String comfortDetails) {
                this.comfortDetails = comfortDetails;
            }

            public String getDressSummary() {
                return dressSummary;
            }

            public void setDressSummary(String dressSummary) {
                this.dressSummary = dressSummary;
            }

            public String getSpfCategory() {
                return spfCategory;
            }

            public void setSpfCategory(String spfCategory) {
                this.spfCategory = spfCategory;
            }

            public int getUmbrellaValue() {
                return umbrellaValue;
            }

            public void setUmbrellaValue(int umbrellaValue) {
                this.umbrellaValue = umbrellaValue;
            }

            public String getSpfSummary() {
                return spfSummary;
            }

            public void setSpfSummary(String spfSummary) {
                this.spfSummary = spfSummary;
            }

            public String getComfortCategory() {
                return comfortCategory;
            }

            public void setComfortCategory(String comfortCategory) {
                this.comfortCategory = comfortCategory;
            }

            public String getClassX() {
                return classX;
            }

            public void setClassX(String classX) {
                this.classX = classX;
            }

            public String getUvraysCategory() {
                return uvraysCategory;
            }

            public void setUvraysCategory(String uvraysCategory) {
                this.uvraysCategory = uvraysCategory;
            }
        }

        /**
         * lat and lon are strings. Gson also accepts a JSON number for a String field, storing its
         * text, so both forms parse. Callers must convert the value themselves, for example with
         * Double.parseDouble, which throws on null, empty or non-numeric text.
         */
        public static class LocationBean {
            @SerializedName("countryEn")
            private String countryEn;
            @SerializedName("parentKey")
            private String parentKey;
            /**
             * Stored as int, like tempRangeMin. With both keys absent, each reads 0, so a range of
             * 0 to 0 can mean the keys were missing.
             */
            @SerializedName("tempRangeMax")
            private int tempRangeMax;
            @SerializedName("locationKey")
            private String locationKey;
            @SerializedName("city")
            private String city;
            @SerializedName("nameZh")
            private String nameZh;
            /**
             * Text as sent; no conversion to a TimeZone or ZoneId happens here.
             */
            @SerializedName("timezone")
            private String timezone;
            @SerializedName("adminEn")
            private String adminEn;
            @SerializedName("lon")
            private String lon;
            @SerializedName("nameEn")
            private String nameEn;
            @SerializedName("adminZh")
            private String adminZh;
            @SerializedName("tempRangeMin")
            private int tempRangeMin;
            @SerializedName("countryCode")
            private String countryCode;
            /**
             * A plain int with no unit enforced here; it reads 0 when the key is absent.
             */
            @SerializedName("timeInterval")
            private int timeInterval;
            @SerializedName("countryZh")
            private String countryZh;
            @SerializedName("class")
            private String classX;
            /**
             * The last field in declaration order. Field order has no effect on which key Gson
             * matches, since matching goes by annotation name.
             */
            @SerializedName("lat")
            private String lat;

            public String getCountryEn() {
                return countryEn;
            }

            public void setCountryEn(String countryEn) {
                this.countryEn = countryEn;
            }

            public int getTempRangeMax() {
                return tempRangeMax;
            }

            public void setTempRangeMax(int tempRangeMax) {
                this.tempRangeMax = tempRangeMax;
            }

            public String getLocationKey() {
                return locationKey;
            }

            public void setLocationKey(String locationKey) {
                this.locationKey = locationKey;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getNameZh() {
                return nameZh;
            }

            public void setNameZh(String nameZh) {
                this.nameZh = nameZh;
            }

            public String getTimezone() {
                return timezone;
            }

            public void setTimezone(String timezone) {
                this.timezone = timezone;
            }

            public String getAdminEn() {
                return adminEn;
            }

            public void setAdminEn(String adminEn) {
                this.adminEn = adminEn;
            }

            /**
             * Returns the raw text, which may be null when the key was absent.
             */
            public String getLon() {
                return lon;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }

            public String getNameEn() {
                return nameEn;
            }

            public void setNameEn(String nameEn) {
                this.nameEn = nameEn;
            }

            public String getAdminZh() {
                return adminZh;
            }

            public void setAdminZh(String adminZh) {
                this.adminZh = adminZh;
            }

            public int getTempRangeMin() {
                return tempRangeMin;
            }

            public void setTempRangeMin(int tempRangeMin) {
                this.tempRangeMin = tempRangeMin;
            }

            public String getParentKey() {
                return parentKey;
            }

            public void setParentKey(String parentKey) {
                this.parentKey = parentKey;
            }

            public String getCountryCode() {
                return countryCode;
            }

            public void setCountryCode(String countryCode) {
                this.countryCode = countryCode;
            }

            public int getTimeInterval() {
                return timeInterval;
            }

            public void setTimeInterval(int timeInterval) {
                this.timeInterval = timeInterval;
            }

            public String getCountryZh() {
                return countryZh;
            }

            public void setCountryZh(String countryZh) {
                this.countryZh = countryZh;
            }

            public String getClassX() {
                return classX;
            }

            public void setClassX(String classX) {
                this.classX = classX;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }
        }

        /**
         * levelCode, pm25 and airIndex are int and each reads 0 when missing, so an absent reading
         * cannot be told from a reading of zero.
         */
        public static class AirBean {
            @SerializedName("levelCode")
            private int levelCode;
            @SerializedName("pm25")
            private int pm25;
            @SerializedName("class")
            private String classX;
            @SerializedName("airIndex")
            private int airIndex;
            /**
             * Kept as the raw string, with no check of its form.
             */
            @SerializedName("mobileLink")
            private String mobileLink;

            public int getLevelCode() {
                return levelCode;
            }

            public void setLevelCode(int levelCode) {
                this.levelCode = levelCode;
            }

            public int getPm25() {
                return pm25;
            }

            public void setPm25(int pm25) {
                this.pm25 = pm25;
            }

            public int getAirIndex() {
                return airIndex;
            }

            public void setAirIndex(int airIndex) {
                this.airIndex = airIndex;
            }

            public String getClassX() {
                return classX;
            }

            public void setClassX(String classX) {
                this.classX = classX;
            }

            public String getMobileLink() {
                return mobileLink;
            }

            public void setMobileLink(String mobileLink) {
                this.mobileLink = mobileLink;
            }
        }

        /**
         * Name and url are stored as sent and may each be null on their own when their keys are
         * missing.
         */
        public static class SourceBean {
            @SerializedName("name")
            private String name;
            @SerializedName("class")
            private String classX;
            @SerializedName("url")
            private String url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getClassX() {
                return classX;
            }

            public void setClassX(String classX) {
                this.classX = classX;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One entry of the daily list. date, week, sunRise and sunSet are strings, so comparing or
         * sorting days depends on the format the JSON uses. The list keeps the JSON order, and
         * nothing here re-sorts it.
         */
        public static class DailyBean {
            @SerializedName("class")
            private String classX;
            @SerializedName("conditionDay")
            private String conditionDay;
            /**
             * Read as int; a fractional JSON value fails the parse, and a missing key reads 0.
             */
            @SerializedName("prob")
            private int prob;
            @SerializedName("conditionDayCode")
            private String conditionDayCode;
            @SerializedName("icon")
            private int icon;
            /**
             * minTemp and maxTemp are separate ints, and nothing here checks that min is not above
             * max.
             */
            @SerializedName("minTemp")
            private int minTemp;
            @SerializedName("date")
            private String date;
            @SerializedName("mobileLink")
            private String mobileLink;
            @SerializedName("background")
            private int background;
            @SerializedName("week")
            private String week;
            @SerializedName("conditionNight")
            private String conditionNight;
            /**
             * conditionDayCode and this night code are strings, unlike the int icon, so any
             * mapping to a number is left to the caller.
             */
            @SerializedName("conditionNightCode")
            private String conditionNightCode;
            @SerializedName("maxTemp")
            private int maxTemp;
            @SerializedName("sunRise")
            private String sunRise;
            @SerializedName("sunSet")
            private String sunSet;

            /**
             * Builds a short log line from three fields only. Null strings print as the word null,
             * so with date absent, week Mon and icon 3 it returns date:null, week:Mon, icon:3.
             */
            @Override
            public String toString() {
                return "date:" + date + ", week:" + week + ", icon:" + icon;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public String getConditionDayCode() {
                return conditionDayCode;
            }

            public void setConditionDayCode(String conditionDayCode) {
                this.conditionDayCode = conditionDayCode;
            }

            public int getMaxTemp() {
                return maxTemp;
            }

            public void setMaxTemp(int maxTemp) {
                this.maxTemp = maxTemp;
            }

            public int getIcon() {
                return icon;
            }

            public void setIcon(int icon) {
                this.icon = icon;
            }

            public int getProb() {
                return prob;
            }

            public void setProb(int prob) {
                this.prob = prob;
            }

            public String getMobileLink() {
                return mobileLink;
            }

            public void setMobileLink(String mobileLink) {
                this.mobileLink = mobileLink;
            }

            public int getMinTemp() {
                return minTemp;
            }

            public void setMinTemp(int minTemp) {
                this.minTemp = minTemp;
            }

            public String getConditionDay() {
                return conditionDay;
            }

            public void setConditionDay(String conditionDay) {
                this.conditionDay = conditionDay;
            }

            public int getBackground() {
                return background;
            }

            public void setBackground(int background) {
                this.background = background;
            }

            public String getSunSet() {
                return sunSet;
            }

            public void setSunSet(String sunSet) {
                this.sunSet = sunSet;
            }

            public String getConditionNightCode() {
                return conditionNightCode;
            }

            public void setConditionNightCode(String conditionNightCode) {
                this.conditionNightCode = conditionNightCode;
            }

            public String getConditionNight() {
                return conditionNight;
            }

            public void setConditionNight(String conditionNight) {
                this.conditionNight = conditionNight;
            }

            public String getClassX() {
                return classX;
            }

            public void setClassX(String classX) {
                this.classX = classX;
            }

            /**
             * Returns the raw text; it is null when the key was absent.
             */
            public String getSunRise() {
                return sunRise;
            }

            public void setSunRise(String sunRise) {
                this.sunRise = sunRise;
            }
        }

        /**
         * One entry of the hourly list. time is a string, and temp, icon, prob and aqi are ints
         * that each read 0 when absent.
         */
        public static class HourlyBean {
            @SerializedName("icon")
            private int icon;
            @SerializedName("prob")
            private int prob;
            /**
             * Kept as text, so any ordering or time arithmetic needs parsing by the caller.
             */
            @SerializedName("time")
            private String time;
            @SerializedName("temp")
            private int temp;
            @SerializedName("class")
            private String classX;

            /**
             * Prints time and icon only, leaving temp, prob and aqi out. With time absent and icon
             * 7, it returns time:null, icon:7.
             */
            @Override
            public String toString() {
                return "time:" + time + ", icon:" + icon;
            }

            public int getTemp() {
                return temp;
            }

            public void setTemp(int temp) {
                this.temp = temp;
            }

            public int getIcon() {
                return icon;
            }

            public void setIcon(int icon) {
                this.icon = icon;
            }

            public int getProb() {
                return prob;
            }

            public void setProb(int prob) {
                this.prob = prob;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getClassX() {
                return classX;
            }

            public void setClassX(String classX) {
                this.classX = classX;
            }

            /** Air quality index of the hour; 0 when the key is absent. */
            @SerializedName("aqi")
            private int aqi;

            /**
             * No matching setter is declared in this class, so callers read the value Gson parsed
             * and cannot change it through this type.
             */
            public int getAqi() {
                return aqi;
            }
        }
    }

    /**
     * Declared on the outer class and used as the element type of DataBean's alert list. Unlike
     * the other holders, it has no class key. All five fields are strings, including alertLevel,
     * so ordering alerts by level needs the caller's own mapping.
     */
    public static class AlertBean {
        @SerializedName("alertType")
        private String alertType;
        @SerializedName("alertLevel")
        private String alertLevel;
        @SerializedName("areaName")
        private String areaName;
        @SerializedName("alertText")
        private String alertText;
        @SerializedName("publisher")
        private String publisher;

        /**
         * Returns the stored text, null when the key was absent.
         */
        public String getAlertType() {
            return alertType;
        }

        public void setAlertType(String alertType) {
            this.alertType = alertType;
        }

        public String getAlertLevel() {
            return alertLevel;
        }

        public void setAlertLevel(String alertLevel) {
            this.alertLevel = alertLevel;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        /**
         * Returns the text exactly as sent; no trimming or length limit is applied.
         */
        public String getAlertText() {
            return alertText;
        }

        public void setAlertText(String alertText) {
            this.alertText = alertText;
        }

        public String getPublisher() {
            return publisher;
        }

        /**
         * Stores the given value directly, with no null or empty check.
         */
        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }
    }
}
