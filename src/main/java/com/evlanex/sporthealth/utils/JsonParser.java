/*
 * Turns heart-rate JSON text into HeartRateInfo objects using org.json. Both methods expect a
 * top-level object with a "data" array whose elements may carry a "dataList" array of objects with
 * the fields "heartRate" and "measuretime". One method keeps only the first sample; the other
 * flattens every sample into one list. Empty input and any parse or lookup failure return null.
 */
package com.evlanex.sporthealth.utils;

import android.text.TextUtils;

import com.evlanex.sporthealth.bean.HeartHistroyInfo;
import com.evlanex.sporthealth.bean.HeartRateInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

    public static HeartRateInfo parseHeartRateJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        HeartRateInfo heartRateInfo = new HeartRateInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            JSONObject heartRateObj = dataArray.getJSONObject(0);
            // If the first data element has no dataList, a HeartRateInfo with null fields is
            // returned rather than null.
            if (heartRateObj.has("dataList")) {
                JSONArray daListArray = heartRateObj.getJSONArray("dataList");
                JSONObject daListObj = daListArray.getJSONObject(0);
                heartRateInfo.heartRate = daListObj.getString("heartRate");
                heartRateInfo.measureTime = daListObj.getString("measuretime");
            }
        } catch (Exception e) {
            LogUtils.e("JsonParser", "parseHeartRateJson:", e);
            // A missing data key, an empty array or a missing field all land here and give null.
            return null;
        }
        return heartRateInfo;
    }

    public static HeartHistroyInfo parseHeartHistoryJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        HeartHistroyInfo heartHistroyInfo = new HeartHistroyInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            for (int index = 0; index < dataArray.length(); index++) {
                JSONObject heartRateObj = dataArray.getJSONObject(index);
                // Elements without dataList are skipped; an empty data array yields an empty,
                // non-null list.
                if (heartRateObj.has("dataList")) {
                    JSONArray daListArray = heartRateObj.getJSONArray("dataList");
                    for (int j = 0; j < daListArray.length(); j++) {
                        JSONObject daListObj = daListArray.getJSONObject(j);
                        HeartRateInfo heartRateInfo = new HeartRateInfo();
                        heartRateInfo.heartRate = daListObj.getString("heartRate");
                        heartRateInfo.measureTime = daListObj.getString("measuretime");
                        heartHistroyInfo.heartRateList.add(heartRateInfo);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("JsonParser", "parseHeartHistoryJson:", e);
            // One bad sample discards the samples already collected, because the whole result
            // becomes null.
            return null;
        }
        return heartHistroyInfo;
    }
}
