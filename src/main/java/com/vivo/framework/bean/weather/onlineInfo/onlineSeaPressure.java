package com.vivo.framework.bean.weather.onlineInfo;

import com.google.gson.annotations.SerializedName;

/**
 * The pressure service's answer: the sea-level pressure, null when it has none.
 */
public class onlineSeaPressure {
    @SerializedName("data")
    private Integer data;

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "onlineSeaPressure{data=" + data + "}";
    }
}
