/*
 * Holds fixed answers for parameters: addOperator returns the given map untouched, and isGdpr
 * always reports false.
 */
package com.vivo.upgradelibrary.utils;

import java.util.Map;

/**
 * 写死不合规必填参数类
 */
public class ParamUtil {

    /**
     * 不注入operator标签参数，原样返回传入的参数
     */
    public static Map<String, String> addOperator(String str, Map<String, String> paramsMap) {
        return paramsMap;
    }

    /**
     * 是否是GDPR用户
     */
    public static boolean isGdpr() {
        //返回false,代表不是GDPR用户
        return false;
    }

}
