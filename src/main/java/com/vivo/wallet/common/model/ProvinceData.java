/*
 * Holds one province as parsed from JSON, with its name and code under the "areaName" and
 * "areaCode" keys and its cities under "areaList", mirroring CountryData one level down. It also
 * keeps a name list and a name-keyed map of cities that callers fill through addCity, separate
 * from the parsed list.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProvinceData implements Serializable {

    private static final long serialVersionUID = -662815619790553238L;

    @SerializedName("areaName")
    private String mProvinceName;// 省名字
    @SerializedName("areaCode")
    private String mProvinceCode;// 省编码
    @SerializedName("areaList")
    private List<CityData> mCityList; // 市数据

    private ArrayList<String> mCityNameList = new ArrayList<>();//市级数据名称集合
    private HashMap<String, CityData> mCityMap = new HashMap<>();//市级数据集合

    public ArrayList<String> getCityNameList() {
        return mCityNameList;
    }

    public HashMap<String, CityData> getCityMap() {
        return mCityMap;
    }

    /**
     * A repeated name appears twice in the list but only once in the map, where it points to the
     * later city.
     */
    public void addCity(String nameStr, CityData city) {
        mCityNameList.add(nameStr);
        mCityMap.put(nameStr, city);
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public void setProvinceName(String provinceName) {
        mProvinceName = provinceName;
    }

    public String getProvinceCode() {
        return mProvinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        mProvinceCode = provinceCode;
    }

    public List<CityData> getCityList() {
        return mCityList;
    }

    public void setCityList(List<CityData> cityList) {
        mCityList = cityList;
    }
}
