/*
 * Pairs a title with an integer image id, set through the constructor or the setters, which Gson
 * writes under the keys title and imageId.
 */
package com.vivo.pay.buscard.bean;

import com.google.gson.annotations.SerializedName;

public class TestBean {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("imageId")
    private int mImageId;

    public TestBean(String title, int imageId) {
        mTitle = title;
        mImageId = imageId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getImageId() {
        return mImageId;
    }

    public void setImageId(int imageId) {
        mImageId = imageId;
    }
}
