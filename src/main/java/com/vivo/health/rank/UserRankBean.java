package com.vivo.health.rank;

import android.support.annotation.Keep;

import com.vivo.framework.utils.NoProguard;

/**
 * One user of the step ranking or of a praise list, as the server sends it: who it is, the day's
 * steps and place, how many liked them, and when (for praise paging).
 */
@Keep
public class UserRankBean implements NoProguard {

    private String userId;
    private String nickname;
    private String avatarURL;
    private int stepNum;
    private int likeNum;
    private String rank;
    private long timestamp;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public int getStepNum() {
        return stepNum;
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "UserRankBean{userId='" + userId + "', nickname='" + nickname + "', stepNum=" + stepNum
                + ", likeNum=" + likeNum + ", rank='" + rank + "'}";
    }
}
