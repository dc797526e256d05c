/*
 * Holds a country's province list, parsed from JSON under "areaList", together with a last-update
 * string. It also keeps a name list and a name-keyed map that callers fill through addProvince so
 * provinces can be looked up by display name. The parsed list and these lookup structures are
 * independent, and nothing here copies one into the other.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountryData implements Serializable {

    private static final long serialVersionUID = -6960971788738149503L;// 国家数据
    @SerializedName("areaList")
    private List<ProvinceData> mProvinceList;// 省数据
    @SerializedName("lastUpdateTime")
    private String mLastUpdateTime;// 最后更新时间
    private ArrayList<String> mProvinceNameList = new ArrayList<>();// 省级数据名称集合
    private HashMap<String, ProvinceData> mProvinceMap = new HashMap<>();// 省级数据集合

    public ArrayList<String> getProvinceNameList() {
        return mProvinceNameList;
    }

    public HashMap<String, ProvinceData> getProvinceMap() {
        return mProvinceMap;
    }

    /**
     * Appends the name to the list and puts the province into the map. Adding the same name twice
     * leaves two list entries but only one map entry, which holds the later province.
     */
    public void addProvince(String nameStr, ProvinceData city) {
        mProvinceNameList.add(nameStr);
        mProvinceMap.put(nameStr, city);
    }

    public List<ProvinceData> getProvinceList() {
        return mProvinceList;
    }

    public void setProvincelist(List<ProvinceData> provincelist) {
        this.mProvinceList = provincelist;
    }

    public String getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.mLastUpdateTime = lastUpdateTime;
    }
}
