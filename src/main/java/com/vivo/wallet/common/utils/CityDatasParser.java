/*
 * Parses a JSON string into a CityResultDatas object with Gson, returning null when the input is
 * empty or cannot be parsed.
 */
package com.vivo.wallet.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.ic.VLog;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.jsonparser.BaseJsonParser;
import com.vivo.wallet.common.model.CityResultDatas;

public class CityDatasParser extends BaseJsonParser {
    private static final String TAG = "CityDatasParser";
    @Override
    public Object parseData(String jsonString) {
        CityResultDatas mCityResultDatas = null;
        // Empty or null input returns null before any parsing is tried.
        if(TextUtils.isEmpty(jsonString)){
            VLog.i(TAG,"jsonString is null");
            return null;
        }
        Gson gson = new Gson();
        VLog.d(TAG,"jsonString "+ jsonString);

        try {
            // A parse failure is logged and leaves the result null, so callers get the same null
            // as for empty input.
            mCityResultDatas = gson.fromJson(jsonString,CityResultDatas.class);
        } catch (Exception ex) {
            VLog.e(TAG, "ex ", ex);
            Logger.e(TAG, "Exception:" + ex.getMessage());
        }
        return mCityResultDatas;
    }
}
