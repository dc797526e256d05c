/*
 * Wraps a class looked up by name and calls its methods through reflection, which lets callers
 * reach platform classes that are absent from the public SDK. A class that fails to load leaves
 * targetClass null, and every later call then returns null instead of throwing. The method is
 * looked up through ReflectUtils.getMethod on each call.
 */
package com.vivo.wallet.security.scan.compat;

import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.utils.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class CompatTarget {

    public Class targetClass;

    public CompatTarget(String className) {
        try {
            targetClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            WLog.e("CompatTarget", "CompatTarget: " + e);
        }
    }

    public static CompatTarget get(String className) {
        return new CompatTarget(className);
    }

    /**
     * Returns null when object is null for a non-static method, when the method is not found, when it returns null, or
     * when the call throws an access or invocation error.
     */
    public Object invokeMethod(Object object, String funcName, Class[] paramTypes, Object[] params) {
        Method method = targetClass == null ? null : ReflectUtils.getMethod(targetClass, funcName, paramTypes);
        // A null object is accepted only for a static method; invokeStaticMethod relies on this by
        // passing null.
        if (object == null && (method == null || !Modifier.isStatic(method.getModifiers()))) {
            return null;
        }
        Object returnObj = null;
        if (method != null) {
            try {
                returnObj = method.invoke(object, params);
            } catch (IllegalAccessException | InvocationTargetException e) {
                WLog.e("CompatTarget", "getObjFunc: " + e);
            }
        }
        return returnObj;
    }

    public Object invokeStaticMethod(String funcName, Class[] paramTypes, Object[] params) {
        return invokeMethod(null, funcName, paramTypes, params);
    }
}
