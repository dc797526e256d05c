/*
 * A greenDAO converter that stores a list of HealthTodayActBean as one string. Each bean is
 * written as sportTime, standTime, step and calorie joined by ":", with a trailing ":", and the
 * beans are separated by ",". Reading splits the string the same way and keeps only pieces that
 * give exactly four numbers.
 */
package com.vivo.framework.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * greendao 中 HealthTodayActBean 列表与数据库字符串之间的转换
 */
public class HealthObjConverter implements PropertyConverter<List, String> {

    @Override
    public List convertToEntityProperty(String databaseValue) {
        List list = new ArrayList();
        // Null or empty text gives an empty list, never null.
        if (TextUtils.isEmpty(databaseValue)){
            return list;
        }
        String[] todaysActis = databaseValue.split(",");
        for (String a : todaysActis){
            String[] acti = a.split(":");
            // A piece that does not split into four parts is skipped. A non-numeric part still
            // throws NumberFormatException from parseLong.
            if (acti==null||acti.length!=4){
                continue;
            }
            HealthTodayActBean actib = new HealthTodayActBean();
            actib.sportTime = Long.parseLong(acti[0]);
            actib.standTime = Long.parseLong(acti[1]);
            actib.step = Long.parseLong(acti[2]);
            actib.calorie = Long.parseLong(acti[3]);
            list.add(actib);
        }
        return list;
    }

    @Override
    public String convertToDatabaseValue(List entityProperty) {

        // An empty or null list is stored as "", which reads back as an empty list.
        if (entityProperty==null||entityProperty.size()==0){
            return "";
        }

        StringBuilder builder = new StringBuilder();
        HealthTodayActBean actIB;
        for (int i=0; i<entityProperty.size(); i++){
            // Each element is cast, so an element of any other type throws ClassCastException.
            actIB = (HealthTodayActBean) entityProperty.get(i);
            builder.append(actIB.sportTime );
            builder.append(":");
            builder.append(actIB.standTime );
            builder.append(":");
            builder.append(actIB.step );
            builder.append(":");
            builder.append(actIB.calorie );
            builder.append(":");
            builder.append(",");
        }

        // Only the final "," is removed, so two beans give "1:2:3:4:,5:6:7:8:". On reading, split
        // drops the trailing empty piece after the last ":", and each entry still yields four
        // parts.
        builder.deleteCharAt(builder.length() - 1);// 去掉末尾最后一个","

        return builder.toString();
    }
}
