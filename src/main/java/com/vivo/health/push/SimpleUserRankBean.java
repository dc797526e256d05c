/*
 * Holds one ranked user's name, head image URL and score, with getters for all three and setters
 * for the URL and score.
 */
package com.vivo.health.push;

/**
 * 每个排名的信息
 */
public class SimpleUserRankBean {
    private String userName;
    private String headUrl;
    private int score;

    public String getUserName() {
        return userName;
    }


    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
