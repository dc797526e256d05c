/*
 * Cached snapshot for one user, keyed by openId. Each section (today's exercise, recent exercise,
 * ranking, health info list and three distances) is stored as an opaque string, and EXTRA is a
 * string for extension fields. Only EXTRA is decoded here. generateExtraStr writes an empty Extra
 * through ModelParser, and getExtra reads EXTRA back into an Extra. All other fields are set and
 * returned as raw strings.
 */
package com.vivo.framework.bean;

import android.text.TextUtils;

import com.vivo.framework.utils.parse.ModelParser;

public class MainCacheData {

    private Long id;

    private String openId;  //openID 用户id
    private String todayExercise;
    private String recentExercise;
    private String ranking;
    private String cyclingDistance;
    private String runningOutsideDistance;
    private String runningInsideDistance;
    private String HealthInfoList;
    //扩展数据
    private String EXTRA;

    /**
     * Arguments do not follow field order: HealthInfoList comes right after ranking and before the
     * three distance strings. Positional callers must follow this signature.
     */
    public MainCacheData(Long id, String openId, String todayExercise,
                         String recentExercise, String ranking, String HealthInfoList, String cyclingDistance,
                         String runningOutsideDistance, String runningInsideDistance, String EXTRA) {
        this.id = id;
        this.openId = openId;
        this.todayExercise = todayExercise;
        this.recentExercise = recentExercise;
        this.ranking = ranking;
        this.HealthInfoList = HealthInfoList;
        this.cyclingDistance = cyclingDistance;
        this.runningOutsideDistance = runningOutsideDistance;
        this.runningInsideDistance = runningInsideDistance;
        this.EXTRA = EXTRA;
    }

    public MainCacheData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getTodayExercise() {
        return this.todayExercise;
    }

    public void setTodayExercise(String todayExercise) {
        this.todayExercise = todayExercise;
    }

    public String getRecentExercise() {
        return this.recentExercise;
    }

    public void setRecentExercise(String recentExercise) {
        this.recentExercise = recentExercise;
    }

    public String getRanking() {
        return this.ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getHealthInfoList() {
        return HealthInfoList;
    }

    /**
     * The parameter differs from the field only by letter case, so the assignment needs no this
     * prefix.
     */
    public void setHealthInfoList(String healthInfoList) {
        HealthInfoList = healthInfoList;
    }

    public String getCyclingDistance() {
        return this.cyclingDistance;
    }

    public void setCyclingDistance(String cyclingDistance) {
        this.cyclingDistance = cyclingDistance;
    }

    public String getRunningOutsideDistance() {
        return this.runningOutsideDistance;
    }

    public void setRunningOutsideDistance(String runningOutsideDistance) {
        this.runningOutsideDistance = runningOutsideDistance;
    }

    public String getRunningInsideDistance() {
        return this.runningInsideDistance;
    }

    public void setRunningInsideDistance(String runningInsideDistance) {
        this.runningInsideDistance = runningInsideDistance;
    }

    public String getEXTRA() {
        return this.EXTRA;
    }

    public void setEXTRA(String EXTRA) {
        this.EXTRA = EXTRA;
    }

    /**
     * Has no fields, so the string from generateExtraStr carries none. Fields added here are what
     * getExtra can restore from EXTRA.
     */
    public static class Extra {

    }

    /**
     * Serialises a new Extra with a new ModelParser. The result can be stored as EXTRA and read
     * back by getExtra.
     */
    public static String generateExtraStr() {
        Extra ext = new Extra();
        ModelParser modelParser = new ModelParser();
        return modelParser.toJson(ext);
    }

    /**
     * Returns null when EXTRA is null or empty. Otherwise it parses EXTRA into a new Extra on each
     * call, and changes to that object are not written back to EXTRA.
     */
    public Extra getExtra() {
        if (TextUtils.isEmpty(EXTRA)) return null;

        ModelParser modelParser = new ModelParser();
        return modelParser.parseJson(EXTRA, MainCacheData.Extra.class);
    }

    /**
     * Prints all ten fields. The string fields are quoted; id is not.
     */
    @Override
    public String toString() {
        return "MainCacheData{" +
                "id=" + id +
                ", openId='" + openId + '\'' +
                ", todayExercise='" + todayExercise + '\'' +
                ", recentExercise='" + recentExercise + '\'' +
                ", ranking='" + ranking + '\'' +
                ", HealthInfoList='" + HealthInfoList + '\'' +
                ", cyclingDistance='" + cyclingDistance + '\'' +
                ", runningOutsideDistance='" + runningOutsideDistance + '\'' +
                ", runningInsideDistance='" + runningInsideDistance + '\'' +
                ", EXTRA='" + EXTRA + '\'' +
                '}';
    }
}
