/*
 * Holds one city search hit as ten strings: each place level is stored in a local form and an
 * English form, plus an area id and a timezone. The fields are private and have no setters, so a
 * hit never changes after it is built. Callers must pass the arguments in constructor order,
 * because all ten are Strings and the compiler cannot catch a swap.
 */
package com.vivo.weathersdk.bean.info;

/**
 *城市搜索结果
 */
public class CitySearchBean {

    private String areaId;
    private String city;
    private String cityEn;
    private String higherCity;
    private String higherCityEn;
    private String province;
    private String provinceEn;
    private String country;
    private String countryEn;
    private String timezone;

    /**
     * Stores every value as given, in the column order the weather provider is read in.
     */
    public CitySearchBean(String areaId, String city, String cityEn, String higherCity, String higherCityEn, String province, String provinceEn, String country, String countryEn, String timezone) {
        this.areaId = areaId;
        this.city = city;
        this.cityEn = cityEn;
        this.higherCity = higherCity;
        this.higherCityEn = higherCityEn;
        this.province = province;
        this.provinceEn = provinceEn;
        this.country = country;
        this.countryEn = countryEn;
        this.timezone = timezone;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getCity() {
        return city;
    }

    public String getCityEn() {
        return cityEn;
    }

    public String getHigherCity() {
        return higherCity;
    }

    public String getHigherCityEn() {
        return higherCityEn;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceEn() {
        return provinceEn;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryEn() {
        return countryEn;
    }

    public String getTimezone() {
        return timezone;
    }

    @Override
    public String toString() {
        // Fields print in constructor order, and a null prints as "null"; a hit with only areaId
        // "101" and city "X" set starts "(areaId:101, city:X, cityEn:null" and ends ",
        // timezone:null)".
        StringBuilder sb = new StringBuilder();
        sb.append("(areaId:" + areaId);
        sb.append(", city:" + city);
        sb.append(", cityEn:" + cityEn);
        sb.append(", higherCity:" + higherCity);
        sb.append(", higherCityEn:" + higherCityEn);
        sb.append(", province:" + province);
        sb.append(", provinceEn:" + provinceEn);
        sb.append(", country:" + country);
        sb.append(", countryEn:" + countryEn);
        sb.append(", timezone:" + timezone + ")");
        return sb.toString();
    }
}
