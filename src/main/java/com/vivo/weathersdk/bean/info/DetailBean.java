package com.vivo.weathersdk.bean.info;

/**
 *天气详情数据
 */
public class DetailBean {

    /**
     * 日出
     */
    private String sunRise;

    /**
     * 日落
     */
    private String sunSet;

    /**
     * 体感温度
     */
    private String bodyTemp;

    /**
     * 相对湿度
     */
    private String humidity;

    /**
     * 风向
     */
    private String winDir;

    /**
     * 风力
     */
    private String winPow;

    /**
     * 气压
     */
    private String presure;

    /**
     * All seven values are strings stored as given. Because the seven String parameters are
     * adjacent, swapping two of them still compiles.
     */
    public DetailBean(String sunRise, String sunSet, String bodyTemp,
                      String humidity, String winDir, String winPow,
                      String presure){
        super();
        this.sunRise = sunRise;
        this.sunSet = sunSet;
        this.bodyTemp = bodyTemp;
        this.humidity = humidity;
        this.winDir = winDir;
        this.winPow = winPow;
        this.presure = presure;
    }

    /**
     * Gets the sun rise.
     *
     * @return the sunRise
     */
    public String getSunRise() {
        return sunRise;
    }

    /**
     * Sets the sun rise.
     *
     * @param sunRise the sunRise to set
     */
    public void setSunRise(String sunRise) {
        this.sunRise = sunRise;
    }

    /**
     * Gets the sun set.
     *
     * @return the sunSet
     */
    public String getSunSet() {
        return sunSet;
    }

    /**
     * Sets the sun set.
     *
     * @param sunSet the sunSet to set
     */
    public void setSunSet(String sunSet) {
        this.sunSet = sunSet;
    }

    /**
     * Gets the body temp.
     *
     * @return the bodyTemp
     */
    public String getBodyTemp() {
        return bodyTemp;
    }

    /**
     * Sets the body temp.
     *
     * @param bodyTemp the bodyTemp to set
     */
    public void setBodyTemp(String bodyTemp) {
        this.bodyTemp = bodyTemp;
    }

    /**
     * Gets the humidity.
     *
     * @return the humidity
     */
    public String getHumidity() {
        return humidity;
    }

    /**
     * Sets the humidity.
     *
     * @param humidity the humidity to set
     */
    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    /**
     * Gets the win dir.
     *
     * @return the winDir
     */
    public String getWinDir() {
        return winDir;
    }

    /**
     * Sets the win dir.
     *
     * @param winDir the winDir to set
     */
    public void setWinDir(String winDir) {
        this.winDir = winDir;
    }

    /**
     * Gets the win pow.
     *
     * @return the winPow
     */
    public String getWinPow() {
        return winPow;
    }

    /**
     * Sets the win pow.
     *
     * @param winPow the winPow to set
     */
    public void setWinPow(String winPow) {
        this.winPow = winPow;
    }

    /**
     * Gets the presure.
     *
     * @return the presure
     */
    public String getPresure() {
        // The accessor names keep the field's spelling, presure. Renaming them changes the public
        // API.
        return presure;
    }

    /**
     * Sets the presure.
     *
     * @param presure the presure to set
     */
    public void setPresure(String presure) {
        this.presure = presure;
    }

    /**
     * Prints fields in constructor order; nulls print as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("(sunRise:" + sunRise);
        sb.append(", sunSet:" + sunSet);
        sb.append(", bodyTemp:" + bodyTemp);
        sb.append(", humidity:" + humidity);
        sb.append(", winDir:" + winDir);
        sb.append(", winPow:" + winPow);
        sb.append(", presure:" + presure + ")");
        return sb.toString();
    }


}
