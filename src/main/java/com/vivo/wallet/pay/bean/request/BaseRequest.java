package com.vivo.wallet.pay.bean.request;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Base for request beans that are turned into flat string maps for sending. Each subclass builds
 * its map in createRequest.
 */
public abstract class BaseRequest {


    /**
     * 通过javabean 生成请求参数
     *
     * @return 请求参数的map
     */
    public abstract Map<String, String> createRequest();


    /**
     * 将javabean 转换为  map
     *
     * @param obj 传入的bean文件
     * @return 返回转化为的map
     */
    public Map<String, String> toMap(Object obj) {
        // getDeclaredFields returns the class's own fields of any visibility. Inherited fields
        // are never read by this loop.
        Field[] fields = obj.getClass().getDeclaredFields();
        Map<String, String> map = new HashMap<String, String>();
        for (Field field : fields) {
            String fieldName = field.getName();
            String fieldValue = null;
            try {
                fieldValue = getFieldValue(field, obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Null and empty values are left out, so the map holds only fields with content.
            // HashMap keeps no key order.
            if (!TextUtils.isEmpty(fieldValue)) {
                map.put(fieldName, fieldValue);
            }
        }
        return map;
    }

    /**
     * 根据传入的成员变量获取可修改的成员变量值
     *
     * @param field 修改成员变量
     * @param obj   父级对象
     * @return 返回修改之后的String形式的值,如果是其他类型返回空字符串
     * @throws IllegalArgumentException 反射异常
     * @throws IllegalAccessException   反射异常
     */
    public String getFieldValue(Field field, Object obj)
            throws IllegalArgumentException, IllegalAccessException {
        Class<?> clazz = field.getType();
        String fieldValue;
        field.setAccessible(true);
        if (clazz == String.class) {
            fieldValue = (String) field.get(obj);
        } else if (clazz == Long.class) {
            fieldValue = String.valueOf(field.getLong(obj));
        } else if (clazz == int.class) {
            fieldValue = String.valueOf(field.getInt(obj));
        } else if (clazz == BigDecimal.class) {
            fieldValue = field.get(obj).toString();
        } else {
            // Any type not listed above yields an empty string, which toMap then drops.
            fieldValue = "";
        }
        return fieldValue;
    }
}
