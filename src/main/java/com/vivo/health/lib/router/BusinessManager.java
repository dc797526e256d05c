package com.vivo.health.lib.router;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 对外统一的入口
 */
public class BusinessManager {
    /**
     * 通过服务接口的Class获取相关服务
     *
     * @param clazz 服务接口的class
     * @param <T>   泛型
     * @return 返回对应服务的实例
     */
    public static <T> T getService(Class<T> clazz) {
        // Looks the service up by interface type only; no path is involved.
        return ARouter.getInstance().navigation(clazz);
    }

    /**
     * 通过服务接口的Class获取相关服务
     *
     * @param path Service的自定义路径, 如"/order/service".
     * @param clazz 服务接口的class
     * @param <T>   泛型
     * @return 返回对应服务的实例
     */
    public static <T> T getService(String path, Class<T> clazz) {
        Object service = ARouter.getInstance().build(path).navigation();
        T result = null;
        try {
            // Class.cast passes null through, so the result is null both when nothing is found and
            // when the object is not a clazz.
            result = clazz.cast(service);
        } catch (ClassCastException ex) {
            // Cannot cast to service object
        }
        return result;
    }


}
