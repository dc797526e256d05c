/*
 * Carries the ranking as a BaseSyncDataModel holding a single string, kept as the text the server
 * sends, so no parsing or number range applies here. A no-argument instance holds null.
 */
package com.vivo.health.lib.router.syncdata.model;

import com.vivo.health.lib.router.syncdata.BaseSyncDataModel;

/**
 * The user's place in the step ranking, as the server reports it.
 */
public class RankingInfoModel implements BaseSyncDataModel {
    private String ranking;

    public RankingInfoModel() {
    }

    public RankingInfoModel(String ranking) {
        this.ranking = ranking;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    @Override
    public String toString() {
        return "RankingInfoModel{" + "ranking='" + ranking + '\'' + '}';
    }
}
