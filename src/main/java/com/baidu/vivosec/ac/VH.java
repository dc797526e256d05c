package com.baidu.vivosec.ac;

import com.baidu.vivosec.core.ApkTracker;
import com.baidu.vivosec.util.DiagUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The plugin host: calls a method of a plugin by its name and parameter types on the caller's
 * thread and answers through the callback, a(result) with what the method returned or c(code)
 * when it could not be called. Plugins are loaded on first use and kept in ApkTracker.
 */
public final class VH {
    public static final int ERR_NO_PLUGIN = -1;
    public static final int ERR_NO_METHOD = -2;
    public static final int ERR_INVOKE = -3;

    /** The DNS check, built into this app. */
    private static final int PLUGIN_DNS = 100018;

    private VH() {
    }

    public static void vinvoke(int pluginId, String methodName, Callback callback, Class<?>[] paramTypes,
                               Object... args) {
        Object plugin = plugin(pluginId);
        if (plugin == null) {
            fail(callback, ERR_NO_PLUGIN);
            return;
        }
        Object result;
        try {
            Method method = plugin.getClass().getMethod(methodName, paramTypes);
            result = method.invoke(plugin, args);
        } catch (NoSuchMethodException e) {
            DiagUtil.report(e);
            fail(callback, ERR_NO_METHOD);
            return;
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            DiagUtil.report(e);
            fail(callback, ERR_INVOKE);
            return;
        }
        if (callback != null) {
            callback.a(result);
        }
    }

    private static synchronized Object plugin(int pluginId) {
        ApkTracker tracker = ApkTracker.getInstance();
        Object plugin = tracker.get(pluginId);
        if (plugin == null && pluginId == PLUGIN_DNS) {
            plugin = new DnsStatusPlugin();
            tracker.track(pluginId, DnsStatusPlugin.class.getName(), plugin);
        }
        return plugin;
    }

    private static void fail(Callback callback, int code) {
        if (callback != null) {
            callback.c(code);
        }
    }
}
