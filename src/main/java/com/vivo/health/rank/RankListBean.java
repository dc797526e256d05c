/*
 * Holds one leaderboard response: the current user's entry, the top list, the user count and ad
 * text. getRankingRatio turns the user's rank into a percentile.
 */
package com.vivo.health.rank;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.NoProguard;
import com.vivo.health.sport.utils.SportUtils;

import java.util.ArrayList;

@Keep
public class RankListBean implements NoProguard {

    private String adDesc;
    private String adName;


    private UserRankBean user;
    private ArrayList<UserRankBean> top;
    private int userNum;


    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public UserRankBean getUser() {
        return user;
    }

    public void setUser(UserRankBean user) {
        this.user = user;
    }

    public ArrayList<UserRankBean> getTop() {
        return top;
    }

    public void setTop(ArrayList<UserRankBean> top) {
        this.top = top;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    /**
     * 计算排行榜比例
     *
     * @return -1：无有效比例
     */
    public double getRankingRatio() {
        // sortData runs on every call, before any of the checks below.
        SportUtils.sortData(this);
        if (userNum <= 0) {
            return 100;
        }
        if (user == null) {
            return -1;
        }
        try {
            if (TextUtils.isEmpty(user.getRank())) {
                return -1;
            }
            // A zero step count, a rank equal to the user count or a rank of 0 all mean no valid
            // ratio, so last place never gets a percentage.
            if (user.getStepNum() == 0 || Long.parseLong(user.getRank()) == userNum || Long.parseLong(user.getRank()) == 0) {
                return -1;
            }
            // Share of users at or below this rank: with 200 users, rank 51 gives (200 - 51 + 1) /
            // 200 * 100 = 75; rank 1 gives 100, which is cut to 99.
            double result = ((userNum - Double.parseDouble(user.getRank()) + 1) / userNum) * 100;
            if (result >= 99) {           //最后有1%计算为99%排行榜
                result = 99;
            }
            // Very low results are raised to 1, so a valid ratio always lies between 1 and 99.
            if (result < 1) {
                result = 1;
            }
            return result;
        } catch (Exception e) {
            // A rank that does not parse as a number also ends in -1.
            e.printStackTrace();
            return -1;
        }
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    @Override
    public String toString() {
        return GsonTool.toJson(this);
    }
}
