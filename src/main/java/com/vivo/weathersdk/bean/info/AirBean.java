package com.vivo.weathersdk.bean.info;

/**
 *空气质量数据
 */
public class AirBean {

    /**
     * 空气质量等级
     */
    private int airLevelCode = -1;

    /**
     * 空气指数  优良等。。。
     */
    private String airLevel;

    /**
     * 空气指数数值
     */
    private String airValue;

    /**
     * PM2.5数值
     */
    private String pm25Value;

    /**
     * 空气质量链接
     */
    private String url;


    /**
     * Stores every value as given, with no null or range checks. The readings stay strings as
     * received.
     */
    public AirBean(int airLevelCode, String airLevel, String airValue, String pm25Value, String url){
        super();
        this.airLevelCode = airLevelCode;
        this.airLevel = airLevel;
        this.airValue = airValue;
        this.pm25Value = pm25Value;
        this.url = url;
    }

    /**
     * Gets the air level code.
     *
     * @return the airLevelCode
     */
    public int getAirLevelCode() {
        return airLevelCode;
    }

    /**
     * Sets the air level code.
     *
     * @param airLevelCode the airLevelCode to set
     */
    public void setAirLevelCode(int airLevelCode) {
        this.airLevelCode = airLevelCode;
    }

    /**
     * Gets the air level.
     *
     * @return the airLevel
     */
    public String getAirLevel() {
        return airLevel;
    }

    /**
     * Sets the air level.
     *
     * @param airLevel the airLevel to set
     */
    public void setAirLevel(String airLevel) {
        this.airLevel = airLevel;
    }

    /**
     * Gets the air value.
     *
     * @return the airValue
     */
    public String getAirValue() {
        return airValue;
    }

    /**
     * Sets the air value.
     *
     * @param airValue the airValue to set
     */
    public void setAirValue(String airValue) {
        this.airValue = airValue;
    }

    /**
     * Gets the pm25 value.
     *
     * @return the pm25Value
     */
    public String getPm25Value() {
        return pm25Value;
    }

    /**
     * Sets the pm25 value.
     *
     * @param pm25Value the pm25Value to set
     */
    public void setPm25Value(String pm25Value) {
        this.pm25Value = pm25Value;
    }

	/**
	 * Gets the url.
	 *
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Sets the url.
	 *
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Wraps the fields in parentheses and prints nulls as "null". WeatherInfo.toString embeds this
	 * output.
	 */
	@Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("(airLevelCode:" + airLevelCode);
		sb.append(", airLevel:" + airLevel);
		sb.append(", airValue:" + airValue);
		sb.append(", pm25Value:" + pm25Value);
		sb.append(", url:" + url + ")");
        return sb.toString();
    }


}
