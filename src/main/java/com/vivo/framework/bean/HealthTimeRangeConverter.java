/*
 * A greenDAO property converter that stores a list of TimeRegin as one JSON string column and
 * rebuilds the list on load. An empty value maps to the empty form on the other side: "" becomes
 * an empty list, and a null or empty list becomes "".
 */
package com.vivo.framework.bean;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.vivo.framework.utils.GsonTool;
import com.vivo.vcode.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class HealthTimeRangeConverter implements PropertyConverter<List<TimeRegin>, String> {
    @Override
    public List<TimeRegin> convertToEntityProperty(String s) {
        List<TimeRegin> timeReginList = new ArrayList<>();
        if (TextUtils.isEmpty(s)) {
            return timeReginList;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so the JSON array
            // is rebuilt as TimeRegin objects.
            List<TimeRegin> ts = (List<TimeRegin>) GsonTool.fromJson(s, new TypeToken<List<TimeRegin>>() {

            }.getType());
            if (ts != null && ts.size() > 0) {
                timeReginList.addAll(ts);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return timeReginList;
    }

    @Override
    public String convertToDatabaseValue(List<TimeRegin> timeRegins) {
        if (timeRegins == null || timeRegins.size() == 0) {
            return "";
        }
        return GsonTool.toJson(timeRegins);
    }
}
