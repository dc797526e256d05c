/*
 * Holds a ranking result: the caller's own entry, the list of ranked users and a total count, as
 * plain fields read by getters, with one setter for the list.
 */
package com.vivo.health.push;

import java.util.ArrayList;

/**
 * 排名信息
 */
public class SimpleRankListBean {
    private SimpleUserRankBean selfRank;
    private ArrayList<SimpleUserRankBean> rankList;
    private int totalCount;

    public SimpleUserRankBean getSelfRank() {
        return selfRank;
    }


    public ArrayList<SimpleUserRankBean> getRankList() {
        return rankList;
    }

    public void setRankList(ArrayList<SimpleUserRankBean> rankList) {
        this.rankList = rankList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
