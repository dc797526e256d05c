/*
 * Holds one city decoded from JSON: its code, name and region list under "areaCode", "areaName"
 * and "areaList". Alongside it keeps a region name list and a name-to-region map that only
 * addRegion fills, keeping the two in step; the getters hand out the live collections, so changes
 * made through them bypass that pairing.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityData implements Serializable {

    private static final long serialVersionUID = 2218106154322790699L;

    @SerializedName("areaCode")
    private String mCityCode;
    @SerializedName("areaName")
    private String mCityName;
    @SerializedName("areaList")
    private List<RegionData> mRegionList;

    private ArrayList<String> mRegionNameList = new ArrayList<String>();
    private HashMap<String, RegionData> mRegionMap = new HashMap<String, RegionData>();

    public ArrayList<String> getRegionNameList() {
        return mRegionNameList;
    }

    public HashMap<String, RegionData> getRegionMap() {
        return mRegionMap;
    }

    /**
     * Appends the name and maps it; adding "East" twice lists it twice while the map keeps only
     * the second region.
     */
    public void addRegion(String regionName, RegionData districtData) {
        mRegionNameList.add(regionName);
        mRegionMap.put(regionName, districtData);
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public void setCityCode(String cityCode) {
        mCityCode = cityCode;
    }

    public List<RegionData> getRegionList() {
        return mRegionList;
    }

    public void setRegionList(List<RegionData> regionList) {
        mRegionList = regionList;
    }

}
