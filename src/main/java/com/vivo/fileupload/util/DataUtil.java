/*
 * Null-or-empty checks for lists, object arrays and JSON arrays. Each returns true for null as
 * well as for zero length, so callers need no separate null check.
 */
package com.vivo.fileupload.util;

import java.util.List;

import org.json.JSONArray;

public final class DataUtil {
    private static final String TAG = LogUtil2.buildTag("DataTool");

    /**
     * 检查是否数据列表是不为有效数据
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.size() <= 0;
    }

    /**
     * 检查对象数组是否为空
     */
    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length <= 0;
    }

    /**
     * 检查JSON数据是否为有效数据
     */
    public static boolean isJsonArrayEmpty(JSONArray array) {
        return array == null || array.length() <= 0;
    }
}
