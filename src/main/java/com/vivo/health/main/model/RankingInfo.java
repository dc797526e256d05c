package com.vivo.health.main.model;

/**
 * The user's place in the nearby step ranking, as the server words it (for example "12"); null
 * until known.
 */
public class RankingInfo {
    String ranking;

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    @Override
    public String toString() {
        return "RankingInfo{ranking='" + ranking + "'}";
    }
}
