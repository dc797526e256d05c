/*
 * Browser history entry made of a date, a title and a visit count, all kept as strings and mapped
 * by Gson to "date", "title" and "visits".
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * BrowserHistory DataBean
 */
public class BrowserHistory {

    @SerializedName("date")
    private String mDate;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("visits")
    private String mVisits;

    /**
     * Stores the three values as given; the date and visit count are not parsed.
     */
    public BrowserHistory(String date, String title, String visits) {
        this.mDate = date;
        this.mTitle = title;
        this.mVisits = visits;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getVisits() {
        return mVisits;
    }

    public void setVisits(String mVisits) {
        this.mVisits = mVisits;
    }

    /**
     * Builds a one-line debug string from the three fields.
     */
    @Override
    public String toString() {
        return "BrowserHistory{" +
                "mDate=" + mDate +
                ", mTitle='" + mTitle + "'" +
                ", mVisits=" + mVisits + "'}";
    }
}
