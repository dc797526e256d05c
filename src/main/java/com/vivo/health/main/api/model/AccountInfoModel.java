/*
 * Plain data holder for a user's account profile: identity, four avatar variants, body attributes
 * and four running totals. Each field has a getter and setter pair with no validation or
 * conversion. Fields never set keep Java defaults, which are null for strings and 0 for ints, and
 * toString prints all sixteen fields for logging.
 */
package com.vivo.health.main.api.model;

import com.vivo.framework.utils.NoProguard;

public class AccountInfoModel implements NoProguard {

    /**
     * Identifier of the account; nothing in this class checks it for null or format.
     */
    private String openId;
    private String nickname;

    /**
     * Four avatar strings are kept side by side; the class does not choose among them, so callers
     * pick which variant to load.
     */
    private String tinyAvatar;
    private String webpAvatar;
    private String smallAvatar;
    private String biggerAvatar;

    /**
     * Stored as a raw int; no mapping of its values is defined here.
     */
    private int gender;
    /**
     * Kept as an unparsed string, so age is not derived from it and the two can disagree if set
     * separately.
     */
    private String birthday;
    private int age;
    private String location;
    /**
     * Height and weight are plain ints with no range check, and they are 0 when never set.
     */
    private int height;
    private int weight;

    /**
     * Four int totals with no unit conversion; each setter stores the value as given, including
     * negatives.
     */
    private int joggingTotalMile;
    private int cyclingTotalMile;
    private int inJogTotalMile;
    private int inCycTotalMile;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTinyAvatar() {
        return tinyAvatar;
    }

    public void setTinyAvatar(String tinyAvatar) {
        this.tinyAvatar = tinyAvatar;
    }

    public String getWebpAvatar() {
        return webpAvatar;
    }

    public void setWebpAvatar(String webpAvatar) {
        this.webpAvatar = webpAvatar;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public String getBiggerAvatar() {
        return biggerAvatar;
    }

    public void setBiggerAvatar(String biggerAvatar) {
        this.biggerAvatar = biggerAvatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getJoggingTotalMile() {
        return joggingTotalMile;
    }

    public void setJoggingTotalMile(int joggingTotalMile) {
        this.joggingTotalMile = joggingTotalMile;
    }

    public int getCyclingTotalMile() {
        return cyclingTotalMile;
    }

    public void setCyclingTotalMile(int cyclingTotalMile) {
        this.cyclingTotalMile = cyclingTotalMile;
    }

    public int getInJogTotalMile() {
        return inJogTotalMile;
    }

    public void setInJogTotalMile(int inJogTotalMile) {
        this.inJogTotalMile = inJogTotalMile;
    }

    public int getInCycTotalMile() {
        return inCycTotalMile;
    }

    public void setInCycTotalMile(int inCycTotalMile) {
        this.inCycTotalMile = inCycTotalMile;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null string prints as 'null' inside them,
        // while ints print bare.
        return "AccountInfoModel{" +
                "openId='" + openId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", tinyAvatar='" + tinyAvatar + '\'' +
                ", webpAvatar='" + webpAvatar + '\'' +
                ", smallAvatar='" + smallAvatar + '\'' +
                ", biggerAvatar='" + biggerAvatar + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", age=" + age +
                ", location='" + location + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", joggingTotalMile=" + joggingTotalMile +
                ", cyclingTotalMile=" + cyclingTotalMile +
                ", inJogTotalMile=" + inJogTotalMile +
                ", inCycTotalMile=" + inCycTotalMile +
                '}';
    }
}
